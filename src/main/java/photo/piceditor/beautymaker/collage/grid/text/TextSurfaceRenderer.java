package photo.piceditor.beautymaker.collage.grid.text;

import photo.piceditor.beautymaker.collage.grid.diysticker.gl.InstaGLRenderer;

/**
 * Renderer of the GL text view; the surface stays transparent under the text.
 */
public class TextSurfaceRenderer extends InstaGLRenderer {
}
