/*
 * Sticker category entry that carries a StickerCategory and a StickerKind alongside the
 * AssetSticker data, and chooses how to decode its icon and full image from where the files live.
 * Online icons defer to the parent class, cached ones are read from an absolute file path, and
 * asset ones come from the app's bundled assets.
 */
package me.googleads;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import me.googleads.BackgroundItem.IconSource;

public class CategoryItem extends AssetSticker {

    private StickerCategory category;
    private StickerKind stickerSet;

    public StickerCategory getCategory() {
        return category;
    }

    public void setCategory(StickerCategory category) {
        this.category = category;
    }

    public StickerKind getStickerSet() {
        return stickerSet;
    }

    public void setStickerSet(StickerKind stickerSet) {
        this.stickerSet = stickerSet;
    }

    @Override
    public Bitmap getIconBitmap() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On devices whose per-app memory class is 64 MB or less, larp is set so asset icons
        // decode with sample size 2; otherwise it stays null and they decode at full size.
        Integer larp = am.getMemoryClass() <= 64 ? 1 : null;
        if (getImageType() == IconSource.ONLINE) {
            return super.getIconBitmap();
        } else if (getImageType() == IconSource.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(),options);
        } else {
            return BitmapUtils.decodeAsset(getResources(), getIconFileName(), larp != null ? 2 : 1);
        }
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        if (imageType == IconSource.ASSERT) {
            return  BitmapUtils.decodeAsset(getResources(), imageFileName);
        }
        return super.getLocalImageBitmap();
    }
}
