/*
 * Shows a paged, searchable list of clubs fetched from the server, with pull-to-refresh and
 * load-more. initSucessView builds a state layout whose first data request calls getDataList.
 * Every load goes through getDataList, whether it is the first, a refresh, a load-more or a
 * search. getDataList fills the shared mapKeys with page, size and an optional name filter, posts
 * it, and switches the layout between error, empty and success. setData then either builds a new
 * adapter over the fetched page or appends a further page to the list the adapter already holds,
 * and the isForce flag set by refresh and search makes it replace the list and pins the request to
 * page 1.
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
import com.welrerel.phone.model.Club;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * 俱乐部列表
 */
@ContentView(R.layout.activity_club_list)
public class ClubListActivity extends BaseActivity{

    @ViewInject(R.id.linear)
    LinearLayout linear;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.find)
    EditText find;

    /**
     * baseView switches between its state views and the success view; recycler and springview are
     * assigned only when baseView inflates that success view in obtionView.
     */
    BaseViewStateLayout baseView;
    RecyclerView recycler;
    SpringView springview;
    /**
     * models is the same list instance the adapter displays, so appending to it and calling
     * notifyDataSetChanged shows a new page without building a new adapter.
     */
    List<Club> models;
    CommonAdapter adapter;
    /**
     * page_no is the last page requested, counted from 1; totalpage is read from data.totalPage of
     * the latest response that reached the success branch and caps load-more.
     */
    int page_no,totalpage;
    /**
     * Set by refresh and search and cleared only inside setData, so after an error or empty
     * response it stays set for the next load.
     */
    boolean isForce = false;
    @Override
    public void initViewHandler() {
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        baseView = new BaseViewStateLayout(QXApplication.getContext(),
                R.string.empty_club,R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler,null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);

                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL,false);
                recycler.setLayoutManager(manager);

                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // Without the force flag a page-1 response would not replace the list of
                        // an adapter that already exists; setData would only call
                        // notifyDataSetChanged.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Asks for the next page only while models passes isRequestList and
                        // page_no is below totalpage; e.g. at page_no 3 with totalpage 3 the
                        // footer is closed and a no-more toast is shown instead.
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
                // Starts the first page-1 load; the result arrives later through the request
                // callback, which sets the layout state itself.
                getDataList(false);
                return null;
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView,layoutParams);
        x.view().inject(linear);

        back.setText(R.string.match_act_clud);
    }

    /**
     * isPull is true only for load-more; a false isPull, or any call while isForce is set,
     * requests page 1, so a load-more at page 2 with isForce still set asks for page 1 again.
     */
    private void getDataList(boolean isPull) {
        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }
        if (isForce) {
            page_no = 1;
        }

        mapKeys.put("pageNo",String.valueOf(page_no));
        // Each request asks for 10 clubs per page.
        mapKeys.put("pageSize","10");
        String findStr = find.getText().toString().trim();
        // mapKeys is reused between requests, so club_name must be removed when the search box is
        // blank, or an earlier search would keep filtering.
        if (isRequestStr(findStr)) {
            mapKeys.put("club_name",findStr);
        } else {
            mapKeys.remove("club_name");
        }
        AppHttpRequest.showLoadPost(this,"https://api.example/front/actClub/list",
                mapKeys,true,"", (results, result) ->{
            // The header or footer animation is closed first so that it ends on every outcome,
            // errors included.
            springview.onFinishFreshAndLoad();
            if(results){
                if (!JSONTool.isStatus(result)) {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                } else {
                    List<Club> temps = JSONTool.jsonDefaluTranClazzs(result,
                            "list", Club.class);

                    // By operator precedence this reads as: temps fails isRequestList and (not
                    // isPull or isForce). An empty first page or forced reload shows the empty
                    // state, while an empty load-more page with isForce false falls through to the
                    // success branch and leaves the shown list unchanged.
                    if((!isRequestList(temps)) && (!isPull)
                            || (isForce) && (!isRequestList(temps))) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                        baseView.stateView();
                    } else {
                        // Read again on each response that reaches this branch, so the load-more
                        // limit follows the server's latest count.
                        totalpage = JSONTool.requestJSONfindNameCount(
                                result,"data","totalPage");

                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                        baseView.stateView();
                        setData(isPull, temps);
                    }
                }
            } else {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                baseView.stateView();
            }
        });
    }

    /**
     * The first usable page, or any forced load, becomes models and gets a new adapter; other
     * loads keep the adapter. For example, a refresh with isForce true replaces 30 shown clubs
     * with the 10 just fetched.
     */
    private void setData(boolean isPull, List<Club> temps) {
        if ((adapter == null) && (isRequestList(temps)) || isForce) {
            // Cleared before the adapter is rebuilt, so the following load-more appends instead of
            // replacing again.
            isForce = false;
            models = temps;

            adapter = new CommonAdapter<Club>(QXApplication.getContext(),
                    R.layout.activity_club_item,models) {
                @Override
                protected void convert(ViewHolder holder, Club model, int position) {
                    holder.setText(R.id.item_title,model.title);
                    holder.setText(R.id.item_city,model.cityName);
                    holder.setText(R.id.item_person_num,model.personScale);

                    holder.setTextReplace(R.id.item_address,
                            R.string.address_r,String.valueOf(model.address));

                    holder.setTextReplace(R.id.item_num,
                            R.string.club_num_r,String.valueOf(model.actCount));

                    holder.setTextReplace(R.id.item_discount,
                            R.string.club_discuss_num_r,String.valueOf(model.commCount));

                    holder.setImageClub(R.id.item_img,model.fixImgUrl);
                }
            };

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // models is the adapter's own list, so the position indexes the tapped club
                    // even after pages were appended.
                    Object obj = models.get(position);
                    TransformController.
                            transformControllerModel(QXApplication.getContext(),
                                    ClubDetailActivity.class,obj);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            recycler.setAdapter(adapter);
        }

        // The identity check stops a page from being appended to itself when this call has just
        // set models to temps, as happens for a forced load that arrives with isPull true.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * xUtils binds this handler to clicks on the back and find_end views.
     */
    @Event(value = {R.id.back,R.id.find_end})
    private void viewOnClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.find_end:
                getFindEnd();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the keyboard's search action starts a search; returning false for other actions
        // leaves them to the editor's default handling.
        find.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isFind = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFindEnd();
                    isFind = true;
                }

                return isFind;
            }
        });
    }

    /**
     * Hides the keyboard, then reloads page 1, whose matches replace the current list.
     */
    private void getFindEnd() {
        closeKeyboard();
        isForce = true;
        getDataList(false);
    }

}
