package photo.piceditor.beautymaker.collage.grid.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * The model and painter of one text sticker: the text (lines split at '\n'), its size, colour or
 * texture, alpha, typeface, alignment, shadow, outline ("side traces"), background layers and
 * corner decorations. The *Index values remember which palette or texture entry the panels chose.
 */
public class TextDrawer {

    /**
     * The first eight are the shadow directions of the style panel, in its button order.
     */
    public enum ShadowDirection {
        TOP, RIGHT_TOP, RIGHT, RIGHT_BOTTOM, BOTTOM, LEFT_BOTTOM, LEFT, LEFT_TOP, NONE, FOODTEXT
    }

    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }

    private final Context context;
    private String text;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private int textColor = Color.WHITE;
    private int textAlpha = 255;
    private Typeface typeface = Typeface.DEFAULT;
    private Bitmap shaderBitmap;
    private int colorIndex = 0;
    private int bgColorIndex = -1;
    private int bgAlpha = 255;
    private int sideTracesColorIndex = -1;
    private int sideTracesColor = Color.BLACK;
    private boolean showSideTraces;
    private int fontIndex;
    private ShadowDirection shadowDirection = ShadowDirection.NONE;
    private TextAlignment textAlignment = TextAlignment.CENTER;
    private boolean alignLeft = true;
    private final TextEffect.EffectLayer[] effectLayers = new TextEffect.EffectLayer[5];
    private final TextDecoration[] decorations = new TextDecoration[5];

    public TextDrawer(Context context, String text) {
        this.context = context;
        this.text = text == null ? "" : text;
        this.textSize = StickerTextView.textSize > 0 ? StickerTextView.textSize
                : 20 * context.getResources().getDisplayMetrics().density;
    }

    public Context getContext() {
        return context;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.shaderBitmap = null;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
    }

    /**
     * A texture that fills the letters instead of the colour; null goes back to the colour.
     */
    public void setShaderBitmap(Bitmap shaderBitmap) {
        this.shaderBitmap = shaderBitmap;
    }

    public Bitmap getShaderBitmap() {
        return shaderBitmap;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getBgColorIndex() {
        return bgColorIndex;
    }

    public void setBgColorIndex(int bgColorIndex) {
        this.bgColorIndex = bgColorIndex;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
        for (TextEffect.EffectLayer layer : effectLayers) {
            if (layer != null) {
                layer.setAlpha(bgAlpha);
            }
        }
    }

    public int getSideTracesColorIndex() {
        return sideTracesColorIndex;
    }

    public void setSideTracesColorIndex(int sideTracesColorIndex) {
        this.sideTracesColorIndex = sideTracesColorIndex;
    }

    public int getSideTracesColor() {
        return sideTracesColor;
    }

    public void setSideTracesColor(int sideTracesColor) {
        this.sideTracesColor = sideTracesColor;
    }

    public boolean isShowSideTraces() {
        return showSideTraces;
    }

    public void setShowSideTraces(boolean showSideTraces) {
        this.showSideTraces = showSideTraces;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public ShadowDirection getShadowDirection() {
        return shadowDirection;
    }

    public void setShadowDirection(ShadowDirection shadowDirection) {
        this.shadowDirection = shadowDirection == null ? ShadowDirection.NONE : shadowDirection;
    }

    public TextAlignment getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(TextAlignment textAlignment) {
        this.textAlignment = textAlignment == null ? TextAlignment.CENTER : textAlignment;
    }

    public boolean isAlignLeft() {
        return alignLeft;
    }

    /**
     * Which bottom corner carries the decoration in the edit view.
     */
    public void setAlignLeft(boolean alignLeft) {
        this.alignLeft = alignLeft;
    }

    /**
     * Background layers: the main one and up to four more drawn over it.
     */
    public void setEffectLayers(TextEffect.EffectLayer main, TextEffect.EffectLayer second,
                                TextEffect.EffectLayer third, TextEffect.EffectLayer fourth,
                                TextEffect.EffectLayer fifth) {
        effectLayers[0] = main;
        effectLayers[1] = second;
        effectLayers[2] = third;
        effectLayers[3] = fourth;
        effectLayers[4] = fifth;
        setBgAlpha(bgAlpha);
    }

    public void clearEffectLayers() {
        for (int i = 0; i < effectLayers.length; i++) {
            effectLayers[i] = null;
        }
    }

    public TextEffect.EffectLayer getEffectLayer() {
        return effectLayers[0];
    }

    public void setDecorations(TextDecoration topLeft, TextDecoration bottomLeft, TextDecoration topRight,
                               TextDecoration bottomRight, TextDecoration center) {
        decorations[0] = topLeft;
        decorations[1] = bottomLeft;
        decorations[2] = topRight;
        decorations[3] = bottomRight;
        decorations[4] = center;
    }

    public void resetDecorations() {
        for (int i = 0; i < decorations.length; i++) {
            decorations[i] = null;
        }
    }

    private void preparePaints() {
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        paint.setAlpha(textAlpha);
        if (shaderBitmap != null && !shaderBitmap.isRecycled()) {
            paint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            paint.setShader(null);
        }
        float d = textSize / 15.0F;
        int shadowColor = Color.argb(0x99, 0, 0, 0);
        switch (shadowDirection) {
            case TOP: paint.setShadowLayer(d, 0, -d, shadowColor); break;
            case RIGHT_TOP: paint.setShadowLayer(d, d, -d, shadowColor); break;
            case RIGHT: paint.setShadowLayer(d, d, 0, shadowColor); break;
            case RIGHT_BOTTOM: paint.setShadowLayer(d, d, d, shadowColor); break;
            case BOTTOM: paint.setShadowLayer(d, 0, d, shadowColor); break;
            case LEFT_BOTTOM: paint.setShadowLayer(d, -d, d, shadowColor); break;
            case LEFT: paint.setShadowLayer(d, -d, 0, shadowColor); break;
            case LEFT_TOP: paint.setShadowLayer(d, -d, -d, shadowColor); break;
            case FOODTEXT: paint.setShadowLayer(d, 0, 0, shadowColor); break;
            default: paint.clearShadowLayer(); break;
        }
        strokePaint.setTextSize(textSize);
        strokePaint.setTypeface(typeface);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Math.max(2, textSize / 10.0F));
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(sideTracesColor);
        strokePaint.setAlpha(textAlpha);
    }

    private String[] lines() {
        return text.split("\n", -1);
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * The text's own rect at (0, 0): the widest line by the height of all lines.
     */
    public Rect getTextBounds() {
        preparePaints();
        float width = 0;
        String[] lines = lines();
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        if (showSideTraces) {
            width += strokePaint.getStrokeWidth();
        }
        return new Rect(0, 0, (int) Math.ceil(width), (int) Math.ceil(lineHeight() * lines.length));
    }

    /**
     * The text's rect grown by its background layers and decorations.
     */
    public Rect getDrawBounds() {
        Rect textBounds = getTextBounds();
        Rect bounds = new Rect(textBounds);
        for (TextEffect.EffectLayer layer : effectLayers) {
            if (layer != null) {
                Rect o = layer.getOffsets();
                bounds.union(textBounds.left + o.left, textBounds.top + o.top,
                        textBounds.right + o.right, textBounds.bottom + o.bottom);
            }
        }
        for (TextDecoration decoration : decorations) {
            if (decoration != null) {
                bounds.union(decoration.getBounds(textBounds));
            }
        }
        // Kept symmetric so the text stays centred in a rect of this size.
        int grow = Math.max(textBounds.left - bounds.left, bounds.right - textBounds.right);
        int growY = Math.max(textBounds.top - bounds.top, bounds.bottom - textBounds.bottom);
        return new Rect(0, 0, textBounds.width() + 2 * grow, textBounds.height() + 2 * growY);
    }

    /**
     * Draws backgrounds, decorations, outline and text with the text's top-left at (x, y).
     */
    public void drawText(Canvas canvas, int x, int y) {
        Rect textBounds = getTextBounds();
        textBounds.offset(x, y);
        for (TextEffect.EffectLayer layer : effectLayers) {
            if (layer != null) {
                layer.draw(canvas, textBounds);
            }
        }
        for (TextDecoration decoration : decorations) {
            if (decoration != null) {
                decoration.draw(canvas, textBounds);
            }
        }
        String[] lines = lines();
        float lineHeight = lineHeight();
        float ascent = paint.getFontMetrics().ascent;
        float half = showSideTraces ? strokePaint.getStrokeWidth() / 2.0F : 0;
        for (int i = 0; i < lines.length; i++) {
            float lineWidth = paint.measureText(lines[i]);
            float lineX;
            if (textAlignment == TextAlignment.LEFT) {
                lineX = textBounds.left + half;
            } else if (textAlignment == TextAlignment.RIGHT) {
                lineX = textBounds.right - half - lineWidth;
            } else {
                lineX = textBounds.left + (textBounds.width() - lineWidth) / 2.0F;
            }
            float baseline = textBounds.top + i * lineHeight - ascent;
            if (showSideTraces) {
                canvas.drawText(lines[i], lineX, baseline, strokePaint);
            }
            canvas.drawText(lines[i], lineX, baseline, paint);
        }
    }

    /**
     * Drops the texture and the layers.
     */
    public void release() {
        shaderBitmap = null;
        clearEffectLayers();
        resetDecorations();
    }
}
