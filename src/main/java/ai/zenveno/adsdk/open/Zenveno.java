/*
 * Public setup object for the SDK. Setters store configuration, mostly in static fields, and
 * return this for chaining. init then checks mAppId, initialises ContextUtils, records the first
 * app version and install time once, starts the billing connection and tries to start an optional
 * library by reflection. Setters that init reads, such as setAppId, must run before it.
 */
package ai.zenveno.adsdk.open;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.framework.util.SdkUtils;
import ai.zenveno.adsdk.iap.Billing;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Zenveno {
    public static String mAppId = "";
    public static String mAppSecret = "";
    /**
     * Default of 1 matches DeviceIdType.ANDROID_ID.
     */
    public static int mDeviceType = 1;
    public static String mMopubKey = "";
    public static FcmListener fcmListener;
    public static ArrayList mIds = new ArrayList();

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceIdType {
        int ANDROID_ID = 1;
        int GA_ID = 2;
        int IMEI = 3;
    }

    public Application mApplication;

    boolean loading = false;
    static boolean isFetch = false;
    Runnable mRunnable = new AutoUpdateRunnable(this);

    public Zenveno(Application mApplication) {
        this.mApplication = mApplication;
    }

    /**
     * loading is set before fetchAllItemList is called, so later calls on this instance return at
     * once; nothing in this class sets it back to false.
     */
    final void updateItem() {
        if (loading) return;
        loading = true;

        Billing.fetchAllItemList(ContextUtils.application, new ZenvenoItemFetchListener(this));
    }

    public static List topics = new ArrayList();
    public static String trackerKey = "";

    public void init() {
        Log.i("ZenvenoLog", "Zenveno version(14)");

        // Only the exact app id string "18" passes; any other value throws before anything is
        // initialised.
        if (!TextUtils.equals("18", mAppId)) {
            throw new IllegalArgumentException("Please set the correct appId.");
        }

        ContextUtils.init(mApplication, mAppId, 14);
        // Written only while the stored value is below 1, so once it is set, later launches keep
        // the original version code and install time.
        if (PrefUtils.getFirstVer() < 1) {
            PrefUtils.setFirstVer((int) SdkUtils.getAppVerCode(mApplication));
        }

        if (PrefUtils.getInstallTime() < 1L) {
            PrefUtils.setInstallTime();
        }

        // append iap service.
        Billing.Builder builder = new Billing.Builder();
        builder.setConnectListener(new IapConnectCallback(this)).init();

        // Reflection lets init run without the AwSDKUtil library on the classpath; any Throwable,
        // such as ClassNotFoundException or an exception from init itself, is logged as a warning
        // and ignored.
        try {
            Class<?> clazz = Class.forName("ai.zenveno.awsdksupport.AwSDKUtil");
            Method init = clazz.getDeclaredMethod("init", Context.class, String.class);
            init.setAccessible(true);
            init.invoke(null, mApplication, "YOUR_AWSDK_KEY");
        } catch (Throwable e) {
            ALogUtils.w("Can not found awsdk library.");

        }
    }

    /**
     * 设置应用ID
     *
     * @param appId 字符串
     */
    public Zenveno setAppId(String appId) {
        // mAppId is static, so a value set through any instance is shared by all of them.
        this.mAppId = appId;
        return this;
    }

    /**
     * 设置应用Secret
     *
     * @param appSecret 字符串
     */
    public Zenveno setAppSecret(String appSecret) {
        this.mAppSecret = appSecret;
        return this;
    }

    /**
     * 设置渠道号，如 **GP**
     */
    public Zenveno setChannel(String channel) {
        SdkUtils.setChannel(channel);
        return this;
    }

    /**
     * 设置设备ID类型，支持设置Android ID （默认）、GAID 、IMEI
     */
    public Zenveno setDeviceIdType(int deviceType) {
        this.mDeviceType = deviceType;
        SdkUtils.setDeviceIdType(mDeviceType);
        return this;
    }

    public Zenveno setFcmListener(FcmListener fcmListener) {
        Zenveno.fcmListener = fcmListener;
        return this;
    }

    public Zenveno setMopubKey(String mopubKey) {
        this.mMopubKey = mopubKey;
        return this;
    }

    /**
     * Removes empty strings and nulls from the caller's own list before copying; for ["a", "",
     * null, "b"], both ids and mIds end as ["a", "b"], replacing any earlier ids.
     */
    public Zenveno setSceneIds(ArrayList ids) {

        // clean ids first.
        mIds.clear();

        // remove all null or empty element.
        ids.removeAll(Collections.singleton(""));
        ids.removeAll(Collections.singleton(null));

        mIds.addAll(ids);
        return this;
    }

    public Zenveno setTrackerKey(String trackerKey) {
        this.trackerKey = trackerKey;
        return this;
    }

    /**
     * 订阅FCM Topic
     *
     * @param topics list
     */
    public Zenveno subscribeFcmTopic(List topics) {
        // Appends to the shared static list, so repeated calls accumulate topics and keep
        // duplicates.
        this.topics.addAll(topics);
        return this;
    }

}
