package photo.piceditor.beautymaker.collage.grid.share;

/**
 * The state of the current sticker-on-image edit session: whether touches are locked, whether a
 * tap chooses the item to edit, and the item chosen.
 */
public class EditImage {
    private static EditImage instance;

    public boolean locked;
    public boolean selectMode;
    public StickerItem selectedItem;

    /**
     * The current session; null until one is started.
     */
    public static EditImage getInstance() {
        return instance;
    }

    public static EditImage start() {
        instance = new EditImage();
        return instance;
    }
}
