package photo.piceditor.beautymaker.collage.grid.effect;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Radial blur around a centre: sharp within start, fully blurred from end on, with the blur
 * amount weighted by the texture set through setBitmap.
 */
public class RadialBlurFilter extends GPUImageTwoInputFilter {
    public static final String RADIAL_BLUR_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform highp vec2 blurCenter;\n"
            + "uniform highp float blurStart;\n"
            + "uniform highp float blurEnd;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    highp vec2 dir = blurCenter - textureCoordinate;\n"
            + "    highp float percent = smoothstep(blurStart, blurEnd, length(dir)) * mask.r;\n"
            + "    mediump vec4 sum = vec4(0.0);\n"
            + "    for (int i = 0; i < 8; i++) {\n"
            + "        sum += texture2D(inputImageTexture, textureCoordinate + dir * (float(i) * 0.02 * percent));\n"
            + "    }\n"
            + "    gl_FragColor = vec4(sum.rgb / 8.0, base.a);\n"
            + "}";

    private final PointF center;
    private final float start;
    private final float end;

    public RadialBlurFilter(PointF center, float start, float end) {
        super(RADIAL_BLUR_FRAGMENT_SHADER);
        this.center = center;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setPoint(GLES20.glGetUniformLocation(getProgram(), "blurCenter"), center);
        setFloat(GLES20.glGetUniformLocation(getProgram(), "blurStart"), start);
        setFloat(GLES20.glGetUniformLocation(getProgram(), "blurEnd"), end);
    }
}
