/*
 * Shows one leader's detail screen: it takes the leader id from the transferred Leader object,
 * fetches the detail record and fills the text fields, background image and certificate image
 * list, and separately loads a short comment preview into a state layout. The comment block is a
 * BaseViewStateLayout whose obtionView builds the recycler and whose obtionData starts getDiscuss;
 * the request callback then switches it to the error, empty or success state. Both requests key on
 * the shared id field, which the write-comment button also passes on, and comments are fetched
 * again whenever the activity restarts.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.welrerel.phone.model.Discuss;
import com.welrerel.phone.model.Leader;
import com.welrerel.phone.model.LeaderCard;
import com.welrerel.phone.model.LeaderDetail;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.utils.AppHttpRequest;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_leader_detail)
public class LeaderDetailActivity extends BaseActivity {

    /**
     * Detail record parsed from the last successful detail request; setData reads it, and it stays
     * null until that request succeeds.
     */
    LeaderDetail model;
    /**
     * Leader id used by the detail request, the comment request and the write-comment transfer; it
     * stays 0 if no Leader was passed in.
     */
    int id;

    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.level)
    TextView level;
    @ViewInject(R.id.motion)
    TextView motion;
    @ViewInject(R.id.experience)
    TextView experience;
    @ViewInject(R.id.scale)
    TextView scale;
    @ViewInject(R.id.difficulty)
    TextView difficulty;
    @ViewInject(R.id.discuss_count)
    TextView discuss_count;

    @ViewInject(R.id.intelligence_recycler)
    RecyclerView intelligence_recycler;
    /**
     * Not injected: assigned inside baseView's obtionView from the inflated base_recycler layout,
     * so it is null until that view has been built.
     */
    RecyclerView discuss_recycler;
    BaseViewStateLayout baseView;


    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.discuss_linear)
    LinearLayout discuss_linear;

    @ViewInject(R.id.resume)
    TextView resume;

    @ViewInject(R.id.regis_time)
    TextView regis_time;
    @ViewInject(R.id.match_project)
    TextView match_project;


    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = getTransModels();
        // Only a Leader object yields an id; any other transfer model leaves id at its default 0.
        if(obj instanceof Leader) {
            Leader model = (Leader) obj;
            this.id = model.id;
        }

        // The empty state uses the empty_discuss text and the empty_data image; the state itself
        // is switched later from the callbacks in getDiscuss.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_discuss, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                discuss_recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), RecyclerView.VERTICAL, false);
                discuss_recycler.setLayoutManager(manager);


                return sucessView;
            }

            @Override
            public Object obtionData() {
                // Loading is asynchronous, so null is returned here and the request callback sets
                // the layout state once the reply arrives.
                getDiscuss();
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        discuss_linear.addView(baseView, layoutParams);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the id set in initSucessView, so that method must already have run; mapKeys is the
        // inherited request map of this activity.
        mapKeys.put("leader_id", String.valueOf(id));
        AppHttpRequest.showLoadGet(LeaderDetailActivity.this, "https://api.example/front/actLeader/detail", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // A transport failure (isState false) is ignored here: no toast is shown and the
                // fields keep their layout defaults.
                if (isState) {
                    if (JSONTool.isStatus(result)) {
                        model = JSONTool.jsonDefaluTranClazz(result, null, LeaderDetail.class);
                        setData();
                    } else {
                        PromptManager.showToast(JSONTool.errorHint(result));
                    }
                }
            }
        });
    }

    private void setData() {
        name.setText(setAttributeText(model.leadNet));

        CommonUtil.textViewSetText(resume, setAttributeText(model.actResume));


        // The counts are numbers, so they are turned into strings first; passing an int to setText
        // would be read as a string resource id.
        regis_time.setText(String.valueOf(model.actCount));

        match_project.setText(String.valueOf(model.commCount));


        CommonUtil.textFormatResId(level, R.string.level_r, setAttributeText(model.grade));
        CommonUtil.textFormatResId(motion, R.string.expert_motion_r, setAttributeText(model.adeptSport));
        CommonUtil.textFormatResId(experience, R.string.club_experience_r, setAttributeText(model.ledExpName));
        CommonUtil.textFormatResId(scale, R.string.club_max_num_r, setAttributeText(String.valueOf(model.ledPersonNum)));
        CommonUtil.textFormatResId(difficulty, R.string.club_difficulty_r, setAttributeText(String.valueOf(model.ledDifficName)));

        GlideBaseUtils.glideLeaderBg(model.fixImgUrl, img);

        // Certificate images of the leader, shown one per row in intelligence_recycler.
        List<LeaderCard> cards = model.imgCertList;

        setCardData(cards);
    }

    private void setCardData(List<LeaderCard> cards) {
        // The adapter is attached only when the list passes isRequestList; otherwise the recycler
        // is left without an adapter.
        if(isRequestList(cards)) {
            LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), RecyclerView.VERTICAL, false);
            intelligence_recycler.setLayoutManager(manager);
            CommonAdapter<LeaderCard> adapter = new CommonAdapter<LeaderCard>(QXApplication.getContext(), R.layout.activity_leader_detail_card_item, cards) {
                @Override
                protected void convert(ViewHolder holder, LeaderCard model, int position) {
                    holder.setImageLeader(R.id.item_img, model.fixImgUrl);

                }
            };
            intelligence_recycler.setAdapter(adapter);
        }
    }

    private void getDiscuss(){
        Map<String,String> mapKey = new HashMap<>();
            // Only the first page of two comments is requested as a preview; srv_type "5" is the
            // same type sent with TransMsg when writing a comment, and object_id ties the comments
            // to this leader.
            mapKey.put("pageNo", "1");
            mapKey.put("pageSize", "2");
            mapKey.put("srv_type", "5");
            mapKey.put("object_id", String.valueOf(id));

            AppHttpRequest.showLoadPost(LeaderDetailActivity.this, "https://api.example/front/comment/pageList", mapKey, false ,"",
                    new AppHttpRequest.OnAppHttpListener() {
                @Override
                public void onAppHttpState(boolean isState, String result) {
                    if(isState) {
                        if(JSONTool.isStatus(result)) {
                            setDiscusssData(result);
                        }else{
                            PromptManager.showToast(JSONTool.errorHint(result));
                            // Passing the failed result on lets setDiscusssData, which checks the
                            // status again, put the layout into its error state after the toast.
                            setDiscusssData(result);
                        }
                    } else {
                        // A transport failure goes straight to the error state without parsing
                        // anything.
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    }

                }
            });
    }


    private void setDiscusssData(String result){

        if(!JSONTool.isStatus(result)) {
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
            baseView.stateView();
        } else {
            List<Discuss> models = JSONTool.jsonDefaluTranClazzs(result, "list", Discuss.class);
            // The total comes from data.totalCount, so the header shows the full number of
            // comments even though only two rows are loaded.
            int totalCount = JSONTool.requestJSONfindNameCount(result, "data", "totalCount");
            if(!isRequestList(models)) {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                baseView.stateView();
            } else {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                baseView.stateView();
                // The count header is made visible only once at least one comment has arrived.
                discuss_count.setVisibility(View.VISIBLE);
                String totalCountStr = String.valueOf(totalCount);
                String formatStr = MessageFormat.format(QXApplication.getContext().getString(R.string.find_all_discuss_r), totalCountStr);
                SpannableString styledText = new SpannableString(formatStr);
                // The last countSize characters get the second style: the count plus two more
                // characters. For example totalCount 15 gives "15", countSize 4, and a
                // 12-character formatted text gives end 8, so characters 0–8 use style one and
                // 8–12 use style two.
                int countSize = (totalCountStr.length() + 2);
                int length = formatStr.length();
                int end = length - countSize;
                styledText.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_discuss_total_one), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_discuss_total_two), end, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                discuss_count.setText(styledText);

                // A new adapter is built on every successful load, so a reload after onRestart
                // replaces the rows instead of adding to them.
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

    @Event({R.id.back, R.id.write_discuss})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.write_discuss: {
                // Without a logged-in user the login screen opens instead, and the comment screen
                // is not started.
                if(!SharePrefUtil.isAppUserLogin()) {
                    TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                    break;
                }
                // Carries the leader id and the same srv_type "5" that getDiscuss uses to fetch
                // comments.
                TransformController.transformControllerModel(LeaderDetailActivity.this, CreateDiscussActivity.class, new TransMsg(id, "5"));
                break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the comments again on return to this screen, so a comment written in
        // CreateDiscussActivity appears in the preview.
        getDiscuss();
    }
}
