package me.googleads;

import android.content.Context;
import android.graphics.Color;

/**
 * Pixel values of a two-light (key and ambient) shadow for one elevation.
 */
public class ShadowHelper {
    public float shadowOffsetY;
    public float shadowRadius;
    public float ambientOffsetY;
    public float ambientRadius;
    public int shadowColor = Color.argb(0x3D, 0, 0, 0);
    public int ambientColor = Color.argb(0x1F, 0, 0, 0);

    public void init(Context context, ShadowDepth depth) {
        float density = context.getResources().getDisplayMetrics().density;
        shadowOffsetY = depth.shadowOffsetY * density;
        shadowRadius = depth.shadowRadius * density;
        ambientOffsetY = depth.ambientOffsetY * density;
        ambientRadius = depth.ambientRadius * density;
    }
}
