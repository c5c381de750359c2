package me.googleads;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ai.zenveno.adsdk.iap.Billing;
import photo.piceditor.beautymaker.collage.grid.diysticker.StickerCallback;

/**
 * State and fetching of online sticker packs. A pack is downloaded as one archive
 * (cache/pack.zip) and installed by unpacking it into cache/data/. Offline packs count as
 * downloaded and installed. Callbacks run on the main thread.
 */
public class StickerUtils {
    private static final String ARCHIVE = "pack.zip";
    private static final String DATA = "data";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isDownloaded(StickerGroup group) {
        if (!group.isOnline()) {
            return true;
        }
        return group.getCache() != null && (new File(group.getCache(), ARCHIVE).exists() || isInstalled(group));
    }

    /**
     * True when every sticker file 1..count of the pack is unpacked.
     */
    public static boolean isInstalled(StickerGroup group) {
        if (!group.isOnline()) {
            return true;
        }
        if (group.getCache() == null || group.getCount() <= 0) {
            return false;
        }
        File data = new File(group.getCache(), DATA);
        for (int i = 1; i <= group.getCount(); i++) {
            if (!new File(data, i + ".data").exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Free packs (is_paid "0") and packs whose goods id Billing reports as bought.
     */
    public static boolean isPurchased(StickerGroup group) {
        if ("0".equals(group.getIs_paid())) {
            return true;
        }
        return Billing.isPurchase(group.getGoods_id());
    }

    /**
     * Downloads the pack archive on a worker thread, reporting progress 0..100 through
     * onIndexChanged.
     */
    public static void download(final StickerGroup group, final StickerCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                File archive = null;
                try {
                    if (group.getUrl() == null || group.getCache() == null) {
                        throw new IOException("no address for " + group.getName());
                    }
                    File dir = new File(group.getCache());
                    dir.mkdirs();
                    archive = new File(dir, ARCHIVE);
                    File part = new File(dir, ARCHIVE + ".part");
                    connection = (HttpURLConnection) new URL(group.getUrl()).openConnection();
                    connection.connect();
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    long total = connection.getContentLength();
                    in = new BufferedInputStream(connection.getInputStream());
                    out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            if (percent != last) {
                                last = percent;
                                postIndex(callback, percent);
                            }
                        }
                    }
                    out.close();
                    out = null;
                    if (!part.renameTo(archive)) {
                        throw new IOException("cannot store " + archive);
                    }
                    postIndex(callback, 100);
                    postLoaded(callback);
                } catch (Exception e) {
                    postFailed(callback, e);
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Unpacks the downloaded archive into the pack's data folder on a worker thread.
     */
    public static void install(final StickerGroup group, final StickerCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ZipInputStream zip = null;
                try {
                    File archive = new File(group.getCache(), ARCHIVE);
                    File data = new File(group.getCache(), DATA);
                    data.mkdirs();
                    zip = new ZipInputStream(new java.io.FileInputStream(archive));
                    ZipEntry entry;
                    byte[] buffer = new byte[8192];
                    while ((entry = zip.getNextEntry()) != null) {
                        if (entry.isDirectory()) {
                            continue;
                        }
                        String name = new File(entry.getName()).getName();
                        OutputStream out = new FileOutputStream(new File(data, name));
                        try {
                            int read;
                            while ((read = zip.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            out.close();
                        }
                    }
                    if (!isInstalled(group)) {
                        throw new IOException("incomplete pack " + group.getName());
                    }
                    postLoaded(callback);
                } catch (Exception e) {
                    postFailed(callback, e);
                } finally {
                    closeQuietly(zip);
                }
            }
        }).start();
    }

    private static void postIndex(final StickerCallback callback, final int index) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onIndexChanged(index);
            }
        });
    }

    private static void postLoaded(final StickerCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded();
            }
        });
    }

    private static void postFailed(final StickerCallback callback, final Exception e) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new Error(e.getMessage(), e));
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
