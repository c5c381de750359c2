/*
 * FrameLayout subclass whose constructors all chain to the three-argument FrameLayout constructor,
 * so inflating from XML and building in code behave alike; ZenvenoNativeAdLayout returns it from
 * getMediaView.
 */
package ai.zenveno.adsdk.open;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Typed slot for ad media. ZenvenoNativeAdLayout rejects a null one.
 */
public class ZenvenoMediaView extends FrameLayout {
    public ZenvenoMediaView(Context context) {
        this(context, null);
    }

    public ZenvenoMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenvenoMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
