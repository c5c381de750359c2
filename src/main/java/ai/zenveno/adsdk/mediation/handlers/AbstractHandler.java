/*
 * Holds the per-scene state that both handler kinds share: the scene, the caller's listener, a
 * load-finished flag, a refresh flag and one task listener. Tasks report through
 * HandlerTaskListener, which calls the onTaskLoaded and onTaskError hooks and then the notify
 * methods. notifyLoaded and notifyError each deliver at most one outcome per round, because both
 * check and set loadFinished; subclasses clear that flag when a new round begins. Every analytics
 * event is uploaded as StatisticsData tagged with the scene's plan and audience ids, so scene must
 * be set before any report runs.
 */
package ai.zenveno.adsdk.mediation.handlers;

import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.thread.ThreadExecutorProxy;
import ai.zenveno.adsdk.mediation.models.ZenvenoScene;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;
import ai.zenveno.adsdk.open.ZenvenoListener;

import me.googleads.SceneLimiter;

public abstract class AbstractHandler implements IHandler {
    protected String sceneId;

    protected ZenvenoScene scene;
    protected ZenvenoListener listener;
    /**
     * True once this round's outcome, loaded or error, has been handed on; any later outcome is
     * dropped until a subclass's start() clears it.
     */
    protected boolean loadFinished = false;

    /**
     * Set through setNeedRefresh, for example by HandlerRegistry.refreshHandlers; a subclass's
     * start() re-reads the scene while it is true and then clears it.
     */
    protected boolean needRefresh = false;

    /**
     * One per handler. Subclasses attach it to every ZenvenoInfo they turn into tasks.
     */
    private TaskListener taskListener = new HandlerTaskListener(this);
    private void reportFill() {
        SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "fill", sceneId, this.scene.getPln_id(), "", "", "", this.scene.getAudg_id(), ""));
    }

    @Override
    public void start() {
    }

    @Override
    public void setListener(ZenvenoListener zenvenoListener) {
        this.listener = zenvenoListener;
    }

    /**
     * Records the real show with SceneLimiter before uploading the impression event;
     * package-private so that only HandlerTaskListener calls it.
     */
    final void reportImpression() {
        SceneLimiter.recordRealShow(this.sceneId);
        SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "impression", sceneId, this.scene.getPln_id(), "", "", "", this.scene.getAudg_id(), ""));
    }

    final void reportComplete() {
        SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "complete", sceneId, this.scene.getPln_id(), "", "", "", this.scene.getAudg_id(), ""));
    }

    final void reportClick() {
        SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "click", sceneId, this.scene.getPln_id(), "", "", "", this.scene.getAudg_id(), ""));
    }

    @Override
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public ZenvenoListener getListener() {
        return listener;
    }

    protected TaskListener getTaskListener() {
        return taskListener;
    }

    protected abstract void onTaskError(ITask iTask, String s);

    protected void onTaskLoaded(ITask iTask) {
    }

    protected void notifyLoaded(ITask iTask) {
        // The first outcome wins: if an error has already ended the round, a later load does not
        // notify.
        if (this.loadFinished) {
            return;
        }
        this.loadFinished = true;
        // The fill event is uploaded on the calling thread; only the listener callback is posted
        // to the main thread.
        reportFill();
        ThreadExecutorProxy.runOnMainThread(new LoadedNotifier(this));
    }

    protected void notifyError(ITask abstractTask, String s) {
        if (this.loadFinished) {
            return;
        }
        this.loadFinished = true;
        ThreadExecutorProxy.runOnMainThread(new ErrorNotifier(this, s));
    }
}
