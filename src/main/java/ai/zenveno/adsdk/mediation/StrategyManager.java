package ai.zenveno.adsdk.mediation;

import ai.zenveno.adsdk.DelayQueue;
import ai.zenveno.adsdk.framework.AnalysisUtil;
import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.GroupManager;
import ai.zenveno.adsdk.framework.MojResponse;
import ai.zenveno.adsdk.framework.ServerConstant;
import ai.zenveno.adsdk.framework.http.HttpUtil;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.mediation.handlers.HandlerRegistry;
import ai.zenveno.adsdk.mediation.models.ZenvenoScene;
import ai.zenveno.adsdk.mediation.models.ZenvenoSceneSet;
import ai.zenveno.adsdk.mediation.utils.HighPriceManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import me.googleads.CommonRequestParams;

/**
 * Keeps the scene strategy: restores the cached copy at start, fetches it from the SDK server
 * (with the device, attribution and user-group facts) and refetches every FETCH_INTERVAL. A
 * fetched strategy is cached under the SDK version, refreshes the scene handlers, loads the
 * scenes that waited in DelayQueue and schedules the high-price preload.
 */
public class StrategyManager implements GroupManager.OnUpdateListener {
    private static final long FETCH_INTERVAL = 60 * 60 * 1000L;
    private static final long RETRY_INTERVAL = 5 * 60 * 1000L;
    private static final StrategyManager INSTANCE = new StrategyManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFetchRunnable = new Runnable() {
        @Override
        public void run() {
            fetchStrategy();
        }
    };
    private volatile ZenvenoSceneSet mSceneSet;
    private boolean mFetching;

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    private StrategyManager() {
    }

    public boolean isStrategyReady() {
        return mSceneSet != null;
    }

    /**
     * Null when there is no strategy yet or it has no such scene.
     */
    public ZenvenoScene getScene(String sceneId) {
        ZenvenoSceneSet set = mSceneSet;
        if (set == null || sceneId == null) {
            return null;
        }
        return (ZenvenoScene) set.getSet().get(sceneId);
    }

    /**
     * Restores the cached strategy, then fetches now when the cache is missing or older than
     * FETCH_INTERVAL, else when it comes of age.
     */
    public void loadStrategy() {
        String cached = PrefUtils.getPolicy(ContextUtils.mVersionCode);
        if (!TextUtils.isEmpty(cached)) {
            try {
                MojResponse response = new MojResponse(ZenvenoSceneSet.class, cached);
                if (response.isSuccess()) {
                    apply((ZenvenoSceneSet) response.getData());
                }
            } catch (Exception e) {
                ALogUtils.w(e);
            }
        }
        long age = System.currentTimeMillis() - PrefUtils.getFetchPolicySuccessTime(ContextUtils.mVersionCode);
        if (!isStrategyReady() || age < 0 || age >= FETCH_INTERVAL) {
            fetchStrategy();
        } else {
            scheduleFetch(FETCH_INTERVAL - age);
        }
    }

    /**
     * Called once the attribution network is known: the strategy depends on it, so fetch again.
     */
    public void start() {
        fetchStrategy();
    }

    /**
     * User groups came from remote config. The first groups change the strategy asked for, so it
     * is fetched at once; later updates wait for the regular fetch.
     */
    @Override
    public void onUpdate(boolean isFirstGet) {
        if (isFirstGet) {
            fetchStrategy();
        }
    }

    private void scheduleFetch(long delay) {
        mHandler.removeCallbacks(mFetchRunnable);
        mHandler.postDelayed(mFetchRunnable, delay);
    }

    final synchronized void fetchStrategy() {
        if (mFetching) {
            return;
        }
        mFetching = true;
        mHandler.removeCallbacks(mFetchRunnable);
        AnalysisUtil.getInstance().logEvent(AnalysisUtil.Event.EVENT_REQUEST_STRATEGY);
        PrefUtils.setLastFetchStrategyTime(System.currentTimeMillis());

        CommonRequestParams params = new CommonRequestParams();
        params.addUserState();
        params.addNetworkInfo();
        params.putParam("audg", GroupManager.getInstance().getGroupsJson());
        HttpUtil httpUtil = new HttpUtil(ServerConstant.getStrategyApi(), HttpUtil.RequestMethod.GET);
        httpUtil.setParams(params);
        httpUtil.setRespCallback(new HttpUtil.RespCallback() {
            @Override
            public void onSuccess(int code, String response) {
                onFetched(response);
            }

            @Override
            public void onError(int code, Throwable error) {
                onFetchFail("http_" + code);
                ALogUtils.w(error);
            }
        });
        httpUtil.execute(true);
    }

    final void onFetched(String body) {
        MojResponse response;
        try {
            response = new MojResponse(ZenvenoSceneSet.class, body);
        } catch (Exception e) {
            ALogUtils.w(e);
            onFetchFail("parse");
            return;
        }
        if (!response.isSuccess()) {
            onFetchFail(response.getMessage());
            return;
        }
        synchronized (this) {
            mFetching = false;
        }
        PrefUtils.savePolicy(ContextUtils.mVersionCode, body);
        PrefUtils.saveFetchPolicySuccessTime(ContextUtils.mVersionCode);
        AnalysisUtil.getInstance().logEvent(AnalysisUtil.Event.EVENT_GET_STRATEGY_SUCCESS);
        apply((ZenvenoSceneSet) response.getData());
        scheduleFetch(FETCH_INTERVAL);
    }

    final void onFetchFail(String reason) {
        synchronized (this) {
            mFetching = false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        AnalysisUtil.getInstance().logEvent(AnalysisUtil.Event.EVENT_GET_STRATEGY_FAIL, bundle);
        scheduleFetch(RETRY_INTERVAL);
    }

    private void apply(ZenvenoSceneSet sceneSet) {
        mSceneSet = sceneSet;
        ALogUtils.i("strategy ready, scenes : " + sceneSet.getSet().keySet());
        HandlerRegistry.refreshHandlers();
        DelayQueue.getInstance().flush();
        HighPriceManager.getInstance().scheduleLoad();
    }
}
