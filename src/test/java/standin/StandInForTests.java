package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.PaidBillingForTests;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.iap.BillingManager;
import ai.zenveno.adsdk.iap.IPay;
import ai.zenveno.adsdk.iap.util.Product;
import ai.zenveno.adsdk.mediation.StrategyManager;
import ai.zenveno.adsdk.open.ZenvenoHybrid;
import ai.zenveno.adsdk.open.ZenvenoListener;

/** Test-only switches and data for the stand-in server, and the SDK set-up the tests against it share. */
public final class StandInForTests {
    private StandInForTests() {
    }

    /** Makes /iap/verify accept purchases the billing stand-in signed (default: never verified). */
    public static void setVerifyPurchases(boolean verify) {
        StandInServer.verifyPurchases = verify;
    }

    /**
     * Starts the server on a free port with its data (for extras: strategy and products only) plus the
     * given extra scenes in the strategy and extra items of the in-app product list (both may be
     * empty), and points the SDK at it.
     */
    public static void start(String extraScenes, String extraInappProducts) throws Exception {
        File standard = new File("stubs/standin/data");
        if (extraScenes.isEmpty() && extraInappProducts.isEmpty()) {
            StandInServer.start(0);
            System.setProperty("zenveno.server", StandInServer.getAddress());
            return;
        }
        File data = Files.createTempDirectory("standin-data").toFile();
        new File(data, "iap").mkdirs();
        JSONObject strategy = new JSONObject(read(new File(standard, "strategy.json")));
        JSONObject scenes = strategy.getJSONObject("data").getJSONObject("scenes");
        JSONObject extra = new JSONObject("{" + extraScenes + "}");
        for (java.util.Iterator<String> it = extra.keys(); it.hasNext(); ) {
            String id = it.next();
            scenes.put(id, extra.get(id));
        }
        write(new File(data, "strategy.json"), strategy.toString());
        write(new File(data, "iap/products_subs.json"), read(new File(standard, "iap/products_subs.json")));
        String inapp = read(new File(standard, "iap/products_inapp.json"));
        if (!extraInappProducts.isEmpty()) {
            inapp = inapp.replaceFirst("\\[", "[" + extraInappProducts + ",");
        }
        write(new File(data, "iap/products_inapp.json"), inapp);
        System.setProperty("standin.data", data.getPath());
        try {
            StandInServer.start(0);
        } finally {
            System.clearProperty("standin.data");
        }
        System.setProperty("zenveno.server", StandInServer.getAddress());
    }

    /** Serves the sticker store catalogue on a free port; the app's remote config setting points at it. */
    public static void serveStickerStore() throws Exception {
        StandInServer.start(0);
        System.setProperty("remoteconfig.ssticker_stor", StandInServer.getAddress() + "/content/stickers/store.json");
    }

    public static void stopStickerStore() {
        StandInServer.stop();
        System.clearProperty("remoteconfig.ssticker_stor");
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    /** A strategy scene for start(): its id, extra config entries ("" or ending with a comma), its sources' ads in order. */
    public static String scene(String id, String config, String... ads) {
        StringBuilder sources = new StringBuilder();
        for (String ad : ads) {
            sources.append(sources.length() == 0 ? "" : ",").append("{\"config\":{},\"ad\":{").append(ad).append("}}");
        }
        return "\"" + id + "\":{\"audg_id\":\"all\",\"pln_id\":\"plan_" + id + "\",\"config\":{" + config
                + "\"exclude_organic_user\":0},\"sources\":[" + sources + "]}";
    }

    /** Idles the main looper, with a short real wait for background threads, until done holds (~9 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Points the SDK at this test's Application, fetches the strategy again and waits for the scene. */
    public static void fetchStrategy(String sceneId) throws Exception {
        // Robolectric makes an Application per test where a process has one: the SDK's is this one
        ContextUtils.application = RuntimeEnvironment.getApplication();
        StrategyManager.getInstance().start();
        idleUntil(() -> StrategyManager.getInstance().getScene(sceneId) != null);
    }

    /** Loads the scene the app's way (ZenvenoHybrid) and waits for onLoaded. */
    public static ZenvenoHybrid loadScene(String sceneId) throws InterruptedException {
        boolean[] loaded = {false};
        ZenvenoHybrid ad = new ZenvenoHybrid();
        ad.setSceneId(sceneId);
        ad.setZenvenoListener(new ZenvenoListener() {
            @Override public void onLoaded() { loaded[0] = true; }
        });
        ad.load();
        idleUntil(() -> loaded[0]);
        return ad;
    }

    /** After a buying test: the store unpaid, verify off, the purchases of the given types consumed. */
    public static void giveBackPurchases(String... types) {
        PaidBillingForTests.setPaid(false);
        setVerifyPurchases(false);
        for (String type : types) {
            for (Object product : BillingManager.queryPurchases(null, type)) {
                BillingManager.consume(((Product) product).getPurchase(), new IPay.InConsumeListener() {
                    @Override public void onConsumeSuccess() { }
                    @Override public void onConsumeFail(int code, String message) { }
                });
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void stop() {
        StandInServer.stop();
        System.clearProperty("zenveno.server");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
