package photo.piceditor.beautymaker.collage.grid.brush;

import android.graphics.Color;

/**
 * Brush item holding one ARGB color, white until setColor.
 */
public class BrushColor extends BrushItem {
    int color=Color.WHITE;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
