package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the breach-check range API (k-anonymity lookup of breached passwords): a small
 * HTTP server on this machine that answers GET /range/{5 hex digits} with the upper-case SHA-1
 * suffixes ("SUFFIX:COUNT" lines) of the breached passwords it was given whose hash has that
 * prefix.
 */
public final class BreachRangeServer {
    private final Map<String, Integer> counts = new HashMap<>();
    private final HttpServer server;

    /** breachedPasswords: password, then how often it was seen, in pairs. */
    public BreachRangeServer(int port, Object... breachedPasswords) throws IOException {
        for (int i = 0; i < breachedPasswords.length; i += 2) {
            counts.put(sha1((String) breachedPasswords[i]), (Integer) breachedPasswords[i + 1]);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/range/", exchange -> {
            String prefix = exchange.getRequestURI().getPath().substring("/range/".length()).toUpperCase();
            StringBuilder body = new StringBuilder();
            int status = 200;
            if (!prefix.matches("[0-9A-F]{5}")) {
                status = 400;
                body.append("The hash prefix was not in a valid format");
            } else {
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    if (entry.getKey().startsWith(prefix)) {
                        body.append(entry.getKey().substring(5)).append(':').append(entry.getValue()).append("\r\n");
                    }
                }
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String sha1(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
