/*
 * Inflates an adjustment panel with a seek bar, a confirm button, a cancel area and a drawing
 * container. It exposes one change listener for the bar and one click listener shared by the three
 * clickable views. Every constructor ends in the three-argument one, so the child views are looked
 * up before any constructor body uses them.
 */
package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photo.piceditor.beautymaker.collage.grid.R;

public class AdjustFilterView extends FrameLayout {

    private SeekBar seekBar;
    private LinearLayout btnCancel;
    private FrameLayout btnConfirm;
    private RelativeLayout drawContainer;

    public AdjustFilterView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The chained constructor has already run initViews, so the bar exists and this value replaces
     * the default of 100. SeekBar clamps the value to its own range.
     */
    public AdjustFilterView(@NonNull Context context, int closed) {
        this(context, null);
        seekBar.setProgress(closed);
    }

    public AdjustFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustFilterView(@NonNull Context context, @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_layout_adjust_filter, this, true);

        seekBar = findViewById(R.id.adjust_seek_bar);
        btnConfirm =  findViewById(R.id.btn_confirm);

        // Starting position for every instance unless the int constructor overrides it.
        seekBar.setProgress(100);

        btnCancel = findViewById(R.id.bottom_cancel);
        drawContainer = findViewById(R.id.rl_Draw_lvj_ej);
    }

    public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * The one listener serves confirm, cancel and the drawing container, so it has to tell them
     * apart by the clicked view.
     */
    public void btnConfirmClickListener(OnClickListener listener) {
        btnConfirm.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        drawContainer.setOnClickListener(listener);
    }
}
