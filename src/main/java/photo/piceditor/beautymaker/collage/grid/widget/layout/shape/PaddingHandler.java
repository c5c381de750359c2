package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import java.util.List;

import photo.piceditor.beautymaker.collage.grid.puzzle.core.layout.PathImageLayout;

/**
 * Changes the outline of a polygon cell when a dragged edge passes a limit: while the edge's
 * centre is beyond the limit (x, or y for a vertical handler) the "greater than" operation
 * applies, otherwise the "less than" one. ADD inserts the extra edges into the owner's outline,
 * each after its previous edge; DEL takes them out. The padding change moves the limit by the
 * current padding (ADD: further, DEL: nearer).
 */
public class PaddingHandler {

    public enum Operation {
        ADD, DEL
    }

    private PathImageLayout owner;
    private ItemController item;
    private int limit;
    private boolean vertical;
    private Operation greaterThan;
    private Operation lessThan;
    private Operation paddingChange;
    private List<ItemController> addLines;
    private float padding;

    public void setOwner(PathImageLayout owner) {
        this.owner = owner;
    }

    public void setItem(ItemController item) {
        this.item = item;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setGreaterThan(Operation greaterThan) {
        this.greaterThan = greaterThan;
    }

    public void setLessThan(Operation lessThan) {
        this.lessThan = lessThan;
    }

    public void setPaddingChange(Operation paddingChange) {
        this.paddingChange = paddingChange;
    }

    public void setAddLines(List<ItemController> addLines) {
        this.addLines = addLines;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void update() {
        if (owner == null || item == null || addLines == null || owner.getLineList() == null) {
            return;
        }
        float position = vertical
                ? (item.getStart().y + item.getEnd().y) / 2.0F
                : (item.getStart().x + item.getEnd().x) / 2.0F;
        float threshold = limit;
        if (paddingChange == Operation.ADD) {
            threshold += padding;
        } else if (paddingChange == Operation.DEL) {
            threshold -= padding;
        }
        Operation operation = position > threshold ? greaterThan : lessThan;
        List<ItemController> lines = owner.getLineList();
        if (operation == Operation.ADD) {
            for (ItemController line : addLines) {
                if (!lines.contains(line)) {
                    int index = line.getPrevious() == null ? -1 : lines.indexOf(line.getPrevious());
                    if (index == -1) {
                        lines.add(line);
                    } else {
                        lines.add(index + 1, line);
                    }
                }
            }
        } else if (operation == Operation.DEL) {
            lines.removeAll(addLines);
        }
    }
}
