package photo.piceditor.beautymaker.collage.grid.download;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

/**
 * Fetches packs (stickers, frames, backgrounds, fonts) from the content server over plain HTTP and
 * stores them under the app's files ("download" folder), reporting to the callback on the main
 * thread. The server address is the system property "content.server", else the string resource
 * content_server. The network flags are kept by NetworkReceiver and checkNetwork.
 */
public class DownloadManager {
    /** A Wi-Fi connection is up. */
    public static boolean wifiConnected;
    /** Any connection (Wi-Fi or mobile) is up. */
    public static boolean networkAvailable;
    /** The activity in front, for screens that views start. */
    public static Activity currentActivity;

    private static DownloadManager instance;
    private static Context appContext;
    private static boolean receiverRegistered;
    private static volatile boolean cancelled;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadCallback callback;

    private DownloadManager() {
    }

    /**
     * The first call also registers NetworkReceiver, whose sticky broadcast sets the flags at once.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (!receiverRegistered && appContext != null) {
            receiverRegistered = true;
            appContext.registerReceiver(NetworkReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            checkNetwork();
        }
        return instance;
    }

    /**
     * The callback of the next download; earlier downloads keep theirs.
     */
    public DownloadManager setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    private static Context context() {
        return appContext != null ? appContext : BeseApplication.appContext;
    }

    public static String getServerUrl() {
        String server = System.getProperty("content.server");
        if (TextUtils.isEmpty(server) && context() != null) {
            server = context().getString(R.string.content_server);
        }
        return server;
    }

    /**
     * Local place of a pack-relative name ("cats/1.png") or of a server address (its path part).
     */
    public static String getFilePath(String nameOrUrl) {
        String relative = nameOrUrl == null ? "" : nameOrUrl;
        String server = getServerUrl();
        if (server != null && relative.startsWith(server)) {
            relative = relative.substring(server.length());
        } else if (relative.startsWith("http://") || relative.startsWith("https://")) {
            try {
                relative = new URL(relative).getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        File root = new File(context().getFilesDir(), "download");
        return new File(root, relative).getPath();
    }

    /**
     * Reads the current connection into the flags.
     */
    public static void checkNetwork() {
        Context context = context();
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        networkAvailable = info != null && info.isConnected();
        wifiConnected = networkAvailable && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * No connection: checks again (so a later tap may go through) and tells the user.
     */
    public static void notifyNetworkError() {
        checkNetwork();
        if (context() != null) {
            Toast.makeText(context(), R.string.check_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the running downloads; they end without a callback.
     */
    public static void cancel() {
        cancelled = true;
    }

    /**
     * A pack: &lt;server&gt;/&lt;name&gt;.zip, unpacked into getFilePath(name).
     */
    public void download(final String name) {
        final String address = getServerUrl() + "/" + name + ".zip";
        final File zip = new File(getFilePath(name) + ".zip");
        start(new Job() {
            @Override
            public void run(DownloadCallback callback) throws IOException {
                fetch(address, zip, callback);
                unzip(zip, new File(getFilePath(name)));
                zip.delete();
            }
        });
    }

    /**
     * One file from url (an address, or a path on the content server), or from link when url is
     * empty, saved as file.
     */
    public void download(final String url, final String link, final File file) {
        final String address = resolve(TextUtils.isEmpty(url) ? link : url);
        start(new Job() {
            @Override
            public void run(DownloadCallback callback) throws IOException {
                fetch(address, file, callback);
            }
        });
    }

    /**
     * A font file saved as getFilePath("font/" + fileName), then loaded into typefaces at
     * position.
     */
    public void download(final String url, final String fileName, final List<Typeface> typefaces, final int position) {
        final String address = resolve(url);
        final File file = new File(getFilePath("font/" + fileName));
        start(new Job() {
            @Override
            public void run(DownloadCallback callback) throws IOException {
                fetch(address, file, callback);
                final Typeface typeface = Typeface.createFromFile(file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        while (typefaces.size() <= position) {
                            typefaces.add(null);
                        }
                        typefaces.set(position, typeface);
                    }
                });
            }
        });
    }

    private static String resolve(String address) {
        if (address == null || address.startsWith("http://") || address.startsWith("https://")) {
            return address;
        }
        return getServerUrl() + (address.startsWith("/") ? "" : "/") + address;
    }

    private interface Job {
        void run(DownloadCallback callback) throws IOException;
    }

    private void start(final Job job) {
        final DownloadCallback callback = this.callback;
        cancelled = false;
        post(callback, 0, 0, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run(callback);
                    if (!cancelled) {
                        post(callback, 1, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!cancelled) {
                        post(callback, 2, 0, 0);
                    }
                }
            }
        }).start();
    }

    /**
     * what: 0 start, 1 success (onSuccess, onComplete), 2 failure, 3 progress.
     */
    private void post(final DownloadCallback callback, final int what, final int current, final int total) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    callback.onStart();
                } else if (what == 1) {
                    callback.onSuccess();
                    callback.onComplete();
                } else if (what == 2) {
                    callback.onFailure();
                } else {
                    callback.onProgress(current, total);
                }
            }
        });
    }

    private void fetch(String address, File file, DownloadCallback callback) throws IOException {
        if (address == null) {
            throw new IOException("no address");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + address);
            }
            int total = connection.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            File part = new File(file.getPath() + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int current = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    post(callback, 3, current, total > 0 ? total : current);
                }
            } finally {
                out.close();
                in.close();
            }
            if (file.exists()) {
                file.delete();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String root = dir.getCanonicalPath();
                String path = out.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("entry outside pack folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
