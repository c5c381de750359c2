package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import me.googleads.TextRenderer;

/**
 * Text renderer of the GL text view: draws a TextDrawer centred in the canvas.
 */
public class GLTextRenderer implements TextRenderer {
    private final Context context;
    private TextDrawer textDrawer;

    public GLTextRenderer(Context context) {
        this.context = context;
    }

    public void setTextDrawer(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
    }

    @Override
    public void renderText(Canvas canvas, int width, int height) {
        if (textDrawer == null) {
            return;
        }
        Rect bounds = textDrawer.getTextBounds();
        textDrawer.drawText(canvas, (width - bounds.width()) / 2, (height - bounds.height()) / 2);
    }
}
