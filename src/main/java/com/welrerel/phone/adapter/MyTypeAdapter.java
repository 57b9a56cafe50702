/*
 * Shows Type category names in a single row style. A model's isSelect flag chooses the text color
 * and size, so selection changes when the caller updates the flags and the list is bound again.
 * Selected items use text_main_6 at 16, and the rest use text_main_4 at 13.
 */
package com.welrerel.phone.adapter;

import android.content.Context;

import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ItemViewDelegate;
import com.qx.adapter.recycler.base.ViewHolder;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Type;

import java.util.List;

public class MyTypeAdapter extends MultiItemTypeAdapter<Type> {
    /**
     * Sizes handed to setTextSizeDPDimen, 16 for the selected item and 13 for the others.
     */
    int selectDimens = 16,normalDimens = 13;
    public MyTypeAdapter(Context context, List<Type> datas) {
        super(context, datas);
        addItemViewDelegate(new ContentAdapter());
    }

    public class ContentAdapter implements ItemViewDelegate<Type> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_my_type_item;
        }

        @Override
        public boolean isForViewType(Type item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, Type model, int position) {
            holder.setText(R.id.item_title,model.class_name);
            boolean isSelect = model.isSelect;
            // Color and size are set for both states on each bind, so a reused row never keeps the
            // other state's look.
            holder.setTextColorRes(R.id.item_title,isSelect ? R.color.text_main_6 : R.color.text_main_4)
                    .setTextSizeDPDimen(R.id.item_title,isSelect ? selectDimens : normalDimens);
        }
    }

}
