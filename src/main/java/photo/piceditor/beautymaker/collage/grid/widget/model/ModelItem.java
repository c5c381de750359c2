package photo.piceditor.beautymaker.collage.grid.widget.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.googleads.LayoutTemplate;

/**
 * Preview of one templates.xml layout: each polygon is filled with one of the images (in order,
 * centre-cropped). Template points are "x,y" pairs in 0..1 separated by spaces; polygons are
 * ';'-separated lists of point indices ("0,1,2,3;...").
 */
public class ModelItem extends View {
    private final boolean editable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private List<String> imagePaths = new ArrayList<String>();
    private LayoutTemplate template;
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private int width;
    private int height;

    public ModelItem(Context context, boolean editable) {
        super(context);
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setImagePathList(List<String> paths) {
        this.imagePaths = paths != null ? paths : new ArrayList<String>();
        bitmaps.clear();
        invalidate();
    }

    public void setTemplateEntity(LayoutTemplate template) {
        this.template = template;
        invalidate();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (template == null || template.getPoints() == null || template.getPolygons() == null) {
            return;
        }
        List<PointF> points = new ArrayList<PointF>();
        for (String pair : template.getPoints().trim().split("\\s+")) {
            String[] xy = pair.split(",");
            if (xy.length == 2) {
                points.add(new PointF(Float.parseFloat(xy[0]) * getWidth(), Float.parseFloat(xy[1]) * getHeight()));
            }
        }
        String[] polygons = template.getPolygons().trim().split(";");
        for (int i = 0; i < polygons.length; i++) {
            Path path = new Path();
            String[] indices = polygons[i].trim().split(",");
            for (int j = 0; j < indices.length; j++) {
                PointF p = points.get(Integer.parseInt(indices[j].trim()));
                if (j == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            Bitmap bitmap = bitmapAt(i);
            canvas.save();
            canvas.clipPath(path);
            if (bitmap != null) {
                float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
                canvas.translate(bounds.centerX() - bitmap.getWidth() * scale / 2, bounds.centerY() - bitmap.getHeight() * scale / 2);
                canvas.scale(scale, scale);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } else {
                canvas.drawColor(Color.LTGRAY);
            }
            canvas.restore();
        }
    }

    private Bitmap bitmapAt(int index) {
        if (imagePaths.isEmpty()) {
            return null;
        }
        while (bitmaps.size() < imagePaths.size()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            bitmaps.add(BitmapFactory.decodeFile(imagePaths.get(bitmaps.size()), options));
        }
        return bitmaps.get(index % bitmaps.size());
    }
}
