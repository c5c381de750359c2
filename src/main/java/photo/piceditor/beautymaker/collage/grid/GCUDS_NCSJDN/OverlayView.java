package photo.piceditor.beautymaker.collage.grid.GCUDS_NCSJDN;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The border bar of the collage editor: one seek bar for the padding between the cells
 * (0..100), one for the corner roundness (0..200).
 */
public class OverlayView extends LinearLayout {
    /**
     * Last progress of the roundness and of the padding bar.
     */
    public static int roundSize = 0;
    public static int seekBarSize = 0;

    private SeekBar paddingBar;
    private SeekBar roundBar;
    private AdjustBarListener listener;

    /**
     * Drag of the padding bar (each step, and the drop) and of the roundness bar.
     */
    public interface AdjustBarListener {
        void onPaddingDrag(int progress);

        void onPaddingDrop(int progress);

        void onRoundDrag(int progress);
    }

    public OverlayView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Added to the editor's panel without parameters: the bar spans the panel's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        paddingBar = new SeekBar(context);
        paddingBar.setMax(100);
        roundBar = new SeekBar(context);
        roundBar.setMax(200);
        addView(paddingBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(roundBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        paddingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBarSize = progress;
                if (fromUser && listener != null) {
                    listener.onPaddingDrag(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onPaddingDrop(seekBar.getProgress());
                }
            }
        });
        roundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                roundSize = progress;
                if (fromUser && listener != null) {
                    listener.onRoundDrag(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setAdjustBarProgressListener(AdjustBarListener listener) {
        this.listener = listener;
    }

    public void setSeekBarInProgress(int progress) {
        paddingBar.setProgress(progress);
    }

    public void setSeekRoundBarProgress(int progress) {
        roundBar.setProgress(progress);
    }
}
