/*
 * Lets the user build a list of volunteers for one match item, tick some of them, and submit them.
 * It follows the same flow as MatchPlayerRegisActivity, but with VotuntUser objects that carry
 * their fields directly. People added or edited on AddVoluntPersonActivity come back through
 * onActivityResult, where a map keyed by idUser turns a known id into a replacement rather than a
 * second row. Results are handled directly in that callback, with no posting to the UI thread.
 * Submitting posts the ticked people as JSON and opens the success screen.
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
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.MatchSignOrder;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.VotuntUser;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_match_volunteer_regis)
public class MatchVolunteerRegisActivity extends BaseActivity{
	BaseViewStateLayout baseView;
	@ViewInject(R.id.linear)
	LinearLayout linear;
	MatchSignOrder item;
	RecyclerView recycler;
	@ViewInject(R.id.project_title)
    TextView project_title;
    @ViewInject(R.id.project_content)
    TextView project_content;
	/**
	 * Maps idUser to the current list entry, so an edited volunteer can be recognised.
	 */
	Map<Long,VotuntUser> mapUserMap;
	List<VotuntUser> models;
	CommonAdapter adapter;
	/**
	 * Ticked volunteers; only this list is submitted.
	 */
	List<VotuntUser> selectModels;
	@Override
	public void initSucessView(Bundle savedInstanceState) {
		Object obj=getTransModels();
		if(obj instanceof MatchSignOrder){
			item=(MatchSignOrder) obj;
		}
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
	public void initData(Bundle savedInstanceState) {
		if(item!=null){
			project_title.setText(setAttributeText(item.item_name));
			project_content.setText(setAttributeText(item.item_desc));
			// Shows the empty state until the first volunteer is returned.
			baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
			baseView.stateView();
		}
		
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TransformController.REQUEST_CODE&&data!=null) {
        	Parcelable obj=data.getParcelableExtra("result");
        	if(obj instanceof VotuntUser){
            	VotuntUser model=(VotuntUser) obj;
            	long idUser=model.idUser;
            	// The first result creates the list, the map and the adapter; later results reuse
            	// them.
            	if(!isRequestList(models)){
            		mapUserMap=new HashMap<Long,VotuntUser>();
            		models=new ArrayList<VotuntUser>();
            		models.add(model);
            		mapUserMap.put(idUser, model);
            		setVountPersonData();
            	}else{
            		// Edited volunteer: the old object leaves models, and a ticked one is swapped
            		// in selectModels with isSelect set so it stays ticked.
            		if(mapUserMap.containsKey(idUser)){
            			VotuntUser temp=mapUserMap.get(idUser);
            			models.remove(temp);
            			if(isRequestList(selectModels)&&selectModels.contains(temp)){
            				selectModels.remove(temp);
            				model.isSelect=true;
            				selectModels.add(model);
            			}
            		}
            		mapUserMap.put(idUser, model);
            		// Added and edited volunteers both go to the top of the list.
            		models.add(0, model);
            		if(adapter!=null){
			        	adapter.notifyDataSetChanged();
            		}	
            	}
            }
        }
    }
	
	private void setVountPersonData(){
		baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
		baseView.stateView();
		// The adapter wraps models itself, so changes to that list show after
		// notifyDataSetChanged.
		adapter=new CommonAdapter<VotuntUser>(QXApplication.getContext(),R.layout.activity_volunteer_user_item, models) {
			
			@Override
			protected void convert(ViewHolder holder, final VotuntUser model, int position) {
				holder.setText(R.id.item_name, model.user_name);
				holder.setTextDrawableLeft(R.id.item_name, model.isSelect?R.mipmap.activity_match_regis_item_select:R.mipmap.activity_match_regis_item_normal);
				holder.setTextReplace(R.id.item_phone, R.string.mobile_r, model.mobile);
				holder.setTextReplace(R.id.item_brith, R.string.brith_date_r, model.birth_day);
				String id_type= model.id_type;
				// id_type codes "0" to "3" pick one of four type labels, and any other value, null
				// included, keeps the first label. For id_type "2" and id_code 123, the row reads
				// the code_type_three text, ":" and 123.
				int idType=R.string.code_type_one;
				if("0".equals(id_type)){
					idType=R.string.code_type_one;
				}else if("1".equals(id_type)){
					idType=R.string.code_type_two;
				}else if("2".equals(id_type)){
					idType=R.string.code_type_three;
				}else if("3".equals(id_type)){
					idType=R.string.code_type_four;
				}
				holder.setText(R.id.item_code, new StringBuffer(QXApplication.getContext().getString(idType)).append(":").append(model.id_code).toString());
				//编辑
				holder.setOnClickListener(R.id.item_edit, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TransformController.transformControllerModelForResult(MatchVolunteerRegisActivity.this, AddVoluntPersonActivity.class, model);
					}
				});
				//选中当前的按钮是否选中了，
				holder.setOnClickListener(R.id.item_name, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The old state decides the outcome. A ticked row turns normal and leaves
						// selectModels, and an unticked one turns ticked and joins it, with the
						// list created on first use.
						boolean isSelect=model.isSelect;
						model.isSelect=!isSelect;
						holder.setTextDrawableLeft(R.id.item_name, isSelect?R.mipmap.activity_match_regis_item_normal:R.mipmap.activity_match_regis_item_select);
						if(isSelect){
							if(selectModels.contains(model)){
								selectModels.remove(model);
							}
						}else{
							if(!isRequestList(selectModels)){
								selectModels=new ArrayList<VotuntUser>();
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
			//跳转到 志愿者报名/选择报名人员/添加人员
			TransformController.transformControllerModelForResult(MatchVolunteerRegisActivity.this, AddVoluntPersonActivity.class, item);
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
		if(!isRequestList(selectModels)){
			PromptManager.showToast(R.string.please_select_player_regis);
		}else{
			// A new parameter map is built for each submission, and fastjson serializes the ticked
			// VotuntUser objects whole into signuser_array.
			Map<String ,String> mapKey=new HashMap<String ,String>();
			mapKey.put("match_id", String.valueOf(item.match_id));
			String userData= JSON.toJSONString(selectModels);
			mapKey.put("signuser_array",userData);
			mapKey.put("item_id", String.valueOf(item.item_id));
			AppHttpRequest.showLoadPost(this,"https://app-server.example/front/match/savevolunteerMobile", mapKey, false, "",new AppHttpRequest.OnAppHttpListener() {
				
				@Override
				public void onAppHttpState(boolean isState, String result) {
					if(isState){
						// On success, the order id goes to the success screen with type "0" and
						// this screen closes. A server error shows its hint, and a failed request
						// does nothing here.
						if(JSONTool.isStatus(result)){
							int order_id=JSONTool.requestJSONfindNameCount(result, "data", "order_id");
							TransformController.transformControllerModel(QXApplication.getContext(), SignSucessActivity.class, new TransMsg(order_id, "0"));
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
	public void initViewHandler() {
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears and drops the collections when the screen is destroyed.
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
