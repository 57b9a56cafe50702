/*
 * Shows Type category names in the app_type_item_one layout. The model's isSelect flag picks the
 * title color and whether the divider below it shows. Selected items use text_main_6 with the
 * divider shown, and the rest use text_main_7 with it hidden.
 */
package com.welrerel.phone.adapter;

import android.content.Context;

import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ItemViewDelegate;
import com.qx.adapter.recycler.base.ViewHolder;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Type;

import java.util.List;

public class TypeAdapter extends MultiItemTypeAdapter<Type> {
    public TypeAdapter(Context context, List<Type> datas) {
        super(context, datas);
        addItemViewDelegate(new ContentAdapter());
    }

    public class ContentAdapter implements ItemViewDelegate<Type> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.app_type_item_one;
        }

        @Override
        public boolean isForViewType(Type item, int position) {
            // This is the only delegate, so every Type item uses this layout.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, Type model, int position) {
            holder.setText(R.id.item_title,model.class_name);
            boolean isSelect = model.isSelect;
            // The divider's visibility is set from the same flag as the color, so the selected
            // item is the only one with a divider.
            holder.setTextColorRes(R.id.item_title,isSelect ? R.color.text_main_6 : R.color.text_main_7)
                    .setVisible(R.id.item_divide,isSelect);
        }
    }

}
