package photo.piceditor.beautymaker.collage.grid.base;

/**
 * State of one adjust slider: checked (adjusted), its icons (position = unchecked icon, type =
 * checked icon), title, size (200 two-sided, 100 one-sided), width (the neutral value), offset
 * (current value, -1 = never adjusted) and lastOffset (value at the last confirm).
 */
public class ItemInfo {
    private boolean checked;
    private int position;
    private String title;
    private int size;
    private int width;
    private int offset;
    private int lastOffset;
    private int type;

    public ItemInfo(boolean checked, int position, String title, int size, int width, int offset, int type) {
        this.checked = checked;
        this.position = position;
        this.title = title;
        this.size = size;
        this.width = width;
        this.offset = offset;
        this.lastOffset = offset;
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLastOffset() {
        return lastOffset;
    }

    public void setLastOffset(int lastOffset) {
        this.lastOffset = lastOffset;
    }

    public int getType() {
        return type;
    }
}
