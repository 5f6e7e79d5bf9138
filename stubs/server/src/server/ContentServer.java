// Stand-in for the app's content server (it can't be had here): a small working replacement on the JDK's
// HttpServer and Gson. It serves the endpoints that component/network/api declares, the uploads under
// uploads/images|videos|sounds|files/ and the chat channel (signalr/connect) that ChatService opens through
// the SignalR stand-in. Its state is seeded from server-data.json and changed by the calls.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    /** Picks the look, menu style, private app and login template that the app config reports. */
    public static final String LOOK_PROPERTY = "server.look";
    public static final String MENU_PROPERTY = "server.menu";
    public static final String PRIVATE_PROPERTY = "server.private";
    public static final String LOGIN_TEMPLATE_PROPERTY = "server.login";
    /** "true": the app is blocked, and every call answers 403 with the message ERROR_APPLICATION_IS_STOPPED. */
    public static final String BLOCKED_PROPERTY = "server.blocked";

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject db;
    final Path uploads;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> refreshTokens = new ConcurrentHashMap<>();
    private final Map<Integer, List<OutputStream>> chatChannels = new ConcurrentHashMap<>();
    private HttpServer http;
    private String baseUrl;

    public ContentServer() throws IOException {
        this(loadData());
    }

    public ContentServer(JsonObject data) throws IOException {
        db = resolveDates(data).getAsJsonObject();
        uploads = Files.createTempDirectory("server-uploads");
        Endpoints.register(this);
    }

    static JsonObject loadData() throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("/server-data.json")) {
            if (in != null) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        return JsonParser.parseString(new String(Files.readAllBytes(Path.of("stubs/server/data/server-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and returns the base URL, ending with '/'. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        for (List<OutputStream> streams : chatChannels.values()) {
            for (OutputStream out : streams) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (http != null) {
            http.stop(0);
        }
    }

    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer();
        System.out.println("content server at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    // ---- routing ----

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile("(?i)" + path.replaceAll("\\{[^}]+}", "([^/]+)"));
            this.handler = handler;
        }
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** An answer other than 200: its status and the server's error text. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final class Call {
        final HttpExchange exchange;
        final List<String> params = new ArrayList<>();
        final Map<String, String> query;
        final byte[] body;

        Call(HttpExchange exchange, Matcher matcher) throws IOException {
            this.exchange = exchange;
            for (int i = 1; i <= matcher.groupCount(); i++) {
                params.add(URLDecoder.decode(matcher.group(i), "UTF-8"));
            }
            query = parseForm(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String param(int index) {
            return params.get(index);
        }

        int intParam(int index) {
            return Integer.parseInt(params.get(index));
        }

        Integer queryInt(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : (int) Double.parseDouble(value);
        }

        String query(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        JsonElement json() {
            return body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject jsonObject() {
            JsonElement element = json();
            if (!element.isJsonObject()) throw new HttpError(400, "A JSON object is expected");
            return element.getAsJsonObject();
        }

        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        /** The signed-in user's id, or null without a valid bearer token. */
        Integer userId() {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            if (header == null) return null;
            String token = header.trim();
            if (token.toLowerCase().startsWith("bearer")) token = token.substring(6).trim();
            return accessTokens.get(token);
        }

        int requireUser() {
            Integer id = userId();
            if (id == null) throw new HttpError(401, "Authorization has been denied for this request.");
            return id;
        }

        /** The parts of a multipart/form-data body: name -> {filename, bytes}. */
        Map<String, Object[]> multipart() {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (!m.find()) throw new HttpError(400, "Not a multipart body");
            byte[] boundary = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            Map<String, Object[]> parts = new LinkedHashMap<>();
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headerStart = start + boundary.length + 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                int next = indexOf(body, boundary, headerStart);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                parts.put(name.find() ? name.group(1) : "", new Object[]{file.find() ? file.group(1) : null, content});
                start = next;
            }
            return parts;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        try {
            if (Boolean.getBoolean(BLOCKED_PROPERTY)) throw new HttpError(403, "ERROR_APPLICATION_IS_STOPPED");
            if (path.equalsIgnoreCase("signalr/connect")) {
                openChatChannel(exchange);
                return;
            }
            if (path.startsWith("uploads/") && exchange.getRequestMethod().equals("GET")) {
                serveUpload(exchange, path.substring("uploads/".length()));
                return;
            }
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                    Call call = new Call(exchange, matcher);
                    Object result;
                    synchronized (this) {
                        result = route.handler.handle(call);
                    }
                    if (result instanceof Html) {
                        send(exchange, 200, ((Html) result).text, "text/html; charset=utf-8");
                    } else {
                        send(exchange, 200, result == null ? "" : gson.toJson(result));
                    }
                    return;
                }
            }
            throw new HttpError(404, "No endpoint " + exchange.getRequestMethod() + " " + path);
        } catch (HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("error_id", e.status);
            error.addProperty("message", e.getMessage());
            send(exchange, e.status, gson.toJson(error));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            send(exchange, 500, gson.toJson(error));
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, text, "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- tokens ----

    JsonObject issueTokens(int userId) {
        String access = java.util.UUID.randomUUID().toString();
        String refresh = java.util.UUID.randomUUID().toString();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", access);
        tokens.addProperty("refresh_token", refresh);
        tokens.addProperty("token_type", "bearer");
        return tokens;
    }

    /** Trades a refresh token for new tokens; the old pair stops working. */
    JsonObject refresh(String refreshToken) {
        Integer userId = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (userId == null) throw new HttpError(401, "Invalid refresh token");
        accessTokens.values().removeIf(id -> id.equals(userId));
        return issueTokens(userId);
    }

    /** Ends every access token, as their lifetime running out would: the next calls answer 401. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    // ---- uploads ----

    String storeUpload(String folder, String fileName, byte[] content) throws IOException {
        String name = System.nanoTime() + "_" + (fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        Path dir = uploads.resolve(folder);
        Files.createDirectories(dir);
        Files.write(dir.resolve(name), content);
        return name;
    }

    /** An uploaded image's width and height, as attachments report them (null when it can't be read). */
    JsonObject imageSize(String name) {
        try {
            java.awt.image.BufferedImage image = name == null ? null : javax.imageio.ImageIO.read(uploads.resolve("images").resolve(name).toFile());
            return image == null ? null : obj("width", image.getWidth(), "height", image.getHeight());
        } catch (IOException e) {
            return null;
        }
    }

    /** An uploaded MP4's width and height from its video track's header (moov/trak/tkhd), null when it has none. */
    JsonObject videoSize(String name) {
        try {
            byte[] bytes = name == null ? new byte[0] : Files.readAllBytes(uploads.resolve("videos").resolve(name));
            return trackSize(java.nio.ByteBuffer.wrap(bytes), 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** The first track header with a size among the boxes from..end; each box is its size, its type and its content. */
    private JsonObject trackSize(java.nio.ByteBuffer data, int from, int end) {
        for (int at = from; at + 8 <= end; ) {
            long size = data.getInt(at) & 0xFFFFFFFFL;
            int header = 8;
            if (size == 1 && at + 16 <= end) {
                size = data.getLong(at + 8);
                header = 16;
            } else if (size == 0) {
                size = end - at;
            }
            if (size < header || at + size > end) return null;
            int boxEnd = (int) (at + size);
            String type = new String(data.array(), at + 4, 4, StandardCharsets.ISO_8859_1);
            if (type.equals("moov") || type.equals("trak")) {
                JsonObject found = trackSize(data, at + header, boxEnd);
                if (found != null) return found;
            } else if (type.equals("tkhd") && size >= header + 8) {
                // the header ends with the track's width and height, 16.16 fixed point; an audio track has none
                int width = data.getInt(boxEnd - 8) >>> 16, height = data.getInt(boxEnd - 4) >>> 16;
                if (width > 0 && height > 0) return obj("width", width, "height", height);
            }
            at = boxEnd;
        }
        return null;
    }

    private void serveUpload(HttpExchange exchange, String relative) throws IOException {
        Path file = uploads.resolve(relative).normalize();
        byte[] bytes;
        if (file.startsWith(uploads) && Files.isRegularFile(file)) {
            bytes = Files.readAllBytes(file);
        } else {
            try (InputStream in = ContentServer.class.getResourceAsStream("/uploads/" + relative)) {
                if (in == null) {
                    send(exchange, 404, "");
                    return;
                }
                bytes = in.readAllBytes();
            }
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- chat channel ----

    private void openChatChannel(HttpExchange exchange) throws IOException {
        Integer userId = accessTokens.get(parseForm(exchange.getRequestURI().getRawQuery()).getOrDefault("bearer_token", ""));
        if (userId == null) {
            send(exchange, 401, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        OutputStream out = exchange.getResponseBody();
        List<OutputStream> streams = chatChannels.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>());
        synchronized (out) {
            // registered before the client sees the answer, so no push after that is lost
            streams.add(out);
            exchange.sendResponseHeaders(200, 0);
            out.flush();
            // an empty line a second keeps the channel alive (as SignalR's keep-alive) and finds closed ones
            try {
                while (streams.contains(out)) {
                    out.wait(1000);
                    out.write('\n');
                    out.flush();
                }
            } catch (IOException | InterruptedException e) {
                streams.remove(out);
            }
        }
    }

    /** Pushes a hub event to every open chat channel of the user. */
    void push(int userId, String method, Object argument) {
        List<OutputStream> streams = chatChannels.get(userId);
        if (streams == null) return;
        JsonObject message = new JsonObject();
        message.addProperty("H", "ChatHub");
        message.addProperty("M", method);
        JsonArray arguments = new JsonArray();
        arguments.add(gson.toJsonTree(argument));
        message.add("A", arguments);
        byte[] line = (gson.toJson(message) + "\n").getBytes(StandardCharsets.UTF_8);
        for (OutputStream out : streams) {
            synchronized (out) {
                try {
                    out.write(line);
                    out.flush();
                } catch (IOException e) {
                    streams.remove(out);
                    out.notifyAll();
                }
            }
        }
    }

    public boolean hasChatChannel(int userId) {
        List<OutputStream> streams = chatChannels.get(userId);
        return streams != null && !streams.isEmpty();
    }

    // ---- state helpers ----

    static final int PAGE = 10;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern SEED_DATE = Pattern.compile("([@#])(-?\\d+)d(\\d\\d:\\d\\d)");

    /** An HTML answer (the payment page) instead of JSON. */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    /** Seed dates are relative to today: "@2d10:00" is the ISO date-time two days on at 10:00, "#-1d09:00" epoch millis. */
    private static JsonElement resolveDates(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) entry.setValue(resolveDates(entry.getValue()));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, resolveDates(array.get(i)));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = SEED_DATE.matcher(element.getAsString());
            if (m.matches()) {
                LocalDateTime time = LocalDate.now().plusDays(Long.parseLong(m.group(2))).atTime(LocalTime.parse(m.group(3)));
                return m.group(1).equals("@") ? new JsonPrimitive(ISO.format(time)) : new JsonPrimitive(millis(time));
            }
        }
        return element;
    }

    static String iso(LocalDateTime time) {
        return ISO.format(time);
    }

    static LocalDateTime time(String iso) {
        return LocalDateTime.parse(iso);
    }

    static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject object(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    /** A JSON value as text for comparing: null for a missing or null one, numbers and strings without quotes. */
    static String text(Object value) {
        if (value == null || value instanceof JsonNull) return null;
        if (value instanceof JsonPrimitive) return ((JsonPrimitive) value).getAsString();
        return value.toString();
    }

    static boolean matches(JsonObject row, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (!Objects.equals(text(row.get((String) pairs[i])), text(pairs[i + 1]))) return false;
        }
        return true;
    }

    /** The rows of a table whose fields equal the values given as name, value pairs (null matches a missing field). */
    List<JsonObject> where(String table, Object... pairs) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : table(table)) {
            if (matches(element.getAsJsonObject(), pairs)) rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    JsonObject first(String table, Object... pairs) {
        List<JsonObject> rows = where(table, pairs);
        return rows.isEmpty() ? null : rows.get(0);
    }

    JsonObject find(String table, String field, Object value) {
        return first(table, field, value);
    }

    JsonObject require(String table, String field, Object value) {
        JsonObject object = find(table, field, value);
        if (object == null) throw new HttpError(404, "No " + table + " with " + field + " " + text(value));
        return object;
    }

    int removeWhere(String table, Object... pairs) {
        int removed = 0;
        for (java.util.Iterator<JsonElement> it = table(table).iterator(); it.hasNext(); ) {
            if (matches(it.next().getAsJsonObject(), pairs)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    int nextId(String table) {
        int max = 0;
        for (JsonElement element : table(table)) {
            JsonElement id = element.getAsJsonObject().get("id");
            if (id != null && id.isJsonPrimitive()) max = Math.max(max, id.getAsInt());
        }
        return max + 1;
    }

    /** A JSON object of name, value pairs; values that are not JSON already go through Gson. */
    JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value == null ? JsonNull.INSTANCE : value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        }
        return object;
    }

    /** A deep copy without the server's own fields. */
    static JsonObject copy(JsonObject row, String... drop) {
        JsonObject copy = row.deepCopy();
        for (String name : drop) copy.remove(name);
        return copy;
    }

    static <T> JsonArray map(Iterable<T> items, Function<T, ? extends JsonElement> view) {
        JsonArray array = new JsonArray();
        for (T item : items) array.add(view.apply(item));
        return array;
    }

    /**
     * One page of items in their order after the item with id lastId (from the start when null), count of them
     * (PAGE when null): {"data": [...], "is_last": bool}.
     */
    static JsonObject page(List<JsonObject> items, Object lastId, Integer count, Function<JsonObject, ? extends JsonElement> view) {
        int from = 0;
        if (text(lastId) != null) {
            for (int i = 0; i < items.size(); i++) {
                if (text(items.get(i).get("id")).equals(text(lastId))) {
                    from = i + 1;
                    break;
                }
            }
        }
        int size = count == null || count <= 0 ? PAGE : count;
        List<JsonObject> slice = items.subList(Math.min(from, items.size()), Math.min(items.size(), from + size));
        JsonObject page = new JsonObject();
        page.add("data", map(slice, view));
        page.addProperty("is_last", from + size >= items.size());
        return page;
    }
}
