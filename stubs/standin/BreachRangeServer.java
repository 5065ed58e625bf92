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
 * prefix. Its list is a few of the most common passwords, each with a count of sightings.
 */
public final class BreachRangeServer {
    private final Map<String, Integer> counts = new HashMap<>();
    private final HttpServer server;

    private static final Object[] BREACHED_PASSWORDS = {"123456", 42000, "password", 38000, "123456789", 21000,
            "qwerty", 12000, "letmein", 9000, "iloveyou", 7000, "admin", 6000, "welcome", 5000, "password123", 4000};

    public BreachRangeServer(int port) throws IOException {
        for (int i = 0; i < BREACHED_PASSWORDS.length; i += 2) {
            counts.put(sha1((String) BREACHED_PASSWORDS[i]), (Integer) BREACHED_PASSWORDS[i + 1]);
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
