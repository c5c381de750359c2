package photo.piceditor.beautymaker.collage.grid.core.util;

/**
 * Whether a template may be shown on the 4:3 canvas.
 */
public class LayoutChecker {

    /**
     * count photos in template number templateNumber (1-based). No template limit for the 4:3
     * canvas is known from the code, so every template is allowed.
     */
    public static boolean isOverLimit(int count, int templateNumber) {
        return false;
    }
}
