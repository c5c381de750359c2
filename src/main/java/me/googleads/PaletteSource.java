package me.googleads;

/**
 * Lifecycle hooks of a palette of resource items, called with the screen that shows it.
 */
public interface PaletteSource {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void release();
}
