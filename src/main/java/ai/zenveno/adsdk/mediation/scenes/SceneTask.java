/*
 * Base for one content load, an ad or an IAP offer, that tracks its LoadState, guards the load
 * with a 30-second timeout, and turns each lifecycle callback into analytics events before passing
 * it to mTaskListener. load() sets LOADING and starts the timer. onLoaded, onError or the timer's
 * own onError then settle the state, and show() marks it USED. Scene ids starting with "ab" log a
 * smaller event set. Other scenes also log per-scene events and time gaps read from PrefUtils.
 */
package ai.zenveno.adsdk.mediation.scenes;

import ai.zenveno.adsdk.framework.AnalysisUtil;
import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.PrefUtils;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.models.ZenvenoIapData;
import ai.zenveno.adsdk.mediation.models.ZenvenoScene;
import ai.zenveno.adsdk.mediation.models.ITaskData;
import ai.zenveno.adsdk.mediation.scenes.ads.LoadState;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;

import android.os.Bundle;

public abstract class SceneTask implements ITask {
  protected LoadState mState = LoadState.IDLE; // 加载状态
  protected ITaskData mTaskData; // 任务数据
  protected TaskListener mTaskListener; // 加载监听
  protected ZenvenoScene mScene; //场景数据

  /**
   * Created during field initialisation, so this Handler binds to the Looper of the thread that
   * constructs the task, and the timeout callback runs on that thread; constructing on a thread
   * without a Looper throws.
   */
  protected TimeoutProcessor mTimeoutProcessor = new TimeoutProcessor(new TimeoutToErrorListener(this));

  /**
   * Set by load(); onLoaded and onError report the time since it as req_time in milliseconds.
   */
  private long reqTime;

  /**
   * Set only when onLoaded accepts a load; until then it stays 0, so isExpired() returns true.
   */
  private long loadedTime;

  private static final int AD_VALID_TIME = 30 * 60 * 1000; // 广告过期时间

  /**
   * Set by onClick and sent by onClose as if_click; nothing resets it, so later closes also report
   * 1.
   */
  private boolean isClick = false;

  /**
   * The scene is looked up by scene id; when it is null every uploadStatistics call below is
   * skipped, but the AnalysisUtil events still fire.
   */
  public SceneTask(ITaskData aTaskData) {
    mTaskData = aTaskData;
    mScene = StrategyManager.getInstance().getScene(aTaskData.getSceneId());
  }

  @Override
  public String getLoadedInfo() {
    return "state : " + mState + ", isExpired : " + isExpired();
  }

  /**
   * Example: loaded at time t, this turns true once more than 1,800,000 ms have passed, just after
   * t plus 30 minutes; with loadedTime still 0 the gap is the whole epoch time, so it is expired.
   */
  protected boolean isExpired() {
    return System.currentTimeMillis() - loadedTime > AD_VALID_TIME;
  }

  @Override
  public void load() {
    // Rescheduling removes any pending timeout, so calling load() again restarts the full
    // 30-second window.
    mTimeoutProcessor.startDefault();
    mState = LoadState.LOADING;
    reqTime = System.currentTimeMillis();
    // Uploads the "request" action; the click, impression, loaded and reward hooks send the same
    // fields with "click", "impression", "fill" and "complete".
    if(mScene!=null) SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "request", mTaskData.getSceneId(), mScene.getPln_id(), mTaskData.getSource(), mTaskData.getId(), mTaskData.getCntId(), mScene.getAudg_id(),"" ));
  }

  protected void logOnClick() {
    if(mScene!=null) SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "click", mTaskData.getSceneId(), mScene.getPln_id(), mTaskData.getSource(), mTaskData.getId(), mTaskData.getCntId(), mScene.getAudg_id(),"" ));
  }

  protected void logOnImpression() {
    if(mScene!=null) SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "impression", mTaskData.getSceneId(), mScene.getPln_id(), mTaskData.getSource(), mTaskData.getId(), mTaskData.getCntId(), mScene.getAudg_id(),"" ));
  }

  public void logOnLoaded() {
    if(mScene!=null) SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "fill", mTaskData.getSceneId(), mScene.getPln_id(), mTaskData.getSource(), mTaskData.getId(), mTaskData.getCntId(), mScene.getAudg_id(),"" ));
  }

  /**
   * Empty hooks that BaseAdTask overrides to add log lines.
   */
  protected void logOnClose() {
  }

  protected void logOnError(String msg) {
  }



  protected void logOnReward() {
    if(mScene!=null) SelfAnalyticsUtils.uploadStatistics(new StatisticsData("content", "complete", mTaskData.getSceneId(), mScene.getPln_id(), mTaskData.getSource(), mTaskData.getId(), mTaskData.getCntId(), mScene.getAudg_id(),"" ));
  }

  /**
   * BaseAdTask's constructor calls this to set mTaskListener; SceneTask never assigns the field
   * itself, so without it every listener call is skipped by the null checks.
   */
  abstract protected TaskListener createTaskListener();

  public void onClick() {
    isClick = true;
    logOnClick();
    Bundle params = new Bundle();
    // Scene ids beginning with "ab" log only cnt_cli with scene name and content id; other scenes
    // log both the overall and the per-scene click events.
    if(mTaskData.getSceneId().startsWith("ab")){
      params.putString("scn_name", mTaskData.getSceneId());
      params.putString("cnt_id", mTaskData.getCntId());
      AnalysisUtil.getInstance().logEvent("cnt_cli", params);
    } else {
      // Reads the stored click time before overwriting it with now; show_gap_time is the gap since
      // that stored time, or 0 when none is stored, and the int cast wraps once the gap passes
      // 2^31 ms, about 24.8 days.
      long lastShowTime = PrefUtils.getLastClickTime(mTaskData.getSceneId());
      PrefUtils.saveLastClickTime(mTaskData.getSceneId(), System.currentTimeMillis());

      params.putString("cnt_source", mTaskData.getSource());
      params.putString("cnt_id", mTaskData.getCntId());
      params.putInt("cnt_type", mTaskData instanceof ZenvenoIapData ? 2 : 1); // 2 for an IAP package, 1 for an ad
      params.putInt("show_gap_time", lastShowTime==0 ? 0 : (int) (System.currentTimeMillis() - lastShowTime));
      AnalysisUtil.getInstance().logEvent("cnt_all_click", params);

      Bundle params2 = new Bundle();
      params2.putString("cnt_source", mTaskData.getSource());
      params2.putInt("cnt_type", mTaskData instanceof ZenvenoIapData ? 2 : 1);
      params2.putInt("show_gap_time", lastShowTime==0 ? 0 : (int) (System.currentTimeMillis() - lastShowTime));
      // Example: scene id "home" logs "cnt_home_click".
      AnalysisUtil.getInstance().logEvent(String.format("cnt_%s_click",mTaskData.getSceneId()), params2);
    }
    if (mTaskListener != null) {
      mTaskListener.onClick(this);
    }
  }

  public void onClose() {
    logOnClose();
    if(!mTaskData.getSceneId().startsWith("ab")){
      // Writes the same key as onClick, so the next click's show_gap_time is measured from this
      // close.
      PrefUtils.saveLastClickTime(mTaskData.getSceneId(), System.currentTimeMillis());
      Bundle params = new Bundle();
      params.putString("cnt_source", mTaskData.getSource());
      params.putString("cnt_id", mTaskData.getCntId());
      params.putInt("cnt_type", mTaskData instanceof ZenvenoIapData ? 2 : 1);
      params.putInt("if_click", isClick ? 1 : 0);
      AnalysisUtil.getInstance().logEvent("cnt_all_close", params);
    }
    if (mTaskListener != null) {
      mTaskListener.onClose(this);
    }
  }

  public void onError(String msg) {
    // The failure event fires on every call, including repeat calls and calls after LOADED or
    // USED; only the state change and listener call below are guarded.
    if(!mTaskData.getSceneId().startsWith("ab")) {
      Bundle params = new Bundle();
      params.putInt("req_time", (int) (System.currentTimeMillis() - reqTime));
      params.putString("req_fail_error", msg);
      // Example: scene "home" with source "admob" logs "cnt_home_loadadm_fail"; any source other
      // than "facebook" or "admob" logs "cnt_home_loadoth_fail" with ad_source added.
      if ("facebook".equals(mTaskData.getSource()))
        AnalysisUtil.getInstance().logEvent("cnt_" + mTaskData.getSceneId() + "_loadfb_fail", params);
      else if ("admob".equals(mTaskData.getSource()))
        AnalysisUtil.getInstance().logEvent("cnt_" + mTaskData.getSceneId() + "_loadadm_fail", params);
      else{
        params.putString("ad_source", mTaskData.getSource());
        AnalysisUtil.getInstance().logEvent("cnt_" + mTaskData.getSceneId() + "_loadoth_fail", params);
      }
    }
    // Only IDLE or LOADING move to ERROR, so the listener hears at most one error, and a timeout
    // never overrides a finished load or a show().
    if (mState != LoadState.ERROR && mState != LoadState.USED && mState != LoadState.LOADED) {
      logOnError(msg);
      mTimeoutProcessor.cancel();
      mState = LoadState.ERROR;
      if (mTaskListener != null) {
        mTaskListener.onError(this, msg);
      }
    }
  }

  public void onImpression() {
    logOnImpression();
    Bundle params = new Bundle();
    if(mTaskData.getSceneId().startsWith("ab")) {
      params.putString("scn_name", mTaskData.getSceneId());
      params.putString("cnt_id", mTaskData.getCntId());
      AnalysisUtil.getInstance().logEvent("cnt_imp", params);
    } else {
      // show_gap_time is measured from PrefUtils' stored show time, or 0 when none is stored.
      long lastShowTime = PrefUtils.getLastShowTime(mTaskData.getSceneId());
      params.putString("cnt_source", mTaskData.getSource());
      params.putString("cnt_id", mTaskData.getCntId());
      params.putInt("cnt_type", mTaskData instanceof ZenvenoIapData ? 2 : 1);
      params.putInt("show_gap_time", lastShowTime == 0 ? 0 : (int) (System.currentTimeMillis() - lastShowTime));
      AnalysisUtil.getInstance().logEvent("cnt_all_show", params);

      Bundle params2 = new Bundle();
      params2.putString("cnt_source", mTaskData.getSource());
      params2.putInt("cnt_type", mTaskData instanceof ZenvenoIapData ? 2 : 1);
      params2.putInt("show_gap_time", lastShowTime == 0 ? 0 : (int) (System.currentTimeMillis() - lastShowTime));
      AnalysisUtil.getInstance().logEvent(String.format("cnt_%s_show", mTaskData.getSceneId()), params2);
    }
    if (mTaskListener != null) {
      mTaskListener.onImpression(this);
    }
  }

  public void onLoaded() {
    // The per-scene load success event is logged even when the state check below then discards the
    // load.
    if(!mTaskData.getSceneId().startsWith("ab")) {
      Bundle params = new Bundle();
      params.putString("cnt_source", mTaskData.getSource());
      params.putInt("req_time", (int) (System.currentTimeMillis() - reqTime));
      AnalysisUtil.getInstance().logEvent(String.format("cnt_%s_load_suc", mTaskData.getSceneId()), params);
    }

    // A load callback outside the LOADING state (e.g. after a timeout) is ignored and only logged
    if (mState != LoadState.LOADING) {
      ALogUtils.w("Ad loaded but occur error, " + mTaskData.getSceneId() + "," + mTaskData.getId() + ",state : " + mState);
      return;
    }
    logOnLoaded();
    // loadedTime and the state are set before the listener is told, so a listener that calls
    // getLoadedInfo() or show() sees LOADED and a fresh expiry window.
    loadedTime = System.currentTimeMillis();
    mTimeoutProcessor.cancel();
    mState = LoadState.LOADED;
    if (mTaskListener != null) {
      mTaskListener.onLoaded(this);
    }
  }

  public void onReward() {
    logOnReward();
    if (mTaskListener != null) {
      mTaskListener.onReward(this);
    }
  }

  @Override
  public Object show() {
    // After USED, onError and onLoaded no longer change the state; subclasses call this first and
    // then build their view.
    mState = LoadState.USED;
    return null;
  }

}
