/*
 * Contract between an adjust and filter panel and its host: rendered results with their settings,
 * loading state, filter type changes and closing.
 */
package photo.piceditor.beautymaker.collage.grid.filter.adjust;

import android.graphics.Bitmap;

import java.util.ArrayList;

import photo.piceditor.beautymaker.collage.grid.base.ItemInfo;
import photo.piceditor.beautymaker.collage.grid.effect.FilterType;

public interface AdjustCallback {
	public void onAdjustApplied(Bitmap bitmap,FilterType params , int adjustValue, ArrayList<ItemInfo> mAdItems );
	
	public void showLoading();
	
	public void hideLoading();
	
	public void setImageParams(FilterType params);
	
	public void onClose();
}
