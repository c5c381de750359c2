/*
 * Central table of package names and launch activity class names for a set of related apps, plus a
 * lookup that turns a package name into a short display label. Most apps get a package constant
 * and, where known, the fully qualified activity to open. toDisplayName compares its argument
 * against these constants one by one and falls back to a default label, so the table and the
 * lookup must stay in step when an app is added.
 */
package me.googleads;

public class PackageRegistry {

    /**
     * Two square-editor packages are listed under different names; only squareQuickNoCropPackage
     * and squareQuickNewPackage have labels in toDisplayName, so this one gets the default label.
     */
    public static final String squareQuickCmPackage = "com.cmstudio.squarequick";

    public static final String squareQuickNoCropPackage = "nocrop.photoeditor.squarequick";

    /**
     * Activity names are full class names inside another package's namespace, so they pair with a
     * package constant rather than standing alone.
     */
    public static final String squareQuickLoadingActivity = "photo.piceditor.beautymaker.collage.grid.squarequick.activity.LoadingActivity";
    public static final String squareQuickNewPackage = "club.magicphoto.squarequicknew";
    public static final String squareQuickMainActivity = "photo.piceditor.beautymaker.collage.grid.squarequick.activity.HomeActivity";

    /**
     * Holds the same class name as squareQuickMainActivity, so either constant yields the same
     * launch target.
     */
    public static final String squareQuickHomeActivity = "photo.piceditor.beautymaker.collage.grid.squarequick.activity.HomeActivity";

    public static final String bananaCamPackage = "club.magicphoto.bananacam";
    public static final String bananaCamActivity = "club.magicphoto.bananacam.activity.CameraActivity";


    public static final String collageQuickPackage = "photo.piceditor.beautymaker.collage.grid.collagequick";
    public static final String collageQuickHomeActivity = "photo.piceditor.beautymaker.collage.grid.collagequick.activity.HomeActivity";

    public static final String foodCameraPackage = "photo.piceditor.beautymaker.collage.grid.foodcamera";
    public static final String foodCameraLoadingActivity = "photo.piceditor.beautymaker.collage.grid.foodcamera.activity.LoadingActivity";

    public static final String myMoviePackage = "photo.piceditor.beautymaker.collage.grid.mymovie";
    public static final String myMovieHomeActivity = "photo.piceditor.beautymaker.collage.grid.mymovie.activity.HomeActivity";

    public static final String quickSquarePackage = "club.magicphoto.quicksquare";

    public static final String quickSquareNewPackage = "photo.piceditor.beautymaker.collage.grid.quicksquarenew";

    public static final String collageMakerPackage = "photo.piceditor.beautymaker.collage.grid.collagemaker";
    public static final String collageMakerHomeActivity = "photo.piceditor.beautymaker.collage.grid.collagemaker.activity.HomeActivity";

    public static final String picCollagePackage = "photo.piceditor.beautymaker.collage.grid.piccollage";
    public static final String picCollageHomeActivity = "photo.piceditor.beautymaker.collage.grid.piccollage.activity.HomeActivity";

    public static final String blueVcrPackage = "photo.piceditor.beautymaker.collage.grid.bluevcr";
    public static final String blueVcrLoadingActivity = "photo.piceditor.beautymaker.collage.grid.bluevcr.activity.LoadingActivity";

    public static final String pixelArtPackage = "photo.piceditor.beautymaker.collage.grid.pixelart";
    public static final String pixelArtLoadingActivity = "photo.piceditor.beautymaker.collage.grid.pixelart.ui.LoadingActivity";

    public static final String fotoCollagePackage = "photo.piceditor.beautymaker.collage.grid.fotocollage";
    public static final String fotoCollageHomeActivity = "photo.piceditor.beautymaker.collage.grid.fotocollage.activity.HomeActivity";

    public static final String videoMasterPackage = "photo.piceditor.beautymaker.collage.grid.videomaster";
    public static final String videoMasterHomeActivity = "photo.piceditor.beautymaker.collage.grid.videomaster.activity.HomeActivity";

    /**
     * The last two entries have no activity constant, so launching them needs the package's
     * default entry point.
     */
    public static final String photoEditorPackage = "piccollage.collagemaker.photoeditor";

    public static final String instagramDownloaderPackage = "image.bcudsb_bhcs_bcshdb.repost.imagedownloaderforinstagram";

    /**
     * Matches by exact String.equals in a fixed order and returns the first hit, for example
     * bananaCamPackage gives "lookme" and fotoCollagePackage gives "photocollage". A null argument
     * throws NullPointerException because equals is called on it. Labels keep their mixed casing,
     * so callers comparing them must match case exactly.
     */
    public static String toDisplayName(String packageName) {
        if (packageName.equals(collageQuickPackage)) {
            return "quickgrid";
        } else if (packageName.equals(squareQuickNewPackage)) {
            return "squarequick";
        } else if (packageName.equals(bananaCamPackage)) {
            return "lookme";
        } else if (packageName.equals(fotoCollagePackage)) {
            return "photocollage";
        } else if (packageName.equals(videoMasterPackage)) {
            return "VideoCut";
        } else if (packageName.equals(quickSquarePackage)) {
            return "quicksquare";
        } else if (packageName.equals("photo.piceditor.beautymaker.collage.grid")) {
            return "PicCollageMaker";
        } else if (packageName.equals(quickSquareNewPackage)) {
            return "quicksquarenew";
        } else if (packageName.equals(picCollagePackage)) {
            return "photomixer";
        } else if (packageName.equals(pixelArtPackage)) {
            return "pixelart";
        } else if (packageName.equals(blueVcrPackage)) {
            return "CameraGo";
        } else if (packageName.equals(myMoviePackage)) {
            return "MyMovie";
        } else if (packageName.equals(foodCameraPackage)) {
            return "FoodCam";
        } else if (packageName.equals(squareQuickNoCropPackage)) {
            return "SquareQuick";
        } else if (packageName.equals(photoEditorPackage)) {
            return "PhotoEditor";
        } else {
            return "photostudio";
        }
    }
}
