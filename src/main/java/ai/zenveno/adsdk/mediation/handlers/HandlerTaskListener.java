/*
 * Connects every task in a handler to that handler. Load and error events go to the handler's
 * hooks, where the subclass decides what happens next. Impression, click, reward, close and pay
 * events first upload any analytics and then post a notifier, so the caller's listener always runs
 * on the main thread.
 */
package ai.zenveno.adsdk.mediation.handlers;

import ai.zenveno.adsdk.framework.thread.ThreadExecutorProxy;
import ai.zenveno.adsdk.iap.model.PayResult;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.tasks.ITask;

class HandlerTaskListener extends TaskListener {
    final AbstractHandler owner;

    HandlerTaskListener(AbstractHandler abstractHandler) {
        this.owner = abstractHandler;
    }

    @Override
    public void onLoaded(ITask iTask) {
        // onTaskLoaded runs first so the subclass can update its state (loaded task, counters,
        // queue) before notifyLoaded ends the round.
        this.owner.onTaskLoaded(iTask);
        this.owner.notifyLoaded(iTask);
    }

    @Override
    public void onError(ITask iTask, String s) {
        // Errors go only to the subclass hook, which either starts another task or ends the round
        // with notifyError.
        this.owner.onTaskError(iTask, s);
    }

    @Override
    public void onImpression(ITask iTask) {
        // The impression is recorded and uploaded on the calling thread before the listener is
        // notified on the main thread.
        this.owner.reportImpression();
        ThreadExecutorProxy.runOnMainThread(new ImpressionNotifier(this));
    }

    @Override
    public void onClose(ITask iTask) {
        ThreadExecutorProxy.runOnMainThread(new CloseNotifier(this));
    }

    @Override
    public void onClick(ITask iTask) {
        this.owner.reportClick();
        ThreadExecutorProxy.runOnMainThread(new ClickNotifier(this));
    }

    @Override
    public void onReward(ITask iTask) {
        this.owner.reportComplete();
        ThreadExecutorProxy.runOnMainThread(new RewardNotifier(this));
    }

    @Override
    public void onPay(ITask iTask, PayResult payResult) {
        ThreadExecutorProxy.runOnMainThread(new PayNotifier(this, payResult));
    }
}
