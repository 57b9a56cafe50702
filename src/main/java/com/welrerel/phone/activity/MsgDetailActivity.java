/*
 * Shows one message's text and reports that message as read. initSucessView takes the message
 * handed over by the launching screen, and initData displays its content, then posts its id with
 * type 1 to the read-status endpoint.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qx.base.BaseActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppMsg;
import com.welrerel.phone.utils.AppHttpRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息详情
 */
@ContentView(R.layout.activity_msg_detail)
public class MsgDetailActivity extends BaseActivity {
    @ViewInject(R.id.content)
    TextView content;
    String mess_cont;
    int mess_id;

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = getTransModels();
        // If the handed-over object is not an AppMsg, mess_cont stays null and mess_id stays 0,
        // and initData still uses both.
        if (obj instanceof AppMsg) {
            AppMsg msg = (AppMsg) obj;
            mess_id = msg.mess_id;
            mess_cont = msg.mess_cont;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        content.setText(setAttributeText(mess_cont));
        mapKeys.put("type", "1");
        mapKeys.put("messIds", String.valueOf(mess_id));

        // The callback is empty, so neither success nor failure of the read update changes
        // anything on this screen.
        AppHttpRequest.showLoadPost(this, "https://sports.example/front/message/updateMessIsRead", mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {

            }
        });
    }

    @Event({R.id.back})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
