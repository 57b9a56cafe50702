/*
 * Shows paged results of a global search for the category id and search text received as a Type
 * from the search screen. An anonymous BaseViewStateLayout supplies the pull-to-refresh list, and
 * its obtionData starts the first load. getDataList requests one page of ten, picks the response
 * list that matches the category, and switches the layout between the error, empty and success
 * states. setData builds the adapter on the first non-empty page or after a refresh, and appends
 * later pages to models. page_no, totalpage and isForce carry the paging state between the refresh
 * and load-more callbacks and the response handler.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.AppFindEndAdapter;
import com.welrerel.phone.model.Activity;
import com.welrerel.phone.model.Match;
import com.welrerel.phone.model.Notice;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.model.Venue;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_find_end)
public class AppFindEndActivity extends BaseActivity {
    /**
     * Container that receives baseView at full size in initData.
     */
    @ViewInject(R.id.linear)
    LinearLayout linear;
    BaseViewStateLayout baseView;
    RecyclerView recycler;
    SpringView springview;
    /**
     * page_no is the last requested page, counted from 1. totalpage is read from each successful
     * non-empty response and caps load-more.
     */
    int id, page_no, totalpage;
    String title;
    /**
     * Set by pull-to-refresh. It forces page 1, lets an empty refresh show the empty state, and
     * makes setData rebuild the adapter; setData clears it again.
     */
    boolean isForce = false;
    AppFindEndAdapter adapter;
    /**
     * The list that item clicks index into. After the first page it is the list received from
     * JSONTool, and load-more pages are appended to it.
     */
    List models;

    @Override
    public void initViewHandler() {}

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Reads the category id and the search text. Without a Type, id stays 0 and title stays
        // null, so no category branch matches and the first page shows the empty state.
        Object object = getTransModels();
        if(object instanceof Type){
            Type model = (Type) object;
            id = model.id;
            title = model.title;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Anonymous subclass. obtionView builds the refreshable list, and obtionData starts page 1
        // and returns null because results arrive later through the HTTP callback.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_result, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                //设置布局方式
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // With isForce set, getDataList restarts at page 1 and setData replaces
                        // the adapter with the fresh page.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Example: with totalpage 3, a pull after page 2 loads page 3. After that
                        // page_no equals totalpage, so the next pull only shows the toast.
                        if(isRequestList(models) && page_no < totalpage){
                            getDataList(true);
                        }else {
                            PromptManager.showToast(R.string.more_no_datas);
                            // No request is sent on this path, so the footer animation has to be
                            // stopped here.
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
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    /**
     * 获取列表数据
     * @param isPull
     */
    private void getDataList(final boolean isPull){
        // A pull advances the page and a plain load restarts at 1. isForce overrides both.
        if(isPull){
            page_no++;
        }else{
            page_no = 1;
        }
        if(isForce) page_no = 1;

        Map<String,String> mapKeys = new HashMap<>();
        mapKeys.put("pageNo",String.valueOf(page_no));
        // Page size is fixed at ten. type carries the category id and content carries the search
        // text.
        mapKeys.put("pageSize","10");
        mapKeys.put("type",String.valueOf(id));
        mapKeys.put("content",title);
        AppHttpRequest.showLoadGet(
                this,
                "https://api.example/front/globalSearch",
                mapKeys,
                true,
                "",
                new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // Ends the header and footer animation for every outcome before the result
                        // is inspected.
                        springview.onFinishFreshAndLoad();

                        if(isState){
                            // A response that fails JSONTool.isStatus is handled like a network
                            // failure. A failed load-more steps page_no back so that the same page
                            // is asked for again on the next pull.
                            if(!JSONTool.isStatus(result)){
                                if(isPull) page_no--;
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                                baseView.stateView();
                            }else{
                                String listKey = "";
                                String listCount = "";
                                Class clazz=null;
                                // id is the search category from the previous screen: 1 matches, 2
                                // activities, 3 venues, 4 notices. Each has its own list key and
                                // page-count key in the response. Any other id leaves clazz null, so
                                // temps stays null.
                                if(1 == id){
                                    listKey = "matchList";
                                    listCount = "matchTotalPage";
                                    clazz = Match.class;
                                }else if(2 == id){
                                    listKey = "actList";
                                    listCount = "actTotalPage";
                                    clazz = Activity.class;
                                }else if(3 == id){
                                    listKey = "venueList";
                                    listCount = "venueTotalPage";
                                    clazz = Venue.class;
                                }else if(4 == id){
                                    listKey = "contentList";
                                    listCount = "contentTotalPage";
                                    clazz = Notice.class;
                                }
                                List temps = null;
                                if(clazz != null){
                                    temps = JSONTool.jsonDefaluTranClazzs(result, listKey, clazz);
                                }
                                // The empty state is shown only for an empty first page or an
                                // empty refresh. An empty load-more page falls through to success
                                // and keeps the rows already shown.
                                if((!isRequestList(temps) && !isPull) || (isForce && !isRequestList(temps))){
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                    baseView.stateView();
                                }else{
                                    // totalpage comes from the category's page-count field under data
                                    // and bounds load-more in onLoadmore.
                                    totalpage = JSONTool.requestJSONfindNameCount(result,"data",listCount);
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                    baseView.stateView();
                                    setData(isPull,temps);
                                }
                            }
                        }else{
                            if(isPull) page_no--;
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                            baseView.stateView();
                        }
                    }
                }
        );
    }

    private void setData(boolean isPull,List temps){
        // Creates the adapter on the first non-empty page or on any forced refresh, and models
        // becomes temps itself.
        if((adapter == null && isRequestList(temps)) || (isForce)){
            isForce = false;
            models = temps;

            adapter = new AppFindEndAdapter(QXApplication.getContext(),models);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The detail screen is chosen by the item's runtime class and receives the
                    // item itself. An item of any other class does nothing.
                    Object object = models.get(position);
                    Class clazz =null;
                    if(object instanceof Notice){
                        clazz = NoticeDetailActivity.class;
                    }else if(object instanceof Venue){
                        clazz = VenueDetailActivity.class;
                    }else if(object instanceof Match){
                        clazz = MatchDetailActivity.class;
                    }else if(object instanceof com.welrerel.phone.model.Activity){
                        clazz = ActDetailActivity.class;
                    }
                    if(clazz != null){
                        TransformController.transformControllerModel(QXApplication.getContext(), clazz,object);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            recycler.setAdapter(adapter);
        }
        // The models != temps check keeps a freshly adopted page from being appended to itself.
        // Otherwise a load-more page is added to the end of models.
        if(isPull && models != temps && isRequestList(models) && isRequestList(temps)){
            models.addAll(temps);
        }
        // Redraws the list whenever an adapter exists, including after an empty load-more page.
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Event({R.id.back})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
