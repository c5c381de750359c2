/*
 * Callback that receives a CropItem when a result is ready.
 */
package me.googleads;

import photo.piceditor.beautymaker.collage.grid.crop.CropItem;

public interface ResultListener {
    void onResult(CropItem item);
}
