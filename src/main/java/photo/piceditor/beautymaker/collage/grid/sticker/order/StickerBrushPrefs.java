/*
 * Keeps a process-wide, lazily built catalogue of four sticker kinds (a list of drawable IDs
 * alongside a parallel list of category items) and a comma-separated order of their positions,
 * stored in private preferences. getOrder loads the stored order once into a static cache. It pads
 * an order shorter than the catalogue and saves the result, and it replaces a longer order with
 * the default. saveOrder commits synchronously and refreshes the cache only when the write
 * succeeds.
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
import me.googleads.StickerKind;

import photo.piceditor.beautymaker.collage.grid.R;

public class StickerBrushPrefs {

    /**
     * The same name serves as both the preferences file and the key of the stored order string.
     */
    public static String prefsName = "stckerbrush";
    private static String defaultOrder = "0,1,2,3";
    /**
     * A cache shared by every caller. getOrder fills it from storage only while it is null, and
     * saveOrder replaces it only after a successful write.
     */
    private static String orderString;
    private static List<AssetSticker> stickers;
    private static List<Integer> indices;



    public static void initLists(Context context) {
        stickers = new ArrayList<>();
        indices = new ArrayList<>();


        addSticker(context, StickerKind.MUSCLE1,   R.drawable.hcbsdb_chusidb_cbshdb);
        addSticker(context, StickerKind.ANIMAL,  R.drawable.bcdshb_csdh_cbhsd);
        addSticker(context, StickerKind.ACCESS, R.drawable.cdsub_bcshjb_cnsdb);
        addSticker(context, StickerKind.TATOO, R.drawable.bcdshb_cdsb);

    }

    /**
     * The index argument is a drawable resource ID. It and the new item go to the same position in
     * their lists, and the call order in initLists fixes each entry's position.
     */
    private static void addSticker(Context context, StickerKind stickerKind, int index) {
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
                // Example with a stored "2,0,1" and four entries: a is ",0,", the loop adds only
                // 3, and b is ",3,0,". The result is "2,3,0,1", so missing positions land just
                // before the second entry, highest first.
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
                // The recursive call only re-checks the default against the list. Its return value
                // is unused because orderString already holds the result returned below.
                orderString = defaultOrder;
                getOrder(context);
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
        // commit writes synchronously and reports success, so the cache changes only when the
        // value reached storage. On failure the user sees a toast and the rejected order is
        // logged.
        if (result = editor.commit()) {
            orderString = newOrder;
        } else {
            Toast.makeText(context, R.string.errortoast, Toast.LENGTH_SHORT).show();
            DebugLog.e(newOrder);
        }
        return result;
    }

    private static CategoryItem createSticker(Context context, String name, String iconFile, StickerKind stickerKind) {
        CategoryItem sticker = new CategoryItem();
        sticker.setContext(context);
        sticker.setImageType(BackgroundItem.IconSource.ASSERT);
        sticker.setIconType(BackgroundItem.IconSource.ASSERT);
        sticker.setImageFileName(iconFile);
        sticker.setIconFileName(iconFile);
        sticker.setName(name);
        sticker.setStickerSet(stickerKind);
        return sticker;
    }


}
