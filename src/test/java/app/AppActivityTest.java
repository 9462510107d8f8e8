/*
 * Robolectric tests that start the game's activity fresh before each test. They check plugin
 * registration, the passing on of activity results, and two JsBridge entry points. Scripts are
 * read back from what was logged under the engine bridge's tag. engine collects those log messages
 * in order, so each test compares the whole list of scripts sent.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.agentweb.AgentWebHandler;
import app.agentweb.JsBridge;
import app.device.PhotoPlugin;
import app.plugin.PluginHost;
import app.plugin.base.BasePlugin;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    /**
     * The scripts handed to the engine stand-in, which logs each one.
     */
    public static List<String> engine() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void startRegistersPluginsAndHandsOnResults() {
        PluginHost host = PluginHost.getInstance();
        assertSame(activity, host.getContext());
        assertSame(activity, ((AgentWebHandler) host.getPlugin("AgentWebPlugin")).getActivity());
        assertSame(activity, ((PhotoPlugin) host.getPlugin("PhotoPlugin")).getActivity());
        assertNull(host.getPlugin("NoSuchPlugin"));

        final List<Integer> results = new ArrayList<>();
        // Registered after setup, so it is attached to the host's current context and placed last
        // in the map; the request code 7 reaching it shows that the activity passes results on
        // through the host.
        host.register("Recorder", new BasePlugin() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                results.add(requestCode);
            }
        });
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(7), results);
    }

    @Test
    public void callJavaHandsTheJsonToTheScript() {
        // With an empty callback format nothing is sent. With a format, each well-formed JSON
        // string takes the place of %s, and the truncated {"a": must send nothing.
        JsBridge.setCallbackFormat("");
        JsBridge.callJava("{\"a\":1}");
        assertTrue(engine().isEmpty());

        JsBridge.setCallbackFormat("cb(%s)");
        JsBridge.callJava("{\"a\":1}");
        JsBridge.callJava("\"it's\"");
        JsBridge.callJava("{\"a\":");
        assertEquals(Arrays.asList("cb({\"a\":1})", "cb(\"it's\")"), engine());
    }

    @Test
    public void runScriptHandsTheStoredScriptToTheEngine() {
        // An empty stored script is not run, and setScript must return 1 when it stores one.
        JsBridge.setScript("");
        JsBridge.runScript();
        assertTrue(engine().isEmpty());

        assertEquals(1, JsBridge.setScript("game.resume()"));
        JsBridge.runScript();
        assertEquals(Arrays.asList("game.resume()"), engine());
    }
}
