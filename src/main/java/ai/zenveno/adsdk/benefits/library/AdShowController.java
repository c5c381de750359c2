package ai.zenveno.adsdk.benefits.library;

import ai.zenveno.adsdk.framework.thread.ThreadExecutorProxy;
import ai.zenveno.adsdk.framework.util.ALogUtils;

/**
 * Shows full-screen ads on the main thread, at least MIN_SHOW_INTERVAL apart so a new ad does not
 * open over one that is still closing. ignoreInterval shows at once.
 */
public class AdShowController {
    private static final long MIN_SHOW_INTERVAL = 1000L;
    private static long nextShowTime;

    public static synchronized void show(final IAd ad, boolean ignoreInterval) {
        long now = System.currentTimeMillis();
        long wait = ignoreInterval ? 0 : Math.max(0, nextShowTime - now);
        nextShowTime = now + wait + MIN_SHOW_INTERVAL;
        ALogUtils.i("show " + ad + " in " + wait + " ms");
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ad.show();
            }
        }, wait);
    }
}
