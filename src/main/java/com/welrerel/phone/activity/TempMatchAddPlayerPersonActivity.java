/*
 * Shows a sign-up form built from a list of DynamicTable rows in a RecyclerView, then either
 * returns the filled form to the caller or posts it to the server. initData picks the mode from
 * the transferred object. A MatchSignOrder or PlayerUser loads the form with getMatchForm, and a
 * PlayerUser also turns on update mode. A TableAllCondtion supplies the rows directly. setData
 * appends a button row and wires the adapter, whose callbacks submit the form, refresh one row or
 * start an image pick. A picked image flows through onActivityResult into updateImg. EventBus is
 * registered only after the contacts button is clicked, and it is unregistered in onDestroy.
 */
package com.welrerel.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SystemPrintl;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.MatchPlayerTableAdapter;
import com.welrerel.phone.model.MatchSignOrder;
import com.welrerel.phone.model.PlayerUser;
import com.welrerel.phone.model.table.CommonUser;
import com.welrerel.phone.model.table.DynamicTable;
import com.welrerel.phone.model.table.PlayerTable;
import com.welrerel.phone.model.table.TableAllCondtion;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.TableChangeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Layout is set through the xUtils ContentView annotation, and linear is the container that
 * initSucessView fills with baseView.
 */
@ContentView(R.layout.temp_activity_match_add_player_person)
public class TempMatchAddPlayerPersonActivity extends BaseActivity {

    @ViewInject(R.id.linear)
    LinearLayout linear;
    /**
     * Switches between the empty view and the success view; the RecyclerView is created inside its
     * obtionView.
     */
    BaseViewStateLayout  baseView;
    RecyclerView recycler;
    MatchPlayerTableAdapter adapter;
    /**
     * Sent as query parameters to load the form; in update mode item_id is also posted as
     * order_id.
     */
    int item_id ,match_id;
    /**
     * Row-set id taken from a TableAllCondtion; when it is not positive, the returned result uses
     * the current time in milliseconds instead.
     */
    long  idUser;
    /**
     * Passed to the picker as the already-picked list and replaced by each picker result.
     */
    List<MediaEntity> imgsMedia = new ArrayList<>();
    PlayerTable model;
    /**
     * Row whose image pick is in progress; onImg sets it, and onActivityResult and the upload
     * callback read it.
     */
    DynamicTable imgTable;
    int  SELCET_NUMBER = 1;
    /**
     * Request code shared by addPath and onActivityResult, so only picker results are handled
     * there.
     */
    int REQUEST_CODE = 1656;
    /**
     * Adapter position of imgTable, refreshed after a pick.
     */
    int imgPosition;
    /**
     * Set only for a PlayerUser; it adds sign_user_id to the form request and switches submit to
     * the server update.
     */
    boolean  isUpdateInfo ;   //是否是修改与增加，修改则value必须有
    int user_id;
    /**
     * The adapter's list; setData appends the button row to it, and the contacts event merges into
     * it in place.
     */
    List<DynamicTable> models;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // obtionData returns null, so rows arrive only through getMatchForm or initData calling
        // setData.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_off_open_regis, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View  view = View.inflate(QXApplication.getContext(),R.layout.base_recycler,null);
                recycler = (RecyclerView)view.findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),LinearLayoutManager.VERTICAL,false);
                recycler.setLayoutManager(manager);
                return view;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void initViewHandler() {

    }

    /**
     * The subscription is sticky, so a contact event posted before registration in viewOnClick is
     * still delivered once this activity registers.
     */
    @Subscribe(sticky = true)
    public void  Event(MessageEvent messageEvent) {
        String message = messageEvent.msg;
        // Only messages containing the app_common_qx_l tag are parsed as a CommonUser; other
        // messages are ignored.
        if(CommonUtil.isRequestStr(message)) {//app_common_qx_l->常用联系人
            if(message.contains("app_common_qx_l")) {
                final CommonUser model = JSONTool.requestJSONClazz(message, CommonUser.class);
                if (model != null) {
                    // The merge is skipped when isRequestList rejects models.
                    if (isRequestList(models)) {
                        // The table merge and the adapter refresh both run on the UI thread. The
                        // adapter is refreshed only when the merge reports a change.
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean isChangeTable = TableChangeBean.commonChangeTable(models, model);
                                if (adapter != null && isChangeTable)
                                    adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * An object of any other type leaves the state layout untouched and loads nothing.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Object obj = getTransModels();
        if(obj instanceof MatchSignOrder) {//用来获取从对应赛事拿到对应赛事的订单表单，得走网络请求
            MatchSignOrder item = (MatchSignOrder)obj;
            item_id = item.item_id;
            match_id = item.match_id;
            getMatchForm();
        }else if(obj instanceof TableAllCondtion) {//新增成员，获取到之前配置好的动态表单,用来设置动态表单显示的
            TableAllCondtion  tableAllCondtion = (TableAllCondtion)obj;
            idUser = tableAllCondtion.idUser;
            models = tableAllCondtion.sign_form_json;
            setData(models);
        }else if(obj instanceof PlayerUser) {//替换之前的赛事人员的信息模板
            PlayerUser item = (PlayerUser)obj;
            isUpdateInfo = true;
            item_id = item.item_id;
            match_id = item.match_id;
            user_id = item.user_id;
            getMatchForm();
        }
    }

    /**
     * Sign_user_id is added only in update mode, so the server can return that member's current
     * values.
     */
    private void getMatchForm() {
        mapKeys.put("item_id", String.valueOf(item_id));
        mapKeys.put("match_id", String.valueOf(match_id));
        if(isUpdateInfo)//为人员管理信息
            mapKeys.put("sign_user_id", String.valueOf(user_id));
        AppHttpRequest.showLoadGet(this, "https://app.example/front/match/getAppSignForm" ,mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // A failed request, a false status or an unparsable body all end in the
                        // empty state.
                        if(isState && JSONTool.isStatus(result)) {
                            model = JSONTool.jsonDefaluTranClazz(result, null, PlayerTable.class);
                            if(model == null){
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView. stateView();

                            }else{//如果是可以填写生成表单
                                // The server's sign_item_form list becomes models, the same list
                                // the adapter and the contacts merge share.
                                models = model.sign_item_form ;
                                setData(models);
                            }
                        }else{
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView. stateView();
                        }
                    }
                });

    }
    /***
     * 设置数据源
     * */
    private void  setData(List<DynamicTable> models) {
        // An empty or rejected list shows the empty view and creates no adapter.
        if(!isRequestList(models)) {
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
            baseView.stateView();
        }else{
            // Adds the trailing button row to the caller's own list, so a TableAllCondtion's
            // sign_form_json also gains this row.
            DynamicTable btnTableCondtion = new DynamicTable(1, 1401);
            models.add(btnTableCondtion);
            if(isRequestList(models)) {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                baseView.stateView();
                adapter =  new MatchPlayerTableAdapter(this, models, new MatchPlayerTableAdapter.OnTableBtnSucess() {
                    @Override
                    public void onTableSucess(boolean isSucess,int position,List<DynamicTable> models) {
                        // The success flag means the button row was pressed; false means a single
                        // row changed.
                        if(isSucess) {
                            if(isRequestList(models)) {
                                List<DynamicTable>  temps = models ;
                                int size = models.size();
                                // The button row is dropped before the form is returned. With 5
                                // rows ending in the button, subList(0, 4) gives the 4 form rows
                                // as a view backed by models.
                                DynamicTable lastTable = models.get(size - 1);//如果是最后一个是对应的按钮，表示同意前删除最后
                                if(lastTable != null && lastTable.btnState == 1){
                                    temps = models.subList(0, size - 1);
                                    SystemPrintl.systemPrintl("我删除掉最后一个btn按钮");
                                }
                                if(isUpdateInfo) {//管理员修改成员信息,值传递字符Map
                                    // The map is built from models, gets sign_user_id, and is sent
                                    // as JSON under data with type 1 and order_id set to item_id.
                                    Map<String, Object> map = TableChangeBean.tableChangMap(models);
                                    map.put("sign_user_id", String.valueOf(user_id));
                                    String dataValue = JSON.toJSONString(map);
                                    mapKeys.put("type", "1");
                                    mapKeys.put("order_id", String.valueOf(item_id));
                                    mapKeys.put("data", dataValue);
                                    AppHttpRequest.showLoadPost(QXApplication.getContext(), "https://app.example/front/matchPersonal/user/update" ,mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                                        @Override
                                        public void onAppHttpState(boolean isState, String result) {
                                            // A failed request shows nothing; only a false status
                                            // shows the server's error text.
                                            if(isState) {
                                                if(JSONTool.isStatus(result)) {
                                                    PromptManager.showToast(R.string.update_match_regis_info_subcess);
                                                    finish();
                                                }else{
                                                    PromptManager.showToast(JSONTool.errorHint(result));
                                                }
                                            }
                                        }
                                    });
                                }else {//进行赛事录入功能
                                    TableAllCondtion tempTableCondtion = new TableAllCondtion();
                                    tempTableCondtion.sign_form_json = temps;
                                    // Keeps an existing positive idUser; for a new entry with
                                    // idUser 0, the current time in milliseconds becomes the id.
                                    tempTableCondtion.idUser = 0 < idUser? idUser:System.currentTimeMillis() ;
                                    Intent intent = new Intent();
                                    intent.putExtra("result", tempTableCondtion);
                                    // The result code is TransformController.REQUEST_CODE, not
                                    // RESULT_OK, so the caller must check for that value.
                                    setResult(TransformController.REQUEST_CODE, intent);
                                    finish();
                                }
                            }
                        }else{//如果是属性
                            adapterChange(position);
                        }

                    }

                    @Override
                    public void onImg(int position, DynamicTable model) {
                        // Remembers which row asked for an image so the picker result can be
                        // written back to it.
                        imgTable = model;
                        imgPosition = position;
                        addPath();
                    }
                });
                recycler.setAdapter(adapter);
            }
        }
    }


    /**
     * 开始上传自己选择图片
     **/
    private void addPath() {
        // Opens the picker for at most SELCET_NUMBER images with the camera and compression
        // enabled; the result returns to onActivityResult under REQUEST_CODE.
        Phoenix.with().theme(PhoenixOption.THEME_DEFAULT)//主题
                .fileType(MimeType.ofImage())//显示的文件类型图标
                .maxPickNumber(SELCET_NUMBER)//最大选择数量
                .minPickNumber(0)//最小选择数量，选择的数量大于0 才能点完成，
                .spanCount(4)//每行显示个数
                .enablePreview(true)//是否开启预览
                .enableCamera(true)//是否开启拍照
                .enableAnimation(true)//选择界面图片点击效果
                .enableCompress(true)//是否开启压缩
                .compressPictureFilterSize(1024)//最大压缩图片大小，单位kb
                .compressVideoFilterSize(2018)//视频最大压缩大小，单位kb
                .thumbnailHeight(720)//压缩参数：缩略图高度
                .thumbnailWidth(453)//缩略图宽度
                .enableClickSound(false)//是否开启点击声音
                .pickedMediaList(imgsMedia)//当前已选中的图片
                .videoFilterTime(300)//显示多少秒以内的视频
                .mediaFilterSize(10000)//显示多少kb以内的图片或视频
                .start(this, 1, REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE) {
            // The compressed path is used when present; if getCompressPath is null or empty, the
            // local path is uploaded instead.
            if(resultCode == RESULT_OK) {//因为需要压缩，所以是上传此时的CompressPath,但是如果视频未压缩需要上传localPath
                imgsMedia  = Phoenix.result(data);//再开始便于没选中之类的
                if(isRequestList(imgsMedia)) {
                    MediaEntity  item = imgsMedia.get(0);
                    String upcomPressPath  = item.getCompressPath();
                    if(upcomPressPath == null || upcomPressPath.length() <= 0)
                        upcomPressPath = item.getLocalPath();
                    if(imgTable != null) {
                        // imgTempvalue lets the row show the local image at once, while prop_value
                        // receives the uploaded URL later.
                        imgTable.imgTempvalue = upcomPressPath;
                        updateImg(upcomPressPath);
                        adapterChange(imgPosition);
                    }
                }
            }
        }
        // The superclass still sees every result, including picker results handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 通知数据源的某个属性改变
     * **/
    private void adapterChange(int position) {
        SystemPrintl.systemPrintl("我在通知改变属性" + position);
        // The refresh is skipped when the list is scrolling or computing layout. The row then
        // shows the change on its next rebind.
        if (recycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recycler.isComputingLayout())
        {//这个if语句，防止滚动过程中刷新也许是并发导致的
            adapter.notifyItemChanged(position);
            SystemPrintl.systemPrintl("我在改变属性" + position);
        }
    }

    /**
     *上传图片
     * **/
    private void  updateImg(String img) {
        // Uploads one file under module match-sign, then stores the returned targetUrl in the row
        // that imgTable points to when the response arrives.
        List<String> imgs = new ArrayList<String>();
        imgs.add(img);
        mapKeys.put("module","match-sign");
        AppHttpRequest.showLoadPostOrFilesDynamic(this, "https://app.example/front/uploadimage", mapKeys, imgs, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if(isState) {
                    if(JSONTool.isStatus(result)) {
                        String target_url =  JSONTool.jsonDefaluTranString(result,"targetUrl");
                        imgTable.prop_value = target_url;
                        adapter.notifyDataSetChanged();
                    }else{
                        PromptManager.showToast(JSONTool.errorHint(result));
                    }
                }
            }
        });
    }


    /**
     * Only top_contacts and back have cases; a click on any other bound id does nothing.
     */
    @Event({2131296342, 2131297156, 2131297117})
    private void viewOnClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.top_contacts :
            {
                // Opens the contacts list tagged app_match_add_common, then registers for the
                // sticky event that carries the chosen contact back.
                TransformController.transformControllerString(QXApplication.getContext(),CommonUserListActivity.class,"app_match_add_common");
                if (!EventBus.getDefault().isRegistered(this))//注册EventBus
                    EventBus.getDefault().register(this);
            }
            break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Registration happens only after a contacts click, so the check avoids unregistering an
        // object that was never registered.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
