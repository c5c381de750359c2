package me.googleads;

/**
 * Centre of the editor canvas, set when the canvas size changes.
 */
public class CanvasConfig {
    public static int halfScreenHeight;
    public static int halfScreenWidth;
}
