/*
 * Drives a RecyclerView by delegation. getItemViewType gives each item to the first registered
 * delegate whose isForViewType accepts it and returns that delegate's index as the view type.
 * onCreateViewHolder inflates that delegate's layout and wires click forwarding, and
 * onBindViewHolder sends the item back to the same delegate's convert. The order of
 * addItemViewDelegate calls decides both which delegate wins and which number it gets.
 */
package com.qx.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qx.adapter.recycler.base.ItemViewDelegate;
import com.qx.adapter.recycler.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are bound by delegates: each item takes the first delegate that accepts it,
 * and the view type is that delegate's index. Row clicks go to the OnItemClickListener.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    // Kept as given (often an Activity), since subclasses cast it.
    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // When no delegate accepts the item, the adapter throws instead of picking a layout.
        throw new IllegalArgumentException("No ItemViewDelegate for position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(parent,
                delegates.get(viewType).getItemViewLayoutId());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not when the holder is created, because
            // a recycled holder shows other rows later. NO_POSITION, for a row with no current
            // adapter position, drops the callback.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // With no listener or no position, this returns false, so the long press is left
            // unconsumed.
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, holder, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemViewType on the holder is the delegate index chosen for this row, so the delegate
        // that picked the layout also binds it.
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }
}
