package com.os.bdauction.viewholder.base;

import android.view.View;

/**
 * Holds the views of one list row: bound once when the row's view is inflated, then refreshed
 * with each item the row shows.
 */
public interface ViewHolder<T> {
    void onViewCreated(View root);

    void refresh(T t, int position);
}
