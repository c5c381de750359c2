/*
 * Holds the shape state of a rounded view: corner radii, circle mode, stroke width and color and
 * the clip flag come from styled attributes, and a Path is built from the view size minus padding.
 * Call initAttrs first, since it creates bounds, path, region and paint; then setSize on each size
 * change; then draw after the view content, because its Porter-Duff modes act on pixels already on
 * the canvas. updateStrokeState recomputes the stroke color from the view's current state.
 */
package me.googleads;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;

import photo.piceditor.beautymaker.collage.grid.R;

public class RoundedViewHelper {
    public RectF bounds;
    /**
     * Eight floats, an x and y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects; each corner uses one value for both.
     */
    public float[] radii;
    public Path path;
    public Region clipRegion;
    public Paint paint;

    public boolean clipBackground;
    public boolean clipOutline;
    public boolean roundAsCircle = false;
    public ColorStateList strokeColorStateList;
    public int defaultStrokeColor;
    public int strokeColor;
    public int strokeWidth;
    public CheckedChangeListener listener;


    public RoundedViewHelper() {
        // Only radii exists after construction; every other object is created in initAttrs, so
        // setSize or draw before initAttrs fails with a null reference.
        radii = new float[8];
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);

        roundAsCircle = typedArray.getBoolean(1, false);
        strokeColorStateList = typedArray.getColorStateList(7);
        // With no color list in the attributes the stroke color falls back to white.
        if (strokeColorStateList != null) {
            strokeColor = strokeColorStateList.getDefaultColor();
            defaultStrokeColor = strokeColorStateList.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            defaultStrokeColor = Color.WHITE;
        }
        strokeWidth = typedArray.getDimensionPixelSize(8, 0);
        clipBackground = typedArray.getBoolean(0, false);

        // Each corner falls back to the general radius, which itself defaults to 0. Example:
        // general 12px and only the top-left set to 4 gives radii {4,4,12,12,12,12,12,12}.
        int defaultRadius = typedArray.getDimensionPixelSize(2, 0);
        int radiusTopLeft = typedArray.getDimensionPixelSize(5, defaultRadius);
        int radiusTopRight = typedArray.getDimensionPixelSize(6, defaultRadius);
        int radiusBottomLeft = typedArray.getDimensionPixelSize(3, defaultRadius);
        int radiusBottomRight = typedArray.getDimensionPixelSize(4, defaultRadius);
        // Recycled only after every value is read; the TypedArray must not be used afterwards.
        typedArray.recycle();

        radii[0] = radiusTopLeft;
        radii[1] = radiusTopLeft;
        radii[2] = radiusTopRight;
        radii[3] = radiusTopRight;
        radii[4] = radiusBottomRight;
        radii[5] = radiusBottomRight;
        radii[6] = radiusBottomLeft;
        radii[7] = radiusBottomLeft;

        bounds = new RectF();
        path = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    public void setSize(View view, int w, int h) {
        bounds.set(0, 0, w, h);
        updatePath(view);
    }

    /**
     * The shape is drawn inside the padding. In circle mode the diameter is the shorter side of
     * the padded rect: a 200x100 view with no padding gives radius 50.
     */
    public void updatePath(View view) {
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        RectF rectF = new RectF();
        rectF.left = view.getPaddingLeft();
        rectF.top = view.getPaddingTop();
        rectF.right = (float) (width - view.getPaddingRight());
        rectF.bottom = (float) (height - view.getPaddingBottom());
        path.reset();
        if (roundAsCircle) {
            float minDrawWidth = rectF.width() >= rectF.height() ? rectF.height() : rectF.width();
            float circleRadius = minDrawWidth / 2f;
            // The center comes from integer halves of the full size, not of the padded rect, so
            // width 101 puts it at x 50.
            float centerY = (float) (height / 2);
            PointF centerPointF = new PointF((float) (width / 2), centerY);
            // Path building is split at API 27, matching the split in draw.
            if (Build.VERSION.SDK_INT <= 27) {
                path.addCircle(centerPointF.x, centerPointF.y, circleRadius, Path.Direction.CW);
                path.moveTo(0, 0);
                path.moveTo(width, height);
            } else {
                path.moveTo(rectF.left, centerY - circleRadius);
                // The y expression reduces to centerPointF.y, since the radius is subtracted and
                // added back.
                path.addCircle(centerPointF.x, centerPointF.y - circleRadius + circleRadius, circleRadius, Path.Direction.CW);
            }
        } else {
            path.addRoundRect(rectF, radii, Path.Direction.CW);
        }
        // Limits the region of the path to the padded rect.
        clipRegion.setPath(this.path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
    }

    public void draw(Canvas canvas) {
        // A zero stroke width skips the stroke. Otherwise DST_OUT first erases a band along the
        // path, then SRC_OVER paints that band in strokeColor.
        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth((float) (strokeWidth * 2));//描边的宽度翻倍 内部会裁剪导致的宽度正常
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Both branches leave only the pixels inside the path: on API 27 and below DST_IN keeps
        // what the path covers; newer versions use DST_OUT to erase the full bounds minus the
        // path.
        if (Build.VERSION.SDK_INT <= 27) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(path, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path invertedMask = new Path();
            invertedMask.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            invertedMask.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(invertedMask, paint);
        }
    }

    /**
     * Gathers the view's current state attributes and, only when the color list is stateful, picks
     * the matching color, falling back to defaultStrokeColor when no state matches. Views that are
     * not RoundedView are ignored.
     */
    public void updateStrokeState(View view) {
        if (view instanceof RoundedView) {
            ArrayList<Integer> stateList = new ArrayList<>();
            if (view instanceof Checkable) {
                stateList.add(android.R.attr.state_checkable);
                boolean checked = ((Checkable) view).isChecked();
                if (checked) {
                    stateList.add(android.R.attr.state_checked);
                }
            }
            if (view.isEnabled()) {
                stateList.add(android.R.attr.state_enabled);
            }
            if (view.isFocused()) {
                stateList.add(android.R.attr.state_focused);
            }
            if (view.isPressed()) {
                stateList.add(android.R.attr.state_pressed);
            }
            if (view.isHovered()) {
                stateList.add(android.R.attr.state_hovered);
            }
            if (view.isSelected()) {
                stateList.add(android.R.attr.state_selected);
            }
            if (view.isActivated()) {
                stateList.add(android.R.attr.state_activated);
            }
            if (view.hasWindowFocus()) {
                stateList.add(android.R.attr.state_window_focused);
            }
            if (null != strokeColorStateList && strokeColorStateList.isStateful()) {
                int[] currentStateArray = new int[stateList.size()];
                for (int i = 0; i < stateList.size(); i++) {
                    currentStateArray[i] = stateList.get(i);
                }
                int colorForState = strokeColorStateList.getColorForState(currentStateArray, defaultStrokeColor);
                ((RoundedView) view).setStrokeColor(colorForState);
            }
        }
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }
}
