/*
 * Shows the main venue screen: a paged grid of sport event categories with a dot indicator, above
 * a list of venues. Each time the fragment becomes visible, getData fires two independent
 * requests. The event list goes to setRollType, which sizes the dots and fills the rolling pager;
 * the first ten venues go to setVenueList, which chooses between the empty and success states and
 * binds the adapter. The two responses can arrive in either order, since neither callback waits on
 * the other.
 */
package com.welrerel.phone.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseFragment;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.qx.view.RollGirdViewPager;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppFindActivity;
import com.welrerel.phone.activity.VenueDetailActivity;
import com.welrerel.phone.activity.VenueListActivity;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.model.Venue;
import com.welrerel.phone.model.VenueType;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @class describe 主界面场馆模块
 */
public class VenueFragment extends BaseFragment {

    boolean isVisible = false;

    @ViewInject(R.id.linear)
    LinearLayout linear;
    BaseViewStateLayout baseView;
    RecyclerView recycler;
    @ViewInject(R.id.roll_ll)
    LinearLayout roll_ll;
    @ViewInject(R.id.roll_view)
    RollGirdViewPager roll_view;
    ArrayList<View> dotList;

    /**
     * Categories per pager page and columns per page; itemNums also sets the dot count in
     * setRollType.
     */
    int itemNums = 10;
    int columnNum = 5;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(QXApplication.getContext(), R.layout.fragment_venue, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_venue,R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                // recycler is assigned only here, when the state layout asks for its success view.
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);

                return sucessView;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            // Both the categories and the venues are requested again every time the fragment
            // becomes visible.
            getData();
        }
    }

    private void getData() {
        AppHttpRequest.showLoadGet(ct, "https://sports.app.example/front/venue/getSportEventList", fMapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    List<VenueType> venueTypes = JSONTool.jsonDefaluTranClazzs(result, "list", VenueType.class);
                    setRollType(venueTypes);
                }
            }
        });

        Map<String, String> mapKey = new HashMap<>();
        // Only the first page of ten venues is requested; this screen has no load-more.
        mapKey.put("pageNo", "1");
        mapKey.put("pageSize", "10");
        AppHttpRequest.showLoadPost(ct, "https://sports.app.example/front/venue/pageList", mapKey, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // A failed venue request leaves the state layout as it was.
                if (isState) {
                    List<Venue> models = JSONTool.jsonDefaluTranClazzs(result, "list", Venue.class);
                    setVenueList(models);
                }
            }
        });
    }

    private void setVenueList(final List<Venue> models) {

        // When isRequestList rejects the list, the empty-venue message is shown instead of the
        // list.
        if (!isRequestList(models)) {
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
            baseView.stateView();
        } else {
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
            baseView.stateView();
            // A new adapter is bound on every successful load, so revisiting the fragment replaces
            // the list rather than appending to it.
            CommonAdapter<Venue> adapter = new CommonAdapter<Venue>(QXApplication.getContext(), R.layout.fragment_venue_item, models) {

                @Override
                protected void convert(ViewHolder holder, Venue model, final int position) {
                    holder.setText(R.id.item_title, model.title);
                    holder.setTextReplace(R.id.item_address, R.string.address_r, model.address);
                    holder.setStar(R.id.rating_bar, model.stars);

                    // chargeType 1 hides the badge, 3 shows the free text and colour, and any
                    // other value shows the discount text and colour.
                    int chargeType = model.chargeType;
                    if (1 == chargeType) {
                        holder.setVisible(R.id.item_discount,false);
                    } else {
                        holder.setVisible(R.id.item_discount,true);
                        boolean isFree = false;
                        if (3 == model.chargeType) {
                            isFree = true;
                        }
                        holder.setText(R.id.item_discount, isFree ? R.string.free : R.string.discount);
                        holder.setTextDrawSolid(R.id.item_discount, isFree ? R.color.cover_1 : R.color.cover_12);
                    }
                    holder.setImageVenue(R.id.itme_img, model.fixImgUrl);
                    // isOnlineSub of 1 picks the line icon; any other value picks the phone icon.
                    holder.setTextDrawableLeft(R.id.item_icon, 1 == model.isOnlineSub ? R.mipmap.fragment_venue_item_line : R.mipmap.fragment_venue_item_phone);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    TransformController.transformControllerModel(QXApplication.getContext(), VenueDetailActivity.class, models.get(position));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }
    }

    private void setRollType(List<VenueType> types) {
        // Without categories, the pager and dots are left untouched.
        if (isRequestList(types)) {
            // One dot per pager page, rounded up: 23 categories with itemNums 10 give ceil(2.3) =
            // 3 dots.
            setRollSpot((int) Math.ceil(types.size() * 1.0 / itemNums));
            roll_view.setRollViewPege(QXApplication.getContext(), dotList, R.mipmap.roll_focus, R.mipmap.roll_normal, itemNums, columnNum, 0, new RollGirdViewPager.OnPagerClickCallback() {
                @Override
                public void onPagerClick(VenueType model) {
                    // Tapping a category opens the venue list for that category.
                    TransformController.transformControllerModel(QXApplication.getContext(), VenueListActivity.class, model);
                }
            });
            roll_view.setUriList(types);
            roll_view.startRoll();
        }
    }

    /**
     * 设置滚动图片指示器
     */
    private void setRollSpot(int size) {
        // Old dots are removed and the list is rebuilt, so repeated loads do not stack indicators;
        // dotList is then handed to the pager.
        dotList = new ArrayList<>();
        roll_ll.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Each dot is 10dp square with side margins of 7, which setMargins takes as pixels,
            // not dp.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(ct, 10.0F), CommonUtil.dip2px(ct, 10.0F));
            ((LinearLayout.LayoutParams)params).setMargins(7,0,7,0);
            TextView m = new TextView(ct);
            // Only the first dot starts with the focused image; the rest use the normal one.
            CommonUtil.setTextViewDrawableDirection(m, 4, (i == 0 ? R.mipmap.roll_focus : R.mipmap.roll_normal));
            m.setLayoutParams(params);
            roll_ll.addView(m);
            dotList.add(m);
        }
    }

    @Event(value = {R.id.fragment_home_find})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_home_find:
                // The search button opens the find screen with a type of 3 and the main venue
                // label.
                TransformController.transformControllerModel(QXApplication.getContext(), AppFindActivity.class, new Type(3, QXApplication.getContext().getString(R.string.main_venue)));
                break;
        }
    }
}
