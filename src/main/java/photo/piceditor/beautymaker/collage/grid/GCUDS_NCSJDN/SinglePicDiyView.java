/*
 * A smaller version of the single-picture toolbar, with hide, adjust, flip, mirror and crop
 * buttons. Clicks are reported through SingleImageBar.Listener using SingleImageBar.Action values,
 * and they are dropped while no listener is set. It uses the same rule as the full bar: a
 * full-width row above 540 dp, a scroll view below that. Unlike the full bar, it never scrolls to
 * hint, and its settexttype applies only the typeface.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.googleads.DisplayUtil;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class SinglePicDiyView extends RelativeLayout {

    private SingleImageBar.Listener listener;
    /**
     * Set only on screens 540 dp wide or narrower, and never read after that in this class.
     */
    private HorizontalScrollView scrollView;
    private View adjustButton;
    private View cropButton;
    private View hideButton;


    public SinglePicDiyView(Context context) {
        super(context);
        setupListeners();
    }

    private void setupListeners() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_single_pic_diy, this, true);
        // Example: a 720 dp tablet takes this branch, and the row is given a width equal to the
        // screen width in pixels.
        if (DisplayUtil.getScreenWidthDp(getContext()) > 540) {
            View view = findViewById(R.id.single_pic_layout);
            view.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidthPx(getContext()), RelativeLayout.LayoutParams.MATCH_PARENT));
            view.setMinimumWidth(DisplayUtil.getScreenWidthPx(getContext()));
        } else {
            scrollView = findViewById(R.id.single_pic_scroll);
        }
        // Must come before the listener setup, because hideButton, adjustButton and cropButton are
        // null until bindViews fills them.
        bindViews();

        // Hide reports BREAK and adjust reports FILTER, the same mapping as in SingleImageBar, so
        // one listener can serve both bars.
        hideButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(SingleImageBar.Action.BREAK);
            }
        });
        adjustButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(SingleImageBar.Action.FILTER);
            }
        });

        // Flip and mirror are looked up by id and not kept in fields, so they also get no press
        // alpha effect in bindViews.
        findViewById(R.id.btn_flip).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(SingleImageBar.Action.FLIP);
            }
        });

        findViewById(R.id.btn_mirror).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(SingleImageBar.Action.MIRROR);
            }
        });

        cropButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(SingleImageBar.Action.CROP);
            }
        });
    }

    public void setSinglePicListener(SingleImageBar.Listener l) {
        listener = l;
    }

    private void bindViews() {
        hideButton 		= findViewById(R.id.btn_hide);
        adjustButton 	= findViewById(R.id.btn_adjust);
        cropButton 		= findViewById(R.id.btn_crop);

        TouchEffects.setPressAlphaEffect(adjustButton);
        TouchEffects.setPressAlphaEffect(cropButton);
        TouchEffects.setPressAlphaEffect(hideButton);

        // Applies the application typeface to every label in the inflated tree.
        settexttype(this);
    }


    /**
     * The same recursion as in SingleImageBar, but without the one-line limit and ellipsis, so
     * long labels may wrap here.
     */
    public void settexttype(View view){
        if (view == null) return;

        if(view instanceof TextView){
            ((TextView)view).setTypeface(BeseApplication.systemTypeface);
        }else if(view instanceof ViewGroup){
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View rchildV = ((ViewGroup) view).getChildAt(i);
                if(rchildV instanceof TextView){
                    ((TextView)rchildV).setTypeface(BeseApplication.systemTypeface);
                }else if(rchildV instanceof ViewGroup){
                    settexttype(rchildV);
                }

            }
        }
    }

    /**
     * Changes only the selected state of the image, and no Action is fired. setFlipSelected below
     * does the same for img_flip.
     */
    public void setMirrorSelected(boolean select) {
        findViewById(R.id.img_mirror).setSelected(select);
    }

    public void setFlipSelected(boolean select) {
        findViewById(R.id.img_flip).setSelected(select);
    }
}
