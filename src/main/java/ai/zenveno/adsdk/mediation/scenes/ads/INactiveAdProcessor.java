/*
 * Contract for a step that receives a native ad together with its layout.
 */
package ai.zenveno.adsdk.mediation.scenes.ads;

import ai.zenveno.adsdk.open.INativeAd;
import ai.zenveno.adsdk.open.INativeAdLayout;

public interface INactiveAdProcessor {
  void process(INativeAd ad, INativeAdLayout layout);
}
