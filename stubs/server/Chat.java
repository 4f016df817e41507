// Stand-in for the app's chat backend (stub server): UTF-8 lines over TCP; "login <uid>", "ping" -> "pong", other lines relayed.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Chat {
    private final ServerSocket server;
    /** logged-in clients -> their uid */
    private final Map<PrintWriter, String> clients = new ConcurrentHashMap<>();

    Chat(int port) throws Exception {
        server = new ServerSocket(port);
        Thread t = new Thread(this::accept, "chat-accept");
        t.setDaemon(true);
        t.start();
    }

    int getPort() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (Exception ignored) {
        }
        for (PrintWriter w : clients.keySet()) w.close();
        clients.clear();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> talk(s), "chat-client");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    /** A JSON login line such as {"uid":"7",...} is accepted too. */
    private static String jsonUid(String line) {
        try {
            com.google.gson.JsonObject o = new com.google.gson.JsonParser().parse(line).getAsJsonObject();
            return o.has("uid") ? o.get("uid").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void talk(Socket s) {
        PrintWriter out = null;
        try (Socket sock = s;
             BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8))) {
            out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream(), StandardCharsets.UTF_8), true);
            String line = in.readLine();
            String uid = line == null ? null : line.startsWith("login ") ? line.substring(6).trim() : jsonUid(line);
            if (uid == null || uid.isEmpty()) {
                out.println("error login first");
                return;
            }
            clients.put(out, uid);
            System.out.println("[chat] " + uid + " logged in");
            while ((line = in.readLine()) != null) {
                if (line.trim().equals("ping") || line.replace(" ", "").contains("\"type\":\"ping\"")) {
                    out.println("pong");
                } else if (!line.trim().isEmpty()) {
                    for (PrintWriter w : clients.keySet()) {
                        if (w != out) w.println(line);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (out != null) clients.remove(out);
        }
    }
}
