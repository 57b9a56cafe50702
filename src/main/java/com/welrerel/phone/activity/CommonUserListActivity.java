/*
 * Lists the user's saved common contacts, lets them be added, edited or deleted, and in a picking
 * mode hands a tapped contact on through EventBus. initSucessView reads the launch bundle to
 * choose that mode and sets up a state layout holding a plain recycler. Loading is started by
 * initData and repeated by onRestart and after each delete, each time through getDataList.
 * getDataList posts the shared mapKeys and either shows the error or empty state or calls setData,
 * which builds a new adapter for the whole list on every load and binds its tap, long-press and
 * edit handlers to that list.
 */
package com.welrerel.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.welrerel.phone.model.table.CommonUser;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.BottomSheetTool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 常用联系人列表
 */
@ContentView(R.layout.activity_user_list)
public class CommonUserListActivity extends BaseActivity{

    @ViewInject(R.id.linear)
    LinearLayout linear;

    List<CommonUser> models;
    CommonAdapter adapter;
    RecyclerView recycler;
    BaseViewStateLayout baseView;
    /**
     * True only when the launch bundle's bundle_key equals "app_match_add_common"; it turns a row
     * tap into a selection that closes this screen.
     */
    boolean isAdapterClick;
    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Each lookup is null-checked, so a launch without the bundle leaves picking mode off.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("intent_key");
            if (bundle != null) {
                String bundleValue = bundle.getString("bundle_key");
                if (isRequestStr(bundleValue)) {
                    if ("app_match_add_common".equals(bundleValue)) {
                        isAdapterClick = true;
                    }
                }
            }
        }

        baseView = new BaseViewStateLayout(QXApplication.getContext(),
                R.string.empty_common_user,R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler,null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);

                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),
                        LinearLayoutManager.VERTICAL,false);
                recycler.setLayoutManager(manager);

                return sucessView;
            }

            @Override
            public Object obtionData() {
                // No load starts here; the list is requested from initData and again from
                // onRestart.
                return null;
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView,layoutParams);
        x.view().inject(linear);
    }

    /**
     * Fetches the whole list in one request, with no paging; an error status or failed request
     * shows the error state, and a list failing isRequestList shows the empty state.
     */
    private void getDataList() {
        AppHttpRequest.showLoadPost(this,"https://api.example/front/matchPersonal/commonUserList",
                mapKeys,true,"", (results, result) -> {
                    if(results){
                        if (!JSONTool.isStatus(result)) {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                            baseView.stateView();
                        } else {
                            // This local list shadows the models field; the parsed list reaches
                            // setData as its parameter, and the handlers there read that
                            // parameter.
                            List<CommonUser> models = JSONTool.jsonDefaluTranClazzs(result,
                                    "list", CommonUser.class);

                            if(isRequestList(models)) {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                baseView.stateView();
                                setData(models);
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }
                        }
                    } else {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    }
                });
    }

    /**
     * A new adapter replaces any earlier one on every load, so the row handlers index the list
     * passed in here, not an older one.
     */
    private void setData(List<CommonUser> models) {
        adapter = new CommonAdapter<CommonUser>(QXApplication.getContext(),
                R.layout.activity_common_user_item,models) {
            @Override
            protected void convert(ViewHolder holder, CommonUser model, int position) {
                holder.setText(R.id.item_name,model.user_name);
                // setAttributeText is applied to each part, then the type name and number are
                // joined by a full-width colon, e.g. "ID" and "123" give "ID：123".
                String card = new StringBuffer(setAttributeText(model.idTypeName))
                        .append("：").append(setAttributeText(model.id_code)).toString();
                holder.setText(R.id.item_card,card);

                holder.setTextReplace(R.id.item_moblie,
                        R.string.mobile_r,setAttributeText(model.mobile));
                holder.setTextReplace(R.id.item_data,
                        R.string.brith_date_r,setAttributeText(model.birth_day));

                // The oneself marker is shown only when oneself equals 0.
                holder.setVisible(R.id.item_oneself,model.oneself == 0);

                // The edit button opens AddCommonUserActivity with this row's contact; when this
                // screen restarts afterwards, onRestart reloads the list.
                holder.setOnClickListener(R.id.item_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransformController.
                                transformControllerModel(QXApplication.getContext(),
                                        AddCommonUserActivity.class,model);
                    }
                });
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // In picking mode the screen finishes and then posts the contact's toString() as a
                // MessageEvent to EventBus subscribers; outside picking mode a tap does nothing.
                if (isAdapterClick) {
                    CommonUser model = models.get(position);
                    finish();
                    EventBus.getDefault().post(new MessageEvent(model.toString()));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The delete runs only when the bottom sheet's callback reports isState as true.
                BottomSheetTool.showBottomSheet(CommonUserListActivity.this,linear,
                        44, new BottomSheetTool.OnShowBottomState() {
                            @Override
                            public void onShowState(boolean isState) {
                                if (isState) {
                                    Object value = models.get(position);
                                    if ( (value != null) && (value instanceof CommonUser)) {
                                        CommonUser item = (CommonUser) value;
                                        // mapKeys is the shared request map, so common_user_id
                                        // stays in it and is also sent with later requests,
                                        // including the reload below.
                                        mapKeys.put("common_user_id",String.valueOf(item.common_user_id));
                                        AppHttpRequest.showLoadPost(CommonUserListActivity.this,
                                                "https://api.example/front/matchPersonal/deleteCommonUser",mapKeys,true,
                                                QXApplication.getContext().getResources().
                                                        getString(R.string.begin_delete_title), (results, result) -> {
                                                    // A failed request shows nothing, a rejected delete
                                                    // shows the server's hint, and a successful one
                                                    // switches to the progress state and refetches the
                                                    // whole list.
                                                    if(results){
                                                        if (JSONTool.isStatus(result)) {
                                                            PromptManager.showToast(R.string.delete_sucess);
                                                            baseView.setThreadOrState(BaseViewStateLayout.
                                                                    BaseViewState.STATE_PROGRESS);
                                                            baseView.stateView();
                                                            getDataList();
                                                        } else {
                                                            PromptManager.showToast(JSONTool.errorHint(result));
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                        });
                // Returning true reports the long press as handled.
                return true;
            }
        });

        recycler.setAdapter(adapter);
    }
    /**
     * Refetches whenever this screen comes back after being stopped, such as after adding or
     * editing a contact, so the list shows those changes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getDataList();
    }
    @Event(value = {R.id.back,R.id.add})
    private void viewOnClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            // Opens AddCommonUserActivity with no contact passed; the onRestart reload then shows
            // the added contact.
            case R.id.add:
                TransformController.transformController(QXApplication.getContext(),
                        AddCommonUserActivity.class);
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // First load of the list, since the state layout's data hook requests nothing.
        getDataList();
    }

}
