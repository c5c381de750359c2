/*
 * Lazily creates one shared HttpAnalysis under a double-checked lock and returns it from
 * getInstance. The instance methods pass each call on to that shared object, so getInstance must
 * have run before they are used.
 */
package ai.zenveno.adsdk.iap.util;

/**
 * Analysis implement provider
 */

public class AnalysisProvider implements IAnalysis {
    private static IAnalysis instance;

    public static IAnalysis getInstance() {
        if (instance == null) {
            synchronized (AnalysisProvider.class) {
                if (instance == null) {
                    instance = new HttpAnalysis();
                }
            }
        }
        return instance;
    }

    @Override
    public void logImpression() {
        instance.logImpression();
    }

    @Override
    public void logClickBuy() {
        instance.logClickBuy();
    }
}
