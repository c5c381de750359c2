/*
 * Expands one StickerCategory into individual sticker items, choosing the source by category: the
 * sticker history, files found under a diy folder on external storage, bundled assets, or
 * downloaded files resolved through DownloadManager. The constructor does all the work; afterwards
 * the list is read by position or searched by name. Downloaded items are flagged online and carry
 * absolute paths, while asset items carry paths relative to the assets root.
 */
package me.googleads;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem.IconSource;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;

public class StickerCategoryList implements ItemSource {
    private Context context;
    private List<StickerItem> stickers;

    public StickerCategoryList(Context context, StickerCategory category) {
        this.context = context;
        // A null category leaves stickers null. getCount() then returns 0, but getItem must
        // not be called.
        if (category == null) return;

        stickers = new ArrayList<StickerItem>();
        if (category == StickerCategory.HISTORY) {
            if (StickerHistory.getInstance(context).isEmpty()) {
                // Empty history leaves stickers null so getCount() reports 0.
                stickers = null;
            } else {
                // History reuses the list returned by StickerHistory instead of filling the one
                // just created.
                stickers = StickerHistory.getInstance(context).getHistoryStickers();
            }
        } else if (category == StickerCategory.DIY) {
            String packageName = context.getPackageName();
            String displayName = PackageRegistry.toDisplayName(packageName);
            String dirPath = Environment.getExternalStorageDirectory().getPath();
            // The folder is the external storage root, then the package's display name, then diy,
            // and it is walked recursively.
            File diyDir = new File(dirPath + "/" + displayName + "/diy");
            collectDiyStickers(diyDir, stickers);
        } else {
            try {
                String fname = category.getName();
                // Names DIY and HISTORY stop here with stickers left as an empty list, so
                // getCount() is 0 and name lookup returns null.
                if(fname.equals("DIY") || fname.equals("HISTORY")) return;

                int sizeCount = category.getStickerNumber();
                String imageFileType = category.getImageType();
                for (int i = 1; i <= sizeCount; i++) {
                    String fileName = null;
                    // These three categories are bundled: for a category named abc with type
                    // ".png", i = 3 gives item name "abc_3.png" and asset path "abc/3.png".
                    if (category.equals(StickerCategory.EMOJI) || category.equals(StickerCategory.EMOJI2) || category.equals(StickerCategory.FOTO)) {
                        fileName = i + imageFileType;
                        StickerItem item = createSticker(context,
                                category.getName() + "_" + fileName,
                                category.getName() + "/" + fileName,
                                category.getName() + "/" + fileName,
                                IconSource.ASSERT);

                        stickers.add(item);
                    } else {
                        if(category.equals(StickerCategory.YUMMY) || category.equals(StickerCategory.CARTOON)) {
                            fileName = i + imageFileType;

                        } else if(i < 10  ){
                            fileName = "0" + i + imageFileType;
                        } else {
                            fileName = i + imageFileType;
                        }

                        String realFileName = DownloadManager.getFilePath(category.getName() + "/" + fileName);
                        StickerItem item = createOnlineSticker(context,
                                category.getName() + "_" + fileName,
                                realFileName,
                                realFileName,
                                IconSource.ASSERT);

                        stickers.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private StickerItem createSticker(Context context, String name, String iconFileName,
                                      String imageFileName, IconSource imageType) {
        StickerItem item = new StickerItem();
        item.setContext(context);
        item.setName(name);
        item.setIconType(imageType);
        item.setIconFileName(iconFileName);
        item.setImageFileName(imageFileName);
        item.setImageType(imageType);

        return item;
    }


    private StickerItem createOnlineSticker(Context context, String name, String iconFileName,
                                            String imageFileName, IconSource imageType) {
        StickerItem item = new StickerItem();
        item.setContext(context);
        item.setName(name);
        item.setIconType(imageType);
        item.setIconFileName(iconFileName);
        item.setImageFileName(imageFileName);
        item.setImageType(imageType);
        item.setOnline(true);

        return item;
    }

    @Override
    public int getCount() {
        if (stickers == null) return 0;
        else return stickers.size();
    }

    @Override
    public BackgroundItem getItem(int index) {
        return stickers.get(index);
    }

    @Override
    public BackgroundItem getItem(String name) {
        // Linear search for an exact name; it only works when the constructor built a list.
        for (int i=0; i < stickers.size(); ++i) {
            StickerItem sticker = stickers.get(i);
            if (sticker.getName().compareTo(name) == 0) return sticker;
        }
        return null;
    }

    private void collectDiyStickers(File diyDir, List<StickerItem> stickers) {
        // Directories are walked depth-first; one that cannot be listed contributes nothing.
        if(diyDir.isDirectory()) {
            File[] tempFiles = diyDir.listFiles();
            if(tempFiles == null) return;
            for(File disFile : tempFiles) {
                collectDiyStickers(disFile, stickers);
            }
            return;
        }
        // Empty files are deleted and skipped, so only files with content become items.
        if(diyDir == null || diyDir.length() == 0) {
            diyDir.delete();
            return;
        }

        String path = diyDir.getAbsolutePath();
        // The name is "diy_" plus the file name, e.g. ".../diy/a/b.png" gives "diy_b.png"; the
        // CACHE source makes getIconBitmap decode the file directly with sample size 3.
        String name = "diy_" + path.substring(path.lastIndexOf("/") + 1);

        StickerItem item = new StickerItem();
        item.setContext(context);
        item.setName(name);
        item.setIconFileName(path);
        item.setImageFileName(path);
        item.setIconType(IconSource.CACHE);
        item.setImageType(IconSource.CACHE);


        stickers.add(item);

    }

    @Override
    public boolean hasItem(String itemName) {
        return false;
    }

}
