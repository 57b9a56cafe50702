/*
 * Shows one club's details, with its description rendered as HTML in a WebView and a preview of
 * its first two comments. initSucessView takes the club id from the transferred model, which can
 * be either a Club or a Notice. It also builds the state layout that holds the comment list.
 * initData loads the details with that id, while the layout's obtionData hook loads the comments.
 * The comment header shows the total count in two text styles, and the write button opens
 * CreateDiscussActivity for the same id, or LoginActivity when no user is logged in.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.adapter.recycler.CommonAdapter;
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
import com.welrerel.phone.model.Club;
import com.welrerel.phone.model.ClubDetail;
import com.welrerel.phone.model.Discuss;
import com.welrerel.phone.model.Notice;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.utils.AppHttpRequest;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_club_detail)
public class ClubDetailActivity extends BaseActivity {
    /**
     * Club id from the transferred model, sent as club_id for details and object_id for comments;
     * it stays 0 when that model is neither a Club nor a Notice.
     */
    int id;
    ClubDetail model;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.city)
    TextView city;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.number)
    TextView number;
    @ViewInject(R.id.project)
    TextView project;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.web_view)
    WebView web_view;
    @ViewInject(R.id.discuss_linear)
    LinearLayout discuss_linear;
    RecyclerView discuss_recycler;
    BaseViewStateLayout baseView;
    @ViewInject(R.id.discuss_count)
    TextView discuss_count;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj=getTransModels();
        if(obj instanceof Club){
            Club me=(Club) obj;
            id=me.id;
        }else if(obj instanceof Notice){
            Notice me= (Notice) obj;
            id=Integer.valueOf(me.rel_object_id);
        }
        baseView=new BaseViewStateLayout(QXApplication.getContext(),R.string.empty_discuss,R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView= View.inflate(QXApplication.getContext(), R.layout.base_recycler,null);
                discuss_recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                LinearLayoutManager manager =new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL,false);
                discuss_recycler.setLayoutManager(manager);
                return sucessView;
            }

            @Override
            public Object obtionData() {
                // Comment loading starts from this hook; the null return leaves filling the list
                // to setDiscusssData.
                getDiscuss();
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        discuss_linear.addView(baseView, layoutParams);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // club_id goes into the inherited mapKeys, whereas getDiscuss builds its own map.
        mapKeys.put("club_id",String.valueOf(id));
        AppHttpRequest.showLoadGet(this, "https://api.example/front/actClub/detail", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if(isState){
                    if(JSONTool.isStatus(result)){
                        model = JSONTool.jsonDefaluTranClazz(result, null, ClubDetail.class);
                        setData();
                    }else{
                        PromptManager.showToast(JSONTool.errorHint(result));
                    }
                }
            }
        });
    }

    private void setData() {
        // With no parsed model nothing is filled and every view keeps its layout default.
        if (model!=null){
            name.setText(setAttributeText(model.title));
            String textCity= setAttributeText(model.cityName);
            CommonUtil.textFormatResId(city, R.string.begin_city_r,textCity);
            String textTime= setAttributeText(model.applyDate);
            CommonUtil.textFormatResId(time, R.string.request_time_r,textTime);
            String textNumber= setAttributeText(model.personScale);
            CommonUtil.textFormatResId(number,R.string.person_num_r,textNumber);
            String textProject= setAttributeText(model.scopeBusiness);
            CommonUtil.textFormatResId(project, R.string.club_project_r,textProject);
            String textAddress= setAttributeText(model.address);
            CommonUtil.textFormatResId(address,R.string.address_r,textAddress);
            GlideBaseUtils.glideCircleHead(model.fixImgUrl,img);

            String clubDesc= model.clubDesc;
            if(isRequestStr(clubDesc)){
                // htmlCss gets 10dp and 13dp converted to pixels for this device, and that CSS is
                // wrapped with the description into one html page loaded with no base URL.
                String css = CommonUtil.htmlCss(CommonUtil.dip2px(QXApplication.getContext(), 10), CommonUtil.dip2px(QXApplication.getContext(), 13));
                String html = "<html><header>" + css + "</header>" + setAttributeText(clubDesc) + "</html>";
                web_view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                web_view.setVisibility(View.VISIBLE);
            }else{
                // An empty description hides the WebView entirely.
                web_view.setVisibility(View.GONE);
            }
        }
    }

    private void getDiscuss() {
        Map<String, String> mapKey = new HashMap<String, String>();
        // Page 1 with pageSize 2 fetches only the first two comments; srv_type 4 is the same
        // service type passed to CreateDiscussActivity.
        mapKey.put("pageNo", "1");
        mapKey.put("pageSize", "2");
        mapKey.put("srv_type", "4");
        mapKey.put("object_id", String.valueOf(id));
        AppHttpRequest.showLoadPost(this, "https://api.example/front/comment/pageList", mapKey, false,"", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (JSONTool.isStatus(result)) {
                        setDiscusssData(result);
                    } else {
                        // A bad status shows the server's error text and still goes through
                        // setDiscusssData, which turns it into the error state.
                        PromptManager.showToast(JSONTool.errorHint(result));
                        setDiscusssData(result);
                    }
                } else {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setDiscusssData(String result) {
        if (!JSONTool.isStatus(result)) {
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
            baseView.stateView();
        } else {
            List<Discuss> models = JSONTool.jsonDefaluTranClazzs(result, "list", Discuss.class);
            // totalCount counts all comments, not just the two fetched for display.
            int count = JSONTool.requestJSONfindNameCount(result, "data", "totalCount");
            if (!isRequestList(models)) {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                baseView.stateView();
            } else {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                baseView.stateView();
                discuss_count.setVisibility(View.VISIBLE);
                String text = String.valueOf(count);
                String allDiscussCount = MessageFormat.format(QXApplication.getContext().getString(R.string.find_all_discuss_r), text);
                SpannableString textStyle = new SpannableString(allDiscussCount);
                // The last text.length() + 2 characters get the second style and everything before
                // them the first. Example: count 15 gives text "15" and countLength 4, so in a
                // 12-character string pCount is 8: characters 0 to 7 use style one and 8 to 11
                // style two.
                int countLength = text.length() + 2;

                int allCount = allDiscussCount.length();
                int pCount = allCount - countLength;

                textStyle.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_discuss_total_one), 0, pCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textStyle.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_discuss_total_two), pCount, allCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                discuss_count.setText(textStyle);

                // Each row shows the commenter name, the comment time string, HTML content and a
                // circular avatar.
                CommonAdapter<Discuss> adapter = new CommonAdapter<Discuss>(QXApplication.getContext(), R.layout.activity_discuss_item, models) {
                    @Override
                    protected void convert(ViewHolder holder, Discuss model, int position) {
                        holder.setText(R.id.item_name, model.comment_name);
                        holder.setText(R.id.user_name, model.comment_time_str);
                        holder.setTextHTML(R.id.item_content, model.content);
                        holder.setImageHeadCircle(R.id.item_img, model.fixPhotoUrl);
                    }
                };
                discuss_recycler.setAdapter(adapter);
            }
        }
    }

    @Event({R.id.back,R.id.write_discuss})
    private void viewOnClick(View view){
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.write_discuss:
                if (!SharePrefUtil.isAppUserLogin()) {//判断是否登陆
                    // Without a login LoginActivity opens, and the break skips the comment screen.
                    TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                    break;
                }
                // TransMsg carries the club id and service type 4, matching the srv_type the
                // comment list is queried with.
                TransformController.transformControllerModel(this, CreateDiscussActivity.class, new TransMsg(id, "4"));
                break;
        }
    }

    @Override
    public void initViewHandler() {
        WebSettings settings = web_view.getSettings();
        // JavaScript is off, so scripts in the description do not run; wide viewport with overview
        // mode fits the page to the screen width, and zoom is disabled along with its controls.
        settings.setJavaScriptEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setGeolocationEnabled(true);//开启地理定位
        // Text zoom 100 keeps the page text at the CSS sizes regardless of the system font scale.
        settings.setTextZoom(100);

        web_view.setHorizontalScrollBarEnabled(false);//水平不显示
        // Colour 0 is fully transparent, so the activity background shows behind the page.
        web_view.setBackgroundColor(0); // 设置背景色
    }
}
