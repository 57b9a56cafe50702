/*
 * Lists selectable cities in a four-column grid and lets the user switch the current site. The
 * grid sits inside a BaseViewStateLayout, which getDataList switches between error, empty and
 * success states based on the site list response. That request runs when the screen first opens
 * and again on each onRestart. Tapping a city saves it through CityTool on a background thread.
 * Then, on the UI thread, it posts an app.qx.site MessageEvent on EventBus and closes the screen.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.SystemPrintl;
import com.qx.view.BaseViewStateLayout;
import com.qx.xutils.CityTool;
import com.welrerel.phone.R;
import com.welrerel.phone.model.City;
import com.welrerel.phone.model.table.CommonUser;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_city_list)
public class CityListActivity extends BaseActivity {
    @ViewInject(R.id.linear)
    LinearLayout linear;
    @ViewInject(R.id.hint)
    TextView hint;
    RecyclerView recycler;
    BaseViewStateLayout baseView;
    CommonAdapter adapter;
    List<CommonUser> models;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The state layout supplies the empty-state text and image; obtionView builds the success
        // view, a RecyclerView with a vertical 4-span GridLayoutManager, and keeps the recycler
        // for setData.
        baseView=new BaseViewStateLayout(QXApplication.getContext(),R.string.empty_city,R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView= View.inflate(QXApplication.getContext(), R.layout.base_recycler,null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                GridLayoutManager manager=new GridLayoutManager(QXApplication.getContext(),4, GridLayoutManager.VERTICAL,false);
                recycler.setLayoutManager(manager);
                return sucessView;
            }

            @Override
            public Object obtionData() {
                // No data is loaded here; getDataList fills the grid from initData and onRestart.
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getDataList();
    }

    private void getDataList() {
        AppHttpRequest.showLoadGet(this, "https://api.example/front/site/list", mapKeys, true,"", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    // A transport failure and a bad status both show the error state, while a
                    // missing or empty list shows the empty state.
                    if(!JSONTool.isStatus(result)){
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    }else{
                        List<City> models = JSONTool.jsonDefaluTranClazzs(result, "list", City.class);
                        if (!isRequestList(models)) {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            // The hint above the grid becomes visible only once at least one city
                            // has arrived.
                            hint.setVisibility(View.VISIBLE);
                            setData(models);
                        }
                    }
                }else{
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setData(List<City> models) {
        // A new adapter is built on every successful load, so a reload after onRestart replaces
        // the previous list.
        adapter=new CommonAdapter<City>(QXApplication.getContext(),R.layout.activity_city_item,models) {
            @Override
            protected void convert(ViewHolder holder, City model, int position) {
                holder.setText(R.id.item_name,model.city_name);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // models here is the setData parameter of City items, which shadows the field of
                // the same name.
                City model=(City) models.get(position);
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // The first argument tells saveSiteInfo whether the tapped city
                            // matches the stored city_name, read with an empty default.
                            String saveCity= SharePrefUtil.getString("city_name","");
                            CityTool.saveSiteInfo(saveCity.equals(model.city_name),model);
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // finally runs even when the sleep is interrupted, so the event is
                            // still posted and the screen still closes after the tap.
                            CommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemPrintl.systemPrintl("我在点击改变站点--->>" + model.toString());
                                    // Listeners registered on EventBus for app.qx.site learn of
                                    // the site change before this screen finishes.
                                    EventBus.getDefault().post(new MessageEvent("app.qx.site"));
                                    finish();
                                }
                            });
                        }
                    }
                }.start();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recycler.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads the city list from the server.
        getDataList();
    }

    @Event( R.id.back)
    private void viewOnClick(View view){
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void initViewHandler() {

    }
}
