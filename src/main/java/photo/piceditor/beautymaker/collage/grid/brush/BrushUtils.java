package photo.piceditor.beautymaker.collage.grid.brush;

import java.util.Random;

/**
 * Seeds for the random jitter of pen dabs.
 */
public class BrushUtils {
    private static final Random random = new Random();

    public static int generateSeed() {
        return random.nextInt(Integer.MAX_VALUE);
    }
}
