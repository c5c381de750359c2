/*
 * Runnable that notifyError posts to deliver the error message on the main thread; it reads the
 * listener when it runs, so a listener set after posting still receives the error.
 */
package ai.zenveno.adsdk.mediation.handlers;

class ErrorNotifier implements Runnable {
    private final AbstractHandler owner;
    private final String message;
    ErrorNotifier(AbstractHandler abstractHandler, String s) {
        this.owner = abstractHandler;
        this.message = s;
    }
    @Override
    public void run() {
        if (this.owner.getListener() != null) {
            this.owner.getListener().onError(this.message);
        }
    }
}
