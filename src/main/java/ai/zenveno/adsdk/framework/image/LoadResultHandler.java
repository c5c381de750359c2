/*
 * Forwards each message with what == 1, which carries a load result, to the shared loader's
 * onLoadFinish and ignores every other code.
 */
package ai.zenveno.adsdk.framework.image;

import android.os.Handler;
import android.os.Message;

class LoadResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                MojImageLoader.instance.onLoadFinish(msg.obj);
                break;
        }
    }
}
