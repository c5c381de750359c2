/*
 * Downloads images over HTTP on background threads and hands them back through a Callback posted
 * to the thread that created the downloader. loadBitmap runs downloadBitmap on the pool, then
 * posts either the decoded bitmap or the exception. downloadToFile streams a URL's body into a
 * file on the calling thread, and getTempDirectory gives a hidden folder on external storage for
 * such files. Each instance holds its own pool and Handler.
 */
package photo.piceditor.beautymaker.collage.grid.rating.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapDownloader {
    static String LOG_TAG = "HCUDSB_CNSJDN_NCJDS";
    static String CACHE_PREFIX = "cache_";
    /**
     * Only two downloads run at once, and further submissions wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * A Handler made with no Looper argument binds to the creating thread's Looper, so a
     * downloader must be created on a thread that has one, usually the main thread.
     */
    private final Handler handler = new Handler();

    public interface Callback {
        void onLoaded(Bitmap bitmap);
        void onError(Exception e);
    }

    /**
     * mkdir creates only the last folder and its result is ignored, so the absolute path is
     * returned even if the folder could not be made.
     */
    public static String getTempDirectory() {
        String extPath = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(extPath + "/.tmp/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    // Always returns null; the bitmap is delivered through the callback.
    public Bitmap loadBitmap(Context context, final String url, final Callback callback) {

        Bitmap imgBitmap = null;
        Log.w(LOG_TAG, "loadImageBitmap");
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, such as a malformed URL, a network error or a non-200 status,
                    // is caught below and sent to onError instead.
                    final Bitmap bitmap = downloadBitmap(url);
                    // Download and decode run on the pool thread; only delivery of the result, or
                    // of the error below, is posted back.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)callback.onLoaded(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onError(e);
                        }
                    });
                }

            }
        });
        return imgBitmap;
    }

    public Bitmap downloadBitmap(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 5 * 1000 = 5000 ms, which bounds only the time to connect.
        conn.setConnectTimeout(5 * 1000);

        conn.setRequestMethod("GET");
        // Only status 200 counts as success. Any other code, for example 404, throws a
        // RuntimeException whose message is "404".
        if (conn.getResponseCode() == 200) {
            Log.w(LOG_TAG, "success " + path);
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the data isn't a readable image, so the result can be
            // null without an exception.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } else {
            Log.w(LOG_TAG, "failed");
            throw new RuntimeException(String.valueOf(conn.getResponseCode()));
        }
    }

    public void downloadToFile(String path, String file) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);

        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        if (conn.getResponseCode() == 200) {
            Log.w(LOG_TAG, "success " + path);
            InputStream is = conn.getInputStream();
            // FileOutputStream creates the file or overwrites an existing one.
            FileOutputStream fo = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int count = is.read(buffer);
                // read returns -1 at end of stream and may fill fewer than 1024 bytes, so only
                // count bytes are written.
                if (count == -1) {
                    break;
                }
                fo.write(buffer, 0, count);
            }
            is.close();
            fo.close();
        } else {
            Log.w(LOG_TAG, "failed");
            throw new RuntimeException(String.valueOf(conn.getResponseCode()));
        }
    }

    public Bitmap getCachedBitmap(String url) {
        return null;
    }
}
