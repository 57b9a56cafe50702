/*
 * Checks the app-config request and its stored result. request passes a URL to
 * AppHttpRequest.appConfig, copies the listener's flag and text into one-element arrays, and waits
 * for the HTTP work to finish. The tests then compare those values with the "Authorization"
 * preference on success and on a server error, and check which answers JSONTool.isStatus accepts.
 */
package com.welrerel.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.qx.application.QXApplication;
import com.qx.utils.JSONTool;
import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.MainActivity;

import org.junit.Test;

public class AppConfigTest extends AppTestBase {
    /**
     * One-element arrays let the anonymous listener write values that the test reads back.
     */
    private final String[] answer = new String[1];
    private final boolean[] state = new boolean[1];

    private void request(String url) {
        AppHttpRequest.appConfig(QXApplication.getContext(), url, new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                state[0] = isState;
                answer[0] = result;
            }
        });
        // state and answer are read only after this returns.
        waitForHttp();
    }

    @Test
    public void configIsStoredAsAuthorization() {
        request(MainActivity.APP_CONFIG_URL);
        assertTrue(state[0]);
        String stored = SharePrefUtil.getString("Authorization", "");
        assertEquals(answer[0], stored);
        assertTrue(JSON.parseObject(stored).getString("userAgreement").endsWith("userAgreement.html"));
    }

    @Test
    public void serverErrorKeepsStoredConfig() {
        // Seeds an earlier value so the test can see that a failed request leaves it in place.
        SharePrefUtil.saveString("Authorization", "{\"nodata\":\"旧\"}");
        request("https://app.example/front/app/no-such-config");
        assertFalse(state[0]);
        assertEquals("", answer[0]);
        assertEquals("{\"nodata\":\"旧\"}", SharePrefUtil.getString("Authorization", ""));
    }

    @Test
    public void onlyAnAnswerWithCodeZeroIsSuccess() {
        assertTrue(JSONTool.isStatus("{\"code\":0,\"data\":{}}"));
        // Neither an HTML error page nor JSON without a code counts as success.
        assertFalse(JSONTool.isStatus("<html><body>502 Bad Gateway</body></html>"));
        assertFalse(JSONTool.isStatus("{\"msg\":\"busy\"}"));
    }
}
