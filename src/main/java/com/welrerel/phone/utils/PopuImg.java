/*
 * Shows a list of images in a full-screen black popup built entirely in code: a ViewPager fills a
 * FrameLayout, and a white counter text sits 30dp above the bottom edge. An anonymous PagerAdapter
 * creates each page on demand as an ImageView that Glide loads and that carries the shared close
 * listener. A page-change listener keeps the counter in step with swipes, and the counter is also
 * set once by hand for the opening page.
 */
package com.welrerel.phone.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.welrerel.phone.model.motion.CycleImg;

import java.util.List;

/**
 * Full-screen image viewer: swipe between the images, starting at position, with an "n/N" counter.
 * A tap on an image or Back closes it.
 */
public class PopuImg {

    /**
     * position is zero-based: position 2 of five images opens the third image, with the counter
     * reading "3/5".
     */
    public static PopupWindow setPopuImgs(Activity activity, View anchor, final List<CycleImg> imgs, int position) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0xff000000);
        ViewPager pager = new ViewPager(activity);
        final TextView index = new TextView(activity);
        index.setTextColor(0xffffffff);
        index.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = CommonUtil.dip2px(activity, 30);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(index, indexParams);

        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One listener instance is shared by every page, so a tap on any image dismisses the whole
        // popup.
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, which is what instantiateItem
                // returns and what destroyItem removes from the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(close);
                CycleImg img = imgs.get(i);
                // The large image URL is used when CommonUtil.isRequestStr accepts it; otherwise
                // the regular image URL is loaded.
                String url = CommonUtil.isRequestStr(img.fixLargeImgUrl) ? img.fixLargeImgUrl : img.fixImgUrl;
                // Glide is given the application context, so these loads are bound to the
                // application's lifecycle rather than the activity's.
                Glide.with(QXApplication.getContext()).load(url).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                index.setText((i + 1) + "/" + imgs.size());
            }
        });
        // Opening at position 0 leaves the current item unchanged, so onPageSelected does not
        // fire; for that reason the counter is set directly afterwards. false skips the scroll
        // animation.
        pager.setCurrentItem(position, false);
        index.setText((position + 1) + "/" + imgs.size());
        // Focus, together with the background drawable set below, lets the Back key dismiss the
        // popup.
        popupWindow.setFocusable(true);
        // With clipping disabled, the window may extend beyond the screen bounds instead of being
        // kept inside them.
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
