/*
 * Solid-color background that draws its bitmaps from the stored color instead of loading any file.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ColorBackground extends BackgroundItem {
    protected int color;
    
    /**
     * Each call makes a new 20 by 20 ARGB_8888 bitmap, 1600 bytes of pixels, filled with the
     * color, so callers never share one object.
     */
    @Override
    public Bitmap getLocalImageBitmap() {
        //画一个bitmap
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        
        return bitmap;
    }

    @Override
    public Bitmap getIconBitmap() {
        // The thumbnail is a smaller 10 by 10 fill of the same color, and the icon type set on the
        // item is not consulted.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        
        return bitmap;
    }
    
    public int getColor() {
        return color;
    }
    
    public void setColor(int color) {
        this.color = color;
    }
}
