package me.googleads;

/**
 * Settings step the editor runs before it opens the freestyle or one-photo canvas.
 */
public class AppSettings {

    /**
     * The recovered code shows nothing to prepare at this point (the canvas mode is set by the
     * editor right after), so this does nothing.
     */
    public static void prepareDiyEditor() {
    }
}
