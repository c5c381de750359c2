/*
 * Runnable that HandlerTaskListener.onClick posts to the main thread; it reaches the handler's
 * listener through the task listener's owner and does nothing when that listener is null.
 */
package ai.zenveno.adsdk.mediation.handlers;

import ai.zenveno.adsdk.open.ZenvenoListener;

class ClickNotifier implements Runnable {
    private final HandlerTaskListener owner;

    ClickNotifier(HandlerTaskListener handlerTaskListener) {
        this.owner = handlerTaskListener;
    }

    @Override
    public void run() {
        ZenvenoListener listener = this.owner.owner.listener;
        if (listener != null) {
            listener.onClick();
        }
    }
}
