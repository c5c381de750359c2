/*
 * Static entry points that send SDK statistics to the server. Each send method builds an HttpUtil
 * GET against a ServerConstant endpoint, attaches a params object for the query map and a response
 * callback, then executes it; statistics records instead go to a private thread pool.
 * startHeartbeat keeps a delayed message pending on a shared handler and starts the reupload task
 * once per process, tracked by the started flag.
 */
package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.http.ActiveParams;
import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.thread.ThreadExecutorProxy;
import ai.zenveno.adsdk.framework.thread.ThreadPoolManager;
import ai.zenveno.adsdk.framework.util.PrefUtils;

import android.content.SharedPreferences;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

public class SelfAnalyticsUtils {
    private static final String TAG = "SelfAnalyticsUtils";
    private static ThreadPoolManager threadPool = ThreadPoolManager.buildInstance(TAG, 10, 128, 30L, TimeUnit.SECONDS);
    private static Handler handler = new StatisticsReuploadHandler();
    static volatile boolean started = false;

    public static void uploadStatistics(StatisticsData data) {
        threadPool.execute(new StatisticsSendTask(data));
    }

    /**
     * Each call drops every pending message and callback on handler, since a null token matches
     * them all, then posts message 0 delayed by 300000 ms (5 minutes), so repeated calls do not
     * stack up the messages posted here.
     */
    public static void startHeartbeat() {
        // remove job queue first.
        handler.removeCallbacksAndMessages(null);
        // schedule the next check in 5 min.
        handler.sendEmptyMessageDelayed(0, 300000L);
        // The reschedule above runs on every call; only the first call flips started and launches
        // StatisticsReuploadTask.
        if (started) return;
        started = true;
        // run the reupload task once in a background thread.
        ThreadExecutorProxy.execute(new StatisticsReuploadTask());
    }

    public static void sendInstallData() {
        // skip if the install data was already sent.

        SharedPreferences prefUtils = PrefUtils.getCommonSP(ContextUtils.application);
        if (prefUtils.getBoolean("send_install_data", false)) return;

        HttpUtil httpUtil = new HttpUtil(ServerConstant.getInstallStatApi(), HttpUtil.RequestMethod.GET);
        httpUtil.setParams(new CommonReqParams());
        httpUtil.setRespCallback(new InstallRespCallback());
        httpUtil.execute(false);
    }

    public static void sendBlacklist(StatisticsData data) {

        HttpUtil httpUtil = new HttpUtil(ServerConstant.getBlacklistApi(), HttpUtil.RequestMethod.GET);
        httpUtil.setParams(new BlacklistReqParams(data));
        httpUtil.setRespCallback(new BlacklistRespCallback(data));
        httpUtil.execute(false);
    }

    public static void sendActiveStat(int statType) {

        HttpUtil httpUtil = new HttpUtil(ServerConstant.getActiveStatApi(), HttpUtil.RequestMethod.GET);
        httpUtil.setParams(new ActiveParams(ContextUtils.application, statType));
        httpUtil.setRespCallback(new ActiveRespCallback());
        httpUtil.execute(false);
    }
}
