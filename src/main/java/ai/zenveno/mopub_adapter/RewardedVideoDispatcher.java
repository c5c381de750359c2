/*
 * Routes MoPub's global rewarded video callbacks to the listener each MopubRewardAdTask registers
 * for its ad unit. Most callbacks carry an ad unit id and are looked up directly. Completion
 * carries only a set, so onRewardedVideoStarted records the started id and completion goes to that
 * unit's listener. Callbacks for an id with no registered listener are dropped.
 */
package ai.zenveno.mopub_adapter;

import androidx.annotation.NonNull;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.HashMap;
import java.util.Set;

public class RewardedVideoDispatcher implements MoPubRewardedVideoListener {
    /**
     * Maps each ad unit id to its listener; addListener overwrites any earlier entry, so only the
     * newest task registered for an id gets events.
     */
    private HashMap listeners = new HashMap();
    /**
     * Ad unit id of the most recently started video, which completion reads to pick its listener;
     * it stays set after that video closes.
     */
    private String currentAdUnitId;

    public void addListener(String adUnitId, MoPubRewardedVideoListener listener) {
        listeners.put(adUnitId, listener);
    }

    public void onRewardedVideoClicked(@NonNull String str) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoClicked(str);
        }
    }

    public void onRewardedVideoClosed(@NonNull String str) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoClosed(str);
        }
    }

    public void onRewardedVideoCompleted(@NonNull Set set, @NonNull MoPubReward moPubReward) {
        // The set's contents are ignored in favour of the last started id. For example, if unit A
        // starts and then unit B starts, a completion goes to B's listener.
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(this.currentAdUnitId);
        if (listener != null) {
            listener.onRewardedVideoCompleted(set, moPubReward);
        }
    }

    public void onRewardedVideoLoadFailure(@NonNull String str, @NonNull MoPubErrorCode moPubErrorCode) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoLoadFailure(str, moPubErrorCode);
        }
    }

    public void onRewardedVideoLoadSuccess(@NonNull String str) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoLoadSuccess(str);
        }
    }

    public void onRewardedVideoPlaybackError(@NonNull String str, @NonNull MoPubErrorCode moPubErrorCode) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoPlaybackError(str, moPubErrorCode);
        }
    }

    public void onRewardedVideoStarted(@NonNull String str) {
        currentAdUnitId = str;
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoStarted(str);
        }
    }
}
