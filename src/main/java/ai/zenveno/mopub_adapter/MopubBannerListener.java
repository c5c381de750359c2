/*
 * Relays MoPub banner callbacks to the owning MopubBannerAdTask. Expanding the banner counts as
 * the impression and collapsing it as the close, so a banner that loads but is never expanded
 * reports no impression here. Failures pass on the error code's string.
 */
package ai.zenveno.mopub_adapter;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class MopubBannerListener implements MoPubView.BannerAdListener {

    final MopubBannerAdTask owner;
    MopubBannerListener(MopubBannerAdTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        owner.onLoaded();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        owner.onError(errorCode.toString());
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        owner.onClick();
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        owner.onImpression();
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        owner.onClose();
    }
}
