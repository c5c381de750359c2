/*
 * Writes bitmaps to files on a shared two-thread executor and reports each outcome on the
 * Handler's thread. saveBitmap is the usual entry: it creates the singleton on demand, picks a
 * folder and a time-stamped name, then calls setData, setCallback and saveAsync in that order.
 * saveAsync copies those fields before queueing, so each queued save keeps its own bitmap, path,
 * format and callback. release shuts the executor and drops the instance, and the next saveBitmap
 * builds a new one.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSaver {

    private static ImageSaver instance;
    private ExecutorService executor;

    private Context context;
    Bitmap bitmap;
    String path;
    SaveCallback callback;
    Bitmap.CompressFormat format;

    /**
     * Bound to the Looper of the thread whose init call creates the instance, so callbacks arrive
     * there; on a thread without a Looper, construction throws.
     */
    private final Handler handler = new Handler();

    public static ImageSaver getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ImageSaver();
        }
        instance.startExecutor();
    }

    public static void release() {
        if (instance != null) {
            instance.stopExecutor();
        }
        instance = null;
    }

    public void startExecutor() {
        if (executor != null) {
            stopExecutor();
        }
        // Two threads, so two saves can run at once and their callbacks may arrive in either
        // order.
        executor = Executors.newFixedThreadPool(2);
    }

    public void stopExecutor() {
        if (executor != null) {
            // shutdown lets already queued saves finish; they hold their own copies, so clearing
            // the fields below does not affect them.
            executor.shutdown();
        }
        context = null;
        bitmap = null;
    }

    /**
     * These fields are shared and read when saveAsync is called. Calling setData afterwards does
     * not change what an earlier save writes.
     */
    public void setData(Context context, Bitmap bitmap, String path, Bitmap.CompressFormat fmt) {
        this.bitmap = bitmap;
        this.context = context;
        this.path = path;
        this.format = fmt;
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    public void saveAsync() {
        final Bitmap bitmap = this.bitmap;
        final String path = this.path;
        final SaveCallback callback = this.callback;
        final Bitmap.CompressFormat format = this.format;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;

                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The whole image is encoded in memory before the file is opened. Quality 100
                    // is the highest JPEG setting, and PNG, being lossless, ignores it.
                    bitmap.compress(format, 100, bytes);
                    byte buf[] = bytes.toByteArray();
                    final int length = buf.length;
                    fos = new FileOutputStream(path);
                    fos.write(buf, 0, length);
                    fos.close();
                    bytes.close();
                    final Uri uri = Uri.fromFile(new File(path));
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSaved(path, uri);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Closes the stream if the failure came after it was opened, such as a failed
                    // write; close errors are ignored so onError still runs.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ee) {
                        }
                    }
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Writes the bitmap to a new time-stamped file in the folder the location names (APPDIR and
     * PICTURESAPPDIR use the app's display name) and reports through the callback.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, SaveLocation location,
                                  Bitmap.CompressFormat format, SaveCallback callback) {
        if (instance == null) {
            init(context);
        }
        File dir = getDirectory(context, location);
        // Falls back when the chosen folder cannot be created: first to the app's own external
        // Pictures folder, then to internal storage if external storage is unavailable.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        // Only PNG gets .png; JPEG and every other format get .jpg.
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + extension);
        instance.setData(context, bitmap, file.getPath(), format);
        instance.setCallback(callback);
        instance.saveAsync();
    }

    private static File getDirectory(Context context, SaveLocation location) {
        String appName = PackageRegistry.toDisplayName(context.getPackageName());
        switch (location) {
            case DCIM:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            case SDROOT:
                return Environment.getExternalStorageDirectory();
            case PICTURES:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            case PICTURESAPPDIR:
                return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
            case APPDIR:
            default:
                return new File(Environment.getExternalStorageDirectory(), appName);
        }
    }
}
