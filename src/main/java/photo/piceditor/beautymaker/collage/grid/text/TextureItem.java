/*
 * Loads a texture's asset image as its icon through BitmapUtils' sampled loader, returning null
 * when no image file name is set.
 */
package photo.piceditor.beautymaker.collage.grid.text;

import android.graphics.Bitmap;

import me.googleads.AssetSticker;
import me.googleads.BitmapUtils;

public class TextureItem extends AssetSticker {

    @Override
    public Bitmap getIconBitmap() {
        if (getImageFileName() != null) {
            return BitmapUtils.loadSampledAssetBitmap(getResources(), this.imageFileName, 2);
        }
        return null;
    }

}
