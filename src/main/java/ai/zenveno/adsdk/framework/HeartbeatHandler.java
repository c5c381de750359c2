/*
 * Logs the service-life event for any message that arrives, clears queued messages and schedules
 * the next one four hours (14,400,000 ms) later, so a single repeating chain remains.
 */
package ai.zenveno.adsdk.framework;

import android.os.Handler;
import android.os.Message;

class HeartbeatHandler extends Handler {
    final AnalysisUtil analysis;

    HeartbeatHandler(AnalysisUtil analysisUtil) {
        super();
        analysis = analysisUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        analysis.logEvent(AnalysisUtil.Event.EVENT_SER_LIFE);
        removeMessages(0);
        final int HEARTBEAT_INTERVAL = (int) (4* 3600 * 1000);
        sendEmptyMessageDelayed(0, HEARTBEAT_INTERVAL);
    }
}
