/*
 * Shows a paged, pull-to-refresh list of comments for one object, identified by the id and service
 * type passed in as a TransMsg. initSucessView builds the state layout around a refreshable
 * recycler. initData reads the id and type and requests page 1. getDataList posts each page and
 * picks the success, empty or error state, and setData replaces the list on the first or a forced
 * page and appends on load-more. Returning to the screen forces a reload from page 1.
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
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Discuss;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 * 评论列表界面
 *
 */
@ContentView(R.layout.activity_discuss_list)
public class DiscussListActivity extends BaseActivity
{
    @ViewInject(R.id.linear)
    LinearLayout linear;

    BaseViewStateLayout baseView;
    RecyclerView recycler;
    SpringView springview;

    CommonAdapter adapter;
    List<Discuss> models;

    /**
     * Marks a reload that must restart at page 1 and replace the list. It is cleared only in
     * setData after a forced reply with items, so an empty forced reply leaves it set.
     */
    boolean isForce = false;
    /**
     * Last totalPage from the server; load-more stops once page_no reaches it.
     */
    int totalpage;
    int page_no;

    /**
     * Taken from the passed TransMsg, sent as srv_type and object_id on every page, and handed on
     * when creating a comment.
     */
    String type;
    int id;

    @Override
    public void initViewHandler()
    {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState)
    {
        baseView = new BaseViewStateLayout(QXApplication.getContext(),R.string.empty_discuss,R.mipmap.empty_data) {
            @Override
            public View obtionView()
            {
                // recycler and springview are assigned only in this view builder, and the request
                // callback uses both, so the layout must exist before a reply arrives.
                View sucessView = View.inflate(QXApplication.getContext(),R.layout.base_spring_recycler,null);

                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView)sucessView.findViewById(R.id.springview);

                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);

                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh()
                    {
                        // A pull-down refresh forces page 1 and a full list replacement.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore()
                    {
                        // For example, page_no 1 of totalpage 2 fetches page 2, while page_no 2 of
                        // 2 shows the no-more toast and ends the footer animation itself, since no
                        // request will end it.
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
                // No loading starts here; initData issues the first request.
                return null;
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView,layoutParams);
        x.view().inject(linear);
    }

    /**
     * With isPull, a page_no of 2 becomes 3; otherwise it resets to 1. A pending isForce overrides
     * both to 1.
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

        mapKeys.put("pageNo",String.valueOf(page_no));
        mapKeys.put("pageSize","10");
        mapKeys.put("srv_type",type);
        mapKeys.put("object_id",String.valueOf(id));

        String url = "https://sports.longpay.example/front/comment/pageList";
        AppHttpRequest.showLoadPost(this, url, mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result)
            {
                // Ends the refresh or load-more animation first, so it stops in every branch,
                // including errors.
                springview.onFinishFreshAndLoad();

                if (isState)
                {
                    if (JSONTool.isStatus(result))
                    {
                        List<Discuss> temps = JSONTool.jsonDefaluTranClazzs(result,"list", Discuss.class);

                        // An empty reply on load-more still counts, keeping the shown comments
                        // rather than switching to the empty view.
                        if (isRequestList(temps) || isPull)
                        {
                            // A forced reload with no comments shows the empty view. setData is
                            // skipped, so isForce stays set for the next request.
                            if (isForce == false || (isForce && isRequestList(temps)))
                            {
                                totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");

                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                baseView.stateView();

                                setData(isPull, temps);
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

    private void setData(boolean isPull,List<Discuss> temps)
    {
        // A new adapter is built for the first non-empty page or any forced reload. models then is
        // temps itself, so the append below skips that page.
        if ((adapter == null && isRequestList(temps)) || isForce)
        {
            isForce = false;

            models = temps;
            adapter = new CommonAdapter<Discuss>(QXApplication.getContext(), R.layout.activity_discuss_item, models) {
                @Override
                protected void convert(ViewHolder holder, Discuss model, int position)
                {
                    holder.setText(R.id.item_name, model.comment_name);
                    holder.setText(R.id.user_name, model.comment_time_str);
                    holder.setTextHTML(R.id.item_content,model.content);
                    holder.setImageHeadCircle(R.id.item_img,model.fixPhotoUrl);
                }
            };

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
                {
                    Object obj = models.get(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            recycler.setAdapter(adapter);
        }

        // Appends only on load-more with an existing list and a non-empty page. For example, 10
        // comments plus a 10-comment page 2 gives 20 in the adapter's list.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps))
        {
            models.addAll(temps);
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // With any model other than a TransMsg, id stays 0 and type null, and those values are
        // still sent with the first request.
        Object obj = getTransModels();

        if (obj instanceof TransMsg)
        {
            TransMsg model = (TransMsg) obj;
            id = model.id;
            type = model.type;
        }

        getDataList(false);
    }

    @Event(value = {R.id.back,R.id.create_discuss})
    private void viewOnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;

            case R.id.create_discuss:

                // The comment screen gets the same id and type, so the new comment targets the
                // object this list shows.
                TransformController.transformControllerModel(this,CreateDiscussActivity.class,new TransMsg(id,type));

                break;
        }
    }

    /**
     * Coming back forces page 1 and a fresh adapter, so changes made while away, such as a newly
     * posted comment, appear.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();

        isForce = true;
        getDataList(false);
    }
}
