package ai.zenveno.adsdk;

import ai.zenveno.adsdk.framework.thread.ThreadExecutorProxy;
import ai.zenveno.adsdk.mediation.models.BaseZenvenoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scene models asked to load before the strategy was ready; StrategyManager flushes
 * them when a strategy arrives, and each one loads again.
 */
public class DelayQueue {
    private static final DelayQueue INSTANCE = new DelayQueue();
    private final List<BaseZenvenoModel> mModels = new ArrayList<>();

    public static DelayQueue getInstance() {
        return INSTANCE;
    }

    private DelayQueue() {
    }

    /**
     * A model already waiting is kept once.
     */
    public synchronized void enqueue(BaseZenvenoModel model) {
        if (!mModels.contains(model)) {
            mModels.add(model);
        }
    }

    /**
     * Loads every waiting model on the main thread and empties the queue.
     */
    public void flush() {
        final List<BaseZenvenoModel> models;
        synchronized (this) {
            models = new ArrayList<>(mModels);
            mModels.clear();
        }
        for (final BaseZenvenoModel model : models) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    model.load();
                }
            });
        }
    }
}
