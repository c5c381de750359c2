/*
 * Plain brush entry that adds nothing to BrushItem's behaviour or type tag.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

public class BasicBrushItem extends BrushItem {
}
