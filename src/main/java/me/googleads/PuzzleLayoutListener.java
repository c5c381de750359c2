/*
 * Declares the callbacks through which a layout description is handed over piece by piece: named
 * rectangles for template, custom and layout items, padding and divider entries with an optional
 * style or lists of neighbour and line names, per-item sticker info, and the puzzle settings.
 */
package me.googleads;

import android.graphics.Rect;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleSettings;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.StickerInfo;

public interface PuzzleLayoutListener {
    void addPadding(String name, Rect value);

    void addPaddingNamed(String name, Rect value, String style);

    void addPaddingLines(String name, List<String> neighbours, List<String> lines);

    void addTemplateItem(String name, Rect controller);

    void addDivider(String name, Rect value);

    void addDividerNamed(String name, Rect value, String style);

    void addDividerLines(String name, List<String> neighbours, List<String> lines);

    void addLayoutItem(String name, Rect value, StickerInfo info);

    void addCustomItem(String name, Rect value, boolean locked, float cornor, float alpha);

    void applySetting(PuzzleSettings info);
}
