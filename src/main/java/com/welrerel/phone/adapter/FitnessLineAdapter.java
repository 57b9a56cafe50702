/*
 * Lists route options as rows chosen by LineInfo.localType. Items with localType 0 show a
 * duration, a distance in kilometres and a line or route title. Any other localType shows a row
 * whose local_host view calls the OnLocalHostMap listener given to the constructor.
 */
package com.welrerel.phone.adapter;

import android.content.Context;
import android.view.View;

import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ItemViewDelegate;
import com.qx.adapter.recycler.base.ViewHolder;
import com.welrerel.phone.R;
import com.welrerel.phone.model.baidu.LineInfo;

import java.util.List;

public class FitnessLineAdapter extends MultiItemTypeAdapter<LineInfo> {
    /**
     * May be null, so the click handler checks it each time before calling it.
     */
    OnLocalHostMap onLocalHostMap;
    public interface OnLocalHostMap{
        void onClickLocal();
    }
    public FitnessLineAdapter(Context context, List<LineInfo> datas, OnLocalHostMap onLocalHostMap) {
        super(context, datas);
        this.onLocalHostMap = onLocalHostMap;
        addItemViewDelegate(new FitnessLineOne());
        addItemViewDelegate(new FitnessLineTwo());
    }

    public class FitnessLineOne implements ItemViewDelegate<LineInfo> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_finess_line_detail_item;
        }

        @Override
        public boolean isForViewType(LineInfo item, int position) {
            // This test and FitnessLineTwo's test are exact opposites, so every item matches
            // exactly one of the two delegates.
            return item.localType == 0;
        }

        @Override
        public void convert(ViewHolder holder, LineInfo model, int position) {
            int time = model.duration;
            int distance = model.distance;
            // Integer division turns the duration into whole hours and minutes and drops leftover
            // seconds. For example, 4500 gives 1 and 900/60 = 15, shown as "1小时15分钟", while 2999
            // has 0 hours and shows "49分钟".
            if (time/3600 == 0){
                holder.setText(R.id.user_name,time/60+"分钟");
            }else {
                holder.setText(R.id.user_name,time/3600+"小时"+time%3600/60+"分钟");
            }
            // Math.round on an int returns the same value, so this works out to distance/1000 as a
            // float. For example, 1234 gives 12340/10000f = 1.234.
            holder.setText(R.id.item_distance,(Math.round(distance*10)/10000f)+"公里");
            // Type 1 rows hide the transit section and show model.title. Other rows show
            // line_name, and show the walking text only when walk is above 0.
            if (model.type == 1 ){
                holder.setVisible(R.id.transit_linear,false)
                        .setText(R.id.line_name,model.title);
            }else {
                int walk = model.walk;
                holder.setText(R.id.line_name,model.line_name)
                        .setVisible(R.id.transit_linear,walk <= 0 ? false : true)
                        .setText(R.id.item_walk,"步行"+walk+"米");
            }
        }
    }

    public class FitnessLineTwo implements ItemViewDelegate<LineInfo> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_finess_line_local_map;
        }

        @Override
        public boolean isForViewType(LineInfo item, int position) {
            return (item.localType != 0); //显示用户定位的字
        }

        @Override
        public void convert(ViewHolder holder, LineInfo test, int position) {
            // A new listener is attached on every bind. It reads the adapter's listener field when
            // clicked, not when bound.
            holder.setOnClickListener(R.id.local_host, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLocalHostMap != null){
                        onLocalHostMap.onClickLocal();
                    }
                }
            });
        }
    }

}
