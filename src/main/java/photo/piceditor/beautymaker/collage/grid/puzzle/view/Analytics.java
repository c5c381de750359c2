package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import java.util.Map;

/**
 * Receives usage events with their parameters.
 */
public interface Analytics {

    void logEvent(String event, Map<String, String> params);
}
