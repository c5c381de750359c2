/*
 * Drives loading and showing of one scene by its scene id. load wraps realLoad so that any
 * exception becomes a 2002 statistic and an error callback. realLoad rejects an empty id and
 * defers to DelayQueue until StrategyManager reports a ready strategy. It then looks up a handler
 * from HandlerRegistry by getType() and the scene id. That handler is cached in mIHandler and
 * shared by load, show, isLoaded and recordLoaded, so a later setSceneId does not replace a
 * handler already found. Subclasses supply only getType.
 */
package ai.zenveno.adsdk.mediation.models;

import ai.zenveno.adsdk.DelayQueue;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.handlers.HandlerRegistry;
import ai.zenveno.adsdk.mediation.handlers.IHandler;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;
import ai.zenveno.adsdk.open.ZenvenoListener;
import ai.zenveno.adsdk.open.ErrorMessage;

import android.text.TextUtils;

import me.googleads.SceneLimiter;

public abstract class BaseZenvenoModel {
    private String sceneId;
    private ZenvenoListener mZenvenoListener;
    private IHandler mIHandler;

    public BaseZenvenoModel() {
    }

    private void realLoad() {

        // An empty or null id reports a 1001 request failure and notifies the listener; nothing is
        // queued or counted by SceneLimiter.
        if (TextUtils.isEmpty(sceneId)) {
            ALogUtils.w("Can not load an empty sceneId, Please check it.");
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan",
                    "request_fail", sceneId,
                    "", "", "", "", "", "1001"));
            if (mZenvenoListener != null) {
                mZenvenoListener.onError(ErrorMessage.ERROR_INTERNAL_ERROR_0.getMsg());
            }
            return;
        }
        // While no strategy is ready, the model itself is enqueued and the method returns with no
        // callback, before the request is counted by SceneLimiter.
        if (!StrategyManager.getInstance().isStrategyReady()) {
            DelayQueue.getInstance().enqueue(this);
            return;
        }

        ALogUtils.i("scene: " + sceneId + ", start loading.");
        // The request is counted only after both checks pass, so an empty id or a deferred request
        // is not recorded here.
        SceneLimiter.recordCallRequest(sceneId);

        if (mIHandler == null) {
            mIHandler = HandlerRegistry.getHandler(getType(), getId());
        }
        if (mIHandler != null) {
            // A handler that is still busy refuses a second start and reports ERROR_LOADING
            // instead of restarting.
            if (mIHandler.isProcessing()) {
                ALogUtils.w("scene: " + sceneId + ", there are tasks running in the scenario.");

                if (mZenvenoListener != null) {
                    mZenvenoListener.onError(ErrorMessage.ERROR_LOADING.getMsg());
                }

                return;
            }
            // The listener is handed over at each start, so a listener set after an earlier load
            // reaches the handler here.
            mIHandler.setListener(getListener());
            mIHandler.start();
        } else {
            // No handler exists for this type and id, so a 2001 request failure is reported.
            ALogUtils.w("scene: " + sceneId + ", can not found handler.");
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan",
                    "request_fail", sceneId,
                    "", "", "", "", "", "2001"));
            if (mZenvenoListener != null) {
                mZenvenoListener.onError(ErrorMessage.ERROR_INTERNAL_ERROR_1.getMsg());
            }
        }

    }

    private Object realShow() {

        // show may run without a prior load, so it does the lookup itself; without a handler it
        // records a 2001 impression failure and returns null.
        if (mIHandler == null) {
            mIHandler = HandlerRegistry.getHandler(getType(), getId());
        }
        if (mIHandler != null) {
            return mIHandler.show();
        } else {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan",
                    "impression_fail", sceneId,
                    "", "", "", "", "", "2001"));
            return null;
        }
    }

    public String getId() {
        return sceneId;
    }

    public ZenvenoListener getListener() {
        return mZenvenoListener;
    }

    public abstract int getType();

    public boolean isLoaded() {
        return mIHandler != null && mIHandler.isLoaded();
    }

    public void load() {
        try {
            realLoad();
        } catch (Exception e) {
            ALogUtils.w(e);
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan",
                    "request_fail", sceneId,
                    "", "", "", "", "", "2002"));
            if (mZenvenoListener != null) {
                mZenvenoListener.onError("internal error");
            }
        }
    }

    public void recordLoaded() {
        if (mIHandler != null) {
            mIHandler.recordLoaded();
        }
    }

    public void setZenvenoListener(ZenvenoListener zenvenoListener) {
        this.mZenvenoListener = zenvenoListener;
        // Clearing the listener also detaches it from an existing handler; a non-null listener
        // reaches the handler only at the next load.
        if (zenvenoListener == null) {
            if (mIHandler != null) {
                mIHandler.setListener(null);
            }
        }
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public Object show() {
        ALogUtils.i("show scene: " + sceneId);
        // The show call is counted before any handler lookup, so it is recorded even when realShow
        // returns null.
        SceneLimiter.recordCallShow(sceneId);
        return realShow();
    }
}
