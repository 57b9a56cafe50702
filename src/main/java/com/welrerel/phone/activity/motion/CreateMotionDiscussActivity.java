/*
 * Lets the user write a comment and post it to a community endpoint. initSucessView takes the
 * target's id and type from a TransMsg. The submit button checks the text, puts object_id, type
 * and content into the inherited mapKeys, and sends them with a loading dialog. The screen closes
 * only when the server reports success.
 */
package com.welrerel.phone.activity.motion;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.welrerel.phone.R;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.utils.AppHttpRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_create_discuss)
public class CreateMotionDiscussActivity extends BaseActivity {

	@ViewInject(R.id.content)
	EditText content;
	
	int parent_id;
	String type;
	/**
	 * Id of the object being commented on, sent as object_id.
	 */
	int id;
	
	@Override
	public void initViewHandler() {
		
	}

	@Override
	public void initSucessView(Bundle savedInstanceState) {
		// If the passed model is not a TransMsg, id stays 0 and type stays null.
		Object obj = getTransModels();
		if(obj instanceof TransMsg){
			TransMsg transMsg = (TransMsg) obj;
			parent_id = transMsg.parent_id;
			type = transMsg.type;
			id = transMsg.id;
		}
	}

	@Event({R.id.back,R.id.submit})
	private void viewOnClick(View v){
		switch(v.getId()){
			case R.id.back:
				this.finish();
				break;
			case R.id.submit:
				if(isFilledIn(content, R.string.this_is_write_discuss)){
					String discussContent = getEditToString(content);
					// The text is checked again after isFilledIn; text that fails isRequestStr is
					// rejected with its own toast.
					if(!isRequestStr(discussContent)){
						PromptManager.showToast(R.string.show_discuss_content_empty);
						return ;
					}
					// put replaces these three keys on every submit, so a repeated tap sends the
					// current text.
					mapKeys.put("object_id", String.valueOf(id));
					mapKeys.put("type", type);
					mapKeys.put("content", discussContent);
					AppHttpRequest.showLoadPost(this,"https://sports.example/front/community/pubComment",  mapKeys,true,QXApplication.getContext().getResources().getString(R.string.begin_submit_discuss), new AppHttpRequest.OnAppHttpListener() {
						@Override
						public void onAppHttpState(boolean state, String returnStr) {
							// A false state leaves the screen as it is with no message; a true
							// state still needs JSONTool.isStatus to accept the body.
							if(state){
								if(JSONTool.isStatus(returnStr)){
									PromptManager.showToast(R.string.submit_discuss_sucess);
									// Closing only after success keeps the text in place for
									// another try after a server error.
									finish();
								}else{
									PromptManager.showToast(JSONTool.errorHint(returnStr));
								}
							}
						}
					});
				}else{
					PromptManager.showToast(R.string.please_write_discuss);
				}
				break;
		}
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
}
