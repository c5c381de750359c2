/*
 * Size-bounded image cache on external storage under MojCache/<package name>, holding one PNG file
 * per key, named by the key's hashCode, and a JSON index file that maps the same name to
 * {"lastTime": millis}. The constructor creates the folder and index file, then loads the index
 * into priorityInfo. getCache and putCache refresh lastTime and rewrite the index on every hit or
 * store. After each store the folder's total size is measured, and the least recently used entries
 * are deleted until it drops below the limit. Both public methods return or store nothing unless
 * read and write external-storage permissions are both granted.
 */
package ai.zenveno.adsdk.framework.image;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.util.SdkUtils;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 磁盘缓存
 * </p>
 */
public class MojDiskCache {
    /**
     * Resolved once when the class loads; each app gets its own subfolder named by its package.
     */
    private static final String cache_root_path = Environment.getExternalStorageDirectory().getPath() + "/MojCache";
    private static final String cache_info_file = "moj_info.o";
    File cache_dir;
    File cache_info;
    /**
     * Running total filled by getDirSize; it is reset to 0 by isCapacityEnough before each
     * measurement.
     */
    long size = 0;
    private String appCachePath, appCacheInfoPath;
    /**
     * Limit in bytes; the index file sits in the same folder, so it counts toward this limit.
     */
    private long cacheSize;
    /**
     * In-memory copy of the index; it is rewritten to disk by saveInfo after every change.
     */
    private JSONObject priorityInfo;

    public MojDiskCache(long cacheSize) {
        this.cacheSize = cacheSize;
        appCachePath = cache_root_path + "/" + SdkUtils.getPackageName(ContextUtils.application);
        appCacheInfoPath = appCachePath + "/" + cache_info_file;
        createCacheDir();
        // A failed index load is only logged and starts from an empty index.
        try {
            getPriorityInfo();
        } catch (Exception e) {
            e.printStackTrace();
            priorityInfo = new JSONObject();
        }
    }

    /**
     * Both permissions must be granted; if either one is missing, caching is skipped entirely.
     */
    private boolean checkPermission() {
        int read_status = ContextUtils.application.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
        int write_status = ContextUtils.application.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (read_status == PackageManager.PERMISSION_GRANTED && write_status == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void createCacheDir() {
        cache_dir = new File(appCachePath);
        if (!cache_dir.exists()) {
            cache_dir.mkdirs();
        }
        cache_info = new File(appCacheInfoPath);
        if (!cache_info.exists()) {
            try {
                cache_info.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the byte length of every file below dir to size, recursing through subfolders.
     */
    private void getDirSize(File dir) {
        if (dir.isFile()) {
            size += dir.length();
        } else if (dir.isDirectory()) {
            File[] subFiles = dir.listFiles();
            for (int j = 0; j < subFiles.length; j++) {
                getDirSize(subFiles[j]);
            }
        }
    }

    /**
     * Reads the whole index file in one call sized by available(). An empty file gives an empty
     * index, and malformed JSON throws to the constructor.
     */
    private void getPriorityInfo() throws Exception {
        File file = new File(appCacheInfoPath);
        FileInputStream fis = new FileInputStream(file);
        try {
            byte[] temp = new byte[fis.available()];
            fis.read(temp);
            String jsonStr = new String(temp);
            if (jsonStr.isEmpty()) {
                priorityInfo = new JSONObject();
            } else {
                priorityInfo = new JSONObject(jsonStr);
            }
        } finally {
            fis.close();
        }
    }

    /**
     * True only while the total is strictly below the limit: with the 50 MiB limit, a total of
     * exactly 52428800 bytes already triggers eviction.
     */
    private boolean isCapacityEnough() {
        size = 0;
        getDirSize(cache_dir);
        long lef = cacheSize - size;//获取可用的大小
        if (lef > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the entry with the oldest lastTime, deletes its file and index record, saves the
     * index, then recurses until capacity is enough again.
     */
    private void removeCache() throws JSONException {
        String key = "";
        // The scan starts from the current time, so only entries touched before now can be picked.
        long lastTime = System.currentTimeMillis();
        Iterator<String> it = priorityInfo.keys();
        if (priorityInfo.length() == 0)
            return;
        while (it.hasNext()) {
            String _key = it.next();
            JSONObject o = priorityInfo.optJSONObject(_key);
            // Entries whose value is not an object are dropped from the index instead of being
            // considered.
            if (o == null) {
                priorityInfo.remove(_key);
                continue;
            }
            long _lastTime = o.optLong("lastTime");
            if (_lastTime < lastTime) {
                key = _key;
                lastTime = _lastTime;
            }
        }
        File cacheRemove = new File(appCachePath + "/" + key);
        cacheRemove.delete();
        priorityInfo.remove(key);
        saveInfo();
        if (!isCapacityEnough()) {
            removeCache();
        }
    }

    private void saveInfo() {
        try {
            if (!cache_info.exists()) {
                cache_info.createNewFile();
            }
            FileWriter writer = new FileWriter(cache_info);
            try {
                writer.write(priorityInfo.toString());
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a hit, lastTime is updated and saved before decoding, which keeps this entry last in line
     * for eviction. The file is then decoded in two passes, as in ImageResizer.
     */
    public synchronized Bitmap getCache(String key, int reqWidth, int reqHeight) throws JSONException {
        if (checkPermission()) {
            // Index keys are the decimal string of key.hashCode(), the same name used for the
            // file.
            if (priorityInfo != null && priorityInfo.has("" + key.hashCode())) {
                JSONObject o = priorityInfo.optJSONObject("" + key.hashCode());
                o.put("lastTime", System.currentTimeMillis());
                priorityInfo.put("" + key.hashCode(), o);
                saveInfo();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cache_dir + "/" + key.hashCode(), options);
                options.inSampleSize = MojImageLoader.ImageResizer.calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(cache_dir + "/" + key.hashCode(), options);
            }
        }
        return null;
    }

    /**
     * Overwrites any existing file for the key, writes the bitmap as PNG, records the current time
     * in the index, then evicts if the folder is over the limit.
     */
    public synchronized void putCache(String key, Bitmap bitmap) {
        if (checkPermission()) {
            try {
                File writeFile = new File(appCachePath + "/" + key.hashCode());
                writeFile.delete();
                writeFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(writeFile);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                JSONObject o = new JSONObject();
                o.put("lastTime", System.currentTimeMillis());
                // The new entry is saved to disk right away.
                priorityInfo.put(key.hashCode() + "", o);
                saveInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This check runs even if the write above failed, because it sits outside that try
            // block.
            if (!isCapacityEnough()) {
                try {
                    removeCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
