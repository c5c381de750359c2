/*
 * Bundles the item being bought, the caller's listener and the dialog style for one purchase.
 * getCallback returns a PayCallbackWrapper built around this same request.
 */
package ai.zenveno.adsdk.iap;

import ai.zenveno.adsdk.iap.model.Item;

class PayRequest {
    private Item item;
    private IPay.IPayListener callback;
    IPay.IPayListener listener;
    int dialogStyle;

    public PayRequest(Item item,
        IPay.IPayListener listener,int dialogStyle) {
        // The wrapper reads the listener field when a result arrives, so the listener assigned on
        // the next line is the one it calls.
        callback = new PayCallbackWrapper(this);
        this.item = item;
        this.listener = listener;
        this.dialogStyle = dialogStyle;
    }

    public Item getItem() {
        return item;
    }

    public IPay.IPayListener getCallback() {
        return callback;
    }

    public int getDialogStyle(){
        return dialogStyle;
    }
}
