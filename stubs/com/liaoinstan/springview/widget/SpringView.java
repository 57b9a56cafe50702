// Stand-in for liaoinstan SpringView: a container around one content view, with a header/footer shown while refreshing/loading.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private OnFreshListener listener;
    private View header, footer;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DefaultHeader header) {
        this.header = attach(this.header, header, Gravity.TOP);
    }

    public void setFooter(DefaultFooter footer) {
        this.footer = attach(this.footer, footer, Gravity.BOTTOM);
    }

    private View attach(View old, View view, int gravity) {
        if (old != null) removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** The user pulled down: shows the header and asks the listener to refresh. */
    public void callFresh() {
        if (header != null) header.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh();
    }

    /** The user pulled up: shows the footer and asks the listener for more. */
    public void callLoadmore() {
        if (footer != null) footer.setVisibility(VISIBLE);
        if (listener != null) listener.onLoadmore();
    }

    public void onFinishFreshAndLoad() {
        if (header != null) header.setVisibility(GONE);
        if (footer != null) footer.setVisibility(GONE);
    }
}
