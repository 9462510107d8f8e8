/*
 * Checks the in-game web pages: JsBridge.loadUrl opens the auto-hiding toolbar page and the
 * handler's openCommonUrl opens the plain page. Each page opens once, after which the same call
 * reloads the open page. open acts as Android would: it takes the game's next started-for-result
 * intent and checks its request code (1 for toolbar, 2 for common), class and url extra. It then
 * builds that activity from the intent. Both static inst fields are cleared before each test,
 * since they outlive any activity.
 */
package com.just.agentweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.AppActivity;
import app.AppActivityTest;
import app.agentweb.AgentWebHandler;
import app.agentweb.JsBridge;
import app.plugin.PluginHost;
import app.plugin.base.BasePlugin;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private AppActivity game;

    @Before
    public void start() {
        AutoHidenToolbarActivity.inst = null;
        CommonActivity.inst = null;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Opens the activity that the game asked for, as Android would.
     */
    private <T extends CommonActivity> ActivityController<T> open(Class<T> type, int requestCode, String url) {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(url, started.intent.getStringExtra("url"));
        // setup runs onCreate, so the page loads the url extra and sets its own class's inst.
        return Robolectric.buildActivity(type, started.intent).setup();
    }

    private ActivityController<AutoHidenToolbarActivity> openToolbar(String url) {
        JsBridge.loadUrl(url);
        return open(AutoHidenToolbarActivity.class, 1, url);
    }

    private static AgentWebHandler handler() {
        return (AgentWebHandler) PluginHost.getInstance().getPlugin("AgentWebPlugin");
    }

    private CommonActivity openCommon(String url) {
        handler().openCommonUrl(url);
        return open(CommonActivity.class, 2, url).get();
    }

    private static String loaded(CommonActivity page) {
        // Reads what the WebView last loaded, so a reused page shows as a new URL here rather than
        // as a new activity.
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void loadUrlOpensTheToolbarPageOnceAndReusesIt() {
        ActivityController<AutoHidenToolbarActivity> page = openToolbar("https://example.com/a");
        assertSame(page.get(), AutoHidenToolbarActivity.inst);
        // Each class's setInst writes only its own inst, so opening the toolbar page leaves
        // CommonActivity.inst null.
        assertNull(CommonActivity.inst);
        assertEquals("https://example.com/a", loaded(page.get()));
        assertTrue(page.get().webView.getSettings().getJavaScriptEnabled());

        JsBridge.loadUrl("https://example.com/b");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals("https://example.com/b", loaded(page.get()));

        // destroy runs onDestroy, which clears inst only while it still points at this page.
        page.destroy();
        assertNull(AutoHidenToolbarActivity.inst);
    }

    @Test
    public void openCommonUrlOpensTheCommonPageOnceAndReusesIt() {
        CommonActivity page = openCommon("https://example.com/c");
        assertSame(page, CommonActivity.inst);
        assertNull(AutoHidenToolbarActivity.inst);

        handler().openCommonUrl("https://example.com/d");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals("https://example.com/d", loaded(page));
    }

    @Test
    public void quickCallJsReachesTheToolbarPageFirst() {
        // With no page open the call must do nothing and not fail.
        JsBridge.quickCallJs("dropped");

        CommonActivity common = openCommon("https://example.com/c");
        JsBridge.quickCallJs("onShow");
        assertEquals("onShow()", shadowOf(common.webView).getLastEvaluatedJavascript());

        AutoHidenToolbarActivity toolbar = openToolbar("https://example.com/a").get();
        // With both pages open the call goes to the toolbar page only, and the common page keeps
        // its last script.
        JsBridge.quickCallJs("refresh");
        assertEquals("refresh()", shadowOf(toolbar.webView).getLastEvaluatedJavascript());
        assertEquals("onShow()", shadowOf(common.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void closeWebFinishesOnePageAndRunsTheScript() {
        CommonActivity common = openCommon("https://example.com/c");
        AutoHidenToolbarActivity toolbar = openToolbar("https://example.com/a").get();

        JsBridge.setScript("game.onWebClosed()");
        // closeWeb must finish only the toolbar page and then run the stored script once.
        JsBridge.closeWeb();
        assertTrue(toolbar.isFinishing());
        assertFalse(common.isFinishing());
        assertEquals(Arrays.asList("game.onWebClosed()"), AppActivityTest.engine());

        // Another plugin under the web plugin's name: nothing is closed and nothing is sent.
        PluginHost.getInstance().register("AgentWebPlugin", new BasePlugin());
        JsBridge.closeWeb();
        assertFalse(common.isFinishing());
        assertEquals(1, AppActivityTest.engine().size());
    }

    @Test
    public void toolbarHidesWhileThePageScrollsDown() {
        AutoHidenToolbarActivity page = openToolbar("https://example.com/a").get();
        assertTrue(page.getActionBar().isShowing());
        // Idling the main looper lets any posted work run before the check. Scrolling from 0 to
        // 300 hides the bar, and going back to 100 shows it again.
        page.webView.scrollTo(0, 300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.getActionBar().isShowing());
        page.webView.scrollTo(0, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getActionBar().isShowing());
    }
}
