// Stand-in (stubs/server) for the web hosts the app calls: see the class comment.
package server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stands in for the web hosts the app calls. stubs/hosts points each of them at 127.0.0.1, where
 * this server answers on port 443 with the certificate the build makes (build/stub-server-cert.sh).
 * It works from the request: files come from its data folder, laid out as data/&lt;host&gt;/&lt;path&gt;;
 * api.wordbook.example keeps accounts and backups ({@link AccountApi}); clients4.google.com and
 * mymemory.translated.net translate from the word lists in data/translate ({@link Translator}).
 * <p>
 * TLS ends in a small front that hands each request on to the JDK's HttpServer. The front
 * percent-encodes what java.net.URI refuses in a request line, such as the "|" of mymemory's
 * langpair, which the JDK server would otherwise turn away with 400 before any handler runs.
 */
public final class LocalServer {

    /** The password of the key store and trust store the build makes. */
    public static final String PASSWORD = "changeit";

    private static final InetAddress LOOPBACK = loopback();

    private final File data;
    private final AccountApi account = new AccountApi();
    private final Translator translator;
    private final ExecutorService threads = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "stub-server");
        thread.setDaemon(true);
        return thread;
    });
    private final HttpServer back;
    private final SSLServerSocket front;

    /** Starts it on 443 with the folders that -Dstub.server.data and -Dstub.server.keystore name (pom.xml). */
    public static LocalServer start() throws Exception {
        return new LocalServer(new File(System.getProperty("stub.server.data")),
                new File(System.getProperty("stub.server.keystore")), 443);
    }

    public LocalServer(File data, File keyStore, int port) throws Exception {
        this.data = data.getCanonicalFile();
        this.translator = new Translator(new File(this.data, "translate"));
        back = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        back.createContext("/", this::handle);
        back.setExecutor(threads);
        back.start();
        front = bind(tls(keyStore), port);
        threads.execute(this::accept);
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        back.stop(0);
        threads.shutdownNow();
    }

    private static SSLContext tls(File keyStore) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        return tls;
    }

    /** Another build on this machine may hold the port for a while: waits for it, up to a minute. */
    private static SSLServerSocket bind(SSLContext tls, int port) throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                return (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(port, 50, LOOPBACK);
            } catch (BindException e) {
                if (tries == 300 || !String.valueOf(e.getMessage()).contains("in use")) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                threads.execute(() -> relay(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Hands one request on to the HttpServer, with its target made acceptable and "Connection: close". */
    private void relay(Socket client) {
        try (Socket c = client; Socket b = new Socket(LOOPBACK, back.getAddress().getPort())) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            StringBuilder head = new StringBuilder();
            while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
                int ch = in.read();
                if (ch < 0) {
                    return;
                }
                head.append((char) ch);
            }
            String[] lines = head.toString().split("\r\n");
            StringBuilder request = new StringBuilder(escapeTarget(lines[0])).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].regionMatches(true, 0, "Connection:", 0, 11)) {
                    request.append(lines[i]).append("\r\n");
                }
            }
            request.append("Connection: close\r\n\r\n");
            OutputStream toBack = b.getOutputStream();
            toBack.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
            toBack.flush();
            threads.execute(() -> copy(in, toBack));
            copy(b.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    static String escapeTarget(String requestLine) {
        int start = requestLine.indexOf(' ');
        int end = requestLine.lastIndexOf(' ');
        if (start < 0 || end <= start) {
            return requestLine;
        }
        StringBuilder target = new StringBuilder();
        for (char ch : requestLine.substring(start + 1, end).toCharArray()) {
            boolean plain = ch > ' ' && ch < 0x7f && "\"<>\\^`{|}".indexOf(ch) < 0;
            target.append(plain ? String.valueOf(ch) : String.format("%%%02X", (int) ch));
        }
        return requestLine.substring(0, start + 1) + target + requestLine.substring(end);
    }

    private static void copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        try {
            switch (host) {
                case "api.wordbook.example":
                    account.handle(exchange);
                    break;
                case "clients4.google.com":
                case "mymemory.translated.net":
                    translator.handle(host, exchange);
                    break;
                default:
                    serveFile(host, exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** data/&lt;host&gt;/&lt;path&gt;; view-image names its word in the query, whose picture is &lt;word&gt;.jpg there. */
    private void serveFile(String host, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String word = query(exchange).get("word");
        if (path.endsWith("/view-image") && word != null) {
            path += "/" + word.toLowerCase(Locale.ROOT) + ".jpg";
        }
        File root = new File(data, host).getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!exchange.getRequestMethod().equals("GET") || !file.isFile()
                || !file.getPath().startsWith(root.getPath() + File.separator)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "mp3": return "audio/mpeg";
            case "jpg": return "image/jpeg";
            case "png": return "image/png";
            case "xml": return "text/xml; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        return decodeForm(exchange.getRequestURI().getRawQuery());
    }

    /** The fields of an application/x-www-form-urlencoded body (what the app's FormBody sends). */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        return decodeForm(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> decodeForm(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static void sendJson(HttpExchange exchange, int code, JsonElement json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static InetAddress loopback() {
        try {
            return InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
