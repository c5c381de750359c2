package ai.zenveno.adsdk.mediation.utils;

import android.os.Handler;
import android.os.Message;

final class StatisticsReuploadHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SelfAnalyticsUtils.startHeartbeat();
    }
}
