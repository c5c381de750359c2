package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.googleads.ImageTransformPanel;
import me.googleads.StickerEntry;

import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;
import photo.piceditor.beautymaker.collage.grid.text.StickerTextView;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;
import photo.piceditor.beautymaker.collage.grid.text.TextDrawer;
import photo.piceditor.beautymaker.collage.grid.text.TextEditLayout;

/**
 * The full-screen text editor over a sticker surface. startEditing types a new text,
 * setTextDrawer edits the text of an existing text sticker. When typing is finished the text goes
 * onto the surface as a text sticker (a new one, or the edited one re-rendered) and the finish
 * callback runs; when the keyboard is closed without finishing, the editor removes itself and the
 * cancel callback runs. It also holds the list of typefaces the font panels offer.
 */
public class FontRepository extends FrameLayout {

    public interface FinishEditCallback {
        void onFinishEdit();

        void onCancelEdit();
    }

    private static final String[] FAMILIES = {
            "sans-serif", "serif", "monospace", "sans-serif-condensed", "sans-serif-light",
            "sans-serif-thin", "sans-serif-medium", "sans-serif-black", "cursive", "casual",
            "serif-monospace", "sans-serif-smallcaps"
    };

    private static List<Typeface> tfList;

    /**
     * The typefaces of the font list: the system families, plain and bold. A null entry would be a
     * font still to download; all of these are on the device.
     */
    public static synchronized List<Typeface> getTfList() {
        if (tfList == null) {
            tfList = new ArrayList<>();
            for (String family : FAMILIES) {
                tfList.add(Typeface.create(family, Typeface.NORMAL));
            }
            for (String family : FAMILIES) {
                tfList.add(Typeface.create(family, Typeface.BOLD));
            }
        }
        return tfList;
    }

    private final TextEditLayout editLayout;
    private final StickerTextView showTextView;
    private FinishEditCallback finishEditCallback;
    /**
     * The drawer of the sticker being edited; null while typing a new text.
     */
    private TextDrawer editedDrawer;

    public FontRepository(Context context) {
        this(context, null);
    }

    public FontRepository(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTextView = new StickerTextView(context);
        showTextView.setVisibility(View.GONE);
        addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editLayout = new TextEditLayout(context);
        editLayout.setInstaTextView(this);
        addView(editLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFinishEditTextCall(FinishEditCallback finishEditCallback) {
        this.finishEditCallback = finishEditCallback;
    }

    /**
     * The view that shows the edited text's style and links to the sticker surface.
     */
    public StickerTextView getShowTextView() {
        return showTextView;
    }

    /**
     * Starts typing a new text.
     */
    public void startEditing() {
        editedDrawer = null;
        TextDrawer drawer = new TextDrawer(getContext(), "");
        editLayout.setVisibility(View.VISIBLE);
        editLayout.beginEdit(drawer);
    }

    /**
     * Starts editing the text of an existing text sticker.
     */
    public void setTextDrawer(TextDrawer textDrawer) {
        editedDrawer = textDrawer;
        editLayout.setVisibility(View.VISIBLE);
        editLayout.beginEdit(textDrawer);
    }

    /**
     * Typing finished with the given drawer: put it on the surface and report.
     */
    public void onEditFinished(TextDrawer textDrawer) {
        showTextView.setTextDrawer(textDrawer);
        StickerCanvasView canvas = showTextView.getStickerCanvasView();
        if (canvas != null && textDrawer != null) {
            canvas.setVisibility(View.VISIBLE);
            TextBitmapLayer layer = findLayer(canvas, editedDrawer != null ? editedDrawer : textDrawer);
            if (layer != null) {
                layer.setTextItem(textDrawer);
                layer.renderBitmap();
                canvas.replaceStickerBitmap(layer.getOldBitmap(), layer.getNewBitmap());
            } else if (textDrawer.getText().length() > 0) {
                layer = new TextBitmapLayer(textDrawer, 255);
                layer.renderBitmap();
                Matrix translate = new Matrix();
                translate.setTranslate((canvas.getWidth() - layer.getWidth()) / 2.0F,
                        (canvas.getHeight() - layer.getHeight()) / 2.0F);
                canvas.addSticker(layer, new Matrix(), translate, new Matrix());
                ImageTransformPanel panel = canvas.getImageTransformPanel();
                panel.setTransformEnabled(true);
                panel.setEditMode(true);
                panel.setImageMode(false);
                canvas.setTouchResult(true);
            }
            canvas.refreshCanvas();
        }
        editedDrawer = null;
        if (finishEditCallback != null) {
            finishEditCallback.onFinishEdit();
        }
    }

    private static TextBitmapLayer findLayer(StickerCanvasView canvas, TextDrawer drawer) {
        for (StickerEntry entry : canvas.getStickers()) {
            if (entry.getSticker() instanceof TextBitmapLayer
                    && ((TextBitmapLayer) entry.getSticker()).getTextItem() == drawer) {
                return (TextBitmapLayer) entry.getSticker();
            }
        }
        return null;
    }

    public void hideEditView() {
        editLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The keyboard closed without finishing: nothing changes on the surface and the editor
     * closes.
     */
    public void onEditCanceled() {
        editedDrawer = null;
        StickerCanvasView canvas = showTextView.getStickerCanvasView();
        if (canvas != null) {
            canvas.setVisibility(View.VISIBLE);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (finishEditCallback != null) {
            finishEditCallback.onCancelEdit();
        }
    }

    /**
     * Back pressed: the text being typed is dropped, the surface shown again, and the editor may
     * close.
     */
    public boolean canClose() {
        editLayout.setVisibility(View.INVISIBLE);
        editedDrawer = null;
        StickerCanvasView canvas = showTextView.getStickerCanvasView();
        if (canvas != null) {
            canvas.setVisibility(View.VISIBLE);
        }
        return true;
    }

    public void release() {
        editLayout.setVisibility(View.INVISIBLE);
        showTextView.setTextDrawer(null);
        finishEditCallback = null;
    }
}
