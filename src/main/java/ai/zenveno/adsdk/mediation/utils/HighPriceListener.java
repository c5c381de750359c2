package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.open.ZenvenoListener;

class HighPriceListener extends ZenvenoListener {

    final HighPriceManager manager;

    HighPriceListener(HighPriceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded() {
        ALogUtils.i("Load hq ad success.");
        manager.onLoadSuccess();
        manager.loadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(String msg) {
        ALogUtils.i("Load hq ad fail.");
    }
}
