/*
 * Booking screen for one venue item. It takes the item, date and title passed in by the previous
 * screen, loads that item's list of week dates, and highlights the date that was passed in. For
 * the chosen day it loads the field table into the VHTableView. Each selection in the table
 * updates the grid of chosen slots, the totals and the bottom bars. Submitting posts the chosen
 * slots and opens the order confirmation screen. defalutTime and defalutCode must be set by a date
 * choice before the table loads, and selectPrices must come from a table callback before submit
 * does anything.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.RecyclerViewItemDecoration;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.vhtable.VHTableAdapter;
import com.qx.vhtable.vhtableview.VHTableView;
import com.welrerel.phone.R;
import com.welrerel.phone.model.FieldPlace;
import com.welrerel.phone.model.FieldPrice;
import com.welrerel.phone.model.Order;
import com.welrerel.phone.model.VenueFieldInfo;
import com.welrerel.phone.model.VenueItemDate;
import com.welrerel.phone.utils.AppHttpRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 场馆场地预订界面
 */
@ContentView(value = R.layout.activity_venue_field)
public class VenueFieldActivity extends BaseActivity {
    /**
     * Item id taken from the passed VenueItemDate; it stays 0 when nothing of that type was
     * passed, and initData then does nothing.
     */
    int id;
    String date;
    String project;
    String title;
    int venue_id;
    /**
     * The ymdDate of the highlighted day; it is the query date for the field map and is sent as
     * subTime on submit.
     */
    String defalutTime;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.vht_table)
    VHTableView vht_table;
    @ViewInject(R.id.img_recycler)
    RecyclerView head_recycler;
    @ViewInject(R.id.submit_order)
    TextView submit_order;
    CommonAdapter adapterTempField;

    @ViewInject(R.id.select_recycler)
    RecyclerView select_recycler;

    @ViewInject(R.id.my_money)
    TextView my_money;
    @ViewInject(R.id.bottom_linear)
    LinearLayout bottom_linear;
    @ViewInject(R.id.rela_order)
    RelativeLayout rela_order;
    @ViewInject(R.id.bottom_rela)
    RelativeLayout  bottom_rela;
    float  touristPrice;// 非会员价
    /**
     * The code of the highlighted day; it is sent together with defalutTime for the field map and
     * the reservation.
     */
    int defalutCode;
    /**
     * The list last handed over by the table callback; submit reads it, and the callback compares
     * it by reference to decide whether to rebuild the slot grid.
     */
    List<FieldPrice> selectPrices;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Fields are filled only when the passed model is a VenueItemDate; any other model leaves
        // them at their defaults.
        Object obj = getTransModels();
        if (obj instanceof VenueItemDate) {
            VenueItemDate venueItem = (VenueItemDate) obj;
            project = venueItem.project;
            title = venueItem.title;
            date = venueItem.date;
            venue_id = venueItem.venue_id;
            id = venueItem.id;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (id != 0) {
            // mapKeys is a shared map, so keys put here stay in it; sumitInfo later overwrites
            // item_id and adds its own keys to the same map.
            mapKeys.put("item_id", String.valueOf(id));
            AppHttpRequest.showLoadGet(this, "https://sports.example/front/venue/getweekdatelist", mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                @Override
                public void onAppHttpState(boolean isState, String result) {
                    if (isState) {
                        if (JSONTool.isStatus(result)) {
                            List<VenueItemDate> models = JSONTool.jsonDefaluTranClazzs(result, "list", VenueItemDate.class);
                            setHeadWeeks(models);
                        }
                    }
                }
            });
            // The title is shown at once; it does not wait for the date request to return.
            back.setText(title);
        }
    }

    @Event(value = {R.id.back, R.id.submit_order})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit_order:
                String userStr = SharePrefUtil.getString("app_user_info", "");
                // Without stored user info the login screen opens instead, and no reservation is
                // sent.
                if (!isRequestStr(userStr)) {
                    TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                } else {
                    sumitInfo();
                }
                break;
        }
    }

    private void sumitInfo() {
        // Nothing is sent until a table callback has stored a selection that passes this check.
        if (isRequestList(selectPrices)) {
            mapKeys.put("item_id", String.valueOf(id));
            mapKeys.put("subTime", defalutTime);
            mapKeys.put("code",String.valueOf(defalutCode));
            mapKeys.put("venue_id", String.valueOf(venue_id));
            List<Integer> places = new ArrayList<>();
            List<Integer> times = new ArrayList<>();
            List<VenueFieldInfo> infos = new ArrayList<>();
            // 展示订单时间
            final ArrayList<String> transField = new ArrayList<>();
            for (FieldPrice fieldPrice : selectPrices) {
                // Builds a display line such as "Court A: 08:00-09:00" for the order screen; these
                // lines are handed over as order.items.
                StringBuffer buff = new StringBuffer(fieldPrice.placeName);
                buff.append(": ").append(fieldPrice.startTime).append("-").append(fieldPrice.endTime);
                transField.add(buff.toString());
                int placeId = fieldPrice.placeId;
                int timeId = fieldPrice.timeId;
                // places and times are filled in the same order as selectPrices, so entry i of
                // placeIds pairs with entry i of timeIds.
                places.add(placeId);
                times.add(timeId);
                VenueFieldInfo info = new VenueFieldInfo(timeId, placeId, fieldPrice.price, fieldPrice.endTime, fieldPrice.startTime);
                infos.add(info);
            }
            mapKeys.put("placeIds", CommonUtil.listDelHeadEndChangeStr(places));
            mapKeys.put("timeIds", CommonUtil.listDelHeadEndChangeStr(times));
            String  dataValue  =  JSON.toJSONString(infos);
            mapKeys.put("data",dataValue);
            for (Map.Entry<String, String> entry : mapKeys.entrySet())
            {
                System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
            }

            AppHttpRequest.showLoadPost(this, "https://sports.example/front/venue/subvenuereservat", mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                @Override
                public void onAppHttpState(boolean isState, String result) {
                    // A failed request and a failed status take the same branch: a toast with the
                    // error hint from the result.
                    if (isState && JSONTool.isStatus(result)) {
                        Order order = JSONTool.jsonDefaluTranClazz(result, null, Order.class);
                         // Date, project and title are not taken from the response; they are set
                         // here from this screen's fields before the order screen opens.
                         order.date = defalutTime;
                         order.project = project;
                         order.title = title;
                         order.items  = transField;
                        TransformController.transformControllerModel(QXApplication.getContext(), OrderSureActivity.class, order);
                    }else{
                        PromptManager.showToast(JSONTool.errorHint(result));
                    }
                }
            });
        }
    }

    private void setHeadWeeks(List<VenueItemDate> models) {
        if (isRequestList(models)) {
            for (VenueItemDate temp : models) {
                // The match is made on the date string passed in. Each matching day is highlighted
                // and triggers a table load; with no match, no table shows until a day is tapped.
                if (temp.date.equals(date)) {
                    temp.type = 1;
                    defalutTime = temp.ymdDate;
                    defalutCode = temp.code;
                    setItemVenueData();
                }
            }
            LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
            layoutVerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // setHeadWeeks runs again after onRestart, so the spacing decoration is added only
            // once to keep it from stacking.
            if (head_recycler.getItemDecorationCount() == 0) {
                RecyclerViewItemDecoration decoration = new RecyclerViewItemDecoration(1, getResources().getColor(R.color.no_color), 5, 0, 0);
                head_recycler.addItemDecoration(decoration);
            }
            head_recycler.setLayoutManager(layoutVerManager);
            final CommonAdapter adapter = new CommonAdapter<VenueItemDate>(QXApplication.getContext(), R.layout.activity_venue_item_week, models) {

                @Override
                protected void convert(final ViewHolder holder, VenueItemDate model, int position) {
                    holder.setText(R.id.item_title, model.week);
                    holder.setText(R.id.item_data, model.date);
                    // type 1 marks the selected day: white text on cover_16, while every other day
                    // has black text on cover_7.
                    holder.setTextColorRes(R.id.item_title, model.type == 1 ? R.color.white : R.color.black);
                    holder.setTextColorRes(R.id.item_data, model.type == 1 ? R.color.white : R.color.black);
                    holder.setBackgroundRes(R.id.linear, model.type == 1 ? R.color.cover_16 : R.color.cover_7);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    if (position >= 0) {
                        List<VenueItemDate> temps = adapter.getData();
                        int j = -1;
                        for (VenueItemDate temp : temps) {
                            // j is incremented before the comparison, so the first item compares
                            // as index 0 and only the tapped item gets type 1.
                            temp.type = (++j == position) ? 1 : 0;
                        }
                        VenueItemDate venueDate = temps.get(position);
                        adapter.notifyDataSetChanged();
                        defalutTime = venueDate.ymdDate;
                        defalutCode = venueDate.code;
                        setItemVenueData();
                        // A new day brings a new table with nothing selected, so the bars go back
                        // to their empty-selection state before any callback arrives.
                        bottom_rela.setVisibility(View.VISIBLE);
                        rela_order.setVisibility(View.GONE);
                        bottom_linear.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            head_recycler.setAdapter(adapter);
        }
    }

    private void setItemVenueData() {
        AppHttpRequest.getFieldMap(this, defalutTime,defalutCode,id,new AppHttpRequest.OnFieldMapListener() {
            @Override
            public void onFieldState(boolean isState, Map<String, Object> infoMap) {
                if (isState) {
                    if (!infoMap.isEmpty()) {
                        // The map values are cast without checks. If either list fails the check,
                        // the table adapter is not replaced and the previous day's table stays on
                        // screen.
                        ArrayList<FieldPlace> places = (ArrayList<FieldPlace>) infoMap.get("field_place");
                        ArrayList<ArrayList<FieldPrice>> pricess = (ArrayList<ArrayList<FieldPrice>>) infoMap.get("field_price");
                        if (isRequestList(places) && isRequestList(pricess)) {
                            VHTableAdapter tableAdapter = new VHTableAdapter(QXApplication.getContext(), places, pricess, new VHTableAdapter.OnVHTabletemOnClickUpdate() {
                                @Override
                                public void OnClickReserves(List<FieldPrice> prices) {
                                    // A non-empty selection hides bottom_rela and shows
                                    // bottom_linear and rela_order; an empty one does the reverse.
                                    bottom_rela.setVisibility(isRequestList(prices)?View.GONE:View.VISIBLE);
                                    bottom_linear.setVisibility(isRequestList(prices)?View.VISIBLE:View.GONE);
                                    rela_order.setVisibility(isRequestList(prices)?View.VISIBLE:View.GONE);
                                    // The selection adapter is rebuilt when a new table (day) hands
                                    // over a new list; later callbacks only refresh it.
                                    if (adapterTempField == null || selectPrices != prices) {
                                        setVenueTempField(prices);
                                    } else {
                                        adapterTempField.notifyDataSetChanged();
                                    }
                                    // This must follow the reference comparison above, because the
                                    // comparison needs the previous list.
                                    selectPrices = prices;
                                    setAllPrice(prices);
                                }
                            });
                            vht_table.setAdapter(tableAdapter);
                        }
                    }
                }
            }
        });
    }

    private void setAllPrice(List<FieldPrice> prices) {
        if (isRequestList(prices)) {
            float memPrice;
            float price;
            // Each float is widened into a BigDecimal with its binary error, and only the total is
            // rounded. For example, three slots of 0.1f add up to about 0.3000000045, and HALF_UP
            // at scale 2 gives 0.30.
            BigDecimal all = new BigDecimal(0);
            BigDecimal memAll = new BigDecimal(0);
            for (FieldPrice itemFieldPrice : prices) {
                price = itemFieldPrice.price;
                BigDecimal itemBig = new BigDecimal(price);
                all = all.add(itemBig);

                memPrice= itemFieldPrice.mem_price;
                BigDecimal itemMemBig = new BigDecimal(memPrice);
                memAll = memAll.add(itemMemBig);

            }
            price = all.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            memPrice = memAll.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Only the rounded non-member total is stored in touristPrice.
            touristPrice = price;
            my_money.setText(CommonUtil.setPriceSpann(price, memPrice, 0));
        }else{
            // An empty or missing selection clears the total text.
            my_money.setText("");
        }
    }


    private void setVenueTempField(List<FieldPrice> models) {
        // The adapter holds the list instance that the table passes in, so notifyDataSetChanged in
        // the callback shows later changes to that same list.
        adapterTempField = new CommonAdapter<FieldPrice>(QXApplication.getContext(), R.layout.activity_venue_field_item_temp, models) {

            @Override
            protected void convert(ViewHolder holder, FieldPrice model, int position) {
                holder.setText(R.id.user_name, model.startTime + "-" + model.endTime);
                holder.setText(R.id.item_price, model.placeName);
            }
        };

        // The grid is hidden when the selection does not pass the check.
        select_recycler.setAdapter(adapterTempField);
        select_recycler.setVisibility(isRequestList(models) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViewHandler() {
        // The four-column grid and its decoration are set once here, so rebuilding the adapter in
        // setVenueTempField adds no further decorations.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(QXApplication.getContext(), 4, GridLayoutManager.VERTICAL, false);
        RecyclerViewItemDecoration decoration = new RecyclerViewItemDecoration(1, getResources().getColor(R.color.no_color), 5, 0, 0);
        select_recycler.addItemDecoration(decoration);
        select_recycler.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from login or from the order screen, reloads the
        // week list and puts the bars back to their empty state.
        initData(null);
        bottom_rela.setVisibility(View.VISIBLE);
        bottom_linear.setVisibility(View.GONE);
        rela_order.setVisibility(View.GONE);
        // Clearing the selection blocks submit until a new one is made. Because the next list will
        // differ from null, the next callback also rebuilds the slot grid.
        selectPrices = null;
    }
}
