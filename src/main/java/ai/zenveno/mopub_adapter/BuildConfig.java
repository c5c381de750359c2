package ai.zenveno.mopub_adapter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ai.zenveno.mopub_adapter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.1.3.1";
  public static final int ADSDK_VERSION_CODE = 14;
}
