/*
 * Lets the user build a list of players for one match item, tick some of them, and submit them as
 * a sign-up. The MatchSignOrder passed in fills the header, and each person added or edited comes
 * back through onActivityResult. There, a map keyed by idUser lets an edited person replace the
 * earlier entry instead of appearing twice. The first result creates the list, the map and the
 * adapter, while later results only change the list and refresh it. Tapping a name toggles its
 * isSelect flag and its membership in selectModels, and only selectModels is posted by the submit
 * button.
 */
package com.welrerel.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SystemPrintl;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.MatchSignOrder;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.table.DynamicTable;
import com.welrerel.phone.model.table.TableAllCondtion;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.TableChangeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_match_player_regis)
public class MatchPlayerRegisActivity extends BaseActivity{
	/**
	 * Switches between the empty state shown before any person exists and the recycler list shown
	 * once one does.
	 */
	BaseViewStateLayout baseView;
	@ViewInject(R.id.linear)
	LinearLayout linear;
	/**
	 * Match item passed in by the launching screen; it stays null if the passed object is another
	 * type, and initData then leaves the header unset.
	 */
	MatchSignOrder item;
	RecyclerView recycler;
	@ViewInject(R.id.project_title)
    TextView project_title;
    @ViewInject(R.id.project_content)
    TextView project_content;
    @ViewInject(R.id.project_monye)
    TextView project_monye;
	/**
	 * Maps idUser to the entry currently in models, so a returned person with a known id is
	 * treated as an edit.
	 */
	Map<Long,TableAllCondtion> mapUserMap;
	List<TableAllCondtion> models;
	CommonAdapter adapter;
	/**
	 * People ticked for submission; created by the first tick, and kept in step with models when
	 * an entry is replaced.
	 */
	ArrayList<TableAllCondtion> selectModels;
	@Override
	public void initSucessView(Bundle savedInstanceState) {
		Object obj=getTransModels();
		if(obj instanceof MatchSignOrder){
			item=(MatchSignOrder) obj;
		}
		// The success view is a vertical RecyclerView, and obtionData returns null, so this layout
		// loads nothing itself; setVountPersonData fills the list later.
		baseView=new BaseViewStateLayout(QXApplication.getContext(),R.string.empty_regis_person, R.mipmap.empty_data) {
			
			@Override
			public View obtionView() {
				View sucessView=View.inflate(QXApplication.getContext(), R.layout.base_recycler,null);
				recycler=(RecyclerView) sucessView.findViewById(R.id.recycler);
				LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),LinearLayoutManager.VERTICAL,false);       
				recycler.setLayoutManager(manager);
				return sucessView;
			}
			
			@Override
			public Object obtionData() {
				return null;
			}
		};
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linear.addView(baseView,layoutParams);
		x.view().inject(linear);
	}

	@Override
	public void initViewHandler() {
		
		
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		if(item!=null){
			project_title.setText(setAttributeText(item.item_name));
			project_content.setText(setAttributeText(item.item_desc));
			// Prefixes the price with the yuan sign, so a price text of 80 becomes ¥80 before
			// setAttributeText is applied to it.
			StringBuffer pricebuffer=new StringBuffer("¥").append(setAttributeText(item.str_price));
			project_monye.setText(setAttributeText(pricebuffer.toString()));
			// Starts in the empty state; the list only appears after the first person comes back
			// from the add screen.
			baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
			baseView.stateView();
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TransformController.REQUEST_CODE&&data!=null) {
        	final Parcelable obj=data.getParcelableExtra("result");
        	// The list work is posted to the main thread with CommonUtil.runOnUIThread, and
        	// every view change is posted there as well.
        	CommonUtil.runOnUIThread(new Runnable(){

				@Override
				public void run() {
					if(obj instanceof TableAllCondtion){
						final TableAllCondtion model=(TableAllCondtion) obj;
		            	long idUser=model.idUser;
		            	// First result: build a list and a map that hold only this person, then
		            	// create the adapter, which switches the screen to the list.
		            	if(!isRequestList(models)){
		            		mapUserMap=new HashMap<Long,TableAllCondtion>();
		            		models=new ArrayList<TableAllCondtion>();
		            		models.add(model);
		            		mapUserMap.put(idUser, model);
		            		CommonUtil.runOnUIThread(new Runnable() {
								
								@Override
								public void run() {
									setVountPersonData();
								}
							});
		            		
		            	}else{
		            		// A known idUser means the person was edited. The old entry leaves the
		            		// list, and if it was ticked, the new object takes its place in
		            		// selectModels, marked selected so its icon stays ticked.
		            		if(mapUserMap.containsKey(idUser)){
		            			SystemPrintl.systemPrintl("当前现在有的isUser---->>"+idUser);
		            			TableAllCondtion temp=mapUserMap.get(idUser);
		            			models.remove(temp);
		            			if(isRequestList(selectModels)&&selectModels.contains(temp)){
		            				selectModels.remove(temp);
		            				model.isSelect=true;
		            				selectModels.add(model);
		            			}
		            		}
		            		mapUserMap.put(idUser, model);
		            		// New and edited people both go to the top; with [A(id 5), B(id 7)],
		            		// editing B gives [B'(id 7), A].
		            		models.add(0, model);
		            		CommonUtil.runOnUIThread(new Runnable() {
								
								@Override
								public void run() {
									if(adapter!=null){
					            		adapter.notifyDataSetChanged();
					            	}
								}
							});
		            		
		            	}
					}
					
				}
        		
        	});
        }
    }
	
	/**
	 * Builds the adapter over the models list itself, so later adds and removes on models show
	 * after notifyDataSetChanged without a new adapter.
	 */
	private void setVountPersonData(){
		baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
		baseView.stateView();
		adapter=new CommonAdapter<TableAllCondtion>(QXApplication.getContext(),R.layout.activity_volunteer_user_item, models) {
			
			@Override
			protected void convert(ViewHolder holder, final TableAllCondtion model, int position) {
				// Each row's text comes from sign_form_json, one DynamicTable per form field,
				// matched by prop_name.
				List<DynamicTable> tables=model.sign_form_json;
				if(isRequestList(tables)){
					StringBuffer codeBuffer=new StringBuffer();//拼接证件的类型和号码
					for(int i=0,j=tables.size();i<j;i++){
						DynamicTable table=tables.get(i);
						String propName=table.prop_name;
						String prop_value=table.prop_value;
						if("user_name".equals(propName)){
							holder.setText(R.id.item_name, prop_value);
						}else if("mobile".equals(propName)){
							holder.setTextReplace(R.id.item_phone, R.string.mobile_r, prop_value);
						}else if("birth_day".equals(propName)){
							holder.setTextReplace(R.id.item_brith, R.string.brith_date_r, prop_value);
						}else if("id_type".equals(propName)){
							// Only the first of id_type or id_code may start the ID text. Rows
							// id_type then id_code give def_val, "：" and the code. If id_code
							// comes first, its label is the code_key_k string and a later id_type
							// adds nothing.
							if(!(codeBuffer.toString().length()>0)){
								codeBuffer.append(table.def_val).append("：");
							}
						}else if("id_code".equals(propName)){
							if(!(codeBuffer.toString().length()>0)){
								codeBuffer.append(QXApplication.getContext().getResources().getString(R.string.code_key_k)).append("：");
							}
							codeBuffer.append(prop_value);
						}
					}
					holder.setText(R.id.item_code, codeBuffer.toString());
				}
				// The icon follows isSelect, so rows redrawn after scrolling or a refresh keep
				// their ticked state.
				holder.setTextDrawableLeft(R.id.item_name, model.isSelect?R.mipmap.activity_match_regis_item_select:R.mipmap.activity_match_regis_item_normal);
				
				//编辑
				holder.setOnClickListener(R.id.item_edit, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Edit reopens the add screen with this row's object; the changed person
						// returns through onActivityResult with the same idUser.
						TransformController.transformControllerModelForResult(MatchPlayerRegisActivity.this, TempMatchAddPlayerPersonActivity.class, model);
					}
				});
				//选中当前的按钮是否选中了，
				holder.setOnClickListener(R.id.item_name, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// isSelect holds the state before the tap. A row that was ticked gets the
						// normal icon and leaves selectModels, and an unticked row gets the select
						// icon and is added.
						boolean isSelect=model.isSelect;
						model.isSelect=!isSelect;
						holder.setTextDrawableLeft(R.id.item_name, isSelect?R.mipmap.activity_match_regis_item_normal:R.mipmap.activity_match_regis_item_select);
						if(isSelect){
							if(selectModels.contains(model)){
								selectModels.remove(model);
							}
						}else{
							if(!isRequestList(selectModels)){
								selectModels=new ArrayList<TableAllCondtion>();
							}
							selectModels.add(model);
						}
					}
				});
			}
		};
		recycler.setAdapter(adapter);
		
	}
	

	@Event({R.id.add_person,R.id.back,R.id.submit_regis_info})
	private void viewOnClick(View v){
		switch (v.getId()) {
		case R.id.back://返回键
			finish();
			break;
		case R.id.add_person:
			//跳转到  选手报名/选择报名人员/添加人员
			TransformController.transformControllerModelForResult(MatchPlayerRegisActivity.this, TempMatchAddPlayerPersonActivity.class, item);
			break;
		case R.id.submit_regis_info:
			//提交完成
			sumbitVolunRegis();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交完成单击事件
	 */
	private void sumbitVolunRegis() {
		// Nothing is posted until isRequestList accepts selectModels; otherwise a toast asks for a
		// selection.
		if(!isRequestList(selectModels)){
			PromptManager.showToast(R.string.please_select_player_regis);
		}else{
			mapKeys.put("match_id", String.valueOf(item.match_id));
			// TableChangeBean turns the selected people into maps, which are sent as one JSON
			// array in sign_user_info, together with match_id and item_id.
			List<Map<String,Object>> mapList=TableChangeBean.tableChangBean(selectModels);
			String userData = JSON.toJSONString(mapList);    
			mapKeys.put("sign_user_info",userData);
			mapKeys.put("item_id", String.valueOf(item.item_id));
			AppHttpRequest.showLoadPost(this,"https://app-server.example/front/match/signUp", mapKeys, false, "",new AppHttpRequest.OnAppHttpListener() {
				
				@Override
				public void onAppHttpState(boolean isState, String result) {
					if(isState){
						if(JSONTool.isStatus(result)){
							int order_id=JSONTool.requestJSONfindNameCount(result, "data", "order_id");
							int order_status=JSONTool.requestJSONfindNameCount(result, "data", "order_status");
							// order_status 2 goes straight to the success screen, and any other
							// status opens the order confirmation screen. Both receive the order
							// id with type "1", and this screen then closes. A failed request
							// (isState false) does nothing here.
							if(2==order_status){
								TransformController.transformControllerModel(QXApplication.getContext(), SignSucessActivity.class, new TransMsg(order_id, "1"));
							}else{
								TransformController.transformControllerModel(QXApplication.getContext(), MatchPlayerOrderSureActivity.class, new TransMsg(order_id, "1"));
							}
							finish();
						}else{
							PromptManager.showToast(JSONTool.errorHint(result));
						}
					}
					
				}
			});
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties and drops the collections when the screen is destroyed.
		if(isRequestList(models)){
			models.clear();
			models=null;
		}
		if(isRequestList(selectModels)){
			selectModels.clear();
			selectModels=null;
		}
		if(isRequestMap(mapUserMap)){
			mapUserMap.clear();
			mapUserMap=null;
		}
		
	}

	
}
