/*
 * Brush entry holding one ARGB colour, white until setColor is called; DashBrush reads it for its
 * paint colour.
 */
package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Color;

public class ColorSwatch extends BrushItem
{
    int color=Color.WHITE;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
