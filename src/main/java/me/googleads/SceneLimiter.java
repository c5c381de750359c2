/*
 * Decides whether an ad may be requested or shown for a named scene, using the server scene config
 * and per-scene counters. checkRequest and checkImpression each run a fixed sequence of checks.
 * The first check that fails uploads a statistic with a numeric code and returns a reason; an
 * empty string means allowed. The checks only read counters, so callers must report activity
 * through the record methods, which update the cached SceneCounter and its preferences.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.AnalysisUtil;
import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.framework.util.SafetyUtils;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.models.ZenvenoScene;
import ai.zenveno.adsdk.mediation.models.ZenvenoSceneConfig;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;

import android.os.Bundle;

import java.util.HashMap;

public class SceneLimiter {

    /**
     * Maps scene id to SceneCounter, filled lazily by getSceneCounter so each scene's preferences
     * are read once until reset clears it.
     */
    private static HashMap sceneCache = new HashMap<>();
    /**
     * Wall-clock millis of the first init, kept across launches in preferences; while init has not
     * run it is 0, so elapsed time is measured from the epoch.
     */
    private static long initTime;
    private final static int ONE_MINUTE_MILLIS = 60 * 1000;

    /**
     * check request strategy based on server config
     *
     * @param sceneName name of the scene to check
     * @return "" will allow caller to request, other will stop caller requesting and the string present the reason
     */
    public static String checkRequest(String sceneName) {
        // Carries the scene name for the analytics events that some checks log.
        Bundle bundle = new Bundle();
        bundle.putString("scn_name", sceneName);
        ZenvenoScene scene = StrategyManager.getInstance().getScene(sceneName);
        if (scene == null) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1003"));
            return "Can not found scene " + sceneName;
        }
        ZenvenoSceneConfig config = scene.getZenvenoSceneConfig();
        if (config == null) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1004"));
            return "This scene(" + sceneName + ") is close.";
        }
        if (config.isBanOrganic() && SafetyUtils.isOrganic()) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1006"));
            return "Current users do not qualify for ads(" + sceneName + ")";
        }
        int checkResult = SafetyUtils.isGetAd();
        if (config.isBanDangerous() && checkResult != 0) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1007_"+checkResult));
            return "Current users do not qualify for ads(" + sceneName + ")";
        }
        // requestDelay is in minutes after initTime, e.g. a delay of 2 blocks requests until
        // 120,000 ms have passed.
        if ((System.currentTimeMillis() - initTime) < config.getRequestDelay() * ONE_MINUTE_MILLIS) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1008"));
            return "It's not time yet for load in scene " + sceneName;
        }
        SceneCounter sceneCounter = getSceneCounter(sceneName);
        // No request is allowed until requestTimesStart calls have been recorded, e.g. a start of
        // 3 blocks while the call count is 0, 1 or 2.
        if (sceneCounter.getCallRequestCount() < config.getRequestTimesStart()) {
            AnalysisUtil.getInstance().logEvent("cnt_load_first", bundle);
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1009"));
            return "This scene(" + sceneName + ") limited by request first time.";
        }
        // Requests are also spaced by the show interval: they are blocked while the last show
        // falls within showInterval minutes of now, and an interval of 0 blocks only when lastShow
        // is not before now.
        if (sceneCounter.getLastShow() >= (System.currentTimeMillis() - config.getShowInterval() * ONE_MINUTE_MILLIS)) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1014"));
            return "The interval between the two request of the scene(" + sceneName + ") was too short.";
        }
        // A negative requestMax disables the cap and 0 blocks every request. showMax follows the
        // same rule here, unlike in checkImpression, where showMax must be above 0 to apply.
        if (config.getRequestMax() >= 0 && sceneCounter.getRealRequestCount() >= config.getRequestMax()) {
            AnalysisUtil.getInstance().logEvent("cnt_in_req_lim_fail", bundle);
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1010"));
            return "This scene(" + sceneName + ") has reached the request ceiling.";
        }
        if (config.getShowMax() >= 0 && sceneCounter.getRealShowCount() >= config.getShowMax()) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1005"));
            return "This scene(" + sceneName + ") has reached the display ceiling.";
        }
        // Past the start threshold, one call in every requestFrequency passes, e.g. start 3 and
        // frequency 2 let call counts 3 and 5 through and block 4; a frequency of 0 or less
        // disables this.
        if (config.getRequestFrequency() > 0 && (sceneCounter.getCallRequestCount() - config.getRequestTimesStart()) % config.getRequestFrequency() != 0) {
            AnalysisUtil.getInstance().logEvent("cnt_load_limit", bundle);
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneName, "", "", "", "", "", "1011"));
            return "This scene(" + sceneName + ") request limited by frequency.";
        }
        return "";
    }

    public static String checkImpression(String sceneName) {
        Bundle bundle = new Bundle();
        bundle.putString("scn_name", sceneName);
        ZenvenoScene scene = StrategyManager.getInstance().getScene(sceneName);
        if (scene == null) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "impression_fail", sceneName, "", "", "", "", "", "1003"));
            return "Can not found scene " + sceneName;
        }
        ZenvenoSceneConfig config = scene.getZenvenoSceneConfig();
        if (config == null) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "impression_fail", sceneName, "", "", "", "", "", "1004"));
            return "This scene(" + sceneName + ") is close.";
        }
        SceneCounter sceneCounter = getSceneCounter(sceneName);
        // Uses the same start threshold rule as requests, applied to the call show count and
        // showTimesStart.
        if (sceneCounter.getCallShowCount() < config.getShowTimesStart()) {
            AnalysisUtil.getInstance().logEvent("cnt_show_first", bundle);
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "impression_fail", sceneName, "", "", "", "", "", "1012"));
            return "This scene(" + sceneName + ") limited by show first time.";
        }
        if (config.getShowMax() > 0 && sceneCounter.getRealShowCount() >= config.getShowMax()) {
            AnalysisUtil.getInstance().logEvent("cnt_show_limit", bundle);
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "impression_fail", sceneName, "", "", "", "", "", "1005"));
            return "This scene(" + sceneName + ") has reached the display ceiling.";
        }
        // Frequency is checked before the interval here, so a show that fails both reports 1013
        // rather than 1014.
        if (config.getShowFrequency() > 0 && (sceneCounter.getCallShowCount() - config.getShowTimesStart()) % config.getShowFrequency() != 0) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "impression_fail", sceneName, "", "", "", "", "", "1013"));
            return "This scene(" + sceneName + ") show limited by frequency.";
        }
        if (sceneCounter.getLastShow() >= (System.currentTimeMillis() - config.getShowInterval() * ONE_MINUTE_MILLIS)) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "impression_fail", sceneName, "", "", "", "", "", "1014"));
            return "The interval between the two impression of the scene(" + sceneName + ") was too short.";
        }
        return "";
    }

    public static synchronized void recordRealRequest(String sceneId) {
        getSceneCounter(sceneId).increaseRealRequestCount();
    }

    public static synchronized void recordCallRequest(String sceneId) {
        getSceneCounter(sceneId).increaseCallRequestCount();
    }

    /**
     * A real show also stamps lastShow, which drives the interval checks in both check methods.
     */
    public static synchronized void recordRealShow(String sceneId) {
        SceneCounter sceneCounter = getSceneCounter(sceneId);
        sceneCounter.increaseRealShowCount();
        sceneCounter.saveLastShow();
    }

    public static synchronized void recordCallShow(String sceneId) {
        getSceneCounter(sceneId).increaseCallShowCount();
    }

    /**
     * Synchronized on the class like the record methods, so two threads asking for a new scene get
     * the same counter rather than each creating one.
     */
    private static synchronized SceneCounter getSceneCounter(String sceneId) {
        SceneCounter sceneCounter = (SceneCounter) sceneCache.get(sceneId);
        if (sceneCounter == null) {
            sceneCounter = new SceneCounter(sceneId);
            sceneCache.put(sceneId, sceneCounter);
        }
        return sceneCounter;
    }

    public static void init() {
        // A stored value wins, so only the first init ever stores the current time, and the
        // request delay counts from that first init across restarts.
        initTime = PrefUtils.getCommonSP(ContextUtils.application).getLong("moj_init_time", 0L);
        if (initTime == 0L) {
            initTime = System.currentTimeMillis();
            PrefUtils.setCommonSP(ContextUtils.application, "moj_init_time", initTime);
        }
    }

    /**
     * Dropping cached counters makes the next access reload each scene from preferences.
     */
    public static synchronized void reset(){
        sceneCache.clear();
    }
}
