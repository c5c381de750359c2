package ai.zenveno.adsdk.framework.task;

/**
 * A Runnable whose work never throws out of run(): a failure goes to handleError, and
 * handleFinally always runs last.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            doInBackground();
        } catch (Throwable t) {
            handleError(t);
        } finally {
            handleFinally();
        }
    }

    protected abstract void doInBackground() throws Throwable;

    protected void handleError(Throwable t) {
    }

    protected void handleFinally() {
    }
}
