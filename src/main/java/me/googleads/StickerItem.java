/*
 * Single sticker entry that turns its icon or full image into a Bitmap from bundled assets,
 * absolute file paths or resources, using a per-item online flag to choose between asset and file
 * sources. It also holds two static run-once scans that check which StickerCategory and
 * StickerKind values still lack downloaded files and set their online flags. List builders create
 * items and set the flag; callers then use the load methods, most of which go through decodeBitmap
 * and get null when a file or asset cannot be opened.
 */
package me.googleads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import me.googleads.BackgroundItem.IconSource;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;
import photo.piceditor.beautymaker.collage.grid.sticker.StickerBrushActivity;
import photo.piceditor.beautymaker.collage.grid.sticker.StickerPickerActivity;

public class StickerItem extends AssetSticker {

    /**
     * Default subsampling for sticker loads; being a mutable static, changing it affects every
     * later load that reads it.
     */
    public static int DEFAULT_SAMPLE_SIZE = 3;

    private boolean cached;

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public Bitmap loadCachedBitmap() {
        // Only CACHE items have an on-disk icon path; the options end with inJustDecodeBounds
        // false, so pixels are decoded with sample size 3.
        if (getImageType() != IconSource.CACHE) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 3;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(),options);
    }

    @Override
    public Bitmap getIconBitmap() {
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
            // Asset icons are decoded from the assets folder with sample size 2.
            return decodeBitmap(getResources(),getIconFileName(),false,2);
        }
    }

    /**
     * These maps are only created, never filled here; a non-null map marks that the matching init
     * method has already run.
     */
    private static HashMap<String,HashMap> stickerCache;
    private static HashMap<String,HashMap> categoryCache;
    public static boolean needsInit() {
        return (stickerCache == null);
    }
    public static void initStickers(Context context) {

        // The context is stored on every call, even when the scan below is skipped.
        StickerPickerActivity.appContext = context;
        if(stickerCache == null) {
            if(stickerCache == null) {
                stickerCache = new HashMap<String, HashMap>();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;//new bitmap color config

            options.inSampleSize = StickerItem.DEFAULT_SAMPLE_SIZE;

            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;

            // a category stays online until every one of its files exists on disk
            for (Iterator iterator = Arrays.asList(StickerCategory.values()).iterator(); iterator.hasNext();) {
                StickerCategory stickerCategory1 = (StickerCategory) iterator.next();

                // Categories already offline are not rechecked.
                if(stickerCategory1.isOnline()) {
                    try {

                        int sizeCount = stickerCategory1.getStickerNumber();
                        String imageFileType = stickerCategory1.getImageType();
                        for(int j = 1; j <= sizeCount; j++ ) {
                            String fileName = null;
                            // File names match StickerCategoryList's download naming: zero-padded
                            // below 10 except for YUMMY and CARTOON.
                            if(!stickerCategory1.equals(StickerCategory.YUMMY) && !stickerCategory1.equals(StickerCategory.CARTOON))
                            {
                                if(j < 10 )
                                    fileName = "0"+j+imageFileType;
                                else
                                    fileName = j+imageFileType;
                            } else {
                                fileName = j+imageFileType;
                            }


                            String fname = stickerCategory1.getName();
                            File sticker = new File(DownloadManager.getFilePath(fname + "/" + fileName));
                            // E.g. with 20 stickers, if 01 to 06 exist and 07 is missing, the loop
                            // stops at 07 with the category online; if all 20 exist, the last pass
                            // leaves it offline, and a count of 0 leaves it online.
                            if(!sticker.exists()) {
                                stickerCategory1.setOnline(true);
                                break;
                            } else {
                                stickerCategory1.setOnline(false);
                            }
                        }
                    } catch (Exception e) {
                        // An exception skips the rest of this category and leaves its flag as last
                        // set.
                        e.printStackTrace();
                    }
                }
            }

            StickerKind stickerKind;
            for(Iterator iterator1=Arrays.asList(StickerKind.values()).iterator(); iterator1.hasNext(); ){
                stickerKind = (StickerKind)iterator1.next();
                if(stickerKind.isOnline()) {
                    for(int k=1;k<=stickerKind.getStickerNumber();k++) {
                        try {
                            String fname = stickerKind.getName();
                            // Kinds are checked here with a fixed ".webp" extension and no
                            // padding, whereas initStickerSets uses each kind's own image type.
                            File sticker = new File(DownloadManager.getFilePath(fname + "/" + k+".webp"));
                            if(!sticker.exists()) {
                                stickerKind.setOnline(true);
                                break;
                            } else {
                                stickerKind.setOnline(false);
                            }
                        } catch (Exception e) {
                            // An exception on one file moves on to the next number rather than
                            // leaving the kind.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static void initStickerSets(Context context) {

        // Stores the context in StickerBrushActivity on every call; the scan runs only while
        // categoryCache is null.
        StickerBrushActivity.appContext = context;
        if(categoryCache == null) {
            if(categoryCache == null) {
                categoryCache = new HashMap<String, HashMap>();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            options.inSampleSize = StickerItem.DEFAULT_SAMPLE_SIZE;

            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;

            // a sticker set stays online until every one of its files exists on disk
            StickerKind stickerKind ;
            for (Iterator iterator = Arrays.asList(StickerKind.values()).iterator(); iterator.hasNext();) {
                stickerKind = (StickerKind) iterator.next();
                if(stickerKind.isOnline()) {
                    for (int i = 1; i <= stickerKind .getStickerNumber(); i++) {


                        try {
                            String dir = stickerKind.getName();
                            String ext = stickerKind.getImageType();
                            // Checks the name, a slash, then i plus the kind's image type, e.g. i
                            // = 4 with ".png" gives "name/4.png"; the first missing file leaves
                            // the kind online.
                            File categroy_dir = new File(DownloadManager.getFilePath(dir + "/" + i + ext));
                            if(!categroy_dir.exists()) {
                                stickerKind.setOnline(true);
                                break;
                            } else {
                                stickerKind.setOnline(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    public Bitmap loadEmojiBitmap() {

        // Sample size is 2 for icon paths containing "moji" or "fresh", otherwise
        // DEFAULT_SAMPLE_SIZE; since "emoji" contains "moji", emoji icons always use 2.
        int size = StickerItem.DEFAULT_SAMPLE_SIZE;
        if(getIconFileName().contains("moji") || getIconFileName().contains("fresh"))
            size = 2;
        // Paths containing "foto" or "emoji" are read from assets and all others as absolute
        // files, e.g. "emoji/5.png" decodes from assets with size 2.
        if(getIconFileName().contains("foto") ||
                getIconFileName().contains("emoji") || getIconFileName().contains("emoji2"))
            return decodeBitmap(getResources(),getIconFileName(),false,size);
        else
            return decodeBitmap(getResources(),getIconFileName(),true,size);
    }

    public Bitmap loadStickerBitmap() {
        int sampleSize = StickerItem.DEFAULT_SAMPLE_SIZE;
        if(getIconFileName().contains("moji") || getIconFileName().contains("fresh"))
            sampleSize = 2;

        // A selectedWeekIndex below 100 overrides the choice above with 4, so the moji/fresh size
        // only holds from 100 up.
        if(StickerPickerActivity.selectedWeekIndex < 100)
            sampleSize = 4;

        // The online flag picks the source: true reads the icon path as a file, false as an asset.
        return decodeBitmap(getResources(),getIconFileName(),isOnline(),sampleSize);
    }

    public Bitmap loadBitmap(String fileName) {
        // Loads any named file with sample size 2, from a file or asset per the online flag.
        return decodeBitmap(getResources(),fileName,isOnline(),2);
    }

    public Bitmap loadBitmapWithSize(String fileName, int size) {
        return decodeBitmap(getResources(),fileName,isOnline(),size);
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        if (imageType == null) return null;

        if (imageType == IconSource.RES) {
            return BitmapUtils.decodeResource(getResources(), iconID);
        } else if (imageType == IconSource.ASSERT) {
            // Asset images decode at full size with no subsampling.
            return BitmapUtils.decodeAsset(getResources(), imageFileName, 1);
        } else {
            // Other image types fall back on iconType: CACHE reads the icon path as a file at full
            // size, and anything else is left to the parent class.
            if (iconType == IconSource.CACHE) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inSampleSize = 1;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(getIconFileName(), options);
            } else {
                return super.getLocalImageBitmap();
            }

        }
    }

    /**
     * Decodes fileName with the given sample size, asking for RGB_565 pixels; online means an
     * absolute file path, otherwise a path under the assets of res. Returns null when the asset
     * cannot be opened, the file does not exist, or the file decode throws or runs out of memory.
     */
    public Bitmap decodeBitmap(Resources res, String fileName, boolean online,int sampleSize) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        options.inPreferredConfig = Bitmap.Config.RGB_565;//new bitmap color config

        options.inSampleSize = sampleSize;

        options.inPurgeable = true;
        options.inInputShareable = true;
        // Only this final false takes effect, so the call returns pixels rather than just bounds.
        options.inJustDecodeBounds = false;

        Bitmap bitmap  = null;
        if (!online) {
            InputStream is;
            try {
                is = res.getAssets().open(fileName);
                bitmap = BitmapFactory.decodeStream(is,null,options);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        } else {
            File sticker = new File(fileName);
            // A missing file returns null without attempting a decode.
            if (sticker.exists()) {
                try {

                    bitmap = BitmapFactory.decodeFile(fileName, options);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }


    /**
     * Set by list builders for downloaded stickers; it chooses file over asset decoding in the
     * load methods.
     */
    private boolean online;

    /**
     * These options are only stored and returned; no decode in this class reads them.
     */
    public BitmapFactory.Options getDecodeOptions() {
        return decodeOptions;
    }

    public void setDecodeOptions(BitmapFactory.Options decodeOptions) {
        this.decodeOptions = decodeOptions;
    }

    /**
     * @return the online
     */
    @Override
    public boolean isOnline() {
        return online;
    }

    /**
     * @param online the online to set
     */
    @Override
    public void setOnline(boolean online) {
        this.online = online;
    }
    private BitmapFactory.Options decodeOptions;
}
