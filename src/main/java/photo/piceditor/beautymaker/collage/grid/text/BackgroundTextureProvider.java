/*
 * Serves a fixed list of eleven background textures through the ItemSource interface, each an
 * image file under the text/bg_texture asset folder. The private constructor builds every entry
 * once, and getInstance keeps that single provider for the whole process. So every caller shares
 * the same list and the context passed on the first call. Entries are reached by position, from 0
 * to getCount() - 1; the id lookups return false and null whatever id is passed.
 */
package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.googleads.BackgroundItem;
import me.googleads.ItemSource;

public class BackgroundTextureProvider implements ItemSource {

    private Context context;
    private List<TextureItem> textures = new ArrayList<TextureItem>();
    private static BackgroundTextureProvider instance;

    private BackgroundTextureProvider(Context context) {
        this.context = context;
        textures.add(createTexture("bt_1", "text/bg_texture/01.png"));
        textures.add(createTexture("bt_2", "text/bg_texture/02.png"));
        textures.add(createTexture("bt_3", "text/bg_texture/03.jpg"));
        textures.add(createTexture("bt_4", "text/bg_texture/04.jpg"));
        textures.add(createTexture("bt_5", "text/bg_texture/05.png"));
        textures.add(createTexture("bt_6", "text/bg_texture/06.png"));
        textures.add(createTexture("bt_7", "text/bg_texture/07.png"));
        textures.add(createTexture("bt_8", "text/bg_texture/08.png"));
        textures.add(createTexture("bt_9", "text/bg_texture/09.png"));
        textures.add(createTexture("bt_10", "text/bg_texture/10.png"));
        textures.add(createTexture("bt_11", "text/bg_texture/11.png"));
    }

    /**
     * The context is used only when the instance is first created; later calls return the cached
     * instance and ignore their argument.
     */
    public static BackgroundTextureProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundTextureProvider(context);
        }
        return instance;
    }

    /**
     * Each item is marked as an asset image and given the provider's context, so its bitmap is
     * loaded from the app's assets by file name.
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
        // ArrayList.get throws IndexOutOfBoundsException for positions outside 0 to 10.
        return textures.get(position);
    }

    @Override
    public boolean hasItem(String textureId) {
        return false;
    }

    @Override
    public BackgroundItem getItem(String textureId) {
        return null;
    }
}
