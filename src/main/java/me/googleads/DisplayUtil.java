/*
 * Converts between dp, sp and pixel units using the context's display metrics and reports screen
 * size in both units. It also rescales a view's layout params and compares real with usable
 * display size to detect a navigation bar.
 */
package me.googleads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DisplayUtil {

    public static int dipToPx(Context context ,float dpValue) {
        Resources r=context.getResources();
        // Adding 0.5 before the int cast rounds a positive result to the nearest integer, e.g.
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        // scaledDensity also includes the user's font scale setting, so sp conversions change with
        // the system text size while dp ones do not.
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidthDp(Context context) {
        // Converts the pixel width using pxToDip's rounding, e.g. 1080px at density 2.75 is 392.7,
        // reported as 393.
        return pxToDip(context, context.getResources().getDisplayMetrics().widthPixels);
    }
    public static int getScreenHeightDp(Context context) {
        return pxToDip(context, context.getResources().getDisplayMetrics().heightPixels);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * scales the margins and fixed width/height of a FrameLayout or RelativeLayout child
     * @param v the view whose layout params are scaled
     * @param xScale horizontal scale factor
     * @param yScale vertical scale factor
     */
	public static void scaleLayout(View v, float xScale, float yScale){
        // Params of any other layout type are left untouched; matching params are changed in place
        // on the view's existing object.
        ViewGroup.LayoutParams lp = v.getLayoutParams();

        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams tmp = (FrameLayout.LayoutParams) lp;
            // Each margin is scaled and rounded, e.g. leftMargin 20 with xScale 1.5 gives (int)(30
            // + 0.5) = 30.
            tmp.setMargins((int) (tmp.leftMargin * xScale + 0.5),
                    (int) (tmp.topMargin * yScale + 0.5),
                    (int) (tmp.rightMargin * xScale + 0.5),
                    (int) (tmp.bottomMargin * yScale + 0.5));
            // Negative sizes are the MATCH_PARENT and WRAP_CONTENT markers, so only fixed pixel
            // sizes are scaled.
            if (tmp.width >= 0) {
                tmp.width = (int) (tmp.width * xScale + 0.5);
            }
            if (tmp.height >= 0) {
                tmp.height = (int) (tmp.height * yScale + 0.5);
            }
        }
        // Applies the same scaling as the FrameLayout branch; the two type checks are independent
        // of each other.
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams tmp = (RelativeLayout.LayoutParams) lp;
            tmp.setMargins((int) (tmp.leftMargin * xScale + 0.5),
                    (int) (tmp.topMargin * yScale + 0.5),
                    (int) (tmp.rightMargin * xScale + 0.5),
                    (int) (tmp.bottomMargin * yScale + 0.5));
            if (tmp.width >= 0) {
                tmp.width = (int) (tmp.width * xScale + 0.5);
            }
            if (tmp.height >= 0) {
                tmp.height = (int) (tmp.height * yScale + 0.5);
            }
        }
    }

    @TargetApi(17)
    public static boolean hasNavigationBar(Context context) {
        // getRealMetrics exists only from API 17, so older devices are reported as having no
        // navigation bar.
        if (Build.VERSION.SDK_INT < 17) return false;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        display.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Real metrics cover the whole display while getMetrics excludes system decoration, so any
        // shortfall in either width or height counts as a navigation bar.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

    }
}
