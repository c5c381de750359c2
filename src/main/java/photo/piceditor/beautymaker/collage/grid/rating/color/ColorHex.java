/*
 * Formats a packed Android color int as a lowercase "#aarrggbb" or "#rrggbb" hex string, and
 * parses a hex string back into a color int.
 */
package photo.piceditor.beautymaker.collage.grid.rating.color;

import android.graphics.Color;

public class ColorHex {
    /**
     * Each channel is 0 to 255, so its hex form has one or two digits, and one-digit forms get a
     * leading "0". For example, 0xFF0A0000 gives "ff", "a", "0" and "0", which become "#ff0a0000".
     */
    public static String toArgbHex(int color) {
        String a = Integer.toHexString(Color.alpha(color));
        String r = Integer.toHexString(Color.red(color));
        String g = Integer.toHexString(Color.green(color));
        String b = Integer.toHexString(Color.blue(color));

        StringBuilder builder = new StringBuilder("#");
        if (a.length() == 1) builder.append("0");
        builder.append(a);

        if (r.length() == 1) builder.append("0");
        builder.append(r);

        if (g.length() == 1) builder.append("0");
        builder.append(g);

        if (b.length() == 1) builder.append("0");
        builder.append(b);

        return builder.toString();
    }
    /**
     * Same padding as toArgbHex, but the alpha channel is dropped, so 0x800A0B0C gives "#0a0b0c".
     */
    public static String toRgbHex(int color) {
        String r = Integer.toHexString(Color.red(color));
        String g = Integer.toHexString(Color.green(color));
        String b = Integer.toHexString(Color.blue(color));

        StringBuilder builder = new StringBuilder("#");
        if (r.length() == 1) builder.append("0");
        builder.append(r);

        if (g.length() == 1) builder.append("0");
        builder.append(g);

        if (b.length() == 1) builder.append("0");
        builder.append(b);

        return builder.toString();
    }
    public static int parseHexColor(String color) throws IllegalArgumentException {
        // A missing "#" is added, so "ff0000" and "#ff0000" parse the same. Color.parseColor
        // throws IllegalArgumentException for text it can't read.
        if (!color.startsWith("#")) color = "#" + color;
        return Color.parseColor(color);
    }
}
