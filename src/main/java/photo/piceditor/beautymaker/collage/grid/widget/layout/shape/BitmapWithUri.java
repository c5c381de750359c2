package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

/**
 * What a collage cell keeps about its picture besides the bitmap: the source uri, the size it is
 * cropped to, a shape mask, the crop rect chosen by the user, the rotations applied since it was
 * loaded, and the effect items applied to it. Filters re-crop from the uri and re-apply these.
 */
public class BitmapWithUri {
    private Uri uri;
    private int cropSize;
    private int maxSize;
    private String mask;
    private Matrix transform;
    private Rect cropRect;
    @SuppressWarnings("rawtypes")
    private ArrayList items = new ArrayList();

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getCropSize() {
        return cropSize;
    }

    public void setCropSize(int cropSize) {
        this.cropSize = cropSize;
    }

    /**
     * The largest size the picture is decoded at; the crop size when none was set.
     */
    public int getMaxSize() {
        return maxSize > 0 ? maxSize : cropSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * Null while the picture is shown as loaded.
     */
    public Matrix getTransform() {
        return transform;
    }

    /**
     * Records a 90° clockwise turn of the cell's bitmap.
     */
    public void markRotated() {
        if (transform == null) {
            transform = new Matrix();
        }
        transform.postRotate(90.0F);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getItems() {
        return items;
    }

    @SuppressWarnings("rawtypes")
    public void setItems(ArrayList items) {
        this.items = items;
    }
}
