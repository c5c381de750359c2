package photo.piceditor.beautymaker.collage.grid.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;

import androidx.work.Configuration;

import ai.zenveno.adsdk.iap.Billing;
import ai.zenveno.adsdk.iap.Constants;
import ai.zenveno.adsdk.iap.IPay;
import ai.zenveno.adsdk.iap.model.Item;
import ai.zenveno.adsdk.open.Zenveno;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import me.googleads.ImageSaver;

import photo.piceditor.beautymaker.collage.grid.BuildConfig;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.download.NetworkReceiver;

/**
 * The application: app-wide values that the screens read, and the start of what no screen starts.
 */
public class BeseApplication extends Application implements Configuration.Provider {
    public static Context appContext;
    public static Typeface systemTypeface = Typeface.DEFAULT;
    public static float unitSize = 1f;
    public static int size2Px = 2;
    public static String versionName = BuildConfig.VERSION_NAME;
    public static boolean isLowMemory;
    public static boolean isMidMemory;

    // intent-extra keys shared by the picker and the editors
    public static String onePicKey = "onePic";
    public static String diyKey = "isdiy?";
    public static String fromExternalKey = "fromExternal";
    public static String specialModeKey = "specialMode";
    public static String longPicKey = specialModeKey;

    // photo limits: a collage or freestyle takes up to minFontSize - 1 photos, a long picture baseFontSize
    public static int minFontSize = 13;
    public static int baseFontSize = 15;
    public static int maxPicCount = minFontSize;
    public static int maxImageCount = minFontSize;
    public static int FreeRow = minFontSize;
    public static int defaultTextSize = 0;

    private static BeseApplication instance;
    private static final List<Object[]> namedActivities = new ArrayList<>();
    /** The subscriptions that the SDK's server offers; holding any one of them is the pro version. */
    private static final Set<String> subscriptionSkus = new CopyOnWriteArraySet<>();

    public static BeseApplication getInstance() {
        return instance;
    }

    public static String getAppName() {
        return "PicCollageMaker";
    }

    public static boolean isProVersion() {
        for (String sku : subscriptionSkus) {
            if (Billing.isSubscription(sku)) {
                return true;
            }
        }
        return false;
    }

    public static void registerNamedActivity(Activity activity, String name) {
        namedActivities.add(new Object[]{new WeakReference<>(activity), name});
    }

    public static void finishNamedActivities(String name) {
        for (Iterator<Object[]> it = namedActivities.iterator(); it.hasNext(); ) {
            Object[] entry = it.next();
            Activity activity = ((WeakReference<Activity>) entry[0]).get();
            if (activity == null || activity.isFinishing()) {
                it.remove();
            } else if (name.equals(entry[1])) {
                activity.finish();
                it.remove();
            }
        }
    }

    /**
     * WorkManager starts on first use with this configuration wherever its initializer has not run.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        unitSize = getResources().getDisplayMetrics().density;
        size2Px = (int) (2 * unitSize);
        int memoryClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();
        isLowMemory = memoryClass <= 64;
        isMidMemory = !isLowMemory && memoryClass <= 128;
        ImageSaver.init(this);
        DownloadManager.getInstance(this);
        registerReceiver(NetworkReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        new Zenveno(this).setAppId("18").setChannel("GP").setDeviceIdType(Zenveno.DeviceIdType.ANDROID_ID).init();
        Billing.fetchItemList(this, Constants.SKU_TYPE.TYPE_SKU_SUBS, new IPay.IQueryListener() {
            @Override
            public void onSuccess(List list) {
                for (Object item : list) {
                    subscriptionSkus.add(((Item) item).getSku());
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }
}
