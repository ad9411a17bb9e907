/*
 * Base view holder that, once the view is created, keeps the root view and its context for
 * subclasses, applies FontManager fonts to the root, and sends positional refreshes to refresh(T).
 */
package com.os.bdauction.viewholder.base;

import android.content.Context;
import android.view.View;

import com.os.bdauction.utils.FontManager;

/**
 * 封装了一点常用操作
 */
public abstract class AbsViewHolder<T> implements ViewHolder<T> {
    private Context mContext;
    private View mRootView;


    protected Context getContext() {
        return mContext;
    }
    protected View getRootView() {
        return mRootView;
    }

    @Override
    public void onViewCreated(View root) {
        mRootView = root;
        mContext = root.getContext();

        FontManager.changeFont(root);
    }

    /**
     * Does nothing unless a subclass overrides it; the position is dropped before this is reached.
     */
    public void refresh(T t) {

    }

    @Override
    public void refresh(T t, int position) {
        refresh(t);
    }
}
