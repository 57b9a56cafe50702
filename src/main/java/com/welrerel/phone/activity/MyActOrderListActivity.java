/*
 * Shows the user's activity orders as a paged list, filtered by a row of type tabs. initData reads
 * the tab types from the stored "Authorization" JSON, selects the first one and loads page 1.
 * Pull-to-refresh, a tab change or a successful row action sets isForce and reloads page 1, while
 * load-more asks for the next page only while page_no is below totalpage. Each response puts
 * baseView into its error, empty or success state. setData builds the adapter on the first
 * non-empty result or on a forced reload, and appends later pages to the same list.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.MyTypeAdapter;
import com.welrerel.phone.model.AppBtnType;
import com.welrerel.phone.model.MyActOrder;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppTool;
import com.welrerel.phone.utils.BottomSheetTool;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_act_order_list)
public class MyActOrderListActivity extends BaseActivity {


    /**
     * recycler and springview are not injected; they are assigned only inside obtionView, when
     * baseView builds its success view.
     */
    RecyclerView recycler;
    SpringView springview;

    /**
     * Besides holding the tabs, this view is passed to BottomSheetTool as the view the sheet is
     * shown from.
     */
    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;
    /**
     * Wraps the list and switches between progress, error, empty and success views after each
     * response.
     */
    BaseViewStateLayout baseView;
    @ViewInject(R.id.linear)
    LinearLayout linear;
    String status;
    /**
     * The currently selected tab; its value is sent as the "status" parameter, and only this
     * instance should have isSelect set.
     */
    Type selectType;
    /**
     * The list the adapter holds; later pages are added to this same instance, so it is replaced
     * only when the adapter is rebuilt.
     */
    List<MyActOrder> models;
    CommonAdapter adapter;
    /**
     * The last page requested; it goes back to 1 on any non-pull or forced load.
     */
    int page_no;
    /**
     * Read from data.totalPage on every successful non-empty response and used only to gate
     * load-more.
     */
    int totalpage;
    /**
     * Set before any reload that must replace the list and cleared only in setData when the
     * adapter is rebuilt. If a forced reload comes back empty or fails, it stays true, so the next
     * request also starts from page 1.
     */
    boolean isForce = false;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The empty text and image are shown in the empty state; obtionView supplies the view
        // shown on success.
        baseView = new BaseViewStateLayout(QXApplication.getContext(),
                R.string.empty_regis_act, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(),R.layout.base_spring_recycler,null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),
                        LinearLayoutManager.VERTICAL,false);
                recycler.setLayoutManager(manager);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh always forces page 1 and a full adapter rebuild rather than
                        // merging into the current list.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Example: with page_no 2 and totalpage 3, page 3 is fetched; with page_no
                        // 3 the spring is stopped at once and a no-more-data toast is shown
                        // instead.
                        if(isRequestList(models) && page_no < totalpage){
                            getDataList(true);
                        }else{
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
                return  null;
            }
        };
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The state layout fills linear; after it is added, xUtils view injection is run over
        // linear.
        linear.addView(baseView,layoutParams);
        x.view().inject(linear);
    }

    /**
     * Works out the page number, then posts the request. Example: a pull with page_no 2 asks for
     * page 3, but if isForce is set the page is reset to 1 no matter what.
     */
    private void getDataList(final boolean isPull) {
        if(isPull){
            page_no ++;
        }else{
            page_no = 1;//默认不是上拉加载，如果是下拉刷新，那么也是第一页
        }
        if(isForce){
            page_no = 1;
        }
        // Each request sends the page, a fixed page size of 10 and the selected tab's type value
        // as "status".
        mapKeys.put("pageNo",String.valueOf(page_no));
        mapKeys.put("pageSize","10");
        mapKeys.put("status", AppTool.getAppTypeOrEmpty(selectType));
        AppHttpRequest.showLoadPost(this, "https://sports.example/front/actPersonal/appPageList",
                mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // The refresh or load-more animation is stopped on every outcome, failures
                // included.
                springview.onFinishFreshAndLoad();
                if (isState) {
                    if (!JSONTool.isStatus(result)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    } else {
                        List<MyActOrder> temps = JSONTool.jsonDefaluTranClazzs(result,
                                "list",MyActOrder.class);
                        // An empty result shows the empty state only for a first-page or forced
                        // load. An empty load-more page falls through to success: totalpage is
                        // reread and setData appends nothing.
                        if ((!isRequestList(temps) && !isPull) || (isForce && !isRequestList(temps))) {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {
                            //获取总页数
                            totalpage = JSONTool.requestJSONfindNameCount(result,"data","totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull,temps);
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
     * Rebuilds the adapter when there is no adapter yet and data has arrived, or when the load was
     * forced; otherwise it only appends and refreshes.
     */
    private void setData(boolean isPull,List<MyActOrder> temps){
        if((adapter == null && isRequestList(temps)) || isForce){
            isForce = false;
            // models and the adapter share this list, so positions in the click listener below
            // match the rows.
            models = temps;
            adapter = new CommonAdapter<MyActOrder>(QXApplication.getContext(),
                    R.layout.activity_my_act_order_item,models) {
                @Override
                protected void convert(ViewHolder holder, final MyActOrder model, int position) {
                    // The row title, plus a price line styled in two parts: one style covers the
                    // label and a second covers "¥" and the price. For example, a 5-character
                    // label gives spans 0–5 and 5 to the end.
                    holder.setText(R.id.item_title,setAttributeText(model.act_title));
                    StringBuffer buffer = new StringBuffer(QXApplication.getContext().getResources().getString(
                            R.string.regis_money));
                    int keyLengh = buffer.length();
                    buffer.append("¥");
                    buffer.append(setAttributeText(model.price));
                    int totalLengh = buffer.length();
                    SpannableString styledText = new SpannableString(buffer);
                    styledText.setSpan(new TextAppearanceSpan(QXApplication.getContext(),
                            R.style.my_act_regis_key_one), 0, keyLengh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(QXApplication.getContext(),
                            R.style.my_act_regis_key_two), keyLengh, totalLengh,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.iten_money, styledText);
                    StringBuffer itemStatus = new StringBuffer(QXApplication.getContext().getResources().getString(
                            R.string.act_status));
                    // The status is built as an HTML font tag, using the color string from the
                    // server, and shown through setTextHTMLTwo.
                    itemStatus.append("<font color='").
                            append(model.act_sign_status_fontColor).
                            append("'>").append(setAttributeText(model.act_sign_status_name)).append("</font>");
                    holder.setTextHTMLTwo(R.id.iten_status,itemStatus.toString());
                    holder.setTextReplace(R.id.iten_time,R.string.order_regis_time_r,setAttributeText(model.sign_date));
                    holder.setTextReplace(R.id.iten_city,R.string.act_city_r,setAttributeText(model.city_name));
                    // The button strip is hidden when the order has no buttons; otherwise it is
                    // filled from btnList.
                    final List<AppBtnType> btnTypes = model.btnList;
                    if (!isRequestList(btnTypes)) {
                        holder.setVisible(R.id.item_btn_recycler, false);
                    } else {
                        holder.setVisible(R.id.item_btn_recycler, true);
                        holder.setRecycleLinear(R.id.item_btn_recycler, btnTypes, R.layout.activity_app_btn_item, new ViewHolder.OnRecycItemImgOnClick() {
                            @Override
                            public void OnRecycItemPosition(Object obj, int position) {
                                //获取当前选中
                                Object item = btnTypes.get(position);
                                if (item instanceof AppBtnType) {
                                    final AppBtnType btnType = (AppBtnType) item;
                                    int btnId = btnType.btnId;
                                    // btnId 2 sets payType to "3" on the model and opens
                                    // OrderPayActivity with it, and btnId 4 opens
                                    // CreateDiscussActivity. Any other id first shows a bottom
                                    // sheet for that id.
                                    if(2 == btnId){
                                        model.payType = "3";
                                        TransformController.transformControllerModel(QXApplication.getContext(),
                                                OrderPayActivity.class,model);
                                    }else if(4 == btnId){
                                        TransformController.transformControllerModel(QXApplication.getContext(),
                                                CreateDiscussActivity.class,model);
                                    }else {
                                        BottomSheetTool.showBottomSheet(MyActOrderListActivity.this,
                                                title_recycler, btnId, new BottomSheetTool.OnShowBottomState() {
                                                    @Override
                                                    public void onShowState(boolean isState) {
                                                        // Nothing happens unless the sheet reports
                                                        // confirmation. Ids 1 and 6 cancel the sign-up, 3
                                                        // deletes it and 5 requests a refund, each using
                                                        // act_id; other ids do nothing after the sheet.
                                                        if(isState){
                                                            if(1 == btnId || 6 == btnId){
                                                                AppHttpRequest.cancelMatchSign(MyActOrderListActivity.this,
                                                                        String.valueOf(model.act_id),
                                                                        new AppHttpRequest.OnAppHttpListener() {
                                                                            @Override
                                                                            public void onAppHttpState(boolean isState, String result) {
                                                                                // A transport failure is silent here. A server error
                                                                                // shows its hint, and success shows a toast and
                                                                                // forces a page-1 reload.
                                                                                if(isState){
                                                                                    if(JSONTool.isStatus(result)){
                                                                                        PromptManager.showToast(R.string.canne_sign_sucess);
                                                                                        isForce = true;
                                                                                        getDataList(false);
                                                                                    }else{
                                                                                        PromptManager.showToast(JSONTool.errorHint(result));
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                            }else if(3 == btnId){
                                                                AppHttpRequest.deleteMatchSign(MyActOrderListActivity.this,
                                                                        "3",
                                                                        String.valueOf(model.act_id),
                                                                        new AppHttpRequest.OnAppHttpListener() {
                                                                            @Override
                                                                            public void onAppHttpState(boolean isState, String result) {
                                                                                // The same handling as cancel: a silent transport
                                                                                // failure, a hint on a server error, and a forced
                                                                                // reload on success.
                                                                                if(isState){
                                                                                    if(JSONTool.isStatus(result)){
                                                                                        PromptManager.showToast(R.string.delete_order_sucess);
                                                                                        isForce = true;
                                                                                        getDataList(false);
                                                                                    }else{
                                                                                        PromptManager.showToast(JSONTool.errorHint(result));
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                            }else if(5 == btnId){
                                                                //发起退款
                                                                AppHttpRequest.refundOrder(MyActOrderListActivity.this,
                                                                        "3",
                                                                        String.valueOf(model.act_id),
                                                                        new AppHttpRequest.OnAppHttpListener() {
                                                                            @Override
                                                                            public void onAppHttpState(boolean isState, String result) {
                                                                                // The same handling as above, except the reload is
                                                                                // started before the success toast is shown.
                                                                                if(isState){
                                                                                    if(JSONTool.isStatus(result)){
                                                                                        isForce = true;
                                                                                        getDataList(false);
                                                                                        PromptManager.showToast(R.string.refund_order_sucess);
                                                                                    }else{
                                                                                        PromptManager.showToast(JSONTool.errorHint(result));
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                        });
                    }
                }
            };
            // Tapping a row opens MyActOrderRegisInfoListActivity with that MyActOrder, from which
            // it reads act_sign_id.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Object obj = models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(),
                            MyActOrderRegisInfoListActivity.class, obj);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }
        if(isPull && models != temps && isRequestList(models) && isRequestList(temps)){
            models.addAll(temps);
        }
        // Also runs after an empty load-more page, when nothing was appended.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Event(value = {R.id.back})
    private void viewOnClick(View v){
        // Only the back button is bound, and it closes the screen.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 设置头部
     */
    private void setTitleData(){
        // The tab types come from the stored "Authorization" JSON under "pubActType". If that is
        // missing or has no types, no tabs are shown and no order request is made.
        String authorization = SharePrefUtil.getString("Authorization","");
        if (isRequestStr(authorization)) {
            final List<Type> types = JSONTool.requestJSONfindName(
                    authorization,"pubActType",Type.class);
            if(isRequestList(types)){
                //设置选中状态
                selectType = types.get(0);
                selectType.isSelect = true;
                getDataList(false);
                //设置尺寸
                GridLayoutManager manager = new GridLayoutManager(QXApplication.getContext(),
                        types.size(),
                        LinearLayoutManager.VERTICAL,false);
                title_recycler.setLayoutManager(manager);
                final MyTypeAdapter adapter = new MyTypeAdapter(QXApplication.getContext(),types);
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Type temp = types.get(position);
                            //判断当前选中，选中不变化
                            if(selectType != temp){
                                // The selection flags are swapped before the redraw so only the
                                // new tab shows as selected, then the progress state is shown and
                                // page 1 is reloaded with isForce.
                                temp.isSelect = true;
                                selectType.isSelect = false;
                                selectType = temp;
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
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All loading starts from the tab setup; nothing is fetched if no types are found.
        setTitleData();
    }

    @Override
    public void initViewHandler() {

    }
}
