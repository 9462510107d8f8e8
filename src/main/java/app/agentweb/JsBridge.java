package app.agentweb;

import android.util.Log;

import app.plugin.PluginHost;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static entry points that script code calls to drive the web plugin and to pass data back into
 * the game's script engine. Calls that open, close or script the web page look up the plugin
 * registered as AgentWebPlugin, and do nothing if it is missing. Two pieces of shared state are
 * set ahead of time: callbackFormat, a format string with one slot that callJava fills, and
 * script, a snippet that runScript evaluates. While either is empty, its method does nothing. All
 * script evaluation is posted to the GL thread.
 */
public class JsBridge {
    private static final String TAG = "JsBridge";
    private static String callbackFormat = "";
    private static String script = "";

    public static void closeWeb() {
        AgentWebHandler plugin = getPlugin();
        if (plugin != null) {
            plugin.closeActivity();
            // After closing, the stored script runs so the game can react to the page going away.
            runScript();
        }
    }

    private static AgentWebHandler getPlugin() {
        try {
            // If the registered plugin has another class, this cast throws. That exception, like
            // any from the lookup, is caught and null is returned.
            AgentWebHandler plugin = (AgentWebHandler) PluginHost.getInstance().getPlugin("AgentWebPlugin");
            if (plugin != null) {
                return plugin;
            }
            Log.e(TAG, "AgentWebPlugin not found");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void callJava(final String json) {
        Log.d(TAG, "jsCallJava " + json);
        Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) PluginHost.getInstance().getContext();
        if (cocos2dxActivity != null && callbackFormat.length() > 0) {
            final String literal;
            try {
                // Invalid JSON is logged and dropped, so nothing reaches the script engine.
                literal = toScriptLiteral(json);
            } catch (JSONException e) {
                Log.e(TAG, "jsCallJava invalid json", e);
                return;
            }
            cocos2dxActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(String.format(JsBridge.callbackFormat, literal));
                }
            });
        }
    }

    /**
     * Turns JSON text into a script expression for callbackFormat, reading only the first value in
     * the text. A top-level string is quoted again, so the JSON text "hi" stays the literal "hi".
     * Objects, arrays, numbers and booleans are written back through their own toString. U+2028
     * and U+2029 are escaped because older JavaScript treats them as line ends inside the
     * evaluated string.
     */
    private static String toScriptLiteral(String json) throws JSONException {
        if (json == null) {
            return "null";
        }
        Object value = new JSONTokener(json).nextValue();
        String literal = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        return literal.replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    public static void loadUrl(String url) {
        Log.d(TAG, "[loadUrl] loadUrl, url =" + url);
        AgentWebHandler plugin = getPlugin();
        if (plugin != null) {
            plugin.openWebUrl(url);
        }
    }

    /**
     * Stores the snippet for later runScript calls. The return value is always 1.
     */
    public static int setScript(String script) {
        JsBridge.script = script;
        return 1;
    }

    public static void runScript() {
        Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) PluginHost.getInstance().getContext();
        if (cocos2dxActivity != null && script.length() > 0) {
            cocos2dxActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(JsBridge.script);
                }
            });
        }
    }

    public static void setCallbackFormat(String format) {
        callbackFormat = format;
    }

    public static void quickCallJs(String name) {
        Log.d(TAG, "quickCallJs " + name);
        AgentWebHandler plugin = getPlugin();
        if (plugin != null) {
            plugin.quickCallJs(name);
        }
    }
}
