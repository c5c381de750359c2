/*
 * Describes a background entry that loads its full image and its thumbnail from app assets, and
 * falls back to the AssetSticker behaviour for any other source. Each getter first checks the
 * image or icon source. It then reads BeseApplication's memory flags to decide whether to call
 * BitmapUtils.decodeAsset with an extra argument. The entry also carries a BackgroundType and a
 * display name that the getters never read.
 */
package photo.piceditor.beautymaker.collage.grid.edit.background;

import android.graphics.Bitmap;

import java.io.File;

import me.googleads.AssetSticker;
import me.googleads.BitmapUtils;

import photo.piceditor.beautymaker.collage.grid.app.BeseApplication;
import photo.piceditor.beautymaker.collage.grid.resource.background.BackgroundType;

public class BackgroundItem extends AssetSticker {
    /**
     * Starts as COLOR, so an item built without calling setBackgroundType reports a color
     * background.
     */
    private BackgroundType backgroundType = BackgroundType.COLOR;
    private String showName;

    @Override
    public Bitmap getLocalImageBitmap() {
        // An item whose image source was never set yields null instead of reaching the superclass.
        if(imageType == null){
            return null;
        }
        if(imageType == IconSource.ASSERT){
            Bitmap assertBitmap;
            // The low-memory flag is read on every call, so the same item decodes differently once
            // the flag changes. The extra argument 2 is passed only in that case.
            if(BeseApplication.isLowMemory){
                assertBitmap = BitmapUtils.decodeAsset(getResources(), imageFileName, 2);
            }else{
                assertBitmap = BitmapUtils.decodeAsset(getResources(), imageFileName);
            }
            return assertBitmap;
        }else{
            return super.getLocalImageBitmap();
        }
    }

    @Override
    public Bitmap getLocalImageBitmapFile(File dir) {
        // Follows the same decision as getLocalImageBitmap. For assets the dir argument is
        // ignored, and only other sources pass it on to the superclass.
        if(imageType == null){
            return null;
        }
        if(imageType == IconSource.ASSERT){
            Bitmap assertBitmap;
            if(BeseApplication.isLowMemory){
                assertBitmap = BitmapUtils.decodeAsset(getResources(), imageFileName, 2);
            }else{
                assertBitmap = BitmapUtils.decodeAsset(getResources(), imageFileName);
            }
            return assertBitmap;
        }else{
            return super.getLocalImageBitmapFile(dir);
        }
    }

    @Override
    public Bitmap getIconBitmap() {
        // There is no null check here: an unset icon type fails the ASSERT test and goes to the
        // superclass.
        if(getIconType() == IconSource.ASSERT){
            Bitmap assertBitmap;
            // Low memory is tested before mid memory, so when both flags are set the argument 4
            // wins. Mid memory alone gives 2, and neither flag gives the plain decode.
            if(BeseApplication.isLowMemory){
                assertBitmap = BitmapUtils.decodeAsset(getResources(), getIconFileName(), 4);
            }else if(BeseApplication.isMidMemory){
                assertBitmap = BitmapUtils.decodeAsset(getResources(), getIconFileName(), 2);
            }else{
                assertBitmap = BitmapUtils.decodeAsset(getResources(), getIconFileName());
            }
            return assertBitmap;
        }else{
            return super.getIconBitmap();
        }
    }


    public BackgroundType getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(BackgroundType backgroundType) {
        this.backgroundType = backgroundType;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String name) {
        this.showName = name;
    }

    @Override
    public String toString() {
        // Lists this item's own fields together with the inherited image, icon, context and
        // asyncIcon settings.
        return "HCDSNB_CMNSD{" +
                "bgType=" + backgroundType +
                ", showName='" + showName + '\'' +
                ", imageFileName='" + imageFileName + '\'' +
                ", imageType=" + imageType +
                ", iconFileName='" + iconFileName + '\'' +
                ", iconID=" + iconID +
                ", iconType=" + iconType +
                ", context=" + context +
                ", asyncIcon=" + asyncIcon +
                '}';
    }
}
