/*
 * Gates all of the SDK's Logcat output, stdout prints and debug toasts behind one static debug
 * flag, which starts false and is turned on by init from an optional JSON file on external
 * storage. Every logging method writes under the single tag held in TAG, and the two-argument
 * overloads wrap their first argument in 【】 brackets ahead of the message. init reads
 * ContextUtils.application for its permission check, passes the file's server choice to
 * ServerConstant and, when debug is on, registers a shake listener. Until init turns the flag on,
 * or other code sets it, nothing is printed or shown.
 */
package ai.zenveno.adsdk.framework.util;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.SensorManagerHelper;
import ai.zenveno.adsdk.framework.ServerConstant;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ALogUtils {
    private static String TAG = "ZenvenoLog";

    /**
     * Public, so code outside init can switch it as well; every output method reads it through
     * isDebug.
     */
    public static boolean debug;

    /**
     * Builds one line shaped like 【AD】【type】【event】【net】 sceneId: s, id: i, message: c. Null
     * arguments print as "null" through StringBuilder, and the message part is dropped when
     * content is null or empty.
     */
    public static void ad_i(String type, String event, String net, String sceneId, String id, String content) {
        if (isDebug()) {
            final StringBuilder sb = new StringBuilder();
            sb.append("【AD】");
            sb.append("【").append(type).append("】");
            sb.append("【").append(event).append("】");
            sb.append("【").append(net).append("】 ");
            sb.append("sceneId: ").append(sceneId).append(", ");
            sb.append("id: ").append(id);
            if (!TextUtils.isEmpty(content)){
                sb.append(", ").append("message: ").append(content);
            }
            Log.i(TAG, sb.toString());
        }
    }

    /**
     * Null or empty descriptions are skipped before the flag is even checked.
     */
    public static void ad_w(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            if (isDebug()) {
                Log.w(TAG, "【AD】" + desc);
            }
        }
    }

    /**
     * The single-argument level methods share this shape: null or empty messages return early,
     * then output depends on the debug flag.
     */
    public static void d(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void iap_i(String msg) {
        // Routes through the tagged overload, so the logged line reads 【IAP】 followed by the
        // message.
        i("IAP", msg);
    }

    public static void iap_w(String msg) {
        w("IAP", msg);
    }

    // Reads debug and server settings from a config file on external storage
    public static void init() {
        // Without storage read permission, init returns before touching the file and leaves both
        // debug and the server setting as they were.
        if (androidx.core.content.ContextCompat.checkSelfPermission(ContextUtils.application, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        String sdRootPath = Tools.getSDPath();
        // The file is looked up under the root returned by Tools.getSDPath, with the name
        // zenveno_config.json.
        File sdFile = new File(sdRootPath + "/zenveno_config.json");
        FileInputStream inputStream = null;
        StringBuilder sdContent = new StringBuilder();

        try {
            inputStream = new FileInputStream(sdFile);
            byte[] buffer = new byte[1024];
            int len;
            // Reads up to 1024 bytes at a time and appends each chunk until read returns -1 at end
            // of file.
            while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                sdContent.append(new String(buffer, 0, len));
            }

            JSONObject jsonObject = new JSONObject(sdContent.toString());
            // Missing keys fall back to false, so a file holding {} yields debug off and the
            // production server.
            boolean isDebug = jsonObject.optBoolean("debug", false);
            String serverType = jsonObject.optBoolean("testServer", false) ? "testing" : "production";
            // The server type is passed on before the flag changes, and a JSON parse failure above
            // skips both steps.
            ServerConstant.init(serverType);

            debug = isDebug;

            if (ALogUtils.debug) {
                SensorManagerHelper.getInstance().setOnShakeListener(new ShakeDialogListener());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // Goes through w, so a close failure is reported only when debug is already
                    // on.
                    w(e);
                }
            }
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void out(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            // print adds no line break, so successive calls run together on one line.
            System.out.print(msg);
        }
    }

    /**
     * Splits a long message into chunks of lineMaxLenght characters, each logged at info level,
     * and expects a positive limit. For 250 characters and a limit of 100, it logs characters 0 to
     * 100, recurses on the remaining 150, logs 100 of those and then logs the last 50 directly.
     */
    public static void showLogCompletion(String msg, int lineMaxLenght) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (msg.length() > lineMaxLenght) {
            i("" + msg.substring(0, lineMaxLenght));
            // A remainder exactly equal to the limit, such as 200 characters at a limit of 100, is
            // logged as one final line instead of recursing.
            if (msg.length() - lineMaxLenght > lineMaxLenght) {
                showLogCompletion(msg.substring(lineMaxLenght, msg.length()), lineMaxLenght);
            } else {
                i("" + msg.substring(lineMaxLenght, msg.length()));
            }

        } else {
            i("" + msg);
        }

    }

    public static void showLongToast(Context context, String txt) {
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        if (isDebug()) {
            // The context is passed straight to Toast.makeText here.
            Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
        }
    }


    public static void showShortToast(Context context, String txt) {
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        // Unlike the long toast, this also skips when the context is null.
        if (isDebug() && context != null) {
            Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
        }
    }


    public static void v(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.v(TAG, msg);
        }
    }

    /**
     * Has no emptiness check: the bracketed description and the full stack trace from
     * Log.getStackTraceString are logged together as one warning.
     */
    public static void w(String desc, Throwable th) {
        if (isDebug()) {
            Log.w(TAG, "【" + desc + "】 " + Log.getStackTraceString(th));
        }
    }

    public static void w(Throwable e) {
        if (isDebug()) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    public static void d(String msgTag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.d(TAG, "【" + msgTag + "】 " + msg);
        }
    }

    public static void e(String msgTag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.e(TAG, "【" + msgTag + "】 " + msg);
        }
    }

    public static void i(String msgTag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.i(TAG, "【" + msgTag + "】 " + msg);
        }
    }

    public static void v(String msgTag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.v(TAG, "【" + msgTag + "】 " + msg);
        }
    }

    public static void w(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String msgTag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isDebug()) {
            Log.w(TAG, "【" + msgTag + "】 " + msg);
        }
    }
}
