// Stand-in for the app's backend (stub server): HTTP plumbing, router table, served files and start/stop.
package server;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small working replacement of the app's backend. Answers every URL of constants.Constant with
 * {code, message, data, ext}, computed from the state in {@link Store}; serves /files/...; runs the chat channel.
 * Start alone: {@code java -cp <classes>:gson.jar server.Server [httpPort [chatPort]]}
 * (or -Dapp.server.port / -Dapp.chat.port); defaults 8089 and 8090.
 */
public final class Server {
    private final Store store;
    private final Map<String, Api.Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private Chat chat;

    private Server(Store store) {
        this.store = store;
        BossApi.register(routes, store);
        ChainApi.register(routes, store);
        VideoApi.register(routes, store);
        AgentApi.register(routes, store);
    }

    /** Starts both ports in-process; 0 picks a free port. */
    public static Server start(int httpPort, int chatPort) throws Exception {
        Server s = new Server(Store.load());
        s.http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        s.http.createContext("/", s::serve);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.start();
        s.chat = new Chat(chatPort);
        return s;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getChatPort() {
        return chat.getPort();
    }

    /** Base address to hand to the app as system property app.server. */
    public String getBaseUrl() {
        return "http://localhost:" + getHttpPort();
    }

    /** The last SMS code the server issued to a mobile (also printed on the console), or null. */
    public String getSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        chat.stop();
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("app.server.port", 8089);
        int chatPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("app.chat.port", 8090);
        Server s = start(httpPort, chatPort);
        System.out.println("[server] HTTP on " + s.getBaseUrl() + ", chat on port " + s.getChatPort());
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + getHttpPort());
            if (path.startsWith("/files/")) {
                byte[] b;
                synchronized (store) {
                    Api.base = base;
                    b = file(path.substring("/files/".length()));
                }
                send(ex, b == null ? 404 : 200, contentType(path), b == null ? "not found".getBytes() : b);
                return;
            }
            Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            Api.Handler h = routes.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            JsonObject answer;
            if (h == null) {
                send(ex, 404, "application/json;charset=UTF-8", Api.err("000404", "接口不存在").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (store) {
                Api.base = base;
                answer = h.handle(r);
            }
            System.out.println("[server] " + r.method + " " + path + " " + r.params + " -> " + Api.s(answer, "code"));
            send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 200, "application/json;charset=UTF-8", Api.err("000999", "服务器错误：" + t).toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/png";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (path.endsWith(".html")) return "text/html;charset=UTF-8";
        return "application/octet-stream";
    }

    private static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The bytes of a served file: uploads as stored, otherwise small placeholders made on the fly. */
    private byte[] file(String name) throws Exception {
        if (store.uploads.containsKey(name)) return store.uploads.get(name);
        if (name.matches("share/qr_\\w+\\.png")) {
            // A member's share QR: the invite URL, which ends with the member's invite code.
            BitMatrix m = new QRCodeWriter().encode(ChainApi.inviteUrl(store, name.substring(9, name.length() - 4)), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            return png(img);
        }
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            int c = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, c);
            return png(img);
        }
        if (name.endsWith(".mp4")) return ("placeholder video " + name).getBytes(StandardCharsets.UTF_8);
        if (name.endsWith(".apk")) return ("placeholder apk " + name).getBytes(StandardCharsets.UTF_8);
        if (name.endsWith(".html")) {
            String page = ChainApi.page(store, name);
            return page == null ? null : page.getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }
}
