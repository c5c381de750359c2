/*
 * Runnable that notifyLoaded posts to the main thread; it reads the handler's listener directly
 * and does nothing when it is null.
 */
package ai.zenveno.adsdk.mediation.handlers;

import ai.zenveno.adsdk.open.ZenvenoListener;

class LoadedNotifier implements Runnable {
    private final AbstractHandler owner;
    LoadedNotifier(AbstractHandler abstractHandler) {
        this.owner = abstractHandler;
    }
    @Override
    public void run() {
        ZenvenoListener listener = owner.listener;
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
