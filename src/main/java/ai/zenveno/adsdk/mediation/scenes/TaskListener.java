/*
 * Callback base that SceneTask notifies on load, error, impression, close, click and reward. Every
 * method is an empty default, so a subclass overrides only what it needs. SceneTask never calls
 * onPay.
 */
package ai.zenveno.adsdk.mediation.scenes;

import ai.zenveno.adsdk.iap.model.PayResult;
import ai.zenveno.adsdk.mediation.tasks.ITask;

public class TaskListener {

  /**
   * 已加载
   */
  public void onLoaded(ITask iTask){}

  /**
   * Gets the message passed to SceneTask.onError, which is "Load timeout." when the timer fires.
   */
  public void onError(ITask iTask, String msg){}

  /**
   * 已显示
   */
  public void onImpression(ITask iTask){}

  /**
   * 已关闭
   */
  public void onClose(ITask iTask){}

  /**
   * 已点击
   */
  public void onClick(ITask iTask){}

  /**
   * 已领取奖励
   */
  public void onReward(ITask iTask){}

  /**
   * 支付结果
   */
  public void onPay(ITask iTask, PayResult payResult){}
}
