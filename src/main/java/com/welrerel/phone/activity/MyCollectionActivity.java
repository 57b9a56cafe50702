/*
 * Shows the user's saved items grouped by category tabs, with one category's items listed at a
 * time. The categories come from a JSON string stored in shared preferences under "Authorization",
 * read from its "favouriteType" field. The first category is selected at start, and every tab
 * change sends a GET request for that category's items. The response drives a state layout that
 * shows the progress, empty, error or success view. In the success view, each row can open a
 * detail screen, and the screen is chosen by the category code selected at the moment of the tap.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.MyTypeAdapter;
import com.welrerel.phone.model.MyCollection;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppTool;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is bound through xUtils, and a category header recycler plus a container are injected
 * into it; the item list itself lives inside the state layout.
 */
@ContentView(R.layout.activity_my_collection_list)
public class MyCollectionActivity extends BaseActivity {

    /**
     * Wraps the item list and switches between progress, empty, error and success views; the
     * request callbacks below drive it.
     */
    BaseViewStateLayout baseView;

    RecyclerView recycler;

    List<MyCollection> models;

    @Override
    public void initViewHandler() {

    }

    @ViewInject(R.id.linear)
    LinearLayout linear;

    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;


    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Uses the empty-collection text and the empty-data image for the empty state; the item
        // list itself is only built when the layout asks for its success view.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_collection,
                R.mipmap.empty_data) {
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                // The recycler is assigned only here, so setData depends on this view having been
                // built before a response arrives.
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),
                        OrientationHelper.VERTICAL, false);
                recycler.setLayoutManager(manager);
                return sucessView;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Adds the state layout so that it fills the container below the category header.
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }


    /**
     * The currently selected category, read both by getDataList and by the item tap handler; its
     * isSelect flag is the one the header adapter draws as active.
     */
    Type selectType;

    private void getDataList() {
        // The shared request map is reused, so putting "type" again overwrites the previous
        // category before each request.
        mapKeys.put("type", AppTool.getAppTypeOrEmpty(selectType));
        AppHttpRequest.showLoadGet(this, "https://sports.api.example/front/favourite/getCollectList", mapKeys, true,
                "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // A result counts as success only if the transport succeeds, the JSON
                        // status passes and isRequestList accepts the parsed "list"; a status
                        // failure and a transport failure both end in the error view.
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                List<MyCollection> temps = JSONTool.jsonDefaluTranClazzs(result, "list", MyCollection.class);
                                if (isRequestList(temps)) {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                    baseView.stateView();
                                    setData(temps);
                                } else {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                    baseView.stateView();
                                }
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                                baseView.stateView();
                            }
                        } else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                            baseView.stateView();
                        }
                    }
                });
    }

    CommonAdapter adapter;

    /**
     * Builds a new adapter from each response and replaces the old one, so switching tabs never
     * mixes lists.
     */
    private void setData(final List<MyCollection> models) {
        adapter = new CommonAdapter<MyCollection>(QXApplication.getContext(), R.layout.activity_my_collection_item, models) {
            @Override
            protected void convert(ViewHolder holder, MyCollection model, int position) {
                holder.setText(R.id.item_title, setAttributeText(model.title));
                holder.setTextReplace(R.id.item_num, R.string.collection_num_r, String.valueOf(model.favNum));
                holder.setTextReplace(R.id.item_time, R.string.collection_time_r,
                        setAttributeText(model.favDate));
                holder.setImageMatch(R.id.itme_img, model.fixImgUrl);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads from the list passed to this call, captured by the closure, so positions
                // always index the data this adapter shows.
                Object obj = models.get(position);
                if (obj instanceof MyCollection) {
                    MyCollection model = (MyCollection) obj;
                    int auditStatus = model.auditStatus;
                    // Only items with auditStatus 2 can be opened; for any other value, the
                    // server-supplied msg is shown as a toast instead.
                    if (2 == auditStatus) {
                        Class clazz = null;
                        // The code is taken from selectType at tap time. Code "0" opens the venue
                        // detail, "1" the match detail and "2" the activity detail; any other code
                        // leaves clazz null, so the tap does nothing.
                        String status = AppTool.getAppTypeOrEmpty(selectType);
                        if ("0".equals(status)) {
                            clazz = VenueDetailActivity.class;
                        } else if ("1".equals(status)) {
                            clazz = MatchDetailActivity.class;
                        } else if ("2".equals(status)) {
                            clazz = ActDetailActivity.class;
                        }
                        if (clazz != null) {
                            TransformController.transformControllerModel(QXApplication.getContext(), clazz, model);
                        }
                    } else {
                        PromptManager.showToast(model.msg);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recycler.setAdapter(adapter);
    }

    @Event({R.id.back})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleData();
    }

    /**
     * If the stored string is rejected or no categories are found, no request is made and no tabs
     * are built.
     */
    private void setTitleData() {
        String authorization = SharePrefUtil.getString("Authorization", "");
        if (isRequestStr(authorization)) {
            final List<Type> types = JSONTool.requestJSONfindName(authorization, "favouriteType", Type.class);
            if (isRequestList(types)) {
                // The first category is marked selected and its items are requested before the tab
                // bar is set up.
                selectType = types.get(0);
                selectType.isSelect = true;
                getDataList();
                // The span count equals the number of categories, so all tabs sit in one row; for
                // example, three categories give three equal columns.
                GridLayoutManager manager = new GridLayoutManager(QXApplication.getContext(), types.size(), OrientationHelper.VERTICAL, false);
                title_recycler.setLayoutManager(manager);
                final MyTypeAdapter adapter = new MyTypeAdapter(QXApplication.getContext(), types);
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        Type temp = types.get(position);
                        // This is a reference comparison: tapping the tab that is already selected
                        // does nothing, so no duplicate request is sent.
                        if (selectType != temp) {
                            temp.isSelect = true;
                            selectType.isSelect = false;
                            selectType = temp;
                            // Redraws the tabs so that the old tab and the new tab both show their
                            // changed isSelect flags.
                            adapter.notifyDataSetChanged();
                            // The progress view stays up until the new request's callback sets
                            // another state.
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_PROGRESS);
                            baseView.stateView();
                            getDataList();
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                title_recycler.setAdapter(adapter);
            }
        }
    }


}
