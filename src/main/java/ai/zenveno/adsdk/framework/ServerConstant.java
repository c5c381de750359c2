/*
 * Holds which server the SDK is set to, production by default or testing after init, and builds
 * each endpoint URL by adding a path to one host. The server choice only selects the user group
 * key; getHost ignores it.
 */
package ai.zenveno.adsdk.framework;

public class ServerConstant {
    public static final String OFFICIAL_SERVER = "production";
    public static final String TEST_SERVER = "testing";
    private static String server = OFFICIAL_SERVER;


    public static String getServer() {
        return server;
    }

    public static String getUserGroupKey() {
        // fir_rc_group_test is used only when init was given exactly TEST_SERVER.
        return isTestServer() ? "fir_rc_group_test":"fir_rc_group";
    }


    public static void init(String server) {
        ServerConstant.server = server;
    }


    /**
     * Any other value, including null, counts as not the test server.
     */
    public static boolean isTestServer() {
        return TEST_SERVER.equals(server);
    }

    /**
     * Both hosts are the SDK server of the setting: the Java system property "zenveno.server" if
     * set, else the string resource zenveno_server (src/main/res/values/a1-adsdk.xml), whatever
     * server is selected.
     */
    private static String getHost() {
        String host = System.getProperty("zenveno.server");
        // Without the system property, this needs ContextUtils.application to be set.
        return host != null ? host : ContextUtils.application.getString(ai.zenveno.adsdk.R.string.zenveno_server);
    }

    private static String getStatHost() {
        return getHost();
    }

    private static String getApiHost() {
        return getHost();
    }

    /**
     * Each endpoint is the host plus a path: with host H, getInstallStatApi gives H/install and
     * getStrategyApi gives H/strategy. The stat and API hosts both come from getHost, so all
     * endpoints share one host.
     */
    public static String getInstallStatApi() {
        return getStatHost() + "/install";
    }

    public static String getActiveStatApi() {
        return getStatHost() + "/active";
    }

    public static String getZenvenoStatApi() {
        return getStatHost() + "/zenveno";
    }

    public static String getDebugApi() {
        return getStatHost() + "/debug";
    }

    public static String getBaiduApi() {
        return getApiHost() + "/ads/baidu";
    }

    public static String getBlacklistApi() {
        return getApiHost() + "/click-control/collect";
    }

    public static String getIapVerifyApi() {
        return getApiHost() + "/iap/verify";
    }

    public static String getIapProductsApi() {
        return getApiHost() + "/iap/products";
    }

    public static String getEventApi() {
        return getStatHost() + "/event";
    }

    public static String getStrategyApi() {
        return getApiHost() + "/strategy";
    }
}
