/*
 * Lets the user write a comment on an item passed in from another screen and posts it to the
 * comment service. initSucessView turns the passed model into a target id, a service type and a
 * parent id. The submit click sends these with the typed text and closes the screen on success.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.welrerel.phone.R;
import com.welrerel.phone.model.MatchRegisPerson;
import com.welrerel.phone.model.MyActOrder;
import com.welrerel.phone.model.MyVenueOrder;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.utils.AppHttpRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * 创建评论界面
 *
 */
@ContentView(R.layout.activity_create_discuss)
public class CreateDiscussActivity extends BaseActivity
{
    @ViewInject(R.id.content)
    EditText content;

    /**
     * These three are set once in initSucessView and sent unchanged with every submit. If the
     * passed model matches none of the checked classes, they stay 0, 0 and null.
     */
    int id;
    int parent_id;
    String type;

    @Override
    public void initViewHandler()
    {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState)
    {
        Object obj = getTransModels();

        // A TransMsg supplies all three values directly. Each order or registration model maps to
        // a fixed type code with parent_id 0: a match registration gives "1" with matchId, an
        // activity order gives "2" with act_id, and a venue order gives "0" with venueId.
        if (obj instanceof TransMsg)
        {
            TransMsg model = (TransMsg)obj;

            parent_id = model.parent_id;

            type = model.type;
            id = model.id;
        }
        else if (obj instanceof MatchRegisPerson)
        {
            MatchRegisPerson model = (MatchRegisPerson)obj;

            parent_id = 0;
            type = "1";
            id = model.matchId;
        }
        else if (obj instanceof MyActOrder)
        {
            MyActOrder model = (MyActOrder)obj;

            parent_id = 0;
            type = "2";
            id = model.act_id;
        }
        else if (obj instanceof MyVenueOrder)
        {
            MyVenueOrder model = (MyVenueOrder)obj;

            parent_id = 0;
            type = "0";
            id = model.venueId;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {

    }


    @Event(value = {R.id.back,R.id.submit})
    private void viewOnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:

                finish();
                break;

            case R.id.submit:

                // Two checks guard the post: isFilledIn with its hint, then the extracted text
                // must be non-empty. Each failure shows its own toast, and no request is made.
                if (isFilledIn(content,R.string.this_is_write_discuss))
                {
                    String contentStr = getEditToString(content);

                    if (isRequestStr(contentStr))
                    {
                        // The target fields are re-put on the inherited mapKeys with each submit,
                        // next to the fixed sub_terminal value and the comment text.
                        mapKeys.put("object_id", String.valueOf(id));
                        mapKeys.put("srv_type", type);
                        mapKeys.put("parent_id", String.valueOf(parent_id));
                        mapKeys.put("sub_terminal", "1");
                        mapKeys.put("content", contentStr);

                        String url = "https://sports.longpay.example/front/comment/saveComm";
                        AppHttpRequest.showLoadPost(this, url, mapKeys, true, QXApplication.getContext().getResources().getString(R.string.begin_submit_discuss), new AppHttpRequest.OnAppHttpListener() {
                            @Override
                            public void onAppHttpState(boolean isState, String result)
                            {
                                // A server-side failure shows the server's error text and leaves
                                // the screen open, so the text can be sent again. A transport
                                // failure shows nothing in this callback.
                                if (isState)
                                {
                                    if (JSONTool.isStatus(result))
                                    {
                                        PromptManager.showToast(R.string.submit_discuss_sucess);

                                        // The screen closes only after the server confirms the
                                        // save.
                                        finish();
                                    }
                                    else
                                    {
                                        PromptManager.showToast(JSONTool.errorHint(result));
                                    }
                                }
                            }
                        });
                    }
                    else
                    {
                        PromptManager.showToast(R.string.show_discuss_content_empty);
                    }
                }
                else
                {
                    PromptManager.showToast(R.string.please_write_discuss);
                }

                break;
        }
    }
}
