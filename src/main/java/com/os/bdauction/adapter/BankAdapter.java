/*
 * Backs a list view of bank names sorted by pinyin and supplies the section index for fast
 * scrolling. setupBankList copies the input, sorts it with BankListBo's pinyin comparator,
 * rebuilds the distinct first-letter sections and notifies the view. getView reuses rows through a
 * holder kept in each row's tag. The list and the sections must be rebuilt together, because
 * getPositionForSection matches list entries against the section strings.
 */
package com.os.bdauction.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.os.bdauction.R;
import com.os.bdauction.bo.BankListBo;
import com.os.bdauction.utils.FontManager;
import com.simpleguava.base.Function;
import com.simpleguava.base.Predicate;
import com.simpleguava.collect.FluentIterable;
import com.simpleguava.collect.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class BankAdapter extends BaseAdapter implements SectionIndexer {
    private List<String> mBankList = new ArrayList<>();
    private String[] sections = {};

    /**
     * Copies the caller's list instead of keeping it, so later changes to bankList do not reach
     * the adapter until this is called again.
     */
    public void setupBankList(final List<String> bankList) {
        mBankList.clear();
        mBankList.addAll(bankList);
        // Sorting must come before setupSections and the notify, since section lookup returns the
        // first matching index in this order.
        Collections.sort(mBankList, BankListBo.PINYIN_COMPARATOR);

        setupSections();
        notifyDataSetChanged();
    }

    private void setupSections() {
        // The TreeSet drops repeated first letters and orders the rest, e.g. first letters Z, G,
        // G, N give the sections G, N, Z.
        final TreeSet<String> sortedSections = new TreeSet<>(FluentIterable.from(mBankList)
                .transform(new Function<String, String>() {
                    @Nullable
                    @Override
                    public String apply(@Nullable String input) {
                        return BankListBo.getFirstLetterInPinYin(input);
                    }
                }).toList());
        sections = sortedSections.toArray(new String[sortedSections.size()]);
    }

    @Override
    public int getCount() {
        return mBankList.size();
    }

    @Override
    public String getItem(int position) {
        return mBankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItem viewItem;
        // Only a new row is inflated and given a holder; a recycled row reuses the holder stored
        // in its tag.
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.holder_bank_item, null);
            viewItem = new ViewItem(convertView);
            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem) convertView.getTag();
        }

        viewItem.setBankName(getItem(position));
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans the sorted list for the first bank whose first character's pinyin starts with the
        // chosen section string, so that bank's index is where the section begins.
        return Iterables.indexOf(mBankList, new Predicate<String>() {
            @Override
            public boolean apply(String input) {
                String first = String.valueOf(input.charAt(0));
                final String pinyin = Pinyin.toPinyin(first.charAt(0));
                return pinyin.startsWith(sections[sectionIndex]);
            }
        });
    }

    @Override
    public int getSectionForPosition(int position) {
        return 1;
    }

    /**
     * Cached in the row's tag so findViewById and the font change run once per inflated row, not
     * on every bind.
     */
    private static class ViewItem {
        TextView bankName;

        public ViewItem(View rootView) {
            bankName = (TextView) rootView.findViewById(R.id.bank_name);
            FontManager.changeFont(bankName);
        }

        public void setBankName(final String bank) {
            bankName.setText(bank);
        }
    }
}
