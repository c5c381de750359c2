package photo.piceditor.beautymaker.collage.grid.color;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog with a row of preset colours (and the start colour first); a tap picks the colour and
 * closes the dialog.
 */
public class ColorPicker extends Dialog {
    private static final int[] PRESETS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.GRAY};

    private ColorPickerListener listener;
    private int color;

    /**
     * Told about the picked colour and the closing of the dialog.
     */
    public abstract static class ColorPickerListener {
        public abstract void onColorPicked(int pickedColor);

        public void onColorChanging(int pickedColor, boolean fromUser, boolean isColorChanged) {
        }

        public abstract void onDismiss();
    }

    public static class ColorPickerBuilder {
        private Context context;
        private int color = Color.WHITE;
        private boolean alphaEnabled;
        private boolean presetsEnabled = true;
        private boolean defaultEnabled;

        public ColorPickerBuilder(Context context) {
            this.context = context;
        }

        public ColorPickerBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public ColorPickerBuilder setAlphaEnabled(boolean alphaEnabled) {
            this.alphaEnabled = alphaEnabled;
            return this;
        }

        public ColorPickerBuilder setPresetsEnabled(boolean presetsEnabled) {
            this.presetsEnabled = presetsEnabled;
            return this;
        }

        public ColorPickerBuilder setDefaultEnabled(boolean defaultEnabled) {
            this.defaultEnabled = defaultEnabled;
            return this;
        }

        public ColorPicker build() {
            return new ColorPicker(context, color, presetsEnabled);
        }
    }

    private ColorPicker(Context context, int color, boolean presetsEnabled) {
        super(context);
        this.color = color;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addSwatch(row, color, size);
        if (presetsEnabled) {
            for (int preset : PRESETS) {
                addSwatch(row, preset, size);
            }
        }
        setContentView(row);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private void addSwatch(LinearLayout row, final int swatchColor, int size) {
        View swatch = new View(getContext());
        swatch.setBackgroundColor(swatchColor);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = swatchColor;
                if (listener != null) {
                    listener.onColorChanging(swatchColor, true, true);
                    listener.onColorPicked(swatchColor);
                }
                dismiss();
            }
        });
        row.addView(swatch, new LinearLayout.LayoutParams(size, size));
    }

    public void setColorPickerListener(ColorPickerListener listener) {
        this.listener = listener;
    }
}
