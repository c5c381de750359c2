/*
 * Queues a one-shot WorkManager job that runs five minutes after it is queued. Each run logs a
 * line and calls schedule again, so runs follow one another roughly five minutes apart. Every
 * request carries the same tag, and schedule cancels tagged work before it enqueues the new
 * request.
 */
package ai.zenveno.adsdk.hold;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.ALogUtils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

class WorkScheduler {

    /**
     * Shared by every request; the cancel-by-tag step only finds earlier jobs because they carry
     * this same value.
     */
    private static final String TAG = "WmController";

    private static final WorkScheduler INSTANCE = new WorkScheduler();

    public static WorkScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule() {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(WmInfo.class)
                .setInitialDelay(5L, TimeUnit.MINUTES)
                .addTag(TAG)
                .build();
        // Cancelling by tag first means repeated calls, from startWorkers and from each run,
        // replace earlier queued jobs instead of adding to them.
        WorkManager.getInstance(ContextUtils.application).cancelAllWorkByTag(TAG);
        WorkManager.getInstance(ContextUtils.application).enqueue(workRequest);
    }

    public static class WmInfo extends Worker {

        public WmInfo(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public ListenableWorker.Result doWork() {
            ALogUtils.i("WmController is working.");
            // queue the next run so the worker keeps coming back
            WorkScheduler.getInstance().schedule();
            return ListenableWorker.Result.success();
        }
    }
}
