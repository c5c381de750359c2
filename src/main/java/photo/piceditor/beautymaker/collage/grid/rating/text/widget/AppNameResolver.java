/*
 * Maps an exact package-name string to a short display label through a chain of equality checks,
 * returning at the first match and falling back to a fixed literal when nothing matches.
 */
package photo.piceditor.beautymaker.collage.grid.rating.text.widget;

public class AppNameResolver {
    public static final String QUICK_GRID = "Quick Grid";
    public static final String PHOTO="photo";
    public static final String SQUARE_QUICK = "Square Quick";
    public static final String LOOK_ME = "Look Me";
    public static final String FOTO_COLLAGE = "FotoCollage";
    public static final String IN_SQUARE = "InSquare";
    public static final String COLLAGE_MAKER = "Collage Maker";
    public static final String CAMERA_GO = "CameraGo";
    public static final String MY_MOVIE = "MyMovie";
    public static final String FOOD_CAMERA = "FoodCamera";
    public static final String PHOTO_EDITOR="PhotoEditor";

    /**
     * Only exact, case-sensitive matches count, so a suffix or prefix of a listed package falls
     * through to the fallback. Several packages share one label, for example three map to PHOTO
     * and two to IN_SQUARE. A null argument throws NullPointerException, because equals is called
     * on it.
     */
    public static String getAppName(String packagename) {
        if (packagename.equals("photo.piceditor.beautymaker.collage.grid.collagequick"))
            return QUICK_GRID;
        if (packagename.equals("club.magicphoto.squarequicknew"))
            return SQUARE_QUICK;
        if (packagename.equals("club.magicphoto.bananacam"))
            return LOOK_ME;
        if (packagename.equals("photo.piceditor.beautymaker.collage.grid.fotocollage"))
            return PHOTO;
        if (packagename.equals("club.magicphoto.quicksquare"))
            return IN_SQUARE;
        if (packagename.equals("photo.piceditor.beautymaker.collage.grid"))
            return PHOTO;
        if (packagename.equals("photo.piceditor.beautymaker.collage.grid.bluevcr"))
            return CAMERA_GO;
        if (packagename.equals("photo.piceditor.beautymaker.collage.grid.mymovie"))
            return MY_MOVIE;
        if (packagename.equals("photo.piceditor.beautymaker.collage.grid.foodcamera"))
            return FOOD_CAMERA;
        if (packagename.equals("photo.piceditor.beautymaker.collage.grid.quicksquarenew"))
            return IN_SQUARE;
        if (packagename.equals("piccollage.collagemaker.photoeditor"))
            return PHOTO;
        // Returned for every package not listed above, including the empty string.
        return "examplestudio";
    }
}
