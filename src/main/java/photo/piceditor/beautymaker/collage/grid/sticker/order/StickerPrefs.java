/*
 * Keeps a process-wide, lazily built catalogue of five sticker categories (drawable IDs plus
 * parallel category items) and the user's comma-separated order of their positions. The order is
 * stored in a private preferences file whose name doubles as its key. getOrder reads storage once
 * into a static cache, pads a short order or rebuilds an over-long one, and writes any repair
 * back. saveOrder commits synchronously and refreshes the cache only on success.
 */
package photo.piceditor.beautymaker.collage.grid.sticker.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.googleads.AssetSticker;
import me.googleads.BackgroundItem;
import me.googleads.CategoryItem;
import me.googleads.DebugLog;
import me.googleads.StickerCategory;

import photo.piceditor.beautymaker.collage.grid.R;

public class StickerPrefs {

    /**
     * Besides the order stored under this same key, the file also holds the ordering screen's
     * first-launch flag.
     */
    public static String prefsName = "stcker";
    /**
     * 35 positions with a trailing comma, more than the five entries initLists adds. On a first
     * run with nothing stored, split yields 35 ids, so getOrder rebuilds the order as "0,1,2,3,4,"
     * and saves it.
     */
    private static String defaultOrder = "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,";
    private static String orderString;
    private static List<AssetSticker> stickers;
    private static List<Integer> indices;



    public static void initLists(Context context) {
        stickers = new ArrayList<>();
        indices = new ArrayList<>();

        // indices receives the tab icon of each category and stickers the matching category, so
        // both lists share positions.
        addSticker(context, StickerCategory.EMOJI, R.drawable.sticker_tab_emoji);
        addSticker(context, StickerCategory.EMOJI2, R.drawable.sticker_tab_emoji2);
        addSticker(context, StickerCategory.FOTO, R.drawable.sticker_tab_foto);
        addSticker(context, StickerCategory.YUMMY, R.drawable.sticker_tab_yummy);
        addSticker(context, StickerCategory.CARTOON, R.drawable.sticker_tab_cartoon);
    }

    private static void addSticker(Context context, StickerCategory stickerKind, int index) {
        indices.add(index);
        stickers.add(createSticker(context, "", "", stickerKind));
    }

    public static List<AssetSticker> getStickers(Context context) {
        if (stickers == null) {
            initLists(context);
        }
        return stickers;
    }

    public static List<Integer> getIndices(Context context) {
        if (indices == null) {
            initLists(context);
        }
        return indices;
    }

    public static String getOrder(Context context) {
        if (orderString == null) {
            orderString = context.getApplicationContext().getSharedPreferences(prefsName, 0).getString(prefsName, defaultOrder);
        }
        if(indices == null){
            getIndices(context);
        }
        if (!TextUtils.isEmpty(orderString) && indices != null) {

            String[] orders = orderString.split(",");

            // inserts the indices of stickers missing from the order after its second entry
            if (orders.length < indices.size()) {
                // Example with a stored "2,0,1," and five entries: a is ",0,", the loop appends 4
                // then 3, and b is ",4,3,0,". The order becomes "2,4,3,0,1,".
                String a = "," + orders[1] + ",";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(",");
                for (int i = indices.size() - 1; i >= orders.length; i--) {
                    stringBuilder.append(i).append(",");
                }
                String newInsertString = stringBuilder.toString();
                String b = newInsertString+orders[1]+",";
                orderString = orderString.replace(a,b);
                saveOrder(context, orderString);
                return orderString;
            }else if(orders.length > indices.size()){
                // An order longer than the list is replaced by the list's own order, 0 to n-1.
                StringBuilder listOrder = new StringBuilder();
                for (int i = 0; i < indices.size(); i++) {
                    listOrder.append(i).append(",");
                }
                orderString = listOrder.toString();
                // Saving the rebuilt order means later calls find matching lengths and take
                // neither branch.
                saveOrder(context, orderString);
            }
        }
        if (TextUtils.isEmpty(orderString)) {
            orderString = defaultOrder;
            saveOrder(context, orderString);
        }
        return orderString;
    }

    public static boolean saveOrder(Context context, String newOrder) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(prefsName, newOrder);
        boolean result;
        // commit writes synchronously, so the cache changes only once the value is stored. A
        // failed write shows the error text as a toast and logs the rejected order.
        if (result = editor.commit()) {
            orderString = newOrder;
        } else {
            Toast.makeText(context, context.getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            DebugLog.e(newOrder);
        }
        return result;
    }

    /**
     * Builds an asset-sourced item whose image and icon share one file name. Callers pass empty
     * names and files, so only the category tells entries apart.
     */
    private static CategoryItem createSticker(Context context, String name, String iconFile, StickerCategory stickerKind) {
        CategoryItem sticker = new CategoryItem();
        sticker.setContext(context);
        sticker.setImageType(BackgroundItem.IconSource.ASSERT);
        sticker.setIconType(BackgroundItem.IconSource.ASSERT);
        sticker.setImageFileName(iconFile);
        sticker.setIconFileName(iconFile);
        sticker.setName(name);
        sticker.setCategory(stickerKind);
        return sticker;
    }


}
