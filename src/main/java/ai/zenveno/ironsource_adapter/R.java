package ai.zenveno.ironsource_adapter;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 2131689521;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ir_adsdk_ad_icon = 2131231213;
    }
}
