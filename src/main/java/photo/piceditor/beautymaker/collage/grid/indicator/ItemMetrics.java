package photo.piceditor.beautymaker.collage.grid.indicator;

/**
 * Supplies the item count and the width of each item by position.
 */
public interface ItemMetrics {
    /**
     * The width of an item
     * @param position position of item
     * @return return item width
     */

    public int getItemWidth(int position);
    /**
     * Return the count of items
     * @return the number of items
     */
    public int getCount();
}
