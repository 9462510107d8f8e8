package app.agentweb;

import android.content.Context;
import android.content.Intent;

import com.just.agentweb.activity.AutoHidenToolbarActivity;
import com.just.agentweb.activity.CommonActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.plugin.base.BasePlugin;

/**
 * Plugin that lets game code open web pages in one of two web activities, close them, or call
 * JavaScript by name inside them. Each method first checks the activities' static inst fields: if
 * an instance is open, the request goes to it; otherwise the open methods start a new activity. In
 * closeActivity and quickCallJs, the AutoHidenToolbarActivity instance wins when both exist, and
 * only one activity is acted on.
 */
public class AgentWebHandler extends BasePlugin {

    private static final String TAG = "AgentWebHandler";
    private static final int REQUEST_WEB = 1;
    private static final int REQUEST_COMMON = 2;
    protected Cocos2dxActivity activity;

    @Override
    public void attachContext(Context context) {
        // The context must be a Cocos2dxActivity, or this cast throws ClassCastException. The
        // activity is kept to start web activities later.
        this.activity = (Cocos2dxActivity) context;
        super.attachContext(context);
    }

    public void closeActivity() {
        if (AutoHidenToolbarActivity.inst != null) {
            AutoHidenToolbarActivity.inst.finish();
        } else if (CommonActivity.inst != null) {
            CommonActivity.inst.finish();
        }
    }

    public void openWebUrl(String url) {
        if (AutoHidenToolbarActivity.inst != null) {
            AutoHidenToolbarActivity.inst.loadUrl(url);
            return;
        }
        // No toolbar activity is open, so one is started with the address in the url extra. The
        // request code keeps its result apart from REQUEST_COMMON.
        Intent intent = new Intent(this.activity, AutoHidenToolbarActivity.class);
        intent.putExtra("url", url);
        this.activity.startActivityForResult(intent, REQUEST_WEB);
    }

    public void openCommonUrl(String url) {
        if (CommonActivity.inst != null) {
            CommonActivity.inst.loadUrl(url);
            return;
        }
        Intent intent = new Intent(this.activity, CommonActivity.class);
        intent.putExtra("url", url);
        this.activity.startActivityForResult(intent, REQUEST_COMMON);
    }

    public void quickCallJs(String name) {
        if (AutoHidenToolbarActivity.inst != null) {
            AutoHidenToolbarActivity.inst.quickCallJs(name);
        } else if (CommonActivity.inst != null) {
            CommonActivity.inst.quickCallJs(name);
        }
    }
}
