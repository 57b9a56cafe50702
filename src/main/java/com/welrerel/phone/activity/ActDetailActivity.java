/*
 * Takes the activity id from the passed model in initSucessView, builds the tab strip in
 * initViewHandler, and then initData loads the detail and the comment preview. onRestart repeats
 * initData, so counts and the collect state load again on returning from another screen. setData
 * stores the model that setPart, collecting, sharing and sign-up rely on, so those actions do
 * nothing until a detail has been parsed. Sign-up is a loop: each ActAddPlayerPersonActivity
 * result is appended to persons, and a dialog either opens that screen again or sends the whole
 * list.
 */
package com.welrerel.phone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.config.AppHttpKey;
import com.qx.config.ApplicationConfig;
import com.qx.utils.CommonUtil;
import com.qx.utils.HtmlDataTool;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.TypeAdapter;
import com.welrerel.phone.model.ActDetail;
import com.welrerel.phone.model.Activity;
import com.welrerel.phone.model.Discuss;
import com.welrerel.phone.model.MyActOrder;
import com.welrerel.phone.model.MyCollection;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.model.VotuntUser;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.ShareOtherUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 户外活动详情: detail from /activity/detail, one of four parts (ACT_DETAIL_TYPE_LIST) shown per tab, collect, share,
 * a two-comment preview (srv_type "2"), and sign-up of the people entered one by one in ActAddPlayerPersonActivity,
 * sent to /activity/saveSignUp; a free order then shows SignSucessActivity, a paid one OrderPayActivity.
 */
@ContentView(R.layout.activity_act_detail)
public class ActDetailActivity extends BaseActivity {
    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.act_time)
    TextView act_time;
    @ViewInject(R.id.gather_time)
    TextView gather_time;
    @ViewInject(R.id.gather_addr)
    TextView gather_addr;
    @ViewInject(R.id.goal_addr)
    TextView goal_addr;
    @ViewInject(R.id.sign_end_time)
    TextView sign_end_time;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.sign_num)
    TextView sign_num;
    @ViewInject(R.id.collection)
    TextView collection;
    @ViewInject(R.id.type_recycler)
    RecyclerView type_recycler;
    @ViewInject(R.id.web_view)
    WebView web_view;
    @ViewInject(R.id.discuss_recycler)
    RecyclerView discuss_recycler;
    @ViewInject(R.id.discuss_count)
    TextView discuss_count;

    /**
     * Stays 0 when the passed model is neither an Activity nor a MyCollection.
     */
    int id; //活动id
    /**
     * Null until the detail arrives, and again null if a parse yields nothing.
     */
    ActDetail model;
    /**
     * Starts as is_collection == 1 and is flipped locally after each successful toggle.
     */
    boolean isCollection;
    List<Type> types;
    /**
     * Always one element of types; it starts as the first entry.
     */
    Type selectType;
    /** The people added for the next sign-up. */
    List<VotuntUser> persons = new ArrayList<>();

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // An Activity supplies act_id and a MyCollection supplies objectId; any other object
        // leaves id at 0.
        Object object = getTransModels();
        if (object instanceof Activity) {
            id = ((Activity) object).act_id;
        } else if (object instanceof MyCollection) {
            id = ((MyCollection) object).objectId;
        }
    }

    @Override
    public void initViewHandler() {
        // The tabs are parsed from the "list" array of ACT_DETAIL_TYPE_LIST, and the next line
        // needs that list to hold at least one entry.
        types = JSONTool.jsonDefaluTranClazzs(ApplicationConfig.ACT_DETAIL_TYPE_LIST, "list", Type.class);
        selectType = types.get(0);
        selectType.isSelect = true;
        type_recycler.setLayoutManager(new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL, false));
        final TypeAdapter adapter = new TypeAdapter(QXApplication.getContext(), types);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Type temp = types.get(position);
                // Tapping the tab already selected does nothing; otherwise the old flag is
                // cleared, the new one set, the strip redrawn and that tab's part shown.
                if (selectType != temp) {
                    selectType.isSelect = false;
                    selectType = temp;
                    selectType.isSelect = true;
                    adapter.notifyDataSetChanged();
                    setPart();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        type_recycler.setAdapter(adapter);
        discuss_recycler.setLayoutManager(new LinearLayoutManager(QXApplication.getContext()));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The id goes into mapKeys under ACTID; on a repeat load the same key is simply
        // overwritten.
        mapKeys.put(AppHttpKey.ACTID, String.valueOf(id));
        AppHttpRequest.showLoadGet(this, "https://sports.example/front" + ApplicationConfig.ACTIVITY_DETAIL, mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean state, String result) {
                // A failed request shows nothing here; a response with a bad status shows the
                // server's error text as a toast.
                if (state) {
                    if (JSONTool.isStatus(result)) {
                        setData(JSONTool.jsonDefaluTranClazz(result, null, ActDetail.class));
                    } else {
                        PromptManager.showToast(JSONTool.errorHint(result));
                    }
                }
            }
        });
        // The comment preview is requested independently of the detail, so either one can arrive
        // first.
        getDiscuss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Passes a null bundle and reloads both the detail and the comment preview.
        initData(null);
    }

    /** The first two comments and, when there are any, the total that opens DiscussListActivity. */
    private void getDiscuss() {
        Map<String, String> mapKey = new HashMap<>();
        mapKey.put("pageNo", "1");
        // Page 1 with size 2 gives the two-comment preview; srv_type "2" is the same type code
        // that the comment screens receive through TransMsg.
        mapKey.put("pageSize", "2");
        mapKey.put("srv_type", "2");
        mapKey.put("object_id", String.valueOf(id));
        AppHttpRequest.showLoadPost(this, "https://sports.example/front" + ApplicationConfig.DISCUSS_LIST, mapKey, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean state, String result) {
                if (!state || !JSONTool.isStatus(result)) return;
                List<Discuss> discusses = JSONTool.jsonDefaluTranClazzs(result, "list", Discuss.class);
                // With a total of 5 the link shows find_all_discuss_r with "5"; with 0 it shows
                // empty_discuss. String.valueOf stops MessageFormat from grouping digits, so 1234
                // stays "1234" and does not become "1,234".
                int total = JSONTool.requestJSONfindNameCount(result, "data", "totalCount");
                discuss_count.setText(total > 0 ? MessageFormat.format(getString(R.string.find_all_discuss_r), String.valueOf(total)) : getString(R.string.empty_discuss));
                // Each load sets a new adapter, replacing the previous preview.
                discuss_recycler.setAdapter(new CommonAdapter<Discuss>(QXApplication.getContext(), R.layout.activity_discuss_item, discusses) {
                    @Override
                    protected void convert(ViewHolder holder, Discuss d, int position) {
                        holder.setText(R.id.item_name, d.comment_name);
                        holder.setText(R.id.user_name, d.comment_time_str);
                        holder.setTextHTML(R.id.item_content, d.content);
                        holder.setImageHeadCircle(R.id.item_img, d.fixPhotoUrl);
                    }
                });
            }
        });
    }

    private void setData(ActDetail detail) {
        model = detail;
        // model has already been set to detail, so a null result also disables collecting,
        // sharing, sign-up and setPart.
        if (detail == null) return;
        GlideBaseUtils.glideMatch(detail.fixMediumImgPath, img);
        title.setText(setAttributeText(detail.act_name));
        act_time.setText(setAttributeText(detail.start_time));
        gather_time.setText(setAttributeText(detail.gather_time));
        gather_addr.setText(setAttributeText(detail.gather_addr));
        goal_addr.setText(setAttributeText(detail.goal_addr));
        sign_end_time.setText(setAttributeText(detail.sign_end_time));
        // A positive price shows str_price after a ¥ sign, while 0 or less shows the free text;
        // signUp applies the same price test to choose between paying and the success screen.
        if (detail.price > 0) price.setText("¥" + setAttributeText(detail.str_price));
        else price.setText(R.string.free);
        // For example, 12 signed up with a limit of 30 shows "12/30".
        sign_num.setText(detail.signUserCount + "/" + detail.limit_person);
        isCollection = 1 == detail.is_collection;
        setCollection();
        setPart();
    }

    /** Shows the part of the selected tab: class_id 0 act_detail, 1 sign_mode, 2 cost_desc, 3 notice_item. */
    private void setPart() {
        if (model == null) return;
        String[] parts = {model.act_detail, model.sign_mode, model.cost_desc, model.notice_item};
        // class_id picks the text: 2 shows cost_desc, and 4 or more gives null, which is then
        // passed to setAttributeText.
        String part = selectType.class_id < parts.length ? parts[selectType.class_id] : null;
        web_view.loadDataWithBaseURL(null, HtmlDataTool.getHtmlData(setAttributeText(part)), "text/html", "utf-8", null);
    }

    private void setCollection() {
        // Chooses the selected or plain collect icon from the current isCollection value.
        CommonUtil.setTextViewDrawableDirection(collection, 4,
                isCollection ? R.mipmap.app_circle_collection_select : R.mipmap.app_circle_collection);
    }

    @Event({R.id.back, R.id.collection, R.id.shared, R.id.sign_up, R.id.write_discuss, R.id.discuss_count})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.collection: //收藏
                if (model == null) break;
                // Sends the current state with type "2"; the local flag flips only when the server
                // reports success, so a failed call leaves the icon as it was.
                AppHttpRequest.appAddCollection(this, isCollection, id, "2", model.act_name, new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean state, String result) {
                        if (!state) return;
                        if (JSONTool.isStatus(result)) {
                            isCollection = !isCollection;
                            PromptManager.showToast(isCollection ? R.string.show_add_collection_sucess : R.string.show_quit_collection_sucess);
                            setCollection();
                        } else {
                            PromptManager.showToast(JSONTool.errorHint(result));
                        }
                    }
                });
                break;
            case R.id.shared:
                if (model != null) {
                    // The shared link is built from model.act_id, and the title, address and image
                    // also come from the loaded model.
                    ShareOtherUtils.shareTool(this, "https://share.example/h5/wx/activity/actDetail.html?actId=" + model.act_id,
                            model.act_name, model.gather_addr, model.fixMediumImgPath).open();
                }
                break;
            case R.id.write_discuss:
                if (!SharePrefUtil.isAppUserLogin()) {
                    TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                } else {
                    TransformController.transformControllerModel(this, CreateDiscussActivity.class, new TransMsg(id, "2"));
                }
                break;
            case R.id.discuss_count:
                TransformController.transformControllerModel(this, DiscussListActivity.class, new TransMsg(id, "2"));
                break;
            case R.id.sign_up: //报名: each person comes back in onActivityResult
                if (!SharePrefUtil.isAppUserLogin()) {
                    TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                } else if (model != null) {
                    // Opens the person form for a result with the activity id; each entered person
                    // comes back to onActivityResult.
                    TransformController.transformControllerTypeForResult(this, ActAddPlayerPersonActivity.class, id);
                }
                break;
        }
    }

    /** Adds the person entered, then asks whether to add another or send the sign-up. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and the result code must equal REQUEST_CODE and the extra must be a
        // VotuntUser; any other result adds no one and shows no dialog.
        if (requestCode != TransformController.REQUEST_CODE || resultCode != TransformController.REQUEST_CODE || data == null
                || !(data.getParcelableExtra("result") instanceof VotuntUser)) return;
        persons.add((VotuntUser) data.getParcelableExtra("result"));
        StringBuilder names = new StringBuilder();
        // The separator goes only before the second and later names, so two people A and B give
        // "A、B".
        for (VotuntUser p : persons) names.append(names.length() > 0 ? "、" : "").append(p.user_name);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button sends everyone collected so far; the neutral one opens the
                // form again for one more person.
                if (which == DialogInterface.BUTTON_POSITIVE) signUp();
                else TransformController.transformControllerTypeForResult(ActDetailActivity.this, ActAddPlayerPersonActivity.class, id);
            }
        };
        // The count and the joined names fill the message, such as 2 and "A、B".
        new AlertDialog.Builder(this).setMessage(MessageFormat.format(getString(R.string.act_sign_persons_r), persons.size(), names))
                .setPositiveButton(R.string.act_sign_submit, onClick).setNeutralButton(R.string.act_sign_add_more, onClick).show();
    }

    private void signUp() {
        Map<String, String> mapKey = new HashMap<>();
        mapKey.put(AppHttpKey.ACTID, String.valueOf(id));
        // The whole persons list is sent as a single fastjson array under SIGN_UP_INFO.
        mapKey.put(AppHttpKey.SIGN_UP_INFO, JSON.toJSONString(persons));
        AppHttpRequest.showLoadPost(this, "https://sports.example/front" + ApplicationConfig.ACT_SAVE_SIGN_UP, mapKey, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean state, String result) {
                if (!state) return;
                if (JSONTool.isStatus(result)) {
                    // Cleared only on success, so after a failed send the entered people stay in
                    // the list for the next try.
                    persons.clear();
                    MyActOrder order = JSONTool.jsonDefaluTranClazz(result, null, MyActOrder.class);
                    // A paid activity marks the order with payType "3" before opening
                    // OrderPayActivity.
                    if (model.price > 0) {
                        order.payType = "3";
                        TransformController.transformControllerModel(QXApplication.getContext(), OrderPayActivity.class, order);
                    } else {
                        PromptManager.showToast(R.string.sucess_regis);
                        // A free sign-up opens SignSucessActivity with the order's act_sign_id and
                        // type "2".
                        TransformController.transformControllerModel(QXApplication.getContext(), SignSucessActivity.class, new TransMsg(order.act_sign_id, "2"));
                    }
                } else {
                    PromptManager.showToast(JSONTool.errorHint(result));
                }
            }
        });
    }
}
