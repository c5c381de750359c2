/*
 * One-shot timer built on an Android Handler. schedule() posts a single MSG_TIMEOUT after the
 * delay, and handleMessage passes it to the listener. Each schedule first removes earlier
 * messages, so at most one timeout is pending; cancel() drops it.
 */
package ai.zenveno.adsdk.mediation.scenes;

import android.os.Handler;
import android.os.Message;

public class TimeoutProcessor extends Handler {
  private TimeoutListener listener;

  private static final int MSG_TIMEOUT = 1;

  private static final long DEFAULT_TIMEOUT_MS = 30000;

  @Override
  public void handleMessage(Message msg) {
    // Other message kinds and a null listener are ignored.
    if(listener != null && msg.what == MSG_TIMEOUT){
      listener.onTimeout();
    }
  }

  public TimeoutProcessor(TimeoutListener listener) {
    this.listener = listener;
  }

  public void schedule(long scheduleTimeMs) {
    cancel();
    sendEmptyMessageDelayed(MSG_TIMEOUT, scheduleTimeMs);
  }

  public void startDefault(){
    schedule(DEFAULT_TIMEOUT_MS);
  }

  public void cancel() {
    removeMessages(MSG_TIMEOUT);
  }

  public interface TimeoutListener {
    void onTimeout();
  }

}
