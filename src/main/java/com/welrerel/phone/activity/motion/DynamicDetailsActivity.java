/*
 * Shows one post passed in from the previous screen, with a header, a three-column image grid and
 * a paged comment list, and lets the user delete, praise or comment on it. initSucessView takes
 * the passed Invite, and initData then builds a state layout whose obtionData starts the first
 * comment request and fills the header from that model. getInitNetwork, setDiscuss and the refresh
 * listener share page_no, totalpage, models, adapter and isForce. Each server reply goes through
 * AppHttpRequest callbacks, which switch baseView between success, empty and error states. Click
 * handling is bound to view ids through xUtils annotations.
 */
package com.welrerel.phone.activity.motion;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.RecyclerSpace;
import com.qx.adapter.recycler.RecyclerViewItemDecoration;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.motion.CycleImg;
import com.welrerel.phone.model.motion.Invite;
import com.welrerel.phone.model.motion.InviteDiscuss;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.BottomSheetTool;
import com.welrerel.phone.utils.PopuImg;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dynamic_details)
public class DynamicDetailsActivity extends BaseActivity {

    /**
     * Bound to the user_name view; setHeadData writes the post's dateDiff into it.
     */
    @ViewInject(R.id.user_name)
    TextView item_time;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.linear)
    LinearLayout linear;

    @ViewInject(R.id.item_name)
    TextView item_name;
    @ViewInject(R.id.item_discuss)
    TextView item_discuss;
    @ViewInject(R.id.item_delete)
    TextView item_delete;
    @ViewInject(R.id.item_regis)
    TextView item_regis;
    @ViewInject(R.id.describe)
    TextView describe;

    @ViewInject(R.id.img)
    ImageView img;

    @ViewInject(R.id.dynamic_recycle)
    RecyclerView dynamic_recycle;

    /**
     * Holds the latest image preview popup from PopuImg, so the back key can close it before
     * leaving the screen.
     */
    PopupWindow popupWindow;

    /**
     * Copied from the passed Invite and stays 0 if none was passed. It is the object id for
     * loading comments, deleting, praising and opening the comment editor.
     */
    int invite_id;

    CommonAdapter adapter;

    /**
     * Both are created inside obtionView and stay null until it runs.
     */
    RecyclerView recycler;
    SpringView springview;


    /**
     * page_no is the last requested comment page, counted from 1; totalpage comes from
     * data.totalPage in each successful reply.
     */
    int page_no, totalpage;

    /**
     * Backs the comment adapter; later pages are appended to this same list.
     */
    List<InviteDiscuss> models;

    Invite model;

    BaseViewStateLayout baseView;

    /**
     * Set by pull-to-refresh and onRestart. It makes getInitNetwork ask for page 1 and makes
     * setDiscuss rebuild the adapter, which then clears it.
     */
    boolean isForce;

    @Override
    public void initSucessView(Bundle savedInstanceState) {

        // Any other object leaves model null, and setHeadData then leaves the header empty.
        Object obj = getTransModels();
        if(obj instanceof Invite){
            model = (Invite) obj;
            invite_id = model.id;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // obtionView supplies the success content and obtionData starts the first request,
        // returning the default state. The request callback later picks the visible state.
        baseView = new BaseViewStateLayout(QXApplication.getContext()) {
            @Override
            public View obtionView() {

                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);

                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);

                final LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),
                        LinearLayoutManager.VERTICAL, false);

                recycler.setLayoutManager(manager);

                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        isForce = true;
                        // The refresh reloads page 1 with isForce set, so setDiscuss replaces the
                        // list instead of appending to it.
                        getInitNetwork(false);

                    }

                    @Override
                    public void onLoadmore() {

                        // Stops before a request when the list is rejected or the last page is
                        // loaded, e.g. page_no 3 with totalpage 3. The spinner must be finished
                        // here because no callback will do it.
                        if (!isRequestList(models) || page_no >= totalpage) {
                            PromptManager.showToast(R.string.more_no_datas);
                            springview.onFinishFreshAndLoad();
                            return;
                        }
                        getInitNetwork(true);
                    }
                });

                springview.setHeader(new DefaultHeader(QXApplication.getContext()));
                springview.setFooter(new DefaultFooter(QXApplication.getContext()));

                return sucessView;
            }

            @Override
            public Object obtionData() {

                getInitNetwork(false);

                return DELFAUTSTATE;
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);

        x.view().inject(linear);

        // This works only because initSucessView has already set model.
        setHeadData(model);
    }

    private void setHeadData(Invite model) {

        if (model != null) {
            textViewSetText(item_name, model.pubUserName);
            textViewSetText(describe, model.content);
            textViewSetText(item_time, model.dateDiff);
            textViewSetText(item_regis, String.valueOf(model.praiseCount));
            textViewSetText(item_discuss, String.valueOf(model.commCount));

            GlideBaseUtils.glideCircleHead(model.fixImgUrl, img);

            // The delete action is shown only when ownePub is 1.
            item_delete.setVisibility(model.ownePub == 1 ? View.VISIBLE : View.GONE);

            // True when the field is 0, the state in which a praise is still allowed: plain icon
            // and text_main_1. Otherwise the selected icon and text_main_10 are used.
            boolean isPraise = model.isPraise == 0;

            CommonUtil.setTextViewDrawableDirection(item_regis, 4, isPraise ? R.mipmap.activity_cycle_fabulous_item :
                    R.mipmap.activity_cycle_fabulous_select_item);
            item_regis.setTextColor(QXApplication.getContext().getResources().getColor(isPraise ? R.color.text_main_1 :
                    R.color.text_main_10));

            setCycleImgAdapter(model);
        }
    }

    private void setCycleImgAdapter(Invite model) {

        final List<CycleImg> trendAtlasList = model.trendAtlasList;

        // With no usable image list, dynamic_recycle gets no layout manager or adapter.
        if (isRequestList(trendAtlasList)) {

            // Three columns, so seven images take three rows.
            GridLayoutManager girdLayoutManager = new GridLayoutManager(QXApplication.getContext(), 3,
                    GridLayoutManager.VERTICAL, false);

            RecyclerSpace space = new RecyclerSpace(10, -1);
            dynamic_recycle.addItemDecoration(space);

            dynamic_recycle.setLayoutManager(girdLayoutManager);

            CommonAdapter<CycleImg> adapter = new CommonAdapter<CycleImg>(QXApplication.getContext(),
                    R.layout.activity_dynamic_img_item, trendAtlasList) {
                @Override
                protected void convert(ViewHolder holder, CycleImg model, final int position) {

                    holder.setImageDynamic(R.id.item_img, model.fixImgUrl);
                    holder.setOnClickListener(R.id.item_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The preview gets the whole image list and the tapped position, so it
                            // opens on that image.
                            popupWindow = PopuImg.setPopuImgs(DynamicDetailsActivity.this,
                                    dynamic_recycle, trendAtlasList, position);
                        }
                    });
                }
            };

            dynamic_recycle.setAdapter(adapter);
        }

    }

    /**
     * Works out the page number, then posts the comment query. With page_no 2, a pull asks for 3
     * and anything else asks for 1, and isForce turns both into 1.
     */
    private void getInitNetwork(final boolean isPull) {

        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }

        if (isForce) {
            page_no = 1;
        }

        // mapKeys is the activity's shared map, and these four keys are overwritten on every call.
        mapKeys.put("pageNo", String.valueOf(page_no));
        mapKeys.put("pageSize", "10");
        mapKeys.put("srv_type", "7");
        mapKeys.put("object_id", String.valueOf(invite_id));
        AppHttpRequest.showLoadPost(DynamicDetailsActivity.this, "https://api.example/front/comment/pageList",
                mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {

                        // Ends whichever refresh or load-more animation is running. The null check
                        // covers a reply that arrives before obtionView has built the view.
                        if (springview != null) {
                            springview.onFinishFreshAndLoad();
                        }

                        // A failed load-more gives its page back, so the next pull asks for it again.
                        if (isPull && !(isState && JSONTool.isStatus(result))) {
                            page_no--;
                        }

                        if (isState) {

                            if (JSONTool.isStatus(result)) {
                                List<InviteDiscuss> temps = JSONTool.jsonDefaluTranClazzs(result, "list",
                                        InviteDiscuss.class);
                                totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");

                                // An empty list moves the whole layout to the empty state.
                                if (isRequestList(temps)) {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                    baseView.stateView();

                                    setDiscuss(isPull, temps);

                                } else {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                    baseView.stateView();
                                }

                            } else {
                                // A response with a failed status shows its error text. A first
                                // page also shows the error state; a load-more keeps the list.
                                PromptManager.showToast(JSONTool.errorHint(result));
                                if (!isPull) {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                                    baseView.stateView();
                                }
                            }

                        } else {
                            // A transport failure shows the error state for a first page and for a
                            // load-more alike.
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                            baseView.stateView();
                        }
                    }
                });
    }

    /**
     * Creates an adapter over the first non-empty page, or over any page when a refresh forced it,
     * and appends later pages. For example, page 1 with 10 items makes models that list; page 2
     * with 10 more brings it to 20, then the view is notified.
     */
    private void setDiscuss(boolean isPull, List<InviteDiscuss> temps) {

        if ((adapter == null && isRequestList(temps)) || isForce) {
            isForce = false;

            models = temps;

            adapter = new CommonAdapter<InviteDiscuss>(QXApplication.getContext(),
                    R.layout.activity_discuss_item, models) {
                @Override
                protected void convert(ViewHolder holder, InviteDiscuss model, int position) {
                    holder.setText(R.id.item_name, model.userName);
                    holder.setText(R.id.user_name, model.commentDate);
                    holder.setTextHTML(R.id.item_content, model.content);
                    holder.setImageHeadCircle(R.id.item_img, model.fixImgUrl);
                }
            };

            recycler.setAdapter(adapter);
        }

        // models != temps stops a page from being appended to itself right after the adapter was
        // built on it.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * xUtils sends clicks on these five ids to this method.
     */
    @Event({R.id.back, R.id.item_delete, R.id.item_regis, R.id.submit, R.id.release_discuss})
    private void viewOnClick(View v) {

        switch (v.getId()) {
            case R.id.back:

                finish();

                break;
            case R.id.item_delete:

                // The post is deleted only after the bottom sheet reports confirmation. On success
                // the screen closes with a toast; a failed status shows its error text, and a
                // transport failure shows nothing.
                BottomSheetTool.showBottomSheet(this, back, 37, new BottomSheetTool.OnShowBottomState() {
                    @Override
                    public void onShowState(boolean isState) {

                        if (isState) {

                            AppHttpRequest.motionDeleteDynamic(DynamicDetailsActivity.this, invite_id,
                                    new AppHttpRequest.OnAppHttpListener() {
                                        @Override
                                        public void onAppHttpState(boolean isState, String result) {

                                            if (isState) {

                                                if (JSONTool.isStatus(result)) {
                                                    finish();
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

                break;
            case R.id.item_regis:

                // The server is not asked again once this screen knows the post is praised.
                if (model.isPraise == 1) {
                    PromptManager.showToast(R.string.point_praise);
                    return;
                }
                mapKeys.put("type", "2");
                mapKeys.put("object_id", String.valueOf(invite_id));

                AppHttpRequest.appPraise(this, String.valueOf(invite_id), "2", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {

                        if (isState) {

                            if (JSONTool.isStatus(result)) {

                                model.isPraise = 1;
                                // The new count is read back from the label rather than from
                                // model.praiseCount, so "5" becomes "6" while praiseCount keeps
                                // its old value.
                                int regist = Integer.valueOf(getEditToString(item_regis));
                                int registCount = regist + 1;
                                textViewSetText(item_regis, String.valueOf(registCount));

                                CommonUtil.setTextViewDrawableDirection(item_regis, 4,
                                        R.mipmap.activity_cycle_fabulous_select_item);
                                item_regis.setTextColor(getResources().getColor(R.color.text_main_10));

                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }

                        }

                    }
                });

                break;

            case R.id.submit:

                // The submit button opens the editor only when isInvite is non-zero;
                // release_discuss opens the same editor without this check.
                if (model.isInvite == 0) {
                    PromptManager.showToast(R.string.cycle_hint_invite);
                    return;
                }

                // The editor gets invite_id and the type string in a TransMsg; returning from it
                // triggers onRestart.
                TransformController.transformControllerModel(this, CreateMotionDiscussActivity.class,
                        new TransMsg(invite_id,"2"));

                break;

            case R.id.release_discuss:

                TransformController.transformControllerModel(this, CreateMotionDiscussActivity.class,
                        new TransMsg(invite_id,"2"));

                break;
        }
    }

    @Override
    public void initViewHandler() {

        // This uses recycler, which is assigned only in obtionView, so that must have run first.
        LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
        layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);

        RecyclerViewItemDecoration decoration = new RecyclerViewItemDecoration(0,
                getResources().getColor(R.color.cover_2), 5, 0, 0);
        recycler.addItemDecoration(decoration);

        recycler.setLayoutManager(layoutVerManager);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the comment editor: reload page 1 so a new comment shows.
        isForce = true;
        // Goes through the same request path as pull-to-refresh.
        getInitNetwork(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open image preview and consumes the key; otherwise the default
            // handling runs.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }
}
