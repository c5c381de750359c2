package me.googleads;

/**
 * Choices for the target directory of a saved image; ImageSaver itself takes a full path.
 */
public enum SaveLocation {
    // Save in default photos dir DCIM
    DCIM,
    // Save in root of SD card
    SDROOT,
    // Save in the app folder on SD card
    APPDIR,
    // Save in default Pictures dir
    PICTURES,
    // Save in app folder in Pictures dir
    PICTURESAPPDIR;
}
