package me.googleads;

import android.graphics.Canvas;

/**
 * Draws text content for a GL sticker view into a canvas of the given size.
 */
public interface TextRenderer {

    void renderText(Canvas canvas, int width, int height);
}
