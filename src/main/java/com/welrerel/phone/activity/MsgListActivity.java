/*
 * Lists the user's message history and lets an entry be opened or deleted, or every entry be
 * marked read. A BaseViewStateLayout added to the linear container supplies the recycler view, and
 * through obtionData it starts the fetch. The fetch callback switches that layout to an error,
 * empty or success state and builds the adapter. A tap opens MsgDetailActivity with the tapped
 * AppMsg, and a long press confirms deletion through a bottom sheet. Both a successful delete and
 * a successful mark-all-read refetch the list. The inherited mapKeys is filled for each request
 * here and never cleared in this class.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppMsg;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.BottomSheetTool;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息列表
 */
@ContentView(R.layout.activity_msg_list)
public class MsgListActivity extends BaseActivity {

    /**
     * Container that receives the state layout.
     */
    @ViewInject(R.id.linear)
    LinearLayout linear;
    BaseViewStateLayout baseView;
    RecyclerView recycler;
    /**
     * Replaced with a new adapter on every successful fetch.
     */
    CommonAdapter adapter;

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The empty state uses the empty_msg text and empty_data image.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_msg, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);
                return sucessView;
            }

            // Starts the asynchronous fetch and returns null; the state is set later from the
            // request callback, not from this return value.
            @Override
            public Object obtionData() {
                getDataList();
                return null;
            }
        };
        // -1 is MATCH_PARENT, so the state layout fills the container both ways.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void getDataList() {
        // Called on first load and again after each successful delete or mark-all-read.
        AppHttpRequest.showLoadGet(this, "https://sports.example/front/message/getHistoryMesslist", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // A transport failure and a reply that JSONTool.isStatus rejects both end in the
                // error state; only an accepted reply is parsed.
                if (isState) {
                    if (!JSONTool.isStatus(result)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                        return;
                    }
                    // Entries come from the reply's "list" field; if isRequestList rejects the
                    // result, the empty state is shown instead of the recycler.
                    List<AppMsg> temps = JSONTool.jsonDefaluTranClazzs(result, "list", AppMsg.class);
                    if (!isRequestList(temps)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                        baseView.stateView();
                    } else {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                        baseView.stateView();
                        setData(temps);
                    }
                } else {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();

                }
            }
        });
    }


    /**
     * models is final because the click callbacks capture it; adapter positions index straight
     * into it.
     */
    private void setData(final List<AppMsg> models) {
        adapter = new CommonAdapter<AppMsg>(QXApplication.getContext(), R.layout.activity_msg_item, models) {
            @Override
            protected void convert(ViewHolder holder, AppMsg model, int position) {
                holder.setText(R.id.item_title, model.mess_cont);
                holder.setText(R.id.item_time, model.send_time);
                // is_read 0 selects the activity_msg_select image; any other value selects
                // activity_msg_normal.
                holder.setBackgroundRes(R.id.item_img, model.is_read == 0 ? R.mipmap.activity_msg_select : R.mipmap.activity_msg_normal);
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Object obj = models.get(position);
                // Hands over the tapped AppMsg, which MsgDetailActivity checks for in
                // initSucessView.
                TransformController.transformControllerModel(QXApplication.getContext(), MsgDetailActivity.class, obj);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Deletion happens only when the bottom sheet reports true; the position is the
                // one captured at long-press time.
                BottomSheetTool.showBottomSheet(MsgListActivity.this, linear, 44, new BottomSheetTool.OnShowBottomState() {
                    @Override
                    public void onShowState(boolean isState) {
                        if (isState) {
                            Object obj = models.get(position);
                            deleteMsg(obj);
                        }
                    }
                });
                // Returning true marks the long press as handled.
                return true;
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Ignores anything that is not an AppMsg. On an accepted reply it shows a toast and refetches
     * the whole list; on a rejected reply it shows the server's error text; on a transport failure
     * it does nothing.
     */
    private void deleteMsg(Object obj) {
        if (obj instanceof AppMsg) {
            AppMsg appMsg = (AppMsg) obj;
            mapKeys.put("type", "1");
            mapKeys.put("messId", String.valueOf(appMsg.mess_id));
            AppHttpRequest.showLoadPost(this, "https://sports.example/front/message/deleteMess", mapKeys, true, QXApplication.getContext().getString(R.string.begin_delete_title), new AppHttpRequest.OnAppHttpListener() {
                @Override
                public void onAppHttpState(boolean isState, String result) {
                    if (isState) {
                        if (JSONTool.isStatus(result)) {
                            PromptManager.showToast(R.string.show_delete_msg_sucess);
                            getDataList();
                        } else {
                            PromptManager.showToast(JSONTool.errorHint(result));
                        }
                    }
                }
            });
        }
    }

    @Event({R.id.back, R.id.all_aleart})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Type 0 marks every message read. An accepted reply refetches the list, a rejected
            // one shows the error text, and a transport failure stays silent.
            case R.id.all_aleart:
                mapKeys.put("type", "0");
                AppHttpRequest.showLoadPost(this, "https://sports.example/front/message/updateMessIsRead", mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                getDataList();
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });
                break;
        }
    }
}
