package ai.zenveno.adsdk.mediation.utils;

import android.os.Handler;
import android.os.Message;

class HighPriceLoadHandler extends Handler {
    final HighPriceManager manager;

    HighPriceLoadHandler(HighPriceManager self) {
        manager = self;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.load();
    }
}
