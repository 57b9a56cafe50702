package com.qx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical sliding panel: the first child is the handle, the second the content. A click on the
 * handle shows or hides the content; it starts open only if the content is visible.
 */
public class Panel extends LinearLayout {

    public interface OnPanelListener {
        void onPanelClosed(Panel panel);

        void onPanelOpened(Panel panel);
    }

    private OnPanelListener listener;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final View content = getChildAt(1);
        getChildAt(0).setOnClickListener(v -> {
            boolean open = content.getVisibility() != VISIBLE;
            content.setVisibility(open ? VISIBLE : GONE);
            if (listener != null) {
                if (open) {
                    listener.onPanelOpened(this);
                } else {
                    listener.onPanelClosed(this);
                }
            }
        });
    }
}
