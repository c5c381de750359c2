/*
 * Builds one Android Path that outlines a collage frame from a list of LayoutCell shapes, and uses
 * it for drawing and for hit-testing touches. Each cell's path is copied, scaled and moved by its
 * gravity: edge gravities pin the shape to one side of the content area and shrink a leftover
 * rectangle, while CENTER and NO_GRAVITY place the shape inside the content area. layoutMode picks
 * between two builders that differ in how edge and centred shapes are scaled. Every setter that
 * changes geometry calls super first and then rebuilds drawPath in place.
 */
package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PathLayout;

public class ShapedCollageView extends ImageLayout{
    /**
     * Corner rounding as a fraction of a width, not in pixels: 0.1 on a 300-wide area gives a 30
     * px radius. Zero turns rounding off.
     */
    protected float roundRadius;
    /**
     * The one Path instance given to the PathLayout; the builders only reset and refill it and
     * never reassign the field.
     */
    protected Path drawPath = new Path();
    /**
     * Shapes in the order they are added; the builders read the first one for the full-shape and
     * single-cell checks.
     */
    protected List<LayoutCell> cells;
    private PathLayout layoutDraw;
    // 0 builds the fill path, any other value the fit path
    private int layoutMode = 0;

    /**
     * layoutMode 0 selects buildFillPath; any other value selects buildFitPath.
     */
    public ShapedCollageView(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        cells = new ArrayList<>();
        layoutDraw = new PathLayout(this, drawPath);
        setLayoutDraw(layoutDraw);
    }

    /**
     * Leaves layoutMode at 0, so views inflated from XML always use buildFillPath.
     */
    public ShapedCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cells = new ArrayList<>();
        layoutDraw = new PathLayout(this, drawPath);
        setLayoutDraw(layoutDraw);
    }

    /**
     * Called after every geometry change so drawPath always matches the current content rectangle,
     * rounding and cells.
     */
    private void updateLayout() {
        if (layoutMode == 0)
            buildFillPath();
        else
            buildFitPath();
    }

    @Override
    public void setLocationRect(RectF rect) {
        // super runs first so contentRect and the other inherited values are already updated when
        // the path is rebuilt.
        super.setLocationRect(rect);
        updateLayout();
    }

    @Override
    public void setSpacing(float spacing) {
        super.setSpacing(spacing);
        updateLayout();
    }

    @Override
    public void setMargin(float margin) {
        super.setMargin(margin);
        updateLayout();
    }

    @Override
    public void setCornerRadius(float radius) {
        super.setCornerRadius(radius);
        updateLayout();
    }

    @Override
    public void setBorderWidth(float width) {
        super.setBorderWidth(width);
        updateLayout();
    }

    @Override
    public void setPaddingLayout(float padding) {
        super.setPaddingLayout(padding);
        updateLayout();
        // Unlike the other setters, this one also asks for a new layout pass after the rebuild.
        requestLayout();
    }

    /**
     * Fit mode: top and bottom shapes scale uniformly to the full width, but left and right shapes
     * stretch only vertically, so their width stays as drawn. CENTER shapes fit inside the content
     * area on both axes.
     */
    public void buildFitPath(){
        RectF parentRect = new RectF();
        // Works in local coordinates: contentRect is moved to the origin, and tdx/tdy keep the
        // offset for the branches that start from contentRect itself.
        parentRect.set(contentRect);
        float tdx = parentRect.left;
        float tdy = parentRect.top;
        parentRect.offset(-tdx, -tdy);
        // viewRect starts as the whole area; each edge shape cuts its scaled size off one side,
        // leaving the free area between the shapes.
        RectF viewRect = new RectF(parentRect);
        // Cleared before rebuilding, since every branch only appends to drawPath.
        drawPath.reset();

        for (LayoutCell cell : cells){
            Path path = cell.getPath();
            cell.getName().equals("test");

            // Works on a copy so the cell's own path is never changed by the transforms below.
            Path tmpPath = new Path(path);
            RectF bounds = new RectF();
            tmpPath.computeBounds(bounds, false);
            int gravity = cell.getGravity();
            if (gravity == Gravity.BOTTOM) {
                // Example: a 100x200 area and a 50x20 shape give ratio 2, a 100x40 shape, ty =
                // 160, and viewRect.bottom = 160.
                float ratio = parentRect.width() / bounds.width();
                Matrix m = new Matrix();
                m.setScale(ratio, ratio);
                tmpPath.transform(m);
                tmpPath.computeBounds(bounds, false);

                float ty = parentRect.height() - bounds.height();
                viewRect.bottom -= bounds.height();

                Matrix transM = new Matrix();
                transM.setTranslate(0, ty);
                tmpPath.transform(transM);
                drawPath.addPath(tmpPath);
            } else if (gravity == Gravity.TOP) {
                float ratio = parentRect.width() / bounds.width();
                Matrix m = new Matrix();
                m.setScale(ratio, ratio);
                tmpPath.transform(m);
                tmpPath.computeBounds(bounds, false);

                // The top shape keeps its position; only the free area starts below its scaled
                // height.
                viewRect.top += bounds.height();

                Matrix transM = new Matrix();
                transM.setTranslate(0, 0);
                tmpPath.transform(transM);

                drawPath.addPath(tmpPath);
            } else if (Gravity.RIGHT == gravity) {
                // Example: a 100x200 area and a 30x50 shape give ratio 4 on y only, a 30x200
                // shape, tx = 70, and viewRect.right = 70.
                float ratio = parentRect.height() / bounds.height();
                Matrix m = new Matrix();
                m.setScale(1, ratio);
                tmpPath.transform(m);
                tmpPath.computeBounds(bounds, false);

                float tx =  parentRect.width() - bounds.width();
                viewRect.right -= bounds.width();

                Matrix transM = new Matrix();
                transM.setTranslate(tx, 0);
                tmpPath.transform(transM);
                drawPath.addPath(tmpPath);
            } else if (Gravity.LEFT == gravity) {
                float ratio = parentRect.height() / bounds.height();
                Matrix m = new Matrix();
                m.setScale(1, ratio);
                tmpPath.transform(m);
                tmpPath.computeBounds(bounds, false);

                viewRect.left += bounds.width();

                Matrix transM = new Matrix();
                transM.setTranslate(0, 0);
                tmpPath.transform(transM);

                drawPath.addPath(tmpPath);
            } else if (Gravity.NO_GRAVITY == gravity) {
                // Shapes without gravity keep their drawn size; they are only shifted by the
                // padding and then clipped to the content area.
                float graphicSize = DisplayScaler.getInstance().scaleWidth(1000f);
                getPaddingLayout();

                Matrix digitMatrix = new Matrix();
                digitMatrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                tmpPath.transform(digitMatrix);
                tmpPath.computeBounds(bounds, false);

                Path clipPath = new Path();
                if (roundRadius != 0) {
                    // The corner radius comes from the content width times roundRadius.
                    float radius = contentRect.width() * roundRadius;
                    clipPath.addRoundRect(contentRect, radius, radius, Path.Direction.CCW);
                } else {
                    clipPath.addRect(contentRect, Path.Direction.CCW);
                }
                // Both paths are turned into Regions limited to the square from (0,0) to
                // graphicSize, so any part outside that square is lost.
                Rect clipRect = new Rect(0, 0, (int) graphicSize, (int) graphicSize);
                Region clip = new Region(clipRect);
                Region collageRegion = new Region(clipRect);
                collageRegion.setPath(tmpPath, new Region(clipRect));
                clip.setPath(clipPath, new Region(clipRect));
                // The result is the shape cut to the content area, made of whole-pixel rectangles,
                // so curves turn into small steps.
                clip.op(collageRegion, Region.Op.INTERSECT);
                RegionIterator iter = new RegionIterator(clip);
                Rect r = new Rect();
                Path clipOutPath = new Path();
                while (iter.next(r)) {
                    RectF tmpRect = new RectF(r);
                    clipOutPath.addRect(tmpRect, Path.Direction.CCW);
                }

                // The clip was built from contentRect in parent coordinates, so the result is
                // moved back to the origin like the other branches.
                Matrix translate = new Matrix();
                translate.setTranslate(-tdx, -tdy);
                clipOutPath.transform(translate);
                drawPath.addPath(clipOutPath);
            } else if (Gravity.CENTER == gravity) {
                Matrix gravityM = new Matrix();
                // Takes the smaller ratio so the whole shape fits. Example: a 200x100 area and a
                // 50x50 shape give ratios 4 and 2, so scale 2, a 100x100 shape, offset (50, 0).
                float cRatio = contentRect.width() / bounds.width();
                float cRatio2 = contentRect.height() / bounds.height();
                if (cRatio > cRatio2)
                    cRatio = cRatio2;
                gravityM.setScale(cRatio, cRatio);

                float ty =  (contentRect.width() - bounds.width() * cRatio) / 2;
                gravityM.postTranslate(ty, (contentRect.height() - bounds.height() * cRatio) / 2);
                tmpPath.transform(gravityM);
                tmpPath.computeBounds(bounds, false);

                Path clipPath = new Path();
                if (roundRadius != 0) {
                    float radius = contentRect.width() * roundRadius;
                    RectF mWith = new RectF(contentRect);
                    mWith.offset(-tdx, -tdy);
                    clipPath.addRoundRect(mWith, radius, radius, Path.Direction.CCW);
                    // A square region with the longer content side as its edge covers the whole
                    // local content area for the rasterising below.
                    int edge = (int) Math.max(contentRect.width(), contentRect.height());
                    Rect clipRect = new Rect(0, 0, edge, edge);
                    Region clip = new Region(clipRect);
                    Region collageRegion = new Region(clipRect);
                    collageRegion.setPath(tmpPath, new Region(clipRect));
                    clip.setPath(clipPath, new Region(clipRect));
                    clip.op(collageRegion, Region.Op.INTERSECT);
                    RegionIterator iter = new RegionIterator(clip);
                    Rect r = new Rect();
                    Path clipOutPath = new Path();
                    while (iter.next(r)) {
                        RectF tmpRect = new RectF(r);
                        clipOutPath.addRect(tmpRect, Path.Direction.CCW);
                    }
                    drawPath.addPath(clipOutPath);
                } else {
                    // Without rounding the scaled shape is added as is, with no clipping.
                    drawPath.addPath(tmpPath);
                }
            }
        }
        // Needs at least one cell: get(0) on an empty list throws IndexOutOfBoundsException.
        LayoutCell cell = cells.get(0);
        if (!cell.isFullShape()) {
            // A full-shape first cell covers the frame alone; otherwise the leftover rectangle
            // becomes part of the outline.
            drawPath.addRect(viewRect, Path.Direction.CCW);
        }

        // With a single cell the whole outline is trimmed to a rounded rectangle of its own
        // bounds.
        if (roundRadius != 0 && cells.size() == 1) {
            drawPath.computeBounds(viewRect, true);
            float radius = viewRect.width() * roundRadius;
            float[] pointRadius = {radius, radius, radius, radius, radius, radius, radius, radius};
            Path roundPath = new Path();
            roundPath.addRoundRect(viewRect, pointRadius, Path.Direction.CCW);
            // Path.op only exists from API 19, so on older devices the outline stays unrounded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                drawPath.op(roundPath, Path.Op.INTERSECT);
        }
        drawPath.close();
    }

    /**
     * Fill mode: every edge shape, left and right included, scales uniformly. A CENTER shape is
     * scaled to the shorter content side and can run past the longer side.
     */
    public void buildFillPath(){
        RectF parentRect = new RectF();
        parentRect.set(contentRect);
        float tdx = parentRect.left;
        float tdy = parentRect.top;
        parentRect.offset(-tdx, -tdy);
        RectF viewRect = new RectF(parentRect);
        drawPath.reset();

        for (LayoutCell cell : cells){
            Path path = cell.getPath();
            cell.getName().equals("test");

            Path tmpPath = new Path(path);
            RectF bounds = new RectF();
            tmpPath.computeBounds(bounds, false);
            int gravity = cell.getGravity();
            if (gravity == Gravity.BOTTOM) {
                float ratio = parentRect.width() / bounds.width();
                Matrix m = new Matrix();
                m.setScale(ratio, ratio);
                tmpPath.transform(m);
                tmpPath.computeBounds(bounds, false);

                float ty = parentRect.height() - bounds.height();
                viewRect.bottom -= bounds.height();

                Matrix transM = new Matrix();
                transM.setTranslate(0, ty);
                tmpPath.transform(transM);
                drawPath.addPath(tmpPath);
            } else if (gravity == Gravity.TOP) {
                float ratio = parentRect.width() / bounds.width();
                Matrix m = new Matrix();
                m.setScale(ratio, ratio);
                tmpPath.transform(m);
                tmpPath.computeBounds(bounds, false);

                viewRect.top += bounds.height();

                Matrix transM = new Matrix();
                transM.setTranslate(0, 0);
                tmpPath.transform(transM);

                drawPath.addPath(tmpPath);
            } else if (Gravity.RIGHT == gravity) {
                float ratio = parentRect.height() / bounds.height();
                Matrix m = new Matrix();
                // Uniform scale: a 30x50 shape in a 100x200 area becomes 120x200, so tx = -20 and
                // viewRect.right = -20.
                m.setScale(ratio, ratio);
                tmpPath.transform(m);
                tmpPath.computeBounds(bounds, false);

                float tx =  parentRect.width() - bounds.width();
                viewRect.right -= bounds.width();

                Matrix transM = new Matrix();
                transM.setTranslate(tx, 0);
                tmpPath.transform(transM);
                drawPath.addPath(tmpPath);
            } else if (Gravity.LEFT == gravity) {
                float ratio = parentRect.height() / bounds.height();
                Matrix m = new Matrix();
                m.setScale(ratio, ratio);
                tmpPath.transform(m);
                tmpPath.computeBounds(bounds, false);

                viewRect.left += bounds.width();

                Matrix transM = new Matrix();
                transM.setTranslate(0, 0);
                tmpPath.transform(transM);

                drawPath.addPath(tmpPath);
            } else if (Gravity.NO_GRAVITY == gravity) {
                float graphicSize = DisplayScaler.getInstance().scaleWidth(1000f);
                getPaddingLayout();

                Matrix digitMatrix = new Matrix();
                digitMatrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                tmpPath.transform(digitMatrix);
                tmpPath.computeBounds(bounds, false);

                Path clipPath = new Path();
                if (roundRadius != 0) {
                    float radius = contentRect.width() * roundRadius;
                    clipPath.addRoundRect(contentRect, radius, radius, Path.Direction.CCW);
                } else {
                    clipPath.addRect(contentRect, Path.Direction.CCW);
                }
                Rect clipRect = new Rect(0, 0, (int) graphicSize, (int) graphicSize);
                Region clip = new Region(clipRect);
                Region collageRegion = new Region(clipRect);
                collageRegion.setPath(tmpPath, new Region(clipRect));
                clip.setPath(clipPath, new Region(clipRect));
                clip.op(collageRegion, Region.Op.INTERSECT);
                RegionIterator iter = new RegionIterator(clip);
                Rect r = new Rect();
                Path clipOutPath = new Path();
                while (iter.next(r)) {
                    RectF tmpRect = new RectF(r);
                    clipOutPath.addRect(tmpRect, Path.Direction.CCW);
                }

                Matrix translate = new Matrix();
                translate.setTranslate(-tdx, -tdy);
                clipOutPath.transform(translate);
                drawPath.addPath(clipOutPath);
            } else if (Gravity.CENTER == gravity) {
                Matrix gravityM = new Matrix();
                // Example: a 100x200 area and a 50x50 shape give cRatio 2, a 100x100 shape, and a
                // vertical offset of 50.
                if (contentRect.width() < contentRect.height()) {
                    float cRatio = contentRect.width() / bounds.width();
                    gravityM.setScale(cRatio, cRatio);
                    float ty =  (contentRect.height() - bounds.height() * cRatio) / 2;
                    gravityM.postTranslate(0, ty);
                } else {
                    float cRatio = contentRect.height() / bounds.height();
                    gravityM.setScale(cRatio, cRatio);
                    float ty =  (contentRect.width() - bounds.width() * cRatio) / 2;
                    gravityM.postTranslate(ty, 0);
                }
                tmpPath.transform(gravityM);
                tmpPath.computeBounds(bounds, false);

                Path clipPath = new Path();
                if (roundRadius != 0) {
                    float radius = contentRect.width() * roundRadius;
                    RectF mWith = new RectF(contentRect);
                    mWith.offset(-tdx, -tdy);
                    clipPath.addRoundRect(mWith, radius, radius, Path.Direction.CCW);
                    int edge = (int) Math.max(contentRect.width(), contentRect.height());
                    Rect clipRect = new Rect(0, 0, edge, edge);
                    Region clip = new Region(clipRect);
                    Region collageRegion = new Region(clipRect);
                    collageRegion.setPath(tmpPath, new Region(clipRect));
                    clip.setPath(clipPath, new Region(clipRect));
                    clip.op(collageRegion, Region.Op.INTERSECT);
                    RegionIterator iter = new RegionIterator(clip);
                    Rect r = new Rect();
                    Path clipOutPath = new Path();
                    while (iter.next(r)) {
                        RectF tmpRect = new RectF(r);
                        clipOutPath.addRect(tmpRect, Path.Direction.CCW);
                    }
                    drawPath.addPath(clipOutPath);
                } else {
                    drawPath.addPath(tmpPath);
                }
            }
        }
        if (roundRadius != 0 && cells.size() == 1) {
            // round only the corners of the remaining area that face away from the shape
            int gravity = cells.get(0).getGravity();
            float radius = viewRect.width() * roundRadius;
            if (gravity == Gravity.TOP) {
                // Radii go in pairs for top-left, top-right, bottom-right and bottom-left, so with
                // TOP only the two bottom corners are rounded.
                float[] pointRadius = {0, 0, 0, 0, radius, radius, radius, radius};
                drawPath.addRoundRect(viewRect, pointRadius, Path.Direction.CCW);
            } else if (gravity == Gravity.BOTTOM) {
                float[] pointRadius = {radius, radius, radius, radius, 0, 0, 0, 0};
                drawPath.addRoundRect(viewRect, pointRadius, Path.Direction.CCW);
            } else if (gravity == Gravity.LEFT) {
                float[] pointRadius = {0, 0, radius, radius, radius, radius, 0, 0};
                drawPath.addRoundRect(viewRect, pointRadius, Path.Direction.CCW);
            } else if (gravity == Gravity.RIGHT) {
                float[] pointRadius = {radius, radius, 0, 0, 0, 0, radius, radius};
                drawPath.addRoundRect(viewRect, pointRadius, Path.Direction.CCW);
            }
        } else {
            // A single centred or free shape, or a full-shape first cell, stands alone; every
            // other case adds the free rectangle unrounded. With rounding on and a single CENTER
            // or NO_GRAVITY cell, the branch above adds nothing either.
            if ((cells.size() == 1 && (cells.get(0).getGravity() == Gravity.CENTER || cells.get(0).getGravity() == Gravity.NO_GRAVITY))
                || cells.get(0).isFullShape()) {
            } else {
                drawPath.addRect(viewRect, Path.Direction.CCW);
            }
        }
        drawPath.close();
    }

    /**
     * Stores the fraction, rebuilds the path for the current mode, and redraws so the new corners
     * show at once.
     */
    public void setLayoutRound(float radius) {
        roundRadius = radius;
        updateLayout();
        invalidate();
    }

    /**
     * Returns the live instance; the next rebuild resets and refills this same object.
     */
    public Path getDrawPath(){
        return drawPath;
    }

    /**
     * Hit test against the built outline, not just the view's rectangle: the point must be inside
     * locationRect and inside the path.
     */
    @Override
    public boolean containsPoint(float x, float y){
        Region r = new Region();
        if (drawPath == null)
            return false;
        RectF bounds = new RectF();
        if (locationRect.contains(x, y)) {
            // convert to the view's own coordinates
            x -= locationRect.left;
            y -= locationRect.top;
            drawPath.computeBounds(bounds, true);
            // The path is turned into a Region limited to its own truncated bounds, and the point
            // is truncated to ints, so tests near the edges are accurate only to whole pixels.
            r.setPath(drawPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            return r.contains((int) x, (int) y);
        } else {
            return false;
        }
    }

    /**
     * Does not rebuild drawPath; a new cell appears only after a later setter or setLayoutRound
     * calls updateLayout.
     */
    public void addCell(LayoutCell cell) {
        cells.add(cell);
    }
}
