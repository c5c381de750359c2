/*
 * Sends analytics events to Firebase Analytics and to the Facebook app events logger through one
 * shared instance, and writes each event to the debug log first. The instance is built on first
 * use from ContextUtils.application, so that field must be set before the first getInstance call.
 * A HeartbeatHandler owned by the instance reports a service-life event when active() is called
 * and then every four hours. startLifeCount reports the stored SDK-life figures and then starts a
 * LifeCountTask thread.
 */
package ai.zenveno.adsdk.framework;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Set;

public class AnalysisUtil {
    private static AnalysisUtil instance;

    public static AnalysisUtil getInstance() {
        if (instance == null) {
            synchronized (AnalysisUtil.class) {
                if (instance == null) {
                    instance = new AnalysisUtil();
                }
            }
        }
        // Runs on every call, not only the first, so a Facebook logger that could not be created
        // earlier is tried again; once one exists, the null check inside makes this do nothing.
        instance.initFBLogger();
        return instance;
    }

    /**
     * Created with the instance, so the handler binds to the looper of the thread that first calls
     * getInstance, and heartbeat events are logged on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler activeHandler = new HeartbeatHandler(this);

    private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger mAppEventsLogger;

    /**
     * If this fails, mFirebaseAnalytics stays null, and logEvent and sendUserProperty then skip
     * Firebase instead of failing.
     */
    private AnalysisUtil() {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(ContextUtils.application);
        } catch (Throwable throwable) {
            ALogUtils.w(throwable);
        }
    }

    private void initFBLogger() {
        try {
            if (mAppEventsLogger == null) {
                mAppEventsLogger = AppEventsLogger.newLogger(ContextUtils.application);
            }
        } catch (Throwable throwable) {
        }
    }

    public void active() {
        // Message 0 makes HeartbeatHandler log EVENT_SER_LIFE at once and re-arm itself. Because
        // the handler clears queued messages before re-arming, calling this again still leaves a
        // single repeating chain.
        activeHandler.sendEmptyMessage(0);
    }

    public void logEvent(String event) {
        logEvent(event, null);
    }

    public void logEvent(String event, Bundle params) {
        try {
            // The debug text lists each parameter as [key,value] on its own line: for event x with
            // a bundle holding a=1 it is "event : x, params : " followed by a newline, then
            // "[a,1]" and another newline.
            StringBuilder log = new StringBuilder();
            log.append("event : ").append(event);

            if (params != null) {
                Set<String> keys = params.keySet();
                log.append(", params : \n");

                for (String key : keys) {
                    log.append("[").append(key);
                    log.append(",").append(params.get(key));
                    log.append("]").append("\n");
                }
            }

            ALogUtils.d("AnalysisUtil", log.toString());
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(event, params);
            }
            if (mAppEventsLogger != null) {
                mAppEventsLogger.logEvent(event, params);
            }
        } catch (Exception e) {
            // Exceptions from building the text or from either sink are logged as warnings and are
            // not passed to the caller.
            ALogUtils.w(e);
        }
    }

    public void sendUserProperty(String key, String value) {
        // User properties go to Firebase only; the Facebook logger is not involved.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    public void startLifeCount() {

        Bundle bundle = new Bundle();
        // Both stored values are read before they are reset, so the event reports what was stored
        // before this call. Afterwards the first-launch pref is 1 and the minute counter is 0,
        // both set before the LifeCountTask thread starts.
        bundle.putInt("once_time", PrefUtils.getSDKLifeMinute());
        bundle.putInt("if_first", PrefUtils.getSDKFirstLaunch());
        logEvent(Event.EVENT_SDK_LIFE, bundle);
        PrefUtils.setSDKFirstLaunch(1);
        PrefUtils.setSDKLifeMinute(0);
        new Thread(new LifeCountTask(this)).start();
    }

    /**
     * Event names passed to logEvent. The names holding %s need String.format with a scene value
     * first, or the literal placeholder is sent as the event name.
     */
    public static class Event {

        public static final String EVENT_INIT = "base_start";
        public static final String EVENT_GET_STRATEGY_SUCCESS = "scn_str_got";
        public static final String EVENT_GET_STRATEGY_FAIL = "scn_str_fail";
        public static final String EVENT_REQUEST_STRATEGY = "scn_str_req";

        //每个场景 req suc
        public static final String EVENT_SCENE_REQ_SUC = "cnt_%s_load_suc";
        //每个场景 show
        public static final String EVENT_SCENE_SHOW_2 = "cnt_%s_show";
        //每个场景 click
        public static final String EVENT_SCENE_CLICK_2 = "cnt_%s_click";
        //场景 首次拦截
        public static final String EVENT_SCENE_REQ_FIRST_LIMIT = "cnt_load_first";
        //场景 常规频次拦截
        public static final String EVENT_SCENE_REQ_FREQUENCY_LIMIT = "cnt_load_limit";
        //场景 req限制
        public static final String EVENT_SCENE_REQ_LIMIT = "cnt_in_req_lim_fail";
        //场景 首次show限制
        public static final String EVENT_SCENE_SHOW_FIRST_LIMIT = "cnt_show_first";
        //场景 show限制
        public static final String EVENT_SCENE_SHOW_LIMIT = "cnt_show_limit";
        //所有的 show
        public static final String EVENT_SCENE_SHOW = "cnt_all_show";
        //所有的 click
        public static final String EVENT_SCENE_CLICK = "cnt_all_click";
        //所有的 close
        public static final String EVENT_SCENE_CLOSE = "cnt_all_close";

        //场景 ab test 展示
        public static final String EVENT_SCENE_AB_SHOW = "cnt_imp";
        //场景 ab test 点击
        public static final String EVENT_SCENE_AB_CLICK = "cnt_cli";

        public static final String EVENT_SDK_LIFE = "base_o_life";

        public static final String EVENT_SER_LIFE = "base_life";
        public static final String EVENT_HQ_LOADED = "value_highprice";
    }
}
