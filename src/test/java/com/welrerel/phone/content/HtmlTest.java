/*
 * Checks that the links inside agreement texts open AppHtmlActivity with the right title and
 * address. After MainActivity has loaded, links on its dialog, the login screen and the register
 * screen each open their page. With no MainActivity set up first, a login link opens nothing and
 * no Authorization value is saved.
 */
package com.welrerel.phone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppHtmlActivity;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.activity.RegisActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HtmlTest extends ContentTestBase {

    private static void tapLink(TextView text, int i) {
        // Spans are taken over the whole text, and the index picks among them in the order
        // getSpans returns; an index past the last link throws.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[i].onClick(text);
    }

    /** Opens the started AppHtmlActivity and checks its title (on the back label) and the address it loads. */
    private static void page(String title, String url) {
        AppHtmlActivity html = next(AppHtmlActivity.class);
        // The page title is shown on the back label, not in a separate title view.
        assertEquals(title, ((TextView) html.findViewById(R.id.back)).getText().toString());
        assertEquals(url, shadowOf((WebView) html.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void agreementLoginAndRegisterLinksOpenTheirPages() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting here lets MainActivity's requests finish before its dialog and the later screens
        // are used.
        waitForHttp();
        tapLink(ShadowDialog.getLatestDialog().findViewById(R.id.mAgreementText), 1);
        // The dialog link and the login and register links load from different hosts.
        page("隐私政策", "https://www.appsite.example/h5/privacyPolicy.html");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapLink(login.findViewById(R.id.regis_msg), 0);
        page("用户协议", "https://www.example.com/app/userAgreement.html");
        login.findViewById(R.id.regis).performClick();
        RegisActivity regis = next(RegisActivity.class);
        tapLink(regis.findViewById(R.id.regis_msg), 1);
        page("隐私政策", "https://www.example.com/app/privacyPolicy.html");
    }

    @Test
    public void linkBeforeTheConfigHasArrivedOpensNothing() {
        // No MainActivity setup or wait for HTTP happens before this screen, unlike the first
        // test.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapLink(login.findViewById(R.id.regis_msg), 0);
        assertNull(started());
        assertTrue(SharePrefUtil.getString("Authorization", "").isEmpty());
    }
}
