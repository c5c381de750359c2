/*
 * FrameLayout that hosts a banner view, with a close icon drawn over its top-right corner. wrap
 * must run before showClose, because wrap creates the icon that showClose reveals and wires to a
 * click listener. setBackground adds padding and a color around the banner.
 */
package ai.zenveno.adsdk.open;

import ai.zenveno.adsdk.R;
import ai.zenveno.adsdk.framework.util.ScreenUtil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BannerLayout extends FrameLayout {

    private ImageView mImageView;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes a color string for Color.parseColor, which throws IllegalArgumentException for text it
     * can't parse; 5 dp of padding on each side lets the color show as a border.
     */
    public void setBackground(String bgColor) {
        setPadding(ScreenUtil.dip2px(5.0F),
                ScreenUtil.dip2px(5.0F),
                ScreenUtil.dip2px(5.0F),
                ScreenUtil.dip2px(5.0F));
        setBackgroundColor(Color.parseColor(bgColor));
    }

    public void showClose() {
        mImageView.setVisibility(VISIBLE);
        mImageView.setOnClickListener(new BannerCloseListener(this));
    }

    public BannerLayout wrap(View banner) {
        // Detaches the banner from any current parent first, because addView throws
        // IllegalStateException for a view that already has one.
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }

        LayoutParams p = new LayoutParams(-1, -2);
        p.gravity = Gravity.CENTER;
        addView(banner, p);

        mImageView = new ImageView(banner.getContext());
        mImageView.setImageResource(R.drawable.icon_close);
        p = new LayoutParams(ScreenUtil.dip2px(25.0F), ScreenUtil.dip2px(25.0F));
        p.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(mImageView, p);
        mImageView.setVisibility(GONE);
        return this;
    }
}
