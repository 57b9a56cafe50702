/*
 * Shows a paged, pull-to-refresh list of notices, filtered by a category chosen from a horizontal
 * tab strip. Loading starts in the state layout's data hook. That hook fetches the categories,
 * selects the first one, builds the tabs and then requests page 1 of that category's notices.
 * getDataList posts each page request and routes the reply to a success, empty or error state.
 * setData then either rebuilds the adapter or appends the page to the shared models list. The
 * isForce flag, set by pull-to-refresh and tab changes, makes the next request restart at page 1
 * and replace the list instead of appending.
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

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_conduct_list)
public class ConductListActivity extends BaseActivity
{
    @ViewInject(R.id.linear)
    LinearLayout linear;

    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;

    BaseViewStateLayout baseView;
    RecyclerView recycler;
    SpringView springview;

    CommonAdapter adapter;
    List<Notice> models;

    /**
     * Set before a reload that must restart at page 1 and replace the list. It is cleared only in
     * setData once a forced reload returns items, so it stays set after an empty forced reply.
     */
    boolean isForce = false;
    /**
     * Last totalPage reported by the server, compared with page_no to decide whether load-more may
     * fetch another page.
     */
    int totalpage;
    int page_no;

    /**
     * The highlighted category. It is sent as classId, and a tab click compares it by reference.
     */
    Type selectType;
    int selectPosition;

    @Override
    public void initViewHandler()
    {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState)
    {

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        baseView = new BaseViewStateLayout(QXApplication.getContext(),R.string.empty_conduct,R.mipmap.empty_data) {
            @Override
            public View obtionView()
            {
                // recycler and springview are assigned only here, and the request callbacks later
                // use both, so this view must be built before any reply arrives.
                View sucessView = View.inflate(QXApplication.getContext(),R.layout.base_spring_recycler,null);

                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView)sucessView.findViewById(R.id.springview);

                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);

                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh()
                    {
                        // A pull-down refresh forces page 1 and a full list replacement rather
                        // than an append.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore()
                    {
                        // Load more only when a first page exists and pages remain. For example,
                        // page_no 2 of totalpage 3 fetches page 3, while page_no 3 of 3 shows the
                        // no-more toast and ends the footer animation itself, since no request
                        // will end it.
                        if (isRequestList(models) && page_no < totalpage)
                        {
                            getDataList(true);
                        }
                        else
                        {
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
            public Object obtionData()
            {
                // The categories reply starts the first list request, so this hook returns no
                // data.
                getTitleData();

                return null;
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView,layoutParams);
        x.view().inject(linear);
    }

    /**
     * With isPull, a page_no of 2 becomes 3; otherwise it resets to 1. A pending isForce overrides
     * either case to 1.
     */
    private void getDataList(final boolean isPull)
    {
        if (isPull)
        {
            page_no++;
        }
        else
        {
            page_no = 1;
        }

        if (isForce)
        {
            page_no = 1;
        }

        // getTitleData also writes into the inherited mapKeys, so each call here sets the current
        // page and category on those same keys.
        mapKeys.put("pageNo",String.valueOf(page_no));
        mapKeys.put("pageSize","10");
        mapKeys.put("classId", AppTool.getAppType(selectType));

        String url = "https://sports.longpay.example/front/content/pageList";
        AppHttpRequest.showLoadPost(this,url,mapKeys,true,"",new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result)
            {
                // Ends the refresh or load-more animation before branching, so it stops on
                // success, empty and error alike.
                springview.onFinishFreshAndLoad();

                if (isState)
                {
                    if (JSONTool.isStatus(result))
                    {
                        List<Notice> temps = JSONTool.jsonDefaluTranClazzs(result, "list", Notice.class);

                        // An empty reply still counts on a load-more, so an exhausted later page
                        // keeps the shown list instead of switching to the empty view.
                        if (isRequestList(temps) || isPull)
                        {
                            // A forced reload that returns nothing shows the empty view. Because
                            // setData is skipped, isForce stays set and the next request also
                            // restarts at page 1.
                            if (isForce == false || (isForce && isRequestList(temps)))
                            {
                                // totalpage is updated only on replies that reach setData.
                                totalpage = JSONTool.requestJSONfindNameCount(result,"data","totalPage");

                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                baseView.stateView();

                                setData(isPull,temps);
                            }
                            else
                            {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                            }

                        }
                        else
                        {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        }

                    }
                    else
                    {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    }
                }
                else
                {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setData(boolean isPull,List<Notice> temps)
    {
        // A new adapter is built for the first non-empty page or for any forced reload. After this
        // branch models is the same list as temps, so the append below is skipped for that page.
        if ((adapter == null && isRequestList(temps)) || isForce)
        {
            isForce = false;

            models = temps;
            adapter = new CommonAdapter<Notice>(QXApplication.getContext(), R.layout.fragment_notice_item, models) {
                @Override
                protected void convert(ViewHolder holder, Notice model, int position)
                {
                    holder.setText(R.id.item_title, model.title);
                    holder.setText(R.id.item_time, model.pub_date);
                    holder.setImageNotice(R.id.itme_img, model.fixThumbImg);
                }
            };

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
                {
                    // The clicked notice is handed whole to the detail screen.
                    Object obj = models.get(position);

                    TransformController.transformControllerModel(QXApplication.getContext(),NoticeDetailActivity.class,obj);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            recycler.setAdapter(adapter);
        }

        // Appends only on load-more, when a list already exists and the new page has items. For
        // example, 10 rows plus a 10-row page 2 gives 20 rows in the adapter's list.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps))
        {
            models.addAll(temps);
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the category list. Only a non-empty reply selects a category, builds the tabs and
     * loads notices; otherwise no list request is made.
     */
    private void getTitleData()
    {
        mapKeys.put("parentId","24");

        String url = "https://sports.longpay.example/front/content/conClass/list";
        AppHttpRequest.showLoadPost(this,url,mapKeys,false,"",new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result)
            {
                if (isState)
                {
                    List<Type> types = JSONTool.jsonDefaluTranClazzs(result,"list",Type.class);

                    if (CommonUtil.isRequestList(types))
                    {
                        // The first category starts selected. Its isSelect flag is set on the same
                        // object the tab adapter receives.
                        selectType = types.get(0);
                        selectType.isSelect = true;

                        setTitleData(types);

                        getDataList(false);
                    }
                }
            }
        });
    }

    /**
     * The tab adapter shares the Type objects with this method, so flipping isSelect on them and
     * notifying the adapter moves the highlight.
     */
    private void setTitleData(final List<Type> types)
    {
        LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),LinearLayoutManager.HORIZONTAL,false);
        title_recycler.setLayoutManager(manager);

        final TypeAdapter adapter = new TypeAdapter(QXApplication.getContext(),types);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                Type temp = types.get(position);

                // Tapping the already selected tab does nothing. A different tab moves the flag,
                // shows the progress state and forces page 1 for the new classId.
                if (selectType != temp)
                {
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
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                return false;
            }
        });

        title_recycler.setAdapter(adapter);
    }

    /**
     * Back closes the screen; the find control opens AppFindActivity with a Type built from 4 and
     * the news string.
     */
    @Event(value = {R.id.fragment_home_city,R.id.fragment_home_find})
    private void viewOnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fragment_home_city:
                finish();
                break;

            case R.id.fragment_home_find:
                TransformController.transformControllerModel(QXApplication.getContext(),AppFindActivity.class,new Type(4,QXApplication.getContext().getString(R.string.news)));
                break;
        }
    }
}
