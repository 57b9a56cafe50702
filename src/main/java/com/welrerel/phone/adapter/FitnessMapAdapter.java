/*
 * Fills a grid of Theme cells whose layout depends on Theme.type. Type 926 uses the two-item
 * layout, with a title, an optional title color and an optional image. Every other type uses the
 * one-item layout, with a title and a left marker whose background comes from the theme color.
 * Taps on that title pass it to the OnFitnessMapTitle listener given to the constructor.
 */
package com.welrerel.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ItemViewDelegate;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.utils.CommonUtil;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Theme;

import java.util.List;

public class FitnessMapAdapter extends MultiItemTypeAdapter<Theme> {
    /**
     * May be null, and the click handler checks it before use.
     */
    OnFitnessMapTitle onFitnessMapTitle;
    public interface OnFitnessMapTitle {
        void onClick(String title);
    }


    public FitnessMapAdapter(Context context, List<Theme> datas, OnFitnessMapTitle onFitnessMapTitle) {
        super(context, datas);
        this.onFitnessMapTitle = onFitnessMapTitle;
        addItemViewDelegate(new FitnessLineOne());
        addItemViewDelegate(new FitnessLineTwo());
    }

    public class FitnessLineTwo implements ItemViewDelegate<Theme> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_fit_map_two_item;
        }
        @Override
        public boolean isForViewType(Theme item, int position) {
            // The value 926 splits the items: this delegate takes exactly those, and
            // FitnessLineOne takes all others.
            return (item.type == 926);
        }

        @Override
        public void convert(ViewHolder holder, Theme model, int position) {
            holder.setText(R.id.item_title,model.title);
            // Color.parseColor accepts strings such as "#RRGGBB", and the isRequestStr check keeps
            // null or unset colors away from it.
            if (CommonUtil.isRequestStr(model.color)) {
                holder.setTextColor(R.id.item_title, Color.parseColor(model.color));
            }
            // The title's visibility follows whether the title string passes isRequestStr.
            holder.setInVisible(R.id.item_title,CommonUtil.isRequestStr(model.title));
            // The image is loaded only when imgUrl passes isRequestStr.
            if (CommonUtil.isRequestStr(model.imgUrl)) {
                holder.setImage(R.id.item_img, model.imgUrl);
            }
        }
    }
    public class FitnessLineOne implements ItemViewDelegate<Theme> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_fit_map_one_item;
        }

        @Override
        public boolean isForViewType(Theme item, int position) {
            return (item.type != 926);
        }

        @Override
        public void convert(ViewHolder holder, Theme model, int position) {
            // The left marker is visible on positions 0, 4, 8 and so on. Blank cells have no color.
            holder.setText(R.id.item_title,model.title)
                    .setInVisible(R.id.item_title,CommonUtil.isRequestStr(model.title))
                    .setVisible(R.id.item_left,position % 4 == 0);
            // The marker gets the parsed theme color, or else an explicit transparent background,
            // so every bind sets the marker color.
            if (CommonUtil.isRequestStr(model.color)) holder.setBackgroundColor(R.id.item_left,Color.parseColor(model.color));
            else holder.setBackgroundColor(R.id.item_left, Color.TRANSPARENT);
            holder.setOnClickListener(R.id.item_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFitnessMapTitle != null) {
                        // Taps on cells whose title fails isRequestStr are ignored, so the
                        // listener only ever gets a usable title.
                        if (CommonUtil.isRequestStr(model.title)) {
                            onFitnessMapTitle.onClick(model.title);
                        }
                    }
                }
            });
        }
    }
}
