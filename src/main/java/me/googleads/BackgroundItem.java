package me.googleads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Base resource item: a name, a context and an icon that comes from assets, app resources or a
 * cached file, as iconType says.
 */
public class BackgroundItem {

    /**
     * Where a file name or id points: ASSERT = assets path, RES = resource id, CACHE = absolute
     * file path, ONLINE = a downloaded file path, FILTERED = made at run time.
     */
    public enum IconSource {
        ASSERT, RES, CACHE, ONLINE, FILTERED
    }

    protected Context context;
    protected String name;
    protected String iconFileName;
    protected int iconID;
    protected IconSource iconType;
    protected boolean asyncIcon;
    protected int iconDraw;
    protected int selecticonDraw;
    protected boolean isShowText;
    protected String showText;
    private boolean online;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context != null ? context.getResources() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public IconSource getIconType() {
        return iconType;
    }

    public void setIconType(IconSource iconType) {
        this.iconType = iconType;
    }

    public boolean isAsyncIcon() {
        return asyncIcon;
    }

    public int getIconDraw() {
        return iconDraw;
    }

    public void setIconDraw(int iconDraw) {
        this.iconDraw = iconDraw;
    }

    public int getSelecticonDraw() {
        return selecticonDraw;
    }

    public void setSelecticonDraw(int selecticonDraw) {
        this.selecticonDraw = selecticonDraw;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Decodes the icon as iconType says; null when there is no source or it cannot be read.
     */
    public Bitmap getIconBitmap() {
        return decodeSource(iconType, iconID, iconFileName);
    }

    /**
     * Decodes a bitmap as the source type says: the resource id, the asset path or the file path.
     */
    protected Bitmap decodeSource(IconSource type, int id, String fileName) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case RES:
                return getResources() == null ? null : BitmapFactory.decodeResource(getResources(), id);
            case ASSERT:
                return BitmapUtils.decodeBitmap(getResources(), fileName, null);
            case CACHE:
            case ONLINE:
                return fileName == null ? null : BitmapFactory.decodeFile(fileName);
            default:
                return null;
        }
    }

    /**
     * Hands the icon to the callback; subclasses that make their icon later call it again.
     */
    public void getAsyncIconBitmap(BitmapCallback callback) {
        if (callback != null) {
            callback.onBitmapReady(getIconBitmap());
        }
    }
}
