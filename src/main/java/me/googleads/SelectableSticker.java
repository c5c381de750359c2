/*
 * Extends AssetSticker with a selection flag, an ordering by image file name and its own bitmap
 * loading. Depending on the image or icon source, a bitmap comes from a file on disk, from
 * resources or from assets. Asset paths containing "key" go through decodeAssetBitmap and a static
 * two-level cache keyed first by folder and then by full path, which clearmap throws away.
 */
package me.googleads;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectableSticker extends AssetSticker implements Serializable, Comparable<SelectableSticker> {

    private boolean isSelected;

    /**
     * Shared by every instance. The outer key is the folder part of a path, and its value maps
     * each full path to its Bitmap. It is null until the first "key" path loads, and null again
     * after clearmap.
     */
    private static HashMap<String, Map> bitmapCache;

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public Bitmap getNativeBitmap() {
        // Only CACHE-type stickers have a file on disk to decode; every other type gives null.
        if (getImageType() != BackgroundItem.IconSource.CACHE) {
            return null;
        }
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        option.inSampleSize = 1;
        option.inPurgeable = true;
        option.inInputShareable = true;
        // inJustDecodeBounds ends up false, so decodeFile returns pixels and not just the image
        // dimensions.
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(), option);
    }

    public String getIconFileNameTest() {
        return getIconFileName();
    }

    @Override
    public Bitmap getIconBitmap() {
        // ONLINE goes to AssetSticker. Every other source except CACHE is read from assets at
        // sample size 2, which halves the width and height and gives a quarter of the pixels.
        // CACHE decodes the icon path as a file.
        if (getImageType() == BackgroundItem.IconSource.ONLINE) {
            return super.getIconBitmap();
        }
        if (getImageType() != BackgroundItem.IconSource.CACHE) {
            return getImageFromAssetsFile(getResources(), getIconFileName(), 2);
        }
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        option.inSampleSize = 1;
        option.inPurgeable = true;
        option.inInputShareable = true;
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(), option);
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        if (this.imageType == null) {
            return null;
        }
        // The checks run in order on imageType first: RES decodes by resource id, and ASSERT
        // decodes the image asset at full size. Past those two, the choice switches to iconType:
        // CACHE decodes the icon file, and anything else goes to AssetSticker.
        if (this.imageType == BackgroundItem.IconSource.RES) {
            return BitmapUtils.decodeResource(getResources(), this.iconID);
        }
        if (this.imageType == BackgroundItem.IconSource.ASSERT) {
            return BitmapUtils.decodeAsset(getResources(), this.imageFileName, 1);
        }
        if (this.iconType != BackgroundItem.IconSource.CACHE) {
            return super.getLocalImageBitmap();
        }
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 1;
        option.inPurgeable = true;
        option.inInputShareable = true;
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(), option);
    }

    /**
     * Drops all per-folder maps. The next path containing "key" starts a fresh cache.
     */
    public static void clearmap() {
        if (bitmapCache != null) {
            bitmapCache.clear();
            bitmapCache = null;
        }
    }

    // asset bytes are stored XOR-ed with 0x63
    private static Bitmap decodeAssetBitmap(Resources res, String encodeBitmapName, BitmapFactory.Options option) {
        try {
            Bitmap decodeResourceStream;
            // Reads one byte at a time into a boxed list, then copies the bytes into an array for
            // BitmapFactory. The caller's options, sample size included, apply to the decode.
            InputStream is = res.getAssets().open(encodeBitmapName);
            List<Byte> data = new ArrayList<>();
            while (true) {
                int read = is.read();
                if (read <= -1) {
                    break;
                }
                data.add(Byte.valueOf((byte) (read ^ 99)));
            }
            byte[] origin = new byte[data.size()];
            Iterator it = data.iterator();
            int i = 0;
            while (it.hasNext()) {
                origin[i] = ((Byte) it.next()).byteValue();
                i++;
            }
            decodeResourceStream = BitmapFactory.decodeByteArray(origin, 0, data.size(), option);
            try {
                is.close();
                data.clear();
                return decodeResourceStream;
            } catch (Exception e) {
                return decodeResourceStream;
            }
        } catch (Exception e) {
            // Any failure while opening, reading or decoding gives null.
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getImageFromAssetsFile(Resources res, String fileName, int sampleSize) {
        IOException e;
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        option.inSampleSize = sampleSize;
        option.inPurgeable = true;
        option.inInputShareable = true;
        option.inJustDecodeBounds = false;
        // Example: "x/key/3.png" is stored under the folder "x/key", and a later call with the
        // same path returns the stored bitmap unless it has been recycled. Such a path must
        // contain '/', because lastIndexOf returns -1 otherwise and substring(0, -1) throws.
        if (fileName.contains("key")) {
            if (bitmapCache == null) {
                bitmapCache = new HashMap<>();
            }
            if (bitmapCache != null) {
                String typeName = fileName.substring(0, fileName.lastIndexOf("/"));
                if (bitmapCache.get(typeName) == null) {
                    bitmapCache.put(typeName, new HashMap<String, Bitmap>());
                }
                Bitmap bitmap2 = (Bitmap) ((Map) bitmapCache.get(typeName)).get(fileName);
                if (bitmap2 != null && !bitmap2.isRecycled()) {
                    return bitmap2;
                }
                // A null result is stored as well, and the null check above makes the next call
                // decode again.
                bitmap2 = decodeAssetBitmap(res, fileName, option);
                ((Map) bitmapCache.get(typeName)).put(fileName, bitmap2);
                return bitmap2;
            }
        } else {
            // Paths without "key" are decoded fresh on every call, with no cache. An IOException
            // gives null, or the decoded bitmap if only the close failed.
            try {
                InputStream is = res.getAssets().open(fileName);
                bitmap = BitmapFactory.decodeStream(is, null, option);
                try {
                    is.close();
                    return bitmap;
                } catch (IOException e2) {
                    e = e2;
                    e.printStackTrace();
                    return bitmap;
                }
            } catch (IOException e3) {
                e = e3;
                e.printStackTrace();
                return bitmap;
            }
        }
        return null;
    }

    @Override
    public int compareTo(@NonNull SelectableSticker another) {
        // Plain String order, so "10.png" sorts before "2.png".
        return getImageFileName().compareTo(another.getImageFileName());
    }
}
