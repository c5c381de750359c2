package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Path shadow for special-shape cells, whose picture is cut by a band along the outline. The mask
 * is the filled path minus that band.
 */
public class SpecialPathDrawer extends PathDrawer {
    private final float density;
    private float strokeWidth;
    private int width;
    private int height;

    public SpecialPathDrawer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Size of the bitmap renderMask draws into; the bounds' right and bottom when not set.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The path filled in white with a band of strokeWidth * strokeScale erased along its outline.
     */
    public Bitmap renderMask(float strokeScale) {
        int w = width > 0 ? width : Math.max(1, (int) Math.ceil(rect.right));
        int h = height > 0 ? height : Math.max(1, (int) Math.ceil(rect.bottom));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (path == null) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(rect.left, rect.top);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.WHITE);
        fill.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, fill);
        float band = strokeWidth * strokeScale;
        if (band <= 0) {
            band = density;
        }
        Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        clear.setStyle(Paint.Style.STROKE);
        clear.setStrokeWidth(band);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(path, clear);
        return bitmap;
    }
}
