package com.os.bdauction.viewholder;

import android.view.View;

import com.os.bdauction.utils.FontManager;
import com.os.bdauction.viewholder.base.ViewHolder;

/**
 * ViewHolder that keeps the row's root view and hands it to refresh with the item.
 */
public abstract class BaseViewHolder<T> implements ViewHolder<T> {
    private View mRoot;

    @Override
    public void onViewCreated(View root) {
        mRoot = root;
        FontManager.changeFont(root);
    }

    @Override
    public void refresh(T t, int position) {
        refresh(mRoot, t, position);
    }

    public abstract void refresh(View root, T t, int position);
}
