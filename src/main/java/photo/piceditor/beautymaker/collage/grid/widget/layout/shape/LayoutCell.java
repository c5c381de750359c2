package photo.piceditor.beautymaker.collage.grid.widget.layout.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.view.Gravity;

/**
 * One shape piece of a shaped cell: an SVG path placed against an edge of the cell (its gravity),
 * or centred, or in place (NO_GRAVITY).
 */
public class LayoutCell {
    private Path path;
    private String name = "";
    private int gravity = Gravity.NO_GRAVITY;
    private int secondaryGravity = Gravity.NO_GRAVITY;
    private boolean only;
    private boolean small;
    private int centerLength;

    /**
     * Keeps the path scaled by ratio (template units to pixels).
     */
    public void setPath(Path path, float ratio) {
        Path scaled = path == null ? new Path() : new Path(path);
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        scaled.transform(matrix);
        this.path = scaled;
    }

    /**
     * The same as setPath, for the reduced mask a template gives for small cells.
     */
    public void setSmallMaskPath(Path path, float ratio) {
        setPath(path, ratio);
        small = true;
    }

    public boolean isSmall() {
        return small;
    }

    public Path getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getSecondaryGravity() {
        return secondaryGravity;
    }

    public void setSecondaryGravity(int secondaryGravity) {
        this.secondaryGravity = secondaryGravity;
    }

    /**
     * True when this piece alone makes the whole shape, so no leftover rectangle is added.
     */
    public boolean isFullShape() {
        return only;
    }

    public void setOnly(boolean only) {
        this.only = only;
    }

    public int getCenterLength() {
        return centerLength;
    }

    public void setCenterLength(int centerLength) {
        this.centerLength = centerLength;
    }
}
