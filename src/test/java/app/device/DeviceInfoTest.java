/*
 * Checks the device report's fields and the SIM, line, proxy and root probes on a Robolectric
 * activity. Each test first clears the cached device id and blanks two static String arrays in
 * DeviceInfo, so values read by an earlier test cannot carry over, and then starts the game's
 * activity. The proxy properties are cleared after each test because system properties are
 * JVM-wide.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;

import app.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private AppActivity activity;

    @Before
    public void start() throws Exception {
        DeviceUuid.uuid = null;
        for (String name : new String[]{"simMccMnc", "simLineOperatorCountry"}) {
            // getDeclaredField with setAccessible reaches the fields whatever their visibility;
            // Arrays.fill empties the slots in place, so each field keeps its own array object.
            Field cache = DeviceInfo.class.getDeclaredField(name);
            cache.setAccessible(true);
            Arrays.fill((String[]) cache.get(null), "");
        }
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void deviceReport() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c1a9e7b3d4c60");
        JSONObject report = new JSONObject(DeviceInfo.getDeviceInfo());
        // The expected id is the name-based UUID of the Android id's UTF-8 bytes, and the same
        // value must be saved under uuid in the nuttech.xml preferences.
        String deviceId = UUID.nameUUIDFromBytes("5f2c1a9e7b3d4c60".getBytes("utf8")).toString();
        assertEquals(deviceId, report.getString("deviceId"));
        assertEquals(deviceId, activity.getSharedPreferences("nuttech.xml", Context.MODE_PRIVATE).getString("uuid", null));
        // Brand and model are joined with _, then SDK level and release with |: brand x, model y,
        // SDK 30 and release 11 give x_y|30|11.
        assertEquals(Build.BRAND + "_" + Build.MODEL + "|" + Build.VERSION.SDK_INT + "|" + Build.VERSION.RELEASE,
                report.getString("deviceModel"));
        assertEquals("5f2c1a9e7b3d4c60", report.getString("androidId"));
        assertEquals("", report.getString("adId"));
        assertEquals("", report.getString("simInfo"));
        assertEquals("", report.getString("phoneInfo"));
        assertEquals(0, report.getInt("isWifiProxy"));
        assertEquals(0, report.getInt("isRoot"));
        // The VPN flag is only required to be 0 or 1.
        assertTrue(report.getInt("isVPN") == 0 || report.getInt("isVPN") == 1);

        PackageInfo adService = new PackageInfo();
        adService.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(adService);
        // A new Android id must not change deviceId once one has been made. With the ad service's
        // package installed, adId must be a UUID string that repeats on the next call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
        report = new JSONObject(DeviceInfo.getDeviceInfo());
        assertEquals(deviceId, report.getString("deviceId"));
        String adId = report.getString("adId");
        assertEquals(adId, UUID.fromString(adId).toString());
        assertEquals(adId, new JSONObject(DeviceInfo.getDeviceInfo()).getString("adId"));
    }

    @Test
    public void simAndLineNeedThePhoneStatePermission() {
        assertEquals("", DeviceInfo.getSimNetwork());
        assertEquals("", DeviceInfo.getPhoneInfo());
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setLine1Number("5550100");
        shadowOf(telephony).setNetworkOperator("310260");
        shadowOf(telephony).setSimCountryIso("us");
        shadowOf(activity.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("310").setMnc("260").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("311").setMnc("480").buildSubscriptionInfo());
        // Before the grant both probes give empty strings and the permission is requested. After
        // it, the active subscriptions' MCCs and then their MNCs are joined by _, with a comma
        // between the two halves. Line number, operator and SIM country are joined by -.
        assertEquals("310_311,260_480", DeviceInfo.getSimNetwork());
        assertEquals("5550100-310260-us", DeviceInfo.getPhoneInfo());
    }

    @Test
    public void noActiveSimGivesMinusOne() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos();
        // With no active subscription each half is -1.
        assertEquals("-1,-1", DeviceInfo.getSimNetwork());
    }

    @Test
    public void proxyAndRootChecks() {
        System.setProperty("http.proxyHost", "localhost");
        // A host alone is not enough: isWifiProxy needs the port too.
        assertFalse(DeviceInfo.isWifiProxy());
        System.setProperty("http.proxyPort", "8080");
        assertTrue(DeviceInfo.isWifiProxy());

        assertFalse(DeviceInfo.isRooted());
        // Build tags of test-keys alone make isRooted true.
        ShadowBuild.setTags("test-keys");
        assertTrue(DeviceInfo.isRooted());
    }
}
