/*
 * Sets a bitmap as the device wallpaper, showing a warning toast instead when the bitmap is null
 * or recycled or when setting it fails.
 */
package me.googleads;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import photo.piceditor.beautymaker.collage.grid.R;

public class WallpaperSetter {


    public void setWallpaper(Activity activity, Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                DisplayUtil.getScreenWidthPx(activity);
                DisplayUtil.getScreenHeightPx(activity);
                WallpaperManager manager = WallpaperManager.getInstance(activity);
                manager.setBitmap(bitmap);
                return;
            }
        } catch (Throwable e) {
            Toast.makeText(activity, R.string.warning_failed_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(activity, R.string.warning_no_image, Toast.LENGTH_LONG).show();
    }
}
