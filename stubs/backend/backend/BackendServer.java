/*
 * Stand-in for the app's backend server (the real one cannot be had). A small HTTP server on
 * loopback keeps accounts, posts, comments, messages, notifications and the rest in memory for one
 * run and answers the app's /api/... calls in the reply envelope the app parses. It serves the
 * template from backend.json (next to this file) with this server's base URL put in, and the forum
 * chat web socket (ChatSocket). As the target of the JVM's http.proxyHost it routes by path,
 * whatever host the request names.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class BackendServer {

    static final ObjectMapper JSON = new ObjectMapper();
    // error codes the app knows (callbacks/ErrorCode)
    static final int INVALID_USER = 1002, USER_EXISTS = 1003, INVALID_CREDENTIALS = 1004, DUPLICATE = 1005,
            NO_PERMISSION = 1008, NO_SUCH_ACCOUNT = 1010, NOT_LOGGED_IN = 1011, DOES_NOT_EXIST = 5000;
    static final Pattern TAG = Pattern.compile("#(\\w+)");

    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    static class Account {
        String id, email, name, password, token, location, tagline, avatar, facebook, twitter, resetCode, deviceToken;
        String access = "API_USER";
        boolean newUser = true;
        ObjectNode vip;
        final Set<String> following = new LinkedHashSet<>(), tags = new LinkedHashSet<>(), pushIds = new LinkedHashSet<>();
        final Map<String, Boolean> prefs = new TreeMap<>();
    }

    static class Post {
        String id, user, kind, name, description, text, bgColor, bgImage, media, parent, remix, remoteId;
        boolean gif;
        long released = System.currentTimeMillis();
        final Set<String> likes = new LinkedHashSet<>(), reposts = new LinkedHashSet<>(), flags = new HashSet<>(),
                upvotes = new LinkedHashSet<>();
        final List<String[]> answers = new ArrayList<>();  // answer id, label, media url
        final Map<String, String> votes = new LinkedHashMap<>();  // user id -> answer id
    }

    static class Comment {
        String id, seq, user, text, media, mediaType, parent;
        Float realtime;
        long posted = System.currentTimeMillis();
        final Set<String> flags = new HashSet<>();
    }

    static class Msg {
        String id, conv, from, to, text, media, mediaType;
        long posted = System.currentTimeMillis();
        boolean read, flagged;
        final Set<String> hiddenFor = new HashSet<>();
    }

    static class Notice {
        String id, user, from, type, body, deeplink, media;
        long created = System.currentTimeMillis();
        boolean read;
    }

    static class Req {
        String method, path, query, base;
        String[] seg;  // path segments after /api/
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> files = new LinkedHashMap<>();  // field -> URL of the stored upload
        Account me;

        String p(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String seg(int i) { return i < seg.length ? seg[i] : null; }

        /** A page number or size from the path (missing or below 1: def). */
        int num(int i, int def) {
            try { return Math.max(1, Integer.parseInt(seg(i))); } catch (RuntimeException e) { return def; }
        }
    }

    final String scaffoldName;
    final int requestedPort;
    final JsonNode data;
    HttpServer http;
    ChatSocket chat;
    String base = "";  // base URL of the request being answered
    int seq = 1000;
    String mainStage;
    Post announcement;  // the data file's announcement, in every following stream
    long mainStageStart;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Msg> messages = new LinkedHashMap<>();
    final Map<String, Notice> notices = new LinkedHashMap<>();
    final Map<String, ObjectNode> alerts = new LinkedHashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    final Map<String, String> chatTokens = new HashMap<>();
    final Map<String, ObjectNode> purchases = new LinkedHashMap<>();
    final List<String> tracking = new ArrayList<>();

    /**
     * @param scaffold "topMenu" or "sideNav": the scaffold the template hands out. The data file is
     * the class path resource backend/backend.json, else the file named by -Dbackend.data, else
     * stubs/backend/backend/backend.json under the working directory.
     */
    public BackendServer(int port, String scaffold) throws IOException {
        requestedPort = port;
        scaffoldName = scaffold;
        InputStream in = BackendServer.class.getResourceAsStream("backend.json");
        try (InputStream file = in != null ? in
                : new FileInputStream(System.getProperty("backend.data", "stubs/backend/backend/backend.json"))) {
            data = JSON.readTree(file);
        }
        for (JsonNode o : data.path("accounts")) {
            Account a = addAccount(o.path("email").asText(), o.path("name").asText(), o.path("password").asText());
            a.access = o.path("access_level").asText(a.access);
            a.tagline = o.path("profile_tagline").asText(null);
            a.newUser = false;
        }
        JsonNode news = data.path("announcement");  // a post of the first creator: a link to its page here
        if (news.has("page") && !creators().isEmpty()) {
            announcement = new Post();
            announcement.id = String.valueOf(++seq);
            announcement.user = creators().get(0).id;
            announcement.kind = "announcement";
            announcement.name = news.path("name").asText();
            announcement.media = "/" + news.path("page").asText();
        }
        // the anonymous (age-gated) account the app signs with: by default the one the app's
        // res/values/strings.xml names (anon_account_user_id, anon_account_user_token); nameless,
        // so no people list or search offers it
        Account anon = new Account();
        anon.id = System.getProperty("backend.anon.id", "placeholder-anon-account-user-id");
        anon.token = System.getProperty("backend.anon.token", "placeholder-anon-account-user-token");
        accounts.put(anon.id, anon);
    }

    /** Arguments: [port (0: any free one)] [topMenu|sideNav]. Prints the HTTP and socket ports. */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : System.getProperty("backend.scaffold", "topMenu"));
        System.out.println("port " + server.start() + " socket " + server.chat.port());
    }

    /** Starts the HTTP server and the chat socket; returns the HTTP port. */
    public synchronized int start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, requestedPort), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        chat = new ChatSocket(this);
        chat.start(loopback);
        return port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            ((ExecutorService) http.getExecutor()).shutdownNow();
            chat.stop();
            http = null;
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The code a password reset request for this e-mail issued (the real server e-mails it). */
    public synchronized String resetCodeFor(String email) {
        Account a = byEmail(email);
        return a == null ? null : a.resetCode;
    }

    /** Tracking pings received so far (path and query). */
    public synchronized List<String> trackingLog() { return new ArrayList<>(tracking); }

    // ---- HTTP -----------------------------------------------------------------------------------

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body;
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.endsWith(".html")) {  // privacy, terms and store pages, and the announcement's
                JsonNode page = path.equals("/" + data.path("announcement").path("page").asText()) ? data.path("announcement").path("html") : data.path("tos");
                send(ex, 200, "text/html; charset=utf-8", page.asText().getBytes(StandardCharsets.UTF_8));
            } else if (!path.startsWith("/api/")) {
                synchronized (this) { body = media.get(path.substring(path.lastIndexOf('/') + 1)); }
                send(ex, body == null ? 404 : 200, mime(path), body == null ? new byte[0] : body);
            } else {
                Req r = parse(ex);
                ObjectNode env = JSON.createObjectNode();
                synchronized (this) {
                    Object reply = null;
                    try {
                        r.me = auth(r, ex);
                        reply = route(r, env);
                        env.put("error", 0).put("message", "");
                    } catch (ApiError e) {
                        env.put("error", e.code).put("message", e.getMessage());
                    }
                    env.put("api_version", "2").put("host", ex.getRequestHeaders().getFirst("Host"))
                            .put("user_id", r.me == null ? "0" : r.me.id);
                    env.set("payload", reply == null ? JSON.createObjectNode() : JSON.valueToTree(reply));
                    pending(r, env);
                }
                send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(env));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");  // Volley keeps no stale copies
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.query = ex.getRequestURI().getRawQuery();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        r.seg = r.path.substring(5).split("/");
        for (int i = 0; i < r.seg.length; i++) r.seg[i] = dec(r.seg[i]);
        form(r.query, r);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        String type = String.valueOf(ex.getRequestHeaders().get("Content-Type"));  // Volley may send two
        if (type.contains("multipart/") && type.contains("boundary=")) {
            multipart(body.toByteArray(), type.replaceFirst(".*boundary=([^,;\\]]*).*", "$1"), r);
        } else {
            form(body.toString("UTF-8"), r);
        }
        return r;
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static void form(String s, Req r) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) r.params.computeIfAbsent(dec(eq < 0 ? pair : pair.substring(0, eq)), k -> new ArrayList<>())
                    .add(eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
    }

    /** Text parts become parameters; file parts are stored and become URLs served back from here. */
    void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);  // one char per byte
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            byte[] value = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0))
                    .getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) r.files.put(name.group(1), store(value, file.group(1), r.base));
            else r.params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(value, StandardCharsets.UTF_8));
        }
    }

    synchronized String store(byte[] bytes, String fileName, String base) {
        String key = "m" + (++seq) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        media.put(key.toLowerCase(Locale.US), bytes);
        return base + "/media/" + key.toLowerCase(Locale.US);
    }

    static String mime(String name) {
        String n = String.valueOf(name).toLowerCase(Locale.US);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /** A small chequered PNG in colours taken from its name: every image the app loads from here. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? rgb : ~rgb & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app signs every call: "BASIC uid:sha1(Date + path + User-Agent + token + METHOD)", uid 0
     * for nobody. A known uid with a wrong signature is INVALID_USER; the sign-in calls ignore it.
     */
    Account auth(Req r, HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String[] v = h == null || !h.regionMatches(true, 0, "BASIC ", 0, 6) ? new String[]{"0"} : h.substring(6).trim().split(":", 2);
        if (v[0].equals("0")) return null;
        Account a = accounts.get(v[0]);
        for (String p : new String[]{r.path, dec(r.path)})
            if (a != null && a.token != null && v.length == 2 && sha1(ex.getRequestHeaders().getFirst("Date") + p
                    + ex.getRequestHeaders().getFirst("User-Agent") + a.token + r.method).equalsIgnoreCase(v[1])) return a;
        if (Arrays.asList("template", "tos", "login", "password_reset_request", "password_reset", "tracking").contains(r.seg[0])
                || "account/create".equals(r.seg[0] + "/" + r.seg(1))) return null;
        throw new ApiError(INVALID_USER, "invalid user or signature");
    }

    Account me(Req r) {
        if (r.me == null) throw new ApiError(NOT_LOGGED_IN, "not logged in");
        return r.me;
    }

    /**
     * Alerts not handed out yet, and (side-nav) the main stage, go out with the envelope; the
     * alert calls themselves (create, acknowledge) hand out none.
     */
    void pending(Req r, ObjectNode env) {
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode alert : alerts.values())
            if (r.me != null && r.me.id.equals(alert.path("user_id").asText()) && !alert.path("sent").asBoolean()
                    && !"alert".equals(r.seg(0))) {
                alert.put("sent", true);
                list.add(alert.deepCopy().without(Arrays.asList("user_id", "sent")));
            }
        if (list.size() > 0) env.set("alerts", list);
        if ("sideNav".equals(scaffoldName) && stage() != null) env.set("main_stage", o("content_id", mainStage, "start_time", mainStageStart));
    }

    /** An object from key, value, key, value, ... */
    static ObjectNode o(Object... kv) {
        ObjectNode n = JSON.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) n.set((String) kv[i], JSON.valueToTree(kv[i + 1]));
        return n;
    }

    // ---- routes ---------------------------------------------------------------------------------

    Object route(Req r, ObjectNode env) throws IOException {
        base = r.base;
        Account me = r.me;
        String sid = r.p("sequence_id");
        switch (r.seg(0) + "/" + r.seg(1)) {
            case "template/null": return template();
            case "tos/null": return o("html", data.path("tos").asText());
            case "login/null": return login(r);
            case "logout/null": me(r).token = null; return null;
            case "account/create": return createAccount(r);
            case "account/update": return updateAccount(r);
            case "password_reset_request/null": return resetRequest(r);
            case "password_reset/null": return reset(r);
            case "device/register_push_id": me(r).pushIds.add(r.p("push_id")); return me.pushIds;
            case "device/preferences": return prefs(r);
            case "device/experiments": return data.path("experiments");
            case "userinfo/fetch": return users(r, accountsOf(Arrays.asList(r.seg(2).split(",")), true));
            case "userinfo/user": return user(account(r.seg(2)), me);
            case "userinfo/search_paginate": return userSearch(r);
            case "userinfo/creators": return o("users", users(r, creators()));
            case "discover/users": return discoverUsers(r, false);
            case "discover/suggested_users": return discoverUsers(r, true);
            case "discover/hashtags": return hashtags(r, "", 1, 20);
            case "follow/followers_list": case "follow/subscribed_to_list": return follows(r);
            case "follow/add": case "follow/batchadd": return follow(r);
            case "follow/remove": me(r).following.remove(r.p("target_user_id")); return null;
            case "follow/counts": return o("followers", followers(account(r.seg(2))).size(), "subscribed_to", account(r.seg(2)).following.size());
            case "follow/is_following": {
                boolean f = me(r).following.contains(r.seg(2));
                return o("relationship_exists", f, "is_following", f);
            }
            case "friend/find_by_email": case "friend/find": return friends(r);
            case "hashtag/search": return hashtagSearch(r);
            case "hashtag/is_subscribed_to": return o("is_subscribed_to", String.valueOf(me(r).tags.contains(tag(r.seg(2)))));  // read as text
            case "hashtag/subscribed_to_list": return subscribedTags(r);
            case "hashtag/follow": me(r).tags.add(tag(r.p("hashtag") != null ? r.p("hashtag") : r.seg(2))); return null;
            case "hashtag/unfollow": me(r).tags.remove(tag(r.p("hashtag") != null ? r.p("hashtag") : r.seg(2))); return null;
            case "sequence/fetch": return Collections.singletonList(seqJson(post(r.seg(2)), r));
            case "sequence/detail_list_by_hashtag": {
                List<Post> list = stream(r, "hashtag", r.seg(2));
                return o("hashtag", tagJson(r, tag(r.seg(2)), list.size()), "content", page(r, list, r.num(3, 1), r.num(4, 15)));
            }
            case "sequence/detail_list_by_liked":  // pages from 0
                return o("content", page(r, stream(r, "liked", null), (int) num(r.seg(2), 0) + 1, 15), "marquee", new int[0]);
            case "sequence/detail_list_by_user": return page(r, stream(r, "sequence", r.seg(2)), r.num(3, 1), r.num(4, 15));
            case "sequence/detail_list_by_stream": return streamItems(r);
            case "sequence/feed": return o("items", page(r, stream(r, r.seg(2), null), r.num(3, 1), r.num(4, 15)));
            case "sequence/liked_by_users": return o("users", users(r, accountsOf(post(r.seg(2)).likes, false)));
            case "sequence/like":
                post(sid).likes.add(me(r).id);
                notice(post(sid).user, me, "like_post", "liked your post", "content/" + sid, thumb(post(sid)));
                return null;
            case "sequence/unlike": post(sid).likes.remove(me(r).id); return null;
            case "sequence/flag": post(sid).flags.add(me(r).id); return null;
            case "sequence/remove": return removePost(r, sid);
            case "repost/create": return repost(r);
            case "stream/home": case "stream/following": case "stream/explore": case "stream/hashtag":
            case "stream/sequence": case "stream/liked": case "stream/channels":
                return marquee(r, env);
            case "mediaupload/create": return o("sequence_id", mediaUpload(r).id);
            case "text/create": return o("sequence_id", textPost(r).id);
            case "poll/create": return o("sequence_id", pollPost(r).id);
            case "pollresult/create": return vote(r);
            case "pollresult/fetch": {
                String answer = post(r.seg(2)).votes.get(me(r).id);
                if (answer == null) throw new ApiError(DOES_NOT_EXIST, "not answered");
                return o("answer_id", answer, "sequence_id", r.seg(2));
            }
            case "pollresult/summary_by_sequence": {
                List<ObjectNode> out = new ArrayList<>();
                for (String[] a : post(r.seg(2)).answers)
                    out.add(o("answer_id", a[0], "count", Collections.frequency(post(r.seg(2)).votes.values(), a[0])));
                return out;
            }
            case "pollresult/summary_by_user": {
                List<ObjectNode> out = new ArrayList<>();
                for (Post p : posts.values()) if (p.votes.containsKey(r.seg(2))) out.add(o("sequence_id", p.id, "answer_id", p.votes.get(r.seg(2))));
                return out;
            }
            case "comment/all": {
                post(r.seg(2));
                List<ObjectNode> out = new ArrayList<>();
                for (Comment c : comments.values()) if (c.seq.equals(r.seg(2))) out.add(0, commentJson(c, r));
                return page(out, r.num(3, 1), r.num(4, 15));
            }
            case "comment/fetch": return commentJson(comment(r.seg(2)), r);
            case "comment/add": case "comment/edit": case "comment/remove": case "comment/flag": return comment(r);
            case "message/conversation_list": return conversations(r);
            case "message/conversation": return conversation(r, r.seg(2), "asc".equals(r.seg(3)), r.num(4, 1), r.num(5, 15));
            case "message/conversation_with_user": {
                String conv = convId(me(r).id, account(r.seg(2)).id);
                conversation(r, conv, false, 1, 1);  // DOES_NOT_EXIST while there is none
                return o("conversation_id", conv);
            }
            case "message/send": return sendMessage(r);
            case "message/flag": {
                Msg m = messages.get(r.p("message_id"));
                if (m == null || !me(r).id.equals(m.to) && !me.id.equals(m.from)) throw new ApiError(DOES_NOT_EXIST, "no such message");
                m.flagged = true;
                return o("id", m.id);
            }
            case "message/mark_conversation_read":
                for (Msg m : messages.values()) if (m.conv.equals(r.p("conversation_id")) && me(r).id.equals(m.to)) m.read = true;
                return null;
            case "message/delete_conversation":
                for (Msg m : messages.values()) if (m.conv.equals(r.p("conversation_id"))) m.hiddenFor.add(me(r).id);
                return null;
            case "message/unread_message_count": {
                int n = 0;
                for (Msg m : messages.values()) n += me(r).id.equals(m.to) && !m.read && !m.hiddenFor.contains(m.to) ? 1 : 0;
                return o("unread_count", n);
            }
            case "notification/unread_notification_count": {
                int n = 0;
                for (Notice x : notices.values()) n += x.user.equals(me(r).id) && !x.read ? 1 : 0;
                return o("unread_count", n);
            }
            case "notification/notifications_list": return notifications(r);
            case "notification/mark_notification_read": {
                Notice x = notices.get(r.p("notification_id"));
                if (x == null || !x.user.equals(me(r).id)) throw new ApiError(DOES_NOT_EXIST, "no such notification");
                x.read = true;
                return null;
            }
            case "alert/acknowledge": alerts.remove(r.p("alert_id")); return null;
            case "alert/create": {
                ObjectNode alert = o("id", "a" + (++seq), "type", r.p("type"), "params",
                        r.p("params") == null ? o() : JSON.readTree(r.p("params")), "user_id", me(r).id);
                alerts.put(alert.get("id").asText(), alert);
                return alert.deepCopy().without("user_id");
            }
            case "image/search": case "image/gif_search": case "image/trending_gifs": return imageSearch(r);
            case "content/fetch": return viewedContent(post(r.seg(2)), r);
            case "content/feed": case "content/hashtag": return contentFeed(r);
            case "content/related": {
                Post p = post(r.seg(3));
                List<Post> list = filter(x -> x != p && (x.user.equals(p.user) || !Collections.disjoint(tags(x), tags(p))));
                return viewedContents(page(list.isEmpty() ? filter(x -> x != p) : list, 1, 15), r);
            }
            case "content/user": return viewedContents(stream(r, "sequence", r.p("user_id")), r);
            case "content/tutorial": return tutorial(r);
            case "content/upvote": post(r.seg(2)).upvotes.add(me(r).id); return null;
            case "content/unupvote": post(r.seg(2)).upvotes.remove(me(r).id); return null;
            case "content/flag": post(r.seg(2)).flags.add(me(r).id); return null;
            case "content/delete": return removePost(r, r.seg(2));
            case "forum/token": {  // the VIP chat: members and creators only
                if (me(r).vip == null && "API_USER".equals(me.access)) throw new ApiError(NO_PERMISSION, "VIP only");
                String token = UUID.randomUUID().toString();
                chatTokens.put(token, me.id);
                return o("token", token);
            }
            case "purchase/null": {
                String receipt = r.p("google_purchase_token");
                if (receipt == null || receipt.isEmpty()) throw new ApiError(NO_PERMISSION, "no purchase");
                purchases.put(me(r).id, o("google_purchase_token", receipt, "product_sku", r.p("product_sku"),
                        "purchased_at", System.currentTimeMillis()));
                me.vip = o("is_active", true, "start_date", System.currentTimeMillis());
                return o("vip", me.vip);
            }
            default:
                if (!r.seg(0).equals("tracking")) throw new ApiError(DOES_NOT_EXIST, "no such call: " + r.path);
                tracking.add(r.path + (r.query == null ? "" : "?" + r.query));
                return null;
        }
    }

    // ---- template -------------------------------------------------------------------------------

    /** The template with this server's base URLs put in and the chosen scaffold (plus the parts both share). */
    JsonNode template() throws IOException {
        ObjectNode scaffold = (ObjectNode) data.path("scaffolds").get(scaffoldName).deepCopy();
        Iterator<Map.Entry<String, JsonNode>> common = data.path("scaffolds").path("common").fields();
        while (common.hasNext()) {
            Map.Entry<String, JsonNode> e = common.next();
            if (!scaffold.has(e.getKey())) scaffold.set(e.getKey(), e.getValue());
        }
        ObjectNode t = ((ObjectNode) data.get("template").deepCopy()).set("scaffold", scaffold);
        return colors(JSON.readTree(JSON.writeValueAsString(t).replace("{base}", base)
                .replace("{ws}", "ws://127.0.0.1:" + chat.port())), null);
    }

    /** Template colours are written "#rrggbb" or "#aarrggbb" in the data file; the app reads {red, green, blue, alpha}. */
    static JsonNode colors(JsonNode n, String key) {
        if (n.isTextual() && key != null && key.toLowerCase(Locale.US).contains("color") && n.asText().matches("#([0-9a-fA-F]{2})?[0-9a-fA-F]{6}")) {
            long v = Long.parseLong(n.asText().substring(1), 16);
            return o("red", v >> 16 & 255, "green", v >> 8 & 255, "blue", v & 255, "alpha", n.asText().length() == 9 ? v >> 24 & 255 : 255);
        }
        Iterator<Map.Entry<String, JsonNode>> it = n.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            e.setValue(colors(e.getValue(), e.getKey()));
        }
        for (int i = 0; n.isArray() && i < n.size(); i++) ((ArrayNode) n).set(i, colors(n.get(i), key));
        return n;
    }

    // ---- accounts -------------------------------------------------------------------------------

    Account addAccount(String email, String name, String password) {
        Account a = new Account();
        a.id = String.valueOf(++seq);
        a.email = email;
        a.name = name;
        a.password = password;
        for (String k : "comment_post creator_post follow_post like_post mention new_follower private_message tag_post".split(" "))
            a.prefs.put("notification_" + k, true);
        accounts.put(a.id, a);
        return a;
    }

    Account byEmail(String email) {
        for (Account a : accounts.values()) if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    Account account(String id) {
        Account a = id == null ? null : accounts.get(id);
        if (a == null) throw new ApiError(INVALID_USER, "unknown user " + id);
        return a;
    }

    ObjectNode login(Req r) {
        Account a = byEmail(r.p("email"));
        if (a == null) throw new ApiError(NO_SUCH_ACCOUNT, "no account for this e-mail");
        if (a.password == null || !a.password.equals(r.p("password"))) throw new ApiError(INVALID_CREDENTIALS, "wrong password");
        return loginJson(a);
    }

    /** UserLogin: the user with its token; the token holds until logout. */
    ObjectNode loginJson(Account a) {
        if (a.token == null) a.token = UUID.randomUUID().toString().replace("-", "");
        ObjectNode u = user(a, a).put("token", a.token).put("new_user", a.newUser).put("complete", a.name != null && !a.name.isEmpty());
        u.set("accounts", o("email", a.password != null, "facebook", a.facebook != null, "twitter", a.twitter != null));
        a.newUser = false;
        return u;
    }

    ObjectNode createAccount(Req r) {
        if (r.seg(2) != null) {  // via_facebook_modern / via_twitter_modern: the account of that token
            boolean fb = r.seg(2).contains("facebook");
            String key = fb ? r.p("facebook_access_token") : r.p("twitter_id");
            if (key == null || key.isEmpty()) throw new ApiError(fb ? 2002 : 2702, "no social token");
            for (Account a : accounts.values()) if (key.equals(fb ? a.facebook : a.twitter)) return loginJson(a);
            Account a = addAccount(null, null, null);
            if (fb) a.facebook = key; else a.twitter = key;
            return loginJson(a);
        }
        String email = r.p("email");
        if (email == null || email.isEmpty() || r.p("password") == null || r.p("password").isEmpty())
            throw new ApiError(INVALID_CREDENTIALS, "e-mail and password are needed");
        if (byEmail(email) != null) throw new ApiError(USER_EXISTS, "user exists");
        Account a = addAccount(email, r.p("name"), r.p("password"));
        a.location = r.p("profile_location");
        a.tagline = r.p("profile_tagline");
        a.avatar = r.files.get("profile_image");
        return loginJson(a);
    }

    ObjectNode updateAccount(Req r) {
        Account a = me(r);
        if (r.p("new_password") != null) {
            if (a.password != null && !a.password.equals(r.p("current_password"))) throw new ApiError(1006, "wrong current password");
            a.password = r.p("new_password");
        }
        if (r.p("email") != null && !r.p("email").equalsIgnoreCase(String.valueOf(a.email))) {
            if (byEmail(r.p("email")) != null) throw new ApiError(USER_EXISTS, "e-mail in use");
            a.email = r.p("email");
        }
        if (r.p("name") != null) a.name = r.p("name");
        if (r.p("profile_location") != null) a.location = r.p("profile_location");
        if (r.p("profile_tagline") != null) a.tagline = r.p("profile_tagline");
        if (r.files.containsKey("profile_image")) a.avatar = r.files.get("profile_image");
        return loginJson(a);
    }

    ObjectNode resetRequest(Req r) {
        Account a = byEmail(r.p("email"));
        if (a == null) throw new ApiError(DOES_NOT_EXIST, "no account for this e-mail");
        a.deviceToken = UUID.randomUUID().toString();
        a.resetCode = String.valueOf(100000 + new Random().nextInt(900000));
        System.out.println("backend: password reset code for " + a.email + ": " + a.resetCode);
        return o("device_token", a.deviceToken);
    }

    /** user_token is the code the reset request issued, device_token the token it answered. */
    ObjectNode reset(Req r) {
        for (Account a : accounts.values())
            if (a.deviceToken != null && a.deviceToken.equals(r.p("device_token")) && a.resetCode.equals(r.p("user_token"))) {
                if (r.p("new_password") != null) {
                    a.password = r.p("new_password");
                    a.deviceToken = a.resetCode = null;
                }
                return loginJson(a);
            }
        throw new ApiError(INVALID_CREDENTIALS, "wrong reset code");
    }

    /** DevicePreferences: notification_* switches; a POST sets those it names. */
    Object prefs(Req r) {
        for (String k : me(r).prefs.keySet()) if (r.p(k) != null) r.me.prefs.put(k, "true".equals(r.p(k)) || "1".equals(r.p(k)));
        return r.me.prefs;
    }

    // ---- users, follows, hashtags ---------------------------------------------------------------

    ObjectNode user(Account a, Account viewer) {
        int likes = 0, given = 0, posted = 0;
        for (Post p : posts.values()) {
            likes += a.id.equals(p.user) ? p.likes.size() : 0;
            given += p.likes.contains(a.id) ? 1 : 0;
            posted += a.id.equals(p.user) ? 1 : 0;
        }
        // the template's trophy case lists these achievements; each unlocks by what the user did
        List<String> unlocked = new ArrayList<>();
        if (posted > 0) unlocked.add("first_post");
        if (!followers(a).isEmpty()) unlocked.add("first_follower");
        String avatar = a.avatar != null ? a.avatar : base + "/img/avatar-" + a.id + ".png";
        ObjectNode asset = o("data", avatar, "image_url", avatar, "type", "image/png", "width", 64, "height", 64);
        return o("id", a.id, "name", a.name, "email", viewer == a ? a.email : null, "access_level", a.access,
                "profile_location", a.location, "profile_tagline", a.tagline,
                "am_following", viewer != null && viewer.following.contains(a.id), "number_of_followers", followers(a).size(),
                "isCreator", !"API_USER".equals(a.access), "max_video_duration", 15,
                "preview", o("type", "media", "media", o("assets", Collections.singletonList(asset)), "url", o("data", avatar)),
                "engagements", o("likes_given", given, "likes_received", likes),
                "fanloyalty", o("level", 1 + likes / 10, "progress", likes % 10 * 10, "achievements_unlocked", unlocked),
                "avatar", o("badge_type", "level"), "vip", a.vip != null ? a.vip : o("is_active", false));
    }

    List<ObjectNode> users(Req r, Collection<Account> list) {
        List<ObjectNode> out = new ArrayList<>();
        for (Account a : list) out.add(user(a, r.me));
        return out;
    }

    List<Account> accountsOf(Collection<String> ids, boolean strict) {
        List<Account> out = new ArrayList<>();
        for (String id : ids) if (strict || accounts.containsKey(id)) out.add(account(id));
        return out;
    }

    List<Account> followers(Account a) {
        List<Account> out = new ArrayList<>();
        for (Account o : accounts.values()) if (o.following.contains(a.id)) out.add(o);
        return out;
    }

    List<Account> creators() {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts.values()) if (!"API_USER".equals(a.access)) out.add(a);
        return out;
    }

    List<ObjectNode> userSearch(Req r) {
        String term = String.valueOf(r.seg(2)).trim().toLowerCase(Locale.US);
        List<Account> found = new ArrayList<>();
        for (Account a : accounts.values())
            if (!term.isEmpty() && a.name != null && (a.name.toLowerCase(Locale.US).contains(term) || term.equalsIgnoreCase(a.email))) found.add(a);
        if (found.isEmpty()) throw new ApiError(DOES_NOT_EXIST, "no users found");
        return page(users(r, found), r.num(3, 1), r.num(4, 100));
    }

    /** Creators first, then by followers; suggested leaves out whom the viewer follows. */
    List<ObjectNode> discoverUsers(Req r, boolean suggested) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values())
            if (a != r.me && a.name != null && !(suggested && r.me != null && r.me.following.contains(a.id))) list.add(a);
        list.sort(Comparator.comparingInt((Account a) -> ("API_USER".equals(a.access) ? 0 : 100000) + followers(a).size()).reversed());
        List<ObjectNode> out = users(r, page(list, 1, 20));
        if (suggested) for (ObjectNode u : out) {
            ArrayNode recent = u.putArray("recent_sequences");
            for (Post p : filter(x -> x.user.equals(u.path("id").asText()))) if (recent.size() < 4) recent.add(seqJson(p, r));
        }
        return out;
    }

    ObjectNode follows(Req r) {
        Account who = account(r.seg(2));
        List<Account> list = r.seg(1).startsWith("followers") ? followers(who) : accountsOf(who.following, false);
        return o("users", page(users(r, list), r.num(3, 1), r.num(4, 20)));
    }

    Object follow(Req r) {
        List<String> ids = new ArrayList<>(r.params.getOrDefault("target_user_ids[]", new ArrayList<String>()));
        if (r.p("target_user_id") != null) ids.add(r.p("target_user_id"));
        if (ids.size() == 1 && me(r).following.contains(ids.get(0))) throw new ApiError(6001, "already following");
        for (String id : ids)
            if (me(r).following.add(account(id).id)) notice(id, r.me, "new_follower", "follows you", "profile/" + r.me.id, null);
        return null;
    }

    /** Contacts (comma-separated "emails"), or everyone signed in with Facebook / Twitter. */
    List<ObjectNode> friends(Req r) {
        String network = "find".equals(r.seg(1)) ? r.seg(2) : "email";
        Set<String> emails = new HashSet<>(Arrays.asList((r.p("emails") + "," + r.seg(2)).toLowerCase(Locale.US).split(",")));
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values())
            if (a != me(r) && ("email".equals(network) ? a.email != null && emails.contains(a.email.toLowerCase(Locale.US)) : "facebook".equals(network) ? a.facebook != null : a.twitter != null))
                list.add(a);
        return users(r, list);
    }

    static Set<String> tags(Post p) {
        Set<String> out = new LinkedHashSet<>();
        Matcher m = TAG.matcher(p.name + " " + p.description + " " + p.text);
        while (m.find()) out.add(m.group(1).toLowerCase(Locale.US));
        return out;
    }

    static String tag(String t) {
        if (t == null) throw new ApiError(DOES_NOT_EXIST, "no hashtag");
        return t.replace("#", "").replaceAll("\\s+", "").toLowerCase(Locale.US);
    }

    /** Hashtags of the stored posts containing term, most used first. */
    List<ObjectNode> hashtags(Req r, String term, int page, int per) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Post p : posts.values()) for (String t : tags(p)) if (t.contains(term)) counts.merge(t, 1, Integer::sum);
        List<String> list = new ArrayList<>(counts.keySet());
        list.sort((x, y) -> counts.get(y) - counts.get(x));
        List<ObjectNode> out = new ArrayList<>();
        for (String t : page(list, page, per)) out.add(tagJson(r, t, counts.get(t)));
        return out;
    }

    ObjectNode tagJson(Req r, String t, int count) {
        return o("id", t, "tag", t, "count", String.valueOf(count), "am_following", r.me != null && r.me.tags.contains(t));
    }

    List<ObjectNode> hashtagSearch(Req r) {
        String term = tag(String.valueOf(r.seg(2)));
        List<ObjectNode> out = term.isEmpty() ? new ArrayList<ObjectNode>() : hashtags(r, term, r.num(3, 1), r.num(4, 20));
        if (out.isEmpty()) throw new ApiError(DOES_NOT_EXIST, "no hashtags found");
        return out;
    }

    List<ObjectNode> subscribedTags(Req r) {
        List<ObjectNode> out = new ArrayList<>();
        for (String t : me(r).tags) out.add(tagJson(r, t, stream(r, "hashtag", t).size()));
        return page(out, r.num(2, 1), r.num(3, 20));
    }

    // ---- posts ----------------------------------------------------------------------------------

    Post post(String id) {
        Post p = id == null ? null : posts.get(id);
        if (p == null) throw new ApiError(DOES_NOT_EXIST, "no such sequence " + id);
        return p;
    }

    interface Test { boolean ok(Post p); }

    /** Posts that pass, newest first. */
    List<Post> filter(Test t) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) if (t.ok(p)) out.add(0, p);
        return out;
    }

    static <T> List<T> page(List<T> list, int page, int per) {
        int from = Math.min(list.size(), (page - 1) * per);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + per)));
    }

    List<ObjectNode> page(Req r, List<Post> list, int page, int per) {
        List<ObjectNode> out = new ArrayList<>();
        for (Post p : page(list, page, per)) out.add(seqJson(p, r));
        return out;
    }

    static final Map<String, String> CATEGORY = new HashMap<>();
    static {
        String[] kinds = {"image", "image", "video", "video", "gif", "video", "text", "text", "poll", "poll", "meme", "image_meme", "quote", "image_secret",
                "announcement", "announcement"};
        for (int i = 0; i < kinds.length; i += 2) CATEGORY.put(kinds[i], kinds[i + 1]);
    }

    /** Sequence: a post (or a repost, showing what it reposts) with one node holding its asset. */
    ObjectNode seqJson(Post p, Req r) {
        Post c = p.parent != null && posts.containsKey(p.parent) ? posts.get(p.parent) : p;
        Account author = accounts.get(p.user);
        String owner = author != null && !"API_USER".equals(author.access) ? "owner_" : "ugc_";
        String category = owner + CATEGORY.get(c.kind);
        if (p != c && !"poll".equals(c.kind))
            category = owner + ("meme".equals(c.kind) ? "meme" : "quote".equals(c.kind) ? "secret" : CATEGORY.get(c.kind)) + "_repost";
        int comments = 0;
        for (Comment x : this.comments.values()) comments += x.seq.equals(p.id) ? 1 : 0;
        int memes = 0;  // the memes made from this post
        for (Post m : posts.values()) memes += p.id.equals(m.remix) ? 1 : 0;
        String thumb = thumb(c);
        ObjectNode asset = o("asset_id", "a" + c.id, "node_id", "n" + c.id, "display_order", 0, "loop", c.gif,
                "stream_autoplay", c.gif, "speed", "1", "type", "text".equals(c.kind) ? "text" : "media",
                "data", "text".equals(c.kind) ? c.text : c == announcement ? base + c.media : c.media, "mime_type", "text".equals(c.kind) ? null : mime(c.media),
                "background_color", c.bgColor);
        if (c.media == null && c.remoteId != null) asset.put("remote_source", "youtube").put("remote_content_id", c.remoteId).put("remote_playback", true);
        ObjectNode node = o("node_id", "n" + c.id, "assets", Collections.singletonList(asset));
        if ("poll".equals(c.kind)) {
            ArrayNode answers = node.putArray("interactions").addObject().putArray("answers");
            for (String[] a : c.answers)
                answers.add(o("answer_id", a[0], "label", a[1], "label_media_url", a[2], "label_thumbnail_url", a[2],
                        "media_type", a[2] == null ? null : "image", "display_order", answers.size()));
        }
        ObjectNode tracking = JSON.createObjectNode();
        for (String k : "view-start view-stop view-25-complete view-50-complete view-75-complete view-100-complete view-error view-stall view-skip cell-view cell-load cell-click share ballistic_count".split(" "))
            tracking.putArray(k).add(base + "/api/tracking/" + k + "?sequence_id=" + p.id + "&stream_id=%%STREAM_ID%%&time=%%TIME_CURRENT%%&count=%%COUNT%%");
        boolean mine = r.me != null && r.me.id.equals(p.user);
        return o("id", p.id, "type", "sequence", "category", category, "name", c.name, "title", c.name, "description", c.description,
                "created_by", p.user, "released_at", p.released, "status", "public", "stream_content_type", "content",
                "am_liking", r.me != null && p.likes.contains(r.me.id), "has_reposted", r.me != null && c.reposts.contains(r.me.id),
                "is_gif_style", c.gif, "is_repost", p != c, "is_remix", c.remix != null, "ugc_post_allowed", true,
                // permission bits (model/Sequence): delete (own) or flag, then remix, counts, comments, repost, ...
                "permissions", (mine ? 1 : 128) | 2 | 4 | 8 | 16 | 32 | 64 | 256 | 512 | 1024 | 2048,
                "user", author == null ? null : user(author, r.me),
                "parent_user_id", p != c ? c.user : null, "parent_user", p != c && accounts.containsKey(c.user) ? user(accounts.get(c.user), r.me) : null,
                "sequence_counts", o("comments", comments, "likes", p.likes.size(), "reposts", c.reposts.size(), "memes", memes, "gifs", 0, "votetypes", new int[0]),
                "preview", o("type", "text".equals(c.kind) ? "text" : "media", "data", "text".equals(c.kind) ? c.text : thumb,
                        "background_color", c.bgColor, "background_image", c.bgImage,
                        "assets", Collections.singletonList(o("imageURL", thumb, "type", "image", "width", 64, "height", 64))),
                "nodes", Collections.singletonList(node), "tracking", tracking,
                // a video plays after an ad break; the ad tag names this server (no ad is served)
                "ad_break", "video".equals(c.kind) && c.media != null ? o("ad_tag", base + "/ads/vast?sequence_id=" + c.id + "&adid=%%ADID%%",
                        "ad_system_id", 5, "timeout", 5000) : null);
    }

    /** An image post shows itself; other posts get a generated picture. */
    String thumb(Post c) {
        boolean image = "image".equals(c.kind) || "meme".equals(c.kind) || "quote".equals(c.kind);
        return image && c.media != null ? c.media : base + "/img/post-" + c.id + ".png";
    }

    Post newPost(Req r, String kind) {
        Post p = new Post();
        p.id = String.valueOf(++seq);
        p.user = me(r).id;
        p.kind = kind;
        p.name = r.p("name");
        p.description = r.p("description");
        posts.put(p.id, p);
        for (Account a : followers(r.me))
            if (a.prefs.get("notification_follow_post")) notice(a.id, r.me, "follow_post", "posted", "content/" + p.id, null);
        return p;
    }

    Post mediaUpload(Req r) {
        String file = r.files.get("media_data"), remote = r.p("remote_id");
        if (file == null && remote == null) throw new ApiError(DOES_NOT_EXIST, "no media_data");
        Post copy = remote == null ? null : posts.get(remote);  // a GIF picked from the search
        boolean gif = "true".equals(r.p("is_gif_style"));
        String kind = gif ? "gif" : mime(file != null ? file : copy != null ? copy.media : ".mp4").startsWith("image") ? "image" : "video";
        kind = "meme".equals(r.p("subcategory")) ? "meme" : "secret".equals(r.p("subcategory")) ? "quote" : kind;
        Post p = newPost(r, kind);
        p.gif = gif;
        p.media = file != null ? file : copy != null ? copy.media : null;
        p.remoteId = p.media == null ? remote : null;
        p.remix = r.p("parent_sequence_id");
        if (!"API_USER".equals(r.me.access)) setStage(p);
        return p;
    }

    Post textPost(Req r) {
        Post p = newPost(r, "text");
        p.text = r.p("content") != null ? r.p("content") : r.p("text");
        p.name = p.name != null ? p.name : p.text;
        p.bgColor = r.p("background_color");
        p.bgImage = r.files.get("background_image");
        return p;
    }

    Post pollPost(Req r) {
        Post p = newPost(r, "poll");
        p.description = r.p("question");
        for (int i = 1; i <= 2; i++) p.answers.add(new String[]{p.id + "-" + i, r.p("answer" + i + "_label"), r.files.get("answer" + i + "_media")});
        return p;
    }

    Object repost(Req r) {
        Post parent = post(String.valueOf(r.p("parent_node_id")).replaceFirst("^n", ""));
        if (!parent.reposts.add(me(r).id)) throw new ApiError(DUPLICATE, "already reposted");
        Post p = newPost(r, parent.kind);
        p.parent = parent.id;
        p.name = r.p("name") != null ? r.p("name") : parent.name;
        notice(parent.user, r.me, "repost", "reposted your post", "content/" + parent.id, thumb(parent));
        return null;
    }

    Object removePost(Req r, String id) {
        if (!me(r).id.equals(post(id).user) && "API_USER".equals(r.me.access)) throw new ApiError(NO_PERMISSION, "not yours");
        posts.remove(id);
        comments.values().removeIf(c -> c.seq.equals(id));
        return null;
    }

    Object vote(Req r) {
        Post p = post(r.p("sequence_id"));
        boolean known = false;
        for (String[] a : p.answers) known |= a[0].equals(r.p("answer_id"));
        if (!known) throw new ApiError(DOES_NOT_EXIST, "no such answer");
        if (p.votes.containsKey(me(r).id)) throw new ApiError(DUPLICATE, "already answered");
        p.votes.put(r.me.id, r.p("answer_id"));
        return o("statsequence_id", p.id + "-" + r.me.id);
    }

    /** The posts a named stream holds, newest first. */
    List<Post> stream(Req r, String name, String arg) {
        switch (String.valueOf(name)) {
            case "following": {
                Account me = me(r);
                List<Post> list = filter(p -> p.user.equals(me.id) || me.following.contains(p.user) || !Collections.disjoint(tags(p), me.tags));
                if (announcement != null) list.add(announcement);
                return list;
            }
            case "explore": {
                List<Post> list = filter(p -> true);
                list.sort((x, y) -> y.likes.size() + y.reposts.size() - x.likes.size() - x.reposts.size());
                return list;
            }
            case "hashtag": return filter(p -> tags(p).contains(tag(arg)));
            case "liked": return filter(p -> p.likes.contains(me(r).id));
            case "sequence":  // a channel: the posts of one hashtag ("tag-<tag>") or of one user
                return arg != null && arg.startsWith("tag-") ? stream(r, "hashtag", arg.substring(4)) : filter(p -> p.user.equals(arg));
            case "welcome":  // the first-run video: the creators' video posts
                return filter(p -> !"API_USER".equals(accounts.get(p.user).access) && "video".equals(p.kind) && p.media != null);
            default: return filter(p -> true);
        }
    }

    /** StreamWithMarquee {content, marquee}: the stream's page, the most liked three as marquee. */
    ObjectNode marquee(Req r, ObjectNode env) {
        String name = r.seg(1), arg = "hashtag".equals(name) || "sequence".equals(name) ? r.seg(2) : null;
        int page = r.num(arg == null ? 2 : 3, 1), per = r.num(arg == null ? 3 : 4, 15);
        env.put("stream_id", name + (arg == null ? "" : ":" + arg));
        List<Post> list = stream(r, name, arg), featured = new ArrayList<>(list);
        featured.sort((x, y) -> y.likes.size() - x.likes.size());
        List<ObjectNode> content = "channels".equals(name) ? channels(r, page, per) : page(r, list, page, per);
        if ("explore".equals(name) && page == 1) content.addAll(0, shelves(r));
        return o("content", content, "marquee", page(r, featured, 1, page == 1 ? 3 : 0), "name", name, "count", list.size());
    }

    /** Explore's trending shelves, worked out from the posts: the most used hashtag, and the poster (not the viewer) most liked, then with most posts. */
    List<ObjectNode> shelves(Req r) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode t : hashtags(r, "", 1, 1))
            out.add(o("id", "shelf-tag-" + t.get("tag").asText(), "type", "shelf", "subtype", "hashtag", "name", "#" + t.get("tag").asText(),
                    "title", "Trending tag", "postCount", t.get("count").asText(), "hashtag", t,
                    "items", page(r, stream(r, "hashtag", t.get("tag").asText()), 1, 10)));
        Map<String, Integer> score = new LinkedHashMap<>();
        for (Post p : posts.values()) if (r.me == null || !p.user.equals(r.me.id)) score.merge(p.user, 1 + 1000 * p.likes.size(), Integer::sum);
        String top = null;
        for (String id : score.keySet()) if (top == null || score.get(id) > score.get(top)) top = id;
        if (top != null) {
            List<Post> theirs = stream(r, "sequence", top);
            out.add(o("id", "shelf-user-" + top, "type", "shelf", "subtype", "user", "name", accounts.get(top).name, "title", "Trending creator",
                    "postCount", String.valueOf(theirs.size()), "followersCount", String.valueOf(followers(accounts.get(top)).size()),
                    "user", user(accounts.get(top), r.me), "items", page(r, theirs, 1, 10)));
        }
        return out;
    }

    /** The list of sequences of one stream; "channels" is the channel directory. */
    List<ObjectNode> streamItems(Req r) {
        String id = r.seg(2);
        int page = r.num(3, 1), per = r.num(4, 15);
        if ("channels".equals(id)) return channels(r, page, per);
        return page(r, stream(r, Arrays.asList("home", "following", "explore", "liked", "welcome").contains(id) ? id : "sequence", id), page, per);
    }

    /** The channel directory: one stream sequence per hashtag with its newest posts. */
    List<ObjectNode> channels(Req r, int page, int per) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode t : hashtags(r, "", page, per)) {
            String tag = t.get("tag").asText();
            out.add(o("id", "tag-" + tag, "type", "stream", "category", "stream", "name", "#" + tag, "title", "#" + tag,
                    "stream_content_type", "stream", "count", t.get("count").asInt(),
                    "stream_items", page(r, stream(r, "hashtag", tag), 1, 3),
                    "preview", o("type", "media", "assets", Collections.singletonList(
                            o("imageURL", base + "/img/tag-" + tag + ".png", "type", "image", "width", 64, "height", 64)))));
        }
        return out;
    }

    // ---- comments, messages, notifications ------------------------------------------------------

    Comment comment(String id) {
        Comment c = id == null ? null : comments.get(id);
        if (c == null) throw new ApiError(DOES_NOT_EXIST, "no such comment " + id);
        return c;
    }

    ObjectNode commentJson(Comment c, Req r) {
        return o("id", c.id, "sequence_id", c.seq, "user_id", c.user, "text", c.text, "posted_at", c.posted, "parent_id", c.parent,
                "flags", c.flags.size(), "media_type", c.mediaType, "media_url", c.media, "thumbnail_url", c.media,
                "should_autoplay", "video".equals(c.mediaType), "realtime", c.realtime,
                "user", accounts.containsKey(c.user) ? user(accounts.get(c.user), r.me) : null,
                "media", c.media == null ? new int[0] : Collections.singletonList(o("data", c.media, "mime_type", mime(c.media))));
    }

    /** comment/add (sequence_id), edit, remove and flag (comment_id); text, parent_id, realtime, file media_data. */
    ObjectNode comment(Req r) {
        Comment c = "add".equals(r.seg(1)) ? new Comment() : comment(r.p("comment_id"));
        Post p = post("add".equals(r.seg(1)) ? r.p("sequence_id") : c.seq);
        if ("flag".equals(r.seg(1))) {
            c.flags.add(me(r).id);
        } else if ("remove".equals(r.seg(1))) {
            if (!me(r).id.equals(c.user) && !r.me.id.equals(p.user)) throw new ApiError(NO_PERMISSION, "not yours");
            comments.remove(c.id);
        } else {
            if (c.id != null && !me(r).id.equals(c.user)) throw new ApiError(NO_PERMISSION, "not your comment");
            c.text = r.p("text") != null ? r.p("text") : c.text;
            c.parent = r.p("parent_id") != null ? r.p("parent_id") : c.parent;
            c.realtime = r.p("realtime") != null ? Float.valueOf(r.p("realtime")) : c.realtime;
            if (r.files.containsKey("media_data")) {
                c.media = r.files.get("media_data");
                c.mediaType = r.p("media_type") != null ? r.p("media_type") : mime(c.media).startsWith("video") ? "video" : "image";
            }
            if ((c.text == null || c.text.isEmpty()) && c.media == null) throw new ApiError(DOES_NOT_EXIST, "empty comment");
            if (c.id == null) {
                c.id = String.valueOf(++seq);
                c.seq = p.id;
                c.user = me(r).id;
                comments.put(c.id, c);
                notice(p.user, r.me, "comment", "commented: " + c.text, "comment/" + p.id + "/" + c.id, c.media);
            }
        }
        return commentJson(c, r);
    }

    static String convId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
    }

    ObjectNode msgJson(Msg m, Req r) {
        Account o = accounts.get(m.from.equals(r.me.id) ? m.to : m.from), s = accounts.get(m.from);
        return o("message_id", m.id, "conversation_id", m.conv, "text", m.text, "posted_at", m.posted,
                "is_read", m.read || m.from.equals(r.me.id), "media_type", m.mediaType, "media_url", m.media, "thumbnail_url", m.media,
                "sender_user_id", s.id, "sender_name", s.name, "sender_user", user(s, r.me),
                "other_interlocutor_user_id", o.id, "other_interlocutor_name", o.name, "other_interlocutor_user", user(o, r.me),
                "media", m.media == null ? new int[0] : Collections.singletonList(o("data", m.media, "mime_type", mime(m.media))));
    }

    boolean mine(Msg m, Req r) {
        return (m.from.equals(me(r).id) || m.to.equals(r.me.id)) && !m.hiddenFor.contains(r.me.id);
    }

    /** The newest message of each conversation, read when all its messages to the viewer are. */
    List<ObjectNode> conversations(Req r) {
        Map<String, Msg> last = new LinkedHashMap<>();
        for (Msg m : messages.values()) if (mine(m, r)) last.put(m.conv, m);
        List<Msg> list = new ArrayList<>(last.values());
        list.sort((x, y) -> Integer.parseInt(y.id) - Integer.parseInt(x.id));
        List<ObjectNode> out = new ArrayList<>();
        for (Msg m : page(list, r.num(2, 1), r.num(3, 15))) {
            boolean read = true;
            for (Msg x : messages.values()) read &= !(x.conv.equals(m.conv) && r.me.id.equals(x.to) && !x.read);
            out.add(msgJson(m, r).put("is_read", read));
        }
        if (out.isEmpty()) throw new ApiError(DOES_NOT_EXIST, "no conversations");
        return out;
    }

    List<ObjectNode> conversation(Req r, String conv, boolean asc, int page, int per) {
        List<ObjectNode> out = new ArrayList<>();
        for (Msg m : messages.values()) if (m.conv.equals(conv) && mine(m, r)) out.add(asc ? out.size() : 0, msgJson(m, r));
        out = page(out, page, per);
        if (out.isEmpty()) throw new ApiError(DOES_NOT_EXIST, "no messages");
        return out;
    }

    ObjectNode sendMessage(Req r) {
        Msg m = new Msg();
        m.to = account(r.p("to_user_id")).id;
        m.from = me(r).id;
        m.conv = convId(m.from, m.to);
        m.text = r.p("text");
        m.media = r.files.get("media_data");
        m.mediaType = m.media == null ? null : r.p("media_type") != null ? r.p("media_type") : mime(m.media).startsWith("video") ? "video" : "image";
        if ((m.text == null || m.text.isEmpty()) && m.media == null) throw new ApiError(DOES_NOT_EXIST, "empty message");
        m.id = String.valueOf(++seq);
        messages.put(m.id, m);
        notice(m.to, r.me, "private_message", m.text, "inbox/" + m.conv, m.media);
        return msgJson(m, r);
    }

    /** A notification for user about what from did; the deep link is "app://<type>/<id>...". */
    void notice(String user, Account from, String type, String body, String deeplink, String media) {
        if (user == null || user.equals(from.id)) return;
        Notice n = new Notice();
        n.id = String.valueOf(++seq);
        n.user = user;
        n.from = from.id;
        n.type = type;
        n.body = from.name + " " + body;
        n.deeplink = "app://" + deeplink;
        n.media = media;
        notices.put(n.id, n);
    }

    List<ObjectNode> notifications(Req r) {
        List<ObjectNode> out = new ArrayList<>();
        for (Notice n : notices.values())
            if (n.user.equals(me(r).id)) {
                Account from = accounts.get(n.from);
                out.add("asc".equals(r.seg(4)) ? out.size() : 0, o("id", n.id, "display_order", String.valueOf(out.size()),
                        "subject", from.name, "body", n.body, "deeplink", n.deeplink, "type", n.type, "is_read", n.read,
                        "created_at", n.created, "uploaded_at", n.created, "media_preview_image_url", n.media,
                        "creator_profile_image_url", user(from, r.me).at("/preview/url/data").asText(),
                        "created_by", o("is_creator", !"API_USER".equals(from.access), "is_blocked", false,
                                "is_direct_message_disabled", false, "status", "active")));
            }
        return page(out, r.num(2, 1), r.num(3, 15));
    }

    /** Image / GIF search over the stored image and GIF posts (by name and description). */
    List<ObjectNode> imageSearch(Req r) {
        boolean trending = "trending_gifs".equals(r.seg(1)), gifs = !"search".equals(r.seg(1));
        String term = trending ? "" : String.valueOf(r.seg(2)).toLowerCase(Locale.US);
        List<ObjectNode> out = new ArrayList<>();
        for (Post p : filter(p -> p.media != null && (gifs ? p.gif : "image".equals(p.kind))))
            if ((p.name + " " + p.description).toLowerCase(Locale.US).contains(term))
                out.add(gifs ? o("remote_id", p.id, "mp4_url", p.media, "thumbnail", thumb(p), "thumbnail_still", thumb(p),
                        "width", 64, "height", 64) : o("image_url", p.media, "thumbnail_url", thumb(p)));
        return page(out, r.num(trending ? 2 : 3, 1), r.num(trending ? 3 : 4, 20));
    }

    // ---- side-nav content -----------------------------------------------------------------------

    /** Content: id, type (image, gif, video, text, poll), title (a text post's text), released_at, preview, image / video / gif. */
    ObjectNode contentJson(Post p) {
        Post c = p.parent != null && posts.containsKey(p.parent) ? posts.get(p.parent) : p;
        String type = "meme".equals(c.kind) || "quote".equals(c.kind) ? "image" : c.kind, thumb = thumb(c);
        ObjectNode out = o("id", p.id, "type", type, "title", "text".equals(c.kind) ? c.text : c.name, "released_at", p.released,
                "preview", o("type", "media", "media", o("assets", Collections.singletonList(
                        o("data", thumb, "image_url", thumb, "type", "image/png", "width", 64, "height", 64)))));
        if ("image".equals(type)) out.set(type, o("data", c.media));
        if (c.media == null && c.remoteId != null && ("video".equals(type) || "gif".equals(type))) {
            out.set(type, o("type", "remote_assets", "is_remix", false,
                    "remote_assets", Collections.singletonList(o("source", "youtube", "external_id", c.remoteId))));
        } else if ("video".equals(type) || "gif".equals(type)) {
            out.set(type, o("type", "video_assets", "is_remix", c.remix != null, "video_assets", Collections.singletonList(
                    o("data", c.media, "type", mime(c.media), "width", 64, "height", 64))));
        }
        return out;
    }

    ObjectNode viewedContent(Post p, Req r) {
        int comments = 0;
        for (Comment x : this.comments.values()) comments += x.seq.equals(p.id) ? 1 : 0;
        return o("content", contentJson(p), "author", accounts.containsKey(p.user) ? user(accounts.get(p.user), r.me) : null,
                "totalEngagements", o("comments", comments, "remixes", 0, "reposts", p.reposts.size(), "gifs", 0,
                        "likes", p.likes.size(), "memes", 0, "quotes", 0, "votes", p.upvotes.size()),
                "viewerEngagements", o("permissions", r.me != null && r.me.id.equals(p.user),
                        "is_liking", r.me != null && p.upvotes.contains(r.me.id), "is_reposted", r.me != null && p.reposts.contains(r.me.id)));
    }

    ObjectNode viewedContents(List<Post> list, Req r) {
        List<ObjectNode> out = new ArrayList<>();
        for (Post p : list) out.add(viewedContent(p, r));
        return o("viewed_contents", out);
    }

    /**
     * The main feed (content/feed/from/to/size) or one hashtag's (content/hashtag/tag/from/to/size):
     * posts released between from and to, to 0 meaning from and older; ?order=asc keeps the oldest.
     */
    ObjectNode contentFeed(Req r) {
        int at = "hashtag".equals(r.seg(1)) ? 3 : 2;
        long from = num(r.seg(at), Long.MAX_VALUE), to = num(r.seg(at + 1), 0);
        long lo = to == 0 ? 0 : Math.min(from, to), hi = to == 0 ? from : Math.max(from, to);
        List<Post> list = filter(p -> p.released >= lo && p.released <= hi && (at == 2 || tags(p).contains(tag(r.seg(2)))));
        int size = (int) num(r.seg(at + 2), 15);
        if ("asc".equals(r.p("order"))) Collections.reverse(list);
        return viewedContents(page(list, 1, size), r);
    }

    static long num(String s, long def) {
        try { return Long.parseLong(s); } catch (RuntimeException e) { return def; }
    }

    /** The tutorial messages of the data file, as text posts of the first creator. */
    ObjectNode tutorial(Req r) {
        List<Post> list = new ArrayList<>();
        for (JsonNode text : data.path("tutorial")) {
            Post p = new Post();
            p.id = "tutorial" + list.size();
            p.kind = "text";
            p.name = p.text = text.asText();
            p.user = creators().isEmpty() ? null : creators().get(0).id;
            p.released -= 60000 - 1000 * list.size();
            list.add(p);
        }
        return viewedContents(list, r);
    }

    /** The main stage shows the newest media a creator posted, else the newest media post. */
    void setStage(Post p) {
        mainStage = p.id;
        mainStageStart = System.currentTimeMillis();
        chat.refreshAll();
    }

    Post stage() {
        if (!posts.containsKey(mainStage)) {
            List<Post> newest = filter(p -> p.media != null);
            mainStage = newest.isEmpty() ? null : newest.get(0).id;
            mainStageStart = newest.isEmpty() ? 0 : newest.get(0).released;
        }
        return mainStage == null ? null : posts.get(mainStage);
    }
}
