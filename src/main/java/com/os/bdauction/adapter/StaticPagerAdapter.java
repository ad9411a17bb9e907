package com.os.bdauction.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import rx.functions.Func2;

/**
 * Pager adapter over a fixed list of items; each page is the view the factory makes for its item.
 * The list is kept, not copied, so changes to its items show on the pages made afterwards.
 */
public class StaticPagerAdapter<T> extends PagerAdapter {
    private final List<T> mItems;
    private final Func2<Context, T, View> mPageFactory;

    public StaticPagerAdapter(List<T> items, Func2<Context, T, View> pageFactory) {
        mItems = items;
        mPageFactory = pageFactory;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPageFactory.call(container.getContext(), mItems.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
