/*
 * Shows a paged list of Motion entries that can be filtered by a row of type tabs; tapping an
 * entry opens MotionDetailActivity with that entry. initSucessView wraps a pull-to-refresh
 * recycler in a BaseViewStateLayout, and initData builds the type tabs and starts the first
 * request. getDataList posts the page number, page size and selected type, then switches the
 * layout between error, empty and success states. setData either rebuilds the adapter or appends a
 * page to it. The fields selectType, page_no, totalpage, isForce, models and adapter are shared by
 * these methods and carry state between requests and callbacks.
 */
package com.welrerel.phone.activity.motion;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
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
import com.welrerel.phone.adapter.MyTypeAdapter;
import com.welrerel.phone.model.Motion;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 圈子列表界面
 */
@ContentView(R.layout.activity_motion_list)
public class MotionListActivity extends BaseActivity {

    /**
     * Container that receives the state layout in initSucessView; it is also the root passed to
     * x.view().inject afterwards.
     */
    @ViewInject(R.id.linear)
    LinearLayout linear;

    BaseViewStateLayout baseView;
    SpringView springview;
    RecyclerView recycler;

    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;

    /**
     * Span count for the GridLayoutManager of the type bar, so the two built-in types sit side by
     * side in one row.
     */
    int row = 3;// 标题栏列数
    /**
     * Currently selected tab; only its isSelect flag is true, and AppTool.getAppType turns it into
     * the "type" request parameter.
     */
    Type selectType;//选择的Type

    CommonAdapter adapter;//适配器
    /**
     * Same list instance the adapter was built with, so an addAll on it shows up after
     * notifyDataSetChanged.
     */
    List<Motion> models;
    /**
     * Set by pull-to-refresh and by a tab switch; it forces page 1 and makes setData rebuild the
     * adapter, and only setData clears it again.
     */
    boolean isForce = false;//是否强制刷新

    /**
     * One-based page that was last requested; getDataList updates it before each request.
     */
    int page_no;//判断是第几页
    /**
     * Page count reported by the last successful non-empty response; it limits load-more.
     */
    int totalpage;//最大页数

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The anonymous subclass supplies the content view; the string and image passed here are
        // used for the empty state.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_motion, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);
                // Refresh reloads page 1 with isForce set so the adapter is rebuilt, and load-more
                // asks for the next page.
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Load-more needs a non-empty list and a page left; for example page_no 2
                        // with totalpage 2 only shows a toast and stops the footer animation.
                        if (isRequestList(models) && page_no < totalpage) {
                            getDataList(true);
                        } else {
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
                // Returns no data, so loading is started from getTitleData and not from here.
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getTitleData();
    }

    /**
     * 设置标题栏类型
     */
    private void getTitleData() {
        // Two fixed tab entries are parsed from this literal, with no request involved.
        String in = "[{\"class_id\":1,\"type\":1,\"class_name\":\"所有圈子\"},{\"class_id\":2,\"type\":2,\"class_name\":\"我关注的圈子\"}]";

        final List<Type> types = JSONTool.jsonTransformClazzs(in, Type.class);
        // Runs only when isRequestList accepts the parsed list; the first entry becomes the
        // default selection and its data is requested right away.
        if (isRequestList(types)) {
            selectType = types.get(0);
            selectType.isSelect = true;
            getDataList(false);
            GridLayoutManager manager = new GridLayoutManager(QXApplication.getContext(), row, LinearLayoutManager.VERTICAL, false);
            title_recycler.setLayoutManager(manager);
            final MyTypeAdapter adapter = new MyTypeAdapter(QXApplication.getContext(), types);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Type temp = types.get(position);
                    // Compares references, so tapping the tab that is already selected does
                    // nothing.
                    if (selectType != temp) {
                        temp.isSelect = true;
                        selectType.isSelect = false;
                        selectType = temp;
                        adapter.notifyDataSetChanged();
                        // Shows the progress state while the list for the new type is fetched;
                        // isForce then makes the result replace the old list.
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_PROGRESS);
                        baseView.stateView();
                        isForce = true;
                        getDataList(false);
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

    @Event(R.id.back)
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 获取数据列表
     */
    private void getDataList(final boolean isPull) {
        // A pull moves to the next page and any other call goes back to page 1, while a forced
        // call always uses page 1; for example page_no 3 with isForce true is requested as page 1.
        if (isPull) {//上拉加载
            page_no++;
        } else {
            page_no = 1;
        }
        if (isForce) {
            page_no = 1;
        }
        Map<String, String> mapKeys = new HashMap<>();
        mapKeys.put("pageNo", String.valueOf(page_no));
        mapKeys.put("pageSize", "10");
        mapKeys.put("type", AppTool.getAppType(selectType));
        AppHttpRequest.showLoadPost(MotionListActivity.this, "https://sports.example/front/community/list", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // Ends the header or footer animation whatever the outcome.
                springview.onFinishFreshAndLoad();
                if (isState) {
                    if (!JSONTool.isStatus(result)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    } else {
                        List<Motion> temps = JSONTool.jsonDefaluTranClazzs(result, "list", Motion.class);
                        // Parsed as (empty and not a pull) or (forced and empty); an empty page
                        // from a plain pull is false here and goes to setData, which then appends
                        // nothing.
                        if ((!isRequestList(temps)) && (!isPull) || isForce && !isRequestList(temps)) {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {
                            // Read only on this path, so an empty or failed response leaves the
                            // previous page count in place.
                            totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull, temps);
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
     * 设置数据列表 或者刷新列表
     */
    private void setData(boolean isPull, List<Motion> temps) {
        // Builds a new adapter on the first non-empty page or after a forced reload; models then
        // becomes the same list object as temps.
        if ((adapter == null && isRequestList(temps)) || isForce) {
            isForce = false;
            models = temps;
            adapter = new CommonAdapter<Motion>(QXApplication.getContext(), R.layout.activity_motion_item, models) {
                @Override
                protected void convert(ViewHolder holder, Motion model, int position) {
                    holder.setText(R.id.item_title, model.title);
                    holder.setText(R.id.item_desc, model.commDesc);
                    holder.setTextReplace(R.id.item_num, R.string.follow_person_num_r, String.valueOf(model.attendCount));
                    holder.setImageLeader(R.id.itme_img, model.fixImgUrl);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Looks up the tapped entry in models, which is the list backing the adapter.
                    Motion model = models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(), MotionDetailActivity.class, model);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }

        // Appends only for a pull that did not just rebuild the adapter; right after a rebuild
        // models is temps, so the check stops the page from being added twice.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }

        // An empty first result leaves adapter null, which is why it is checked before refreshing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
