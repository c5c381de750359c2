/*
 * Holds one frame's metadata and decodes its bitmap, either from a downloaded file resolved
 * through DownloadManager.getFilePath when local is true, or from the app's assets otherwise.
 * Decoding uses 16-bit RGB_565 pixels, halves each dimension on screens narrower than 720 pixels,
 * and retries at half size after an OutOfMemoryError.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import photo.piceditor.beautymaker.collage.grid.download.DownloadManager;

public class FrameSource {
    /**
     * Integer state codes offered to callers; none of them is read or set inside this class.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_DOWNLOADED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_LOCKED = 5;
    private String path;
    private int frameId;
    private int level;
    private int order;
    private int viewCount;
    private int coinCost;
    private boolean local;
    private boolean adLocked = false;
    private boolean selected = false;

    public FrameSource() {
        viewCount = 0;
        coinCost = 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getCoinCost() {
        return coinCost;
    }

    public void setCoinCost(int coinCost) {
        this.coinCost = coinCost;
    }

    public boolean isAdLocked() {
        return adLocked;
    }

    public void setAdLocked(boolean adLocked) {
        this.adLocked = adLocked;
    }

    /**
     * Returns null when an asset cannot be opened (the IOException is caught) and passes on
     * whatever BitmapFactory returns, which is null for data it cannot decode.
     */
    public Bitmap loadBitmap(Resources res, int screenWidth) {
        try {
            BitmapFactory.Options opts=new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, so a decoded frame takes half the
            // memory of ARGB_8888.
            opts.inPreferredConfig= Bitmap.Config.RGB_565;
            opts.inPurgeable=true;
            opts.inInputShareable=true;
            Bitmap loaded = null;
            // A sample size of 2 halves each side. For example, a 1080x1920 frame decodes to
            // 540x960 when screenWidth is 480.
            if(screenWidth<720){
                opts.inSampleSize=2;
            }
            try {
                if (local) {
                    loaded = BitmapFactory.decodeFile(DownloadManager.getFilePath(path),opts);
                } else {
                    // The stream is closed in finally, so it is released even if decoding throws.
                    InputStream is = res.getAssets().open(path);
                    try {
                        loaded = BitmapFactory.decodeStream(is, null, opts);
                    } finally {
                        is.close();
                    }
                }
            }catch (OutOfMemoryError e){
                e.printStackTrace();
                System.gc();
                System.runFinalization();
                opts.inSampleSize = 2;
                if (local) {
                    loaded = BitmapFactory.decodeFile(DownloadManager.getFilePath(path),opts);
                } else {
                    InputStream is = res.getAssets().open(path);
                    try {
                        loaded = BitmapFactory.decodeStream(is, null, opts);
                    } finally {
                        is.close();
                    }
                }
            }
            return loaded;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
