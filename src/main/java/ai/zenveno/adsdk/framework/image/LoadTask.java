/*
 * Background job on the loader's thread pool: it tries the disk cache first, downloads when that
 * gives nothing, stores a successful download in the cache and posts the outcome to the loader's
 * result handler.
 */
package ai.zenveno.adsdk.framework.image;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * <p>
 * 图片加载任务
 * </p>
 */
class LoadTask implements Runnable {
    final MojImageLoader loader;
    final String url;
    final int width, height;

    LoadTask(MojImageLoader loader, String url, int width, int height) {
        this.loader = loader;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        Bitmap bitmap = loader.loadBitmapFromDisk(url, width, height);
        // Up to three download attempts are made; if all fail, the null bitmap is still posted so
        // onLoadFinish can log the failure.
        int times = 3;
        while (bitmap == null && times > 0) {
            bitmap = loader.loadBitmapFromUrl(url, width, height);
            if (bitmap != null) {
                loader.mDiskCache.putCache(url, bitmap);
                break;
            }
            times--;
        }
        LoadBitmapResult result = new LoadBitmapResult(url, bitmap);
        Message message = MojImageLoader.loadTaskProcessor.obtainMessage(1, result);
        message.sendToTarget();
    }
}
