/*
 * A loaded native ad; ZenvenoNativeAdLayout picks a renderer from getObject and getSource.
 */
package ai.zenveno.adsdk.open;

public interface INativeAd {
    String getTitle();

    String getBodyString();

    String getCallToAction();

    String getAdvertiser();

    Float getRating();

    Object getObject();

    String getSource();
}
