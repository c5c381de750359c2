package ai.zenveno.adsdk.framework.util;

/**
 * User checks the scene limiter applies before ads are requested.
 */
public class SafetyUtils {

    /**
     * An organic user came without a paid attribution: the tracker saved no network, or an
     * organic/unattributed one.
     */
    public static boolean isOrganic() {
        String network = SdkUtils.getNetwork();
        return Tools.isEmpty(network) || "organic".equalsIgnoreCase(network)
                || "unattributed".equalsIgnoreCase(network);
    }

    /**
     * 0 when the user may get ads; otherwise the reason: 1 = traffic goes through a VPN.
     */
    public static int isGetAd() {
        if (SdkUtils.isVpnUsed()) {
            return 1;
        }
        return 0;
    }
}
