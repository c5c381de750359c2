/*
 * Holds one parsed collage layout: lists of frames, lines, tilts, stickers, controls and bindings,
 * plus its settings, label, ratio and the PuzzleLayoutView it works with. Add methods skip null
 * arguments and getters return the live lists, so callers share and can change the stored
 * collections. Only the enabled flag is guarded by the object's lock; the other fields are read
 * and written without synchronization.
 */
package me.googleads;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.BindingConfig;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ControlConfig;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.DecorationView;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.HorizontalEdgeInfo;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ItemController;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleLayoutView;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleSettings;

public class PuzzleLayout {
    private String label;
    private PuzzleLayoutView divider;
    /**
     * Stays 0 until setRatio is called.
     */
    private float ratio;
    /**
     * Both enabled and visible start as true.
     */
    private boolean enabled = true;
    private PuzzleSettings settings;
    private List<HorizontalEdgeInfo> lines = new ArrayList<>();

    private List<ImageLayout> rects = new ArrayList<>();
    private List<ItemController> tilts = new ArrayList<>();
    private List<DecorationView> stickers = new ArrayList<>();
    private List<ControlConfig> controls = new ArrayList<>();
    private boolean visible = true;

    private List<BindingConfig> bindings = new ArrayList<>();


    /**
     * Null is dropped without error, so the list never holds null; every add method below follows
     * the same rule.
     */
    public void addRect(ImageLayout rect) {
        if (rect != null) {
            rects.add(rect);
        }
    }

    public void addLine(HorizontalEdgeInfo lineConfig) {
        if (lineConfig != null) {
            lines.add(lineConfig);
        }
    }

    public void addBinding(BindingConfig binding) {
        if (binding != null) {
            bindings.add(binding);
        }
    }

    public void addControl(ControlConfig control) {
        if (control != null) {
            controls.add(control);
        }
    }

    public void addTilt(ItemController tiltConfig) {
        if (tiltConfig != null) {
            tilts.add(tiltConfig);
        }
    }

    public void addSticker(DecorationView sticker) {
        if (sticker != null) {
            stickers.add(sticker);
        }
    }

    /**
     * Returns the stored list itself, so additions or removals by the caller change this layout.
     */
    public List<ImageLayout> getRects() {
        return rects;
    }

    public List<ItemController> getTilts() {
        return tilts;
    }

    public List<HorizontalEdgeInfo> getLines() {
        return lines;
    }


    public List<BindingConfig> getBindings() {
        return bindings;
    }

    public List<ControlConfig> getControls() {
        return controls;
    }

    public List<DecorationView> getStickers() {
        return stickers;
    }

    /**
     * Synchronized on this object, so a value written through setEnabled on one thread is seen by
     * isEnabled on another.
     */
    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PuzzleLayoutView getDivider() {
        return divider;
    }

    public void setDivider(PuzzleLayoutView puzzleLayoutView) {
        this.divider = puzzleLayoutView;
    }

    /**
     * setDivider must have been called first, otherwise divider is null and this throws
     * NullPointerException. The container is created from imageLayout before its bitmap is
     * cleared, so createContainer sees the layout as it was.
     */
    public void placeImage(ImageLayout imageLayout, PointF point) {
        divider.setImageLayoutContainer(imageLayout.createContainer(point));
        imageLayout.setImageBitmap(null);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Unlike enabled, visible has no synchronization.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public PuzzleSettings getSettings() {
        return settings;
    }

    public void setSettings(PuzzleSettings setting) {
        this.settings = setting;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }


}
