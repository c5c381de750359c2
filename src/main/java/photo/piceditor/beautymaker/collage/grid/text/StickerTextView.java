package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;

/**
 * The text being edited: an EditText whose typing goes into a TextDrawer, drawn centred with the
 * drawer's style instead of the plain EditText text. It also knows the sticker surface the
 * finished text goes onto.
 */
public class StickerTextView extends EditText {

    /**
     * Text size of new texts, in pixels; set by the editor's host.
     */
    public static float textSize;
    /**
     * Label of the copy action; set by the editor's host.
     */
    public static String copyText;

    private TextDrawer textDrawer;
    private StickerCanvasView stickerCanvasView;
    private boolean syncing;
    private boolean shown = true;

    public StickerTextView(Context context) {
        super(context);
        init();
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The EditText keeps the caret and input; its own glyphs are invisible.
        super.setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!syncing && textDrawer != null) {
                    textDrawer.setText(s.toString());
                    invalidate();
                }
            }
        });
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    /**
     * Shows and edits the given drawer; null leaves the view empty.
     */
    public void setTextDrawer(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
        syncing = true;
        setText(textDrawer == null ? "" : textDrawer.getText());
        if (textDrawer != null) {
            setSelection(getText().length());
        }
        syncing = false;
        invalidate();
    }

    public StickerCanvasView getStickerCanvasView() {
        return stickerCanvasView;
    }

    public void setStickerCanvasView(StickerCanvasView stickerCanvasView) {
        this.stickerCanvasView = stickerCanvasView;
    }

    @Override
    public void setTextColor(int color) {
        if (textDrawer != null) {
            textDrawer.setTextColor(color);
            invalidate();
        }
    }

    public void setTextAlpha(int alpha) {
        if (textDrawer != null) {
            textDrawer.setTextAlpha(alpha);
            invalidate();
        }
    }

    public void setTextTypeface(Typeface typeface) {
        if (textDrawer != null) {
            textDrawer.setTypeface(typeface);
            invalidate();
        }
    }

    public void setTextAlign(TextDrawer.TextAlignment alignment) {
        if (textDrawer != null) {
            textDrawer.setTextAlignment(alignment);
            invalidate();
        }
    }

    public void clearBackground() {
        if (textDrawer != null) {
            textDrawer.clearEffectLayers();
            textDrawer.setBgColorIndex(-1);
            invalidate();
        }
    }

    /**
     * Sets the background layers behind the text (see TextDrawer.setEffectLayers).
     */
    public void addEffectLayer(TextEffect.EffectLayer main, TextEffect.EffectLayer second,
                               TextEffect.EffectLayer third, TextEffect.EffectLayer fourth,
                               TextEffect.EffectLayer fifth) {
        if (textDrawer != null) {
            textDrawer.setEffectLayers(main, second, third, fourth, fifth);
            invalidate();
        }
    }

    public void setBgAlpha(int alpha) {
        if (textDrawer != null) {
            textDrawer.setBgAlpha(alpha);
            invalidate();
        }
    }

    public void setShaderBitmap(Bitmap bitmap) {
        if (textDrawer != null) {
            textDrawer.setShaderBitmap(bitmap);
            invalidate();
        }
    }

    public void setPaintShadowLayer(TextDrawer.ShadowDirection direction) {
        if (textDrawer != null) {
            textDrawer.setShadowDirection(direction);
            invalidate();
        }
    }

    public TextDrawer.ShadowDirection getPaintShadowLayer() {
        return textDrawer != null ? textDrawer.getShadowDirection() : TextDrawer.ShadowDirection.NONE;
    }

    public void setSideTracesColor(int color) {
        if (textDrawer != null) {
            textDrawer.setSideTracesColor(color);
            invalidate();
        }
    }

    public boolean isShowSideTraces() {
        return textDrawer != null && textDrawer.isShowSideTraces();
    }

    public void setShowSideTraces(boolean show) {
        if (textDrawer != null) {
            textDrawer.setShowSideTraces(show);
            invalidate();
        }
    }

    public void onShown() {
        shown = true;
        invalidate();
    }

    public void onHidden() {
        shown = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textDrawer != null && shown) {
            Rect bounds = textDrawer.getTextBounds();
            int x = (getWidth() - bounds.width()) / 2;
            int y = (getHeight() - bounds.height()) / 2;
            textDrawer.drawText(canvas, x, y);
        }
    }
}
