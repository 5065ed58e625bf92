/*
 * Stand-in for Amazon S3, the outside server the AWS SDK's S3 client talks to. It answers
 * ListBuckets (GET /) and ListObjects (GET /bucket, path style) from a folder on this machine: each
 * sub-folder is a bucket, each file under it an object. Every request must carry an AWS Signature
 * Version 4 made with one of the key pairs the server holds; otherwise it answers with S3's error
 * document, as S3 does.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class S3Server implements AutoCloseable {
    private final File root;
    private final Map<String, String> secretKeys;
    private final HttpServer server;

    /** Serves the buckets under root on 127.0.0.1, on a free port; secretKeys maps access key ids to secrets. */
    public S3Server(File root, Map<String, String> secretKeys) throws IOException {
        this.root = root;
        this.secretKeys = secretKeys;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the S3 client as its endpoint. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String authError = checkSignature(exchange, body);
            String path = exchange.getRequestURI().getPath();
            String bucket = path.replaceAll("^/+|/+$", "");
            if (authError != null) {
                reply(exchange, 403, error(authError, "The request signature does not match the keys held"));
            } else if (!exchange.getRequestMethod().equals("GET") || bucket.contains("/")) {
                reply(exchange, 501, error("NotImplemented", "Only ListBuckets and ListObjects are served"));
            } else if (bucket.isEmpty()) {
                reply(exchange, 200, listBuckets());
            } else if (!new File(root, bucket).isDirectory()) {
                reply(exchange, 404, error("NoSuchBucket", "The specified bucket does not exist"));
            } else {
                reply(exchange, 200, listObjects(bucket));
            }
        } catch (Exception e) {
            reply(exchange, 500, error("InternalError", String.valueOf(e)));
        }
    }

    private String listBuckets() {
        StringBuilder xml = new StringBuilder("<ListAllMyBucketsResult><Owner><ID>owner</ID><DisplayName>owner</DisplayName></Owner><Buckets>");
        File[] folders = root.listFiles(File::isDirectory);
        if (folders != null) {
            java.util.Arrays.sort(folders);
            for (File folder : folders) {
                xml.append("<Bucket><Name>").append(escape(folder.getName())).append("</Name><CreationDate>")
                        .append(iso(folder.lastModified())).append("</CreationDate></Bucket>");
            }
        }
        return xml.append("</Buckets></ListAllMyBucketsResult>").toString();
    }

    private String listObjects(String bucket) throws Exception {
        List<File> files = new ArrayList<>();
        collect(new File(root, bucket), files);
        // Query parameters such as prefix, delimiter, marker, max-keys or list-type are ignored.
        // Every key comes back in one version-1 page with IsTruncated false, while S3 filters by
        // these parameters, pages at 1000 keys and answers list-type=2 in its version-2 format.
        StringBuilder xml = new StringBuilder("<ListBucketResult><Name>").append(escape(bucket))
                .append("</Name><Prefix></Prefix><Marker></Marker><MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>");
        String base = new File(root, bucket).getPath() + File.separator;
        for (File file : files) {
            String key = file.getPath().substring(base.length()).replace(File.separatorChar, '/');
            xml.append("<Contents><Key>").append(escape(key)).append("</Key><LastModified>").append(iso(file.lastModified()))
                    .append("</LastModified><ETag>\"").append(hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))))
                    .append("\"</ETag><Size>").append(file.length()).append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
        }
        return xml.append("</ListBucketResult>").toString();
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    /** Returns null when the request is signed with a held key, else S3's error code. */
    private String checkSignature(HttpExchange exchange, byte[] body) throws Exception {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("AWS4-HMAC-SHA256 ")) {
            return "AccessDenied";
        }
        Map<String, String> parts = new TreeMap<>();
        for (String part : authorization.substring(17).split(",")) {
            String[] pair = part.trim().split("=", 2);
            parts.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        String[] scope = parts.getOrDefault("Credential", "").split("/", 2);
        String secret = secretKeys.get(scope[0]);
        if (secret == null || scope.length < 2) {
            return "InvalidAccessKeyId";
        }
        String payloadHash = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (payloadHash == null) {
            payloadHash = hex(MessageDigest.getInstance("SHA-256").digest(body));
        } else if (!payloadHash.startsWith("UNSIGNED") && !payloadHash.equals(hex(MessageDigest.getInstance("SHA-256").digest(body)))) {
            return "XAmzContentSHA256Mismatch";
        }
        StringBuilder canonical = new StringBuilder(exchange.getRequestMethod()).append('\n')
                .append(exchange.getRequestURI().getRawPath()).append('\n').append(canonicalQuery(exchange.getRequestURI().getRawQuery())).append('\n');
        String signedHeaders = parts.getOrDefault("SignedHeaders", "");
        for (String name : signedHeaders.split(";")) {
            List<String> values = exchange.getRequestHeaders().get(name);
            String value = values == null ? "" : String.join(",", values).trim().replaceAll(" +", " ");
            canonical.append(name).append(':').append(value).append('\n');
        }
        canonical.append('\n').append(signedHeaders).append('\n').append(payloadHash);
        // The signed x-amz-date is never compared with the clock, and the scope's date, region and
        // service are not checked. S3 rejects requests whose time is too far off.
        String date = exchange.getRequestHeaders().getFirst("x-amz-date");
        String stringToSign = "AWS4-HMAC-SHA256\n" + date + "\n" + scope[1] + "\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(canonical.toString().getBytes(StandardCharsets.UTF_8)));
        byte[] key = ("AWS4" + secret).getBytes(StandardCharsets.UTF_8);
        for (String step : scope[1].split("/")) {
            key = hmac(key, step);
        }
        return hex(hmac(key, stringToSign)).equals(parts.get("Signature")) ? null : "SignatureDoesNotMatch";
    }

    private static String canonicalQuery(String rawQuery) {
        Map<String, String> sorted = new TreeMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                sorted.put(encode(URLDecoder.decode(kv[0], StandardCharsets.UTF_8)),
                        encode(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : ""));
            }
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }

    private static String encode(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (Character.isLetterOrDigit(c) && c < 128 || "-_.~".indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append(String.format("%%%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String error(String code, String message) {
        return "<Error><Code>" + code + "</Code><Message>" + escape(message) + "</Message><RequestId>0</RequestId></Error>";
    }

    private static void reply(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.getResponseHeaders().set("x-amz-request-id", "0");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
