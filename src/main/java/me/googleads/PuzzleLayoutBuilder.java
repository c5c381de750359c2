/*
 * Receives layout-parsing callbacks and assembles one PuzzleLayout from them. Each incoming
 * design-space Rect is converted to screen pixels through the DisplayScaler singleton, then
 * wrapped in a cell, divider, binding, control, tilt item or sticker. applySetting must run first
 * because it creates that singleton. The item callbacks addCustomItem and addTemplateItem must
 * come before any layout, control or handler that names items, since those look them up in
 * flexItems and fixedItems. Linking calls such as addPaddingLines and addDividerLines resolve
 * names against pieces already in the puzzle, and build hands over the smallest unscaled item side
 * and returns the same instance the callbacks filled.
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

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

import photo.piceditor.beautymaker.collage.grid.puzzle.view.CircleMaskRenderer;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.DisplayScaler;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PathMaskRenderer;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.SvgPathParser;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.PuzzleSettings;
import photo.piceditor.beautymaker.collage.grid.puzzle.view.StickerInfo;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.BindingConfig;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ControlConfig;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.EdgeDraggable;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.HorizontalEdgeInfo;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ItemController;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.LayoutCell;
import photo.piceditor.beautymaker.collage.grid.puzzle.core.layout.PathImageLayout;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.PaddingHandler;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.ShapedCollageView;
import photo.piceditor.beautymaker.collage.grid.puzzle.layout.view.SpecialShapedCollageView;
import photo.piceditor.beautymaker.collage.grid.widget.layout.shape.DecorationView;

/**
 * Holds one PuzzleLayout for its whole life; nothing here resets puzzle, the item lists or
 * minSize, so a second round of callbacks adds to the same layout.
 */
public class PuzzleLayoutBuilder implements PuzzleLayoutListener {

    /**
     * Used to create every view and to open the mask asset files.
     */
    private Context context;
    /**
     * Target that every add method appends to and that build returns.
     */
    private PuzzleLayout puzzle;

    /**
     * Custom items, created lazily by addCustomItem; path layouts, controls and handlers take
     * these exact instances, so all of them share one object per name.
     */
    private List<ItemController> flexItems;
    /**
     * Template items, created lazily by addTemplateItem; path layouts and handlers receive copies
     * of these rather than the stored instances.
     */
    private List<ItemController> fixedItems;

    /**
     * Smallest unscaled width or height among layout items, seeded with the design width so it
     * never exceeds it; build passes it to setRatio.
     */
    private float minSize = DisplayScaler.DESIGN_WIDTH;

    public PuzzleLayoutBuilder(Context context) {
        this.context = context;
        // Created once here and filled in place by every later callback.
        puzzle = new PuzzleLayout();
    }

    @Override
    public void applySetting(PuzzleSettings settings) {
        // The scaler instance created here is what every later add call reads through getInstance,
        // so this call has to come before them.
        puzzle.setSettings(settings);
        DisplayScaler.createInstance(context);
    }

    @Override
    public void addLayoutItem(String name, Rect location, StickerInfo stickerInfo) {
        // Scale the locationRect and get the minimum rect size
        DisplayScaler scaler = DisplayScaler.getInstance();
        // Measured before the Rect is rescaled below, so minSize stays in design units. Example:
        // items of 300x500 and 400x200 leave minSize at 200, provided the design width is larger.
        minSize = Math.min(location.width(), minSize);
        minSize = Math.min(location.height(), minSize);
        // Centered templates are shifted down by half the difference between screen height and width
        if (stickerInfo.getPositionType() != null && stickerInfo.getPositionType().equals("center")) {
            // Example: a screen 1920 px tall and 1080 px wide gives 420, added to both top and
            // bottom. Vertical edges in this branch go through scaleSize like the horizontal ones,
            // instead of scaleHeight as in the other branch.
            float screenSizeDiff = (scaler.getScreenHeightPx() - scaler.getScreenWidthPx()) / 2.0F;
            location.left = (int) scaler.scaleSize(location.left);
            location.right = (int) scaler.scaleSize(location.right);
            location.top = (int) scaler.scaleSize(location.top) + (int) screenSizeDiff;
            location.bottom = (int) scaler.scaleSize(location.bottom) + (int) screenSizeDiff;
        } else {
            // Non-centered items scale horizontal edges with scaleSize and vertical edges with
            // scaleHeight; the caller's Rect is overwritten with the result.
            location.left = (int) scaler.scaleSize(location.left);
            location.right = (int) scaler.scaleSize(location.right);
            location.top = (int) scaler.scaleHeight(location.top);
            location.bottom = (int) scaler.scaleHeight(location.bottom);
        }

        // Build the ImageLayout
        ImageLayout imageLayout;
        // Path-mask stickers pick one of three cell kinds by mask type: special_shape, shape, or a
        // line-based path layout for any other value.
        if (stickerInfo.isPathMaskFlag()) { // A layout made of lines or shapes
            if ("special_shape".equals(stickerInfo.getPathMaskType())) {
                imageLayout = new SpecialShapedCollageView(context, 1);
                // Must run before getMaskHolders().get(0) below, which needs at least one mask
                // parsed from the path mask data JSON.
                applyPathMasks(stickerInfo, (SpecialShapedCollageView) imageLayout, location);
                imageLayout.setName(name);
                LayoutCell holder = (LayoutCell) ((SpecialShapedCollageView) imageLayout).getMaskHolders().get(0);
                // Stretches the cell by half the gap between the two scalings of the first mask's
                // center length, on the side named by its gravity. Example in portrait: length 100
                // scaling to 120 by height and 150 by scaleSize gives -30, so a bottom-gravity
                // cell's bottom moves up by 15. Other gravities leave the Rect unchanged.
                if (holder.getCenterLength() != 0) {
                    float addLength = 0;
                    if ((int) scaler.getScreenWidthPx() > (int) scaler.getScreenHeightPx()) {
                        addLength = scaler.scaleSize(holder.getCenterLength()) - scaler.scaleHeight(holder.getCenterLength());
                    } else {
                        addLength = scaler.scaleHeight(holder.getCenterLength()) - scaler.scaleSize(holder.getCenterLength());
                    }
                    if (holder.getGravity() == Gravity.BOTTOM) {
                        location.bottom += addLength / 2;
                    } else if (holder.getGravity() == Gravity.TOP) {
                        location.top -= addLength / 2;
                    }
                }
            } else if ("shape".equals(stickerInfo.getPathMaskType())) {
                imageLayout = new ShapedCollageView(context, 1);
                imageLayout.setName(name);
                applyPathMaskList(stickerInfo, (ShapedCollageView) imageLayout, location);
            } else {
                imageLayout = new PathImageLayout(context);
                imageLayout.setName(name);
                // The line order holds comma-separated item names. A name found in neither list is
                // skipped.
                String[] lines = stickerInfo.getLineOrder().split(",");
                List<ItemController> linesList = new ArrayList<>();
                for (String line : lines) {
                    // Probe carrying only the name and zero bounds, used purely for indexOf
                    // lookups; custom items are checked before template items.
                    ItemController controller = new ItemController(line, 0, 0, 0, 0);
                    int index;
                    // Custom items are shared by instance, so dragging one moves it in every
                    // layout that lists it. Template items are copied per layout.
                    if (flexItems != null && (index = flexItems.indexOf(controller)) != -1) {
                        linesList.add(flexItems.get(index));
                    } else if (fixedItems != null && (index = fixedItems.indexOf(controller)) != -1) {
                        try {
                            // A failed copy is printed and that name is left out of this layout's
                            // lines.
                            linesList.add(fixedItems.get(index).copy());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Handlers resolve their names against flexItems and fixedItems, so every item
                // they mention must already be registered.
                List<PaddingHandler> handlers = parseHandlers((PathImageLayout) imageLayout, stickerInfo);
                ((PathImageLayout) imageLayout).setLineList(linesList);
                ((PathImageLayout) imageLayout).setHandlers(handlers);
                ((PathImageLayout) imageLayout).setPaddingOrientation(parseSpacing(stickerInfo));
            }
        } else {
            // Plain rectangular cell when the sticker has no path mask.
            imageLayout = new ImageLayout(context);
        }

        // When both flags are set, setLayoutDraw receives the circle renderer first and the path
        // mask renderer second.
        if (stickerInfo.isCircular()) {
            imageLayout.setLayoutDraw(new CircleMaskRenderer(imageLayout));
        }
        if (stickerInfo.isMaskLayout()) {
            imageLayout.setLayoutDraw(new PathMaskRenderer(imageLayout, stickerInfo.getMaskImagePath()));
        }

        // Add the ImageLayout to the PuzzleLayout
        imageLayout.setLocationRect(new RectF(location));
        imageLayout.setName(name);
        imageLayout.setLayoutPuzzle(puzzle);
        imageLayout.setImageExtras(stickerInfo);
        puzzle.addRect(imageLayout);
    }

    @Override
    public void addDivider(String name, Rect location) {
        // Scale the location
        DisplayScaler scaler = DisplayScaler.getInstance();
        location.left = (int) scaler.scaleSize(location.left);
        location.right = (int) scaler.scaleSize(location.right);
        // Top and bottom are pushed out by 36 before scaling, so the divider is 72 unscaled units
        // taller than given. For example, top 100 and bottom 110 become scaleHeight(64) and
        // scaleHeight(146). Left and right are scaled as given.
        location.top = (int) scaler.scaleHeight(location.top - 36);
        location.bottom = (int) scaler.scaleHeight(location.bottom + 36);

        // Create the divider
        HorizontalEdgeInfo divider = new HorizontalEdgeInfo();
        divider.setName(name);
        divider.setLocationRect(new RectF(location));
        puzzle.addLine(divider);
    }

    @Override
    public void addPadding(String name, Rect location) {
        // Scale the location
        DisplayScaler scaler = DisplayScaler.getInstance();
        // Mirrors addDivider on the other axis: the binding is widened by 36 on the left and right
        // before scaleSize, while top and bottom are scaled as given.
        location.left = (int) scaler.scaleSize(location.left - 36);
        location.right = (int) scaler.scaleSize(location.right + 36);
        location.top = (int) scaler.scaleHeight(location.top);
        location.bottom = (int) scaler.scaleHeight(location.bottom);

        BindingConfig padding = new BindingConfig();
        padding.setName(name);
        padding.setLocationRect(new RectF(location));
        puzzle.addBinding(padding);
    }

    @Override
    public void addPaddingNamed(String name, Rect location, String itemName) {
        // Scale the location
        DisplayScaler scaler = DisplayScaler.getInstance();
        location.left = (int) scaler.scaleSize(location.left);
        location.right = (int) scaler.scaleSize(location.right);
        location.top = (int) scaler.scaleHeight(location.top);
        location.bottom = (int) scaler.scaleHeight(location.bottom);

        ControlConfig controller = new ControlConfig(context);
        controller.setName(name);
        controller.setLocationRect(new RectF(location));
        // The named item must already be registered through addCustomItem; the control holds the
        // same instance that path layouts and handlers reference.
        int index = flexItems.indexOf(new ItemController(itemName, 0, 0, 0, 0));
        controller.setItem(flexItems.get(index));
        puzzle.addControl(controller);
    }

    @Override
    public void addCustomItem(String name, Rect location, boolean flip, float minWidth, float minHeight) {
        if (flexItems == null) {
            flexItems = new ArrayList<>();
        }
        DisplayScaler scaler = DisplayScaler.getInstance();
        location.left = (int) scaler.scaleSize(location.left);
        location.right = (int) scaler.scaleSize(location.right);
        location.top = (int) scaler.scaleHeight(location.top);
        location.bottom = (int) scaler.scaleHeight(location.bottom);
        // The item keeps the scaled pixel bounds, and the same instance goes into both flexItems
        // and the puzzle.
        ItemController tiltController = new ItemController(name, location.left, location.top, location.right, location.bottom);
        tiltController.setCustom(true);
        tiltController.setFlipped(flip);
        // Minimum sizes are scaled like the edges: width through scaleSize, height through
        // scaleHeight.
        tiltController.setMinWidth(scaler.scaleSize(minWidth));
        tiltController.setMinHeight(scaler.scaleHeight(minHeight));
        flexItems.add(tiltController);
        puzzle.addTilt(tiltController);
    }

    @Override
    public void addTemplateItem(String name, Rect location) {
        if (fixedItems == null) {
            fixedItems = new ArrayList<>();
        }
        // Resize to match the Puzzle Layout measurement
        DisplayScaler scaler = DisplayScaler.getInstance();
        location.left = (int) scaler.scaleSize(location.left);
        location.right = (int) scaler.scaleSize(location.right);
        location.top = (int) scaler.scaleHeight(location.top);
        location.bottom = (int) scaler.scaleHeight(location.bottom);
        // Unlike custom items, these are not marked custom or flipped and get no minimum size.
        ItemController fixed = new ItemController(name, location.left, location.top, location.right, location.bottom);
        fixedItems.add(fixed);
        // Registered with the puzzle the same way as a custom item
        puzzle.addTilt(fixed);
    }

    @Override
    public void addPaddingLines(String name, List<String> leading, List<String> trailing) {
        // Every binding whose name matches receives the edges, so a repeated binding name gives
        // each of them the same links. Each leading and trailing name is searched in cells, then
        // dividers, then bindings, and every match is added. A name shared by two pieces links
        // both, and an unknown name links nothing. Pieces must already be in the puzzle when this
        // runs.
        for (EdgeDraggable padding: puzzle.getBindings()) {
            if (padding.getName().equals(name)) {
                for (String leadingName : leading) {
                    for (EdgeDraggable rect : puzzle.getRects()) {
                        if (rect.getName().equals(leadingName)) {
                            padding.addLeadingEdge(rect);
                        }
                    }
                    for (EdgeDraggable line : puzzle.getLines()) {
                        if (line.getName().equals(leadingName)) {
                            padding.addLeadingEdge(line);
                        }
                    }
                    for (EdgeDraggable padding2 : puzzle.getBindings()) {
                        if (padding2.getName().equals(leadingName)) {
                            padding.addLeadingEdge(padding2);
                        }
                    }
                }
                for (String trailingName : trailing) {
                    for (EdgeDraggable rect : puzzle.getRects()) {
                        if (rect.getName().equals(trailingName)) {
                            padding.addTrailingEdge(rect);
                        }
                    }
                    for (EdgeDraggable line : puzzle.getLines()) {
                        if (line.getName().equals(trailingName)) {
                            padding.addTrailingEdge(line);
                        }
                    }
                    for (EdgeDraggable padding2 : puzzle.getBindings()) {
                        if (padding2.getName().equals(trailingName)) {
                            padding.addTrailingEdge(padding2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addDividerLines(String name, List<String> leading, List<String> trailing) {
        // Same linking as addPaddingLines, applied to dividers. Here names are searched in cells,
        // then bindings, then dividers, which sets the order edges are added when one name matches
        // pieces of several kinds.
        for (EdgeDraggable divider: puzzle.getLines()) {
            if (divider.getName().equals(name)) {
                for (String leadingName : leading) {
                    for (EdgeDraggable rect : puzzle.getRects()) {
                        if (rect.getName().equals(leadingName)) {
                            divider.addLeadingEdge(rect);
                        }
                    }
                    for (EdgeDraggable padding : puzzle.getBindings()) {
                        if (padding.getName().equals(leadingName)) {
                            divider.addLeadingEdge(padding);
                        }
                    }
                    for (EdgeDraggable line : puzzle.getLines()) {
                        if (line.getName().equals(leadingName)) {
                            divider.addLeadingEdge(line);
                        }
                    }
                }
                for (String trailingName : trailing) {
                    for (EdgeDraggable rect : puzzle.getRects()) {
                        if (rect.getName().equals(trailingName)) {
                            divider.addTrailingEdge(rect);
                        }
                    }
                    for (EdgeDraggable padding : puzzle.getBindings()) {
                        if (padding.getName().equals(trailingName)) {
                            divider.addTrailingEdge(padding);
                        }
                    }
                    for (EdgeDraggable line : puzzle.getLines()) {
                        if (line.getName().equals(trailingName)) {
                            divider.addTrailingEdge(line);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addDividerNamed(String name, Rect location, String path) {
        // Scale the location
        DisplayScaler scaler = DisplayScaler.getInstance();
        location.left = (int) scaler.scaleSize(location.left);
        location.right = (int) scaler.scaleSize(location.right);
        location.top = (int) scaler.scaleHeight(location.top);
        location.bottom = (int) scaler.scaleHeight(location.bottom);

        // A decoration sticker drawn from the given image path; its Rect is scaled without the
        // padding that addDivider applies.
        DecorationView divider = new DecorationView(context);
        divider.setName(name);
        divider.setImagePathFile(path);
        divider.setLocationRect(new RectF(location));
        puzzle.addSticker(divider);
    }

    /**
     * Call after all callbacks: the ratio uses the minimum over the items added so far, and the
     * returned object is the builder's live layout, so later callbacks would still change it.
     */
    public PuzzleLayout build() {
        puzzle.setRatio(minSize);
        return puzzle;
    }

    private void applyPathMasks(StickerInfo stickerInfo, SpecialShapedCollageView ans, Rect location) {
        // Parse the JSON to get the list of the mask info.
        try {
            // Each array entry describes one mask. A JSONException at any entry ends the loop
            // through the outer catch, and the cells added before it remain.
            JSONArray maskList = new JSONArray(stickerInfo.getPathMaskData());
            for (int index = 0; index < maskList.length(); index++) {
                JSONObject maskInfo = maskList.getJSONObject(index);
                // Get the full mask path from the assets, get the actual path parsed.
                String svgPath = null;
                try {
                    Document doc;
                    // PathMaskPath names an asset file that is read as XML, and only the d
                    // attribute of its first path element is used. Any failure while opening or
                    // reading it is printed and leaves svgPath null.
                    try (InputStream in = context.getAssets().open(maskInfo.getString("PathMaskPath"))) {
                        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                    }
                    svgPath = doc.getDocumentElement()
                            .getElementsByTagName("path")
                            .item(0)
                            .getAttributes()
                            .getNamedItem("d")
                            .getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Path path = null;
                try {
                    path = new SvgPathParser().parsePath(svgPath);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Scale the path to adjust
                float ratio = DisplayScaler.getInstance().scaleWidth(1000.0F) / 1000.0F;
                LayoutCell layoutCell = new LayoutCell();
                layoutCell.setPath(path, ratio);
                // Apply the gravity
                if (!maskInfo.isNull("PathMaskGravity")) {
                    String gravity = maskInfo.getString("PathMaskGravity");
                    int gra;
                    if ("bottom".equals(gravity)) {
                        gra = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        gra = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        gra = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        gra = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        gra = Gravity.CENTER;
                    } else if ("no_gravity".equals(gravity)) {
                        gra = Gravity.NO_GRAVITY;
                    } else {
                        gra = Gravity.NO_GRAVITY;
                    }
                    layoutCell.setGravity(gra);
                }
                // Apply the gravity-2
                if (!maskInfo.isNull("PathMaskGravity2")) {
                    String gravity = maskInfo.getString("PathMaskGravity2");
                    int gra;
                    if ("bottom".equals(gravity)) {
                        gra = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        gra = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        gra = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        gra = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        gra = Gravity.CENTER;
                    } else if ("no_gravity".equals(gravity)) {
                        gra = Gravity.NO_GRAVITY;
                    } else {
                        gra = Gravity.NO_GRAVITY;
                    }
                    layoutCell.setSecondaryGravity(gra);
                }
                // Apply wether draw only once
                if (!maskInfo.isNull("PathMaskOnly")) {
                    layoutCell.setOnly(maskInfo.getBoolean("PathMaskOnly"));
                }
                // Apply center length
                if (!maskInfo.isNull("CenterLenth")) {
                    layoutCell.setCenterLength(maskInfo.getInt("CenterLenth"));
                }
                // Add the mask path to the result ImageLayout
                ans.addCell(layoutCell);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as applyPathMasks, with two differences: a PathMaskname key sets the cell name,
     * and the center length comes from PathMaskPart instead of CenterLenth.
     */
    private void applyPathMaskList(StickerInfo stickerInfo, ShapedCollageView ans, Rect location) {
        // Parse the JSON to get the list of the mask info.
        try {
            JSONArray maskList = new JSONArray(stickerInfo.getPathMaskData());
            for (int index = 0; index < maskList.length(); index++) {
                JSONObject maskInfo = maskList.getJSONObject(index);
                // Get the full mask path from the assets, get the actual path parsed.
                String svgPath = null;
                try {
                    Document doc;
                    try (InputStream in = context.getAssets().open(maskInfo.getString("PathMaskPath"))) {
                        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                    }
                    svgPath = doc.getDocumentElement()
                            .getElementsByTagName("path")
                            .item(0)
                            .getAttributes()
                            .getNamedItem("d")
                            .getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Path path = null;
                try {
                    path = new SvgPathParser().parsePath(svgPath);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Scale the path to adjust
                float ratio = DisplayScaler.getInstance().scaleWidth(1000.0F) / 1000.0F;
                LayoutCell layoutCell = new LayoutCell();
                layoutCell.setPath(path, ratio);
                // Apply the gravity
                if (!maskInfo.isNull("PathMaskGravity")) {
                    String gravity = maskInfo.getString("PathMaskGravity");
                    int gra;
                    if ("bottom".equals(gravity)) {
                        gra = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        gra = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        gra = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        gra = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        gra = Gravity.CENTER;
                    } else if ("no_gravity".equals(gravity)) {
                        gra = Gravity.NO_GRAVITY;
                    } else {
                        gra = Gravity.NO_GRAVITY;
                    }
                    layoutCell.setGravity(gra);
                }
                // Apply the name
                if (!maskInfo.isNull("PathMaskname")) {
                    layoutCell.setName(maskInfo.getString("PathMaskname"));
                }
                // Apply the gravity-2
                if (!maskInfo.isNull("PathMaskGravity2")) {
                    String gravity = maskInfo.getString("PathMaskGravity2");
                    int gra;
                    if ("bottom".equals(gravity)) {
                        gra = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        gra = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        gra = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        gra = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        gra = Gravity.CENTER;
                    } else if ("no_gravity".equals(gravity)) {
                        gra = Gravity.NO_GRAVITY;
                    } else {
                        gra = Gravity.NO_GRAVITY;
                    }
                    layoutCell.setSecondaryGravity(gra);
                }
                // Apply wether draw only once
                if (!maskInfo.isNull("PathMaskOnly")) {
                    layoutCell.setOnly(maskInfo.getBoolean("PathMaskOnly"));
                }
                // Apply center length
                if (!maskInfo.isNull("PathMaskPart")) {
                    layoutCell.setCenterLength(maskInfo.getInt("PathMaskPart"));
                }
                // Add the mask path to the result ImageLayout
                ans.addCell(layoutCell);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one handler per change-line entry, each owned by the path layout. A JSONException in
     * one entry skips that entry through the inner catch while the rest are still parsed. Returns
     * an empty list when the sticker has no change-line array.
     */
    private List<PaddingHandler> parseHandlers(PathImageLayout lineLayout, StickerInfo stickerInfo) {
        JSONArray layers = stickerInfo.getChangeLine();
        List<PaddingHandler> handlers = new ArrayList<>();
        if (layers == null) return handlers;

        DisplayScaler scaler = DisplayScaler.getInstance();

        // Parse the json
        for (int i = 0; i < layers.length(); i++) {
            try {
                PaddingHandler handler = new PaddingHandler();
                handler.setOwner(lineLayout);
                JSONObject layer = layers.getJSONObject(i);
                String item = layer.getString("name");
                // The name must match a custom item, and the handler holds that shared instance.
                handler.setItem(flexItems.get(flexItems.indexOf(new ItemController(item, 0, 0, 0, 0))));
                if (!layer.isNull("limit")) {
                    // limit and limit_y arrive as strings. limit is scaled through scaleSize,
                    // while limit_y is scaled through scaleHeight and also marks the handler
                    // vertical. When both keys are present, the limit_y value is the one set last.
                    int limit = Integer.valueOf(layer.getString("limit"));
                    handler.setLimit((int) scaler.scaleSize(limit));
                }
                if (!layer.isNull("limit_y")) {
                    int limitY = Integer.valueOf(layer.getString("limit_y"));
                    handler.setLimit((int) scaler.scaleHeight(limitY));
                    handler.setVertical(true);
                }
                if (!layer.isNull("greater_than")) {
                    String gt = layer.getString("greater_than");
                    // Only the two listed words are recognised; any other value leaves that
                    // operation unset, and less_than below follows the same rule.
                    if ("pic_collage_newtjadd".equals(gt)) {
                        handler.setGreaterThan(PaddingHandler.Operation.ADD);
                    } else if ("del".equals(gt)) {
                        handler.setGreaterThan(PaddingHandler.Operation.DEL);
                    }
                }
                if (!layer.isNull("less_than")) {
                    String lt = layer.getString("less_than");
                    if ("pic_collage_newtjadd".equals(lt)) {
                        handler.setLessThan(PaddingHandler.Operation.ADD);
                    } else if ("del".equals(lt)) {
                        handler.setLessThan(PaddingHandler.Operation.DEL);
                    }
                }
                // padding_change recognises add and del; other text leaves it unset.
                if (!layer.isNull("padding_change")) {
                    String action = layer.getString("padding_change");
                    if ("add".equals(action)) {
                        handler.setPaddingChange(PaddingHandler.Operation.ADD);
                    } else if ("del".equals(action)) {
                        handler.setPaddingChange(PaddingHandler.Operation.DEL);
                    }
                }
                if (!layer.isNull("add_lines")) {
                    JSONArray lines = layer.getJSONArray("add_lines");
                    List<ItemController> addLines = new ArrayList<>();
                    for (int lineIndex = 0; lineIndex < lines.length(); lineIndex++) {
                        JSONObject line = lines.getJSONObject(lineIndex);
                        String name = line.getString("name");
                        // Each added line starts from a copy of a template item, so the handler's
                        // lines are independent of the stored template.
                        ItemController controller = fixedItems.get(fixedItems.indexOf(new ItemController(name, 0, 0, 0, 0)));
                        try {
                            controller = controller.copy();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        // previous is looked up first among custom items, where it stays shared,
                        // then among template items, where it is copied. A name in neither list
                        // leaves previous null.
                        ItemController previous = null;
                        String prev = line.getString("previous");
                        int index = flexItems.indexOf(new ItemController(prev, 0, 0, 0, 0));
                        if (index != -1) {
                            previous = flexItems.get(index);
                        } else if ((index = fixedItems.indexOf(new ItemController(prev, 0, 0, 0, 0))) != -1) {
                            try {
                                previous = fixedItems.get(index).copy();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                        controller.setPrevious(previous);
                        addLines.add(controller);
                    }
                    handler.setAddLines(addLines);
                }
                handlers.add(handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return handlers;
    }

    /**
     * Each keyword has the form "padding-layout", for example "p1-img2" maps p1 to img2. An entry
     * without '-' is skipped. Segments after the second are ignored, and a repeated
     * padding name keeps the last mapping.
     */
    private Map<String, String> parseSpacing(StickerInfo stickerInfo) {
        // A null orientation array yields an empty map, and a malformed entry is skipped without
        // stopping the loop.
        JSONArray spacings = stickerInfo.getPaddingOrientation();
        Map<String, String> map = new HashMap<>();
        if (spacings != null) {
            for (int i = 0; i < spacings.length(); i++) {
                try {
                    String[] items = spacings.getString(i).split("-");
                    if (items.length < 2) continue;
                    String paddingName = items[0];
                    String layoutName = items[1];
                    map.put(paddingName, layoutName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
