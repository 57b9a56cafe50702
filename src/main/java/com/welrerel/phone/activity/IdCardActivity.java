/*
 * Shows a scanner preview for one side of an ID card and returns the scanned image path to the
 * caller. initData reads the side from a TransMsg, and initViewHandler titles the screen by it.
 * The scanner callback set in initSucessView finishes with result code 107 for the side chosen by
 * type "1", or 108 for the other, with the path under "result". onResume and onPause forward the
 * lifecycle to the scanner view.
 */
package com.welrerel.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.SystemPrintl;
import com.qx.view.IdViewFinder;
import com.bradero.scanner.Callback;
import com.bradero.scanner.Result;
import com.bradero.scanner.ScannerView;
import com.welrerel.phone.R;
import com.welrerel.phone.model.TransMsg;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_id_card)
public class IdCardActivity extends BaseActivity {

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        sv.setShouldAdjustFocusArea(true);
        sv.setViewFinder(new IdViewFinder(this));
        sv.setSaveBmp(true);
        sv.setEnableIdCard(true);
        // A result of the wrong type, such as type 2 while isUpCard is true, does not finish the
        // screen. The preview restarts after 2000 ms so scanning goes on. A null result is only
        // logged.
        sv.setCallback(new Callback() {
            @Override
            public void result(Result result) {
                SystemPrintl.systemPrintl("识别结果：\n" + result);
                if (result != null) {
                    if (isUpCard && 1 == result.type) {
                        String path = result.path;
                        Intent intent = new Intent();
                        intent.putExtra("result", path);
                        setResult(107, intent);
                        finish();
                    } else if (!isUpCard && 2 == result.type) {
                        String path = result.path;
                        Intent intent = new Intent();
                        intent.putExtra("result", path);
                        setResult(108, intent);
                        finish();
                    }
                    sv.restartPreviewAfterDelay(2000);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Object transObj = getTransModels();
        // Any type other than "1", including null, selects the other side. Without a TransMsg,
        // isUpCard keeps its default of false.
        if (transObj instanceof TransMsg) {
            TransMsg transMsg = (TransMsg) transObj;
            String type = transMsg.type;
            if ("1".equals(type)) {
                isUpCard = true;
            } else {
                isUpCard = false;
            }
        }
    }

    @Override
    public void initViewHandler() {
        title.setText(QXApplication.getContext().getResources().getString(isUpCard ? R.string.id_card_up_hint : R.string.id_card_down_hint));
    }

    @Event(value = {R.id.back})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @ViewInject(R.id.sv)
    ScannerView sv;
    @ViewInject(R.id.title)
    TextView title;
    /**
     * True for the side requested with type "1". It picks both the title and which result type, 1
     * or 2, is accepted.
     */
    boolean isUpCard;

    @Override
    public void onResume() {
        super.onResume();
        sv.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        sv.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
