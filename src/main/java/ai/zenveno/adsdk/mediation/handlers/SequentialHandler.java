/*
 * Starts a scene's tasks in list order, ten seconds apart, using LoadTimerHandler, so several
 * loads can run at once; processingCount tracks how many are in flight. start() refuses an empty
 * scene, a round that is still running and any SceneLimiter objection, then resets the counters
 * and fires the timer. The first task to load stops the timer, and the round reports loaded once.
 * An error fails the round only when it is the last load in flight and the last task has started;
 * otherwise the next task starts at once. isLoaded and show use the first task in the list that is
 * loaded, whichever round loaded it.
 */
package ai.zenveno.adsdk.mediation.handlers;

import ai.zenveno.adsdk.framework.database.StatisticsData;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.ListUtil;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.mediation.models.ZenvenoInfo;
import ai.zenveno.adsdk.mediation.scenes.SceneTask;
import ai.zenveno.adsdk.mediation.scenes.TaskListener;
import ai.zenveno.adsdk.mediation.tasks.ITask;
import ai.zenveno.adsdk.mediation.tasks.ITaskFactory;
import ai.zenveno.adsdk.mediation.tasks.TaskFactoryRegistry;
import ai.zenveno.adsdk.mediation.utils.SelfAnalyticsUtils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.googleads.SceneLimiter;

public class SequentialHandler extends AbstractHandler {
    /**
     * The task found already loaded when start() ran; the chain stops on reaching it, so it is not
     * loaded again.
     */
    private ITask loadedTask;
    private static final long LOAD_DELAY_MS = 10000L;
    /**
     * Loads started minus loads ended, whether loaded or failed, in this round; start() resets it
     * to 0.
     */
    private int processingCount;
    private static final int MSG_LOAD_NEXT = 1;
    /**
     * Index of the last task started; -1 means none, so the first increment selects index 0.
     */
    private int taskIndex = -1;
    private List tasks = new CopyOnWriteArrayList();

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new LoadTimerHandler(this, Looper.getMainLooper());

    public SequentialHandler(String sceneId) {
        this.sceneId = sceneId;
        // loadTasks reads the scene at once, so StrategyManager must already know this scene id.
        loadTasks();
    }

    private ITask getLoadedTask() {
        // Returns the first loaded task in list order; for example, if tasks 0 and 2 are both
        // loaded, task 0 is returned.
        for (int i = 0; i < this.tasks.size(); i++) {
            ITask iTask = (ITask) this.tasks.get(i);
            if (iTask.isLoaded()) {
                return iTask;
            }
        }
        return null;
    }

    /**
     * Rebuilds tasks from the current scene. Entries with no factory or no created task are
     * skipped with a warning, so tasks can be shorter than ZenvenoInfo.
     */
    private void loadTasks() {
        this.scene = StrategyManager.getInstance().getScene(this.sceneId);
        TaskListener taskListener = getTaskListener();
        Iterator it = this.scene.getZenvenoInfo().iterator();
        while (it.hasNext()) {
            ((ZenvenoInfo) it.next()).setTaskListener(taskListener);
        }
        this.tasks.clear();
        for (int i = 0; i < this.scene.getZenvenoInfo().size(); i++) {
            ZenvenoInfo zenvenoInfo = (ZenvenoInfo) this.scene.getZenvenoInfo().get(i);
            ITaskFactory factory = TaskFactoryRegistry.getInstance().getFactory(zenvenoInfo.getName());
            if (factory != null) {
                ITask createTask = factory.createTask(zenvenoInfo);
                if (createTask != null) {
                    this.tasks.add(createTask);
                } else {
                    ALogUtils.w("Create task fail. id: " + zenvenoInfo.getId());
                }
            } else {
                ALogUtils.w("Can't find " + zenvenoInfo.getSource() + " adapter, Please integrate it first.");
            }
        }
    }

    final void loadNextTask() {
        this.taskIndex++;
        ITask iTask = (ITask) ListUtil.get(this.tasks, this.taskIndex);
        // Past the end of the list the timer is stopped; the tasks still in flight will end the
        // round through their own callbacks.
        if (iTask == null) {
            loadHandler.removeMessages(1);
            // Index 0 with no task means the list is empty, which is the only case that reports an
            // error here.
            if (this.taskIndex == 0) {
                notifyError(null, "There are no executable tasks.");
                return;
            }
            return;
        }
        // Reaching the cached loaded task ends the chain; for example, with it at index 2, tasks 0
        // and 1 start and the chain stops there.
        if (iTask == this.loadedTask) {
            loadHandler.removeMessages(1);
            return;
        }
        ALogUtils.i("【AD】【" + this.sceneId + "】【" + this.taskIndex + "】【" + iTask.getName() + "】【" + iTask.getId() + "】 start loading.");
        try {
            // Counted before load() so that a callback arriving during load() decrements a count
            // that already includes this task.
            this.processingCount++;
            iTask.load();
        } catch (Throwable th) {
            ALogUtils.w(th);
            // A throw from load() is handled as that task's error, which decrements
            // processingCount and moves the chain on.
            getTaskListener().onError(iTask, "load abort.");
        }
    }

    private void scheduleLoadNext() {
        // Removing the pending message first keeps a single timer message queued; this one is
        // delivered at once and then re-arms itself at ten seconds.
        loadHandler.removeMessages(1);
        loadHandler.sendEmptyMessage(1);
    }

    @Override
    public boolean isLoaded() {
        return getLoadedTask() != null;
    }

    @Override
    public boolean isProcessing() {
        return this.processingCount > 0;
    }

    @Override
    public void recordLoaded() {
        ITask task = getLoadedTask();
        if (task != null) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "loaded_info", sceneId, "", "", "", "", "", task.getLoadedInfo()));
        }
    }

    @Override
    public void start() {
        // Re-create tasks if setNeedRefresh is true
        if (this.needRefresh) {
            loadTasks();
            this.needRefresh = false;
        }
        // An empty scene fails directly on the calling thread with code 1003, without notifyError.
        if (this.scene.getZenvenoInfo() == null || this.scene.getZenvenoInfo().isEmpty()) {
            ALogUtils.w("unknown scene(" + this.sceneId + ").");
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneId, "", "", "", "", "", "1003"));
            if (getListener() != null) {
                getListener().onError("unknown scene(" + this.sceneId + ").");
                return;
            }
            return;
        }
        // A round with loads still in flight refuses a new start with code 1002.
        if (isProcessing()) {
            ALogUtils.w("scene(" + this.sceneId + ") is loading.");
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request_fail", sceneId, "", "", "", "", "", "1002"));
            if (getListener() != null) {
                getListener().onError("task is running.");
                return;
            }
            return;
        }
        // A non-empty string is the refusal reason and is passed to the listener unchanged.
        String check = SceneLimiter.checkRequest(this.sceneId);
        if (!TextUtils.isEmpty(check)) {
            ALogUtils.w(check);
            if (getListener() != null) {
                getListener().onError(check);
                return;
            }
            return;
        }
        SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "request", sceneId, this.scene.getPln_id(), "", "", "", this.scene.getAudg_id(), ""));
        this.processingCount = 0;
        this.taskIndex = -1;
        this.loadFinished = false;
        this.loadedTask = getLoadedTask();
        // A cached ad is reported loaded at once, yet the chain still runs and stops when it
        // reaches that task.
        if (this.loadedTask != null) {
            if (this.loadedTask instanceof SceneTask) {
                ((SceneTask) this.loadedTask).logOnLoaded();
            }
            notifyLoaded(this.loadedTask);
        }
        // The request is counted only after every check has passed.
        SceneLimiter.recordRealRequest(this.sceneId);
        scheduleLoadNext();
    }

    @Override
    public Object show() {
        ITask loadedTask = getLoadedTask();
        if (loadedTask == null) {
            SelfAnalyticsUtils.uploadStatistics(new StatisticsData("plan", "impression_fail", sceneId, "", "", "", "", "", "2003"));
            return null;
        }
        // The impression limit is checked only after a loaded task has been found.
        String check = SceneLimiter.checkImpression(this.sceneId);
        if (!TextUtils.isEmpty(check)) {
            ALogUtils.w(check);
            return null;
        }
        return loadedTask.show();
    }

    @Override
    protected void onTaskLoaded(ITask iTask) {
        // Stops the stagger so no new task starts; loads already in flight carry on.
        this.loadHandler.removeMessages(1);
        this.processingCount--;
    }

    @Override
    protected void onTaskError(ITask abstractTask, String s) {
        this.processingCount--;
        // Fails the round only when nothing else is loading and the last task has started. Otherwise
        // the next task starts now instead of waiting for the timer.
        if (this.processingCount == 0 && this.taskIndex >= this.tasks.size() - 1) {
            // For example, with three tasks, the task at index 2 has started and its error brings
            // the count to 0, so the round fails with that task's message.
            this.loadHandler.removeMessages(1);
            notifyError(abstractTask, s);
        } else if (!this.loadFinished) {
            // After the round has reported loaded, errors from overlapping loads start no further
            // tasks.
            scheduleLoadNext();
        }
    }
}
