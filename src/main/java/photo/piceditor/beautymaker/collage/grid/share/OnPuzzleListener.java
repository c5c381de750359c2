package photo.piceditor.beautymaker.collage.grid.share;

import photo.piceditor.beautymaker.collage.grid.text.TextDrawer;

/**
 * Canvas to screen: a text sticker on the canvas asks to be edited.
 */
public interface OnPuzzleListener {
    void onTextEdit(TextDrawer textDrawer);
}
