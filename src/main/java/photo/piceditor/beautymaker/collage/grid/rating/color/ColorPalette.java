package photo.piceditor.beautymaker.collage.grid.rating.color;

import android.graphics.Color;

/**
 * The fixed palette of text colours, as hex strings without '#'.
 */
public class ColorPalette {

    public static final String[] colors = {
            "FFFFFF", "E6E6E6", "B3B3B3", "808080", "4D4D4D", "000000",
            "FFCDD2", "EF9A9A", "E57373", "F44336", "D32F2F", "B71C1C",
            "F8BBD0", "F06292", "E91E63", "C2185B", "E1BEE7", "BA68C8",
            "9C27B0", "7B1FA2", "D1C4E9", "9575CD", "673AB7", "512DA8",
            "BBDEFB", "64B5F6", "2196F3", "1976D2", "B2EBF2", "4DD0E1",
            "00BCD4", "0097A7", "B2DFDB", "4DB6AC", "009688", "00796B",
            "C8E6C9", "81C784", "4CAF50", "388E3C", "F0F4C3", "DCE775",
            "CDDC39", "FFF9C4", "FFF176", "FFEB3B", "FBC02D", "FFE0B2",
            "FFB74D", "FF9800", "F57C00", "FFCCBC", "FF8A65", "FF5722",
            "E64A19", "D7CCC8", "A1887F", "795548", "5D4037"
    };

    public static final int colorCount = colors.length;

    public static int getColor(int index) {
        return Color.parseColor("#" + colors[index]);
    }
}
