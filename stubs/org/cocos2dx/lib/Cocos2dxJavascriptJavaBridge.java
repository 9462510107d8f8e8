/*
 * Stand-in for the Cocos2d-x engine's script bridge, which is not rebuilt here. It has no script
 * engine: each script it is handed is written to Android's log under this class's name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
