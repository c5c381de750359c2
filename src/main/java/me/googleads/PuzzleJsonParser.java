/*
 * Reads a collage layout description from a JSON object and replays it as a series of calls on a
 * PuzzleLayoutListener, which receives everything the parser finds. The "data" member is read in a
 * fixed order: global settings from "puzzle_extras" first, then public and private lines, the
 * image frames under "rect", stickers, then horizontal, vertical and tilt controls, and last the
 * horizontal and vertical bindings. Each entry with a "position" array becomes an android Rect
 * built from its integers as left, top, right, bottom. The parser keeps no state between calls,
 * and a JSONException stops parsing where it happens, leaving earlier listener calls in effect.
 */
package me.googleads;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleSettings;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.StickerInfo;

public class PuzzleJsonParser {
    /**
     * Key for the identifier of every line, frame, sticker, control and binding entry; each of
     * those entries must carry it, since getString throws when it is absent.
     */
    public static final String NAME = "name";

    /**
     * Holds no fields, so one instance can parse any number of layouts.
     */
    public PuzzleJsonParser() {
    }

    /**
     * Only "data" and its "rect" array are required; every other section is skipped when missing
     * or JSON null, because isNull is true in both cases. Optional scalar keys fall back to the
     * defaults declared below. Any JSONException, such as a missing required key or a value of the
     * wrong type, is caught at the end, so the method returns normally and the listener may have
     * received only part of the layout.
     */
    public void parseLayout(JSONObject jsonLayout, PuzzleLayoutListener puzzleLayout) {
        try {
            JSONObject jData = jsonLayout.getJSONObject("data");

            // Defaults for the global settings, used when puzzle_extras omits a key.
            boolean blurBackground = false;
            //模糊背景
            int blurImageNumber = 0;
            boolean circular = false;
            boolean isImageBackground  =false;
            String imageName = "";
            boolean shadowSelected = false;
            boolean isMaskImage = false;
            String maskImagePath = "";
            boolean isOverlap = false;
            float scaleWH = 1.0f;
            // Without puzzle_extras the listener still gets a settings object, but only
            // shadowSelected is set on it; its other fields keep whatever PuzzleSettings starts
            // with, not the local defaults above.
            if (jData.isNull("puzzle_extras")) {
                PuzzleSettings puzzleSetting = new PuzzleSettings();
                puzzleSetting.setShadowSelected(false);
                puzzleLayout.applySetting(puzzleSetting);
            }else{
                //设置模糊
                JSONObject jPuzzleExtras = jData.getJSONObject("puzzle_extras");
                if (!jPuzzleExtras.isNull("blur_background")) {
                    blurBackground = jPuzzleExtras.getBoolean("blur_background");
                }
                if (!jPuzzleExtras.isNull("blur_image_number")) {
                    blurImageNumber = jPuzzleExtras.getInt("blur_image_number");
                }
                if (!jPuzzleExtras.isNull("circular")) {
                    circular = jPuzzleExtras.getBoolean("circular");
                }
                if (!jPuzzleExtras.isNull("isImageBackground")) {
                    isImageBackground = jPuzzleExtras.getBoolean("isImageBackground");
                }

                if (!jPuzzleExtras.isNull("imageName")) {
                    imageName = jPuzzleExtras.getString("imageName");
                }

                if (!jPuzzleExtras.isNull("shadowSelected")) {
                    shadowSelected = jPuzzleExtras.getBoolean("shadowSelected");
                }

                if (!jPuzzleExtras.isNull("isMaskImage")) {
                    isMaskImage = jPuzzleExtras.getBoolean("isMaskImage");
                }

                // The mask path is read only when isMaskImage is true, so a path given with the
                // flag false or absent is ignored.
                if (isMaskImage && !jPuzzleExtras.isNull("maskImagePath")) {
                    maskImagePath = jPuzzleExtras.getString("maskImagePath");
                }

                if (!jPuzzleExtras.isNull("isoverlap")) {
                    isOverlap = jPuzzleExtras.getBoolean("isoverlap");
                }

                // Read as a double and narrowed to float; an absent or null key keeps 1.0.
                if (!jPuzzleExtras.isNull("scaleWH")) {
                    scaleWH = (float) jPuzzleExtras.getDouble("scaleWH");
                }

                // All flags are set in one chain; imageName and maskImagePath are set only when
                // their flags are on, so otherwise the settings never receive the empty-string
                // defaults.
                PuzzleSettings puzzleSetting = new PuzzleSettings();
                puzzleSetting.setBlurBackground(blurBackground)
                        .setBlurImageNumber(blurImageNumber).setCircular(circular).setImageBackground(isImageBackground)
                        .setMaskImage(isMaskImage).setShadowSelected(shadowSelected).setOverlap(isOverlap).setScaleWH(scaleWH);

                if(isImageBackground){
                    puzzleSetting.setImageName(imageName);
                }
                if(isMaskImage){
                    puzzleSetting.setMaskImagePath(maskImagePath);
                }
                puzzleLayout.applySetting(puzzleSetting);


            }
            //公共线
            if (!jData.isNull("public_lines")) {
                // Each public line passes its name, area and border settings to addCustomItem, in
                // array order.
                JSONArray jPublicLines = jData.getJSONArray("public_lines");
                for (int i = 0; i < jPublicLines.length(); i++) {
                    JSONObject jLine = jPublicLines.getJSONObject(i);
                    String name = jLine.getString(NAME);
                    JSONArray JPosition = jLine.getJSONArray("position");
                    // Coordinates are left, top, right, bottom. An array shorter than four leaves
                    // the remaining entries at 0, so [10, 20, 300] gives Rect(10, 20, 300, 0).
                    int[] position = new int[4];
                    for (int j = 0; j < JPosition.length(); j++) {
                        position[j] = (int) JPosition.getInt(j);
                    }
                    Rect area = new Rect(position[0], position[1], position[2], position[3]);
                    boolean borderFromY = false;
                    if (!jLine.isNull("border_from_y")) {
                        borderFromY = jLine.getBoolean("border_from_y");
                    }
                    // -1 marks an absent bound. The value is read with getInt, so a JSON 12.7
                    // becomes 12 before widening to float.
                    float borderMin = -1;
                    if (!jLine.isNull("border_min")) {
                        borderMin = jLine.getInt("border_min");
                    }
                    float borderMax = -1;
                    if (!jLine.isNull("border_max")) {
                        borderMax = jLine.getInt("border_max");
                    }
                    puzzleLayout.addCustomItem(name, area, borderFromY, borderMin, borderMax);
                }
            }
            //私有线
            if (!jData.isNull("private_lines")) {
                // Private lines carry only a name and an area, which go to addTemplateItem.
                JSONArray jPrivateLines = jData.getJSONArray("private_lines");
                for (int i = 0; i < jPrivateLines.length(); i++) {
                    JSONObject jLine = jPrivateLines.getJSONObject(i);
                    String name = jLine.getString(NAME);
                    JSONArray JPosition = jLine.getJSONArray("position");
                    int[] position = new int[4];
                    for (int j = 0; j < JPosition.length(); j++) {
                        position[j] = (int) JPosition.getInt(j);
                    }
                    Rect area = new Rect(position[0], position[1], position[2], position[3]);
                    puzzleLayout.addTemplateItem(name, area);
                }
            }
            //图片框
            JSONArray jRects = jData.getJSONArray("rect");
            for (int i = 0; i < jRects.length(); i++) {
                JSONObject jRect = jRects.getJSONObject(i);
                String name = jRect.getString(NAME);
                JSONArray JPosition = jRect.getJSONArray("position");
                int[] position = new int[4];
                for (int j = 0; j < JPosition.length(); j++) {
                    position[j] = (int) JPosition.getInt(j);
                }
                Rect area = new Rect(position[0], position[1], position[2], position[3]);
                boolean flipHorizontal = false, flipVertical = false;
                if (!jRect.isNull("flip_horizontal")) {
                    flipHorizontal = jRect.getBoolean("flip_horizontal");
                }
                if (!jRect.isNull("flip_vertical")) {
                    flipVertical = jRect.getBoolean("flip_vertical");
                }
                // -1 stands for no image index given.
                int image = -1;
                if (!jRect.isNull("image")) {
                    image = jRect.getInt("image");
                }
                boolean rectCircular = false;
                String circularGravity = null;
                // circularGravity is read only when the circular key is present, even if its value
                // is false; without that key the gravity stays null.
                if (!jRect.isNull("circular")) {
                    rectCircular = jRect.getBoolean("circular");
                    if (!jRect.isNull("circularGravity")) {
                        circularGravity = jRect.getString("circularGravity");
                    }
                }
                //模板图片层
                boolean isMaskLayout = false;
                String rectMaskImagePath = null;
                if (!jRect.isNull("isMaskLayout")) {
                    isMaskLayout = jRect.getBoolean("isMaskLayout");
                }
                // PathMaskType and PathMaskData are read whenever present, but they reach the
                // StickerInfo only when PathMaskFlag is true.
                boolean PathMaskFlag = false;
                String PathMaskType = null;
                String PathMaskData = null;
                if (!jRect.isNull("PathMaskFlag")) {
                    PathMaskFlag = jRect.getBoolean("PathMaskFlag");
                }
                if (!jRect.isNull("PathMaskType")) {
                    PathMaskType = jRect.getString("PathMaskType");
                }
                if (!jRect.isNull("PathMaskData")) {
                    PathMaskData = jRect.getString("PathMaskData");
                }
                StickerInfo mStickerInfo = new StickerInfo();
                // setMaskLayout is called only when isMaskLayout is true and a maskImagePath also
                // exists, so the flag alone does not reach the StickerInfo.
                if (isMaskLayout && !jRect.isNull("maskImagePath")) {
                    rectMaskImagePath = jRect.getString("maskImagePath");
                    mStickerInfo.setMaskLayout(isMaskLayout).setMaskImagePath(rectMaskImagePath);
                }
                if (PathMaskFlag) {
                    mStickerInfo.setPathMaskFlag(PathMaskFlag).setPathMaskType(PathMaskType).setPathMaskData(PathMaskData);
                }
                String lineOrder=null;
                if (!jRect.isNull("line_order")) {
                    lineOrder = jRect.getString("line_order");
                }
                if (!jRect.isNull("change_line")) {
                    // change_line and padding_orientation are handed over as raw JSONArrays
                    // without being interpreted here.
                    mStickerInfo.setChangeLine(jRect.getJSONArray("change_line"));
                }
                if (!jRect.isNull("positionType")) {
                    mStickerInfo.setPositionType(jRect.getString("positionType"));
                }
                if(lineOrder!=null){
                    mStickerInfo.setLineOrder(lineOrder);
                }
                if (!jRect.isNull("padding_orientation")) {
                    mStickerInfo.setPaddingOrientation( jRect.getJSONArray("padding_orientation"));
                }

                // Flips, image index, circular flag and gravity are always set, defaults included,
                // after the optional fields; then the frame goes to the listener by name.
                mStickerInfo.setFlipHorizontal(flipHorizontal).setFlipVertical(flipVertical).setImageIndex(image).setCircular(rectCircular).setCircularGravity(circularGravity);
                puzzleLayout.addLayoutItem(name, area, mStickerInfo);
            }
            // Each sticker also requires a sticker_path string and goes to addDividerNamed with
            // its name and area.
            if (!jData.isNull("stickers")) {
                JSONArray jStickers = jData.getJSONArray("stickers");
                for (int i = 0; i < jStickers.length(); i++) {
                    JSONObject jSticker = jStickers.getJSONObject(i);
                    String name = jSticker.getString(NAME);
                    JSONArray JPosition = jSticker.getJSONArray("position");
                    int[] position = new int[4];
                    for (int j = 0; j < JPosition.length(); j++) {
                        position[j] = (int) JPosition.getInt(j);
                    }
                    Rect area = new Rect(position[0], position[1], position[2], position[3]);
                    String stickerPath = jSticker.getString("sticker_path");
                    puzzleLayout.addDividerNamed(name, area, stickerPath);
                }
            }
            // Horizontal controls go to addDivider and vertical controls to addPadding, each with
            // only a name and an area.
            if (!jData.isNull("horizontal_control")) {
                JSONArray jHorizontalControls = jData.getJSONArray("horizontal_control");
                for (int i = 0; i < jHorizontalControls.length(); i++) {
                    JSONObject jHorizontalControl = jHorizontalControls.getJSONObject(i);
                    String name = jHorizontalControl.getString(NAME);
                    JSONArray JPosition = jHorizontalControl.getJSONArray("position");
                    int[] position = new int[4];
                    for (int j = 0; j < JPosition.length(); j++) {
                        position[j] = (int) JPosition.getInt(j);
                    }
                    Rect area = new Rect(position[0], position[1], position[2], position[3]);
                    puzzleLayout.addDivider(name, area);
                }
            }
            if (!jData.isNull("vertical_control")) {
                JSONArray jVerticalControls = jData.getJSONArray("vertical_control");
                for (int i = 0; i < jVerticalControls.length(); i++) {
                    JSONObject jVerticalControl = jVerticalControls.getJSONObject(i);
                    String name = jVerticalControl.getString(NAME);
                    JSONArray JPosition = jVerticalControl.getJSONArray("position");
                    int[] position = new int[4];
                    for (int j = 0; j < JPosition.length(); j++) {
                        position[j] = (int) JPosition.getInt(j);
                    }
                    Rect area = new Rect(position[0], position[1], position[2], position[3]);
                    puzzleLayout.addPadding(name, area);
                }
            }
            // Each tilt control also requires line_name, passed with its name and area to
            // addPaddingNamed.
            if (!jData.isNull("tilt_control")) {
                JSONArray jTiltControl = jData.getJSONArray("tilt_control");
                for (int i = 0; i < jTiltControl.length(); i++) {
                    JSONObject jTiltControls = jTiltControl.getJSONObject(i);
                    String name = jTiltControls.getString(NAME);
                    JSONArray JPosition = jTiltControls.getJSONArray("position");
                    int[] position = new int[4];
                    for (int j = 0; j < JPosition.length(); j++) {
                        position[j] = (int) JPosition.getInt(j);
                    }
                    Rect area = new Rect(position[0], position[1], position[2], position[3]);
                    String lineName = jTiltControls.getString("line_name");
                    puzzleLayout.addPaddingNamed(name, area, lineName);
                }
            }
            // Bindings have no position: each holds two required string arrays, top_rect and
            // bottom_rect here, left_rect and right_rect for vertical ones, copied into lists in
            // array order.
            if (!jData.isNull("horizontal_binding")) {
                JSONArray jHorizontalBindings = jData.getJSONArray("horizontal_binding");
                for (int i = 0; i < jHorizontalBindings.length(); i++) {
                    JSONObject jHorizontalBinding = jHorizontalBindings.getJSONObject(i);
                    String name = jHorizontalBinding.getString(NAME);
                    List<String> top_rects = new ArrayList<>();
                    JSONArray jTopRect = jHorizontalBinding.getJSONArray("top_rect");
                    for (int j = 0; j < jTopRect.length(); j++) {
                        top_rects.add(jTopRect.getString(j));
                    }
                    List<String> bottom_rects = new ArrayList<>();
                    JSONArray jBottomRect = jHorizontalBinding.getJSONArray("bottom_rect");
                    for (int j = 0; j < jBottomRect.length(); j++) {
                        bottom_rects.add(jBottomRect.getString(j));
                    }
                    puzzleLayout.addDividerLines(name, top_rects, bottom_rects);
                }
            }
            if (!jData.isNull("vertical_binding")) {
                JSONArray jVerticalBindings = jData.getJSONArray("vertical_binding");
                for (int i = 0; i < jVerticalBindings.length(); i++) {
                    JSONObject jVerticalBinding = jVerticalBindings.getJSONObject(i);
                    String name = jVerticalBinding.getString(NAME);
                    List<String> left_rects = new ArrayList<>();
                    JSONArray jLeftRect = jVerticalBinding.getJSONArray("left_rect");
                    for (int j = 0; j < jLeftRect.length(); j++) {
                        left_rects.add(jLeftRect.getString(j));
                    }
                    List<String> right_rects = new ArrayList<>();
                    JSONArray jRightRect = jVerticalBinding.getJSONArray("right_rect");
                    for (int j = 0; j < jRightRect.length(); j++) {
                        right_rects.add(jRightRect.getString(j));
                    }
                    puzzleLayout.addPaddingLines(name, left_rects, right_rects);
                }
            }
        } catch (JSONException e) {
            // Failures are only printed; the caller gets no signal that parsing stopped early.
            e.printStackTrace();
        }
    }
}
