/*
 * Draws a shaped shadow outline under each cell of a PuzzleLayout, either on screen in onDraw or
 * onto an export canvas in drawPuzzleTo. Four drawers are created once and shared. For each cell,
 * the class of the cell's layout draw object picks which drawer becomes currentShape. The bounds
 * are then placed, oval bounds are squared, the drawer is given a ShadowHelper and, for path
 * shapes, the cell's outline, and finally it paints. onDraw draws nothing until setPuzzle has been
 * called, but drawPuzzleTo reads puzzleLayout without a null check, so setPuzzle must come first.
 */
package photo.piceditor.beautymaker.collage.grid.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

import me.googleads.OvalDrawer;
import me.googleads.PathDrawer;
import me.googleads.PuzzleLayout;
import me.googleads.RectDrawer;
import me.googleads.ShadowDepth;
import me.googleads.ShadowHelper;
import me.googleads.ShapeDrawer;
import me.googleads.SpecialPathDrawer;

import photo.piceditor.beautymaker.collage.grid.puzzle.view.CircleMaskRenderer;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.MaskBitmapRenderer;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PathLayout;
import photo.piceditor.beautymaker.collage.grid.puzzle.core.layout.PathImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ShapedCollageView;
import photo.piceditor.beautymaker.collage.grid.puzzle.layout.view.SpecialShapedCollageView;

import static photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler.scaleValue;

public class PuzzleShapeView extends View{
    /**
     * Always points at one of the four shared drawers below; setShape swaps it per cell, so after
     * a draw it holds whichever drawer the last cell needed.
     */
    private ShapeDrawer currentShape = null;
    private RectDrawer rectShape;
    private OvalDrawer ovalShape;
    private PathDrawer pathShape;
    private SpecialPathDrawer specialShape;

    private PuzzleLayout puzzleLayout;
    private float layoutRound = 0;
    private float pathStrokeWidth;
    /**
     * Stays at DisplayScaler.DESIGN_WIDTH until setPuzzle replaces it with the layout's ratio; it
     * is multiplied by layoutRound to get the rect corner radius.
     */
    private float puzzleScale = DisplayScaler.DESIGN_WIDTH;
    /**
     * Reused by every onDraw pass, so no RectF is allocated inside the draw loop.
     */
    private RectF drawBounds;
    private ShadowHelper shadowHelper;

    public PuzzleShapeView(Context context) {
        super(context);
        initShapes();
    }

    public PuzzleShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initShapes();
    }

    /**
     * Called from both constructors; every drawer and the on-screen ShadowHelper (depth 3) are
     * built once here, and drawing starts with the rect drawer.
     */
    private void initShapes() {
        shadowHelper = new ShadowHelper();
        shadowHelper.init(getContext(), ShadowDepth.Depth3);
        ovalShape = new OvalDrawer();
        rectShape = new RectDrawer();
        pathShape = new PathDrawer();
        specialShape = new SpecialPathDrawer(getContext());
        currentShape = rectShape;
        drawBounds = new RectF();
    }

    /**
     * Maps true to the rect drawer and false to the oval drawer; the instanceof test skips the
     * assignment when the current drawer already has that type.
     */
    @Deprecated
    public void setShape(boolean isRect) {
        if (isRect) {
            if (!(this.currentShape instanceof RectDrawer)) {
                this.currentShape = this.rectShape;
            }
        } else if (!(this.currentShape instanceof OvalDrawer)) {
            this.currentShape = this.ovalShape;
        }
    }

    /**
     * A null or unmatched type leaves currentShape unchanged, because none of the four comparisons
     * succeeds.
     */
    public void setShape(ShapeType type) {
        if (type == ShapeType.RECT) {
            if (!(this.currentShape instanceof RectDrawer)) {
                this.currentShape = this.rectShape;
            }
        } else if (type == ShapeType.OVAL) {
            if (!(this.currentShape instanceof OvalDrawer)) {
                this.currentShape = this.ovalShape;
            }
        } else if (type == ShapeType.PATH) {
            if (!(this.currentShape instanceof PathDrawer)) {
                this.currentShape = this.pathShape;
            }
        } else if (type == ShapeType.SPECIAL_PATH) {
            if (!(this.currentShape instanceof SpecialPathDrawer)) {
                this.currentShape = this.specialShape;
            }
        }
    }

    /**
     * Calls getRatio immediately, so a null layout throws NullPointerException here.
     */
    public void setPuzzle(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        this.puzzleScale = puzzleLayout.getRatio();
    }

    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
    }

    public void setPathStrokeWidth(float pathStrokeWidth) {
        this.pathStrokeWidth = pathStrokeWidth;
    }

    /**
     * Draws each cell in the order returned by getRects, so later cells paint over earlier ones
     * where they overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout != null) {
            for (ImageLayout layout : puzzleLayout.getRects()) {
                layout.getDisplayRect(drawBounds);
                // The same left and top padding is added to both opposite edges, so the rect moves
                // by the padding without changing size.
                drawBounds.left += getPaddingLeft();
                drawBounds.right += getPaddingLeft();
                drawBounds.top += getPaddingTop();
                drawBounds.bottom += getPaddingTop();

                // The radius is set on the rect drawer for every cell, even when the cell ends up
                // using another shape.
                rectShape.setCornerRadius(DisplayScaler.getInstance().scaleWidth(puzzleScale * layoutRound));

                // The first matching renderer class wins; any other class, or a null from
                // getLayoutDraw (instanceof is false for null), falls through to RECT.
                if (layout.getLayoutDraw() instanceof MaskBitmapRenderer) {
                    setShape(ShapeType.SPECIAL_PATH);
                } else {
                    if (layout.getLayoutDraw() instanceof CircleMaskRenderer) {
                        setShape(ShapeType.OVAL);
                    } else {
                        if (layout.getLayoutDraw() instanceof PathLayout) {
                            setShape(ShapeType.PATH);
                        } else {
                            setShape(ShapeType.RECT);
                        }
                    }
                }

                // Must follow setShape, because centerSquareBounds only squares the bounds when
                // the oval drawer is current.
                centerSquareBounds(drawBounds);
                if (currentShape instanceof SpecialPathDrawer) {
                    ((SpecialPathDrawer) currentShape).setStrokeWidth(pathStrokeWidth);
                }

                // Bounds are truncated to int before the drawer receives them, so fractional edges
                // are dropped.
                currentShape.drawIn(shadowHelper, (int) drawBounds.left, (int) drawBounds.top,
                        (int) drawBounds.right, (int) drawBounds.bottom);

                // The path is handed over after drawIn; a PathDrawer whose cell is neither layout
                // type keeps the path it last received.
                if (currentShape instanceof PathDrawer && layout instanceof PathImageLayout) {
                    ((PathDrawer) currentShape).setPath(((PathImageLayout) layout).getPath());
                }
                if (currentShape instanceof PathDrawer && layout instanceof ShapedCollageView) {
                    ((PathDrawer) currentShape).setPath(((ShapedCollageView) layout).getDrawPath());
                }
                if (currentShape instanceof SpecialPathDrawer && layout instanceof SpecialShapedCollageView) {
                    ((SpecialPathDrawer) currentShape).setPath(((SpecialShapedCollageView) layout).getDrawPath());
                }

                currentShape.draw(canvas);
            }
        }
    }

    /**
     * Acts on the view passed in, not on this one; the SDK check limits the call to API 11 and
     * above.
     */
    public void useSoftwareLayer(View view) {
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Unlike onDraw, this builds each cell's geometry in export coordinates: bounds go through
     * boundsMatrix and then scaleValue with the imageView and nowImageView sizes, and path points
     * go through scaleValue, then scaleX and scaleY, then a borderSize offset.
     */
    public void drawPuzzleTo(Canvas canvas, float scaleX, float scaleY, float borderSize, int imageViewWidth, int imageViewHeight, int nowImageViewWidth, int nowImageViewHeight) {
        DisplayScaler displayScaler = DisplayScaler.getInstance();
        Matrix boundsMatrix = new Matrix();
        float padding = borderSize / 2.0f;
        // postTranslate and then postScale means points are shifted first and scaled second; with
        // borderSize 20 and scale 2, an edge at 10 becomes (10 + 10) * 2 = 40.
        boundsMatrix.postTranslate(padding, padding);
        boundsMatrix.postScale(scaleX, scaleY);
        RectF drawRect = new RectF();
        for (ImageLayout layout : puzzleLayout.getRects()) {
            layout.getDisplayRect(drawRect);
            boundsMatrix.mapRect(drawRect);
            // A new RectF replaces drawRect, so each cell's getDisplayRect writes into a fresh
            // object.
            drawRect = new RectF(DisplayScaler.scaleValue(drawRect.left, imageViewWidth, nowImageViewWidth),
                    DisplayScaler.scaleValue(drawRect.top, imageViewHeight, nowImageViewHeight),
                    DisplayScaler.scaleValue(drawRect.right, imageViewWidth, nowImageViewWidth),
                    DisplayScaler.scaleValue(drawRect.bottom, imageViewHeight, nowImageViewHeight));

            // The radius comes from puzzleScale * layoutRound scaled against the longer side of
            // the target canvas, so it grows with the export size.
            rectShape.setCornerRadius(displayScaler.scaleByRatio(puzzleScale * this.layoutRound, Math.max(canvas.getWidth(), canvas.getHeight())));
            if (layout.getLayoutDraw() instanceof MaskBitmapRenderer) {
                setShape(ShapeType.SPECIAL_PATH);
            } else {
                if (layout.getLayoutDraw() instanceof CircleMaskRenderer) {
                    setShape(ShapeType.OVAL);
                } else {
                    if (layout.getLayoutDraw() instanceof PathLayout) {
                        setShape(ShapeType.PATH);
                    } else {
                        setShape(ShapeType.RECT);
                    }
                }
            }

            centerSquareBounds(drawRect);
            // The special drawer is sized to the imageView dimensions for every cell, whichever
            // drawer is current.
            specialShape.setSize(imageViewWidth, imageViewHeight);

            // Each cell gets its own ShadowHelper, whose offsets and radii are rescaled from this
            // view's height to imageViewHeight, leaving the on-screen helper untouched.
            ShadowHelper helper = new ShadowHelper();
            helper.init(getContext(), ShadowDepth.Depth3);
            helper.shadowOffsetY = scaleValue(helper.shadowOffsetY, imageViewHeight, getHeight());
            helper.shadowRadius = scaleValue(helper.shadowRadius, imageViewHeight, getHeight());
            helper.ambientOffsetY = scaleValue(helper.ambientOffsetY, imageViewHeight, getHeight());
            helper.ambientRadius = scaleValue(helper.ambientRadius, imageViewHeight, getHeight());

            // In the path branches below, drawIn is called again with its origin at 0,0 and this
            // rect's right and bottom, and the path supplied afterwards is already in canvas
            // coordinates.
            currentShape.drawIn(helper, (int) drawRect.left, (int) drawRect.top, (int) drawRect.right, (int) drawRect.bottom);

            if (currentShape instanceof PathDrawer && layout instanceof PathImageLayout) {
                currentShape.drawIn(helper, 0, 0, (int) drawRect.right, (int) drawRect.bottom);
                android.graphics.Path mainPath = new android.graphics.Path();
                PathImageLayout bezierImageLayout = (PathImageLayout) layout;
                // A nonzero round uses the bezier list in triples: line to point i, then a
                // quadratic curve with control point i+1 and end point i+2, so the list length
                // must be a multiple of three or get(i+1) or get(i+2) throws.
                if (bezierImageLayout.getLayoutRound() != 0.0f) {

                    List<PointF> pointFs = bezierImageLayout.getBezierPointList();
                    boolean isFirst = true;
                    for (int i = 0; i < pointFs.size(); i += 3) {
                        // The offset is padding * 2, the full borderSize, and it is added after
                        // scaling, whereas the cell rect took only half the border before scaling.
                        float x = (scaleValue(pointFs.get(i).x, imageViewWidth, nowImageViewWidth) * scaleX) + (padding * 2.0f);
                        float y = (scaleValue(pointFs.get(i).y, imageViewHeight, nowImageViewHeight) * scaleY) + (padding * 2.0f);
                        // The first point is both moved to and lined to, which adds a zero-length
                        // segment.
                        if (isFirst) {
                            mainPath.moveTo(x, y);
                            isFirst = false;
                        }
                        mainPath.lineTo(x, y);
                        mainPath.quadTo((scaleValue(pointFs.get(i + 1).x, imageViewWidth, nowImageViewWidth) * scaleX) + (padding * 2.0f), (scaleValue(pointFs.get(i + 1).y, imageViewHeight, nowImageViewHeight) * scaleY) + (padding * 2.0f), (scaleValue(pointFs.get(i + 2).x, imageViewWidth, nowImageViewWidth) * scaleX) + (padding * 2.0f), (scaleValue(pointFs.get(i + 2).y, imageViewHeight, nowImageViewHeight) * scaleY) + (padding * 2.0f));
                    }
                } else {
                    // With no rounding, the outline is a straight-edged polygon through the vertex
                    // points in list order.
                    List<PointF> pointFs = bezierImageLayout.getVertexPointList();
                    boolean isFirst = true;
                    for (PointF p : pointFs) {
                        float x = (scaleValue(p.x, imageViewWidth, nowImageViewWidth) * scaleX) + (padding * 2.0f);
                        float y = (scaleValue(p.y, imageViewHeight, nowImageViewHeight) * scaleY) + (padding * 2.0f);
                        if (isFirst) {
                            mainPath.moveTo(x, y);
                            isFirst = false;
                        }

                        Log.i("MyData", "name " +  bezierImageLayout.getName() + " x " + x + " y " + y);
                        mainPath.lineTo(x, y);
                    }

                }

                // close joins the last point back to the first, so the polygon or curve is a
                // closed region.
                mainPath.close();
                ((PathDrawer) currentShape).setPath(mainPath);
            } else if (currentShape instanceof PathDrawer && layout instanceof ShapedCollageView) {
                currentShape.drawIn(helper, 0, 0, (int) drawRect.right, (int) drawRect.bottom);
                ShapedCollageView shapedCollageView = (ShapedCollageView) layout;
                // The Path copy constructor is used, so transforming mainPath leaves the cell's
                // own draw path unchanged.
                android.graphics.Path mainPath = new android.graphics.Path(shapedCollageView.getDrawPath());

                RectF imageRect = new RectF();
                shapedCollageView.getDisplayRect(imageRect);

                // One uniform scale is taken from the width ratio alone; with imageViewWidth 1080,
                // nowImageViewWidth 540 and scaleX 1, the path is scaled by 2 and then moved to
                // the cell's mapped top-left plus borderSize.
                float scale = imageViewWidth * scaleX / nowImageViewWidth;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((padding * 2.0f) + (scaleValue(imageRect.left, imageViewWidth, nowImageViewWidth) * scaleX), (padding * 2.0f) + (scaleValue(imageRect.top, imageViewHeight, nowImageViewHeight) * scaleY));
                mainPath.transform(matrix);
                mainPath.close();
                ((PathDrawer) currentShape).setPath(mainPath);
            } else if (currentShape instanceof SpecialPathDrawer && layout instanceof SpecialShapedCollageView) {
                currentShape.drawIn(helper, 0, 0, (int) drawRect.right, (int) drawRect.bottom);
                SpecialShapedCollageView specialCollageView = (SpecialShapedCollageView) layout;
                android.graphics.Path mainPath = new android.graphics.Path(specialCollageView.getDrawPath());

                RectF imageRect = new RectF();
                specialCollageView.getDisplayRect(imageRect);

                float scale = imageViewWidth * scaleX / nowImageViewWidth;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((padding * 2.0f) + (scaleValue(imageRect.left, imageViewWidth, nowImageViewWidth) * scaleX), (padding * 2.0f) + (scaleValue(imageRect.top, imageViewHeight, nowImageViewHeight) * scaleY));
                mainPath.transform(matrix);
                mainPath.close();
                ((PathDrawer) currentShape).setPath(mainPath);

            }
            // The special drawer is not drawn directly: its mask is rendered at factor 2, its
            // alpha is extracted with a radius-15 normal blur at alpha 80, and the result is drawn
            // as a soft shadow.
            if (currentShape instanceof SpecialPathDrawer) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setAlpha(80);
                paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
                int[] offsetXY = new int[2];
                Bitmap shadowBitmap = ((SpecialPathDrawer) currentShape).renderMask(2.0f).extractAlpha(paint, offsetXY);
                // The canvas is shifted by the negated offsets from extractAlpha and shifted back
                // after drawing, so later cells are not displaced.
                canvas.translate(-offsetXY[0], -offsetXY[1]);
                canvas.drawBitmap(shadowBitmap, 0.0F, 0.0F, paint);
                canvas.translate(offsetXY[0], offsetXY[1]);
            } else {
                currentShape.draw(canvas);
            }

        }


    }

    /**
     * Only the oval drawer is affected; the longer side shrinks equally on both ends to give a
     * centred square, e.g. a 100x60 rect gets offset 20 on left and right and becomes 60x60.
     */
    private void centerSquareBounds(RectF bounds) {
        if (this.currentShape == this.ovalShape) {
            if (bounds.width() < bounds.height()) {
                float offset = (bounds.height() - bounds.width()) / 2.0f;
                bounds.top += offset;
                bounds.bottom -= offset;
                return;
            }
            float offset2 = (bounds.width() - bounds.height()) / 2.0f;
            bounds.left += offset2;
            bounds.right -= offset2;
        }
    }

    public enum ShapeType {
        RECT,
        OVAL,
        PATH,
        SPECIAL_PATH
    }
}
