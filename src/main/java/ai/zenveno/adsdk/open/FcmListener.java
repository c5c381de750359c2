package ai.zenveno.adsdk.open;

/**
 * Every callback is a no-op, so subclasses override only what they need.
 */
public class FcmListener {
    /**
     * FCM new token update.
     */
    public void onNewToken(String token) {

    }

    /**
     * FCM on message received.
     */
    public void onMessageReceived(Object remoteMessage) {
    }

    /**
     * Message send success.
     */
    public void onMessageSent(String messageId) {

    }

    /**
     * Message send fail.
     */
    public void onSendError(String messageId, Exception exception) {

    }

    /**
     * Called if fcm topics subscribe operate. if you get the result param is true. That means you subscribe the topic success.
     */
    public void onSubscribe(String topic, boolean isSuccess) {

    }

    /**
     * Called if the FCM service deleted message.
     */
    public void onDeletedMessages() {

    }
}
