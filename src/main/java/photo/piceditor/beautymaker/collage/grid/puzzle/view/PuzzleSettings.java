package photo.piceditor.beautymaker.collage.grid.puzzle.view;

/**
 * Per-template settings read from a template's "puzzle_extras". The setters return this so they
 * can be chained.
 */
public class PuzzleSettings {
    private boolean blurBackground;
    private int blurImageNumber;
    private boolean circular;
    private boolean imageBackground;
    private String imageName = "";
    private boolean shadowSelected;
    private boolean maskImage;
    private String maskImagePath = "";
    private boolean overlap;
    private float scaleWH = 1.0f;
    /**
     * -1 means the template names no background item.
     */
    private int backgroundIndex = -1;

    public PuzzleSettings setBlurBackground(boolean blurBackground) {
        this.blurBackground = blurBackground;
        return this;
    }

    public boolean useBlurBackground() {
        return blurBackground;
    }

    public PuzzleSettings setBlurImageNumber(int blurImageNumber) {
        this.blurImageNumber = blurImageNumber;
        return this;
    }

    /**
     * 1-based index of the picture the blurred background is made from.
     */
    public int getBlurImageNumber() {
        return blurImageNumber;
    }

    public PuzzleSettings setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public boolean isCircular() {
        return circular;
    }

    public PuzzleSettings setImageBackground(boolean imageBackground) {
        this.imageBackground = imageBackground;
        return this;
    }

    public boolean useBackgroundResource() {
        return imageBackground;
    }

    public PuzzleSettings setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    /**
     * Name of the background resource used when useBackgroundResource() is true.
     */
    public String getBackgroundKey() {
        return imageName;
    }

    public PuzzleSettings setShadowSelected(boolean shadowSelected) {
        this.shadowSelected = shadowSelected;
        return this;
    }

    public boolean isShadowSelected() {
        return shadowSelected;
    }

    public PuzzleSettings setMaskImage(boolean maskImage) {
        this.maskImage = maskImage;
        return this;
    }

    public boolean isMaskImage() {
        return maskImage;
    }

    public PuzzleSettings setMaskImagePath(String maskImagePath) {
        this.maskImagePath = maskImagePath;
        return this;
    }

    public String getMaskImagePath() {
        return maskImagePath;
    }

    public PuzzleSettings setOverlap(boolean overlap) {
        this.overlap = overlap;
        return this;
    }

    public boolean isOverlap() {
        return overlap;
    }

    public PuzzleSettings setScaleWH(float scaleWH) {
        this.scaleWH = scaleWH;
        return this;
    }

    public float getScaleWH() {
        return scaleWH;
    }

    public PuzzleSettings setBackgroundIndex(int backgroundIndex) {
        this.backgroundIndex = backgroundIndex;
        return this;
    }

    public boolean hasBackgroundIndex() {
        return backgroundIndex >= 0;
    }

    public int getBackgroundIndex() {
        return backgroundIndex;
    }
}
