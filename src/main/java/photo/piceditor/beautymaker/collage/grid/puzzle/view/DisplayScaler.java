/*
 * Holds one shared scaler that turns sizes given against DESIGN_WIDTH (1000 by default) into
 * pixels for the current screen. setScreenSize must store the screen size before createInstance,
 * or the constructor throws. getInstance throws until createInstance has been called with a
 * non-null context. The constructor derives the width and height factors and two prescaled text
 * sizes once, so later changes to the static size fields do not affect an existing instance.
 * Static helpers rescale values between two arbitrary sizes without using the instance.
 */
package photo.piceditor.beautymaker.collage.grid.puzzle.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import me.googleads.DisplayUtil;

/**
 * 单例，以 DESIGN_WIDTH 为基准计算宽高缩放比例
 */
public class DisplayScaler {

    /**
     * Public and not final, so any change to it alters every factor computed from it afterwards.
     */
    public static float DESIGN_WIDTH = 1000.0f;
    /**
     * The value -1 marks the size as not yet set, and the constructor checks for it.
     */
    public static float screenWidth = -1, screenHeight = -1;
    private static boolean smallScreen;

    private static DisplayScaler instance;
    private float titleTextSize = 50;
    private float bigTextSize = 72;

    private float heightScale = 1.0f, widthScale = 1.0f;

    private Context context;

    private float screenWidthPx, screenHeightPx;

    private DisplayScaler(Context context) {
        this.context = context;
        if (screenWidth == -1 || screenHeight == -1) {
            throw new IllegalStateException("没有初始化显示的范围。在onCreate() 里面调用 InitMaxShowSize()");
        }
        // A screen counts as small at 480 pixels wide or less; the flag is static and is rewritten
        // by each new instance.
        smallScreen = (screenWidth <= 480);
        if (DisplayUtil.hasNavigationBar(context)) {
            DisplayUtil.dipToPx(context, 50);
        }

        screenWidthPx = screenWidth;
        screenHeightPx = screenHeight;

        // For example, a 1080-pixel-wide screen gives widthScale 1.08, so title size 50 becomes 54
        // and big size 72 becomes about 77.8.
        widthScale = screenWidth / DESIGN_WIDTH;
        titleTextSize = scaleWidth(this.titleTextSize);
        bigTextSize = scaleWidth(this.bigTextSize);
        // The height factor also divides by DESIGN_WIDTH, so a 1920-pixel-high screen gives 1.92.
        heightScale = screenHeight / DESIGN_WIDTH;
        heightScale = screenHeight / DESIGN_WIDTH;
        Log.i("MyData", screenWidthPx + " | " + screenHeightPx + " | " + widthScale + " | " + heightScale);
    }

    /**
     * Returns the inverse of the instance's widthScale, read live from the default display: a
     * 1080-pixel-wide display gives about 0.926.
     */
    public static float getWidthScale(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;
        Float f = Float.valueOf("" + w_screen);
        float wid = DESIGN_WIDTH / f;
        return wid;
    }

    /**
     * Returns the same kind of inverse factor for the display height, again dividing the height
     * into DESIGN_WIDTH.
     */
    public static float getHeightScale(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int s_height = dm.heightPixels;
        float x = s_height;
        Float f = Float.valueOf("" + x);
        float wid = DESIGN_WIDTH / f;
        return wid;
    }

    /**
     * Each non-null call builds a new instance and replaces the old one; a null context keeps
     * whatever instance exists, which may be none.
     */
    public static DisplayScaler createInstance(Context context) {
        if (context != null) {
            instance = new DisplayScaler(context);
        }
        return instance;
    }

    public static DisplayScaler getInstance() {
        if (instance == null) {
            throw new NullPointerException("没有调用 CreateSingleton()");
        }
        return instance;
    }


    public static void setScreenSize(int width, int height) {
        DisplayScaler.screenWidth = width;
        DisplayScaler.screenHeight = height;
    }

    /**
     * 使用基准宽度来进行缩放对应宽度
     */
    public float scaleWidth(float number) {
        return number * widthScale;
    }


    /**
     * Gives the same result as scaleWidth.
     */
    public float scaleSize(float number) {
        return number * widthScale;
    }

    /**
     * 使用基准高度来进行缩放对应高度
     */
    public float scaleHeight(float number) {
        return number * heightScale;
    }


    /**
     * Scales against any target width instead of the screen width: 50 with a 2000 target gives
     * 100.
     */
    public float scaleByRatio(float number, float targetMaxWidth) {
        return number * (targetMaxWidth / DESIGN_WIDTH);
    }

    /**
     * Changes the given rect in place, using ratioWidth for the x edges and ratioHeight for the y
     * edges.
     */
    public void scaleRect(RectF source, float ratioWidth, float ratioHeight) {
        source.left = scaleBy(source.left, ratioWidth);
        source.right = scaleBy(source.right, ratioWidth);

        source.top = scaleBy(source.top, ratioHeight);
        source.bottom = scaleBy(source.bottom, ratioHeight);
    }

    /**
     * Multiplies by originSize/drawSize, so 50 with sizes 1000 and 500 gives 100; a drawSize of
     * zero yields infinity or NaN, as float division does.
     */
    public static float scaleValue(float value, float originSize, float drawSize) {
        float ratio = originSize / drawSize;
        return value * ratio;
    }

    public float scaleBy(float org, float ratio) {
        return org * ratio;
    }

    /**
     * 是否是小屏幕
     */
    public static boolean isSmallScreen() {
        return smallScreen;
    }

    public float getBigTextSize() {
        return bigTextSize;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public static final int BASE_PADDING = 36;

    public float getScreenWidthPx() {
        return screenWidthPx;
    }

    public float getScreenHeightPx() {
        return screenHeightPx;
    }
}
