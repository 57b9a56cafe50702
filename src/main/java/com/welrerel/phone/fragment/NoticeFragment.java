/*
 * Shows a paged, pull-to-refresh list of notices, filtered by a horizontal row of category tabs.
 * Each time the fragment becomes visible, getTitleData fetches the categories, selects the first
 * one, builds the tab row and forces a reload of page one through getDataList. getDataList posts
 * the page number, a page size of 10 and the selected category. Its callback then switches the
 * state layout between error, empty and success and passes the items to setData, which either
 * builds a fresh adapter or appends to the current list. These callbacks share isForce, page_no
 * and totalpage, and those fields decide whether a response replaces the list or extends it.
 */
package com.welrerel.phone.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseFragment;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppFindActivity;
import com.welrerel.phone.activity.NoticeDetailActivity;
import com.welrerel.phone.adapter.TypeAdapter;
import com.welrerel.phone.model.Notice;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NoticeFragment extends BaseFragment {
    boolean isVisible = false;

    @ViewInject(R.id.linear)
    LinearLayout linear;
    BaseViewStateLayout baseView;
    RecyclerView recycler;
    SpringView springview;
    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;

    Type selectType;
    int selectPosition;

    List<Notice> models;
    CommonAdapter adapter;
    /**
     * Set before any reload that must replace the list; getDataList then resets page_no to 1, and
     * setData rebuilds the adapter and clears the flag again.
     */
    boolean isForce = false;
    /**
     * Page count taken from data.totalPage of the last response that reached the success branch;
     * load-more only proceeds while page_no is below it.
     */
    int totalpage;
    /**
     * Last page requested, starting at 1 and raised by one per load-more: with totalpage 3, a
     * load-more from page 2 asks for page 3, and the next load-more only shows the no-more toast.
     */
    int page_no;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(QXApplication.getContext(), R.layout.fragment_notice, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // obtionView supplies the success view, and recycler and springview are assigned there
        // rather than in initView, so the request callbacks rely on that view having been built.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_notice,R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull-down refresh always goes back to page one and replaces the list
                        // instead of appending to it.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Load-more only asks for the next page when a list is already held and
                        // pages remain; otherwise it just tells the user there is nothing more.
                        if (isRequestList(models) && page_no < totalpage) {
                            getDataList(true);
                        } else {
                            PromptManager.showToast(R.string.more_no_datas);
                        }
                    }
                });

                springview.setHeader(new DefaultHeader(QXApplication.getContext()));
                springview.setFooter(new DefaultFooter(QXApplication.getContext()));
                return sucessView;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers work, and the categories are fetched again on every such
        // call, which in turn forces a reload of the first page.
        if (isVisibleToUser) {
            isVisible = true;
            getTitleData();
        }
    }

    private void getDataList(final boolean isPull) {
        // isPull separates load-more (next page) from a refresh (page one); isForce overrides both
        // and pins the request to page one.
        if (isPull) {
            page_no += 1;
        } else {
            page_no = 1;
        }
        if (isForce) {
            page_no = 1;
        }
        Map<String, String> mapKeys = new HashMap<>();
        mapKeys.put("pageNo", String.valueOf(page_no));
        mapKeys.put("pageSize", "10");
        mapKeys.put("classId", AppTool.getAppType(selectType));
        AppHttpRequest.showLoadPost(ct, "https://sports.app.example/front/content/pageList", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // The refresh header and load-more footer are closed whatever the outcome,
                // including a failed request.
                springview.onFinishFreshAndLoad();
                if (isState) {
                    if (!JSONTool.isStatus(result)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    } else {
                        List<Notice> temps = JSONTool.jsonDefaluTranClazzs(result, "list", Notice.class);
                        // An empty result shows the empty state only for a first-page load or a
                        // forced reload; an empty load-more page falls through to success, so the
                        // items already shown stay visible.
                        if ((!isRequestList(temps) && !isPull) || (isForce && !isRequestList(temps))) {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {
                            // totalpage is refreshed from each response that reaches this branch,
                            // before the items are applied.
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

    private void setData(boolean isPull, List<Notice> temps) {
        // A new adapter, backed by the response list itself, is made on the first usable result or
        // whenever a reload was forced; clearing isForce here lets the next load-more append
        // instead of replacing.
        if ((null == adapter && isRequestList(temps)) || isForce) {
            isForce = false;
            models = temps;
            adapter = new CommonAdapter<Notice>(QXApplication.getContext(), R.layout.fragment_notice_item, models) {

                @Override
                protected void convert(ViewHolder holder, Notice model, final int position) {
                    holder.setText(R.id.item_title, model.title);
                    holder.setText(R.id.item_time, model.pub_date);
                    holder.setImageNotice(R.id.itme_img, model.fixThumbImg);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // models is the adapter's backing list, so the clicked position picks the same
                    // item that was shown in that row.
                    Object obj = models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(), NoticeDetailActivity.class, obj);

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }
        // Appends a load-more page; the identity check skips the case where the adapter was just
        // built on temps, which would otherwise add the list to itself.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }
        // adapter is still null when no usable result has arrived yet, so there is nothing to
        // refresh.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getTitleData() {
        // The category request reuses fMapKeys with a fixed parentId of 16.
        fMapKeys.put("parentId", "16");
        AppHttpRequest.showLoadPost(getActivity(), "https://sports.app.example/front/content/conClass/list", fMapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    List<Type> types = JSONTool.jsonDefaluTranClazzs(result, "list", Type.class);
                    // When no categories come back, nothing is selected and no notice request is
                    // made.
                    if (CommonUtil.isRequestList(types)) {
                        selectType = types.get(0);
                        selectType.isSelect = true;
                        setTitleData(types);
                        isForce = true;
                        getDataList(false);
                    }
                }
            }
        });
    }

    private void setTitleData(final List<Type> types) {
        LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        title_recycler.setLayoutManager(manager);
        final TypeAdapter adapter = new TypeAdapter(QXApplication.getContext(), types);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Type temp = types.get(position);
                // Tapping the tab already selected does nothing; tapping another moves the
                // isSelect flag to it, shows the progress state and forces page one of the new
                // category.
                if (selectType != temp) {
                    temp.isSelect = true;
                    selectType.isSelect = false;
                    selectType = temp;
                    selectPosition = position;
                    adapter.notifyDataSetChanged();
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

    @Event(value = {R.id.fragment_home_find})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_home_find:
                // The search button opens the find screen with a type of 4 and the news label.
                TransformController.transformControllerModel(QXApplication.getContext(), AppFindActivity.class, new Type(4, QXApplication.getContext().getString(R.string.news)));
                break;
        }
    }
}
