/*
 * Looks up the download address of a sticker pack's .webp image from a local file path. getUrl
 * rebuilds the 31-entry map through loadUrls and trims the path to the text between its last slash
 * and its last dot. It logs that name through DebugLog and returns the matching address, or null
 * when nothing matches. Keys are lowercase and compared exactly, so the file name in the path must
 * match a key in both case and spelling.
 */
package photo.piceditor.beautymaker.collage.grid.download;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.googleads.DebugLog;

public class StickerUrlMap {
    /**
     * Package-private and filled only by loadUrls; each fill overwrites the same keys.
     */
    Map<String, String> urls = new HashMap<>();

    /**
     * Example: for "packs/love2.webp" the last slash is at 5 and the last dot at 11, so
     * substring(6, 11) gives "love2" and its address is returned. A path with no slash keeps
     * everything before the dot, because lastIndexOf gives -1 and -1 + 1 is 0.
     */
    public String getUrl(String path) {
        this.loadUrls();
        // substring throws when the end comes before the start. That happens with "love", which
        // has no dot (end -1), and with "a.b/love". The exception is caught and printed, and the
        // lookup then uses the path unchanged, so "love" still finds its entry while "a.b/love"
        // finds none.
        try {
            // reduce the path to the bare file name without extension
            if (!TextUtils.isEmpty(path)) {
                // Only the last dot counts, so "love2.png.webp" trims to "love2.png" and matches
                // no key.
                path = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.e("banner - " + path);
        // The lookup uses the trimmed name as it stands, so "Love.webp" finds nothing while
        // "love.webp" finds the love entry.
        return urls.get(path);
    }

    /**
     * Puts all 31 keys again. Because put replaces existing keys, repeated calls keep the same
     * contents, and getUrl does not need this to be called beforehand.
     */
    public void loadUrls() {
        // Each address ends in its key plus .webp inside the shopping/bg_sticker_2 folder. A new
        // key must equal the bare file name that getUrl extracts from local paths.
        this.urls.put("cartoon", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fcartoon.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("doodles", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fdoodles.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("easter", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Feaster.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("easteregg", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Feasteregg.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("fantasyneon", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Ffantasyneon.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("flowers", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fflowers.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("funnyface", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Ffunnyface.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("giddy", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fgiddy.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("girl", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fgirl.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("girlboss", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fgirlboss.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("golden", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fgolden.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("halloween", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fhalloween.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("headwear", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fheadwear.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("holiday", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fholiday.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("life", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Flife.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("love", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Flove.webp?alt=media&token=DOWNLOAD_TOKEN");
        // love, love2 and love3 are separate keys. The trim keeps trailing digits, so "love3.webp"
        // maps to love3 and not to love.
        this.urls.put("love2", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Flove2.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("love3", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Flove3.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("newyear", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fnewyear.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("prettynumber", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fprettynumber.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("queen", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fqueen.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("roundsticker", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Froundsticker.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("snap", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fsnap.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("sticky", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fsticky.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("strange", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fstrange.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("thanksgiving", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fthanksgiving.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("thug", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fthug.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("warmautumn", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fwarmautumn.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("xmasfont", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fxmasfont.webp?alt=media&token=DOWNLOAD_TOKEN");
        this.urls.put("xmaspic", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fxmaspic.webp?alt=media&token=DOWNLOAD_TOKEN");
        // yummy is the last of the 31 entries; any other name makes getUrl return null.
        this.urls.put("yummy", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/shopping%2Fbg_sticker_2%2Fyummy.webp?alt=media&token=DOWNLOAD_TOKEN");
    }
}
