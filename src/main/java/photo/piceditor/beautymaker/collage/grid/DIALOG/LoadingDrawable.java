/*
 * Adapts a LoadingRenderer to the Drawable and Animatable APIs. Drawing, alpha, color filter,
 * start, stop and intrinsic size are forwarded to the renderer, and the renderer's invalidate and
 * schedule requests come back through a callback set in the constructor. setup(Context) must run
 * before start(), stop() or isRunning(), because it makes the renderer create its animator.
 */
package photo.piceditor.beautymaker.collage.grid.DIALOG;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Drawable for custom loading renderers.
 *
 */
public class LoadingDrawable extends Drawable implements Animatable {

  private final LoadingRenderer renderer;

  LoadingDrawable(LoadingRenderer renderer) {
    this.renderer = renderer;
    // The callback ignores its 'who' argument and always acts on this drawable, so the renderer
    // may pass null, as its invalidate() does.
    this.renderer.setCallback(new Drawable.Callback() {
      @Override public void invalidateDrawable(Drawable who) {
        invalidateSelf();
      }

      @Override public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
      }

      @Override public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
      }
    });
  }

  void setup(Context context) {
    if (renderer != null) {
      renderer.initDimensions(context);
      renderer.onSetup(context);
    }
  }

  @Override public void draw(@NonNull Canvas canvas) {
    // Empty bounds mean nothing would be visible, so the renderer is not asked to draw.
    if (!getBounds().isEmpty()) {
      renderer.draw(canvas);
    }
  }

  @Override public void setAlpha(int alpha) {
    renderer.setAlpha(alpha);
  }

  @Override public void setColorFilter(ColorFilter cf) {
    renderer.setColorFilter(cf);
  }

  @Override public void start() {
    renderer.start();
  }

  @Override public void stop() {
    renderer.stop();
  }

  @Override public boolean isRunning() {
    return renderer.isRunning();
  }

  @Override public int getIntrinsicHeight() {
    return (int) renderer.getHeight();
  }

  @Override public int getIntrinsicWidth() {
    return (int) renderer.getWidth();
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
