package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A resource item that also has a full-size image (asset, resource id or file, as imageType
 * says) and a scale type for drawing it.
 */
public class AssetSticker extends BackgroundItem {

    /**
     * SCALE stretches the image; TITLE tiles it.
     */
    public enum ScaleType {
        SCALE, TITLE
    }

    public interface OnImageLoadListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed();
    }

    protected String imageFileName;
    protected int imageID;
    protected IconSource imageType;
    protected ScaleType scaleType = ScaleType.SCALE;
    protected boolean repeat;

    public String getType() {
        return getClass().getSimpleName();
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public IconSource getImageType() {
        return imageType;
    }

    public void setImageType(IconSource imageType) {
        this.imageType = imageType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ScaleType getFitType() {
        return scaleType;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * Decodes the full image as imageType says; null when there is none.
     */
    public Bitmap getLocalImageBitmap() {
        return decodeSource(imageType, imageID, imageFileName);
    }

    /**
     * Decodes the image from the given file.
     */
    public Bitmap getLocalImageBitmapFile(File file) {
        if (file == null || !file.exists()) {
            return getLocalImageBitmap();
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Loads the image and hands it to the listener, or tells it the image cannot be read.
     */
    public void getImageBitmap(Context context, OnImageLoadListener listener) {
        if (this.context == null) {
            this.context = context;
        }
        Bitmap bitmap = getLocalImageBitmap();
        if (listener != null && bitmap == null) {
            listener.onImageLoadFailed();
        } else if (listener != null) {
            listener.onImageLoaded(bitmap);
        }
    }
}
