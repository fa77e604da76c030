package com.dorvelio.stubserver;

// Stands in for the app's backend at http://203.0.113.10:8080 (the API under /ssmapi1227/ and the
// homework page /ssm1120/mobile/startTask.jsp): a small HTTP server on 127.0.0.1 whose data lives
// in memory, seeded from stubs/data/seed.json (see Store and Api).

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static String base;

    /** Starts the server once per JVM on an ephemeral port and answers its base URL. */
    public static synchronized String start() {
        if (base == null) {
            base = serve(0, true);
        }
        return base;
    }

    /** Reseeds the in-memory data. */
    public static synchronized void reset() {
        Store.seed();
    }

    public static void main(String[] args) {
        System.out.println(serve(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false));
    }

    private static String serve(int port, boolean daemon) {
        Store.seed();
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::handle);
            // The dispatcher thread inherits daemon status from the thread that starts it: inside a
            // test JVM the server must not keep the JVM alive.
            Thread t = new Thread(server::start);
            t.setDaemon(daemon);
            t.start();
            t.join();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        String path = ex.getRequestURI().getRawPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/ssmapi1227/") && path.endsWith(".do")) {
                Api.H h = Api.ROUTES.get(path.substring(12, path.length() - 3));
                if (h == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Req r = new Req(ex, body);
                JsonElement out;
                synchronized (Store.class) {
                    out = h.on(r);
                }
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ssm1120/mobile/startTask.jsp")) {
                Req r = new Req(ex, body);
                String html;
                synchronized (Store.class) {
                    html = Api.taskPage(r);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/ssmapi1227/")) {
                String rel = URLDecoder.decode(path.substring(12), "UTF-8");
                byte[] img;
                synchronized (Store.class) {
                    img = Store.uploads.get(rel);
                }
                File f = new File(Store.dataDir, rel);
                if (img == null && !rel.contains("..") && f.isFile()) {
                    img = Files.readAllBytes(f.toPath());
                }
                if (img == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, img.length > 1 && img[1] == 'P' ? "image/png" : "image/jpeg", img);
                }
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: query and form fields in p, uploaded files in files, a JSON body in json. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject json;

        Req(HttpExchange ex, byte[] body) {
            form(ex.getRequestURI().getRawQuery());
            List<String> types = ex.getRequestHeaders().get("Content-Type");
            String type = types == null ? "" : String.join(";", types);
            Matcher m = Pattern.compile("boundary=\"?([^\";,]+)").matcher(type);
            if (type.contains("multipart/form-data") && m.find()) {
                multipart(body, ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
            } else if (body.length > 0 && body[0] == '{') {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } else {
                form(new String(body, StandardCharsets.ISO_8859_1));
            }
        }

        /** The value sent, "" when absent. */
        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** The value sent, null when absent or empty (an optional filter). */
        String opt(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                p.put(decode(k), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }

        private static String decode(String s) {
            // Raw (unescaped) UTF-8 bytes arrive as ISO-8859-1 chars; escaped ones as %XX.
            try {
                return URLDecoder.decode(new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(byte[] b, byte[] delim) {
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(b, delim, start);
                int headEnd = indexOf(b, crlf2, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    return;
                }
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (head.contains("filename=")) {
                        files.put(name.group(1), content);
                    } else {
                        p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] b, byte[] sub, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - sub.length; i++) {
                for (int j = 0; j < sub.length; j++) {
                    if (b[i + j] != sub[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
