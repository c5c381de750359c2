package me.googleads;

/**
 * Constants for text sticker rendering attributes.
 */
public class TextAttributeKeys {
    /** Text name/content */
    public static final String KEY_NAME = "name";

    /** Alignment values */
    public static final String ALIGN_CENTER = "center";
    /**
     * These are compile-time constants that Java inlines into callers, so changing a value needs
     * callers recompiled.
     */
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_START = "start";
    public static final String ALIGN_END = "end";

    /** Style flags */
    public static final String STYLE_ITALIC = "italic";
}
