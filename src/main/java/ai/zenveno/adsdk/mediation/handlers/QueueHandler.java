/*
 * Loads a scene's tasks strictly one at a time, in configuration order. start() builds a queue
 * from the scene's ZenvenoInfo entries and polls the first task; each task error polls the next,
 * until one task loads or the queue runs empty. A successful load keeps that task and clears the
 * queue, so isProcessing turns false, and later starts reuse the task while it stays loaded. The
 * scene is read again from StrategyManager only when needRefresh is set.
 */
package ai.zenveno.adsdk.mediation.handlers;

import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.tasks.ITaskFactory;
import ai.zenveno.adsdk.mediation.tasks.TaskFactoryRegistry;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;
import ai.zenveno.adsdk.open.ErrorMessage;

import java.util.LinkedList;
import java.util.Queue;

public class QueueHandler extends AbstractHandler {
    /**
     * Tasks not yet tried in this round; loadNextTask removes the head as each load begins.
     */
    private Queue pendingTasks = new LinkedList();
    private ITask loadedTask = null;
    /**
     * Used only to number the log lines of a round.
     */
    private int taskIndex = 0;

    public QueueHandler(String sceneId) {
        this.sceneId = sceneId;
        this.scene = StrategyManager.getInstance().getScene(sceneId);
    }

    /**
     * An empty queue ends the round with ERROR_NO_FILL through notifyError, which sets loadFinished
     * and posts the error to the main thread.
     */
    private void loadNextTask() {
        ITask task = (ITask)this.pendingTasks.poll();
        if (task == null) {
            ALogUtils.i("Finish load " + this.sceneId);
            this.notifyError(null, ErrorMessage.ERROR_NO_FILL.getMsg());

        } else {
            // Logs the index and then increments it, so the first task logs 0 and the third logs
            // 2.
            ALogUtils.i("【AD】【" + this.sceneId + "】【" + this.taskIndex++ + "】【" + task.getName() + "】【" + task.getId() + "】 start loading.");
            task.load();
        }
    }

    @Override
    protected void onTaskLoaded(ITask iTask) {
        this.loadedTask = iTask;
        // Dropping the untried tasks ends the round's chain and makes isProcessing false.
        this.pendingTasks.clear();
    }

    public boolean isLoaded() {
        return this.loadedTask != null && this.loadedTask.isLoaded();
    }

    public boolean isProcessing() {
        return !this.pendingTasks.isEmpty();
    }

    public void recordLoaded() {
    }

    public Object show() {
        return this.isLoaded() ? this.loadedTask.show() : null;
    }

    public void start() {
        // Cleared first so this round's outcome can be delivered.
        this.loadFinished = false;
        if (this.isLoaded()) {
            // Cache hit: the listener is called directly on the calling thread, with no fill event
            // and no post to the main thread.
            if (this.listener != null) {
                this.listener.onLoaded();
            }

        } else {
            if (this.needRefresh) {
                this.scene = StrategyManager.getInstance().getScene(this.sceneId);
                this.needRefresh = false;
            }
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request", sceneId, this.scene.getPln_id(), "", "", "", this.scene.getAudg_id(), ""));
            this.pendingTasks.clear();
            for (int i = 0; i < this.scene.getZenvenoInfo().size(); ++i) {
                ZenvenoInfo zenvenoInfo = (ZenvenoInfo) this.scene.getZenvenoInfo().get(i);
                // Null entries, names with no factory and factories that return null are skipped
                // silently, so the queue can be shorter than ZenvenoInfo.
                if (zenvenoInfo != null) {
                    zenvenoInfo.setTaskListener(this.getTaskListener());
                    ITaskFactory factory = TaskFactoryRegistry.getInstance().getFactory(zenvenoInfo.getName());
                    if (factory != null) {
                        ITask task = factory.createTask(zenvenoInfo);
                        if (task != null) {
                            this.pendingTasks.add(task);
                        }
                    }
                }
            }

            ALogUtils.i("Start load " + this.sceneId);
            this.taskIndex = 0;
            this.loadNextTask();
        }
    }

    protected void onTaskError(ITask abstractTask, String s) {
        // Once the round has finished, stray errors start no further loads.
        if (!this.loadFinished) {
            this.loadNextTask();
        }
    }
}
