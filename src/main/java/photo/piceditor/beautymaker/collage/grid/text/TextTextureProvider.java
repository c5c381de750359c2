/*
 * Serves a fixed list of eighteen text textures through the ItemSource interface, each an image
 * file under the text/text_texture asset folder. One instance is built on the first request and
 * then reused. So the list, and the context from that first call, are shared by every caller.
 * Entries are reached only by position, from 0 to getCount() - 1. The id lookups return false and
 * null for any id.
 */
package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem;
import me.googleads.ItemSource;

public class TextTextureProvider implements ItemSource {

    private Context context;
    private List<TextureItem> textures = new ArrayList<TextureItem>();
    private static TextTextureProvider instance;

    private TextTextureProvider(Context context) {
        this.context = context;
        textures.add(createTexture("tt_1", "text/text_texture/01.jpg"));
        textures.add(createTexture("tt_2", "text/text_texture/02.jpg"));
        textures.add(createTexture("tt_3", "text/text_texture/03.png"));
        textures.add(createTexture("tt_4", "text/text_texture/04.png"));
        textures.add(createTexture("tt_5", "text/text_texture/05.png"));
        textures.add(createTexture("tt_6", "text/text_texture/06.jpg"));
        textures.add(createTexture("tt_7", "text/text_texture/07.png"));
        textures.add(createTexture("tt_8", "text/text_texture/08.png"));
        textures.add(createTexture("tt_9", "text/text_texture/09.jpg"));
        textures.add(createTexture("tt_10", "text/text_texture/10.png"));
        textures.add(createTexture("tt_11", "text/text_texture/11.png"));
        textures.add(createTexture("tt_12", "text/text_texture/12.png"));
        textures.add(createTexture("tt_13", "text/text_texture/13.png"));
        textures.add(createTexture("tt_14", "text/text_texture/14.png"));
        textures.add(createTexture("tt_15", "text/text_texture/15.png"));
        textures.add(createTexture("tt_16", "text/text_texture/16.jpg"));
        textures.add(createTexture("tt_17", "text/text_texture/17.jpg"));
        textures.add(createTexture("tt_18", "text/text_texture/18.png"));
    }

    /**
     * Later calls ignore their context argument and return the cached instance.
     */
    public static TextTextureProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TextTextureProvider(context);
        }
        return instance;
    }

    /**
     * Marks each item as an asset image and attaches the provider's context, which the item keeps
     * for loading its image by file name.
     */
    protected TextureItem createTexture(String id, String imageFileName) {
        TextureItem item = new TextureItem();
        item.setContext(context);
        item.setImageFileName(imageFileName);
        item.setImageType(BackgroundItem.IconSource.ASSERT);
        return item;
    }

    @Override
    public int getCount() {
        return textures.size();
    }

    @Override
    public BackgroundItem getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for positions outside 0 to 17.
        return textures.get(position);
    }


    @Override
    public boolean hasItem(String textureId) {
        // Answers false for every id, so a caller that checks an id first always falls back to
        // position access.
        return false;
    }

    @Override
    public BackgroundItem getItem(String textureId) {
        // Returns null for every id; callers must handle the null or use getItem(int).
        return null;
    }

}
