/*
 * A single process-wide registry that the activity fills. setContext stores the activity, register
 * attaches that context to a plugin and keeps it under a name, getPlugin looks it up, and each
 * callback method fans out to every kept plugin. The context and the map are shared by every
 * caller of getInstance. A context set later is therefore not pushed to plugins registered before
 * it.
 */
package app.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import app.plugin.base.BasePlugin;

/**
 * Holds the game's activity and the plugins registered by name, and hands the activity's callbacks
 * on to every plugin.
 */
public class PluginHost {

    private static final PluginHost instance = new PluginHost();
    /**
     * LinkedHashMap keeps registration order for the fan-out; putting an existing name again
     * replaces the plugin but keeps its original position.
     */
    private final Map<String, BasePlugin> plugins = new LinkedHashMap<>();
    private Context context;

    public static PluginHost getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void register(String name, BasePlugin plugin) {
        // The plugin gets the context current at registration, so setContext has to be called
        // first.
        plugin.attachContext(context);
        plugins.put(name, plugin);
    }

    /**
     * Null when no plugin is registered under that name.
     */
    public BasePlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onNewIntent(intent);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onSaveInstanceState(outState);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
