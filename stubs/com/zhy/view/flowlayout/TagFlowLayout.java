// Stand-in for zhy TagFlowLayout: a FlowLayout filled from a TagAdapter, reporting taps on a tag.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        if (adapter.datas == null) return;
        for (int i = 0; i < adapter.datas.size(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.datas.get(i));
            // A tap only calls the listener here; zhy's TagFlowLayout also toggles the tag's
            // selected state.
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
            addView(tag);
        }
    }
}
