package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.googleads.ImageTransformPanel;
import me.googleads.StickerEntry;

import photo.piceditor.beautymaker.collage.grid.R;
import photo.piceditor.beautymaker.collage.grid.share.StickerCanvasView;
import photo.piceditor.beautymaker.collage.grid.text.FontListAdapter;
import photo.piceditor.beautymaker.collage.grid.text.StickerTextView;
import photo.piceditor.beautymaker.collage.grid.text.TextBitmapLayer;
import photo.piceditor.beautymaker.collage.grid.text.TextDrawer;
import photo.piceditor.beautymaker.collage.grid.text.TextEditLayout;

/**
 * The full-screen text editor over a sticker surface. startEditing types a new text,
 * setTextDrawer edits the text of an existing text sticker. When typing is finished the text is
 * shown with the style panels (font, colour and background, alignment/shadow/outline; the
 * keyboard tab types again); OK puts it onto the surface as a text sticker (a new one, or the
 * edited one re-rendered) and the finish callback runs. Empty text finishes at once. When the
 * keyboard is closed without finishing, the editor removes itself and the cancel callback runs.
 * It also holds the list of typefaces the font panel offers.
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
    private final LinearLayout styleArea;
    private final FrameLayout panelFrame;
    private ColorEditView colorPanel;
    private TextStylePanel stylePanel;
    private ListView fontList;
    private FontListAdapter fontAdapter;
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
        showTextView.setFocusable(false);
        addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        styleArea = new LinearLayout(context);
        styleArea.setOrientation(LinearLayout.VERTICAL);
        styleArea.setBackgroundColor(Color.parseColor("#EE202020"));
        styleArea.setVisibility(View.GONE);
        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        int tabHeight = (int) (48 * getResources().getDisplayMetrics().density);
        styleArea.addView(tabs, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
        addTab(tabs, R.string.text_tab_keyboard, new OnClickListener() {
            @Override
            public void onClick(View v) {
                styleArea.setVisibility(View.GONE);
                showTextView.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                editLayout.beginEdit(showTextView.getTextDrawer());
            }
        });
        addTab(tabs, R.string.text_tab_font, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(fontList);
            }
        });
        addTab(tabs, R.string.text_tab_color, new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPanel.syncWithTextDrawer();
                showPanel(colorPanel);
            }
        });
        addTab(tabs, R.string.text_tab_style, new OnClickListener() {
            @Override
            public void onClick(View v) {
                stylePanel.refreshState();
                showPanel(stylePanel);
            }
        });
        addTab(tabs, R.string.text_tab_done, new OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(showTextView.getTextDrawer());
            }
        });
        panelFrame = new FrameLayout(context);
        styleArea.addView(panelFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight * 5));
        LayoutParams styleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        styleParams.gravity = Gravity.BOTTOM;
        addView(styleArea, styleParams);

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

    private void addTab(LinearLayout tabs, int label, OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(label);
        tab.setTextColor(Color.WHITE);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(listener);
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Builds the panels on first use and binds them to the shown text.
     */
    private void ensurePanels() {
        if (colorPanel != null) {
            return;
        }
        fontList = new ListView(getContext());
        fontAdapter = new FontListAdapter(getContext());
        fontAdapter.setTextEditor(showTextView);
        fontList.setAdapter(fontAdapter);
        colorPanel = new ColorEditView(getContext());
        colorPanel.setColorListener(showTextView);
        stylePanel = new TextStylePanel(getContext());
        stylePanel.setTextFixedView(showTextView);
        LayoutParams fill = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        panelFrame.addView(fontList, fill);
        panelFrame.addView(colorPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        panelFrame.addView(stylePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showPanel(View panel) {
        for (int i = 0; i < panelFrame.getChildCount(); i++) {
            View child = panelFrame.getChildAt(i);
            child.setVisibility(child == panel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Typing finished with the given drawer: show it with the style panels; empty text finishes.
     */
    public void onEditFinished(TextDrawer textDrawer) {
        showTextView.setTextDrawer(textDrawer);
        if (textDrawer == null || textDrawer.getText().length() == 0) {
            commit(textDrawer);
            return;
        }
        ensurePanels();
        showTextView.setVisibility(View.VISIBLE);
        styleArea.setVisibility(View.VISIBLE);
        colorPanel.syncWithTextDrawer();
        showPanel(colorPanel);
    }

    /**
     * Puts the text on the surface and reports the end of the edit.
     */
    private void commit(TextDrawer textDrawer) {
        styleArea.setVisibility(View.GONE);
        showTextView.setVisibility(View.GONE);
        StickerCanvasView canvas = showTextView.getStickerCanvasView();
        if (canvas != null) {
            canvas.setVisibility(View.VISIBLE);
        }
        if (canvas != null && textDrawer != null) {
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
        styleArea.setVisibility(View.GONE);
        showTextView.setVisibility(View.GONE);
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
