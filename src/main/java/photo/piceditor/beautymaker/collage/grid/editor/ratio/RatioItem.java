/*
 * Describes one aspect-ratio button: the ratio as integers x:y, the drawable id shown when
 * selected, and a button size in units that RatioAdapter multiplies by BeseApplication.unitSize.
 * The normal icon id and the context are set through BackgroundItem.
 */
package photo.piceditor.beautymaker.collage.grid.editor.ratio;

import me.googleads.BackgroundItem;

public class RatioItem extends BackgroundItem {
    private int ratioX;
    private int ratioY;
    private int selectedIconId;
    /**
     * Width and height are in units, not pixels.
     */
    private int width;
    private int height;
    public RatioItem(){
    }

    public void setRatioX(int x){
        ratioX=x;
    }
    public void setRatioY(int y){
        ratioY=y;
    }
    public int getRatioX(){
        return ratioX;
    }
    public int getRatioY(){
        return ratioY;
    }

    public void setSelectedIconId(int selectedIconId) {
        this.selectedIconId = selectedIconId;
    }

    public int getSelectedIconId() {
        return selectedIconId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
