package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Random;

/**
 * Textured pen brush item: PenBrush stamps soft round dabs of its colour. Each dab is the tip
 * bitmap (width x height) turned by the point's angle, scaled to size x baseSize and jittered by
 * its seed, so a redraw comes out the same.
 */
public class DrawingView extends BrushItem {
    public boolean erasing;
    private int color = Color.WHITE;
    private float baseSize = 10f;
    private Bitmap tip;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        tip = null;
    }

    public float getBaseSize() {
        return baseSize;
    }

    public void setBaseSize(float baseSize) {
        this.baseSize = baseSize;
    }

    public int getWidth() {
        return getTip().getWidth();
    }

    public int getHeight() {
        return getTip().getHeight();
    }

    private Bitmap getTip() {
        if (tip == null || tip.isRecycled()) {
            int size = 32;
            tip = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int transparent = color & 0x00FFFFFF;
            tipPaint.setShader(new RadialGradient(size / 2f, size / 2f, size / 2f,
                    new int[]{color, color, transparent}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
            new Canvas(tip).drawCircle(size / 2f, size / 2f, size / 2f, tipPaint);
        }
        return tip;
    }

    /**
     * Draws one dab centred on (x, y). The offset (a pixel index into the tip) and the seed shift
     * the dab a little; alpha 0 draws fully opaque.
     */
    public void drawPoint(Canvas canvas, float x, float y, int seed, int offset, int angle, int alpha, float size) {
        Bitmap dab = getTip();
        float side = Math.max(1f, size * baseSize);
        Random random = new Random(seed);
        float jitter = side * 0.15f;
        float dx = (random.nextFloat() * 2 - 1) * jitter + (offset % dab.getWidth() - dab.getWidth() / 2f) / dab.getWidth() * jitter;
        float dy = (random.nextFloat() * 2 - 1) * jitter + (offset / dab.getWidth() - dab.getHeight() / 2f) / dab.getHeight() * jitter;
        paint.setAlpha(alpha == 0 ? 255 : alpha);
        canvas.save();
        canvas.translate(x + dx, y + dy);
        canvas.rotate(angle);
        canvas.scale(side / dab.getWidth(), side / dab.getHeight());
        canvas.drawBitmap(dab, -dab.getWidth() / 2f, -dab.getHeight() / 2f, paint);
        canvas.restore();
    }

    /**
     * The list icon: a round swatch of the pen's colour.
     */
    @Override
    public Bitmap getIconBitmap() {
        int size = 64;
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(color);
        new Canvas(icon).drawCircle(size / 2f, size / 2f, size / 2f, iconPaint);
        return icon;
    }
}
