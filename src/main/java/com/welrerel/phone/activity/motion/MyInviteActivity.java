/*
 * Shows a paged list of invites for one community, with the invite kind, title and community id
 * read from a Theme passed in when the screen opens. initData wraps a pull-to-load-more recycler
 * in a BaseViewStateLayout, and that layout's data callback requests the first page.
 * getInitNetwork posts the page request and switches the layout to error, empty or success; on
 * success setData either builds the adapter or appends the page. After a successful operation from
 * a row's button, the isForce flag makes the next load restart at page 1 and rebuild the adapter.
 */
package com.welrerel.phone.activity.motion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.RecyclerViewItemDecoration;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Theme;
import com.welrerel.phone.model.motion.Invite;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.BottomSheetTool;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 邀约记录<br>
 */
@ContentView(R.layout.activity_my_invite)
public class MyInviteActivity extends BaseActivity {

    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.linear)
    LinearLayout linear;

    BaseViewStateLayout baseView;
    RecyclerView recycler;
    SpringView springview;

    /**
     * List behind the adapter: the first non-empty page is adopted as is, and later pages are
     * appended to it.
     */
    List<Invite> models;
    /**
     * page_no is the last requested 1-based page, and totalpage comes from data.totalPage of the
     * last response that reached the success branch. type and community_id come from the Theme and
     * are sent with every page request.
     */
    int page_no, totalpage, type, community_id;
    /**
     * Set after a successful row operation. It forces page 1, lets an empty reload show the empty
     * state, and makes setData replace models and adapter; setData clears it.
     */
    boolean isForce;
    String titile;

    CommonAdapter adapter;

    @Override
    public void initViewHandler() {
        // recycler is only assigned in obtionView, so while it is still null this setup is skipped
        // and obtionView's own layout manager is used.
        if (recycler != null) {
            LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
            layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.addItemDecoration(new RecyclerViewItemDecoration(0, getResources().getColor(R.color.cover_2), 5, 0, 0));
            recycler.setLayoutManager(layoutVerManager);
        }
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = getTransModels();
        if (obj instanceof Theme) {
            Theme model = (Theme) obj;
            type = model.type;
            titile = model.title;
            community_id = model.id;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // obtionData only starts the request; the displayed state is set later by the callback in
        // getInitNetwork.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_regis_invite, R.mipmap.empty_data) {

            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);
                springview.setListener(new SpringView.OnFreshListener() {

                    @Override
                    public void onRefresh() {

                    }

                    // Loads more only when a list is already loaded and pages remain. For example,
                    // page_no 2 of totalpage 3 requests page 3, while 3 of 3 shows the no-more
                    // toast and ends the footer animation.
                    @Override
                    public void onLoadmore() {
                        if (isRequestList(models) && page_no < totalpage) {
                            getInitNetwork(true);
                        } else {
                            PromptManager.showToast(R.string.more_no_datas);
                            springview.onFinishFreshAndLoad();
                        }
                    }
                });
                springview.setFooter(new DefaultFooter(QXApplication.getContext()));
                return sucessView;
            }

            @Override
            public Object obtionData() {
                getInitNetwork(false);
                return DELFAUTSTATE;
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
        // titile is null if no Theme was passed.
        title.setText(titile);
    }

    /**
     * Computes the page to request. A pull adds one (after page 2 it asks for 3), any other call
     * resets to 1, and isForce overrides both to 1.
     */
    private void getInitNetwork(final boolean isPull) {
        if (isPull)
            page_no++;
        else
            page_no = 1;

        if (isForce)
            page_no = 1;

        mapKeys.put("pageNo", String.valueOf(page_no));
        // type is written on every request because the row action puts "2" under the same key in
        // the shared mapKeys map.
        mapKeys.put("type", String.valueOf(type));
        mapKeys.put("community_id", String.valueOf(community_id));
        AppHttpRequest.showLoadPost(this, "https://sports.example/front/communityPersonal/getMyPubSignInviteList", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // The refresh and load animation is ended first, whatever the outcome.
                springview.onFinishFreshAndLoad();
                if (isState) {
                    if (!JSONTool.isStatus(result)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    } else {
                        List<Invite> temps = JSONTool.jsonDefaluTranClazzs(result, "list", Invite.class);
                        // Since && binds tighter than ||, the empty state appears only for an
                        // empty first page or an empty forced reload. An empty later page falls
                        // through to success, and setData appends nothing.
                        if (!isRequestList(temps) && !isPull || (isForce && !isRequestList(temps))) {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {
                            totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull, temps);
                        }
                    }
                } else {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    /**
     * Builds the adapter when the first non-empty list arrives or when a reload is forced, with
     * models set to that same list. A later page is a different list object, so it is appended to
     * models instead; the first page is not appended, because it already is models.
     */
    private void setData(boolean isPull, List<Invite> temps) {
        if ((adapter == null && isRequestList(temps)) || isForce) {
            models = temps;
            isForce = false;
            adapter = new CommonAdapter<Invite>(QXApplication.getContext(),
                    R.layout.activity_invite_item, models) {
                @Override
                protected void convert(ViewHolder holder, final Invite model, int position) {

                    // The button label follows type: for 1 it opens the sign-up list, otherwise it
                    // starts the bottom-sheet operation below.
                    holder.setText(R.id.item_regis_btn, 1 == type ? R.string.regis_list : R.string.quit_regis);
                    holder.setText(R.id.item_name, model.pubUserName);
                    holder.setText(R.id.item_title, model.title);
                    holder.setText(R.id.member, model.personType + "(" + model.personNum + "人)");
                    holder.setText(R.id.money, model.costType);
                    holder.setText(R.id.address, model.address);
                    holder.setText(R.id.time, model.inviteDate);
                    holder.setText(R.id.item_distance, model.distance);
                    holder.setText(R.id.time_end, model.signEndDate);
                    holder.setTextHTML(R.id.describe, model.inviteDesc);
                    holder.setText(R.id.item_regis, String.valueOf(model.signCount));
                    holder.setText(R.id.item_discuss, String.valueOf(model.commCount));
                    holder.setImageHeadCircle(R.id.img, model.fixImgUrl);
                    // The delete view is shown only when ownePub is 1; no click handler is
                    // attached to it here.
                    holder.setVisible(R.id.item_delete, 1 == model.ownePub);

                    holder.setOnClickListener(R.id.item_regis_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // For type 1, the row's Invite is passed to MyInviteUsersActivity,
                            // which reads its id.
                            if (1 == type)
                                TransformController.transformControllerModel(QXApplication.getContext(), MyInviteUsersActivity.class, model);
                            else
                                BottomSheetTool.showBottomSheet(MyInviteActivity.this, back, 6, new BottomSheetTool.OnShowBottomState() {
                                    @Override
                                    public void onShowState(boolean isState) {

                                        // The request is posted only when the bottom sheet reports
                                        // true.
                                        if (isState) {
                                            mapKeys.put("type", "2");
                                            mapKeys.put("invite_id", String.valueOf(model.id));
                                            AppHttpRequest.showLoadPost(MyInviteActivity.this, "https://sports.example/front/community/operateSignInvite", mapKeys, true, QXApplication.getContext().getResources().getString(R.string.quit_regis), new AppHttpRequest.OnAppHttpListener() {
                                                @Override
                                                public void onAppHttpState(boolean isState, String result) {
                                                    if (isState)
                                                        if (JSONTool.isStatus(result)) {
                                                            // On success, isForce plus a non-pull load refetches
                                                            // page 1 and rebuilds the adapter, so the changed
                                                            // row is refreshed.
                                                            isForce = true;
                                                            getInitNetwork(false);
                                                            PromptManager.showToast(R.string.canne_sign_sucess);
                                                        } else
                                                            PromptManager.showToast(JSONTool.errorHint(result));
                                                }
                                            });
                                        }
                                    }
                                });
                        }
                    });

                    holder.setOnClickListener(R.id.item_discuss, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mutates the row's Invite in models before handing it to the details
                            // screen: inviteType becomes 1, and either isSign or ownePub becomes 1
                            // depending on type.
                            model.inviteType = 1;
                            if (2 == type)
                                model.isSign = 1;
                            else
                                model.ownePub = 1;

                            TransformController.transformControllerModel(QXApplication.getContext(), InviteDetialsActivity.class, model);
                        }
                    });
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    // Takes the Invite from the adapter's data at the clicked position and sets
                    // the same flags as the discuss button, except inviteType.
                    final Invite model = (Invite) adapter.getData().get(position);
                    if (2 == type)
                        model.isSign = 1;
                    else
                        model.ownePub = 1;

                    TransformController.transformControllerModel(QXApplication.getContext(), InviteDetialsActivity.class, model);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }

        if (isPull && models != temps && isRequestList(models) && isRequestList(temps))
            models.addAll(temps);

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Closes the screen when the back view is tapped.
     */
    @Event({R.id.back})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

}
