package ai.zenveno.adsdk.benefits.library;

import ai.zenveno.adsdk.mediation.scenes.ads.INactiveAdProcessor;

import android.view.View;

/**
 * A network's operator: whether its full-screen ad is on screen, and how its native ads are
 * rendered.
 */
public interface IOP {
    void logShowing();

    boolean isShowing();

    void clear();

    INactiveAdProcessor getProcessor();

    boolean isNativeLayout(View view);
}
