/*
 * Handler that turns GroupManager's delayed message with what 1 into a fetchGroup call and ignores
 * any other message.
 */
package ai.zenveno.adsdk.framework;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class GroupFetchHandler extends Handler {
    final GroupManager groupManager;

    GroupFetchHandler(GroupManager groupManager) {
        super();
        this.groupManager = groupManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            groupManager.fetchGroup();
        }
    }
}
