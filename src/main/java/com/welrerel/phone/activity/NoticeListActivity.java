/*
 * Shows a paged list of Notice items filtered by a horizontal strip of category tabs. When
 * baseView asks for data, getTitleData loads the categories, preselects the first, builds the tab
 * strip and calls getDataList for page 1. getDataList posts the page number, a page size of 10 and
 * the selected category, then switches baseView to its success, empty or error view and passes the
 * items to setData. Refresh, load-more and tab switches share page_no, totalpage and isForce:
 * isForce sends the next request for page 1 and makes setData rebuild the adapter, after which
 * setData clears it.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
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
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.TypeAdapter;
import com.welrerel.phone.model.Notice;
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

@ContentView(R.layout.activity_notice_list)//资讯
public class NoticeListActivity extends BaseActivity {

    /**
     * Holds the list content and swaps it with progress, empty and error views; recycler and
     * springview are only assigned inside its obtionView, so they are null until baseView builds
     * that view.
     */
    BaseViewStateLayout baseView;

    RecyclerView recycler;
    SpringView springview;

    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;

    CommonAdapter adapter;
    List<Notice> models;

    /**
     * The 1-based page last requested; getDataList compares it against totalpage before loading
     * more.
     */
    int page_no;


    Type selectType;
    int selectPosition;
    @ViewInject(R.id.linear)
    LinearLayout linear;
    @Override
    public void initData(Bundle savedInstanceState) {
        baseView=new BaseViewStateLayout(QXApplication.getContext(),R.string.empty_notice,R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView=View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler,null);
                recycler=(RecyclerView)sucessView.findViewById(R.id.recycler);
                springview=(SpringView)sucessView.findViewById(R.id.springview);
                LinearLayoutManager manager=new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL,false);
                recycler.setLayoutManager(manager);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // Setting isForce before the request makes getDataList ask for page 1, and
                        // makes setData replace the list rather than append to it.
                        isForce=true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // More is loaded only when a list already exists and the last page
                        // requested is below totalpage. For example, page_no 3 with totalpage 3
                        // shows the no-more toast, and finishing the spring here stops the footer
                        // from spinning.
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
                // Returns null because the list arrives later through the callbacks of
                // getTitleData and getDataList.
                getTitleData();
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView,layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
    }

    @Override
    public void initViewHandler() {
    }

    int totalpage;

    /**
     * The page is computed from both flags: a load-more adds one (page 2 becomes 3), anything else
     * goes to 1, and a pending isForce resets to 1 even for a load-more.
     */
    private void getDataList(boolean isPull){
        if(isPull){
            page_no++;
        }else{
            page_no=1;
        }
        if(isForce){
            page_no=1;
        }
        Map<String,String> mapKeys=new HashMap<String, String>();
        mapKeys.put("pageNo",String.valueOf(page_no));
        mapKeys.put("pageSize","10");
        mapKeys.put("classId", AppTool.getAppType(selectType));
        AppHttpRequest.showLoadPost(this, "https://app-server.example/front/content/pageList", mapKeys,true,"", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // Stops the header and footer animation on every reply, including failures, before
                // the view state is chosen.
                springview.onFinishFreshAndLoad();
                if(isState){
                    if(JSONTool.isStatus(result)){
                        List<Notice> temps= JSONTool.jsonDefaluTranClazzs(result,"list",Notice.class);
                        // Decides success versus empty. Refresh or tab switch (isPull false,
                        // isForce true) with no items gives the empty view. Load-more (isPull
                        // true, isForce false) with no items still counts as success, and setData
                        // then appends nothing. The empty branch skips setData, so isForce stays
                        // set.
                        if((isRequestList(temps) || isPull) && (!isForce || isRequestList(temps))){
                            // totalpage is read from data.totalPage and only updated on a
                            // successful reply, so the load-more check uses the most recent page
                            // count.
                            totalpage= JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull,temps);
                        }else{
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        }
                    }else{
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    }
                }else{
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    /**
     * Set by refresh and by tab switches, and cleared only inside setData when the adapter is
     * rebuilt.
     */
    boolean isForce=false;

    private void  setData(boolean isPull,List<Notice> temps){
        // Reads as (adapter == null && temps non-empty) || isForce: the first non-empty page or
        // any forced reload builds a new adapter over temps, which becomes models.
        if (adapter == null && isRequestList(temps) || isForce) {
            isForce=false;
            models = temps;
            adapter = new CommonAdapter<Notice>(QXApplication.getContext(), R.layout.fragment_notice_item, models) {
                @Override
                protected void convert(ViewHolder holder, Notice model, int position) {
                    holder.setText(R.id.item_title,model.title);
                    holder.setText(R.id.item_time,model.pub_date);
                    holder.setImageNotice(R.id.itme_img,model.fixThumbImg);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Looks up the clicked notice in models by position and opens
                    // NoticeDetailActivity with it.
                    Notice model=models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(),NoticeDetailActivity.class,model);
                }
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }
        // Appends only on load-more. The models != temps test keeps a list that was just installed
        // as models from being added to itself.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }
        // Refreshes even when nothing was appended, so a rebuilt or unchanged list redraws.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getTitleData(){
        Map<String,String> mapKeys=new HashMap<String, String>();
        // The category list is requested under a fixed parentId; its reply becomes the tab strip.
        mapKeys.put("parentId","24");
        AppHttpRequest.showLoadPost(this, "https://app-server.example/front/content/conClass/list", mapKeys,false,"", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if(isState){
                    List<Type> types=JSONTool.jsonDefaluTranClazzs(result,"list",Type.class);
                    // With a failed request or an empty category list, no notice request is made.
                    if(CommonUtil.isRequestList(types)){
                        // The first category is selected by default and marked so TypeAdapter can
                        // highlight it.
                        selectType=types.get(0);
                        selectType.isSelect=true;
                        setTitleData(types);
                        getDataList(false);
                    }
                }
            }
        });
    }

    /**
     * The local adapter shadows the notice adapter field, and the types list is shared with the
     * click handler, which flips isSelect on its entries.
     */
    private void setTitleData(final List<Type> types){
        LinearLayoutManager manager=new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL,false);
        title_recycler.setLayoutManager(manager);
        final TypeAdapter adapter=new TypeAdapter(QXApplication.getContext(),types);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Type temp=types.get(position);
                // Tapping the current tab does nothing. Any other tab moves the highlight, shows
                // progress and forces a page-1 reload for the new category.
                if(selectType!=temp){
                    temp.isSelect=true;
                    selectType.isSelect=false;
                    selectType=temp;
                    selectPosition=position;
                    adapter.notifyDataSetChanged();
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_PROGRESS);
                    baseView.stateView();
                    isForce=true;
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

    /**
     * The city button closes this screen; the find button opens AppFindActivity with a Type built
     * from id 4 and the news string.
     */
    @Event({R.id.fragment_home_city,R.id.fragment_home_find})
    private void viewOnClick(View view){
        switch (view.getId()){
            case R.id.fragment_home_city:
                finish();
                break;
            case R.id.fragment_home_find:
                Type type=new Type(4,QXApplication.getContext().getString(R.string.news));
                TransformController.transformControllerModel(QXApplication.getContext(),AppFindActivity.class,type);
                break;
        }
    }

}
