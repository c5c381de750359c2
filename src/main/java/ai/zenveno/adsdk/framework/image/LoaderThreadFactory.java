/*
 * Names each pool thread "ImageLoader#" followed by a counter that starts at 1, giving
 * ImageLoader#1, ImageLoader#2 and so on.
 */
package ai.zenveno.adsdk.framework.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class LoaderThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber= new AtomicInteger(1);
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r,"ImageLoader#"+threadNumber.getAndIncrement());
    }
}
