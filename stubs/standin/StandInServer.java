/*
 * Stand-in server (no outside service can be had here). One small HTTP server on 127.0.0.1 that
 * stands in for the app's outside servers:
 *  - the ad/purchase SDK's servers (ai.zenveno.adsdk; address = Java system property
 *    "zenveno.server", default http://127.0.0.1:8090): statistics /zenveno, /install, /active,
 *    /click-control/collect, /event and /debug are accepted and logged; /strategy answers the ad
 *    scene strategy of data/strategy.json; /iap/products?type=inapp|subs answers the product list
 *    of data/iap/products_<type>.json; /iap/verify answers as a real server does for a purchase it
 *    never saw: not verified ({"result":0});
 *  - the sticker/background content server: every file under data/content/ is served at
 *    /content/<path> (the sticker store catalogue is data/content/stickers/store.json, its group
 *    archives, previews and banners beside it); in .json files "{server}" becomes the address the
 *    request came to.
 * Every request is appended to the request log (in memory, see requests(), and the file
 * target/standin-server.log): method, path with query, and body.
 * Start: java -cp target/classes standin.StandInServer [port]  (serves until killed), or from a
 * test: StandInServer.start(port) ... StandInServer.stop().
 * Data directory: Java system property "standin.data", else stubs/standin/data under the current
 * directory. Log file: system property "standin.log", else target/standin-server.log.
 * The package-private field "verifyPurchases" lets a test (in this package) make /iap/verify
 * accept a purchase signed the way the Play Billing stand-in signs it; main code cannot set it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {
    public static final int DEFAULT_PORT = 8090;

    /** Test-only switch: when true /iap/verify accepts a purchase whose signature checks out. */
    static volatile boolean verifyPurchases;

    private static final List<String> requestLog = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static ExecutorService executor;
    private static File dataDir;
    private static File logFile;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in server on " + getAddress() + " (data " + dataDir + ", log " + logFile + ")");
    }

    /**
     * Starts serving on 127.0.0.1:port (0 picks a free port, see getPort). A server already running
     * on that port is kept; one on another port is stopped first.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            if (port == 0 || port == server.getAddress().getPort()) {
                return;
            }
            stop();
        }
        dataDir = new File(System.getProperty("standin.data", "stubs/standin/data")).getAbsoluteFile();
        if (!dataDir.isDirectory()) {
            throw new IOException("stand-in data directory not found: " + dataDir);
        }
        logFile = new File(System.getProperty("standin.log", "target/standin-server.log")).getAbsoluteFile();
        logFile.getParentFile().mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "standin-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new Handler());
        server.start();
    }

    /**
     * Stops serving at once; later requests are refused. The request log is kept.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    public static synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : -1;
    }

    /** http://127.0.0.1:port of the running server. */
    public static String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The requests received so far, oldest first: "METHOD /path?query" plus " body" if any. */
    public static List<String> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requestLog));
    }

    public static void clearRequests() {
        requestLog.clear();
    }

    private static void log(String entry) {
        requestLog.add(entry);
        synchronized (StandInServer.class) {
            if (logFile == null) {
                return;
            }
            try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, true))) {
                writer.println(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()) + " " + entry);
            } catch (IOException e) {
                System.err.println("stand-in server: cannot write " + logFile + ": " + e);
            }
        }
    }

    static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String method = exchange.getRequestMethod();
                String path = exchange.getRequestURI().getRawPath();
                String query = exchange.getRequestURI().getRawQuery();
                String body = readBody(exchange.getRequestBody());
                log(method + " " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body));

                switch (path) {
                    case "/install":
                    case "/active":
                    case "/zenveno":
                    case "/click-control/collect":
                    case "/event":
                    case "/debug":
                        send(exchange, 200, "application/json", "{\"code\":200,\"message\":\"ok\"}");
                        return;
                    case "/strategy":
                        sendFile(exchange, new File(dataDir, "strategy.json"));
                        return;
                    case "/iap/products":
                        String type = parseForm(query).get("type");
                        File products = new File(dataDir, "iap/products_" + type + ".json");
                        if (type != null && type.matches("[a-z]+") && products.isFile()) {
                            sendFile(exchange, products);
                        } else {
                            send(exchange, 200, "application/json", "[]");
                        }
                        return;
                    case "/iap/verify":
                        send(exchange, 200, "application/json", "{\"result\":" + (isVerified(parseForm(body)) ? 1 : 0) + "}");
                        return;
                    default:
                        if (path.startsWith("/content/")) {
                            File root = new File(dataDir, "content");
                            File file = new File(root, URLDecoder.decode(path.substring("/content/".length()), "UTF-8"));
                            if (file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) && file.isFile()) {
                                sendFile(exchange, file);
                                return;
                            }
                        }
                        send(exchange, 404, "application/json", "{\"code\":404,\"message\":\"not found\"}");
                }
            } finally {
                exchange.close();
            }
        }

        /**
         * A real server asks the store about the purchase; none is known here, so nothing is
         * verified unless a test turned verifyPurchases on and the signature is the Play Billing
         * stand-in's (Base64 SHA-256 of the purchase data).
         */
        private boolean isVerified(Map<String, String> form) {
            String data = form.get("purchase_data");
            String signature = form.get("data_signature");
            if (!verifyPurchases || data == null || signature == null) {
                return false;
            }
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(digest).equals(signature);
            } catch (Exception e) {
                return false;
            }
        }

        private void sendFile(HttpExchange exchange, File file) throws IOException {
            String name = file.getName();
            byte[] bytes = Files.readAllBytes(file.toPath());
            if (name.endsWith(".json")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
                }
                String text = new String(bytes, StandardCharsets.UTF_8).replace("{server}", "http://" + host);
                send(exchange, 200, "application/json", text);
                return;
            }
            String type = "application/octet-stream";
            if (name.endsWith(".png")) {
                type = "image/png";
            } else if (name.endsWith(".jpg")) {
                type = "image/jpeg";
            } else if (name.endsWith(".webp")) {
                type = "image/webp";
            } else if (name.endsWith(".zip")) {
                type = "application/zip";
            }
            send(exchange, 200, type, bytes);
        }

        private void send(HttpExchange exchange, int code, String type, String text) throws IOException {
            send(exchange, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        private void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
                exchange.sendResponseHeaders(code, -1);
                return;
            }
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }

        private static String readBody(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }

        /** a=1&b=x%20y as a map; a repeated name keeps its last value. */
        private static Map<String, String> parseForm(String text) throws IOException {
            Map<String, String> map = new HashMap<>();
            if (text == null || text.isEmpty()) {
                return map;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
            return map;
        }
    }
}
