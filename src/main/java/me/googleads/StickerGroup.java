package me.googleads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.Serializable;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

/**
 * A sticker pack. Offline packs live in assets under stickers/&lt;fileName&gt;/1..count.png; online
 * packs come from the remote store list and are downloaded to the cache folder.
 * is_paid "0" means free; a paid pack is bought under goods_id.
 */
public class StickerGroup implements Serializable, DataSource<StickerItem> {
    private static final long serialVersionUID = 1L;

    private String name;
    private int count;
    private String banner;
    private String image;
    private String thumbs;
    private String icon;
    private String cache;
    private String fileName;
    private String itemName;
    private String url;
    private boolean online;
    private String is_paid = "0";
    private String price;
    private String goods_id;

    private transient GroupStickerProvider manager;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Folder (ending in a separator) that an online pack is downloaded and unpacked into.
     */
    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Address of the pack archive of an online pack.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * The tab icon: an offline pack's decoded from its asset path; a downloaded pack's is its first
     * sticker in the cache folder (as an offline pack's icon is its first sticker); null when
     * neither is there.
     */
    public Bitmap getIconBitmap() {
        Context context = BeseApplication.appContext;
        if (online) {
            return cache == null ? null : BitmapFactory.decodeFile(cache + "data" + File.separator + "1.data");
        }
        if (icon == null || context == null) {
            return null;
        }
        return BitmapUtils.decodeAsset(context.getResources(), icon);
    }

    /**
     * The provider of this pack's stickers, made on first use.
     */
    public GroupStickerProvider getManager() {
        if (manager == null) {
            manager = new GroupStickerProvider(BeseApplication.appContext, this);
        }
        return manager;
    }
}
