/*
 * Shows a paged list of invitations, each with an invited mobile number and an invite date,
 * fetched from a remote endpoint inside a state layout that switches between success, empty and
 * error views. The state layout builds a pull-to-refresh recycler and starts the first page load.
 * Refresh restarts at page 1 in forced mode, and load-more advances the page while pages remain.
 * Each response sets the view state and the total page count, then hands items to setData, which
 * either builds a new adapter or appends to the shared models list.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.UserInviation;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_user_invati_list)
public class UserInviatListActivity extends BaseActivity {

    @ViewInject(R.id.linear) LinearLayout linear;
    /**时间类型*/
    @ViewInject(R.id.time_type) TextView time_type;
    /**手机类型*/
    @ViewInject(R.id.phone_type) TextView phone_type;
    BaseViewStateLayout baseView;
    RecyclerView recycler;
    CommonAdapter adapter;
    List<UserInviation> models;
    SpringView springview;

    /**
     * Page last requested, 1-based; changed before each request is sent, not after it succeeds.
     */
    int page_no;
    /**
     * Taken from data.totalPage of the last response that reached the success branch; load-more is
     * allowed only while page_no is below it.
     */
    int totalpage;
    /**是否强制刷新*/
    boolean isForce = false;

    @Override
    public void initViewHandler() {}

    @Override
    public void initData(Bundle savedInstanceState) {

        // obtionView builds the refreshable recycler, and obtionData only starts the first-page
        // request; the response is applied later in the getDataList callback.
        baseView = new BaseViewStateLayout(QXApplication.getContext(),R.string.empty_invite,R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler,null);
                recycler = sucessView.findViewById(R.id.recycler);
                springview = sucessView.findViewById(R.id.springview);

                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext()
                        , LinearLayoutManager.VERTICAL,false);
                recycler.setLayoutManager(manager);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // isForce makes getDataList request page 1 and makes setData rebuild the
                        // adapter around the fresh list instead of appending to it.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // With page_no 2 of totalpage 3 the next page is requested; at 3 of 3 no
                        // request goes out, so the footer must be closed here, because only the
                        // request callback would otherwise close it.
                        if (isRequestList(models) && page_no < totalpage){
                            getDataList(true);
                        }else {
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
                getDataList(false);
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView,layoutParams);
        x.view().inject(linear);
    }

    /**
     * 获取数据
     * @param isPull
     */
    private void getDataList(final boolean isPull) {
        // After pages 1 and 2, load-more sets page_no to 3 and refresh sets it back to 1; a
        // pending forced refresh overrides a pull back to 1.
        if (isPull){
            page_no++;
        }else {
            page_no = 1;
        }
        if (isForce){
            page_no = 1;
        }
        Map<String,String> mapKeys = new HashMap<>();
        mapKeys.put("pageNo",String.valueOf(page_no));
        mapKeys.put("pageSize","10");
        String url = "https://sports.example/front/invite/myInvite";
        AppHttpRequest.showLoadGet(UserInviatListActivity.this, url, mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // Header and footer animations stop on every outcome, including network failure.
                springview.onFinishFreshAndLoad();
                if (isState){
                    if (!JSONTool.isStatus(result)){
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    }else {
                        List<UserInviation> temps = JSONTool.jsonDefaluTranClazzs(result,"list",UserInviation.class);
                        // Success is chosen for a non-pull load only when isRequestList accepts
                        // the new page. A pull goes to success whatever the page holds, keeping
                        // the shown list, unless isForce is set, which again requires
                        // isRequestList. The else branch shows the empty state and hides both
                        // column headers.
                        if ((isRequestList(temps) || isPull) && (!isForce || isRequestList(temps))){
                            time_type.setVisibility(View.VISIBLE);
                            phone_type.setVisibility(View.VISIBLE);

                            totalpage = JSONTool.requestJSONfindNameCount(result,"data","totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull,temps);
                        }else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                            time_type.setVisibility(View.GONE);
                            phone_type.setVisibility(View.GONE);
                        }
                    }
                }else {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setData(boolean isPull, List<UserInviation> temps) {
        // && binds tighter than ||, so the adapter is built on the first accepted page or on any
        // forced refresh; clearing isForce here ends forced mode.
        if (adapter == null && isRequestList(temps) || isForce){
            isForce = false;
            models = temps;
            adapter = new CommonAdapter<UserInviation>(QXApplication.getContext(),R.layout.activity_user_inviation_item,models) {
                @Override
                protected void convert(ViewHolder holder, UserInviation model, int position) {
                    holder.setText(R.id.item_phone,model.invited_mobile);
                    holder.setText(R.id.item_time,model.invite_date);
                }
            };
            recycler.setAdapter(adapter);
        }
        // models != temps stops a list that was just assigned above from being appended to itself;
        // e.g. a second page of 10 added to the first 10 gives 20 rows.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)){
            models.addAll(temps);
        }
        // One notify covers both the rebuilt adapter and an appended list.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {}

    /**-------------------------------- VirewOnClick --------------------------------------*/
    @Event(value = {R.id.back})
    private void viewOnClick(View view){
        // Only the back control is handled, and it closes this screen.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
