package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.graphics.Canvas;

/**
 * Draws one collage cell: on screen with draw(Canvas), and at save size with drawIn, where the
 * cell's on-screen position and size are scaled from the view size to the save size.
 */
public interface LayoutDraw {

    void draw(Canvas canvas);

    void drawIn(Canvas canvas, int saveWidth, int saveHeight, int viewWidth, int viewHeight);
}
