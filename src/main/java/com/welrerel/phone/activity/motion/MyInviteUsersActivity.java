/*
 * Lists the users signed up for a single invite, whose id is read from the Invite passed in. The
 * state layout's data callback posts one request for page 1 with a page size of 1000, so there is
 * no paging. The response sets the error, empty or success state, and on success setRegisData
 * attaches a new layout manager and adapter.
 */
package com.welrerel.phone.activity.motion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.motion.Invite;
import com.welrerel.phone.model.motion.SignUser;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 报名<br>
 */
@ContentView(R.layout.activity_my_invite_users)
public class MyInviteUsersActivity extends BaseActivity {

    @ViewInject(R.id.linear)
    LinearLayout linear;
    BaseViewStateLayout baseView;
    RecyclerView recycler;

    /**
     * Stays 0 when the screen is opened without an Invite.
     */
    int invite_id;

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = getTransModels();
        if (obj instanceof Invite) {
            Invite model = (Invite) obj;
            invite_id = model.id;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the constructor without custom empty text or image, unlike the invite list.
        baseView = new BaseViewStateLayout(QXApplication.getContext()) {

            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                return sucessView;
            }

            @Override
            public Object obtionData() {
                getInitNetwork();
                return DELFAUTSTATE;
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);

    }

    private void getInitNetwork() {
        // A single large page stands in for paging: only the first 1000 sign-ups can be shown.
        mapKeys.put("pageNo", "1");
        mapKeys.put("pageSize", "1000");
        mapKeys.put("invite_id", String.valueOf(invite_id));
        AppHttpRequest.showLoadPost(this, "https://sports.example/front/communityPersonal/getMyPubInviteUserList", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (!JSONTool.isStatus(result)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    } else {
                        List<SignUser> signusers = JSONTool.jsonDefaluTranClazzs(result, "list", SignUser.class);
                        // The empty state is used whenever isRequestList rejects the parsed list.
                        if (!isRequestList(signusers)) {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setRegisData(signusers);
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
     * Every call creates a new layout manager and adapter, replacing any earlier ones on recycler.
     * recycler is set by obtionView, which supplies the success view.
     */
    private void setRegisData(List<SignUser> models) {

        LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
        layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutVerManager);

        CommonAdapter<SignUser> adapter = new CommonAdapter<SignUser>(QXApplication.getContext(),
                R.layout.activity_invite_user_item, models) {
            @Override
            protected void convert(ViewHolder holder, SignUser model, int position) {
                // The item_name view holds the title and user_name holds the sign-up date.
                holder.setText(R.id.item_name, model.title);
                holder.setText(R.id.user_name, model.signDate);
                // sex 0 gets the men icon, and any other value gets the woman icon.
                holder.setTextDrawableRight(R.id.item_name, model.sex == 0 ? R.mipmap.men_icon : R.mipmap.woman_icon);
                holder.setImageHeadCircle(R.id.img, model.fixImgUrl);
            }
        };
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the screen when the back view in the layout is tapped.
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
