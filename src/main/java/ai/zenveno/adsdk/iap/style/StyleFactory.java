/*
 * Maps a style type to a view: 1 gives SimpleStyle1, 2 gives SimpleStyle2, and any other value
 * gives an UnknownStyle, which finishes the Activity when setData is called.
 */
package ai.zenveno.adsdk.iap.style;

import android.content.Context;

public class StyleFactory {
    public static IStyle create(Context context, int type) {
        switch (type) {
            case 1:
                return new SimpleStyle1(context);
            case 2:
                return new SimpleStyle2(context);
            default:
                return new UnknownStyle(context);
        }
    }
}
