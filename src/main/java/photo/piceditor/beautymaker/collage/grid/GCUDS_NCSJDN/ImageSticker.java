package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import me.googleads.Sticker;

/**
 * A picture sticker. It knows the width of the canvas it is placed on (the canvas is square), so
 * callers can size the picture against it.
 */
public class ImageSticker extends Sticker {
    /**
     * Free label of the sticker's kind, set by whoever adds it.
     */
    public String stickerType;

    private final int canvasWidth;
    private Bitmap bitmap;
    private boolean editable;
    private boolean selected;
    private boolean flipped;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ImageSticker(int canvasWidth) {
        super(255);
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasWidth;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /**
     * A flipped sticker shows its picture mirrored left to right.
     */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    @Override
    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Matrix drawMatrix = new Matrix();
        if (flipped) {
            drawMatrix.setScale(-1.0F, 1.0F, bitmap.getWidth() / 2.0F, 0);
        }
        drawMatrix.postConcat(matrix);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, drawMatrix, paint);
    }
}
