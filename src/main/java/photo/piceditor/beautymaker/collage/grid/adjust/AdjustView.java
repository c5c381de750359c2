/*
 * Builds an adjustment panel by inflating a layout into this frame and caching its child views.
 * The owning screen wires it up through setters that pass listeners and values straight to those
 * children. The seek bar, the two button frames and the filter area all get their handlers from
 * outside, and the panel keeps no adjustment state beyond what the seek bar holds. initView runs
 * from the constructor, so every setter can assume the child views already exist.
 */
package photo.piceditor.beautymaker.collage.grid.adjust;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;

import photo.piceditor.beautymaker.collage.grid.share.AdjustSeekBar;
import photo.piceditor.beautymaker.collage.grid.R;

public class AdjustView extends FrameLayout {

    private AdjustSeekBar myseekbar;
    private FrameLayout btn_adjust_cancel;
    private FrameLayout btn_adjust_enter;
    private TextView centertv;
    private TextView txtProgress;
    private RelativeLayout zyp_Filter;

    public AdjustView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflation attaches the layout to this view, so findViewById searches it directly; the
     * lookups must come after the inflate call or they return null.
     */
    private void initView() {
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        )).inflate(R.layout.activity_layout_adjust200, this, true);
        txtProgress = findViewById(R.id.txtProgress);
        txtProgress.setTypeface(BeseApplication.systemTypeface);
        centertv = findViewById(R.id.centertv);
        centertv.setTypeface(BeseApplication.systemTypeface);
        LinearLayout root_layout = findViewById(R.id.root_layout);
        myseekbar = findViewById(R.id.myseekbar);
        btn_adjust_cancel = findViewById(R.id.btn_adjust_cancel);
        zyp_Filter = findViewById(R.id.rl_zyp_Filter);
        btn_adjust_enter = findViewById(R.id.btn_adjust_enter);
        // On API 21 and later both buttons get the same background drawable; older versions keep
        // whatever the layout defines.
        if (Build.VERSION.SDK_INT >= 21) {
            btn_adjust_enter.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
            btn_adjust_cancel.setBackgroundResource(R.drawable.gcsg_gybcbcbc);
        }
    }

    public void setCentertv(String stringRes4) {
        centertv.setText(stringRes4);
    }

    public void setBtn_adjust_cancel(View.OnClickListener adjustCancelListener) {
        this.btn_adjust_cancel.setOnClickListener(adjustCancelListener);
    }

    public void setBtn_adjust_enter(View.OnClickListener adjustReturnListener) {
        this.btn_adjust_enter.setOnClickListener(adjustReturnListener);
    }

    public void setzyp_adjust_enter(View.OnClickListener filterReturnListener) {
        this.zyp_Filter.setOnClickListener(filterReturnListener);
    }

    public void setAdjust_seek_bar(AdjustSeekBar.AlphaListener adjustSeekBarListener) {
        myseekbar.setListener(adjustSeekBarListener);
    }

    public void setAdjust_seek_barProgress(int progress) {
        myseekbar.setProgress(progress);
    }

    /**
     * Concatenating with an empty string turns the number into text, so level 42 shows as "42";
     * setText(int) alone would treat the number as a resource id.
     */
    public void showProgressText(int level) {
        txtProgress.setText("" + level);
    }

    /**
     * Values above the seek bar's maximum are dropped rather than clamped, so the bar keeps its
     * previous position; values at or below it are passed on.
     */
    public void setProgress(int value) {
        if (value <= myseekbar.getmax()) {
            myseekbar.setProgress(value);
        }
    }

    public void setRightdian(boolean showDian) {
        if (showDian) {
            myseekbar.setRightDotVisible(true);
        } else {
            myseekbar.setRightDotVisible(false);
        }
    }
}
