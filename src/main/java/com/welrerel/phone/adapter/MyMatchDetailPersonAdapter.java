/*
 * Lists the players of a match, one row per PlayerUser, showing name, sex, mobile, emergency phone
 * and an "ID type:ID code" line. When isClick is true, each row shows an edit button. The button
 * stamps item_id and match_id onto that PlayerUser and opens an edit screen with it.
 * setIsVolunState decides which of the two screens opens.
 */
package com.welrerel.phone.adapter;

import android.content.Context;
import android.view.View;

import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ItemViewDelegate;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.qx.utils.TransformController;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AddVoluntPersonActivity;
import com.welrerel.phone.activity.TempMatchAddPlayerPersonActivity;
import com.welrerel.phone.model.PlayerUser;

import java.util.List;

public class MyMatchDetailPersonAdapter extends MultiItemTypeAdapter<PlayerUser> {


    /**
     * These ids come from the constructor. They are written into the tapped PlayerUser only when
     * edit is pressed.
     */
    private int item_id,match_id;
    private boolean isClick,isVolun;
    public MyMatchDetailPersonAdapter(Context context, List<PlayerUser> datas,boolean isClick,int item_id,int match_id) {
        super(context, datas);
        this.item_id = item_id;
        this.match_id = match_id;
        this.isClick = isClick;
        addItemViewDelegate(new PlayerUserAdapter());
    }
    /**
     * isVolun is read when the edit button is clicked, not when the row is bound, so calling this
     * after binding still changes the screen that later clicks open.
     */
    public void setIsVolunState(boolean isVol){ //是否是志愿者
        isVolun = isVol;
    }
    public class PlayerUserAdapter implements ItemViewDelegate<PlayerUser> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_my_match_detail_person_item;
        }

        @Override
        public boolean isForViewType(PlayerUser item, int position) {
            // This is the only delegate, so it accepts every item.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, PlayerUser model, int position) {
            holder.setTextReplace(R.id.iten_name, R.string.user_name_r, model.user_name)
                    .setTextReplace(R.id.iten_sex, R.string.sex_r, model.sex_name)
                    .setTextReplace(R.id.iten_mobile, R.string.line_moblie_r, model.mobile)
                    .setTextReplace(R.id.iten_urget_mobile, R.string.line_urget_moblie_r, model.emerg_contact_phone)
                    .setText(R.id.iten_code, new StringBuffer(CommonUtil.setAttributeText(model.id_type_name)).append(":")
                            .append(CommonUtil.setAttributeText(model.id_code)).toString())
                    .setVisible(R.id.item_edit,isClick)
                    .setOnClickListener(R.id.item_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rechecked at click time as well as controlling the button's
                            // visibility.
                            if (isClick) {
                                // Writes the ids into the list's own PlayerUser object before it
                                // is handed to the next screen.
                                model.setItemOrMatchId(item_id,match_id);
                                Class cls = isVolun ? AddVoluntPersonActivity.class : TempMatchAddPlayerPersonActivity.class;
                                // Opens the screen from the application context rather than from
                                // the adapter's context.
                                TransformController.transformControllerModel(QXApplication.getContext(),cls,model);
                            }
                        }
                    });
        }
    }
}
