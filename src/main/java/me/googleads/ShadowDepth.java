package me.googleads;

/**
 * Elevation levels for shape shadows, as in material design: the key light's y offset and blur,
 * and the ambient light's y offset and blur, all in dp.
 */
public enum ShadowDepth {
    Depth1(1.0F, 1.5F, 1.0F, 1.0F),
    Depth2(3.0F, 3.0F, 2.0F, 2.0F),
    Depth3(6.0F, 5.0F, 3.0F, 3.0F),
    Depth4(10.0F, 8.0F, 5.0F, 5.0F),
    Depth5(15.0F, 12.0F, 7.0F, 7.0F);

    final float shadowOffsetY;
    final float shadowRadius;
    final float ambientOffsetY;
    final float ambientRadius;

    ShadowDepth(float shadowOffsetY, float shadowRadius, float ambientOffsetY, float ambientRadius) {
        this.shadowOffsetY = shadowOffsetY;
        this.shadowRadius = shadowRadius;
        this.ambientOffsetY = ambientOffsetY;
        this.ambientRadius = ambientRadius;
    }
}
