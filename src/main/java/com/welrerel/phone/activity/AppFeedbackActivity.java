/*
 * Sends free-text feedback to the server together with the site id and a fixed type of "4", and
 * closes the screen once the request succeeds.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qx.base.BaseActivity;
import com.qx.utils.PromptManager;
import com.qx.xutils.CityTool;
import com.welrerel.phone.R;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_feedback)
public class AppFeedbackActivity extends BaseActivity {

    @ViewInject(R.id.mFeedbackEditText)
    EditText mFeedbackEditText;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViewHandler() {

    }

    @Event(value = {R.id.back, R.id.submit})
    private void viewOnClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                return;
            case R.id.submit:
                // An empty box shows the box's own hint as the prompt, so the hint text also
                // serves as the error message.
                if (TextUtils.isEmpty(mFeedbackEditText.getText())) {
                    PromptManager.showToast(mFeedbackEditText.getHint().toString());
                    return;
                }

                // The site id comes from CityTool, so feedback is filed under the site currently
                // selected in the app.
                HashMap<String, String> mapKey = new HashMap<>();
                mapKey.put("siteId", CityTool.getSiteId());
                mapKey.put("content", mFeedbackEditText.getText().toString());
                mapKey.put("type", "4");
                AppHttpRequest.showLoadPost(
                        mContext,
                        "https://sports.example/front/interLeavWord/save",
                        mapKey,
                        false,
                        "",
                        new AppHttpRequest.OnAppHttpListener() {
                            @Override
                            public void onAppHttpState(boolean isState, String result) {
                                // On failure the screen stays open with the text still in the box,
                                // so the user can submit again.
                                if (isState) {
                                    PromptManager.showToast(R.string.submit_feedback_sucess);
                                    finish();
                                } else {
                                    PromptManager.showToast(R.string.service_error);
                                }
                            }
                        });
                return;
            default:
                return;
        }
    }
}
