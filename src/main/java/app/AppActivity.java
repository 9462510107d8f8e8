/*
 * Makes itself the shared PluginHost's context during creation, then registers two plugins so each
 * is attached to this activity. Each later lifecycle callback runs the engine activity's own
 * handling first. It then passes through the host to every registered plugin, in registration
 * order.
 */
package app;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.agentweb.AgentWebHandler;
import app.device.PhotoPlugin;
import app.plugin.PluginHost;

/**
 * The game's activity: registers the plugins that the script reaches by name and hands the
 * activity's callbacks on to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginHost host = PluginHost.getInstance();
        // Must come before register: register attaches whatever context the host holds at that
        // moment, so a plugin registered earlier would keep null or the host's earlier context.
        host.setContext(this);
        // The names are the keys that getPlugin looks up, and registering again under the same
        // name replaces that entry in the host's map.
        host.register("AgentWebPlugin", new AgentWebHandler());
        host.register("PhotoPlugin", new PhotoPlugin());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginHost.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginHost.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PluginHost.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginHost.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
