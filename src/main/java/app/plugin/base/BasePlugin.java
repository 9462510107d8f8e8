package app.plugin.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A plugin of the game's activity. PluginHost attaches the activity as its context and hands the
 * activity's callbacks on; a plugin overrides those it needs, and the others do nothing.
 */
public class BasePlugin {

    private Context context;

    public void attachContext(Context context) {
        this.context = context;
    }

    public Context getActivity() {
        return context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
