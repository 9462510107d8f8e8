/*
 * Drives the photo plugin's gallery pick on a Robolectric activity. It checks what the plugin
 * sends through its callback format: success with a path, cancel, or error. pick starts a pick as
 * the script would, pops the ACTION_PICK request the activity started and answers it. The result
 * therefore reaches the plugin through the activity and PluginHost. Gallery serves one fixed path
 * for content URIs.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import app.AppActivity;
import app.AppActivityTest;
import app.plugin.PluginHost;

@RunWith(RobolectricTestRunner.class)
public class PhotoPluginTest {

    private AppActivity activity;
    private PhotoPlugin plugin;

    /**
     * A gallery whose one photo lies at /sdcard/DCIM/b.jpg.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        plugin = (PhotoPlugin) PluginHost.getInstance().getPlugin("PhotoPlugin");
        // The format takes the status and then the path.
        plugin.setCallbackFormat("onPhoto('%s','%s')");
    }

    /**
     * Starts a pick as the script does and answers the picker's request with that result.
     */
    private void pick(int resultCode, Intent data) {
        plugin.getTakePhoto().onPickFromGallery();
        // getNextStartedActivityForResult removes the intent it returns, so each pick answers only
        // its own request.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, resultCode, data);
    }

    @Test
    public void pickReportsThePhotoPath() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")));
        // Registered under the authority gallery only after the file URI pick, so the next content
        // URI resolves to the row's path.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        // A path holding a single quote, a backslash and double quotes must come back with a
        // backslash put before each of them.
        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/Al's \\ \"x\".jpg"))));
        assertEquals(Arrays.asList("onPhoto('success','/sdcard/DCIM/a.jpg')", "onPhoto('success','/sdcard/DCIM/b.jpg')",
                "onPhoto('success','/sdcard/DCIM/Al\\'s \\\\ \\\"x\\\".jpg')"),
                AppActivityTest.engine());
    }

    @Test
    public void cancelAndNoPhoto() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A cancel reports cancel with an empty path. An OK result with no data, or with a content
        // URI that no provider answers, reports error.
        pick(Activity.RESULT_CANCELED, null);
        pick(Activity.RESULT_OK, null);
        pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://unknown/images/7")));
        assertEquals(Arrays.asList("onPhoto('cancel','')", "onPhoto('error','')", "onPhoto('error','')"),
                AppActivityTest.engine());
    }

    @Test
    public void pickWaitsForTheStoragePermission() {
        // Without the storage permission only the permission request is started, and no picker
        // follows until that request is answered.
        plugin.getTakePhoto().onPickFromGallery();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // Results that are not the pick's change nothing.
        PluginHost.getInstance().onActivityResult(1, Activity.RESULT_OK, null);
        PluginHost.getInstance().onActivityResult(2, Activity.RESULT_CANCELED, null);
        // A permission result under another request code is ignored too, so only the pick's own
        // code counts.
        activity.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AppActivityTest.engine().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A denial for the pick's own code reports error.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("onPhoto('error','')"), AppActivityTest.engine());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once the app holds the permission, answering the same code again must start the picker.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
