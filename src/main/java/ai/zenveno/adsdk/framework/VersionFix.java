/*
 * On Android 9 (API 28) and later, gives each process not named after the package its own WebView
 * data directory, using the process name as the suffix, since processes cannot share one.
 */
package ai.zenveno.adsdk.framework;

import ai.zenveno.adsdk.framework.util.SdkUtils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

public class VersionFix {
    public static void fixWebViewProcessDir() {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = ContextUtils.getProcessName();
            String packageName = SdkUtils.getPackageName(ContextUtils.application);
            if (!TextUtils.equals(packageName, processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
