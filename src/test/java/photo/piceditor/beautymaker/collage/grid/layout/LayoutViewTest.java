package photo.piceditor.beautymaker.collage.grid.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.piceditor.beautymaker.collage.grid.layout.LayoutView.LayoutType;

/**
 * The mirror layout rules: for each template, where the photo sits and which copies are flipped
 * which way, on screen and in the rendered picture alike.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutViewTest {
    private static final int SIZE = 600;
    private static final String I = "I", H = "H", V = "V", HV = "HV";

    /** Cells {left, top, right, bottom (in halves/thirds of the side), flip of the photo}. */
    private static Object[][] cells(LayoutType type) {
        switch (type) {
            case LEFTRIGHT: return new Object[][]{{0, 0, .5, 1, I}, {.5, 0, 1, 1, H}};
            case RIGHTLEFT: return new Object[][]{{.5, 0, 1, 1, I}, {0, 0, .5, 1, H}};
            case TOPBOTTOM: return new Object[][]{{0, 0, 1, .5, I}, {0, .5, 1, 1, V}};
            case BOTTOMTOP: return new Object[][]{{0, .5, 1, 1, I}, {0, 0, 1, .5, V}};
            case LEFTBOTTOM: return new Object[][]{{0, 0, .5, 1, I}, {.5, 0, 1, 1, HV}};
            case TOPRIGHT: return new Object[][]{{0, 0, 1, .5, I}, {0, .5, 1, 1, HV}};
            case FOURTOPTOP: case FOURBOTTOMBOTTOM:
                return new Object[][]{{0, 0, .5, .5, I}, {.5, 0, 1, .5, H}, {0, .5, .5, 1, H}, {.5, .5, 1, 1, I}};
            case SIXLEFTRIGHT: case SIXRIGHTLEFT:
                return new Object[][]{{0, 0, .5, 1 / 3.0, I}, {.5, 0, 1, 1 / 3.0, H}, {0, 1 / 3.0, .5, 2 / 3.0, I},
                        {.5, 1 / 3.0, 1, 2 / 3.0, H}, {0, 2 / 3.0, .5, 1, I}, {.5, 2 / 3.0, 1, 1, H}};
            default: // the four-way quadrants
                return new Object[][]{{0, 0, .5, .5, I}, {.5, 0, 1, .5, H}, {0, .5, .5, 1, V}, {.5, .5, 1, 1, HV}};
        }
    }

    /** How the photo itself is flipped in its own cell. */
    private static String photoFlip(LayoutType type) {
        switch (type) {
            case FOURRIGHTLEFT: case FOURBOTTOMBOTTOM: case SIXRIGHTLEFT: return H;
            case FOURTOPBOTTOM: return V;
            case FOURBOTTOMTOP: return HV;
            default: return I;
        }
    }

    /** The photo: red, blue / green, yellow quadrants (a crop keeps the centre, so the cross stays centred). */
    private static int photo(double u, double v, String flip) {
        if (flip.contains("H")) u = 1 - u;
        if (flip.contains("V")) v = 1 - v;
        return v < .5 ? (u < .5 ? Color.RED : Color.BLUE) : (u < .5 ? Color.GREEN : Color.YELLOW);
    }

    private static String mismatches(String where, Bitmap b, LayoutType type) {
        StringBuilder bad = new StringBuilder();
        double[] at = {.15, .35, .65, .85};
        for (Object[] c : cells(type)) {
            double l = ((Number) c[0]).doubleValue(), t = ((Number) c[1]).doubleValue();
            double r = ((Number) c[2]).doubleValue(), btm = ((Number) c[3]).doubleValue();
            for (double u : at) {
                for (double v : at) {
                    int x = (int) ((l + u * (r - l)) * b.getWidth()), y = (int) ((t + v * (btm - t)) * b.getHeight());
                    // the copy's flip is applied on top of the photo's own flip
                    if (b.getPixel(x, y) != photo(u, v, combine((String) c[4], photoFlip(type)))) {
                        bad.append(where).append(' ').append(type).append(" at ").append(x).append(',').append(y).append(' ');
                    }
                }
            }
        }
        return bad.toString();
    }

    private static String combine(String a, String b) {
        boolean h = a.contains("H") ^ b.contains("H"), v = a.contains("V") ^ b.contains("V");
        return (h ? "H" : "") + (v ? "V" : "");
    }

    @Test
    public void eachTemplateFlipsItsCopiesOnScreenAndInThePicture() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        host.setContentView(root);
        LayoutView view = new LayoutView(host);
        root.addView(view, new FrameLayout.LayoutParams(SIZE, SIZE));
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                photo.setPixel(x, y, photo(x / 400.0, y / 400.0, I));
            }
        }
        view.setPictureImageBitmap(photo);
        StringBuilder bad = new StringBuilder();
        for (LayoutType type : LayoutType.values()) {
            if (type.name().startsWith("THREE")) {
                continue;
            }
            // as the template bar applies a choice
            view.setLayoutType(type);
            view.setCanvasSize(SIZE, SIZE);
            if (type.name().startsWith("FOUR") || type.name().startsWith("SIX")) {
                view.setPictureImageBitmap(type);
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, SIZE, SIZE);
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap shown = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shown));
            bad.append(mismatches("screen", shown, type));
            bad.append(mismatches("picture", view.createLayoutBitmap(900, 1f), type));
        }
        assertEquals("", bad.toString());
    }
}
