/*
 * Shows one match's detail page and lets the user collect it, comment on it, register for one of
 * its sign-up items, or share it. initSucessView takes the match id from whichever model was
 * passed in and places a state layout that holds the comment preview. initData fetches the detail
 * with a GET; setData then fills the header views, the registration item list, the collection icon
 * and the volunteer rich text. Clicks read state that setData and the item list leave behind: id,
 * model, transMsg, isCollection, isCanSign and selectSingItem. onRestart fetches the detail and
 * the comments again.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Discuss;
import com.welrerel.phone.model.Match;
import com.welrerel.phone.model.MatchDetail;
import com.welrerel.phone.model.MatchSignOrder;
import com.welrerel.phone.model.MyCollection;
import com.welrerel.phone.model.Notice;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.ShareOtherUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 项目一级页面详情
 */
@ContentView(R.layout.activity_match_detail)
public class MatchDetailActivity extends BaseActivity {
    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.match_project)
    TextView match_project;
    @ViewInject(R.id.regis_time)
    TextView regis_time;
    @ViewInject(R.id.sign_time)
    TextView sign_time;
    @ViewInject(R.id.match_address)
    TextView match_address;
    @ViewInject(R.id.match_person_num)
    TextView match_person_num;
    @ViewInject(R.id.volunteer_recruit_content)
    WebView volunteer_recruit_content;
    @ViewInject(R.id.discuss_linear)
    LinearLayout discuss_linear;
    @ViewInject(R.id.discuss_count)
    TextView discuss_count;
    @ViewInject(R.id.regis_recycler)
    RecyclerView regis_recycler;
    @ViewInject(R.id.collection)
    TextView collection;

    /**
     * Not injected, because this recycler lives in the layout that obtionView inflates inside
     * baseView, not in the activity layout; initViewHandler later relies on it having been
     * assigned there.
     */
    RecyclerView discuss_recycler;
    /**
     * Last detail passed to setData, or null before the first load or after a null parse; share
     * does nothing while it is null.
     */
    MatchDetail model; //模型数据
    /**
     * Stays 0 unless initSucessView finds one of the four supported models; sent as matchId for
     * the detail and as object_id for comments and collection.
     */
    int id = 0; //项目id
    boolean isCollection; //是否收藏
    /**
     * True only when the match sign status equals the enrolment string; reset on every setData and
     * used by setBottomStatus to enable a registration button.
     */
    boolean isCanSign=false;

    /**
     * Registration item the user picked in regis_recycler; cleared whenever the list is rebuilt,
     * and required before either registration screen can open.
     */
    MatchSignOrder selectSingItem; //选中的

    @ViewInject(R.id.volunteer_regis)
    TextView volunteer_regis;
    @ViewInject(R.id.player_regis)
    TextView player_regis;
    @ViewInject(R.id.shared)
    TextView shared;

    /**
     * Built from the detail's source_url and title in setData; stays null until the detail loads,
     * so find_detail is ignored until then.
     */
    TransMsg transMsg;
    BaseViewStateLayout baseView;


    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Any other model type, or a null one, leaves id at 0.
        Object object = getTransModels();
        if (object instanceof Match) {
            Match match = (Match) object;
            id = match.id;
        }else if(object instanceof TransMsg){
            TransMsg match = (TransMsg) object;
            id = match.id;
        }else if(object instanceof Notice){
            Notice match = (Notice) object;
            // Integer.valueOf throws NumberFormatException when rel_object_id is null or not a
            // plain integer.
            id = Integer.valueOf(match.rel_object_id);
        }
        else if(object instanceof MyCollection){
            MyCollection match = (MyCollection) object;
            id = match.objectId;
        }


        // obtionData starts getDiscuss and returns null, because the comment result arrives later
        // in getDiscuss's callback, which sets the layout state itself.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_discuss, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View recycleView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                discuss_recycler = (RecyclerView) recycleView.findViewById(R.id.recycler);
                LinearLayoutManager manager=new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL,false);
                discuss_recycler.setLayoutManager(manager);
                return recycleView;
            }

            @Override
            public Object obtionData() {
                getDiscuss();
                return null;
            }
        };
        // The state layout fills discuss_linear in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        discuss_linear.addView(baseView, params);
    }

    @Override
    public void initViewHandler() {
        // JavaScript is enabled so that scripts inside the volunteer rich text can run.
        WebSettings webSettings = volunteer_recruit_content.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 1, 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 2, 缩放控制
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // 3, 多窗口
        webSettings.setSupportMultipleWindows(true);
        // 4, 定位
        webSettings.setGeolocationEnabled(true);
        // 5, 百分比
        webSettings.setTextZoom(100);

        // Combined with wide viewport and overview mode, the content is scaled to the screen
        // width, so a horizontal bar is not needed.
        volunteer_recruit_content.setHorizontalScrollBarEnabled(false);
        
        // Transparent, so the page background shows behind the rich text.
        volunteer_recruit_content.setBackgroundColor(android.graphics.Color.TRANSPARENT);


        LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        regis_recycler.setLayoutManager(manager);
        LinearLayoutManager discussManager = new LinearLayoutManager(QXApplication.getContext());
        discussManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Replaces the manager that obtionView already set on the same recycler; both are
        // vertical.
        discuss_recycler.setLayoutManager(discussManager);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mapKeys is inherited; put replaces any earlier matchId, so the repeat call from
        // onRestart does not add a second key.
        mapKeys.put("matchId", String.valueOf(id));
        AppHttpRequest.showLoadGet(this, "https://api.example/front/match/detail", mapKeys,true,"",new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean state, String result) {
                // Only a transport success whose body passes isStatus reaches setData; any other
                // outcome leaves the views showing the previous data.
                if (state) {
                    //说明成功
                    if (JSONTool.isStatus(result)) {
                        MatchDetail match = JSONTool.jsonDefaluTranClazz(result, null, MatchDetail.class);
                        setData(match);
                    }
                }
            }
        });
    }

    /**
     * xUtils binds all these view ids to viewOnClick, so each new clickable id must be listed here
     * and given a case below.
     */
    @Event({R.id.back, R.id.collection,
            R.id.discuss_count,
            R.id.write_discuss,
            R.id.find_detail,
            R.id.volunteer_regis,
            R.id.player_regis,
            R.id.shared})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.collection: //收藏
                // The current isCollection is sent so the request can either add or remove the
                // collection; the flag flips only after the server confirms.
                AppHttpRequest.appAddCollection(this, isCollection, id, "1", getEditToString(title), new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean state, String result) {
                        if (state) {
                            //说明成功
                            if (JSONTool.isStatus(result)) {
                                //说明成功
                                isCollection = !isCollection;
                                // The toast is chosen after the flip, so a flag that is now true
                                // means the match was just added.
                                PromptManager.showToast(isCollection ? R.string.show_add_collection_sucess : R.string.show_quit_collection_sucess);
                                setCollection();
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });

                break;
            case R.id.find_detail:
                if (transMsg != null) {
                    TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class, transMsg);
                }

                break;
            case R.id.discuss_count:
                //全部评论
                TransformController.transformControllerModel(MatchDetailActivity.this, DiscussListActivity.class, new TransMsg(id, "1"));
                break;
            case R.id.write_discuss:
                //写评论
                if (!SharePrefUtil.isAppUserLogin()) {
                    TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                    break;
                }
                TransformController.transformControllerModel(MatchDetailActivity.this, CreateDiscussActivity.class, new TransMsg(id, "1"));
                break;
            case R.id.volunteer_regis:
                //志愿者报名
                if (!SharePrefUtil.isAppUserLogin()) {
                    TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                    break;
                }
                // The guard also covers a list where every item is rejected by the team or full
                // checks, since selectSingItem then stays null.
                if (selectSingItem == null) {
                    PromptManager.showToast(R.string.please_select_project);
                    break;
                }
                TransformController.transformControllerModel(QXApplication.getContext(), MatchVolunteerRegisActivity.class, selectSingItem);
                break;
            case R.id.player_regis:
                //运动员报名
                if (!SharePrefUtil.isAppUserLogin()) {
                    TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                    break;
                }

                if (selectSingItem == null) {
                    PromptManager.showToast(R.string.please_select_project);
                    break;
                }
                // The selected item is passed as the model, so the registration screen works on
                // the item picked here.
                TransformController.transformControllerModel(QXApplication.getContext(), MatchPlayerRegisActivity.class, selectSingItem);
                break;
            case R.id.shared:
                //分享
                share();
                break;
        }
    }

    private void share() {
        // The share link carries model.match_id, while the shared title, description and image
        // come from the same loaded detail.
        if (model != null) {
            com.umeng.socialize.ShareAction shareUtil = ShareOtherUtils.shareTool(this,
                    "https://share.example/h5/wx/match/matchDetail.html?matchId="+model.match_id,
                    model.match_title, model.sport_address, model.fixMediumImgPath);
            shareUtil.open();
        }
    }

    @Override
    protected void onRestart() {
        // Returning from the comment, login or registration screens reloads both the detail and
        // the comment preview, so counts and collection state catch up.
        super.onRestart();
        //获取一级数据
        initData(null);
        //获取评论
        getDiscuss();
    }

    //根据收藏状态更新图标
    private void setCollection() {
        // The icon is the selected variant only while isCollection is true.
        CommonUtil.setTextViewDrawableDirection(collection,
                4, (isCollection ? R.mipmap.app_circle_collection_select : R.mipmap.app_circle_collection));
    }

    private void setData(MatchDetail discuss) {
        // Reset first so a match whose sign status has changed cannot keep an older true value; a
        // null detail also clears model but leaves every view as it was.
        isCanSign=false;
        this.model = discuss;
        if(discuss!=null){

            if(getString(R.string.enrolment).equals(discuss.match_sign_status))
                isCanSign=true;
            //填充数据
            GlideBaseUtils.glideMatch(discuss.fixLargeImgPath, img);
            title.setText(setAttributeText(discuss.match_title));
            match_project.setText(setAttributeText(discuss.sport_event));
            regis_time.setText(setAttributeText(discuss.sport_sign_time));
            sign_time.setText(setAttributeText(discuss.sport_time));
            match_address.setText(setAttributeText(discuss.sport_address));
            match_person_num.setText(setAttributeText(discuss.sponsor));
            List<MatchSignOrder> matchSignItems=discuss.sign_item_list;

            setRegisDatas(matchSignItems);
            // Only is_collection equal to 1 counts as collected; any other value shows the normal
            // icon.
            isCollection = 1 == discuss.is_collection; //是否收藏
            setCollection();
            //加载webView富文本
            String volunteer_recruit_content_str = discuss.volunteer_recruit; //志愿者招募富文本
            // The WebView is shown only when isRequestStr accepts the rich text, and is hidden
            // otherwise so that no empty block remains.
            if (isRequestStr(volunteer_recruit_content_str)) {
                //说明有富文本
                String styleCss=CommonUtil.htmlCss(CommonUtil.dip2px(QXApplication.getContext(),10),CommonUtil.dip2px(QXApplication.getContext(),13));
                String html = "<html><header>"+styleCss+"</header>" + setAttributeText(volunteer_recruit_content_str) + "</html>";
                // A null base URL and null history URL load the HTML string directly with UTF-8
                // text.
                volunteer_recruit_content.loadDataWithBaseURL(null, html,
                        "text/html", "utf-8", null);
                volunteer_recruit_content.setVisibility(View.VISIBLE);
            } else {
                volunteer_recruit_content.setVisibility(View.GONE);
            }
            // find_detail later opens AppHtmlActivity with this source URL and title.
            transMsg=new TransMsg(discuss.source_url,discuss.match_title);
        }
    }

    private void setRegisDatas(final List<MatchSignOrder> models) {
        // A new adapter is built over the new list, so an earlier selection would point at an item
        // that is no longer shown.
        selectSingItem = null;
        final CommonAdapter<MatchSignOrder> adapter = new CommonAdapter<MatchSignOrder>(QXApplication.getContext(), R.layout.activity_match_item_regis, models) {
            @Override
            protected void convert(ViewHolder holder, MatchSignOrder item, int position) {
                String title = item.item_name;

                StringBuffer sb = new StringBuffer(setAttributeText(title));

                int charge_mode = item.charge_mode;

                String priceStr="";

                // charge_mode 0, 1 and 2 pick the pay_three, pay_two and pay_one labels; any other
                // value leaves priceStr empty and takes the HTML branch below.
                if(charge_mode==0) {
                    priceStr = QXApplication.getContext().getResources().getString(R.string.pay_three);
                }else if(1==charge_mode){
                    priceStr = QXApplication.getContext().getResources().getString(R.string.pay_two);
                }else if(2==charge_mode){
                    priceStr = QXApplication.getContext().getResources().getString(R.string.pay_one);
                }

                // With a label, the text becomes title plus " [label]". For a title "5K" and label
                // "X", sb is "5K [X]" (length 6): style one covers 0–2, and style two with 1.2x
                // size covers 2–6.
                if (isRequestStr(priceStr)) {
                    sb.append(" [").append(priceStr).append("]");
                    if (isRequestStr(title)) {
                        SpannableString spanString = new SpannableString(sb.toString());
                        spanString.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_regis_item_title_one), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_regis_item_title_two), title.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        RelativeSizeSpan span=new RelativeSizeSpan(1.2f);
                        spanString.setSpan(span, title.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.setTextBufferType(R.id.item_title, spanString);
                    }
                }else{
                    // Without a price label, the item name is rendered as HTML instead of with
                    // spans.
                    holder.setTextHTMLTwo(R.id.item_title, sb.toString());
                }

                holder.setText(R.id.item_money, new StringBuffer().append("¥").append(setAttributeText(item.str_price)).toString()); //价格
                String overMsg=item.overMsg;
                // The remaining quota message is placed into the rema_quota_r string resource.
                holder.setTextReplace(R.id.item_num,R.string.rema_quota_r,setAttributeText(overMsg));
                holder.setText(R.id.item_start_time, setAttributeText(item.item_desc));
                // The left drawable reflects isSelect, which the click listener updates before
                // calling notifyDataSetChanged.
                holder.setTextDrawableLeft(R.id.item_title,(item.isSelect ?R.mipmap.activity_match_regis_item_select:R.mipmap.activity_match_regis_item_normal));
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //点击了item
                MatchSignOrder model = models.get(position);
                // Tapping the item that is already selected changes nothing.
                if(selectSingItem==model){
                    return;
                }


                //判断是否是团队的
                int item_mode = model.item_mode;
                //1:团队项目
                if(1==item_mode){
                    PromptManager.showToast(R.string.show_regis_group);
                    return;
                }

                //判断数量
                int overCount=model.overCount;

                // Only exactly 0 is treated as full; any other overCount, including a negative
                // one, can be selected.
                if(overCount==0){
                    PromptManager.showToast(R.string.regis_person_already_full);
                    return;

                }

                // Only the previous item's flag is cleared, which keeps at most one item in the
                // list marked as selected.
                if(selectSingItem!=null)
                    selectSingItem.isSelect=false;
                selectSingItem=model;
                selectSingItem.isSelect=true;

                int status = selectSingItem.item_type;
                // item_type decides which bottom button becomes active for this item.
                setBottomStatus(status);
                // Every row is redrawn so that both the old item and the new item update their
                // icons.
                adapter.notifyDataSetChanged();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        regis_recycler.setAdapter(adapter);

    }

    // 1：志愿者项目，其他为运动员项目
    private void setBottomStatus(int status) {
        // At most one button is active at a time, and neither is active when isCanSign is false.
        // For example, status 1 with isCanSign true makes volunteer_regis clickable on cover_5,
        // while player_regis shows cover_10 and is not clickable.
        boolean isVolunteer = 1 == status;
        //设置背景色
        volunteer_regis.setBackgroundColor(QXApplication.getContext().getResources().getColor((isVolunteer&&isCanSign ? R.color.cover_5 : R.color.cover_9)));
        player_regis.setBackgroundColor(QXApplication.getContext().getResources().getColor((!isVolunteer&&isCanSign ? R.color.cover_6 : R.color.cover_10)));
        //点击事件
        volunteer_regis.setClickable(isVolunteer&&isCanSign);
        player_regis.setClickable(!isVolunteer&&isCanSign);
    }


    private void getDiscuss() {
        // A fresh map, separate from mapKeys, requests the first page of two comments for this id
        // as a preview; the full list opens from discuss_count.
        Map<String, String> mapKey = new HashMap<>();
        mapKey.put("pageNo", "1");
        mapKey.put("pageSize", "2");
        mapKey.put("srv_type", "1");
        mapKey.put("object_id", String.valueOf(id));
        AppHttpRequest.showLoadPost(this, "https://api.example/front/comment/pageList", mapKey,false,"", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean state, String result) {
                if (state) {
                    //说明成功
                    if (JSONTool.isStatus(result)) {
                        setDiscusssData(result);
                    } else {
                        // setDiscusssData still runs here, and because isStatus fails again inside
                        // it, the layout switches to the error state after the toast.
                        PromptManager.showToast(JSONTool.errorHint(result));
                        setDiscusssData(result);
                    }
                } else {
                    // A transport failure shows the error state without any toast.
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void setDiscusssData(String result) {
        if (JSONTool.isStatus(result)) {
            // The rows come from "list", and the total shown in the link comes from
            // data.totalCount.
            List<Discuss> models = JSONTool.jsonDefaluTranClazzs(result, "list", Discuss.class);
            //总回复数
            int count=JSONTool.requestJSONfindNameCount(result, "data", "totalCount");
            // When no comments come back, the empty state shows and discuss_count keeps whatever
            // visibility it had before.
            if (isRequestList(models)) {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                baseView.stateView();
                discuss_count.setVisibility(View.VISIBLE);
                String countStr=String.valueOf(count);
                String str=MessageFormat.format(QXApplication.getContext().getString(R.string.find_all_discuss_r), countStr);
                SpannableString spanString = new SpannableString(str);
                // The second style covers the count digits plus the two characters before them.
                // For a 10-character formatted string with count "12", beginIndex is 6, so
                // characters 6–10 get style two and 0–6 get style one.
                int beginIndex=str.length()-countStr.length()-2;
                int sectionIndex=str.length();
                spanString.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_discuss_total_one), 0, beginIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_discuss_total_two), beginIndex, sectionIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                discuss_count.setText(spanString);


                // In each row, the comment time goes into the user_name view, the content is
                // rendered as HTML, and the photo is drawn as a circle.
                CommonAdapter adapter = new CommonAdapter<Discuss>(QXApplication.getContext(), R.layout.activity_discuss_item, models) {
                    @Override
                    protected void convert(ViewHolder holder, Discuss item, int position) {
                        holder.setText(R.id.item_name, item.comment_name);
                        holder.setText(R.id.user_name, item.comment_time_str);
                        holder.setTextHTML(R.id.item_content, item.content);
                        holder.setImageHeadCircle(R.id.item_img, item.fixPhotoUrl);
                    }
                };
                discuss_recycler.setAdapter(adapter);
            }else{
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                baseView.stateView();
            }
        }else{
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
            baseView.stateView();
        }
    }
}
