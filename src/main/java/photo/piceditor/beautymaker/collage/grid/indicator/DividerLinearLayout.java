/*
 * A LinearLayout that draws its own dividers, based on the divider, showDividers and
 * dividerPadding style attributes it reads at construction. During measurement it reserves room
 * for a divider by rewriting the child's top margin (vertical) or left margin (horizontal). onDraw
 * then paints the drawable into that gap: horizontal bars for a vertical layout, vertical bars
 * otherwise. shouldDrawDivider makes the decision in both places, so reserved space and drawn
 * dividers stay in step.
 */
package photo.piceditor.beautymaker.collage.grid.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

class DividerLinearLayout extends LinearLayout {

    /**
     * The order of this array must match the three INDEX constants, because the TypedArray returns
     * values by their position in this array.
     */
    private static final int[] ATTRS = new int[] {
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };
    private static final int INDEX_DIVIDER = 0;
    private static final int INDEX_SHOW_DIVIDERS = 1;
    private static final int INDEX_DIVIDER_PADDING = 2;

    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;
    private int showDividers;
    private int dividerPadding;

    public DividerLinearLayout(Context context, int defaultStyle) {
        super(context);
        // With a null AttributeSet, values come only from the theme style named by defaultStyle,
        // or else from the defaults given below.
        TypedArray a = context.obtainStyledAttributes(null, ATTRS, defaultStyle, 0);
        setDividerDrawable(a.getDrawable(INDEX_DIVIDER));
        dividerPadding = a.getDimensionPixelSize(INDEX_DIVIDER_PADDING, 0);
        // showDividers is a bit mask. The default of 0 sets no flags, so no dividers are drawn.
        showDividers = a.getInteger(INDEX_SHOW_DIVIDERS, 0);
        a.recycle();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Passing the same drawable again returns early, so it causes no extra layout pass.
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // With no divider, the view is marked as drawing nothing, so onDraw can be skipped.
        // Setting a divider turns drawing back on, without which a LinearLayout would not call
        // onDraw.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // The margin on the divider side is overwritten on every measure pass, so any margin set
        // on that side elsewhere is lost. Example: in a vertical layout where child 2 has a
        // visible child before it, topMargin becomes dividerHeight; otherwise it becomes 0.
        int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (shouldDrawDivider(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        } else if (orientation == VERTICAL) {
            params.topMargin = 0;
        } else {
            params.leftMargin = 0;
        }
        final int count = getChildCount();
        if (index == count - 1) {
            if (shouldDrawDivider(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }
        // The margins are set before the superclass measures, so the child's measured space
        // includes the divider gap.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividers are painted before the superclass draws its own content.
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawHorizontalDividers(canvas);
            } else {
                drawVerticalDividers(canvas);
            }
        }
        super.onDraw(canvas);
    }

    private void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDivider(i)) {
                    final LayoutParams params = (LayoutParams) child.getLayoutParams();
                    // The divider sits in the top margin reserved during measure. Example: child
                    // top 120 with dividerHeight 2 gives a bar from 118 to 120.
                    final int top = child.getTop() - params.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }
        if (shouldDrawDivider(count)) {
            int top;
            final View child = getChildAt(count - 1);
            if (child == null) {
                top = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                top = child.getBottom();
            }
            drawHorizontalDivider(canvas, top);
        }
    }

    private void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDivider(i)) {
                    final LayoutParams params = (LayoutParams) child.getLayoutParams();
                    // Same as the vertical case, but along x: with child left 80 and dividerWidth
                    // 3, the bar covers 77 to 80.
                    final int left = child.getLeft() - params.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }
        if (shouldDrawDivider(count)) {
            int left;
            final View child = getChildAt(count - 1);
            if (child == null) {
                left = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                left = child.getRight();
            }
            drawVerticalDivider(canvas, left);
        }
    }

    private void drawHorizontalDivider(Canvas canvas, int top) {
        // Example: width 300, left and right padding 10, dividerPadding 5 gives a bar from x = 15
        // to x = 285.
        divider.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        divider.draw(canvas);
    }

    private void drawVerticalDivider(Canvas canvas, int left) {
        // The bar runs the height of the view, inset by the vertical padding and by dividerPadding
        // at both ends.
        divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth,
                getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }

    // A divider goes before a child only in "middle" mode and only if a visible child precedes it.
    private boolean shouldDrawDivider(int index) {
        // Index 0 has nothing before it, and index == getChildCount is past the last child, so
        // both return false.
        if (index == 0 || index == getChildCount()) {
            return false;
        }
        if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            boolean hasVisibleViewBefore = false;
            // The scan goes backwards past GONE children. With A visible, B gone and C at index 2,
            // C still gets a divider because A is visible.
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }
            return hasVisibleViewBefore;
        }
        return false;
    }
}
