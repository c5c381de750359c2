/*
 * Click handler that empties a banner layout of its children and hides it with GONE, so the banner
 * no longer takes up space.
 */
package ai.zenveno.adsdk.open;

import android.view.View;

class BannerCloseListener implements View.OnClickListener {
    final BannerLayout layout;

    BannerCloseListener(BannerLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onClick(View v) {
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
    }
}
