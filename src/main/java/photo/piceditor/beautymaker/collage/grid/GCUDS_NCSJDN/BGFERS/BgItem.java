package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN.BGFERS;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame of the frame chooser (its number, thumbnail, frame colour and lock state), and the
 * catalog of both chooser pages: getLocalItems() for the first page, getAssetItems() for the
 * second. The second page's frames are ad-locked until unlocked (prefs PREFS_NAME, key getKey()).
 */
public class BgItem {
    public static final String PREFS_NAME = "bg_item_prefs";
    private static final String ICON_BASE = "file:///android_asset/framer/logo/";

    private static final String[] LOCAL_COLORS = {
            "#FFFFFF", "#000000", "#FB187C", "#FF5423", "#FFA640", "#FFFD42",
            "#4EB90E", "#00B6C0", "#0067F9", "#CE00F6", "#D0D0D0", "#8C8C8C"
    };
    private static final String[] ASSET_COLORS = {
            "#FF92D5", "#76B4FB", "#8FEB57", "#FFF391", "#FF768C", "#B8FBFF",
            "#4967B2", "#EFEC20"
    };

    private static BgItem instance;
    private List<BgItem> localItems;
    private List<BgItem> assetItems;

    private String id;
    private String name;
    private String defaultName;
    private String iconName;
    private String color;
    private int size;
    private boolean downloaded;
    private boolean adLocked;
    private boolean locked;
    private boolean free = true;
    private boolean selected;

    public BgItem() {
    }

    public BgItem(String id, String color, boolean adLocked) {
        this.id = id;
        this.name = "Frame " + id;
        this.defaultName = name;
        this.iconName = ICON_BASE + id + ".png";
        this.color = color;
        this.size = 1;
        this.adLocked = adLocked;
        this.free = !adLocked;
    }

    public static synchronized BgItem getInstance() {
        if (instance == null) {
            instance = new BgItem();
            instance.localItems = new ArrayList<>();
            for (int i = 0; i < LOCAL_COLORS.length; i++) {
                instance.localItems.add(new BgItem(String.valueOf(i + 1), LOCAL_COLORS[i], false));
            }
            instance.assetItems = new ArrayList<>();
            for (int i = 0; i < ASSET_COLORS.length; i++) {
                instance.assetItems.add(new BgItem(String.valueOf(LOCAL_COLORS.length + i + 1), ASSET_COLORS[i], true));
            }
        }
        return instance;
    }

    public List<BgItem> getLocalItems() {
        return localItems;
    }

    public List<BgItem> getAssetItems() {
        return assetItems;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * The frame colour as "#RRGGBB".
     */
    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    /**
     * Key of the unlock flag in PREFS_NAME (false = unlocked / seen).
     */
    public String getKey() {
        return "frame_" + id;
    }

    public String getPrefKey() {
        return getKey();
    }

    public String getPurchaseKey() {
        return "frame_pack_" + id;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isAdLocked() {
        return adLocked;
    }

    public void setAdLocked(boolean adLocked) {
        this.adLocked = adLocked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
