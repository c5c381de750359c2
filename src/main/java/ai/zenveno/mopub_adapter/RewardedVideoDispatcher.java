package ai.zenveno.mopub_adapter;

import androidx.annotation.af;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.HashMap;
import java.util.Set;

/**
 * The static MoPub setter holds a single rewarded listener. This one routes each callback to the
 * listener registered for its ad unit id.
 */
public class RewardedVideoDispatcher implements MoPubRewardedVideoListener {
    /**
     * One listener per ad unit id. Registering the same id again replaces the earlier listener.
     */
    private HashMap listeners = new HashMap();
    /**
     * The last started unit. It is used because completion callbacks carry a set of ids rather
     * than one.
     */
    private String currentAdUnitId;

    public void addListener(String adUnitId, MoPubRewardedVideoListener listener) {
        listeners.put(adUnitId, listener);
    }

    public void onRewardedVideoClicked(@af String str) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        // Callbacks for unregistered ids are dropped.
        if (listener != null) {
            listener.onRewardedVideoClicked(str);
        }
    }

    public void onRewardedVideoClosed(@af String str) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoClosed(str);
        }
    }

    /**
     * Rewards go to the most recently started unit, not to the ids in the set. Before any start,
     * the lookup uses a null key.
     */
    public void onRewardedVideoCompleted(@af Set set, @af MoPubReward moPubReward) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(this.currentAdUnitId);
        if (listener != null) {
            listener.onRewardedVideoCompleted(set, moPubReward);
        }
    }

    public void onRewardedVideoLoadFailure(@af String str, @af MoPubErrorCode moPubErrorCode) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoLoadFailure(str, moPubErrorCode);
        }
    }

    public void onRewardedVideoLoadSuccess(@af String str) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoLoadSuccess(str);
        }
    }

    public void onRewardedVideoPlaybackError(@af String str, @af MoPubErrorCode moPubErrorCode) {
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoPlaybackError(str, moPubErrorCode);
        }
    }

    public void onRewardedVideoStarted(@af String str) {
        // Recorded before forwarding, so a completion raised during the start callback already
        // routes to this unit.
        currentAdUnitId = str;
        MoPubRewardedVideoListener listener = (MoPubRewardedVideoListener) this.listeners.get(str);
        if (listener != null) {
            listener.onRewardedVideoStarted(str);
        }
    }
}
