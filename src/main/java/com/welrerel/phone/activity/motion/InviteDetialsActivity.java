/*
 * Shows the details of one invite handed over as the transferred model: the header is filled from
 * that model, then a request loads the sign-up users and comments, which share one RecyclerView
 * inside a state layout, with two header tabs to switch between them. STATUS_CODE holds the
 * selected tab ("1" for sign-ups, "2" for comments). getInitNetwork, updateTitle, setHeadState and
 * the item click handler all read STATUS_CODE, and the fetched lists are kept on the activity so
 * that switching tabs needs no new request. The click handler covers back, tab switching,
 * enrolling or cancelling, commenting, sharing and deleting the invite. The request runs again on
 * every onRestart.
 */
package com.welrerel.phone.activity.motion;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.qx.utils.glide.GlideBaseUtils;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppHtmlActivity;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.motion.Invite;
import com.welrerel.phone.model.motion.InviteDetail;
import com.welrerel.phone.model.motion.InviteDiscuss;
import com.welrerel.phone.model.motion.SignUser;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.BottomSheetTool;
import com.welrerel.phone.utils.ShareOtherUtils;

import java.text.MessageFormat;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_invite_detials)
public class InviteDetialsActivity extends BaseActivity{

    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.linear)
    LinearLayout linear;

//    父item
    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.item_name)
    TextView item_name;
    @ViewInject(R.id.item_title)
    TextView item_title;
    @ViewInject(R.id.item_distance)
    TextView item_distance;

    @ViewInject(R.id.member)
    TextView member;
    @ViewInject(R.id.money)
    TextView money;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.time_end)
    TextView time_end;

    @ViewInject(R.id.describe)
    TextView describe;

//    头item
    @ViewInject(R.id.item_one)
    RelativeLayout item_one;
    @ViewInject(R.id.item_one_key)
    TextView item_one_key;
    @ViewInject(R.id.item_one_key_two)
    TextView item_one_key_two;
    @ViewInject(R.id.item_one_value)
    View item_one_value;
    @ViewInject(R.id.item_two_key)
    TextView item_two_key;
    @ViewInject(R.id.item_two_key_two)
    TextView item_two_key_two;
    @ViewInject(R.id.item_two_value)
    View item_two_value;

    @ViewInject(R.id.delete_invite)
    LinearLayout delete_invite;

    RecyclerView recycler;
    @ViewInject(R.id.shard)
    TextView shard;
    @ViewInject(R.id.item_shared)
    TextView item_shared;
    @ViewInject(R.id.item_delete)
    TextView item_delete;

    @ViewInject(R.id.regis_rela)
    LinearLayout regis_rela;
    @ViewInject(R.id.quit_regis)
    TextView quit_regis;
    @ViewInject(R.id.bottom_rela)
    RelativeLayout bottom_rela;
    @ViewInject(R.id.discuss)
    TextView discuss;

    /**
     * The invite passed in by the caller; the click handlers read its id and flags and change
     * isSign after a successful enroll or cancel.
     */
    Invite model;
    /**
     * The last fetched comment and sign-up lists, kept so that updateTitle can redraw either tab
     * from memory.
     */
    List<InviteDiscuss> discusss;
    List<SignUser> signusers;
    BaseViewStateLayout baseView;

    /**
     * Copied from model.id and sent as the invite_id parameter on every list reload.
     */
    int invite_id;
    private String ONE = "1";
    private String TWO = "2";
    /**
     * Only ever holds the ONE or TWO field itself, so the == comparisons in setHeadState and the
     * click listener match the same way equals would.
     */
    private String STATUS_CODE = ONE;
    /**
     * Taken from each list response; isPub decides whether sign-up rows can be clicked, and the
     * two counts feed the tab titles.
     */
    int isPub,sign_count,comment_count;

    @Override
    public void initViewHandler() {
        // The bottom bar stays hidden here; nothing in this class shows it again.
        bottom_rela.setVisibility(View.GONE);
        // Guarded because recycler is set only inside obtionView; when it is still null, no
        // decoration or layout manager is attached here.
        if(recycler!=null) {
            LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
            layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.addItemDecoration(new RecyclerViewItemDecoration(0, getResources().getColor(R.color.cover_2), 5, 0, 0));
            recycler.setLayoutManager(layoutVerManager);
        }
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Anything other than an Invite leaves model null, and the header and invite_id stay
        // unset.
        Object obj = getTransModels();
        if(obj instanceof Invite){
            model = (Invite) obj;
            invite_id = model.id;
//            inviteType 为 1 时默认显示评论列表
            STATUS_CODE = (model.inviteType==1)?TWO: ONE;
            setHeadData(model);
        }
    }
    @Override
    public void initData(Bundle savedInstanceState) {
       // The state layout owns the list area: obtionView inflates base_recycler and captures its
       // RecyclerView, while obtionData only starts the request and returns DELFAUTSTATE, because
       // the real state is set later by the response callbacks.
       baseView = new BaseViewStateLayout(QXApplication.getContext(),R.string.empty_regis_person,R.mipmap.empty_data) {
           @Override
           public View obtionView() {
               View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler,null);
               recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
               return sucessView;
           }
           @Override
           public Object obtionData() {
               getInitNetwork();
               return DELFAUTSTATE;
           }
       };
       LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView,layoutParams);
        x.view().inject(linear);

        // The share and delete entries inside the injected layout are hidden on this screen.
        item_shared.setVisibility(View.GONE);
        item_delete.setVisibility(View.GONE);
    }


    private void getInitNetwork(){
        // mapKeys is a shared parameter map, so this put overwrites the invite_id left by any
        // earlier request.
        mapKeys.put("invite_id",String.valueOf(invite_id));
        AppHttpRequest.showLoadGet(this, "https://api.example/front/community/getInviteCommentList", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if(isState){
                    if(JSONTool.isStatus(result)){
                        // This local InviteDetail hides the Invite field of the same name; only
                        // its counts and lists are copied to the activity.
                        InviteDetail model = JSONTool.jsonDefaluTranClazz(result,null,InviteDetail.class);
                        isPub = model.isPub;
                        sign_count = model.signCount;
                        comment_count = model.commentCount;
                        discusss = model.commentList;
                        signusers = model.signList;
                        setTitleHint();
                        // Only the selected tab is drawn; the other list waits in its field until
                        // updateTitle switches to it.
                        if(STATUS_CODE.equals(ONE)){
                            setRegisData(signusers);
                        }else{
                            setDiscussData(discusss);
                        }
                        setHeadState();
                    }else{
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    }
                }else{
                    // A failed request, or a response whose status check fails, shows the error
                    // state.
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setTitleHint() {
        // MessageFormat puts the count into the string's {0}, with grouping in the default locale:
        // a sign_count of 1234 shows as "1,234".
        item_one_key_two.setText(MessageFormat.format(getString(R.string.total_num_r), sign_count));
        item_two_key_two.setText(MessageFormat.format(getString(R.string.total_num_r), comment_count));
    }

    private void setRegisData(List<SignUser> models) {
        // When isRequestList rejects the list, the sign-up empty text and icon replace the list.
        if(!isRequestList(models)){
            baseView.setEmptyTextOrDraw(R.string.empty_regis_person,R.mipmap.empty_data);
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
            baseView.stateView();
        }else{
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
            baseView.stateView();
            // A new adapter is built on every call and replaces the old one, so each tab switch or
            // reload rebuilds the rows from the stored list.
            CommonAdapter<SignUser> adapter  = new CommonAdapter<SignUser>(QXApplication.getContext(), R.layout.activity_invite_user_item, models) {
                @Override
                protected void convert(ViewHolder holder, SignUser model, int position) {
                    holder.setText(R.id.item_name,model.title);
                    holder.setText(R.id.user_name,model.signDate);
                    // sex 0 gets the men icon; any other value gets the woman icon.
                    holder.setTextDrawableRight(R.id.item_name,(model.sex==0)? R.mipmap.men_icon : R.mipmap.woman_icon);
                    holder.setImageHeadCircle(R.id.img,model.fixImgUrl);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Rows open AppHtmlActivity with the clicked user only on the sign-up tab and
                    // only when the last response had a non-zero isPub.
                    if(STATUS_CODE==ONE && isPub!=0){
                        SignUser model = adapter.getData().get(position);
                        TransformController.transformControllerModel(QXApplication.getContext(),AppHtmlActivity.class,model);
                    }
                }
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void setDiscussData(List<InviteDiscuss> models) {
        if(!isRequestList(models)){
            // Same as setRegisData, but with the comment empty text and with rows that cannot be
            // clicked.
            baseView.setEmptyTextOrDraw(R.string.empty_discuss_three,R.mipmap.empty_data);
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
            baseView.stateView();
        }else{
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
            baseView.stateView();
            CommonAdapter<InviteDiscuss> adapter  = new CommonAdapter<InviteDiscuss>(QXApplication.getContext(), R.layout.activity_discuss_item, models) {
                @Override
                protected void convert(ViewHolder holder, InviteDiscuss model, int position) {
                    holder.setText(R.id.item_name, model.title);
                    holder.setText(R.id.user_name, model.commentDate);
                    // Comment content is rendered as HTML rather than plain text.
                    holder.setTextHTML(R.id.item_content, model.content);
                    holder.setTextDrawableRight(R.id.item_name, (model.sex == 0) ? R.mipmap.men_icon : R.mipmap.woman_icon);
                    holder.setImageHeadCircle(R.id.item_img, model.fixImgUrl);
                    // The name colour is set on every bind, so a recycled row never keeps a colour
                    // from an earlier use.
                    holder.setTextColorRes(R.id.item_name, R.color.black);
                }
            };
            recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header only from the passed Invite; none of these views change when the list
     * request returns.
     */
    private void setHeadData(Invite model){
        textViewSetText(item_name,model.pubUserName);
        textViewSetText(item_title,model.title);
        textViewSetText(member,model.personType);
        textViewSetText(money,model.costType);
        textViewSetText(address,model.address);
        textViewSetText(time,model.inviteDate);
        textViewSetText(item_distance,model.distance);
        textViewSetText(time_end,model.signEndDate);
        describe.setText(setAttributeText(model.inviteDesc));
        GlideBaseUtils.glideCircleHead(model.fixImgUrl,img);
        // isSign 0 shows the enroll label; any other value shows the quit label, matching the
        // branch in the click handler.
        quit_regis.setText((model.isSign==0)?R.string.enroll:R.string.quit_regis);
        // ownePub 1 shows the delete entry and hides the enroll row; any other value does the
        // reverse, so exactly one of the two is visible.
        delete_invite.setVisibility((model.ownePub==1)?View.VISIBLE : View.GONE);
        regis_rela.setVisibility((model.ownePub!=1)?View.VISIBLE: View.GONE);
    }

    @Event({R.id.back,R.id.item_one,R.id.item_two
            ,R.id.quit_regis,R.id.shard,R.id.delete_invite,R.id.discuss})
    private void viewOnClick(View v){
        // Only the comment and enroll buttons need a logged-in user; a logged-out user is sent to
        // LoginActivity for those two, while every other button works as usual.
        if(!SharePrefUtil.isAppUserLogin()){
            if(v==discuss || v==quit_regis){
                TransformController.transformController(QXApplication.getContext(), LoginActivity.class); return;
            }
        }
        switch (v.getId()){
            case R.id.back: this.finish(); break;
//            已有报名用户时不能删除
            case R.id.delete_invite:
                // The check uses the sign-up list from the last response, so before that response
                // arrives it depends on how isRequestList treats a null list.
                if(isRequestList(signusers)){
                    PromptManager.showToast(R.string.invite_delete_release_hint); return;
                }
                // The deletion request is sent only when the bottom sheet reports true; any other
                // result does nothing.
                BottomSheetTool.showBottomSheet(this, back, 45, new BottomSheetTool.OnShowBottomState() {
                    @Override
                    public void onShowState(boolean isState) {
                        if(isState) {
                            mapKeys.put("invite_id",String.valueOf(model.id));
                            AppHttpRequest.showLoadPost(InviteDetialsActivity.this, "https://api.example/front/communityPersonal/cancelCommInvite", mapKeys, true, QXApplication.getContext().getString(R.string.begin_quit_invite), new AppHttpRequest.OnAppHttpListener() {
                                @Override
                                public void onAppHttpState(boolean isState, String result) {
                                    // On success the screen closes; on a server error the error
                                    // hint is shown, and a failed request shows nothing.
                                    if (isState) {
                                        if (JSONTool.isStatus(result)) {
                                            PromptManager.showToast(R.string.delete_release_invite_sucess);
                                            InviteDetialsActivity.this.finish();
                                        } else {
                                            PromptManager.showToast(setAttributeText(JSONTool.errorHint(result)));
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                break;
//            点击更新item状态布局
            case R.id.item_one:
            case R.id.item_two:
                updateTitle(v);
                break;
            case R.id.quit_regis:
//            "isEnd":"0"//是否结束 0 继续 1 结束
//            "isInvite":"1"//是否有效 0 无效 1有效
                if(model.isInvite==0){
                    PromptManager.showToast(R.string.cycle_hint_invite); return;
                }
                if(model.isEnd==1){
                    PromptManager.showToast(R.string.stop_hint_invite); return;
                }
                int isSign = model.isSign;
                mapKeys.put("invite_id",String.valueOf(model.id));
                // type "1" enrolls when isSign is 0, and "2" cancels otherwise.
                mapKeys.put("type",(isSign==0)?"1":"2");
                // Cancelling needs confirmation in a bottom sheet, while enrolling posts at once
                // and skips it.
                if(isSign==1){
                   BottomSheetTool.showBottomSheet(this, back, 6, new BottomSheetTool.OnShowBottomState() {
                       @Override
                       public void onShowState(boolean isState) {
                           if(isState) {
                               AppHttpRequest.showLoadPost(InviteDetialsActivity.this, "https://api.example/front/community/operateSignInvite", mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                                   @Override
                                   public void onAppHttpState(boolean isState, String result) {
                                       if (isState) {
                                           if (JSONTool.isStatus(result)) {
                                               // Only the local flag and the label change after
                                               // success; the sign-up list and its count stay as
                                               // they were until the next getInitNetwork.
                                               InviteDetialsActivity.this.model.isSign = 0;
                                               quit_regis.setText(R.string.enroll);
                                               PromptManager.showToast(R.string.canne_sign_sucess);
                                           } else {
                                               PromptManager.showToast(JSONTool.errorHint(result));
                                           }
                                       }
                                   }
                               });
                           }
                       }
                   });
                   return;
                }
                AppHttpRequest.showLoadPost(this, "https://api.example/front/community/operateSignInvite", mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                // Mirrors the cancel branch: isSign becomes 1 so that the next tap
                                // on this button takes the cancel path.
                                InviteDetialsActivity.this.model.isSign = 1;
                                quit_regis.setText(R.string.quit_enroll);
                                PromptManager.showToast(R.string.sucess_regis);
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });
                break;
            case R.id.discuss:
                // Comments are refused while the invite is not valid; ended invites are not
                // checked here.
                if(model.isInvite==0){
                    PromptManager.showToast(R.string.cycle_hint_invite); return;
                }
                // Opens the comment editor for this invite; coming back triggers onRestart, which
                // reloads the lists and counts.
                TransformController.transformControllerModel(InviteDetialsActivity.this, CreateMotionDiscussActivity.class,new TransMsg(invite_id,"1"));
                break;
//            分享
            case R.id.shard:
                // Sharing is skipped when no Invite was passed in.
                if(model!=null) {
                    ShareOtherUtils.shareTool(this, model.shareAddress
                            , model.title , model.inviteDesc , "").open();
                }
                break;

        }
    }

    private void updateTitle(View v) {
        // item_one selects the sign-up tab ("1") and item_two the comment tab ("2").
        String status = (v==item_one)?ONE:TWO;
        // Tapping the tab that is already selected does nothing.
        if(!status.equals(STATUS_CODE)){
            // Shows progress, then redraws from the stored lists, so switching tabs sends no
            // request.
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_PROGRESS);
            baseView.stateView();
            STATUS_CODE = status;
            setHeadState();
            if(STATUS_CODE.equals(ONE)){
                setRegisData(signusers);
            }else{
                setDiscussData(discusss);
            }
        }
    }

    private void setHeadState() {
        // isStatusCode is true on the sign-up tab: that tab's title gets text_main_6 and shows its
        // underline view, and the other tab gets text_main_4 with its underline hidden.
        boolean isStatusCode = (STATUS_CODE == ONE)?true:false;
        item_one_key.setTextColor(getResources().getColor((isStatusCode)? R.color.text_main_6 : R.color.text_main_4));
        item_one_value.setVisibility((isStatusCode)?View.VISIBLE:View.GONE);
        item_two_key.setTextColor(getResources().getColor((!isStatusCode)? R.color.text_main_6 : R.color.text_main_4));
        item_two_value.setVisibility((!isStatusCode)?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads lists and counts on return to this screen, for example after posting a comment;
        // the selected tab is kept, so the same tab is redrawn.
        getInitNetwork();
        SystemPrintl.systemPrintl("w哦在执行--->restart");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
