/*
 * setPages stores a holder creator and a URL list and refreshes the pager. The adapter builds a
 * fresh holder and page for each position it shows. The indicator row is rebuilt on every data
 * change, indicator change and page selection. startTurning posts a repeating Runnable on a
 * main-looper handler that moves one page forward with wrap-around. It keeps reposting until
 * stopTurning removes it.
 */
package com.qx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a ViewPager whose pages come from bigkoo holders, with indicator dots and
 * timed auto-advance.
 */
public class ConvenientBanner extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> data = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<String>> creator;
    private int[] indicator;
    private OnItemClickListener onItemClickListener;
    private long interval;

    /**
     * It reposts itself even with one page or none, so the loop keeps running for data set later.
     * With 3 pages it moves 0, 1, 2, 0.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size());
            handler.postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count stays 0 until setPages supplies a creator, so instantiateItem never
                // calls a null creator.
                return creator == null ? 0 : data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<String> holder = creator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
                // The click reports the position captured when the page was created.
                page.setOnClickListener(v -> {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager destroy and re-create every page on
                // notifyDataSetChanged, so a new list shows at once.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
    }

    /**
     * The list is kept, not copied. Later edits to it show only after notifyDataSetChanged.
     * Returns this for chaining.
     */
    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<String>> creator, List<String> data) {
        this.creator = creator;
        this.data = data;
        notifyDataSetChanged();
        return this;
    }

    /** ids[0] marks the current page, ids[1] the others. */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicator = ids;
        showDots();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public void notifyDataSetChanged() {
        pager.getAdapter().notifyDataSetChanged();
        showDots();
    }

    public void startTurning(long autoTurningTime) {
        // Removing first stops a second call from running two loops at once.
        stopTurning();
        interval = autoTurningTime;
        handler.postDelayed(turn, interval);
    }

    public void stopTurning() {
        handler.removeCallbacks(turn);
    }

    private void showDots() {
        dots.removeAllViews();
        // No dots are shown until setPageIndicator supplies the two image ids.
        if (indicator == null) return;
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // Padding is in raw pixels: 5 on each side and 20 below, which lifts the dots off the
            // bottom edge.
            dot.setPadding(5, 0, 5, 20);
            // For example, 3 pages with page 1 current gives ids[1], ids[0], ids[1].
            dot.setImageResource(indicator[i == pager.getCurrentItem() ? 0 : 1]);
            dots.addView(dot);
        }
    }
}
