package ai.zenveno.adsdk.framework.util;

import android.os.Environment;

public class Tools {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Root of the external storage, or null when it is not mounted.
     */
    public static String getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
