/*
 * Specializes StickerGLView for text: it installs a TextSurfaceRenderer as its renderer and
 * supplies a render delegate whose text renderer is a GLTextRenderer built from this view's
 * context.
 */
package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import me.googleads.TextRenderer;

import photo.piceditor.beautymaker.collage.grid.diysticker.gl.StickerGLView;

/**
 *
 * 显示text的view
 */

public class TextGLView extends StickerGLView {
    public TextGLView(Context context) {
        super(context);
    }

    public TextGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupRenderer() {
        setRenderer(new TextSurfaceRenderer());
    }

    /**
     * Only writes a debug log entry; no rendering state is changed.
     */
    public void stopRender() {
        Log.d("MyTextView", "stopRender ");
    }

    @Override
    public RenderDelegate createRenderDelegate(photo.piceditor.beautymaker.collage.grid.diysticker.gl.InstaGLRenderer instaGLRenderer) {
        return new TextRenderDelegate(instaGLRenderer);
    }


    class TextRenderDelegate extends RenderDelegate {
        public TextRenderDelegate(photo.piceditor.beautymaker.collage.grid.diysticker.gl.InstaGLRenderer instaGLRenderer) {
            super(instaGLRenderer, false);
        }

        /**
         * Each call builds a new GLTextRenderer rather than reusing an earlier one.
         */
        public TextRenderer createTextRenderer() {
            return new GLTextRenderer(getContext());
        }
    }
}
