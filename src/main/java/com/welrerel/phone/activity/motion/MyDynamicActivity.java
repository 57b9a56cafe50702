/*
 * Shows the dynamic posts that belong to a community taken from a transferred Theme, with paging,
 * pull-to-refresh, likes, deletion of one's own posts and an image preview. initSucessView reads
 * the community id and type. initData builds a BaseViewStateLayout whose obtionData starts
 * getInitData. The request callback picks the error, empty or success state, or for a failed
 * load-more rolls back the page, and setInviteData builds or extends the adapter. Row click
 * handlers send like and delete requests, and a successful delete starts a forced reload. page_no,
 * totalpage, isForce, models and adapter are shared between these methods and their callbacks.
 */
package com.welrerel.phone.activity.motion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.RecyclerViewItemDecoration;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.SystemPrintl;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.model.Theme;
import com.welrerel.phone.model.motion.CycleImg;
import com.welrerel.phone.model.motion.Invite;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.BottomSheetTool;
import com.welrerel.phone.utils.PopuImg;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人中心--动态
 */
@ContentView(R.layout.activity_my_dynamic)
public class MyDynamicActivity extends BaseActivity {

    @ViewInject(R.id.linear)
    LinearLayout linear;

    /**
     * Hosts the success view built in obtionView; its state is switched after each request.
     */
    BaseViewStateLayout baseView;
    SpringView springview;
    RecyclerView recycler;
    CommonAdapter adapter;

    /**
     * Same list instance that backs the adapter, so pages appended to it are shown after
     * notifyDataSetChanged.
     */
    List<Invite> models;
    /**
     * Set by pull-to-refresh and after a delete; it forces page 1 and an adapter rebuild, and only
     * setInviteData clears it.
     */
    boolean isForce;
    /**
     * One-based page that was last requested; a failed load-more steps it back by one.
     */
    int page_no;
    int totalpage;

    /**
     * Comes from the transferred Theme's id and is sent as community_id with every list request.
     */
    int community_id;
    /**
     * Comes from the Theme's type and is copied onto each Invite opened from the list.
     */
    int isInvite;

    @Override
    public void initViewHandler() {
        // Runs only if recycler has already been set, in which case it adds a divider decoration
        // and a vertical layout manager.
        if (recycler != null) {
            LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
            layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.addItemDecoration(new RecyclerViewItemDecoration(0,
                    getResources().getColor(R.color.cover_2), 5, 0, 0));

            recycler.setLayoutManager(layoutVerManager);
        }
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = getTransModels();
        // Only a Theme is used; any other transferred object leaves community_id and isInvite at
        // 0.
        if (obj instanceof Theme) {
            Theme model = (Theme) obj;
            community_id = model.id;
            isInvite = model.type;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_dynamic, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);
                // Refresh reloads page 1 and rebuilds the list; load-more asks for the next page
                // only while page_no is below totalpage and the list is non-empty.
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        isForce = true;
                        getInitData(false);
                    }

                    @Override
                    public void onLoadmore() {
                        if (isRequestList(models) && page_no < totalpage) {
                            getInitData(true);
                        } else {
                            PromptManager.showToast(R.string.more_no_datas);
                            springview.onFinishFreshAndLoad();
                        }
                    }
                });
                springview.setHeader(new DefaultHeader(QXApplication.getContext()));
                springview.setFooter(new DefaultFooter(QXApplication.getContext()));
                return sucessView;
            }

            @Override
            public Object obtionData() {
                // Starts the first page load when the state layout asks for its data; the null
                // return leaves the view to be filled by the callback.
                getInitData(false);
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    /**
     * 获取初始化数据
     */
    private void getInitData(final boolean isPull) {
        // A pull advances the page, anything else resets it to 1, and isForce overrides both to
        // page 1.
        if (isPull) {//上拉加载
            page_no++;
        } else {
            page_no = 1;
        }
        if (isForce) {
            page_no = 1;
        }
        // Each call overwrites the same three keys, so values from a previous request are
        // replaced, not accumulated.
        mapKeys.put("pageNo", String.valueOf(page_no));
        mapKeys.put("pageSize", "10");
        mapKeys.put("community_id", String.valueOf(community_id));
        AppHttpRequest.showLoadPost(MyDynamicActivity.this, "https://sports.example/front/community/getMotormyPubTrendList", mapKeys, true
                , "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // Stops the refresh or load-more animation for every outcome.
                        springview.onFinishFreshAndLoad();
                        if (isState) {
                            if (!JSONTool.isStatus(result)) {
                                // For a plain load-more, a server-side failure undoes the page
                                // increment and shows the server's message, keeping the posts
                                // already shown; for example page_no goes 2 to 3 to 2, so the next
                                // load-more asks for page 3 again.
                                if (isPull && !isForce) {
                                    page_no--;
                                    PromptManager.showToast(JSONTool.errorHint(result));
                                } else {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                                    baseView.stateView();
                                }
                            } else {
                                List<Invite> temps = JSONTool.jsonDefaluTranClazzs(result, "list", Invite.class);
                                // Grouped as (empty and not a pull) or (forced and empty); an
                                // empty page from a non-forced pull falls through to
                                // setInviteData, which appends nothing.
                                if (!isRequestList(temps) && (!isPull) || isForce && !isRequestList(temps)) {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                    baseView.stateView();
                                } else {
                                    // Updated only on a non-empty or pulled response, and it
                                    // bounds later load-more calls.
                                    totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                    baseView.stateView();
                                    setInviteData(isPull, temps);
                                }
                            }
                        } else if (isPull && !isForce) {
                            // A network failure during a plain load-more only undoes the page
                            // increment; the list and state stay as they were, with no toast.
                            page_no--;
                        } else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                            baseView.stateView();
                        }
                    }
                });
    }

    /***
     * 设置邀约适配器
     */
    private void setInviteData(boolean isPull, List<Invite> temps) {
        // Rebuilds the adapter on the first non-empty page or after a forced reload, clearing
        // isForce so later pulls append instead.
        if ((adapter == null && isRequestList(temps)) || isForce) {
            models = temps;
            isForce = false;
            adapter = new CommonAdapter<Invite>(QXApplication.getContext(), R.layout.activity_dynamic_item, models) {
                @Override
                protected void convert(ViewHolder holder, final Invite invite, int position) {

                    List<CycleImg> imgs = invite.trendAtlasList;
                    // The image grid is filled only when the post has images.
                    if (isRequestList(imgs)) {
                        // 动态设置
                        holder.setRecycleDynamic(R.id.dynamic_recycle,
                                3,
                                imgs,
                                R.layout.activity_dynamic_img_item,
                                new ViewHolder.OnRecycItemImgOnClick() {
                                    @Override
                                    public void OnRecycItemPosition(Object obj, int position) {
                                        List<CycleImg> tempImgs = (List<CycleImg>) obj;
                                        SystemPrintl.systemPrintl("我在点击图片---->>>" + tempImgs.size() + ",position--->" + position);

                                        // A tap on an image opens a popup over linear with all of
                                        // this post's images, starting at the tapped position.
                                        PopuImg.setPopuImgs(MyDynamicActivity.this, linear, tempImgs, position);
                                    }
                                }
                        );
                    }
                    holder.setText(R.id.item_name, invite.pubUserName);
                    // The description view is hidden when isRequestStr rejects the content.
                    holder.setVisible(R.id.describe, isRequestStr(invite.content));
                    holder.setText(R.id.describe, invite.content);
                    holder.setText(R.id.user_name, invite.dateDiff);
                    holder.setText(R.id.item_regis, String.valueOf(invite.praiseCount));
                    holder.setText(R.id.item_discuss, String.valueOf(invite.commCount));
                    // The delete control shows only when ownePub equals 1.
                    holder.setVisible(R.id.item_delete, invite.ownePub == 1);// 判断是否我发布的
                    holder.setImageHeadCircle(R.id.img, invite.fixImgUrl);

                    // 点赞
                    boolean isPraise = invite.isPraise == 0;
                    holder.setTextDrawableLeft(R.id.item_regis, isPraise ? R.mipmap.activity_cycle_fabulous_item
                            : R.mipmap.activity_cycle_fabulous_select_item);
                    holder.setTextColorRes(R.id.item_regis, isPraise ? R.color.text_main_1 : R.color.text_main_10);
                    // 点击点赞
                    holder.setOnClickListener(R.id.item_regis, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemPrintl.systemPrintl("我在点击点赞");
                            // A user who is not logged in is sent to LoginActivity instead of
                            // liking.
                            if (!SharePrefUtil.isAppUserLogin()) {
                                TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                            } else {
                                if (invite.isPraise == 1) {
                                    PromptManager.showToast(R.string.point_praise);
                                } else {
                                    // On success the count and flag are changed on the model and
                                    // the row is updated in place through this holder, without a
                                    // list refresh; a failed request changes nothing and shows
                                    // nothing.
                                    AppHttpRequest.appPraise(MyDynamicActivity.this, String.valueOf(invite.id), "2", new AppHttpRequest.OnAppHttpListener() {
                                        @Override
                                        public void onAppHttpState(boolean isState, String result) {
                                            if (isState) {
                                                if (JSONTool.isStatus(result)) {
                                                    invite.praiseCount++;
                                                    invite.isPraise = 1;
                                                    holder.setText(R.id.item_regis, String.valueOf(invite.praiseCount));
                                                    holder.setTextDrawableLeft(R.id.item_regis, R.mipmap.activity_cycle_fabulous_select_item);
                                                    holder.setTextColorRes(R.id.item_regis, R.color.text_main_10);
                                                } else {
                                                    PromptManager.showToast(JSONTool.errorHint(result));
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // 点击删除 删除自己发布的帖子
                    holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the delete request only when the bottom sheet reports isState
                            // true.
                            BottomSheetTool.showBottomSheet(MyDynamicActivity.this, linear, 37,
                                    new BottomSheetTool.OnShowBottomState() {
                                        @Override
                                        public void onShowState(boolean isState) {
                                            if (isState) {
                                                AppHttpRequest.motionDeleteDynamic(MyDynamicActivity.this, invite.id, new AppHttpRequest.OnAppHttpListener() {
                                                    @Override
                                                    public void onAppHttpState(boolean isState, String result) {
                                                        if (isState) {
                                                            if (JSONTool.isStatus(result)) {
                                                                // After a successful delete the whole list is
                                                                // reloaded from page 1 with isForce set, instead of
                                                                // removing the single row.
                                                                isForce = true;
                                                                getInitData(false);
                                                                PromptManager.showToast(R.string.show_delete_dynamic_sucess);
                                                            } else {
                                                                PromptManager.showToast(JSONTool.errorHint(result));
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }
                    });
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Reads the tapped post from the adapter's own data and stamps it with this
                    // screen's isInvite before passing it to DynamicDetailsActivity.
                    Invite model = (Invite) adapter.getData().get(position);
                    model.isInvite = isInvite;
                    TransformController.transformControllerModel(QXApplication.getContext(), DynamicDetailsActivity.class, model);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }

        // Appends only for a pull that did not just rebuild the adapter, because after a rebuild
        // models and temps are the same list.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }

        // Null when no non-empty page has arrived yet, so nothing is refreshed then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Event(R.id.back)
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
