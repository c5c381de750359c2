package photo.piceditor.beautymaker.collage.grid.DIALOG;

/**
 * The loading animations a LoadingImageView can show; each makes a fresh renderer.
 */
public enum LoadingBuilder {
    CIRCLE(CircleLoadingDrawable.class),
    TEXT(TypewriterAnimator.class);

    private final Class<? extends LoadingRenderer> rendererClass;

    LoadingBuilder(Class<? extends LoadingRenderer> rendererClass) {
        this.rendererClass = rendererClass;
    }

    LoadingRenderer newInstance() {
        try {
            return rendererClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
