/*
 * Expands one StickerKind into sticker items numbered from 1 to the kind's sticker count. MUSCLE1
 * stickers come from bundled assets, while every other kind points at downloaded files resolved
 * through DownloadManager and is flagged online, so later decodes read them as files. The list is
 * built once in the constructor and then read by position or searched by name.
 */
package me.googleads;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem.IconSource;
import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;

public class StickerSetList implements ItemSource {
    private Context context;
    private List<StickerItem> stickers;

    public StickerSetList(Context context, StickerKind category) {
        this.context = context;
        // A null kind leaves stickers null. getCount() then returns 0, but getItem must not
        // be called.
        if (category == null) return;

        stickers = new ArrayList<StickerItem>();
        try {
            int sizeCount = category.getStickerNumber();
            String imageFileType = category.getImageType();
            for (int i = 1; i <= sizeCount; i++) {
                String fileName = null;
                // Asset paths are relative, e.g. for a kind named abc with type ".webp", i = 2
                // gives name "abc_2.webp" and asset path "abc/2.webp".
                if (category.equals(StickerKind.MUSCLE1)) {
                    fileName = i + imageFileType;
                    StickerItem item = createSticker(context,
                            category.getName() + "_" + fileName,
                            category.getName() + "/" + fileName,
                            category.getName() + "/" + fileName,
                            IconSource.ASSERT);

                    stickers.add(item);
                } else {
                    // Unlike StickerCategoryList, numbers are never zero-padded, which matches
                    // what initStickerSets checks on disk.
                    fileName = i + imageFileType;
                    String realFileName = DownloadManager.getFilePath(category.getName() + "/" + fileName);
                    DebugLog.e("sticker - "+ realFileName);
                    StickerItem item = createOnlineSticker(context,
                            category.getName() + "_" + fileName,
                            realFileName,
                            realFileName,
                            IconSource.ASSERT);

                    stickers.add(item);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop but keeps the items already added.
            e.printStackTrace();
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


    /**
     * Same as createSticker but sets the online flag, which makes StickerItem's load methods treat
     * the paths as files rather than assets.
     */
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
        // Linear search for an exact name such as "abc_2.webp"; returns null when nothing matches.
        for (int i=0; i < stickers.size(); ++i) {
            StickerItem sticker = stickers.get(i);
            if (sticker.getName().compareTo(name) == 0) return sticker;
        }
        return null;
    }

    private void collectDiyStickers(File diyDir, List<StickerItem> stickers) {
        if(diyDir.isDirectory()) {
            File[] tempFiles = diyDir.listFiles();
            if(tempFiles == null) return;
            for(File disFile : tempFiles) {
                collectDiyStickers(disFile, stickers);
            }
        }
        if(diyDir == null || diyDir.length() == 0) {
            diyDir.delete();
        }

        String path = diyDir.getAbsolutePath();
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
    public boolean hasItem(String name) {
        return false;
    }

}
