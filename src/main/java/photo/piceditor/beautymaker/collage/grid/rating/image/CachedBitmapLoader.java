package photo.piceditor.beautymaker.collage.grid.rating.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.googleads.PrefStore;

/**
 * Downloads images into the temp directory and stores url-to-file paths through PrefStore, so
 * later loads of the same url decode from disk. Uses a pool of five threads and posts results
 * and errors through a Handler bound to the thread that created this object.
 */
public class CachedBitmapLoader {
    static String LOG_TAG = "HCUDSB_CNSJDN_NCJDS";
    static String CACHE_PREFIX = "cache_";
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler();

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
        void onError(Exception e);
    }
    public interface FileCallback {
        void onError(Exception e);
        void onDownloaded(String file);
    }

    public static String getTempDirectory() {
        String extPath = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(extPath + "/.tmp/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Downloads url to path in the background; on success the path, and on failure the
     * error, is posted to the handler thread.
     */
    public void downloadAsync(Context context, final String url, final String path, final FileCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadToFile(url, path);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)callback.onDownloaded(path);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)callback.onError(e);
                        }
                    });
                }

            }
        });

    }

    // Returns the cached bitmap if its file is known, otherwise downloads it in the background
    // and reports the result through the callback.
    public Bitmap loadBitmap(final Context context, final String url, final BitmapCallback callback) {
        // The key is the prefix plus the full url, so two different urls get separate entries even
        // if they point to the same image.
        final String cacheKey = CACHE_PREFIX + url;
        String fileName = PrefStore.getString(context, LOG_TAG, cacheKey);
        Bitmap cached = fileName != null ? BitmapFactory.decodeFile(fileName) : null;
        if (cached != null) {
            // On a cache hit the file is decoded synchronously on the calling thread and the
            // callback is never used. A cached file that is gone or can't be decoded is
            // downloaded again, and the new path replaces the entry.
            return cached;
        } else {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Each download gets a random file name, so two concurrent loads of one url
                    // write two files and the path saved last is the one kept.
                    String randStr = UUID.randomUUID().toString();
                    final String path = getTempDirectory() + File.separator + randStr;
                    try {
                        downloadToFile(url, path);
                        // The path is stored only after the file is fully written, so a failed
                        // download leaves no entry.
                        PrefStore.saveString(context, LOG_TAG, cacheKey, path);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                if (callback != null) {
                                    try {
                                        // Decoding runs on the handler thread; if it fails,
                                        // onLoaded receives null.
                                        bitmap = BitmapFactory.decodeFile(path);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    callback.onLoaded(bitmap);

                                }
                            }
                        });
                    } catch (final Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)callback.onError(e);
                            }
                        });
                    }
                }
            });
        }

        return null;
    }

    /**
     * Blocking; any Throwable is rethrown wrapped in a RuntimeException.
     */
    protected Bitmap fetchBitmap(String url) {
        try {
            URL urlConnection = new URL(url);
            InputStream input = urlConnection.openStream();
            return BitmapFactory.decodeStream(input);
        } catch (Throwable th) {
            throw new RuntimeException(th);
        }
    }

    /**
     * Blocking. The file is written only for HTTP 200; other statuses throw with the code as the
     * message. Exceptions are printed and rethrown unchanged.
     */
    public void downloadToFile(String path, String file) throws Exception {
        URL url = new URL(path);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        try {
            if (conn.getResponseCode() == 200) {
                conn.getContentLength();

                InputStream is = conn.getInputStream();
                FileOutputStream fo = new FileOutputStream(file);
                // Copies in 4 KB chunks until read returns -1.
                byte[] buffer = new byte[4096];
                while (true) {
                    int count = is.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    fo.write(buffer, 0, count);
                }
                is.close();
                fo.close();
            } else {
                throw new RuntimeException(String.valueOf(conn.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }


    }
}
