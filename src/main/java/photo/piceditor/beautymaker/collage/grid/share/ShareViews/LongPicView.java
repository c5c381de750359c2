package photo.piceditor.beautymaker.collage.grid.share.ShareViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import me.googleads.UriBitmapLoader;

import photo.piceditor.beautymaker.collage.grid.ACNFDD.MemoryConfig;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.AppContextHolder;

/**
 * The long picture: the photos stacked top to bottom, each scaled to the view's width, with an
 * optional white border around and between them. The view is as tall as the whole stack, so a
 * ScrollView around it scrolls the picture and draw() renders all of it.
 */
public class LongPicView extends View {

    public interface LoadListener {
        void onLoaded();
    }

    private final ArrayList<AppContextHolder> bitmaps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadListener loadListener;
    private boolean border = false;

    public LongPicView(Context context) {
        super(context);
    }

    public LongPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoad(LoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * decodes the photos off the main thread (longest side at most MemoryConfig.fallbackSize, the
     * chosen output quality), then shows them and tells the load listener
     */
    public void setUriList(final ArrayList<Uri> uris) {
        final ArrayList<Uri> list = new ArrayList<>(uris);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AppContextHolder> loaded = new ArrayList<>();
                for (Uri uri : list) {
                    Bitmap bitmap = UriBitmapLoader.load(getContext(), uri, MemoryConfig.fallbackSize);
                    if (bitmap != null) {
                        loaded.add(new AppContextHolder(bitmap, uri));
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmaps.clear();
                        bitmaps.addAll(loaded);
                        refreshImages();
                        if (loadListener != null) {
                            loadListener.onLoaded();
                        }
                    }
                });
            }
        }).start();
    }

    public void addImage(Uri uri) {
        Bitmap bitmap = UriBitmapLoader.load(getContext(), uri, MemoryConfig.fallbackSize);
        if (bitmap != null) {
            bitmaps.add(new AppContextHolder(bitmap, uri));
        }
        refreshImages();
    }

    /**
     * the live list: reordering or removing items in it changes the picture after refreshImages
     */
    public ArrayList<AppContextHolder> getBitmaps() {
        return bitmaps;
    }

    public void refreshImages() {
        requestLayout();
        invalidate();
    }

    public void toggleBorder() {
        border = !border;
        refreshImages();
    }

    private int borderWidth(int width) {
        return border ? Math.max(1, width / 40) : 0;
    }

    private int stackHeight(int width) {
        int gap = borderWidth(width);
        int inner = width - gap * 2;
        int height = gap;
        for (AppContextHolder holder : bitmaps) {
            Bitmap bitmap = holder.getBitmap();
            if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0) {
                height += (int) ((long) bitmap.getHeight() * inner / bitmap.getWidth()) + gap;
            }
        }
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.max(stackHeight(width), 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int gap = borderWidth(width);
        if (border) {
            canvas.drawColor(Color.WHITE);
        }
        int inner = width - gap * 2;
        int top = gap;
        for (AppContextHolder holder : bitmaps) {
            Bitmap bitmap = holder.getBitmap();
            if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0) {
                continue;
            }
            int height = (int) ((long) bitmap.getHeight() * inner / bitmap.getWidth());
            canvas.drawBitmap(bitmap, null, new Rect(gap, top, gap + inner, top + height), paint);
            top += height + gap;
        }
    }

    public void release() {
        for (AppContextHolder holder : bitmaps) {
            Bitmap bitmap = holder.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }
}
