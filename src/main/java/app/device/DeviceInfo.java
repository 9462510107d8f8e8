package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.g;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.plugin.PluginHost;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gathers device facts into one JSON string for the game. It covers a stored device UUID, the
 * model, the Android ID, the advertising ID, SIM codes and phone line details, plus flags for an
 * HTTP proxy, an up tun0 or ppp0 interface, and signs of root. getDeviceInfo calls each helper in
 * turn. SIM and line data live in two static arrays that only the READ_PHONE_STATE callback inside
 * getSimNetwork fills. The first call may therefore return empty values, and later calls return
 * what the callback stored. Most helpers take their context from PluginHost.
 */
public class DeviceInfo {
    static final String TAG = "DeviceInfo";
    /**
     * Index 0 holds the MCC and index 1 the MNC, each joined by underscores across active
     * subscriptions. Both hold -1 when none are active, and both stay empty until the callback has
     * read them.
     */
    private static final String[] simMccMnc = {"",""};
    /**
     * Holds the line number, network operator and SIM country ISO, in that order, as set by the
     * permission callback.
     */
    private static final String[] simLineOperatorCountry = {"","",""};

    /**
     * File paths whose presence isRooted counts as a sign of root access.
     */
    private static final String[] rootPaths = new String[]{"/su", "/su/bin/su", "/sbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/xbin/su", "/system/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/system/bin/cufsdosck", "/system/xbin/cufsdosck", "/system/bin/cufsmgr", "/system/xbin/cufsmgr", "/system/bin/cufaevdd", "/system/xbin/cufaevdd", "/system/bin/conbb", "/system/xbin/conbb"};

    /**
     * Starts with the line number and adds each non-empty operator or country entry after a dash.
     * With number 555, an empty operator and country us, the result is 555-us.
     */
    public static String getPhoneInfo()
    {
        String s = simLineOperatorCountry[0];//电话号

        for (int i = 1; i < simLineOperatorCountry.length; i++)
        {
            String s2 = simLineOperatorCountry[i];//运营商、国家
            if (!"".equals(s2))
                s += "-" + s2;
        }

        return s;
    }
    public static boolean isWifiProxy() {
        // Without a context, the check reports no proxy.
        Context context = PluginHost.getInstance().getContext();
        if (context == null) {
            return false;
        }
        String proxyAddress;
        int proxyPort;
        // From API 14, host and port come from the JVM properties. A missing port is read as -1,
        // which the final test treats as no proxy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }
        // A proxy is reported only when the host is non-empty and the port is not -1.
        return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
    }


    //是否开启了VPN
    public static boolean isVpn() {
        try {

            // Interfaces that are down or have no addresses are skipped. The first up interface
            // named tun0 or ppp0 counts as a VPN. Any error, including a failure to list
            // interfaces, gives false.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            if(interfaces != null) {
                Iterator<NetworkInterface> iterator = Collections.list(interfaces).iterator();
                boolean flag = false ;
                while(iterator.hasNext()) {
                    NetworkInterface networkinterface = iterator.next();
                    if(!networkinterface.isUp() || networkinterface.getInterfaceAddresses().size() == 0)

                        continue;
                    Log.d(TAG, "isVPN NetworkInterface Name: " + networkinterface.getName());
                    if("tun0".equals(networkinterface.getName()) || "ppp0".equals(networkinterface.getName())) {

                        flag = true;
                        break;
                    }
                }

                return flag;
            }
            else {
                return false;
            }
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    public static boolean isRooted() {
        boolean flag = false;

        for (String path : rootPaths)
        {
            if(new File(path).exists())
            {
                flag = true;
                break;
            }
        }

        // Test-keys in the build tags also count as rooted, even when none of the listed files
        // exist.
        return (Build.TAGS != null && Build.TAGS.contains("test-keys")) || flag;
    }

    public static String getSimNetwork() {
        String simMcc = DeviceInfo.simMccMnc[0];
        String simMnc = DeviceInfo.simMccMnc[1];
        // While both codes still hold their initial empty values, the permission request starts.
        // Otherwise the stored codes are returned right away.
        if (simMcc == "" && simMnc == "") {
            Cocos2dxActivity activity = (Cocos2dxActivity) (PluginHost.getInstance().getContext());
            if (activity != null) {
                b.b.a.a_2.d(activity)
                        .a()
                        .b(Manifest.permission.READ_PHONE_STATE)
                        .c(new b.b.a.c_2() {

                            @Override
                            public void b(List<String> permissions, boolean all) {
                                try {

                                // Telephony values are read only when all is true and the grant is
                                // confirmed again. Any exception is printed and leaves earlier
                                // values in place.
                                if (all) {
                                    if (androidx.core.content.b_2.a(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    TelephonyManager telMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                                    //电话号
                                    DeviceInfo.simLineOperatorCountry[0] = telMgr.getLine1Number();
                                    //运营商
                                    DeviceInfo.simLineOperatorCountry[1] = telMgr.getNetworkOperator();
                                    //国家
                                    DeviceInfo.simLineOperatorCountry[2] = telMgr.getSimCountryIso();

                                    SubscriptionManager subscriptionManager = (SubscriptionManager) activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

                                    List<SubscriptionInfo> infos = subscriptionManager.getActiveSubscriptionInfoList();

                                    // No active subscriptions is stored as -1 for both codes. That
                                    // also keeps later calls from starting another request.
                                    if (infos.size() == 0) {
                                        DeviceInfo.simMccMnc[0] = "-1";
                                        DeviceInfo.simMccMnc[1] = "-1";
                                    } else {
                                        // Starts again from empty, so a second granted callback
                                        // does not append the same codes twice.
                                        DeviceInfo.simMccMnc[0] = "";
                                        DeviceInfo.simMccMnc[1] = "";
                                        for (SubscriptionInfo info : infos) {
                                            // The first code is added bare and each later one
                                            // after an underscore, so two SIMs with MCC 310 and
                                            // 404 give 310_404.
                                            DeviceInfo.simMccMnc[0] = DeviceInfo.simMccMnc[0] + (DeviceInfo.simMccMnc[0] == "" ? info.getMcc() : "_" + info.getMcc());
                                            DeviceInfo.simMccMnc[1] = DeviceInfo.simMccMnc[1] + (DeviceInfo.simMccMnc[1] == "" ? info.getMnc() : "_" + info.getMnc());
                                        }
                                    }
                                }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void a(List<String> permissions, boolean never) {
                            }
                        });
            }
            // the permission callback may already have filled in the values
            return DeviceInfo.simMccMnc[0] + (DeviceInfo.simMccMnc[0] == "" ? "" : ("," + DeviceInfo.simMccMnc[1]));
        }

        // Gives mcc,mnc, such as 310,260. With the MNC empty, only the MCC is returned.
        return simMcc + (simMnc == "" ? "" : ("," + simMnc));
    }

    private static String getDeviceModel() {
        String brand = "";
        String model = "";
        int sdkVersion = 0;
        String version = "";
        try {
            brand = Build.BRAND; //手机生产商
            model = Build.MODEL; //手机型号
            sdkVersion = Build.VERSION.SDK_INT; // 硬件的系统版本号
            version = Build.VERSION.RELEASE; //手机系统版本
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives brand_model|sdk|release, such as B_M|33|13 for brand B and model M. If reading
        // fails, the defaults stay and the result is _|0|.
        return brand + "_" + model + "|" + sdkVersion + "|" + version;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId() {
        String androidId = null;
        try {
            // A null context or a failed lookup is caught and printed. An absent ID comes back as
            // an empty string.
            androidId = Settings.Secure.getString(PluginHost.getInstance().getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    private static String getDeviceId() {
        final Context ctx = PluginHost.getInstance().getContext();
        // DeviceUuid computes and stores the UUID once per process, so every call returns the same
        // value.
        final DeviceUuid deviceUuid = new DeviceUuid(ctx);
        UUID uuid = deviceUuid.getUuid();

        return uuid.toString();
    }

    private static String getAdvertisingId()
    {
        final Context ctx = PluginHost.getInstance().getContext();
        String advertisingId = "";
        // The ID is requested only when this check returns 0. Otherwise, or when the request fails
        // and is logged, the result stays empty.
        int result = com.google.android.gms.common.d_2.l().f(ctx);
        if (result == 0)
        {
            String aid = null;
            try
            {
                // getAdvertisingIdInfo blocks and must not be called on the main thread.
                aid = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
                advertisingId = aid == null ? "" : aid;
            }
            catch (com.google.android.gms.common.f_2 e)
            {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
            }
            catch (g e)
            {
                throw null;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            } catch (IllegalStateException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return advertisingId;
    }


    public static String getDeviceInfo() {
        String ret = "";
        try {
            // Each entry comes from one helper, and the three flags are stored as 1 or 0. A JSON
            // error leaves an empty string as the result.
            JSONObject jso = new JSONObject();
            jso.put("deviceId", getDeviceId());
            jso.put("deviceModel", getDeviceModel());
            jso.put("androidId", getAndroidId());
            jso.put("adId",getAdvertisingId());
            jso.put("simInfo", getSimNetwork());
            jso.put("phoneInfo", getPhoneInfo());
            jso.put("isWifiProxy", DeviceInfo.isWifiProxy()?1:0);
            jso.put("isVPN", DeviceInfo.isVpn()?1:0);
            jso.put("isRoot", DeviceInfo.isRooted()?1:0);
            ret = jso.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "deviceInfo = " + ret);
        return ret;
    }

}
