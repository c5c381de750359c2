package photo.piceditor.beautymaker.collage.grid.diysticker.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import me.googleads.TextRenderer;

/**
 * A GL surface for stickers. Subclasses choose the renderer in setupRenderer and how a renderer
 * is wrapped in createRenderDelegate.
 */
public class StickerGLView extends GLSurfaceView {

    /**
     * Wraps the GL renderer; createTextRenderer gives the renderer used for text, none here.
     */
    public static class RenderDelegate {
        private final InstaGLRenderer renderer;
        private final boolean ownsRenderer;

        public RenderDelegate(InstaGLRenderer renderer, boolean ownsRenderer) {
            this.renderer = renderer;
            this.ownsRenderer = ownsRenderer;
        }

        public InstaGLRenderer getRenderer() {
            return renderer;
        }

        public boolean isOwnsRenderer() {
            return ownsRenderer;
        }

        public TextRenderer createTextRenderer() {
            return null;
        }
    }

    public StickerGLView(Context context) {
        super(context);
        init();
    }

    public StickerGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setupRenderer();
    }

    public void setupRenderer() {
        setRenderer(new InstaGLRenderer());
    }

    public RenderDelegate createRenderDelegate(InstaGLRenderer instaGLRenderer) {
        return new RenderDelegate(instaGLRenderer, true);
    }
}
