/*
 * Builds a PuzzleLayout from layout callbacks, turning each layout item into an ImageLayout view
 * that is added to that layout. Template and custom items are first stored as named
 * ItemControllers. A later layout item whose path mask type is neither special_shape nor shape
 * looks those names up in its line order, so the named items must be added before the layout items
 * that refer to them. Every rectangle is scaled in place through the DisplayScaler instance that
 * applySetting creates. Mask cells for shaped items are built from SVG path assets named in the
 * item's JSON mask data.
 */
package me.googleads;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import photo.piceditor.beautymaker.collage.grid.puzzle.view.CircleMaskRenderer;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PathMaskRenderer;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleSettings;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.StickerInfo;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.SvgPathParser;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ItemController;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.LayoutCell;
import photo.piceditor.beautymaker.collage.grid.puzzle.core.layout.PathImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ShapedCollageView;
import photo.piceditor.beautymaker.collage.grid.puzzle.layout.view.SpecialShapedCollageView;

public class PuzzleLayoutLoader implements PuzzleLayoutListener {
    /**
     * Used to open mask assets and as the context for every view created here.
     */
    private Context context;

    /**
     * The single layout that all layout items are added to and that getLayoutPuzzle returns.
     */
    private PuzzleLayout layoutPuzzle = new PuzzleLayout();

    /**
     * Divisor-like argument passed to every scaleByRatio call, so all four edges of every
     * rectangle are scaled with the same unit.
     */
    private int unit;

    /**
     * Both lists stay null until their first add call, and addLayoutItem treats null as an empty
     * list.
     */
    private List<ItemController> templateItems;
    private List<ItemController> customItems;

    /**
     * The layout starts hidden and disabled, and nothing in this class changes either flag.
     */
    public PuzzleLayoutLoader(Context context, int unit) {
        this.context = context;
        layoutPuzzle.setVisible(false);
        layoutPuzzle.setEnabled(false);
        this.unit = unit;
    }

    @Override
    public void applySetting(PuzzleSettings settings) {
        // Creates the DisplayScaler instance that the add methods and mask builders later read
        // through getInstance.
        layoutPuzzle.setSettings(settings);
        DisplayScaler.createInstance(context);
    }

    @Override
    public void addLayoutItem(String name, Rect columnValue, StickerInfo info) {
        DisplayScaler displayScaler = DisplayScaler.getInstance();
        // The caller's Rect is changed in place, and the int cast drops any fraction of each
        // scaled edge.
        columnValue.left = (int) displayScaler.scaleByRatio(columnValue.left, unit);
        columnValue.right = (int) displayScaler.scaleByRatio(columnValue.right, unit);
        columnValue.top = (int) displayScaler.scaleByRatio(columnValue.top, unit);
        columnValue.bottom = (int) displayScaler.scaleByRatio(columnValue.bottom, unit);
        ImageLayout imageLayout;
        // A path mask of type special_shape or shape gets a shaped view filled with mask cells.
        // Any other path mask type gets a PathImageLayout built from the line order. Without a
        // path mask the item is a plain ImageLayout.
        if (info.isPathMaskFlag()) {
            if ("special_shape".equals(info.getPathMaskType())) {
                imageLayout = new SpecialShapedCollageView(context, 0);
                applySpecialShapeMasks(info, (SpecialShapedCollageView) imageLayout, columnValue);
                imageLayout.setName(name);
            } else if ("shape".equals(info.getPathMaskType())) {
                imageLayout = new ShapedCollageView(context, 0);
                applyShapeMasks(info, (ShapedCollageView) imageLayout, columnValue);
                imageLayout.setName(name);
            } else {
                PathImageLayout layout = new PathImageLayout(context);
                imageLayout = layout;
                layout.setName(name);

                // custom items are used as they are, template items are copied
                List<ItemController> lineList = new ArrayList<>();
                // getLineOrder is a comma-separated list of item names. Names found in neither list
                // are dropped, and a template item whose copy fails is dropped as well.
                for (String layoutItem : info.getLineOrder().split(",")) {
                    // The probe carries only the name and zero coordinates, so whether indexOf
                    // finds a stored item depends on ItemController's equals. Names from the split
                    // are not trimmed, so "a, b" looks up " b".
                    ItemController controller = new ItemController(layoutItem, 0.0F, 0.0F, 0.0F, 0.0F);
                    // Custom items are searched first, so a name present in both lists resolves to
                    // the custom item. The same custom instance can be shared by several layouts,
                    // while each template match is a fresh copy.
                    int index = customItems != null ? customItems.indexOf(controller) : -1;
                    if (index != -1) {
                        lineList.add(customItems.get(index));
                    } else {
                        index = templateItems != null ? templateItems.indexOf(controller) : -1;
                        if (index != -1) {
                            try {
                                lineList.add(templateItems.get(index).copy());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                layout.setLineList(lineList);
                // The padding orientation pairs, for example "left-top" becoming left mapped to
                // top, go to the path layout alongside its lines.
                layout.setPaddingOrientation(parsePairs(info));
            }
        } else {
            imageLayout = new ImageLayout(context);
        }
        // When both flags are set, the mask renderer is assigned after the circle renderer.
        if (info.isCircular()) {
            imageLayout.setLayoutDraw(new CircleMaskRenderer(imageLayout));
        }
        if (info.isMaskLayout()) {
            imageLayout.setLayoutDraw(new PathMaskRenderer(imageLayout, info.getMaskImagePath()));
        }
        // Uses the already scaled edges, so the view's location is in scaled units.
        imageLayout.setLocationRect(new RectF(columnValue));
        imageLayout.setName(name);
        imageLayout.setLayoutPuzzle(layoutPuzzle);
        imageLayout.setImageExtras(info);
        // Items are added to the puzzle in the order the callbacks arrive.
        layoutPuzzle.addRect(imageLayout);
    }

    @Override
    public void addCustomItem(String name, Rect columnValue, boolean locked, float cornor, float alpha) {
        if (customItems == null) {
            customItems = new ArrayList<>();
        }
        DisplayScaler displayScaler = DisplayScaler.getInstance();
        columnValue.left = (int) displayScaler.scaleByRatio(columnValue.left, unit);
        columnValue.right = (int) displayScaler.scaleByRatio(columnValue.right, unit);
        columnValue.top = (int) displayScaler.scaleByRatio(columnValue.top, unit);
        columnValue.bottom = (int) displayScaler.scaleByRatio(columnValue.bottom, unit);
        // Stored with scaled coordinates. A repeated name adds a second entry, and the lookup in
        // addLayoutItem returns the first one.
        customItems.add(new ItemController(name, columnValue.left, columnValue.top, columnValue.right, columnValue.bottom));
    }

    @Override
    public void addTemplateItem(String name, Rect columnValue) {
        if (templateItems == null) {
            templateItems = new ArrayList<>();
        }
        DisplayScaler displayScaler = DisplayScaler.getInstance();
        columnValue.left = (int) displayScaler.scaleByRatio(columnValue.left, unit);
        columnValue.right = (int) displayScaler.scaleByRatio(columnValue.right, unit);
        columnValue.top = (int) displayScaler.scaleByRatio(columnValue.top, unit);
        columnValue.bottom = (int) displayScaler.scaleByRatio(columnValue.bottom, unit);
        // Only the scaled rectangle and name are kept, and addLayoutItem copies the item each time
        // it is referenced.
        templateItems.add(new ItemController(name, columnValue.left, columnValue.top, columnValue.right, columnValue.bottom));
    }

    @Override
    public void addPadding(String name, Rect columnValue) {

    }

    @Override
    public void addPaddingNamed(String name, Rect columnValue, String style) {

    }

    @Override
    public void addPaddingLines(String name, List<String> neighbours, List<String> lines) {

    }

    @Override
    public void addDivider(String name, Rect columnValue) {

    }

    @Override
    public void addDividerNamed(String name, Rect columnValue, String style) {

    }

    @Override
    public void addDividerLines(String name, List<String> neighbours, List<String> lines) {

    }

    public PuzzleLayout getLayoutPuzzle() {
        // Returns the live instance, so add calls made after this still change what the caller
        // holds.
        return layoutPuzzle;
    }

    /**
     * getPathMaskData holds a JSON array with one object per mask cell. A JSON error ends the loop, and
     * cells added before it stay on the view.
     */
    private void applySpecialShapeMasks(StickerInfo info, SpecialShapedCollageView imageLayout, Rect layoutItem) {
        try {
            JSONArray jsonArray = new JSONArray(info.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String maskPath = null;
                try {
                    InputStream inputStream;
                    // optString yields an empty string for a missing key, so an absent or empty
                    // PathMaskPathSmall falls back to reading the full PathMaskPath asset.
                    if (jsonObject.optString("PathMaskPathSmall") == null
                            || jsonObject.optString("PathMaskPathSmall").equals("")) {
                        inputStream = context.getAssets().open(jsonObject.getString("PathMaskPath"));
                    } else {
                        inputStream = context.getAssets().open(jsonObject.optString("PathMaskPathSmall"));
                    }

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();

                    Document doc;
                    try {
                        doc = db.parse(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    Element docEle = doc.getDocumentElement();
                    NodeList nl = docEle.getElementsByTagName("path");

                    // Only the d attribute of the first path element is used. A file without one
                    // makes the lookup throw, the catch below logs it, and maskPath stays null.
                    Node item = nl.item(0);
                    NamedNodeMap nodeLST = item.getAttributes();
                    maskPath = nodeLST.getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Path path = null;
                try {
                    path = new SvgPathParser().parsePath(maskPath);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Width scale per unit of a 1000-wide reference: if scaleWidth(1000) returned
                // 1500, cy would be 1.5.
                float cy = DisplayScaler.getInstance().scaleWidth(1000.0F) / 1000.0F;
                LayoutCell puzzleCell = new LayoutCell();

                // Repeats the test from the asset choice, so a path read from the small file is
                // stored as the small mask path and a path read from the full file as the main
                // path.
                if (jsonObject.optString("PathMaskPathSmall") == null
                        || jsonObject.optString("PathMaskPathSmall").equals("")) {
                    puzzleCell.setPath(path, cy);
                } else {
                    puzzleCell.setSmallMaskPath(path, cy);
                }


                // An absent or JSON-null key leaves the cell's gravity untouched. Unrecognised
                // strings and no_gravity both give NO_GRAVITY.
                if (!jsonObject.isNull("PathMaskGravity")) {
                    String string = jsonObject.getString("PathMaskGravity");
                    int i1 = Gravity.NO_GRAVITY;
                    if ("bottom".equals(string)) {
                        i1 = Gravity.BOTTOM;
                    } else if ("top".equals(string)) {
                        i1 = Gravity.TOP;
                    } else if ("right".equals(string)) {
                        i1 = Gravity.RIGHT;
                    } else if ("left".equals(string)) {
                        i1 = Gravity.LEFT;
                    } else if ("center".equals(string)) {
                        i1 = Gravity.CENTER;
                    } else if ("no_gravity".equals(string)) {

                    }
                    puzzleCell.setGravity(i1);
                }

                if (!jsonObject.isNull("PathMaskname")) {
                    puzzleCell.setName(jsonObject.getString("PathMaskname"));
                }

                // Same string-to-gravity mapping as above, stored as the cell's secondary gravity.
                if (!jsonObject.isNull("PathMaskGravity2")) {
                    String string = jsonObject.getString("PathMaskGravity2");
                    int i1 = Gravity.NO_GRAVITY;
                    if ("bottom".equals(string)) {
                        i1 = Gravity.BOTTOM;
                    } else if ("top".equals(string)) {
                        i1 = Gravity.TOP;
                    } else if ("right".equals(string)) {
                        i1 = Gravity.RIGHT;
                    } else if ("left".equals(string)) {
                        i1 = Gravity.LEFT;
                    } else if ("center".equals(string)) {
                        i1 = Gravity.CENTER;
                    } else if ("no_gravity".equals(string)) {

                    }
                    puzzleCell.setSecondaryGravity(i1);
                }

                if (!jsonObject.isNull("PathMaskOnly")) {
                    // A value that is not a boolean throws JSONException, which ends the loop for
                    // this and all later cells.
                    puzzleCell.setOnly(jsonObject.getBoolean("PathMaskOnly"));
                }

                if (!jsonObject.isNull("PathMaskPart")) {
                    // getInt throws on a non-numeric value, with the same effect of ending the
                    // loop.
                    puzzleCell.setCenterLength(jsonObject.getInt("PathMaskPart"));
                }
                // The cell is added only after all of its optional fields are applied, so a JSON
                // error partway through drops this cell.
                imageLayout.addCell(puzzleCell);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds cells the same way as applySpecialShapeMasks, but always reads the full PathMaskPath
     * asset, always stores the path with setPath, and reads only PathMaskGravity and PathMaskOnly.
     * A JSON error ends the loop, and cells already added stay on the view.
     */
    private void applyShapeMasks(StickerInfo info, ShapedCollageView imageLayout, Rect layoutItem) {
        try {
            JSONArray jsonArray = new JSONArray(info.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String maskPath = null;
                try {
                    // A missing PathMaskPath key throws here, is caught below, and leaves maskPath
                    // null for this cell.
                    InputStream inputStream = context.getAssets().open(jsonObject.getString("PathMaskPath"));

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();

                    Document doc;
                    try {
                        doc = db.parse(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    Element docEle = doc.getDocumentElement();
                    NodeList nl = docEle.getElementsByTagName("path");

                    Node item = nl.item(0);
                    NamedNodeMap nodeLST = item.getAttributes();
                    maskPath = nodeLST.getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Path path = null;
                try {
                    path = new SvgPathParser().parsePath(maskPath);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                float cy = DisplayScaler.getInstance().scaleWidth(1000.0F) / 1000.0F;
                LayoutCell puzzleCell = new LayoutCell();

                puzzleCell.setPath(path, cy);

                // Absent or JSON-null gravity is skipped. Unknown values map to NO_GRAVITY.
                if (!jsonObject.isNull("PathMaskGravity")) {
                    String string = jsonObject.getString("PathMaskGravity");
                    int i1 = Gravity.NO_GRAVITY;
                    if ("bottom".equals(string)) {
                        i1 = Gravity.BOTTOM;
                    } else if ("top".equals(string)) {
                        i1 = Gravity.TOP;
                    } else if ("right".equals(string)) {
                        i1 = Gravity.RIGHT;
                    } else if ("left".equals(string)) {
                        i1 = Gravity.LEFT;
                    } else if ("center".equals(string)) {
                        i1 = Gravity.CENTER;
                    } else if ("no_gravity".equals(string)) {

                    }
                    puzzleCell.setGravity(i1);
                }

                if (!jsonObject.isNull("PathMaskOnly")) {
                    puzzleCell.setOnly(jsonObject.getBoolean("PathMaskOnly"));
                }
                imageLayout.addCell(puzzleCell);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads getPaddingOrientation as "key-value" strings. A null array gives an empty map, and a later
     * duplicate key overwrites the earlier one.
     */
    private Map<String, String> parsePairs(StickerInfo info) {
        JSONArray jar = info.getPaddingOrientation();
        Map<String, String> map = new HashMap<>();
        if (jar != null) {
            int i = 0;
            while (i < jar.length()) {
                try {
                    // Only the first two parts are kept: "a-b-c" maps a to b, and an entry without
                    // a dash is skipped.
                    String[] pair = jar.getString(i).split("-");
                    if (pair.length > 1) {
                        map.put(pair[0], pair[1]);
                    }
                } catch (JSONException e) {
                    // A bad entry is logged and skipped, and the loop goes on with the next index.
                    e.printStackTrace();
                }
                i++;
            }
        }
        return map;
    }
}
