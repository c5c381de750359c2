/*
 * Contract for views drawn with rounded corners or as a circle, with an optional stroke;
 * RoundedViewHelper.updateStrokeState calls setStrokeColor on any view implementing it.
 */
package me.googleads;

public interface RoundedView {

    boolean isClipBackground();

    void setClipBackground(boolean clipBackground);

    int getStrokeWidth();

    void setStrokeWidth(int width);

    int getStrokeColor();

    void setStrokeColor(int color);

    boolean isRoundAsCircle();

    void setRoundAsCircle(boolean roundAsCircle);

    float getTopLeftRadius();

    float getTopRightRadius();

    float getBottomLeftRadius();

    float getBottomRightRadius();

    void setTopLeftRadius(int radius);

    void setTopRightRadius(int radius);

    void setBottomLeftRadius(int radius);

    void setBottomRightRadius(int radius);

    void setRadius(int radius);
}
