package ai.zenveno.adsdk.framework.util;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.track.ITracker;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * App and device facts sent with every SDK request, plus the settings the app passes in through
 * Zenveno (channel, device id type, app key).
 */
public class SdkUtils {
    private static String sChannel = "";
    private static int sDeviceIdType = 1;
    private static String sAppKey = "";

    public static void setChannel(String channel) {
        sChannel = channel == null ? "" : channel;
    }

    public static void setDeviceIdType(int deviceIdType) {
        sDeviceIdType = deviceIdType;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey == null ? "" : appKey;
    }

    /**
     * Returns 0 when the package cannot be read.
     */
    public static long getAppVerCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The SIM country, else the network country, else the locale's, upper case.
     */
    public static String getCountry(Context context) {
        String country = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = tm.getNetworkCountryIso();
                }
            }
        } catch (Exception e) {
            ALogUtils.w(e);
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The attribution network saved by the tracker (or the strategy's chn); "" when none.
     */
    public static String getNetwork() {
        return PrefUtils.getCommonSP(ContextUtils.application).getString(ITracker.CAMPAIGN, "");
    }

    public static String getAgencyNetworkId() {
        return PrefUtils.getCommonSP(ContextUtils.application).getString(ITracker.AGENCY_NETWORK_ID, "");
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static boolean isVpnUsed() {
        try {
            ConnectivityManager cm = (ConnectivityManager) ContextUtils.application.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds the device keys every request carries; keys the request already has are kept.
     */
    public static void addDeviceParmas(Map params) {
        putIfAbsent(params, "app_key", sAppKey);
        putIfAbsent(params, "channel", sChannel);
        putIfAbsent(params, "did_type", sDeviceIdType);
        putIfAbsent(params, "os", Build.VERSION.SDK_INT);
        putIfAbsent(params, "brand", Build.BRAND);
        putIfAbsent(params, "lang", Locale.getDefault().getLanguage());
    }

    private static void putIfAbsent(Map params, String key, Object value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * True when this process is the app's main process (named after the package), or when the
     * process name cannot be found.
     */
    public static boolean isMainProcesss(Context context) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        return TextUtils.isEmpty(processName) || context.getPackageName().equals(processName);
    }
}
