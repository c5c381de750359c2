/*
 * Fallback style for unrecognised types: an empty View whose setData logs a warning and finishes
 * the Activity it was created with, so the screen closes as soon as it is set up. The listener is
 * discarded, because no purchase can start from this view.
 */
package ai.zenveno.adsdk.iap.style;

import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.iap.IPay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

public class UnknownStyle extends View implements IStyle {
    public UnknownStyle(Context context) {
        super(context);
    }

    public UnknownStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnknownStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(Map map) {
        ALogUtils.iap_w("Can not found style.");
        ((Activity) getContext()).finish();
    }

    @Override
    public void setPayListener(IPay.IPayListener listener) {

    }
}
