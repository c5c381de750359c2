package standin;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Test-only switches and data for the stand-in server. */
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
