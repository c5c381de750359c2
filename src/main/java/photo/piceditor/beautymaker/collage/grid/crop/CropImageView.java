package photo.piceditor.beautymaker.collage.grid.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into the view with a crop frame over it. The frame is free, held to a
 * ratio (CUSTOM, DIY) or a square shown as a circle (CIRCLE); dragging inside moves it, dragging a
 * corner resizes it. getCroppedBitmap cuts the framed part out of the original bitmap (a circle,
 * or a DIY shape named by setpathname, is cut with transparent outside).
 * <p>
 * The statics hold the crop state the editor shares between screens.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FREE, CUSTOM, CIRCLE, DIY
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    /**
     * Crop rectangle handed to the editor's cell, in source pixels; null when none is pending.
     */
    public static Rect cropRect;
    /**
     * Path of the last cropped image file; null when none.
     */
    public static String cropPath;
    /**
     * The crop screen's current item; cleared when the picker closes.
     */
    public static Object current;

    private static final int TOUCH_NONE = 0, TOUCH_MOVE = 1, TOUCH_LT = 2, TOUCH_RT = 3, TOUCH_LB = 4, TOUCH_RB = 5;

    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropMode cropMode = CropMode.FREE;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int ratioX = 1, ratioY = 1;
    private float touchPadding;
    private float initialFrameScale = 1f;
    private float minFrameSize;
    private int touchArea = TOUCH_NONE;
    private float lastX, lastY;
    private String pathName;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchPadding = 14 * density;
        minFrameSize = 50 * density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0x88FFFFFF);
        guidePaint.setStrokeWidth(density);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTouchPaddingInDp(int dp) {
        touchPadding = dp * getResources().getDisplayMetrics().density;
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = Math.max(0.01f, Math.min(1f, scale));
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        if (mode == CropMode.CIRCLE) {
            ratioX = 1;
            ratioY = 1;
        }
        resetFrame();
    }

    public void setCustomRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            return;
        }
        ratioX = x;
        ratioY = y;
        cropMode = CropMode.CUSTOM;
        resetFrame();
    }

    public void setRatio(CropMode mode, int x, int y) {
        if (x > 0 && y > 0) {
            ratioX = x;
            ratioY = y;
        }
        cropMode = mode;
        resetFrame();
    }

    public void setpathname(String name) {
        pathName = name;
    }

    public String getpathname() {
        return pathName;
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float w = getWidth() - 2 * touchPadding;
        float h = getHeight() - 2 * touchPadding;
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        float dw = bitmap.getWidth() * scale;
        float dh = bitmap.getHeight() * scale;
        float left = (getWidth() - dw) / 2f;
        float top = (getHeight() - dh) / 2f;
        imageRect.set(left, top, left + dw, top + dh);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        setImageMatrix(matrix);
        resetFrame();
    }

    private boolean isFixedRatio() {
        return cropMode != CropMode.FREE;
    }

    private void resetFrame() {
        if (imageRect.isEmpty()) {
            invalidate();
            return;
        }
        float w = imageRect.width() * initialFrameScale;
        float h = imageRect.height() * initialFrameScale;
        if (isFixedRatio()) {
            float ratio = (float) ratioX / ratioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        frameRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameRect.isEmpty()) {
            return;
        }
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        Path shape = cropMode == CropMode.DIY ? shapePath(pathName, frameRect) : null;
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(frameRect, Path.Direction.CW);
        } else if (shape != null) {
            outside.addPath(shape);
        } else {
            outside.addRect(frameRect, Path.Direction.CW);
        }
        canvas.drawPath(outside, overlayPaint);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(frameRect, framePaint);
        } else if (shape != null) {
            canvas.drawPath(shape, framePaint);
        } else {
            canvas.drawRect(frameRect, framePaint);
        }
        boolean showGuide = guideShowMode == ShowMode.SHOW_ALWAYS
                || (guideShowMode == ShowMode.SHOW_ON_TOUCH && touchArea != TOUCH_NONE);
        if (showGuide) {
            float thirdW = frameRect.width() / 3, thirdH = frameRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(frameRect.left + thirdW * i, frameRect.top, frameRect.left + thirdW * i, frameRect.bottom, guidePaint);
                canvas.drawLine(frameRect.left, frameRect.top + thirdH * i, frameRect.right, frameRect.top + thirdH * i, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frameRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = findTouchArea(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return touchArea != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == TOUCH_MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchArea != TOUCH_NONE) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = TOUCH_NONE;
                invalidate();
                return true;
        }
        return false;
    }

    private int findTouchArea(float x, float y) {
        if (near(x, y, frameRect.left, frameRect.top)) return TOUCH_LT;
        if (near(x, y, frameRect.right, frameRect.top)) return TOUCH_RT;
        if (near(x, y, frameRect.left, frameRect.bottom)) return TOUCH_LB;
        if (near(x, y, frameRect.right, frameRect.bottom)) return TOUCH_RB;
        if (frameRect.contains(x, y)) return TOUCH_MOVE;
        return TOUCH_NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchPadding * 2 && Math.abs(y - py) <= touchPadding * 2;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    private void resizeFrame(float x, float y) {
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        // the corner opposite to the touched one stays put
        float ax = (touchArea == TOUCH_LT || touchArea == TOUCH_LB) ? frameRect.right : frameRect.left;
        float ay = (touchArea == TOUCH_LT || touchArea == TOUCH_RT) ? frameRect.bottom : frameRect.top;
        float w = Math.max(minFrameSize, Math.abs(x - ax));
        float h = Math.max(minFrameSize, Math.abs(y - ay));
        if (isFixedRatio()) {
            float ratio = (float) ratioX / ratioY;
            if (w / h > ratio) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
        }
        float left = (ax == frameRect.right) ? ax - w : ax;
        float top = (ay == frameRect.bottom) ? ay - h : ay;
        RectF next = new RectF(left, top, left + w, top + h);
        if (imageRect.contains(next)) {
            frameRect.set(next);
        }
    }

    /**
     * The framed part of the original bitmap, in its own pixels; null without a bitmap.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (frameRect.isEmpty() || imageRect.isEmpty()) {
            return bitmap;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((frameRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((frameRect.top - imageRect.top) * scale));
        int width = Math.min(bitmap.getWidth() - left, Math.max(1, Math.round(frameRect.width() * scale)));
        int height = Math.min(bitmap.getHeight() - top, Math.max(1, Math.round(frameRect.height() * scale)));
        cropRect = new Rect(left, top, left + width, top + height);
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (cropMode == CropMode.CIRCLE) {
            return toCircle(cropped);
        }
        Path shape = cropMode == CropMode.DIY ? shapePath(pathName, new RectF(0, 0, width, height)) : null;
        return shape != null ? toShape(cropped, shape) : cropped;
    }

    private static Bitmap toCircle(Bitmap source) {
        Path oval = new Path();
        oval.addOval(new RectF(0, 0, source.getWidth(), source.getHeight()), Path.Direction.CW);
        return toShape(source, oval);
    }

    /**
     * The source inside the shape, transparent outside.
     */
    private static Bitmap toShape(Bitmap source, Path shape) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(shape, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }

    /**
     * The outline of a DIY shape by its path name ("heart", "star" — the shape tab's items) filling r; null for
     * other names (then the frame stays a rectangle).
     */
    private static Path shapePath(String name, RectF r) {
        Path p = new Path();
        float w = r.width(), h = r.height();
        if ("heart".equals(name)) {
            p.moveTo(r.centerX(), r.top + h * 0.3f);
            p.cubicTo(r.centerX(), r.top, r.left, r.top, r.left, r.top + h * 0.35f);
            p.cubicTo(r.left, r.top + h * 0.65f, r.left + w * 0.35f, r.top + h * 0.8f, r.centerX(), r.bottom);
            p.cubicTo(r.left + w * 0.65f, r.top + h * 0.8f, r.right, r.top + h * 0.65f, r.right, r.top + h * 0.35f);
            p.cubicTo(r.right, r.top, r.centerX(), r.top, r.centerX(), r.top + h * 0.3f);
        } else if ("star".equals(name)) {
            // five points on the outer ellipse, five between them at 0.4 of its radius
            for (int i = 0; i < 10; i++) {
                double a = Math.PI * (i / 5.0 - 0.5);
                float k = i % 2 == 0 ? 0.5f : 0.2f;
                float x = r.centerX() + (float) Math.cos(a) * w * k, y = r.centerY() + (float) Math.sin(a) * h * k;
                if (i == 0) {
                    p.moveTo(x, y);
                } else {
                    p.lineTo(x, y);
                }
            }
        } else {
            return null;
        }
        p.close();
        return p;
    }

    /**
     * Scales a bitmap down so that it fits the screen, keeping its ratio; smaller ones are
     * returned as they are.
     */
    public static Bitmap scaleToScreen(Bitmap source, Context context) {
        if (source == null || source.isRecycled()) {
            return source;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxW = Math.max(1, metrics.widthPixels);
        int maxH = Math.max(1, metrics.heightPixels);
        float scale = Math.min((float) maxW / source.getWidth(), (float) maxH / source.getHeight());
        if (scale >= 1f) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }

    /**
     * Re-applies a crop shape to a bitmap: "circle" cuts it round, "heart" and "star" to their outline;
     * other names leave it as it is.
     */
    public static Bitmap applyMask(Bitmap source, Context context, String mask) {
        if (source == null || mask == null) {
            return source;
        }
        if (mask.equalsIgnoreCase(CropMode.CIRCLE.name())) {
            return toCircle(source);
        }
        Path shape = shapePath(mask, new RectF(0, 0, source.getWidth(), source.getHeight()));
        return shape != null ? toShape(source, shape) : source;
    }

    /**
     * Re-applies a stored transform (rotation, flip, scale) to a bitmap.
     */
    public static Bitmap applyMask(Bitmap source, Context context, Matrix transform) {
        if (source == null || transform == null || transform.isIdentity()) {
            return source;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), transform, true);
    }
}
