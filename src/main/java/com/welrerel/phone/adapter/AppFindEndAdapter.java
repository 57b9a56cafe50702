/*
 * Shows a mixed list of Activity, Match, Venue and Notice objects in one list, with one row style
 * for each class. The constructor registers four delegates, and each delegate's isForViewType
 * claims items with an instanceof test on its class. Its convert then copies that model's fields
 * into the row views through chained ViewHolder setters. Activity and Match rows share one layout.
 * Venue rows add a charge badge and a booking icon, and Notice rows show only a title, a date and
 * a thumbnail.
 */
package com.welrerel.phone.adapter;

import android.content.Context;

import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ItemViewDelegate;
import com.qx.adapter.recycler.base.ViewHolder;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Activity;
import com.welrerel.phone.model.Match;
import com.welrerel.phone.model.Notice;
import com.welrerel.phone.model.Venue;

import java.util.List;

public class AppFindEndAdapter extends MultiItemTypeAdapter<Object> {
    public AppFindEndAdapter(Context context, List<Object> datas) {
        super(context, datas);
        // Each delegate added here is one row type, and the base adapter offers each item to these
        // delegates through their isForViewType checks.
        addItemViewDelegate(new ActAdapter());
        addItemViewDelegate(new MatchAdapter());
        addItemViewDelegate(new VenueAdapter());
        addItemViewDelegate(new NewsAdapter());
    }

    /**
     * Binds Activity items into activity_match_item, the same layout MatchAdapter uses, so both
     * kinds of row look alike.
     */
    public class ActAdapter implements ItemViewDelegate<Object> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_item;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Activity;
        }

        @Override
        public void convert(ViewHolder holder, Object obj, int position) {
            // Repeats the isForViewType check so a call with any other object leaves the row
            // untouched instead of failing on the cast.
            if (obj instanceof Activity) {
                Activity model = (Activity) obj;
                // The status label takes its text, font color and background from the three
                // sign_status fields. Only this delegate also sets the title color to text_main.
                holder.setText(R.id.item_title, model.act_name)
                        .setText(R.id.item_city, model.city_name)
                        .setText(R.id.item_date, model.start_time_md)
                        .setText(R.id.item_state, model.sign_status_name)
                        .setImageMatch(R.id.itme_img, model.fixMediumImgPath)
                        .setTextColorStr(R.id.item_state, model.sign_status_fontColor)
                        .setTextDrawSolid(R.id.item_state, model.sign_status_backColor)
                        .setTextColorRes(R.id.item_title, R.color.text_main);
            }
        }
    }

    public class MatchAdapter implements ItemViewDelegate<Object> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_item;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Match;
        }

        @Override
        public void convert(ViewHolder holder, Object obj, int position) {
            if (obj instanceof Match) {
                Match model = (Match) obj;
                // Fills the same view ids as ActAdapter, but from title and match_start_time_md
                // instead of act_name and start_time_md. It does not set a title color.
                holder.setText(R.id.item_title, model.title)
                        .setText(R.id.item_city, model.city_name)
                        .setText(R.id.item_date, model.match_start_time_md)
                        .setText(R.id.item_state, model.sign_status_name)
                        .setImageMatch(R.id.itme_img, model.fixMediumImgPath)
                        .setTextColorStr(R.id.item_state, model.sign_status_fontColor)
                        .setTextDrawSolid(R.id.item_state, model.sign_status_backColor);
            }
        }
    }

    public class VenueAdapter implements ItemViewDelegate<Object> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_venue_item;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Venue;
        }

        @Override
        public void convert(ViewHolder holder, Object obj, int position) {
            if (obj instanceof Venue) {
                Venue model = (Venue) obj;
                holder.setText(R.id.item_title, model.title)
                        .setTextReplace(R.id.item_address, R.string.address_r, model.address)
                        .setStar(R.id.rating_bar, model.stars)
                        .setImageVenue(R.id.itme_img, model.fixImgUrl);
                // chargeType 1 hides the discount badge. For 3 the badge reads "free" on cover_1,
                // and for any other value, for example 2 or 0, it reads "discount" on cover_12.
                int chargeType = model.chargeType;
                if (1 == chargeType) {
                    holder.setVisible(R.id.item_discount, false);
                } else {
                    holder.setVisible(R.id.item_discount, true)
                            .setText(R.id.item_discount, 3 == model.chargeType ? R.string.free
                                    : R.string.discount)
                            .setTextDrawSolid(R.id.item_discount, 3 == model.chargeType ? R.color.cover_1
                                    : R.color.cover_12);
                }
                // isOnlineSub equal to 1 puts the online-booking icon left of item_icon, and every
                // other value puts the phone icon there.
                holder.setTextDrawableLeft(R.id.item_icon,1 == model.isOnlineSub ? R.mipmap.fragment_venue_item_line
                        : R.mipmap.fragment_venue_item_phone);
            }
        }
    }

    public class NewsAdapter implements ItemViewDelegate<Object> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.fragment_notice_item;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Notice;
        }

        @Override
        public void convert(ViewHolder holder, Object obj, int position) {
            if (obj instanceof Notice) {
                Notice model = (Notice) obj;
                // Notice rows use their own layout, with the publish date in item_time and the
                // thumbnail from fixThumbImg.
                holder.setText(R.id.item_title, model.title)
                .setText(R.id.item_time, model.pub_date)
                .setImageNotice(R.id.itme_img, model.fixThumbImg);
            }
        }
    }

}
