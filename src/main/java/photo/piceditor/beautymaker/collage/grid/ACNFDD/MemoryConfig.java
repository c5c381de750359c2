/*
 * Static image-size limits in pixels, all derived from a fixed 2048 base, alongside mode name
 * strings, a small-screen check and a method that logs heap and system memory in megabytes.
 */
package photo.piceditor.beautymaker.collage.grid.ACNFDD;

import android.app.ActivityManager;
import android.content.Context;

import me.googleads.DebugLog;
import me.googleads.DisplayUtil;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

public class MemoryConfig {
    public static String autoMode = "auto";
    public static int sizeLimit;
    public static int defaultSize = baseSize();
    public static String maxMode = "max";
    public static int fixedSize = 2048;
    /**
     * 2048 * 0.7 = 1433.6, which the int cast truncates to 1433; lowSize likewise gives 1024.
     */
    public static int highSize = (int) (baseSize() * 0.7f);
    public static int lowSize = (int) (baseSize() * 0.5f);
    /**
     * Copies lowSize during static initialisation, so it must stay declared after lowSize or it
     * would copy 0.
     */
    public static int fallbackSize = lowSize;
    public static int threshold = 250;
    public static String mixMode = "mix";
    public static int smallSize = 1024;
    public static int[] sizeTable = new int[]{9, 24, 12, 10, 6, 10, 7, 4};

    public static int baseSize() {
        return 2048;
    }

    public static boolean isSmallScreen() {
        // A screen 480 pixels wide or narrower counts as small.
        return DisplayUtil.getScreenWidthPx(BeseApplication.appContext) <= 480;
    }

    private void logMemoryInfo() {
        ActivityManager mgr = (ActivityManager) BeseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        mgr.getMemoryInfo(memInfo);
        DebugLog.e("maxMemory:" + Long.toString(Runtime.getRuntime().maxMemory() / (1024 * 1024)));
        // Shifting right by 10 and then dividing by 1024 converts bytes to whole megabytes.
        DebugLog.e("系统剩余内存:" + (memInfo.availMem >> 10) / 1024L + "m");
        DebugLog.e("系统是否处于低内存运行：" + memInfo.lowMemory);
        DebugLog.e("当系统剩余内存低于" + ((memInfo.threshold >> 10) / 1024L) + "m时就看成低内存运行");
    }
}
