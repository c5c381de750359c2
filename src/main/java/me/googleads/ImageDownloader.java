/*
 * Holds a target URL and a Callback for an image download. The static download helper builds an
 * instance, attaches the listener and calls start in one step. The Callback reports either a path
 * string or the Exception that stopped the download.
 */
package me.googleads;

import android.os.Handler;

public class ImageDownloader {
    private String url;

    int connectTimeout = 5000;
    int readTimeout = 5000;

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so construction throws
     * on a thread without one.
     */
    private final Handler handler = new Handler();

    public ImageDownloader(String url) {
        this.url = url;
    }

    public static void download(String url, Callback callback) {
        ImageDownloader downloader = new ImageDownloader(url);
        downloader.setListener(callback);
        downloader.start();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private Callback listener;

    public Callback getListener() {
        return listener;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void start() {
    }

    public interface Callback {
        public void onSuccess(String path);

        public void onFailure(Exception exception);
    }
}
