package me.googleads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The frame and handles drawn around the selected sticker of the sticker surface: delete at the
 * top-left corner, edit (text stickers, edit mode) or copy (image mode) at the top-right corner,
 * and rotate/scale at the bottom-right corner. Nothing is drawn or hit while transforms are
 * disabled.
 */
public class ImageTransformPanel {
    public static final int HANDLE_NONE = 0;
    public static final int HANDLE_DELETE = 1;
    public static final int HANDLE_EDIT = 2;
    public static final int HANDLE_COPY = 3;
    public static final int HANDLE_TRANSFORM = 4;

    private boolean transformEnabled = true;
    private boolean imageMode;
    private boolean editMode;
    private boolean dragMode = true;
    private final float radius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageTransformPanel(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5F * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.parseColor("#28ccb0"));
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(2 * density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public boolean isTransformEnabled() {
        return transformEnabled;
    }

    public void setTransformEnabled(boolean transformEnabled) {
        this.transformEnabled = transformEnabled;
    }

    public boolean isImageMode() {
        return imageMode;
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isDragMode() {
        return dragMode;
    }

    /**
     * While false, dragging the selected sticker's body does not move it.
     */
    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    public void draw(Canvas canvas, StickerEntry entry) {
        if (!transformEnabled || entry == null) {
            return;
        }
        float[] c = entry.getCorners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        float r = radius * 0.45F;
        // delete: a cross
        canvas.drawCircle(c[0], c[1], radius, handlePaint);
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, iconPaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, iconPaint);
        if (editMode) {
            // edit: a pen stroke
            canvas.drawCircle(c[2], c[3], radius, handlePaint);
            canvas.drawLine(c[2] - r, c[3] + r, c[2] + r, c[3] - r, iconPaint);
        } else if (imageMode) {
            // copy: a plus
            canvas.drawCircle(c[2], c[3], radius, handlePaint);
            canvas.drawLine(c[2] - r, c[3], c[2] + r, c[3], iconPaint);
            canvas.drawLine(c[2], c[3] - r, c[2], c[3] + r, iconPaint);
        }
        // rotate and scale: a ring
        canvas.drawCircle(c[4], c[5], radius, handlePaint);
        canvas.drawCircle(c[4], c[5], r, iconPaint);
    }

    /**
     * Which handle of the entry's frame lies under the point.
     */
    public int hitHandle(StickerEntry entry, float x, float y) {
        if (!transformEnabled || entry == null) {
            return HANDLE_NONE;
        }
        float[] c = entry.getCorners();
        float slop = radius * 1.5F;
        if (near(c[0], c[1], x, y, slop)) {
            return HANDLE_DELETE;
        }
        if (near(c[2], c[3], x, y, slop)) {
            if (editMode) {
                return HANDLE_EDIT;
            }
            if (imageMode) {
                return HANDLE_COPY;
            }
        }
        if (near(c[4], c[5], x, y, slop)) {
            return HANDLE_TRANSFORM;
        }
        return HANDLE_NONE;
    }

    private static boolean near(float cx, float cy, float x, float y, float slop) {
        return (cx - x) * (cx - x) + (cy - y) * (cy - y) <= slop * slop;
    }
}
