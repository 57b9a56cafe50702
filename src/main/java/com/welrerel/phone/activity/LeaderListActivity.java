/*
 * Lists activity leaders page by page, with pull-to-refresh, load-more and a name search taken
 * from the find field. getDataList builds the page request, and its callback sets the
 * BaseViewStateLayout to error, empty or success and hands each page to setData, which either
 * builds a new adapter over that page or appends it to the current list. The isForce flag, set by
 * refresh and search, makes the next request start at page 1 and makes setData replace the list;
 * page_no and totalpage decide whether load-more may ask for another page. Tapping a row opens
 * LeaderDetailActivity with that Leader.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welrerel.phone.model.Leader;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 领队列表界面，支持按名称搜索
 */
@ContentView(R.layout.activity_club_list)
public class LeaderListActivity extends BaseActivity {

    @ViewInject(R.id.linear)
    LinearLayout linear;
    /**
     * Not injected: assigned in obtionView from the inflated base_spring_recycler layout, like
     * recycler below.
     */
    SpringView springview;
    RecyclerView recycler;

    @ViewInject(R.id.find)
    EditText find;

    BaseViewStateLayout baseView;
    CommonAdapter adapter;

    /**
     * Rows shown by the adapter; load-more pages are appended into this same list.
     */
    List<Leader> models;
    /**
     * Last requested page, counted from 1; totalpage is read from data.totalPage of the response
     * and caps load-more.
     */
    int page_no;
    int totalpage;

    @ViewInject(R.id.back)
    TextView back;

    /**
     * Set by refresh and search; it forces page 1 and a full list replacement, and setData clears
     * it once the new adapter is built.
     */
    boolean isForce = false;

    @Override
    public void initViewHandler() {
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {

        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_leader, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);

                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), RecyclerView.VERTICAL, false);
                recycler.setLayoutManager(manager);

                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh reloads from page 1 and rebuilds the adapter, keeping the
                        // current search text.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Load-more runs only while a list exists and the last page fetched is
                        // below totalpage; e.g. page_no 3 with totalpage 3 shows the no-more
                        // toast, and the spinner is closed here because no request will close it.
                        if (isRequestList(models) && page_no < totalpage) {
                            getDataList(true);
                        } else {
                            springview.onFinishFreshAndLoad();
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
                getDataList(false);
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);

        x.view().inject(linear);
        back.setText(R.string.match_act_lead);

    }

    private void getDataList(final boolean isPull) {
        //加载更多时page_no +1，否则为1
        page_no = (isPull == true) ? ++page_no : 1;
        // isForce overrides a load-more increment, so a forced request always asks for page 1.
        if (isForce) {
            page_no = 1;
        }
        mapKeys.put("pageNo", String.valueOf(page_no));
        mapKeys.put("pageSize", "10");
        // The search text is read on every request, so paging keeps the current filter; an empty
        // box removes user_name from mapKeys so an earlier filter is not sent again.
        String findStr = find.getText().toString().trim();
        if (isRequestStr(findStr)) {
            mapKeys.put("user_name", findStr);
        } else {
            mapKeys.remove("user_name");
        }

        AppHttpRequest.showLoadPost(LeaderListActivity.this, "https://api.example/front/actLeader/list", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String s) {
                // Both the refresh and the load-more indicators are stopped before any branch, so
                // they also close on errors.
                springview.onFinishFreshAndLoad();
                if (isState) {

                    if (!JSONTool.isStatus(s)) {
                        //服务器异常
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    } else {
                        List<Leader> temps = JSONTool.jsonDefaluTranClazzs(s, "list", Leader.class);
                        // An empty page counts as the empty state only on a first load or a forced
                        // reload; an empty load-more page falls through to success and leaves the
                        // current rows in place.
                        if (!isRequestList(temps) && !isPull || isForce && !isRequestList(temps)) {
                            //没有数据
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {
                            // totalpage is updated on every successful non-empty or load-more
                            // reply, so a new search resets the paging limit.
                            totalpage = JSONTool.requestJSONfindNameCount(s, "data", "totalPage");

                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();

                            //设置数据
                            setData(isPull, temps);
                        }
                    }
                } else {
                    //服务器异常
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setData(final boolean isPull, List<Leader> temps) {
        // A new adapter is built on the first non-empty page or on any forced reload; a forced
        // reload with an empty page never reaches this point, because the callback shows the empty
        // state instead.
        if ((adapter == null && isRequestList(temps)) || isForce) {
            isForce = false;
            // models becomes the fetched page itself, which the append check below uses to avoid
            // adding a page to itself.
            models = temps;
            adapter = new CommonAdapter<Leader>(QXApplication.getContext(), R.layout.activity_leader_item, models) {
                @Override
                protected void convert(ViewHolder holder, Leader model, int position) {
                    holder.setText(R.id.item_title, model.title);
                    holder.setText(R.id.item_city, model.gradeName);

                    holder.setTextReplace(R.id.item_person_num, R.string.experience_r, String.valueOf(model.ledExpName));
                    holder.setTextReplace(R.id.item_motion, R.string.expert_motion_r, String.valueOf(model.adeptSport));
                    holder.setTextReplace(R.id.item_num, R.string.club_num_r, String.valueOf(model.actCount));
                    holder.setTextReplace(R.id.item_discount, R.string.club_discuss_num_r, String.valueOf(model.commCount));

                    holder.setImageLeader(R.id.item_img, model.fixImgUrl);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // position indexes models, the list the adapter was built with, and the Leader
                    // is passed on to the detail screen as its transfer model.
                    Object obj = models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(), LeaderDetailActivity.class, obj);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }

        // Appends only on load-more when an adapter already existed (models != temps) and both
        // lists pass isRequestList; e.g. 10 rows plus a 10-row page 2 give 20 rows.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }
        //数据变化后刷新列表
        if (adapter != null) {
            // Runs after both a rebuild and an append, so the recycler shows the current contents
            // of models.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        find.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isKey = false;
                // The keyboard's search action starts the same search as the find_end button, and
                // returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFindEnd();
                    return true;
                }
                return isKey;
            }
        });
    }

    @Event(value = {R.id.back, R.id.find_end})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.find_end: {
                getFindEnd();
                break;
            }
        }
    }

    private void getFindEnd() {
        closeKeyboard();
        //搜索时从第一页重新加载
        isForce = true;
        getDataList(false);
    }
}
