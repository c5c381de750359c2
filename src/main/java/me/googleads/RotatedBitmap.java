/*
 * Pairs a Bitmap with a rotation in degrees and derives the matrix and bounds needed to draw it
 * upright. createMatrix, isSwapped and the rotated width and height read the same two fields, so
 * all of them change when either field is set.
 */
package me.googleads;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

    public static final String KEY_VALUE = "BCDSB_CJSDKN";

    private int rotation;

    private Bitmap bitmap;

    public RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Reduction keeps the sign, so 450 becomes 90 and -90 stays -90.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix createMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Moves the bitmap centre to the origin, rotates, then moves it to the centre of the
            // rotated bounds; for 200x100 at 90 degrees that is (-100,-50), then (50,100). Integer
            // division drops the half pixel on odd sizes, so 201 wide shifts by 100.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }

    public boolean isSwapped() {
        // Odd multiples of 90 swap width and height: 90 gives 1 and 270 gives 3, both true, 180
        // gives 2 and is false, and 45 gives 0 and counts as unrotated.
        return (rotation / 90) % 2 != 0;
    }

    public int getRotatedHeight() {
        if (isSwapped()) {
            return bitmap.getWidth();
        } else {
            return bitmap.getHeight();
        }
    }

    public int getRotatedWidth() {
        if (isSwapped()) {
            return bitmap.getHeight();
        } else {
            return bitmap.getWidth();
        }
    }

    /**
     * Nulling the field after recycle makes a second call a no-op, but later calls to the getters
     * that read the bitmap then throw.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
