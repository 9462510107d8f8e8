package app;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.agentweb.JsBridge;
import app.device.DeviceInfo;

/**
 * Starts the game's activity and makes the calls that the game's script makes. What the engine
 * stand-in is handed shows in the log under Cocos2dxJavascriptJavaBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Robolectric.buildActivity(AppActivity.class).setup();
        JsBridge.setCallbackFormat("onJavaMessage(%s)");
        JsBridge.callJava("{\"score\":42}");
        JsBridge.loadUrl("https://example.com/");
        System.out.println("device report: " + DeviceInfo.getDeviceInfo());
    }
}
