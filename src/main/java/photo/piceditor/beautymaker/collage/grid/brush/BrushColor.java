package photo.piceditor.beautymaker.collage.grid.brush;

/**
 * Brush item holding one ARGB color, white until setColor: the same item as ColorSwatch, so the
 * colour brushes accept either.
 */
public class BrushColor extends ColorSwatch {
}
