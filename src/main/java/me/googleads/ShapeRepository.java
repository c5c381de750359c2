/*
 * Holds a singleton list of eleven cut-out shapes, S0 to S10, each built by createShape with a
 * normal icon, a selected icon and an asset image path. Through the ItemSource methods, callers
 * look up shapes by list position or by exact name. Every shape keeps the context from the first
 * getInstance call.
 */
package me.googleads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.R;

public class ShapeRepository implements ItemSource {
    private static ShapeRepository instance;
    private List<BackgroundItem> shapes = new ArrayList<>();

    /**
     * Insertion order fixes the positions: index i gets the id "S" followed by i, so getItem(3)
     * and getItem("S3") return the same shape.
     */
    private ShapeRepository(Context context) {
        shapes.add(createShape(context, "S0", R.drawable.pic_collage_cut0, R.drawable.pic_collage_cut_selected0,
                "shape/res/00.png"));
        shapes.add(createShape(context, "S1", R.drawable.pic_collage_cut1, R.drawable.pic_collage_cut_selected1,
                "shape/res/01.png"));
        shapes.add(createShape(context, "S2", R.drawable.pic_collage_cut2, R.drawable.pic_collage_cut_selected2,
                "shape/res/02.png"));
        shapes.add(createShape(context, "S3", R.drawable.pic_collage_cut3, R.drawable.pic_collage_cut_selected3,
                "shape/res/03.png"));
        shapes.add(createShape(context, "S4", R.drawable.pic_collage_cut4, R.drawable.pic_collage_cut_selected4,
                "shape/res/04.png"));
        shapes.add(createShape(context, "S5", R.drawable.pic_collage_cut5, R.drawable.pic_collage_cut_selected5,
                "shape/res/05.png"));
        shapes.add(createShape(context, "S6", R.drawable.pic_collage_cut6, R.drawable.pic_collage_cut_selected6,
                "shape/res/06.png"));
        shapes.add(createShape(context, "S7", R.drawable.pic_collage_cut7, R.drawable.pic_collage_cut_selected7,
                "shape/res/07.png"));
        shapes.add(createShape(context, "S8", R.drawable.pic_collage_cut8, R.drawable.pic_collage_cut_selected8,
                "shape/res/08.png"));
        shapes.add(createShape(context, "S9", R.drawable.pic_collage_cut9, R.drawable.pic_collage_cut_selected9,
                "shape/res/09.png"));
        shapes.add(createShape(context, "S10", R.drawable.pic_collage_cut10, R.drawable.pic_collage_cut_selected10,
                "shape/res/10.png"));
    }

    /**
     * Only the first call builds the list; the context given on any later call is ignored.
     */
    public static ShapeRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ShapeRepository(context);
        }
        return instance;
    }

    /**
     * The id becomes the name that getItem(String) matches. The asset path is stored as the image file
     * name. Both the icon and the image use the ASSERT source.
     */
    private AssetSticker createShape(Context context, String id, int icon, int selectedIcon, String name) {
        AssetSticker shape = new AssetSticker();
        shape.setContext(context);
        shape.setIconType(BackgroundItem.IconSource.ASSERT);
        shape.setImageType(BackgroundItem.IconSource.ASSERT);
        shape.setName(id);
        shape.setIconDraw(icon);
        shape.setSelecticonDraw(selectedIcon);
        shape.setImageFileName(name);
        return shape;
    }

    @Override
    public int getCount() {
        return shapes.size();
    }

    @Override
    public BackgroundItem getItem(int position) {
        // List.get throws IndexOutOfBoundsException outside the range 0 to getCount() - 1.
        return shapes.get(position);
    }

    @Override
    public BackgroundItem getItem(String name) {
        // A linear scan returns the first shape whose name matches exactly and case-sensitively,
        // and null when nothing matches; passing a null name makes String.compareTo throw.
        for (int pos = 0; pos < shapes.size(); pos++) {
            BackgroundItem item = shapes.get(pos);
            if (item.getName().compareTo(name) == 0) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean hasItem(String name) {
        return false;
    }
}
