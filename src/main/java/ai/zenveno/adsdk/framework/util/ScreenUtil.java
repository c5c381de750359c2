package ai.zenveno.adsdk.framework.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    /**
     * Converts dp to pixels with the display density, rounded to the nearest pixel.
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
