package ai.zenveno.adsdk.mediation.utils;

import ai.zenveno.adsdk.framework.AnalysisUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.models.ZenvenoOrder;
import ai.zenveno.adsdk.mediation.models.BaseZenvenoModel;

import android.annotation.SuppressLint;
import android.os.Handler;

public class HighPriceManager {
    private static final long LOAD_INTERVAL_MS = 21_600_000; // 6小时
    private static final HighPriceManager instance = new HighPriceManager();

    @SuppressLint("HandlerLeak")
    Handler loadHandler = new HighPriceLoadHandler(this);

    final void onLoadSuccess() {
        AnalysisUtil.getInstance().logEvent("value_highprice");
        PrefUtils.setHQSuccess();
    }

    public static HighPriceManager getInstance() {
        return instance;
    }

    final void load() {
        loadHandler.removeCallbacksAndMessages(null);
        loadHandler.sendEmptyMessageDelayed(0, LOAD_INTERVAL_MS);
        BaseZenvenoModel model = new ZenvenoOrder();
        model.setSceneId("value_high_ecpm");
        model.setZenvenoListener(new HighPriceListener(this));
        model.load();
    }

    public void scheduleLoad() {
        if (PrefUtils.isHQSuccess()) return;
        long last = PrefUtils.getLastHQLoadTime();
        long current = System.currentTimeMillis();
        long retry = current - last;
        // 距上次加载不足间隔时间，则延后到间隔结束再加载
        if (retry < LOAD_INTERVAL_MS) {
            loadHandler.removeCallbacksAndMessages(null);
            loadHandler.sendEmptyMessageDelayed(0, LOAD_INTERVAL_MS - retry);
        } else {
            if (StrategyManager.getInstance().getScene("value_high_ecpm") == null) {
                loadHandler.removeCallbacksAndMessages(null);
                ALogUtils.w("Can not found hq scene.");
                return;
            }
            PrefUtils.setLastHQLoadTime(System.currentTimeMillis());
            load();
        }
    }
}
