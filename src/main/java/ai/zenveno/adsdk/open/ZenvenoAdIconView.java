package ai.zenveno.adsdk.open;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Typed slot for the ad icon. ZenvenoNativeAdLayout rejects a null one.
 */
public class ZenvenoAdIconView extends FrameLayout {
    public ZenvenoAdIconView(Context context) {
        this(context, null);
    }

    public ZenvenoAdIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenvenoAdIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
