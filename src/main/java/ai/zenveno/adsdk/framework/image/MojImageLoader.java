/*
 * Singleton image loader that fills ImageViews from urls. loadPicture records a weak reference to
 * the view under its url and hands a LoadTask to a shared thread pool. The task reads the disk
 * cache or downloads the image, then posts the result to a Handler. That Handler calls
 * onLoadFinish, which sets the bitmap only if the view is still registered for that url and has
 * not been collected. Images are downsampled toward the view's size through ImageResizer's
 * two-pass decode.
 */
package ai.zenveno.adsdk.framework.image;

import ai.zenveno.adsdk.framework.ContextUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class MojImageLoader {
    static MojImageLoader instance;
    /**
     * With 4 processors, the pool gets 5 core threads and at most 9 threads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final long KEEP_ALIVE = 10L;

    private static final ThreadFactory sThreadFactory = new LoaderThreadFactory();
    /**
     * The queue has no bound, so once the core threads are busy, new tasks wait in it and the pool
     * does not grow past CORE_POOL_SIZE threads.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            sThreadFactory);

    /**
     * Created with no Looper argument, so it is bound to the thread that first initializes this
     * class; every onLoadFinish call runs on that thread.
     */
    static Handler loadTaskProcessor = new LoadResultHandler();
    MojDiskCache mDiskCache;
    /**
     * Maps each url to a WeakReference of the ImageView waiting for it; the weak reference lets
     * the view be collected while a load is pending.
     */
    private HashMap mViews;

    private MojImageLoader() {
        mViews = new HashMap();
        // Disk cache limit of 50 MiB, which is 52428800 bytes.
        mDiskCache = new MojDiskCache(50 * 1024 * 1024);
    }

    public static MojImageLoader getInstance() {
        if (instance == null) {
            synchronized (MojImageLoader.class) {
                if (instance == null) {
                    instance = new MojImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a JSONException from the cache into a miss (null), so LoadTask falls back to
     * downloading.
     */
    final Bitmap loadBitmapFromDisk(String url, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = mDiskCache.getCache(url, width, height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Downloads with default connection settings. An IOException yields null, and both the
     * connection and the stream are closed in every case.
     */
    final Bitmap loadBitmapFromUrl(String url, int width, int height) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 1024 * 8);
            bitmap = new ImageResizer().decodeFromHttp(in, width, height);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Drops the result, with a log line, when the bitmap is null, the url has no registered view,
     * or that view has been collected.
     */
    final void onLoadFinish(Object result) {
        if (!(result instanceof LoadBitmapResult)) {
            Log.w("MojImageLoader", "load fail. result is null.");
            return;
        }
        LoadBitmapResult data = (LoadBitmapResult) result;
        if (data.bitmap == null) {
            Log.w("MojImageLoader", data.url + ", load fail. bitmap is null.");
            return;
        }
        if (mViews.get(data.url) == null) {
            Log.w("MojImageLoader", data.url + ", load fail. Can't found record.");
            return;
        }
        WeakReference reference = (WeakReference) mViews.get(data.url);
        ImageView imageView = (ImageView) reference.get();
        if (imageView == null) {
            Log.w("MojImageLoader", data.url + ", load fail. ImageView is null.");
            return;
        }
        imageView.setImageBitmap(data.bitmap);
    }

    public void loadPicture(ImageView imageView, String url, @DrawableRes int placeholderImage) {
        imageView.setImageResource(placeholderImage);
        loadPicture(imageView, url);
    }

    /**
     * The view's current size is used as the decode target; before layout it is 0 by 0, which
     * makes calculateInSampleSize return 1 and decode at full size.
     */
    public void loadPicture(ImageView imageView, String url) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Removes any earlier registration of this view, so a late result for its previous url
        // finds no record and cannot overwrite the new image.
        Iterator it = mViews.values().iterator();
        while (it.hasNext()) {
            if (((WeakReference) it.next()).get() == imageView) {
                it.remove();
            }
        }
        // Keyed by url, so when two views request the same url, the later one replaces the
        // earlier, and only it receives the bitmap.
        mViews.put(url, new WeakReference(imageView));
        THREAD_POOL_EXECUTOR.execute(new LoadTask(this, url, width, height));
    }

    public static class ImageResizer {

        private static final String TAG = "ImageResizer";


        /**
         * Returns the largest power of two that keeps both halved dimensions at or above the
         * request. For a 1000x800 image and a 200x200 request, the result is 4 (400/4=100 < 200
         * stops the loop), and the image decodes at 250x200.
         */
        public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // A zero requested dimension means there is no target, so the image is not
            // downsampled.
            if (reqWidth == 0 || reqHeight == 0) {
                return 1;
            }

            final int height = options.outHeight;
            final int width = options.outWidth;

            int inSampleSize = 1;
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2;
                }

            }

            return inSampleSize;
        }

        /**
         * Buffers the whole stream in memory so the bytes can be decoded twice: once for bounds
         * only, then with the computed sample size.
         */
        public Bitmap decodeFromHttp(InputStream in, int width, int height) throws IOException {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len = 0;
            // Reading stops when read returns 0 or -1.
            while ((len = in.read(temp)) > 0) {
                outputStream.write(temp, 0, len);
            }
            byte[] byteStream = outputStream.toByteArray();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(byteStream, 0, byteStream.length, options);

            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(byteStream, 0, byteStream.length, options);
        }

        /**
         * Same two-pass decode as decodeFromHttp, applied to a drawable resource of the
         * application.
         */
        public Bitmap decodeFromResource(int resId,
                                         int reqWidth, int reqHeight) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(ContextUtils.application.getResources(), resId, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(ContextUtils.application.getResources(), resId, options);
        }
    }
}
