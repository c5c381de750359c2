package photo.piceditor.beautymaker.collage.grid.share;

/**
 * What a freestyle photo sticker draws besides its picture: the colour of its border.
 */
public class StickerContent {
    private int color = 0xFFFFFFFF;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
