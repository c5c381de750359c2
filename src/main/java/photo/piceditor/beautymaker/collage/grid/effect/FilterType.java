/*
 * Enumerates the named filter choices as constants. The shown code attaches no fields or methods,
 * so each constant carries only its name and its position. Enum constants serialize by name, so
 * renaming one breaks reading back a stored value. Inserting or reordering constants changes
 * ordinal(), compareTo and the values() index of every constant after the change point.
 */
package photo.piceditor.beautymaker.collage.grid.effect;

import java.io.Serializable;

/**
 * Every enum already implements Serializable through java.lang.Enum, so the explicit clause adds
 * no behaviour. Deserialization looks up the stored name among these constants, and a name not
 * found fails with an exception rather than mapping to a default.
 */
public enum FilterType implements Serializable {
    /**
     * NOFILTER is declared first, so it has ordinal 0 and is element 0 of values(). Any lookup by
     * position through values() depends on this order.
     */
    NOFILTER,// 原图
    TEST,
    AMARO,
    MAYFAIR,
    RISE,
    HUDSON,
    VALENCIA,
    SIERRA,
    TOASTER,
    BRANNAN,
    WALDEN,
    HEFE,
    NASHVILLE,
    KELVIN,
    Y1970,
    Y1975,
    Y1977,
    Y1980,
    WILLOW,
    INKWELL,
    /**
     * BWRetro is the only mixed-case constant. valueOf is case-sensitive, so only the exact string
     * BWRetro resolves, and BWRETRO throws IllegalArgumentException.
     */
    BWRetro,

    /**
     * Blank lines do not affect numbering: EARLYBIRD follows BWRetro, at ordinal 20, and takes
     * ordinal 21.
     */
    EARLYBIRD,
    SUTRO,
    LOFI,
    XPRO2,
    ASHBY,
    BROOKLYN,
    CHARMES,
    CLARENDON,
    DOGPATCH,
    GINGHAM,
    GINZA,
    HELENA,
    MAVEN,
    MOON,
    SKYLINE,
    STINSON,
    VESPER,
    ABAO,
    RIXI,
    /**
     * Counting from NOFILTER at 0 and skipping blank and comment lines, ABAO2 is at ordinal 40 and
     * DAT_ZIRAN, right after it, at 41. Inserting one constant anywhere above moves DAT_ZIRAN to
     * 42.
     */
    ABAO2,
    // 自然
    DAT_ZIRAN,
    // 蓝调
    DAT_LANDIAOPATH,
    /**
     * DAT_LANDIAO and DAT_LANDIAOPATH just above it are distinct values, and nothing in this type
     * relates one to the other. The same holds for DAT_LOMOPATH and DAT_LOMO.
     */
    DAT_LANDIAO,
    // 小镇
    DAT_XIAOZHEN,
    // LOMO
    DAT_LOMOPATH,
    DAT_LOMO,
    // 黑白
    DAT_HEIBAI,
    // 微美
    DAT_WEIMEI,
    // 深蓝
    DAT_SHENLAN,
    DAT_QINGXIN,
    DAT_FENNEN,
    // 秋色
    DAT_QIUSE,
    DAT_HUIYI,
    DAT_BANBO,
    //美肤
    DAT_BETTERSKIN,
    DAT_DEEPWHITE,
    DAT_HDR,
    DAT_JDHDR,
    DAT_NATURALWHITE,
    DAT_SKINSMOOTH,
    DAT_SUNNY,
    DAT_SWEETY,
    OLD_T7AM,
    OLD_Y1974,
    OLD_ABSINTH,
    OLD_BUENOS_AIRES,
    OLD_DENIM,
    OLD_ROYAL_BLUE,
    OLD_SMOKY,
    /**
     * OLD_TOASTER and TOASTER are separate constants with separate ordinals. A shared word in two
     * names links nothing.
     */
    OLD_TOASTER,
    OLD_BK1,
    OLD_BK2,
    OLD_BK3,
    OLD_BK4,
    OLD_BK5,
    OLD_BK6,
    OLD_BK7,
    OLD_BK8,
    OLD_SKETCH,
    OLD_CLASSICSKETCH,
    OLD_COLORSKETCH,
    OLD_KRAFT,
    OLD_OLDPHOTO,
    OLD_OLDMOVIE,
    /**
     * Each _SHOT constant is its own value. OLD_Y1974 and OLD_Y1974_SHOT, for example, resolve
     * from different strings.
     */
    OLD_Y1974_SHOT,
    OLD_ABSINTH_SHOT,
    OLD_BUENOS_AIRES_SHOT,
    OLD_DENIM_SHOT,
    OLD_DENIM2_SHOT,
    OLD_ROYAL_BLUE_SHOT,
    OLD_SMOKY_SHOT,
    OLD_TOASTER_SHOT,
    // VSCO
    VSCO1,
    VSCO2,
    VSCO3,
    VSCO4,
    VSCO5,
    VSCO6,
    VSCO7,
    VSCO8,
    VSCO9,
    VSCO10,
    VSCO11,
    VSCO12,
    VSCO13,
    VSCO14,
    VSCO15,
    VSCO16,
    VSCO17,
    VSCO18,
    CONTRAST,// 对比
    SHARPEN,// 锐化
    GAMMA,// 伽玛
    BRIGHTNESS,// 亮度
    SATURATION,//饱和度
    EXPOSURE,// 曝光
    WHITE_BALANCE,// 白平衡
    OPACITY,// 透明度
    GRAYSCALE,// 灰度
    SEPIA,// 棕黄色
    SOBEL_EDGE_DETECTION,// 边缘检测
    THREE_X_THREE_CONVOLUTION,// 3x3卷积
    EMBOSS,// 浮雕
    POSTERIZE,// 减色
    INVERT,// 反色
    PIXELATION,// 像素化
    HIGHLIGHT_SHADOW,// 阴影
    MONOCHROME,// 单色
    RGB,// RGB
    HUE,// 色调
   // 濾鏡混合效果BlendModle
    BLEND_COLOR_BURN,
    BLEND_COLOR_DODGE,
    BLEND_DARKEN,
    BLEND_DIFFERENCE,
    BLEND_DISSOLVE,
    BLEND_EXCLUSION,
    BLEND_SOURCE_OVER,
    BLEND_HARD_LIGHT,
    BLEND_LIGHTEN,
    BLEND_ADD,
    BLEND_DIVIDE,
    BLEND_MULTIPLY,
    BLEND_OVERLAY,
    BLEND_SCREEN,
    BLEND_COLOR,
    BLEND_HUE,
    BLEND_SATURATION,
    BLEND_LUMINOSITY,
    BLEND_LINEAR_BURN,
    BLEND_SOFT_LIGHT,
    BLEND_SUBTRACT,
    BLEND_CHROMA_KEY,
    BLEND_NORMAL,
    VIGNETTE,        // 暗角
    /**
     * The VIGNETTE_ constants are distinct from CONTRAST, BRIGHTNESS and the other constants that
     * share their trailing words. Only the full name takes part in valueOf and serialization.
     */
    VIGNETTE_CONTRAST,// 对比
    VIGNETTE_BRIGHTNESS,// 亮度
    VIGNETTE_COLORINVERT,// 反色
    VIGNETTE_EXPOSURE,// 曝光
    VIGNETTE_GAMMA,// 伽玛
    VIGNETTE_GSBLUR,// 高斯模糊
    VIGNETTE_GRAYSCALE,// 灰度
    VIGNETTE_HUE,// 色调
    VIGNETTE_MAPSELFBLEND,// 叠加
    VIGNETTE_SHARPNESS,// 锐化
    VIGNETTE_TONECURVEMAP,// 调整曲线
    SOFTLIGHT,// 柔光
    GSBLUR,// 高斯模糊
    LOOKUP_AMATORKA,
    MAPSELFBLEND,
    MAPBLEND,// 混合
    TONE_CURVE,//调整曲线
    TONE_CURVE_MAP,//调整曲线
    COM_FILTER_GROUP,
    SCENE_MS,
    SCENE_SN,
    SCENE_NG,
    SCENE_RL,
    SCENE_SGD,
    SCENE_FJ,
    LEMO_JD,
    LEMO_PR,
    LEMO_PY,
    LEMO_PB,
    LEMO_PO,
    LEMO_JDR,
    LEMO_JDY,
    LEMO_JDB,
    LEMO_PB2,
    FILM_A4,
    FILM_A5,
    FILM_A6,
    FILM_ADEN,
    FILM_B1,
    FILM_B5,
    FILM_CREMA,
    FILM_HB1,
    FILM_LUDWIG,
    FILM_M5,
    FILM_SLUMBER,
    FILM_T1,
    FILM_X1,
    SCENE_W_FIREWORK,
    SCENE_W_NIGHT,
    SCENE_W_SUNSET,
    SCENE_W_BACKLIT,
    SCENE_W_DARKEN,
    SCENE_W_BRIGHTEN,
    SCENE_W_HIGHSAT,
    SCENE_W_LOWSAT,
    SCENE_F_BACKLIT,
    SCENE_F_CLOUDY,
    SCENE_F_DARKEN,
    SCENE_F_FLASH,
    SCENE_F_FLUORESCENT,
    SCENE_F_FOOD,
    SCENE_F_LANDSCAPE,
    SCENE_F_NIGHT,
    SCENE_F_PORTRAIT,
    SCENE_F_SANDSNOW,
    SCENE_F_SHADE,
    SCENE_F_SUNSET,
    SCENE_F_THEATRE,
    SCENE_WN_FENGJING,
    SCENE_WN_SHIWU,
    SCENE_WN_YANHUO,
    LOOKUP_01,
    LOOKUP_02,
    LOOKUP_03,
    LOOKUP_04,
    LOOKUP_05,
    LOOKUP_06,
    LOOKUP_07,
    LOOKUP_08,
    LOOKUP_09,
    LOOKUP_10,
    LOOKUP_11,
    LOOKUP_12,
    LOOKUP_13,
    LOOKUP_14,
    LOOKUP_15,
    LOOKUP_16,
    LOOKUP_17,
    LOOKUP_18,
    LOOKUP_19,
    LOOKUP_20,
    LOOKUP_21,
    Y1978,
    ALONE,
    APPLE,
    BANANA,
    BLACKBERRY,
    CHERRY,
    DIAMOND,
    DREAM,
    DURIAN,
    GRAPE,
    LEMON,
    LOVE,
    MEMORIES,
    MISS,
    MOMORY,
    MORNING,
    OCEAN,
    ORANGE,
    PEAR,
    ROSE,
    SKY,
    SNOW,
    /**
     * valueOf and deserialization match names exactly as written. STAWBERRY resolves only from
     * that spelling, and renaming it changes which strings resolve.
     */
    STAWBERRY,
    SUMMER,
    VENUS,
    YOUNG,



    COOL,
    COOLIGHT,
    GREENSILK,
    LIGHT,
    LIGHTEN,
    PURPLE,
    REDFOX,
    REDSILK,
    ROSY,
    TEXTURE,
    WARM,

    M1,
    M2,
    M3,
    M4,
    M5,

    VIGNETTE_BLUR,
    VIGNETTE_ZOOM,
    VIGNETTE_NORMAL,

    BEAUTY,


    /**
     * LIGHT, LIGHTEN and LIGHT_1 through LIGHT_21 are unrelated in code. A shared prefix does not
     * group constants, and values() lists them only in declaration order.
     */
    LIGHT_1,
    LIGHT_2,
    LIGHT_3,
    LIGHT_4,
    LIGHT_5,
    LIGHT_6,
    LIGHT_7,
    LIGHT_8,
    LIGHT_9,
    LIGHT_10,
    LIGHT_11,
    LIGHT_12,
    LIGHT_13,
    LIGHT_14,
    LIGHT_15,
    LIGHT_16,
    LIGHT_17,
    LIGHT_18,
    LIGHT_19,
    LIGHT_20,
    LIGHT_21,


    TONE_YOUNG,
    TONE_WARM,
    TONE_NATURAL,
    TONE_ROMANCE,
    TONE_PURE,
    TONE_TIME,
    TONE_MORNING,
    TONE_ONCE,
    TONE_CUPCAKE,
    TONE_FROYO,
    TONE_ECLAIR,
    TONE_APPLE,
    TONE_CHERRY,
    TONE_COCONUT,
    TONE_FILTER_15,
    TONE_PINK,
    TONE_YELLOW,
    TONE_HULK,
    TONE_BLUE,

    BLEND_1,
    BLEND_2,
    BLEND_3,


    //像素化滤镜 pixel
    PIXEL_P1,
    PIXEL_P2,
    PIXEL_P3,
    PIXEL_P4,
    PIXEL_P5,
    PIXEL_P6,
    PIXEL_P7,
    PIXEL_P8,
    PIXEL_P9,
    PIXEL_P10,
    PIXEL_P11,
    PIXEL_P12,
    PIXEL_P13,
    PIXEL_P14,
    PIXEL_P15,
    PIXEL_P16,
    PIXEL_P17,
    PIXEL_P18,
    PIXEL_P19,
    PIXEL_P20,
    PIXEL_P21,
    PIXEL_P22,
    PIXEL_P23,
    PIXEL_P24,

    PCC_S1,
    PCC_S2,
    PCC_S3,
    PCC_S4,
    PCC_S5,
    PCC_S6,

    PCC_Q1,
    PCC_Q2,
    PCC_Q3,
    PCC_Q4,
    PCC_Q5,
    PCC_Q6,
    PCC_Q7,

    PCC_N1,
    PCC_N2,
    PCC_N3,
    PCC_N4,
    PCC_N5,
    PCC_N6,
    /**
     * TEST, declared near the top, and TEST_1 through TEST_20 here are separate constants that
     * resolve from different strings.
     */
    TEST_1,
    TEST_2,
    TEST_3,
    TEST_4,
    TEST_5,
    TEST_6,
    TEST_7,
    TEST_8,
    TEST_9,
    TEST_10,
    TEST_11,
    TEST_12,
    TEST_13,
    TEST_14,
    TEST_15,
    TEST_16,
    TEST_17,
    TEST_18,
    TEST_19,
    /**
     * TEST_20 is the last constant, so appending new ones after it keeps every existing ordinal.
     * Adding fields or methods to the enum would also need a semicolon after the final constant.
     */
    TEST_20
}
