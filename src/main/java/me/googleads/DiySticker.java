package me.googleads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.ImageSticker;
import photo.piceditor.beautymaker.collage.grid.share.StickerContent;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.BitmapWithUri;

/**
 * A photo of the freestyle collage, placed on the sticker surface. It remembers the uri it was
 * loaded from and the effects applied to it, and can have a border (type 0 none, 1 thin, 2 wide,
 * 3 wide with rounded corners) in the content's colour.
 */
public class DiySticker extends ImageSticker {
    private Uri imageUri;
    private int borderType;
    private final StickerContent content = new StickerContent();
    private final BitmapWithUri itemData = new BitmapWithUri();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiySticker(int canvasWidth) {
        super(canvasWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        itemData.setUri(imageUri);
    }

    public int getStickerWidth() {
        return getWidth();
    }

    public int getStickerHeight() {
        return getHeight();
    }

    /**
     * Moves the sticker by (dx, dy): in its own, possibly scaled and rotated, coordinates when
     * local is true, else in canvas pixels.
     */
    public void offset(boolean local, int dx, int dy) {
        if (local) {
            matrix.preTranslate(dx, dy);
        } else {
            matrix.postTranslate(dx, dy);
        }
    }

    public StickerContent getContent() {
        return content;
    }

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    /**
     * The effect items applied to the photo.
     */
    public BitmapWithUri getItemData() {
        return itemData;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (borderType == 0 || getWidth() == 0) {
            return;
        }
        float side = Math.min(getWidth(), getHeight());
        float width = side * (borderType == 1 ? 0.02F : 0.05F);
        float corner = borderType == 3 ? side * 0.08F : 0;
        borderPaint.setColor(content.getColor());
        borderPaint.setStrokeWidth(width);
        canvas.save();
        canvas.concat(matrix);
        RectF rect = new RectF(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2);
        canvas.drawRoundRect(rect, corner, corner, borderPaint);
        canvas.restore();
    }
}
