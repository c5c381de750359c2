/*
 * Builds the fixed list of background color choices: one "none" entry followed by 59 colors with a
 * full alpha byte, 60 items in all, each made by createItem. The constructor fills the list once,
 * in display order. getItems hands back that same list object, so any change made through it is
 * seen by every holder of the list.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background.color;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem;
import me.googleads.ColorItem;

public class BackgroundItemList {

    private Context context;
    /**
     * Index 0 is the "none" entry, and entries keep their insertion order.
     */
    private List<BackgroundItem> items = new ArrayList<>();

    public BackgroundItemList(Context context) {
        this.context = context;

        // This color has a zero alpha byte, so painting it would be fully transparent; the entry
        // is marked by its name, and it is the only entry with a non-empty name.
        items.add(createItem("none",  0x00FFFFFF));
        // Every remaining entry uses an empty name, so the "none" check in createItem skips them
        // and they get no icon file.
        items.add(createItem("", 0xFF000000));
        items.add(createItem("", 0xFFFFE1EB));
        items.add(createItem("", 0xFFFFBAB1));
        items.add(createItem("", 0xFFFFC9AC));
        items.add(createItem("", 0xFFE2B0A5));
        items.add(createItem("", 0xFFE4C6B1));
        items.add(createItem("", 0xFFF3E7D8));
        items.add(createItem("", 0xFFFEF2BF));
        items.add(createItem("", 0xFFCFEEB4));
        items.add(createItem("", 0xFFB7EFCF));
        items.add(createItem("", 0xFFC7EDEB));
        items.add(createItem("", 0xFFE0E2ED));
        items.add(createItem("", 0xFF112ABC));
        items.add(createItem("", 0xFF00B9C2));
        items.add(createItem("", 0xFF55C33B));
        items.add(createItem("", 0xFFC3BE3C));
        items.add(createItem("", 0xFFC8591B));
        items.add(createItem("", 0xFFC9000E));
        items.add(createItem("", 0xFFA20ABD));
        items.add(createItem("", 0xFF362345));
        items.add(createItem("", 0xFF492340));
        items.add(createItem("", 0xFF60181F));
        items.add(createItem("", 0xFF40262A));
        items.add(createItem("", 0xFF50211F));
        items.add(createItem("", 0xFF672A28));
        items.add(createItem("", 0xFF865445));
        items.add(createItem("", 0xFF826445));
        items.add(createItem("", 0xFF826E61));
        items.add(createItem("", 0xFF6B5032));
        items.add(createItem("", 0xFF474228));
        items.add(createItem("", 0xFF405034));
        items.add(createItem("", 0xFF003631));
        items.add(createItem("", 0xFFD9D9D9));
        items.add(createItem("", 0xFFA8A8A8));
        items.add(createItem("", 0xFF545454));
        items.add(createItem("", 0xFF262626));
        items.add(createItem("", 0xFFB3427C));
        items.add(createItem("", 0xFFA7609F));
        items.add(createItem("", 0xFF624CBD));
        items.add(createItem("", 0xFF3448BB));
        items.add(createItem("", 0xFF1F7EAA));
        items.add(createItem("", 0xFF057A7F));
        items.add(createItem("", 0xFF00A294));
        items.add(createItem("", 0xFF22BA92));
        items.add(createItem("", 0xFF54A573));
        items.add(createItem("", 0xFF61BF82));
        items.add(createItem("", 0xFF82CC9B));
        items.add(createItem("", 0xFFB1CA75));
        items.add(createItem("", 0xFFC8D94D));
        items.add(createItem("", 0xFFDCEA6D));
        items.add(createItem("", 0xFFEEFE53));
        items.add(createItem("", 0xFFFEF95F));
        items.add(createItem("", 0xFFFEE86A));
        items.add(createItem("", 0xFFFCCC6E));
        items.add(createItem("", 0xFFFF9B34));
        items.add(createItem("", 0xFFFF9877));
        items.add(createItem("", 0xFFEA6331));
        items.add(createItem("", 0xFFE3484D));
        items.add(createItem("", 0xFFF52F37));
    }

    /**
     * The color value doubles as the icon id, so the two fields are equal for every item built
     * here.
     */
    private BackgroundItem createItem(String name , int color) {
        ColorItem item = new ColorItem();
        item.setName(name);
        item.setIconID(color);
        item.setColor(color);
        // the "none" entry is shown with an icon from the assets instead of a color
        if (name.equals("none")) {
            // BgColorAdapter.bind loads this path through UriGrants.loadBitmap when it shows the
            // "none" row.
            item.setIconFileName("square/square_adjust_color_none.png");
            item.setIconType(BackgroundItem.IconSource.ASSERT);
        }
        return item;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<BackgroundItem> getItems() {
        return items;
    }

}
