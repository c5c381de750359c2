package photo.piceditor.beautymaker.collage.grid.effect;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Textured vignette: between start and end distance from the centre the image fades into the
 * image multiplied by the texture set through setBitmap.
 */
public class VignetteFilter extends GPUImageTwoInputFilter {
    public static final String VIGNETTE_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp vec2 vignetteCenter;\n"
            + "uniform highp float vignetteStart;\n"
            + "uniform highp float vignetteEnd;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    lowp float d = distance(textureCoordinate, vignetteCenter);\n"
            + "    lowp float percent = smoothstep(vignetteStart, vignetteEnd, d);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, base.rgb * overlay.rgb, percent), base.a);\n"
            + "}";

    private final PointF center;
    private final float start;
    private final float end;

    public VignetteFilter(PointF center, float start, float end) {
        super(VIGNETTE_FRAGMENT_SHADER);
        this.center = center;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setPoint(GLES20.glGetUniformLocation(getProgram(), "vignetteCenter"), center);
        setFloat(GLES20.glGetUniformLocation(getProgram(), "vignetteStart"), start);
        setFloat(GLES20.glGetUniformLocation(getProgram(), "vignetteEnd"), end);
    }
}
