// Stand-in for the Google APIs the app talks to (www.googleapis.com): the YouTube Data API v3
// (playlistItems, videos, commentThreads, videos/rate), the OAuth 2 token endpoint
// (oauth2/v4/token) and the image hosts (thumbnails, avatars), served locally from a JSON data file.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Local HTTP server answering like the Google APIs, computed from a JSON data file: the system
 * property "googleapis.data" (a file path) if set, else the classpath resource /googleapis.json.
 * {@link #start()} sets the system property "googleapis.url"; {@link #stop()} clears it.
 */
public class GoogleApisServer {

    public static final String URL_PROPERTY = "googleapis.url";
    public static final String DATA_PROPERTY = "googleapis.data";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int PLAYLIST_PAGE_SIZE = 5;
    private static final int DEFAULT_COMMENT_PAGE_SIZE = 20;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;

    private final Map<String, List<String>> playlists = new HashMap<String, List<String>>();
    private final Map<String, JsonObject> videos = new HashMap<String, JsonObject>();
    private final Map<String, JsonArray> commentThreads = new HashMap<String, JsonArray>();
    private final Set<String> authorizationCodes = new HashSet<String>();

    private final Set<String> accessTokens = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> refreshTokens = Collections.synchronizedSet(new HashSet<String>());
    private final SecureRandom random = new SecureRandom();

    private GoogleApisServer(JsonObject data) throws IOException {
        load(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1 at a free port and sets the "googleapis.url" property. */
    public static GoogleApisServer start() throws IOException {
        GoogleApisServer s = new GoogleApisServer(readData());
        s.server.start();
        System.setProperty(URL_PROPERTY, s.url);
        return s;
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (url.equals(System.getProperty(URL_PROPERTY))) {
            System.clearProperty(URL_PROPERTY);
        }
    }

    // ---------------------------------------------------------------- data

    private static JsonObject readData() throws IOException {
        String path = System.getProperty(DATA_PROPERTY);
        InputStream in = path != null && !path.isEmpty()
                ? new FileInputStream(path)
                : GoogleApisServer.class.getResourceAsStream("/googleapis.json");
        if (in == null) {
            throw new IOException("no data: neither -D" + DATA_PROPERTY + " nor resource /googleapis.json");
        }
        Reader reader = new InputStreamReader(in, UTF8);
        try {
            JsonObject data = new Gson().fromJson(reader, JsonObject.class);
            if (data == null) {
                throw new IOException("empty data file");
            }
            return data;
        } finally {
            reader.close();
        }
    }

    private void load(JsonObject data) {
        JsonObject pl = objectOr(data, "playlists");
        for (Map.Entry<String, JsonElement> e : pl.entrySet()) {
            List<String> ids = new ArrayList<String>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                ids.add(id.getAsString());
            }
            playlists.put(e.getKey(), ids);
        }
        for (Map.Entry<String, JsonElement> e : objectOr(data, "videos").entrySet()) {
            videos.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : objectOr(data, "commentThreads").entrySet()) {
            commentThreads.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        if (data.has("authorizationCodes")) {
            for (JsonElement c : data.getAsJsonArray("authorizationCodes")) {
                authorizationCodes.add(c.getAsString());
            }
        }
    }

    private static JsonObject objectOr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0L;
    }

    /** Relative paths in the data ("img/x.png") are served by this server. */
    private String absolute(String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return url + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json; charset=UTF-8", body.toString().getBytes(UTF8));
    }

    private static Reply error(int status, String reason, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", status);
        err.addProperty("message", message);
        JsonArray errors = new JsonArray();
        JsonObject one = new JsonObject();
        one.addProperty("reason", reason);
        one.addProperty("message", message);
        errors.add(one);
        err.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", err);
        return json(status, body);
    }

    private void serve(HttpExchange exchange) {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (Throwable t) {
            reply = error(500, "backendError", String.valueOf(t));
        }
        try {
            if (reply.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            boolean noBody = reply.body == null || reply.body.length == 0 || reply.status == 204
                    || "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } catch (Throwable ignored) {
            // client went away; nothing more to do
        } finally {
            exchange.close();
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        boolean get = "GET".equals(method) || "HEAD".equals(method);
        boolean post = "POST".equals(method);

        if (post) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, UTF8)));
            }
        }

        if (get && path.equals("/youtube/v3/playlistItems")) {
            return playlistItems(params);
        }
        if (get && path.equals("/youtube/v3/videos")) {
            return videos(params);
        }
        if (get && path.equals("/youtube/v3/commentThreads")) {
            return commentThreads(exchange, params);
        }
        if (post && path.equals("/youtube/v3/videos/rate")) {
            return rate(exchange, params);
        }
        if (post && path.equals("/oauth2/v4/token")) {
            return token(params);
        }
        if (get && path.startsWith("/img/") && path.endsWith(".png") && path.length() > "/img/.png".length()) {
            return new Reply(200, "image/png", png(path.substring("/img/".length())));
        }
        return error(404, "notFound", "No such endpoint: " + method + " " + path);
    }

    // ---------------------------------------------------------------- YouTube Data API

    private Reply playlistItems(Map<String, String> p) {
        String id = p.get("playlistId");
        if (id == null || id.isEmpty()) {
            return error(400, "missingRequiredParameter", "No filter selected. Expected: playlistId");
        }
        List<String> ids = playlists.get(id);
        if (ids == null) {
            return error(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        int from = decodePageToken(p.get("pageToken"));
        if (from < 0 || (from > 0 && from >= ids.size())) {
            return error(400, "invalidPageToken", "The request specifies an invalid page token.");
        }
        // maxResults is ignored, so every page holds PLAYLIST_PAGE_SIZE (5) items. YouTube also
        // defaults to 5 but honours a maxResults of up to 50.
        int to = Math.min(ids.size(), from + PLAYLIST_PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", ids.get(i));
            JsonObject snippet = new JsonObject();
            snippet.addProperty("playlistId", id);
            snippet.addProperty("position", i);
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("kind", "youtube#playlistItemListResponse");
        if (to < ids.size()) {
            body.addProperty("nextPageToken", encodePageToken(to));
        }
        if (from > 0) {
            body.addProperty("prevPageToken", encodePageToken(Math.max(0, from - PLAYLIST_PAGE_SIZE)));
        }
        body.add("pageInfo", pageInfo(ids.size(), PLAYLIST_PAGE_SIZE));
        body.add("items", items);
        return json(200, body);
    }

    /**
     * The part and key parameters are ignored, and snippet plus statistics are always returned.
     * YouTube answers 400 when part is missing and includes only the parts asked for.
     */
    private Reply videos(Map<String, String> p) {
        String ids = p.get("id");
        if (ids == null || ids.isEmpty()) {
            return error(400, "missingRequiredParameter", "No filter selected. Expected: id");
        }
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject v = videos.get(id.trim());
            if (v == null) {
                continue;
            }
            JsonObject medium = new JsonObject();
            medium.addProperty("url", absolute(str(v, "thumbnail")));
            // The medium thumbnail is reported as 320x180, yet png() serves every image as a 16x16
            // square of one colour, not real picture content.
            medium.addProperty("width", 320);
            medium.addProperty("height", 180);
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("medium", medium);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", str(v, "publishedAt"));
            snippet.addProperty("title", str(v, "title"));
            snippet.add("thumbnails", thumbnails);
            JsonObject localized = new JsonObject();
            localized.addProperty("title", str(v, "title"));
            snippet.add("localized", localized);
            JsonObject stats = new JsonObject();
            stats.addProperty("viewCount", String.valueOf(num(v, "viewCount")));
            stats.addProperty("likeCount", String.valueOf(num(v, "likeCount")));
            stats.addProperty("commentCount", String.valueOf(num(v, "commentCount")));
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", id.trim());
            item.add("snippet", snippet);
            item.add("statistics", stats);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("kind", "youtube#videoListResponse");
        body.add("pageInfo", pageInfo(items.size(), items.size()));
        body.add("items", items);
        return json(200, body);
    }

    private Reply commentThreads(HttpExchange exchange, Map<String, String> p) {
        // With YouTube, commentThreads can be read with just an API key. Here a bearer token
        // issued by token() on this server is required, otherwise the reply is 401.
        if (!authorized(exchange)) {
            return unauthorized();
        }
        String videoId = p.get("videoId");
        if (videoId == null || videoId.isEmpty()) {
            return error(400, "missingRequiredParameter", "No filter selected. Expected: videoId");
        }
        if (!videos.containsKey(videoId) && !commentThreads.containsKey(videoId)) {
            return error(404, "videoNotFound", "The video identified by the videoId parameter could not be found.");
        }
        int max = DEFAULT_COMMENT_PAGE_SIZE;
        String m = p.get("maxResults");
        if (m != null && !m.isEmpty()) {
            try {
                max = Integer.parseInt(m);
            } catch (NumberFormatException e) {
                max = -1;
            }
            if (max < 1 || max > 100) {
                return error(400, "invalidParameter", "Invalid value for maxResults: " + m);
            }
        }
        JsonArray all = commentThreads.containsKey(videoId) ? commentThreads.get(videoId) : new JsonArray();
        int from = decodePageToken(p.get("pageToken"));
        if (from < 0 || (from > 0 && from >= all.size())) {
            return error(400, "invalidPageToken", "The request specifies an invalid page token.");
        }
        int to = Math.min(all.size(), from + max);
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject c = all.get(i).getAsJsonObject();
            String id = c.has("id") ? str(c, "id") : videoId + ".c" + i;
            JsonObject cs = new JsonObject();
            cs.addProperty("videoId", videoId);
            cs.addProperty("authorDisplayName", str(c, "author"));
            cs.addProperty("authorProfileImageUrl", absolute(str(c, "authorImage")));
            cs.addProperty("textDisplay", str(c, "text"));
            cs.addProperty("textOriginal", str(c, "text"));
            cs.addProperty("viewerRating", "none");
            cs.addProperty("likeCount", num(c, "likeCount"));
            cs.addProperty("publishedAt", str(c, "publishedAt"));
            cs.addProperty("updatedAt", c.has("updatedAt") ? str(c, "updatedAt") : str(c, "publishedAt"));
            JsonObject top = new JsonObject();
            top.addProperty("kind", "youtube#comment");
            top.addProperty("id", id);
            top.add("snippet", cs);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("videoId", videoId);
            snippet.add("topLevelComment", top);
            snippet.addProperty("canReply", true);
            snippet.addProperty("totalReplyCount", num(c, "totalReplyCount"));
            snippet.addProperty("isPublic", true);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#commentThread");
            item.addProperty("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("kind", "youtube#commentThreadListResponse");
        if (to < all.size()) {
            body.addProperty("nextPageToken", encodePageToken(to));
        }
        body.add("pageInfo", pageInfo(items.size(), max));
        body.add("items", items);
        return json(200, body);
    }

    private Reply rate(HttpExchange exchange, Map<String, String> p) {
        if (!authorized(exchange)) {
            return unauthorized();
        }
        String id = p.get("id");
        String rating = p.get("rating");
        if (id == null || id.isEmpty() || rating == null || rating.isEmpty()) {
            return error(400, "missingRequiredParameter", "Required parameters: id, rating");
        }
        if (!rating.equals("like") && !rating.equals("dislike") && !rating.equals("none")) {
            return error(400, "invalidRating", "Invalid value for rating: " + rating);
        }
        if (!videos.containsKey(id)) {
            return error(404, "videoNotFound", "The video that you are trying to rate cannot be found.");
        }
        // Only the arguments are checked here. The rating is never stored, so later replies still
        // show likeCount and viewerRating as loaded from the data file, whereas YouTube records
        // the user's rating and then returns 204.
        return new Reply(204, null, null);
    }

    private static JsonObject pageInfo(int total, int perPage) {
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", total);
        info.addProperty("resultsPerPage", perPage);
        return info;
    }

    /** Page tokens are the item offset, wrapped to look opaque (URL-safe, no padding). */
    private static String encodePageToken(int offset) {
        return "CA" + Base64.getUrlEncoder().withoutPadding().encodeToString(("o:" + offset).getBytes(UTF8));
    }

    /** 0 for no token, the offset for a token of ours, -1 for anything else. */
    private static int decodePageToken(String token) {
        if (token == null || token.isEmpty()) {
            return 0;
        }
        try {
            if (!token.startsWith("CA")) {
                return -1;
            }
            String s = new String(Base64.getUrlDecoder().decode(token.substring(2)), UTF8);
            if (!s.startsWith("o:")) {
                return -1;
            }
            int offset = Integer.parseInt(s.substring(2));
            return offset >= 0 ? offset : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- OAuth 2

    private boolean authorized(HttpExchange exchange) {
        String h = exchange.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return false;
        }
        return accessTokens.contains(h.substring(7).trim());
    }

    private static Reply unauthorized() {
        return error(401, "authError", "Request is missing a valid OAuth 2 access token.");
    }

    private Reply token(Map<String, String> p) {
        String grant = p.get("grant_type");
        String refresh;
        if ("authorization_code".equals(grant)) {
            String code = p.get("code");
            // Codes from the data file stay valid after use, whereas Google accepts an
            // authorization code only once and answers invalid_grant on reuse. client_id,
            // client_secret and redirect_uri are never checked here, though Google requires and
            // verifies them.
            if (code == null || !authorizationCodes.contains(code)) {
                return oauthError("invalid_grant", "Malformed auth code.");
            }
            refresh = newToken("1//");
            refreshTokens.add(refresh);
        } else if ("refresh_token".equals(grant)) {
            refresh = p.get("refresh_token");
            if (refresh == null || !refreshTokens.contains(refresh)) {
                return oauthError("invalid_grant", "Bad Request");
            }
        } else {
            return oauthError("unsupported_grant_type", "Invalid grant_type: " + grant);
        }
        String access = newToken("ya29.");
        accessTokens.add(access);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("token_type", "Bearer");
        // expires_in says 3600, but access tokens are never removed from accessTokens, so they
        // keep working until the server stops. Google's access tokens lapse after that time and
        // must be refreshed.
        body.addProperty("expires_in", 3600);
        body.addProperty("refresh_token", refresh);
        body.addProperty("scope", "https://www.googleapis.com/auth/youtube.force-ssl");
        return json(200, body);
    }

    private static Reply oauthError(String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return json(400, body);
    }

    private String newToken(String prefix) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---------------------------------------------------------------- helpers

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    // ---------------------------------------------------------------- PNG

    /** A 16x16 PNG of one colour, the colour derived from the name. */
    static byte[] png(String name) throws IOException {
        int h = name.hashCode() * 0x9E3779B1;
        int r = 64 + ((h >>> 16) & 0xFF) * 3 / 4; // 64..255: never too dark
        int g = 64 + ((h >>> 8) & 0xFF) * 3 / 4;
        int b = 64 + (h & 0xFF) * 3 / 4;
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        int i = 0;
        for (int y = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, size);
        writeInt(ihdr, size);
        ihdr.write(8);  // bit depth
        ihdr.write(2);  // colour type: truecolour RGB
        ihdr.write(0);  // compression
        ihdr.write(0);  // filter
        ihdr.write(0);  // interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(UTF8);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }
}
