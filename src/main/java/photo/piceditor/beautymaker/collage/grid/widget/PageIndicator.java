package photo.piceditor.beautymaker.collage.grid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines, one per page, spaced intervalSize apart; the current page's line is
 * drawn in the select colour.
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectLineColor;
    private int unSelectLineColor;
    private int pageNum;
    private int itemWidth = 6;
    private int intervalSize = 30;
    private int currentPage;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectLineColor(int color) {
        selectLineColor = color;
        invalidate();
    }

    public void setUnSelectLineColor(int color) {
        unSelectLineColor = color;
        invalidate();
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        invalidate();
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        invalidate();
    }

    public void setIntervalSize(int intervalSize) {
        this.intervalSize = intervalSize;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageNum <= 0) {
            return;
        }
        paint.setStrokeWidth(itemWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float lineLength = intervalSize * 0.6f;
        float total = pageNum * intervalSize;
        float left = (getWidth() - total) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageNum; i++) {
            paint.setColor(i == currentPage ? selectLineColor : unSelectLineColor);
            float start = left + i * intervalSize + (intervalSize - lineLength) / 2f;
            canvas.drawLine(start, y, start + lineLength, y, paint);
        }
    }
}
