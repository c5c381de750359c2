package photo.piceditor.beautymaker.collage.grid.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Three-input filter: the image plus the texture of setBitmap (inputImageTexture2) and the one of
 * setSecondBitmap (inputImageTexture3), both sampled at textureCoordinate2. The plain filter
 * multiplies the image by both textures; subclasses pass their own fragment shader.
 */
public class DualImageFilter extends GPUImageTwoInputFilter {
    public static final String DUAL_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform sampler2D inputImageTexture3;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 tex2 = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    lowp vec4 tex3 = texture2D(inputImageTexture3, textureCoordinate2);\n"
            + "    gl_FragColor = vec4(base.rgb * tex2.rgb * tex3.rgb, base.a);\n"
            + "}";

    private int thirdTextureUniform;
    private int thirdTexture = OpenGlUtils.NO_TEXTURE;
    private Bitmap secondBitmap;

    public DualImageFilter() {
        this(DUAL_FRAGMENT_SHADER);
    }

    protected DualImageFilter(String fragmentShader) {
        super(fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        thirdTextureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (secondBitmap != null && !secondBitmap.isRecycled()) {
            setSecondBitmap(secondBitmap);
        }
    }

    public void setSecondBitmap(final Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        secondBitmap = bitmap;
        if (secondBitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (thirdTexture == OpenGlUtils.NO_TEXTURE && bitmap != null && !bitmap.isRecycled()) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    thirdTexture = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{thirdTexture}, 0);
        thirdTexture = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, thirdTexture);
        GLES20.glUniform1i(thirdTextureUniform, 4);
    }
}
