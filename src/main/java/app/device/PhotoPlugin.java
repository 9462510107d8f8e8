package app.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import app.plugin.base.BasePlugin;

/**
 * Plugin that runs photo taking or picking through the TakePhoto library and reports the outcome
 * to the game's script engine. Activity results, saved state and permission results are forwarded
 * to one lazily built TakePhoto instance. Its success, fail and cancel callbacks each fill
 * callbackFormat with a status word and post the script to the GL thread. invoke saves the call
 * parameters while permission is pending, so onRequestPermissionsResult can resume that call.
 */
public class PhotoPlugin extends BasePlugin implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = "PhotoPlugin";
    /**
     * Static, so all instances share one format. Its first slot takes the status word, and its
     * second takes the escaped path on success or an empty string otherwise.
     */
    private static String callbackFormat = "";
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets TakePhoto read the camera or gallery result, building the instance first
        // if none exists.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onNewIntent(Intent intent)
    {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The instance is wrapped by TakePhotoInvocationHandler so its calls pass through
            // invoke for a permission check. This plugin receives the results.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl((Activity) this.getActivity(), this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes back the saved invokeParam so that, once granted, the waiting call can run again.
        PermissionManager.handlePermissionsResult((Activity) this.getActivity(), type, invokeParam, this);
    }

    @Override
    public void takeFail(TResult result, String msg) {

        Log.i(TAG, "takeFail:" + msg);
        // Without an activity, the failure is dropped and script code gets no callback.
        Cocos2dxActivity mainActivity = (Cocos2dxActivity) this.getActivity();
        if (mainActivity != null) {
            mainActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String callback = String.format(callbackFormat, "error", "");
                    Log.d(PhotoPlugin.TAG, "call callbackMethod " + callback);
                    Cocos2dxJavascriptJavaBridge.evalString(callback);
                }
            });
        }
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
        final Cocos2dxActivity mainActivity = (Cocos2dxActivity) this.getActivity();
        if (mainActivity != null) {
            mainActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // String.format ignores the extra empty argument when the format has only two
                    // slots.
                    String callback = String.format(callbackFormat, "cancel", "", "");
                    Log.d(PhotoPlugin.TAG, "call callbackMethod " + callback);
                    Cocos2dxJavascriptJavaBridge.evalString(callback);
                }
            });
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the original path of the result's image is reported.
        final String path = result.getImage().getOriginalPath();
        Log.i(TAG, "takeSuccess：" + path);
        final Cocos2dxActivity mainActivity = (Cocos2dxActivity) this.getActivity();
        if (mainActivity != null) {
            mainActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The path is escaped so quotes or backslashes in it can't end the script
                    // string. For example, a'b.jpg becomes a\'b.jpg.
                    String callback = String.format(callbackFormat, "success", escapeForScript(path));
                    Log.d(PhotoPlugin.TAG, "call callbackMethod " + callback);
                    Cocos2dxJavascriptJavaBridge.evalString(callback);
                }
            });
        }
    }


    /**
     * 检查权限，如果需要等待授权，则保存调用参数
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        Cocos2dxActivity mainActivity = (Cocos2dxActivity) this.getActivity();
        // Returns null when there is no activity. A WAIT result keeps the parameters for
        // onRequestPermissionsResult.
        PermissionManager.TPermissionType type = null;
        if (mainActivity != null) {
            type = PermissionManager.checkPermission(TContextWrap.of((Activity) this.getActivity()), invokeParam.getMethod());
            if (PermissionManager.TPermissionType.WAIT.equals(type)) {
                this.invokeParam = invokeParam;
            }
            return type;
        }
        return type;
    }

    /**
     * Escapes a value that the format puts inside a quoted script string, so that quotes,
     * backslashes and line ends in it can't end that string.
     */
    private static String escapeForScript(String value) {
        // Backslashes are doubled first so the escapes added after them are not escaped again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace(String.valueOf((char) 0x2028), "\\u2028").replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    public void setCallbackFormat(final String callback) {
        // Replaces the shared format for every instance. Results posted after this call use the
        // new format.
        callbackFormat = callback;
    }
}
