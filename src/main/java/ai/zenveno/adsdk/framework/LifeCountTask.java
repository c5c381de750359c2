package ai.zenveno.adsdk.framework;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;

/**
 * Counts the minutes this process lives: adds one to the stored SDK life minute every minute.
 * AnalysisUtil.startLifeCount reports the count on the next launch.
 */
final class LifeCountTask implements Runnable {
    private static final long ONE_MINUTE = 60 * 1000L;
    final AnalysisUtil analysisUtil;

    LifeCountTask(AnalysisUtil analysisUtil) {
        this.analysisUtil = analysisUtil;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(ONE_MINUTE);
            } catch (InterruptedException e) {
                ALogUtils.w(e);
                return;
            }
            PrefUtils.increateSDKLifeMinute();
        }
    }
}
