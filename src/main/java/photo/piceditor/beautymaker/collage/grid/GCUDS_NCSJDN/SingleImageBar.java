/*
 * Horizontal toolbar of editing buttons for a single picture. Each click becomes one Action value
 * and goes to the single Listener registered with setSinglePicListener; clicks are ignored while
 * no listener is set. On screens wider than 540 dp the button row is stretched to the full screen
 * width and scrollView stays null. On narrower screens scrollView is kept, and onSizeChanged uses
 * it to play a one-time hint that scrolls forward and back. Construction binds the views, attaches
 * the click handlers and applies the application typeface to every label.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.googleads.DisplayUtil;
import me.googleads.TouchEffects;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.R;

public class SingleImageBar extends RelativeLayout {
    /**
     * A distance in dp, 194 * 2 = 388, which DisplayUtil.dipToPx turns into pixels each time a
     * hint scroll runs.
     */
    private static final int SCROLL_DISTANCE_DP = 194 * 2;
    private Listener listener;
    /**
     * A Handler built with no arguments is tied to the looper of the thread that creates the view,
     * so the delayed hint scrolls run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The field is static, so it is shared by every instance in the process. After any bar has
     * played the hint, bars created later skip it.
     */
    private static boolean scrolled = true;
    private HorizontalScrollView scrollView;
    private View upButton;
    private View downButton;
    private View leftButton;
    private View rightButton;
    private View hideButton;
    private View replaceButton;
    private View rotateButton;
    private View zoomInButton;
    private View zoomOutButton;
    private View adjustButton;
    private View cropButton;
    private View effectButton;
    int scrollPosition = 0;

    /**
     * SinglePicDiyView reuses these values as well, and it sends only BREAK, FILTER, FLIP, MIRROR
     * and CROP.
     */
    public enum Action {
        BREAK, REPLACE, FLIP, MIRROR, ROTATE, CIRCULAR,
        ZOOM_IN, ZOOM_OUT, TOP, BOTTOM, LEFT, RIGHT, FILTER, CROP, EFFECT_TX
    }

    public interface Listener {
        void onAction(Action action);
    }

    public SingleImageBar(Context context) {
        super(context);
        setupListeners();
    }

    private void setupListeners() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_single_image_bar, this, true);
        // Example: on a 600 dp screen this branch runs and scrollView stays null, so onSizeChanged
        // never schedules the hint. On a 400 dp screen the else branch keeps the scroll view.
        if (DisplayUtil.getScreenWidthDp(getContext()) > 540) {
            View view = findViewById(R.id.single_pic_layout);
            view.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidthPx(getContext()), RelativeLayout.LayoutParams.MATCH_PARENT));
            view.setMinimumWidth(DisplayUtil.getScreenWidthPx(getContext()));
        } else {
            scrollView = findViewById(R.id.single_pic_scroll);
        }

        // This must run before the setOnClickListener calls below, because they dereference the
        // button fields that bindViews fills. Otherwise each call would throw a
        // NullPointerException.
        bindViews();
        // The hide button reports BREAK, and the adjust button below reports FILTER, so the Action
        // names do not match the button names.
        hideButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.BREAK);
            }
        });
        adjustButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.FILTER);
            }
        });
        replaceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.REPLACE);
            }
        });
        // Flip and mirror are looked up by id here and not kept in fields. Their shown state is
        // changed separately through img_flip and img_mirror.
        findViewById(R.id.btn_flip).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.FLIP);
            }
        });

        findViewById(R.id.btn_mirror).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.MIRROR);
            }
        });

        // The effect button reports EFFECT_TX.
        effectButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.EFFECT_TX);
            }
        });

        rotateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.ROTATE);
            }
        });

        zoomInButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.ZOOM_IN);
            }
        });

        zoomOutButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.ZOOM_OUT);
            }
        });

        // The four direction buttons report LEFT, RIGHT, TOP and BOTTOM through leftButton,
        // rightButton, upButton and downButton, which bindViews fills from the layout ids.
        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.LEFT);
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.RIGHT);
            }
        });
        upButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.TOP);
            }
        });
        downButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.BOTTOM);
            }
        });

        cropButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(Action.CROP);
            }
        });
    }


    private void bindViews() {
        hideButton = findViewById(R.id.btn_hide);
        replaceButton = findViewById(R.id.btn_replace);
        rotateButton = findViewById(R.id.btn_rotate);
        zoomInButton = findViewById(R.id.btn_zoom_in);
        zoomOutButton = findViewById(R.id.btn_zoom_out);
        upButton = findViewById(R.id.btn_shang);
        downButton = findViewById(R.id.btn_xia);
        leftButton = findViewById(R.id.btn_zuo);
        rightButton = findViewById(R.id.btn_you);
        adjustButton = findViewById(R.id.btn_adjust);
        cropButton = findViewById(R.id.btn_crop);
        effectButton = findViewById(R.id.btn_image_tx);

        // Only the twelve buttons bound in fields get the press alpha effect. The flip and mirror
        // buttons do not get it here.
        TouchEffects.setPressAlphaEffect(hideButton);
        TouchEffects.setPressAlphaEffect(replaceButton);
        TouchEffects.setPressAlphaEffect(rotateButton);
        TouchEffects.setPressAlphaEffect(zoomInButton);
        TouchEffects.setPressAlphaEffect(zoomOutButton);
        TouchEffects.setPressAlphaEffect(upButton);
        TouchEffects.setPressAlphaEffect(downButton);
        TouchEffects.setPressAlphaEffect(leftButton);
        TouchEffects.setPressAlphaEffect(rightButton);
        TouchEffects.setPressAlphaEffect(adjustButton);
        TouchEffects.setPressAlphaEffect(cropButton);
        TouchEffects.setPressAlphaEffect(effectButton);

        // Runs over the whole inflated tree, starting from this layout.
        settexttype(this);
    }


    /**
     * Recurses through nested ViewGroups. Each TextView child it finds, including Button
     * subclasses, gets the typeface, a one-line limit and end ellipsis. If the view passed in is
     * itself a TextView, it gets only the typeface.
     */
    public void settexttype(View view) {
        if (view == null) return;

        if(view instanceof TextView){
            ((TextView)view).setTypeface(BeseApplication.systemTypeface);
        }else if(view instanceof ViewGroup){
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View rchildV = ((ViewGroup) view).getChildAt(i);
                if(rchildV instanceof TextView){
                    ((TextView)rchildV).setTypeface(BeseApplication.systemTypeface);
                    TextView textview = (TextView) rchildV;
                    textview.setMaxLines(1);
                    // A label longer than one line is cut off at the end with an ellipsis, so the
                    // buttons keep a uniform height.
                    textview.setEllipsize(TextUtils.TruncateAt.END);
                }else if(rchildV instanceof ViewGroup){
                    settexttype(rchildV);
                }

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scrolls the bar forward and back once to hint that it can scroll.
        if (scrolled && scrollView != null) {
            scrolled = false;
            // The first scroll, 388 dp to the right, runs after 1000 ms. The second runs at 2300
            // ms and scrolls back the same distance. smoothScrollBy stops at the edge of the
            // scroll range, so from position 0 the bar comes back to 0 even if the content was too
            // short for the full forward move.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollBy(DisplayUtil.dipToPx(getContext(), SCROLL_DISTANCE_DP), 0);
                }
            }, 1000);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollBy(-DisplayUtil.dipToPx(getContext(), SCROLL_DISTANCE_DP), 0);
                }
            }, 2300);
        }
    }

    public void removeViewById(int viewId) {
        // The removed view must be a direct child of single_pic_layout; otherwise removeView does
        // not take it out of the layout.
        LinearLayout singleLayout = findViewById(R.id.single_pic_layout);
        singleLayout.removeView(findViewById(viewId));
    }

    public void setSinglePicListener(Listener l) {
        listener = l;
    }

    /**
     * Changes only the selected state of the image view. No Action is sent, so the caller keeps
     * this in step with the FLIP and MIRROR clicks.
     */
    public void setMirrorSelected(boolean select) {
        findViewById(R.id.img_mirror).setSelected(select);
    }

    public void setFlipSelected(boolean select) {
        findViewById(R.id.img_flip).setSelected(select);
    }
}
