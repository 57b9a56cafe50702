/*
 * Builds the search entry screen: hot-search tags and the category list are read by JSONTool from
 * the string saved under Authorization, while past search keys are kept as AppFindKey rows in the
 * app database and shown as history tags. selectType is the current category. It is set from a
 * Type handed in by the previous screen, or else from the first category. Every search path ends
 * in goFindEnd: a hot tag, a history tag or the keyboard search action. goFindEnd opens
 * AppFindEndActivity with the category id and the key. A typed key is first stored if it is new,
 * and onRestart re-reads the history so it shows searches made before leaving.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppFindKey;
import com.welrerel.phone.model.HotSearch;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.utils.PopuRecycle;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 页面功能：发现
 */

@ContentView(R.layout.activity_app_find)
public class AppFindActivity extends BaseActivity {
    //1、搜索框 history_clear。history_flowlayout 2、热门搜索框hot_flowlayout
    @ViewInject(R.id.history_clear)
    TextView history_clear;
    /**
     * Shows the stored AppFindKey rows. It is hidden together with history_clear whenever the
     * history is empty or has just been cleared.
     */
    @ViewInject(R.id.history_flowlayout)
    TagFlowLayout history_flowlayout;
    @ViewInject(R.id.hot_flowlayout)
    TagFlowLayout hot_flowlayout;

    @ViewInject(R.id.type)
    TextView type;
    @ViewInject(R.id.content)
    EditText content;

    /**
     * Kept so that a second tap on the type label closes the open category popup instead of
     * building another one.
     */
    PopupWindow popupWindow;
    /**
     * The chosen search category. It stays null until initData applies an incoming Type or the
     * first entry of types, and goFindEnd refuses to search while it is null.
     */
    Type selectType;
    /**
     * Application database handle from QXApplication. The history load, the clear action and
     * addFind all go through it.
     */
    DbManager db;
    /**
     * The string stored under the Authorization preference key, empty if absent. Both JSON lookups
     * for hot searches and categories read from it.
     */
    String dataValue;
    List<Type> types;
    List<AppFindKey> historyModels;
    @Override
    public void initSucessView(Bundle savedInstanceState) {
        db = QXApplication.getDB();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dataValue = SharePrefUtil.getString("Authorization","");
        //获取热搜
        getHotList();
        //获取历史搜索列表
        getHistoryList();

        // The incoming Type is applied before getTypeList runs, so it wins over the default.
        // getTypeList only picks the first category while selectType is still null.
        Object object = getTransModels();
        if(object instanceof Type){
            selectType = (Type) object;
            selectType.isSelect = true;
            type.setText(setAttributeText(selectType.title));
        }
        getTypeList();
    }

    /**
     * 获取热搜词
     */
    private void getHotList() {
        // models is captured by the click listener below, so a tapped position indexes the same
        // list the adapter was built from.
        List<HotSearch> models = JSONTool.requestJSONfindName(dataValue, "hotSearch", HotSearch.class);
        hot_flowlayout.setAdapter(new TagAdapter<HotSearch>(models) {
            @Override
            public View getView(FlowLayout parent, int position, HotSearch model) {
                View view = View.inflate(QXApplication.getContext(), R.layout.activity_app_find_item, null);
                TextView item_title = (TextView) view.findViewById(R.id.item_title);
                item_title.setText(model.title);
                return view;
            }

        });
        hot_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                goFindEnd(models.get(position).title);
                return true;
            }
        });
    }

    private void getTypeList(){
        // Example: if searchType yields three categories and no Type was passed in, the first
        // becomes selected and its title is shown on the type label.
        types = JSONTool.requestJSONfindName(dataValue, "searchType", Type.class);
        if(selectType == null && isRequestList(types)){
            selectType = types.get(0);
            selectType.isSelect = true;

            type.setText(setAttributeText(selectType.title));
        }
    }

    /**
     * 获取搜索历史记录
     */
    private void getHistoryList() {
        try {
            // orderBy with true sorts descending by id, so the latest saved keys come first when
            // ids grow with each insert.
            historyModels = db.selector(AppFindKey.class)
                    .orderBy("id", true)
                    .findAll();
        } catch (DbException e) {
            // On a database error historyModels keeps its previous value, which is null on the
            // first call. The finally block still sets the visibility from it.
            e.printStackTrace();
        } finally {
            if (isRequestList(historyModels)) {
                history_flowlayout.setVisibility(View.VISIBLE);
                history_clear.setVisibility(View.VISIBLE);
                setHistoryData(historyModels);
            } else {
                history_clear.setVisibility(View.GONE);
                history_flowlayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 显示服务器历史数据
     */
    private void setHistoryData(final List<AppFindKey> models) {
        // Guards a direct call with an empty list by hiding the tags and leaving the old adapter
        // in place.
        if (!isRequestList(models)) {
            history_flowlayout.setVisibility(View.GONE);
            return;
        }
        history_flowlayout.setAdapter(new TagAdapter<AppFindKey>(models) {
            @Override
            public View getView(FlowLayout parent, int position, AppFindKey model) {
                View view = View.inflate(QXApplication.getContext(), R.layout.activity_app_find_item, null);
                TextView item_title = (TextView) view.findViewById(R.id.item_title);
                item_title.setText(model.key);
                return view;
            }
        });
        history_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                goFindEnd(models.get(position).key);
                return true;
            }
        });
    }

    /**
     * No search starts without a category. The key travels in a new Type together with the
     * selected category id, and AppFindEndActivity reads id and title from that Type to build its
     * query.
     */
    private void goFindEnd(String key){
        if(selectType == null){
            return;
        }
        TransformController.transformControllerModel(QXApplication.getContext(), AppFindEndActivity.class,new Type(selectType.id,key));
    }

    /**
     * Handles the back arrow, the clear-history text and the category label, all bound through the
     * xUtils Event annotation.
     */
    @Event({R.id.back,R.id.history_clear,R.id.type})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.history_clear:
                try {
                    // Deletes every AppFindKey row. The finally block hides the history views even
                    // if the delete throws, so the screen can show no history while rows remain.
                    db.delete(AppFindKey.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }finally {
                    history_clear.setVisibility(View.GONE);
                    history_flowlayout.setVisibility(View.GONE);
                }
                break;
            case R.id.type:
                if(isRequestList(types)){
                    // A tap while the popup is showing only closes it.
                    if(popupWindow != null && popupWindow.isShowing()){
                        popupWindow.dismiss();
                        return;
                    }
                    // PopuRecycle receives the list and the current selection, and reports the
                    // picked Type back through OnItemClick.
                    popupWindow = PopuRecycle.setPopuThemes(this, v, types, selectType,new PopuRecycle.OnClickState() {
                        @Override
                        public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                            Type temp = (Type) model;
                            // Compared by reference. Picking the Type that is already selected
                            // changes nothing; otherwise the old entry is unmarked and the label
                            // shows the new title.
                            if(selectType != temp){
                                selectType.isSelect = false;
                                selectType = temp;

                                type.setText(selectType.title);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 更改历史搜索记录
     */
    private void addFind() {
        closeKeyboard();
        String findKeyStr = getEditToString(content);
        // Blank input never reaches the database or the result screen; a toast asks for content
        // instead.
        if(isRequestStr(findKeyStr)){
            boolean isSave = false;
            try {
                // Looks for an existing row with the same key so that repeated searches do not add
                // duplicate history tags.
                AppFindKey model=db.selector(AppFindKey.class)
                        .where("key","=",findKeyStr)
                        .findFirst();
                if(model == null){
                    isSave = false;
                }else{
                    isSave = true;
                }
            } catch (DbException e) {
                // If the lookup throws, isSave stays false and the key is saved anyway.
                e.printStackTrace();
            }finally {
                // goFindEnd runs in both branches, inside the save's finally as well, so the
                // result screen opens even when saving fails.
                if(isSave == false){
                    try {
                        db.saveBindingId(new AppFindKey(findKeyStr));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }finally {
                        goFindEnd(findKeyStr);
                    }
                }else{
                    goFindEnd(findKeyStr);
                }
            }
        }else{
            PromptManager.showToast(R.string.please_edit_find_content);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the history when the screen comes back, for example from AppFindEndActivity
        // after a typed search was saved, so the new key appears as a tag.
        getHistoryList();
    }

    @Override
    public void initViewHandler() {
        content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyboard();
                    addFind();
                    return true;
                }
                return false;
            }
        });
    }
}
