/*
 * Adapts one row layout to MultiItemTypeAdapter. The constructor registers a single delegate that
 * accepts every item, so every row gets view type 0, is inflated from layoutId and is bound by the
 * subclass's convert.
 */
package com.qx.adapter.recycler;

import android.content.Context;

import com.qx.adapter.recycler.base.ItemViewDelegate;
import com.qx.adapter.recycler.base.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter: every item is bound by convert into layoutId.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        // This delegate accepts every item and sits first in the list, so any delegate added later
        // is never chosen.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    public List<T> getData() {
        return mDatas;
    }
}
