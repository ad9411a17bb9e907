/*
 * Shows the bank list from BankListBo with a sidebar index and a search box, and returns the
 * tapped bank name to the activity that started it. Each edit in the search box filters the full
 * list through BankListBo and loads the result into the adapter. When nothing matches, the empty
 * view shows the searched text.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.adapter.BankAdapter;
import com.os.bdauction.bo.BankListBo;
import com.os.bdauction.utils.SimpleTextWatcher;
import com.os.bdauction.widget.Sidebar;

import java.util.List;

public class BankListActivity extends BaseActivity {
    @Bind(R.id.bank_list)
    ListView mListView;
    @Bind(R.id.bank_sidebar)
    Sidebar mSideBar;
    @Bind(R.id.bank_search)
    EditText mSearchView;
    @Bind(R.id.bank_search_empty)
    TextView mSearchEmpty;

    private BankAdapter mBankAdapter = new BankAdapter();

    /**
     * The full list is loaded once, when the activity is constructed. Every search filters this
     * list, not the previous result.
     */
    private final List<String> sourceBankList = BankListBo.getBankList();

    public static void startForPickBank(Activity activity, int
                                                requestCode) {
        Intent intent = new Intent(activity, BankListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        ButterKnife.bind(this);

        mListView.setAdapter(mBankAdapter);

        mListView.setDivider(null);
        // Built-in fast scroll is turned off, and the Sidebar is given the list instead.
        mListView.setFastScrollEnabled(false);
        mSideBar.setListView(mListView);
        mListView.setEmptyView(mSearchEmpty);

        //隐藏键盘
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        // Returns the bank name at the tapped position under BankCardActivity's result key, then
        // closes.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(Activity.RESULT_OK, new Intent().putExtra(BankCardActivity.BANK_RESULT_KEY, mBankAdapter.getItem
                    (position)));
            finish();
        });

        mSearchView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    showBankList(sourceBankList);

                search(s.toString());
            }
        });

        showBankList(sourceBankList);

    }

    private void search(String searchString) {
        List<String> searchBankList = BankListBo.searchFromBankList(searchString, sourceBankList);
        // The empty view's text is set before the list is shown, so when the filter finds nothing
        // it names the searched text.
        mSearchEmpty.setText("没有搜索到\"" + searchString + "\"");
        showBankList(searchBankList);
    }

    private void showBankList(@NonNull List<String> list) {
        mBankAdapter.setupBankList(list);
        // The sidebar index is hidden when the list is empty, for example after a search with no
        // match.
        mSideBar.setVisibility(list.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

}
