/*
 * Ad layer over SceneTask. It creates the listener at construction and counts each load, click and
 * impression with AdPolicy. It also adds an ALogUtils line to each lifecycle hook after the
 * inherited statistics upload.
 */
package ai.zenveno.adsdk.mediation.scenes.ads;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.mediation.scenes.SceneTask;

import me.googleads.AdPolicy;

public abstract class BaseAdTask extends SceneTask {
  public BaseAdTask(ZenvenoAdData aTaskData) {
    super(aTaskData);
    // createTaskListener runs from this constructor before subclass field initialisers, so an
    // override must not rely on its own fields.
    mTaskListener = createTaskListener();
  }

  @Override
  public String getId() {
    return mTaskData.getId();
  }

  @Override
  public void load() {
    super.load();

    // Counted after the timer starts and the state is set, on every load() call, including
    // retries.
    AdPolicy.increaseLoadCount(mTaskData);
  }

  @Override
  protected void logOnClick() {
    super.logOnClick();
    ALogUtils.ad_i(mTaskData.getSource(), mTaskData.getType(), "onClick",
        mTaskData.getSceneId(), mTaskData.getId(), "");
    // SceneTask.onClick calls this hook on every click, so repeated clicks are each counted.
    AdPolicy.recordAdClick(mTaskData);
  }

  @Override
  protected void logOnClose() {
    super.logOnClose();
    ALogUtils.ad_i(mTaskData.getSource(), mTaskData.getType(), "onClose",
        mTaskData.getSceneId(), mTaskData.getId(), "");
  }

  @Override
  protected void logOnError(String msg) {
    super.logOnError(msg);
    ALogUtils.ad_i(
        mTaskData.getSource(), mTaskData.getType(), "onLoadFail",
        mTaskData.getSceneId(), mTaskData.getId(), msg);
  }

  @Override
  protected void logOnImpression() {
    super.logOnImpression();
    ALogUtils.ad_i(mTaskData.getSource(), mTaskData.getType(), "onImpression",
        mTaskData.getSceneId(), mTaskData.getId(),"");
    // The show count rises on every onImpression call.
    AdPolicy.increaseShowCount(mTaskData);
  }

  @Override
  public void logOnLoaded() {
    super.logOnLoaded();
    ALogUtils.ad_i(mTaskData.getSource(), mTaskData.getType(), "onLoaded",
        mTaskData.getSceneId(),mTaskData.getId(), "");
  }

  @Override
  protected void logOnReward() {
    super.logOnReward();
    ALogUtils.ad_i(mTaskData.getSource(), mTaskData.getType(), "onReward",
        mTaskData.getSceneId(),mTaskData.getId(),"");
  }

}
