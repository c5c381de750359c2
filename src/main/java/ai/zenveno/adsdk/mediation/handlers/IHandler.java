/*
 * Contract each scene handler offers its callers: start a load round, ask whether an ad is loaded
 * or still loading, show it, and set the listener and the refresh flag.
 */
package ai.zenveno.adsdk.mediation.handlers;

import ai.zenveno.adsdk.open.ZenvenoListener;

public interface IHandler {
    boolean isLoaded();
    boolean isProcessing();
    void start();
    void recordLoaded();
    Object show();
    void setListener(ZenvenoListener listener);
    void setNeedRefresh(boolean needRefresh);
}
