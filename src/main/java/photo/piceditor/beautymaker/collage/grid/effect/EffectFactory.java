package photo.piceditor.beautymaker.collage.grid.effect;

import android.content.Context;
import android.graphics.PointF;

import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * FilterType to GPUImage filters. createFilter always returns a GPUImageFilterGroup (callers
 * iterate its getFilters()). Kinds GPUImage has are built directly; blend kinds take their
 * texture from assets "filter/blend/&lt;name&gt;.png", the named looks a lookup table
 * "filter/lookup/&lt;name&gt;.png" (lower-case type name). A missing asset gives a plain filter.
 */
public class EffectFactory {

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createSingle(context, type));
        return group;
    }

    private static GPUImageFilter createSingle(Context context, FilterType type) {
        if (type == null) {
            return new GPUImageFilter();
        }
        String name = type.name().toLowerCase(Locale.US);
        switch (type) {
            case NOFILTER:
                return new GPUImageFilter();
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter(1.0f);
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.2f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.5f);
            case EXPOSURE:
                return new GPUImageExposureFilter(0.5f);
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            case OPACITY:
                return new GPUImageOpacityFilter(0.8f);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetectionFilter();
            case THREE_X_THREE_CONVOLUTION:
                return new GPUImage3x3ConvolutionFilter(new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f});
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case RGB:
                return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case VIGNETTE:
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case GSBLUR:
                return new GPUImageGaussianBlurFilter();
            case TONE_CURVE:
                return new GPUImageToneCurveFilter();
            case BLEND_COLOR_BURN:
                return blend(context, GPUImageColorBurnBlendFilter.class, name);
            case BLEND_COLOR_DODGE:
                return blend(context, GPUImageColorDodgeBlendFilter.class, name);
            case BLEND_DARKEN:
                return blend(context, GPUImageDarkenBlendFilter.class, name);
            case BLEND_DIFFERENCE:
                return blend(context, GPUImageDifferenceBlendFilter.class, name);
            case BLEND_DISSOLVE:
                return blend(context, GPUImageDissolveBlendFilter.class, name);
            case BLEND_EXCLUSION:
                return blend(context, GPUImageExclusionBlendFilter.class, name);
            case BLEND_SOURCE_OVER:
                return blend(context, GPUImageSourceOverBlendFilter.class, name);
            case BLEND_HARD_LIGHT:
                return blend(context, GPUImageHardLightBlendFilter.class, name);
            case BLEND_LIGHTEN:
                return blend(context, GPUImageLightenBlendFilter.class, name);
            case BLEND_ADD:
                return blend(context, GPUImageAddBlendFilter.class, name);
            case BLEND_DIVIDE:
                return blend(context, GPUImageDivideBlendFilter.class, name);
            case BLEND_MULTIPLY:
                return blend(context, GPUImageMultiplyBlendFilter.class, name);
            case BLEND_OVERLAY:
                return blend(context, GPUImageOverlayBlendFilter.class, name);
            case BLEND_SCREEN:
                return blend(context, GPUImageScreenBlendFilter.class, name);
            case BLEND_COLOR:
                return blend(context, GPUImageColorBlendFilter.class, name);
            case BLEND_HUE:
                return blend(context, GPUImageHueBlendFilter.class, name);
            case BLEND_SATURATION:
                return blend(context, GPUImageSaturationBlendFilter.class, name);
            case BLEND_LUMINOSITY:
                return blend(context, GPUImageLuminosityBlendFilter.class, name);
            case BLEND_LINEAR_BURN:
                return blend(context, GPUImageLinearBurnBlendFilter.class, name);
            case BLEND_SOFT_LIGHT:
                return blend(context, GPUImageSoftLightBlendFilter.class, name);
            case BLEND_SUBTRACT:
                return blend(context, GPUImageSubtractBlendFilter.class, name);
            case BLEND_CHROMA_KEY:
                return blend(context, GPUImageChromaKeyBlendFilter.class, name);
            case BLEND_NORMAL:
                return blend(context, GPUImageNormalBlendFilter.class, name);
            default:
                return FilterLoader.loadLutFilter(context, "filter/lookup/" + name + ".png");
        }
    }

    private static GPUImageFilter blend(Context context, Class<? extends GPUImageTwoInputFilter> cls, String name) {
        return FilterLoader.createAssetFilter(context, "filter/blend/" + name + ".png", cls);
    }

    /**
     * Filter strength 0..1 where the GPUImage filter has one (lookup intensity, blend mix);
     * other filters stay as they are.
     */
    public static void setIntensity(GPUImageFilter filter, float intensity) {
        if (filter instanceof GPUImageLookupFilter) {
            ((GPUImageLookupFilter) filter).setIntensity(intensity);
        } else if (filter instanceof GPUImageMixBlendFilter) {
            ((GPUImageMixBlendFilter) filter).setMix(intensity);
        } else if (filter instanceof GPUImageFilterGroup) {
            for (GPUImageFilter f : ((GPUImageFilterGroup) filter).getFilters()) {
                setIntensity(f, intensity);
            }
        }
    }
}
