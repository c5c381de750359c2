/*
 * Maps a frame name, given as a decimal string, to the download address of that frame's zip
 * archive. getUrl refills the map through loadUrls on every call and then does a plain HashMap
 * lookup, so no setup call is needed first. The map holds 48 fixed entries in two storage folders:
 * keys from 1 to 49, with gaps, point into newFramer, and keys 50 to 63 point into newFramer_2. A
 * name without an entry yields null rather than an error.
 */
package photo.piceditor.beautymaker.collage.grid.download;

import java.util.HashMap;
import java.util.Map;

public class FramerUrlMap {
    /**
     * Package-private and empty until getUrl or loadUrls runs; each fill puts the same keys again,
     * so repeated fills replace values instead of adding entries.
     */
    Map<String, String> urls = new HashMap<>();


    /**
     * Returns the address only for an exact key match. For example "7" finds the archive 7.zip,
     * while "07", "7 " and "24" find nothing, because keys are compared as whole strings and 24 is
     * one of the skipped numbers. A null name also returns null, since no null key is ever stored.
     */
    public String getUrl(String nameframer) {
        // Reloading before each lookup costs 48 puts per call, but it means the lookup is filled
        // even when nothing called loadUrls beforehand.
        loadUrls();
        return urls.get(nameframer);
    }


    /**
     * HashMap.put overwrites an existing key, so calling this any number of times leaves the same
     * mapping, and it can be called on its own to prefill the map. On each line the two literals
     * joined by + make one address, with nothing inserted between them.
     */
    public void loadUrls() {
        // Keys 1 to 8 run without gaps. After them the numbering skips 9 to 12, 15 to 19, 24, 32,
        // 34, 39, 40 and 42, so getUrl returns null for those names.
        urls.put("1", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F1.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("2", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F2.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("3", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F3.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("4", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F4.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("5", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F5.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("6", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F6.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("7", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F7.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("8", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F8.zip?alt=media&token=DOWNLOAD_TOKEN");
        // The file name in each address repeats its key plus .zip: key 13 gives 13.zip under
        // newFramer. A new entry has to follow the same pattern so that the key and the archive
        // stay paired.
        urls.put("13", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F13.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("14", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F14.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("20", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F20.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("21", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F21.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("22", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F22.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("23", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F23.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("25", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F25.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("26", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F26.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("27", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F27.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("28", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F28.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("29", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F29.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("30", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F30.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("31", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F31.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("33", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F33.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("35", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F35.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("36", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F36.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("37", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F37.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("38", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F38.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("41", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F41.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("43", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F43.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("44", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F44.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("45", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F45.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("46", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F46.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("47", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F47.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("48", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F48.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("49", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" + ".com/o/newFramer%2F49.zip?alt=media&token=DOWNLOAD_TOKEN");
        // From key 50 the archives sit in the newFramer_2 folder. The point where the two literals
        // are split also moves, which changes nothing in the joined address.
        urls.put("50", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F50.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("51", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F51.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("52", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F52.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("53", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F53.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("54", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F54.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("55", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F55.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("56", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F56.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("57", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F57.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("58", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F58.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("59", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F59.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("60", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F60.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("61", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F61.zip?alt=media&token=DOWNLOAD_TOKEN");
        urls.put("62", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F62.zip?alt=media&token=DOWNLOAD_TOKEN");
        // Key 63 is the highest, so a name above it, such as "64", has no entry and getUrl returns
        // null.
        urls.put("63", "https://firebasestorage.googleapis" + ".com/v0/b/YOUR_PROJECT_ID.appspot.com/o/newFramer_2%2F63.zip?alt=media&token=DOWNLOAD_TOKEN");
    }
}
