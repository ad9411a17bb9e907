package com.os.bdauction.viewholder.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.simpleguava.base.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are inflated from one layout and bound by a ViewHolder from the supplier.
 * The data list is a copy of the given one and stays the same object for the adapter's whole
 * life; callers change it and call notifyDataSetChanged.
 */
public class ViewHolderAdapter<T> extends BaseAdapter {
    private final List<T> mDataList;
    private final int mLayoutRes;
    private final Supplier<? extends ViewHolder<T>> mHolderSupplier;

    public ViewHolderAdapter(List<T> dataList, int layoutRes, Supplier<? extends ViewHolder<T>> holderSupplier) {
        mDataList = new ArrayList<>(dataList);
        mLayoutRes = layoutRes;
        mHolderSupplier = holderSupplier;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void clearAndAddAll(List<? extends T> list) {
        mDataList.clear();
        mDataList.addAll(list);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
            holder = mHolderSupplier.get();
            holder.onViewCreated(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }
        holder.refresh(getItem(position), position);
        return convertView;
    }
}
