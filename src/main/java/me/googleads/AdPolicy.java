/*
 * Decides whether a task may request an ad, and keeps the counters it decides on in PrefUtils
 * preferences. checkLimit reads load and show counters keyed by scene id plus task id, which
 * increaseLoadCount and increaseShowCount write. It also reads a per-source blacklist flag, which
 * recordAdClick sets once that source's click count reaches adClickLimit. Each rejection in
 * checkLimit uploads a request_fail statistic with its own code.
 */
package me.googleads;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfoConfig;
import ai.zenveno.adsdk.mediation.models.ITaskData;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;

/**
 * 广告平台策略处理类
 */
public class AdPolicy {
    /**
     * Volatile, so a value written by setAdClickLimit on one thread is seen by recordAdClick on
     * another; 0 turns click counting off entirely.
     */
    private static volatile int adClickLimit = 50;

    /**
     * Returns an empty string when the task may proceed, otherwise a reason. Checks run in a fixed
     * order: null task, blacklisted source, missing config, load count, then show count. The first
     * check that fails decides both the message and the uploaded code.
     */
    public static String checkLimit(ZenvenoInfo taskInfo) {
        if (taskInfo == null) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "request_fail", "", "", "", "", "", "", "1003"));
            return "Can not found task data.";
        }

        String sceneId = taskInfo.getSceneId();
        String taskId = taskInfo.getId();
        String source = taskInfo.getSource();

        if (isBlacklisted(source)) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "request_fail", sceneId, "", source, taskId, "", "", "1015"));
            return source + " is banned.";
        }

        ZenvenoInfoConfig config = taskInfo.getConfig();
        if (config == null) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "request_fail", sceneId, "", source, taskId, "", "", "1004"));
            return "This task is close.";
        }

        // The key is "load_" followed by sceneId and taskId with no separator, so scene "1" with
        // task "23" and scene "12" with task "3" both read "load_123".
        long loadTimes = PrefUtils.getPolicyCounterSP(ContextUtils.application).getLong("load_" + sceneId + taskId, 0);
        // A negative request_max means no limit; with request_max 0, even a count of 0 rejects the
        // task.
        if (config.getRequest_max() >= 0 && loadTimes >= config.getRequest_max()) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "request_fail", sceneId, "", source, taskId, "", "", "1010"));
            return "Today is request too many times.";
        }

        long showTimes = PrefUtils.getPolicyCounterSP(ContextUtils.application).getLong("show_" + sceneId + taskId, 0);
        if (config.getShow_max() >= 0 && showTimes >= config.getShow_max()) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "request_fail", sceneId, "", source, taskId, "", "", "1005"));
            return "Today is show too many times.";
        }

        // An empty result means every check passed.
        return "";
    }

    public static void increaseLoadCount(ITaskData taskData) {
        if (taskData == null)
            return;

        String sceneId = taskData.getSceneId();
        String taskId = taskData.getId();
        // Reads the same key checkLimit reads, starting from 0 when it is absent, adds one and
        // writes it back.
        long newLoadCount = PrefUtils.getPolicyCounterSP(ContextUtils.application).getLong("load_" + sceneId + taskId, 0) + 1;
        PrefUtils.setPolicyCounterSp(ContextUtils.application, "load_" + sceneId + taskId, newLoadCount);
    }

    public static void increaseShowCount(ITaskData taskData) {
        if (taskData == null)
            return;

        String sceneId = taskData.getSceneId();
        String taskId = taskData.getId();
        long newShowCount = PrefUtils.getPolicyCounterSP(ContextUtils.application).getLong("show_" + sceneId + taskId, 0) + 1;
        PrefUtils.setPolicyCounterSp(ContextUtils.application, "show_" + sceneId + taskId, newShowCount);
    }

    public static void recordAdClick(ITaskData taskData) {
        if (taskData == null || adClickLimit == 0)
            return;

        // Clicks are counted per source, not per task. With a limit of 50, the 49th click stores
        // 49; the 50th sets the isBlack flag and leaves the stored counter at 49.
        int newClickCount = PrefUtils.getPolicyCounterSP(ContextUtils.application).getInt("ad_click_" + taskData.getSource(), 0) + 1;
        if (newClickCount >= adClickLimit) {
            SelfAnalyticsUtils.sendBlacklist(new StatisticsData(taskData.getSource(), adClickLimit));
            PrefUtils.setCommonSP(ContextUtils.application, "isBlack_" + taskData.getSource(), true);
        } else
            PrefUtils.setPolicyCounterSp(ContextUtils.application, "ad_click_" + taskData.getSource(), newClickCount);
    }

    public static void setAdClickLimit(int adClickLimit) {
        AdPolicy.adClickLimit = adClickLimit;
    }

    /**
     * Reads the flag that recordAdClick writes to common preferences; an unset flag means not
     * banned.
     */
    private static boolean isBlacklisted(String source) {
        return PrefUtils.getCommonSP(ContextUtils.application).getBoolean("isBlack_" + source, false);
    }
}
