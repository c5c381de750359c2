/*
 * Main-looper timer for SequentialHandler. Each message re-arms itself ten seconds ahead and then
 * starts the next task, so tasks start one after another until the handler removes message 1.
 */
package ai.zenveno.adsdk.mediation.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoadTimerHandler extends Handler {
    final SequentialHandler owner;

    LoadTimerHandler(SequentialHandler sequentialHandler, Looper looper) {
        super(looper);
        this.owner = sequentialHandler;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Jenis pesan tidak digunakan
        sendEmptyMessageDelayed(1, 10000);
        owner.loadNextTask();
    }
}
