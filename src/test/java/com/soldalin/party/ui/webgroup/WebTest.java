/*
 * Checks which URL each web screen hands to its WebView. The URL is read from Robolectric's shadow
 * of the first WebView found in the top activity's views. WebActivity opened with
 * createArgsWithTitle adds the app's public query parameters and the logged-in user's id and
 * token. Opened with createArgsFull and false, it loads the URL unchanged. WebActivity2, used
 * before consent, loads its URL unchanged with nobody logged in. Both tests also check that the
 * WebView is shown, which the screens do only once the page reports finished.
 */
package com.soldalin.party.ui.webgroup;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.ServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J69 the in-app web page, J70 the pre-consent web page: each loads the page it is given (and shows it once finished). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WebTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();

    private static final String PAGE = "http://127.0.0.1:8765/page/activity/1";

    /**
     * Depth-first over the view tree, returning the first WebView met; it returns null when there
     * is none.
     */
    private WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private String loaded() {
        // The shadow records the URL given to the last loadUrl; a screen with no WebView makes
        // this throw a NullPointerException.
        return shadowOf(webView(me.top().getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void webPageLoadsTheGivenUrlWithThePublicParamsAndTheUser() throws Exception {
        me.loginAs("13900000001", "seed-pass-10001").open(WebActivity.class, WebActivity.createArgsWithTitle("活动介绍", PAGE));
        assertTrue("the page reported finished: its content shows", webView(me.top().getWindow().getDecorView()).isShown());
        // The parameters are added in a fixed order, sys, ver, verName, uid, token, so any change
        // in order fails this string comparison.
        assertEquals(PAGE + "?sys=1&ver=1&verName=1.0.0&uid=10001&token=" + Person.token(), loaded());
        // Going back first closes the first page, so the second WebView found is the new screen's.
        me.run("back").open(WebActivity.class, WebActivity.createArgsFull("帮助", PAGE, false));
        assertEquals(PAGE, loaded());
    }

    @Test
    public void preConsentPageLoadsTheGivenUrl() throws Exception {
        me.open(WebActivity2.class, WebActivity2.createArgs("隐私政策", PAGE, false));
        assertTrue(webView(me.top().getWindow().getDecorView()).isShown());
        assertEquals(PAGE, loaded());
    }
}
