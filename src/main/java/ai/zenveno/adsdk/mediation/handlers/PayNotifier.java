/*
 * Runnable that HandlerTaskListener.onPay posts to the main thread; it carries the PayResult it
 * received and passes it to the handler's listener unless that listener is null.
 */
package ai.zenveno.adsdk.mediation.handlers;

import ai.zenveno.adsdk.iap.model.PayResult;
import ai.zenveno.adsdk.open.ZenvenoListener;

class PayNotifier implements Runnable {
    private final HandlerTaskListener owner;

    private final PayResult payResult;

    PayNotifier(HandlerTaskListener handlerTaskListener, PayResult payResult) {
        this.owner = handlerTaskListener;
        this.payResult = payResult;
    }

    @Override
    public void run() {
        ZenvenoListener listener = this.owner.owner.listener;
        if (listener != null) {
            listener.onPay(this.payResult);
        }
    }
}
