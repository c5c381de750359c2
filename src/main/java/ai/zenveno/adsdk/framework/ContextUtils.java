/*
 * Holds the application context and version code as static state and runs the SDK's one-time
 * startup in init. init stores the application first, because the analytics, group, preference and
 * server helpers it then starts read ContextUtils.application. A second call returns at once. init
 * also adds a process lifecycle observer that reacts when the app moves between foreground and
 * background.
 */
package ai.zenveno.adsdk.framework;

import ai.zenveno.adsdk.benefits.BenefitsManager;
import ai.zenveno.adsdk.fcm.TopicSubscriber;
import ai.zenveno.adsdk.framework.broadcasts.MinuteNotifier;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.SdkUtils;
import ai.zenveno.adsdk.hold.HoldManager;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.tasks.TaskFactoryRegistry;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;
import ai.zenveno.adsdk.track.TrackManager;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.List;

import me.googleads.SceneLimiter;

public class ContextUtils {
    public static Application application;
    public static int mVersionCode;

    /**
     * Finds the running process whose pid matches this one and returns its name. It returns null
     * when the activity service, the process list or a matching named entry is missing.
     */
    public static String getProcessName() {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == android.os.Process.myPid()) {
                if (info.processName != null) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static void init(Application application, String appKey, int versionCode) {
        // Only the first call has any effect; later calls are ignored, even with another app key
        // or version code.
        if (ContextUtils.application != null) {
            return;
        }

        ContextUtils.application = application;
        ContextUtils.mVersionCode = versionCode;
        ALogUtils.init();
        AnalysisUtil.getInstance().logEvent(AnalysisUtil.Event.EVENT_INIT);
        AnalysisUtil.getInstance().startLifeCount();
        AnalysisUtil.getInstance().active();
        // Done early in startup, since Android only lets a WebView data directory suffix be set
        // before the process first uses a WebView.
        VersionFix.fixWebViewProcessDir();
        ModuleConnector.getInstance();
        MinuteNotifier.getInstance().startListen();
        SdkUtils.setAppKey(appKey);
        TopicSubscriber.scheduleSubscribe();

        // The strategy manager is registered for group updates before it loads its strategy. The
        // first group fetch is at least 500 ms away on the handler, so the manager is already a
        // listener when that fetch completes.
        StrategyManager strategyManager = StrategyManager.getInstance();
        GroupManager.getInstance().register(strategyManager);
        strategyManager.loadStrategy();
        TaskFactoryRegistry.getInstance();
        SceneLimiter.init();
        TrackManager.init();
        BenefitsManager.init();
        HoldManager.getInstance().startWorkers();
        SelfAnalyticsUtils.startHeartbeat();

        register();
        // Reports active stat 1 once at startup; the foreground callback reports 0 each time the
        // app returns to the foreground.
        SelfAnalyticsUtils.sendActiveStat(1);
    }

    private static void register() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
    }


    /**
     * Observes ProcessLifecycleOwner, so ON_START and ON_STOP fire when the app as a whole enters
     * or leaves the foreground, not once per activity. The sensor helper is started and stopped
     * only when debug logging is on.
     */
    static class ApplicationObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onBackground() {
            ALogUtils.d("App switch to background");
            if (ALogUtils.debug) {
                SensorManagerHelper.getInstance().stop();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onForeground() {
            ALogUtils.d("App switch to foreground");
            if (ALogUtils.debug) {
                SensorManagerHelper.getInstance().start();
            }
            SelfAnalyticsUtils.sendActiveStat(0);
        }
    }
}
