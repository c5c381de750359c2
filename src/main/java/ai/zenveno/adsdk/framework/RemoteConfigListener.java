/*
 * Handles the end of each Remote Config fetch started by GroupManager. On success it activates the
 * values, updates the fetch interval, merges each non-empty aud_ key into the group list, saves
 * the list and notifies listeners. In every case it schedules the next fetch.
 */
package ai.zenveno.adsdk.framework;

import ai.zenveno.adsdk.framework.util.PrefUtils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class RemoteConfigListener implements OnCompleteListener {
    final GroupManager groupManager;
    RemoteConfigListener(GroupManager groupManager) {
        this.groupManager = groupManager;
    }
    @Override
    public void onComplete(@NonNull Task task) {
        if (task.isSuccessful()) {
            groupManager.mConfig.activateFetched();
            final long currentRcInterval = groupManager.mConfig.getLong("rc_interval");
            // rc_interval in Remote Config is in minutes, with a floor of 15: 30 gives 1,800,000
            // ms, while 0 or 10 give 900,000 ms.
            groupManager.rc_interval = Math.max(currentRcInterval, 15)*60*1000;

            final String key = "aud_";
            Set<String> fetchAudKeySet = groupManager.mConfig.getKeysByPrefix(key);
            boolean isFirstGetGroup = PrefUtils.getCommonSP(ContextUtils.application).getBoolean("is_first_get_group", true);
            // The flag read above is what listeners receive, and it is cleared only when no groups
            // are held yet.
            if(groupManager.mList.isEmpty() && isFirstGetGroup) {
                PrefUtils.setCommonSP(ContextUtils.application, "is_first_get_group", false);
            }

            // Passing the list through a HashSet drops entries that are equal by key and value.
            Set<UserGroup> temp = new HashSet<>();
            temp.addAll(groupManager.mList);
            groupManager.mList.clear();
            groupManager.mList.addAll(temp);
            for (String fetchAudKey : fetchAudKeySet) {
                String value = groupManager.mConfig.getString(fetchAudKey);

                if(TextUtils.isEmpty(value)) {
                    continue;
                }
                String k = fetchAudKey;
                String v = value;
                UserGroup userGroup = new UserGroup(k, v, System.currentTimeMillis());
                // Removing the equal entry first replaces it with one stamped now. Since equality
                // ignores fetchTime, this restarts its seven-day expiry. A key whose value changed
                // keeps its old entry until that entry expires.
                groupManager.mList.remove(userGroup);
                groupManager.mList.add(userGroup);
            }
            groupManager.saveGroup();
            Iterator it = groupManager.mOnUpdateListeners.iterator();
            while (it.hasNext()) {
                GroupManager.OnUpdateListener listener = (GroupManager.OnUpdateListener) it.next();
                listener.onUpdate(isFirstGetGroup);
            }
        }
        // Also runs after a failed fetch, using the interval last set, which keeps the fetch loop
        // going.
        groupManager.delayFetchGroup(groupManager.rc_interval);
    }
}
