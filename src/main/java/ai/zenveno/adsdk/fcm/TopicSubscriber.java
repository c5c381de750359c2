package ai.zenveno.adsdk.fcm;

import ai.zenveno.adsdk.framework.thread.ThreadExecutorProxy;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.open.Zenveno;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes the FCM topics the app gave Zenveno.subscribeFcmTopic, shortly after init, and tells
 * the app's FcmListener each result.
 */
public class TopicSubscriber {
    private static final long SUBSCRIBE_DELAY = 3000L;

    public static void scheduleSubscribe() {
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                subscribe();
            }
        }, SUBSCRIBE_DELAY);
    }

    static void subscribe() {
        List topics = new ArrayList(Zenveno.topics);
        for (Object topic : topics) {
            final String name = String.valueOf(topic);
            FirebaseMessaging.getInstance().subscribeToTopic(name).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    ALogUtils.i("subscribe topic " + name + " : " + task.isSuccessful());
                    if (Zenveno.fcmListener != null) {
                        Zenveno.fcmListener.onSubscribe(name, task.isSuccessful());
                    }
                }
            });
        }
    }
}
