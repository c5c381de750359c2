package ai.zenveno.adsdk.iap.util;

/**
 * Analysis api
 */
public interface IAnalysis {
    /**
     * Impression event
     */
    void logImpression();

    /**
     * Click event
     */
    void logClickBuy();
}
