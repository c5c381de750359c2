/*
 * A sticker entry that carries layout settings (index, span, mode, radius and an optional list of
 * rectangles), plus a label and an asset path. loadBitmap decodes its image from that asset path.
 * The fields are package-visible and are also exposed through getters and setters.
 */
package photo.piceditor.beautymaker.collage.grid.mirror;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.List;

import me.googleads.AssetSticker;
import me.googleads.BitmapUtils;

public class MirrorSticker extends AssetSticker {
    private String assetPath;
    int index = 0;
    private String label;
    /**
     * These defaults apply to the no-argument constructor: index 0, mode 1, radius 12, span 0 and
     * no rectangles.
     */
    int mode = 1;
    int radius = 12;
    List<Rect> rects = null;
    int span = 0;

    /**
     * Leaves radius at its default of 12 and stores the caller's list itself rather than a copy.
     */
    public MirrorSticker(int index, int span, int mode, List<Rect> rects) {
        this.index = index;
        this.span = span;
        this.mode = mode;
        this.rects = rects;
    }

    public MirrorSticker() {
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRadius() {
        return this.radius;
    }

    public void setRadius(int i) {
        this.radius = i;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int i) {
        this.mode = i;
    }

    public List<Rect> getRects() {
        return this.rects;
    }

    public void setRects(List<Rect> list) {
        this.rects = list;
    }

    public int getSpan() {
        return this.span;
    }

    public void setSpan(int i) {
        this.span = i;
    }

    public String getAssetPath() {
        return this.assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * Returns null when no asset path is set; otherwise decodes through BitmapUtils using the
     * inherited getResources.
     */
    public Bitmap loadBitmap() {
        if (this.assetPath != null) {
            return BitmapUtils.decodeAsset(getResources(), this.assetPath);
        }
        return null;
    }
}
