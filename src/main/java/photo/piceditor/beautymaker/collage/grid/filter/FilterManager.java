package photo.piceditor.beautymaker.collage.grid.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.googleads.BackgroundItem;
import me.googleads.FilterIconItem;
import me.googleads.ItemSource;

import photo.piceditor.beautymaker.collage.grid.effect.FilterType;

/**
 * The filters of the filter bar, one FilterIconItem per FilterType, each showing the bar's
 * sample image run through its filter. Item 0 is the unfiltered original.
 */
public class FilterManager implements ItemSource {
    private static final FilterType[] TYPES = {
            FilterType.NOFILTER, FilterType.GRAYSCALE, FilterType.SEPIA, FilterType.CONTRAST,
            FilterType.BRIGHTNESS, FilterType.SATURATION, FilterType.EXPOSURE, FilterType.GAMMA,
            FilterType.HUE, FilterType.VIGNETTE, FilterType.SHARPEN, FilterType.HIGHLIGHT_SHADOW,
            FilterType.WHITE_BALANCE, FilterType.MONOCHROME, FilterType.POSTERIZE, FilterType.EMBOSS,
            FilterType.INVERT, FilterType.PIXELATION, FilterType.SOBEL_EDGE_DETECTION, FilterType.GSBLUR
    };

    private static FilterManager instance;
    private final Context context;
    private final List<FilterIconItem> items = new ArrayList<>();

    private FilterManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initItems();
    }

    public static FilterManager getInstance(Context context) {
        if (instance == null) {
            instance = new FilterManager(context);
        }
        return instance;
    }

    /**
     * Builds the list once; later calls keep the items (and their cached thumbnails).
     */
    public void initItems() {
        if (!items.isEmpty()) {
            return;
        }
        for (FilterType type : TYPES) {
            FilterIconItem item = new FilterIconItem();
            item.setContext(context);
            item.setName(type.name());
            item.setFilterType(type);
            item.setIconType(BackgroundItem.IconSource.FILTERED);
            item.setIsShowText(true);
            String text = type == FilterType.NOFILTER ? "Original" : type.name().replace('_', ' ');
            item.setShowText(text.charAt(0) + text.substring(1).toLowerCase(Locale.US));
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BackgroundItem getItem(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    /**
     * Position of the filter of that type, 0 (the original) when it is not in the list.
     */
    public int indexOf(FilterType type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getFilterType() == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Frees the thumbnails; the next getInstance builds a fresh list.
     */
    public void release() {
        for (FilterIconItem item : items) {
            item.recycleBitmaps();
        }
        items.clear();
        instance = null;
    }
}
