/*
 * Dispatches each POST under /v1/ through the routes map, filled in the constructor, to a handler
 * that turns the JSON body into the JSON reply; GET requests for search and youtube-dl are
 * answered from the catalogue file, which nothing changes after the constructor. Every route runs
 * inside synchronized(this), the same lock playReceipt takes, so the in-memory maps and the nextId
 * counter are only touched under that lock. nextId numbers both m_id and c_id. start must run
 * before getBaseUrl or stop, since both read the server that start creates.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for two servers that can't be had here: the app's own server (https://server.example:8443,
 * the POST /v1/... endpoints of api.ApiService and api.SubscribeApi: login profiles, music and its
 * chords, beats, localization, client version, subscribers, ad-removal receipts) and the YouTube
 * Data API search (GET /youtube/v3/search) that YouTubeFragment queries. Plain JDK HTTP server on
 * loopback; it keeps in memory what it is sent and answers from that, and searches the video
 * catalogue file given to it.
 *
 * Every /v1 request needs its EvsaDexKey header (Base64); without it the reply is
 * {"code":401}. Like the callers expect, the status of a /v1 call travels in the reply's "code"
 * (HTTP 200); HTTP errors are only for unknown paths and bodies that are not JSON.
 *
 * Google Play's side of a receipt can't be asked here: the server vouches for no purchase or
 * subscription token until a test's own call to {@link #playReceipt} says what Google Play reports
 * for it.
 *
 * Start: main [catalogue.json [latest app version]] prints the base URL to point the app at.
 */
public class EvsadexServer {

    public static final String DEFAULT_CATALOGUE = "stubs/server/youtube-catalogue.json";
    public static final String DEFAULT_LATEST_VERSION = "3.1.7";

    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final List<String> RESERVED_IDS = List.of("admin", "administrator", "evsadex", "root", "support");

    private final Gson gson = new Gson();
    private final JsonArray catalogue;
    private final String latestVersion;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    // What the server has been sent
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();            // by uid
    private final Map<String, Music> musicByVideo = new LinkedHashMap<>();              // by youtube id
    private final Map<Long, ChordSet> chordSets = new HashMap<>();                      // by c_id
    private final Map<String, JsonObject> subscribers = new LinkedHashMap<>();          // by itemToken
    private final Map<String, JsonObject> purchases = new LinkedHashMap<>();            // by purchase_token
    private final Map<String, Integer> localizations = new LinkedHashMap<>();           // counts by type_country_language
    private final Map<String, Receipt> playReceipts = new HashMap<>();                  // Google Play's word, by token
    private long nextId = 1;

    static class Music {
        long mId;
        final List<ChordSet> sets = new ArrayList<>();
    }

    static class ChordSet {
        long cId;
        Music music;
        String who;
        int analysisVersion;
        JsonArray chords;   // [{chord, cv_time}]
        JsonArray beats;    // [{cb_time, chord}] once made
    }

    static class Receipt {
        int purchaseState;  // 0 purchased, 1 cancelled, 2 pending (Google Play's numbering)
        boolean acknowledged;
        boolean voided;
    }

    public EvsadexServer(Path catalogueFile, String latestVersion) throws IOException {
        this.catalogue = JsonParser.parseString(new String(Files.readAllBytes(catalogueFile), StandardCharsets.UTF_8)).getAsJsonArray();
        this.latestVersion = latestVersion;
        routes.put("/v1/register/select", this::selectRegister);
        routes.put("/v1/register/insert", this::insertRegister);
        routes.put("/v1/register/limitId", this::checkLimitId);
        routes.put("/v1/register/delete", this::deleteRegister);
        routes.put("/v1/music/insert", this::insertMusic);
        routes.put("/v1/music/have", this::haveMusic);
        routes.put("/v1/music/analyzed", this::analyzedMusic);
        routes.put("/v1/music/request", this::requestMusic);
        routes.put("/v1/beat/make", this::makeBeat);
        routes.put("/v1/beat/have", this::haveBeat);
        routes.put("/v1/localization", this::localization);
        routes.put("/v1/checkClientVersion", this::checkClientVersion);
        routes.put("/v1/subscribe/insert", this::insertSubscriber);
        routes.put("/v1/subscribe/update", body -> endSubscriber(body, false));
        routes.put("/v1/subscribe/delete", body -> endSubscriber(body, true));
        routes.put("/v1/subscribe/restore", this::restoreSubscriber);
        routes.put("/v1/purchase/verify", body -> checkPurchase(body, "verify"));
        routes.put("/v1/purchase/verifyPending", body -> checkPurchase(body, "pending"));
        routes.put("/v1/purchase/synchronize", body -> checkPurchase(body, "synchronize"));
    }

    public static void main(String[] args) throws IOException {
        Path catalogueFile = Paths.get(args.length > 0 ? args[0] : DEFAULT_CATALOGUE);
        EvsadexServer server = new EvsadexServer(catalogueFile, args.length > 1 ? args[1] : DEFAULT_LATEST_VERSION);
        server.start();
        System.out.println(server.getBaseUrl());
    }

    /** Listens on a free loopback port. */
    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/v1/", this::handleApi);
        http.createContext("/youtube/v3/search", this::handleSearch);
        http.createContext("/youtube-dl/", this::handleYoutubeDl);
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String getBaseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    /** What Google Play reports for a purchase or subscription token; only tests call this. */
    public synchronized void playReceipt(String token, int purchaseState, boolean acknowledged, boolean voided) {
        Receipt receipt = new Receipt();
        receipt.purchaseState = purchaseState;
        receipt.acknowledged = acknowledged;
        receipt.voided = voided;
        playReceipts.put(token, receipt);
    }

    // ---------------------------------------------------------------- HTTP

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            Function<JsonObject, JsonObject> route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                send(exchange, 404, reply(404, "no such endpoint"));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, reply(405, "POST only"));
                return;
            }
            if (!hasKey(exchange.getRequestHeaders().getFirst("EvsaDexKey"))) {
                send(exchange, 200, reply(401, "EvsaDexKey missing"));
                return;
            }
            JsonObject body;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, reply(400, "body is not a JSON object"));
                return;
            }
            JsonObject out;
            synchronized (this) {
                out = route.apply(body);
            }
            send(exchange, 200, out);
        } catch (RuntimeException e) {
            send(exchange, 500, reply(500, String.valueOf(e)));
        }
    }

    private static boolean hasKey(String key) {
        if (key == null || key.isEmpty()) return false;
        try {
            return Base64.getDecoder().decode(key).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject reply(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    // ---------------------------------------------------------------- login profiles

    private JsonObject selectRegister(JsonObject body) {
        JsonObject profile = profiles.get(text(body, "uid"));
        if (profile == null) return reply(500, "no profile");
        JsonObject out = profile.deepCopy();
        out.addProperty("code", 200);
        return out;
    }

    private JsonObject insertRegister(JsonObject body) {
        String uid = text(body, "uid");
        if (isEmpty(uid) || isEmpty(text(body, "email"))) return reply(500, "uid and email are needed");
        profiles.put(uid, body);
        JsonObject out = reply(200, "stored");
        out.addProperty("email", text(body, "email"));
        return out;
    }

    private JsonObject checkLimitId(JsonObject body) {
        String id = text(body, "id");
        JsonObject out = reply(200, "checked");
        if (isEmpty(id) || id.length() > 20 || !id.matches("[A-Za-z0-9]+")
                || RESERVED_IDS.contains(id.toLowerCase(Locale.ROOT))) {
            out.addProperty("word", "limit_id");
        } else if (profiles.values().stream().anyMatch(p -> id.equalsIgnoreCase(text(p, "id")))) {
            out.addProperty("word", "overlap_id");
        } else {
            out.addProperty("word", "usable_id");
        }
        return out;
    }

    private JsonObject deleteRegister(JsonObject body) {
        JsonObject profile = profiles.remove(text(body, "uid"));
        if (profile == null) return reply(500, "no profile");
        JsonObject out = reply(200, "deleted");
        out.addProperty("email", text(profile, "email"));
        return out;
    }

    // ---------------------------------------------------------------- music, chords, beats

    private JsonObject insertMusic(JsonObject body) {
        String video = text(body, "youtube_id");
        JsonArray chords = body.getAsJsonArray("chords");
        JsonArray times = body.getAsJsonArray("cv_times");
        JsonObject out = reply(500, "");
        out.addProperty("m_id", 0);
        out.addProperty("c_id", 0);
        if (isEmpty(video) || chords == null || times == null || chords.size() != times.size()
                || !body.has("total_num_chord") || body.get("total_num_chord").getAsInt() != chords.size()) {
            out.addProperty("message", "chords, cv_times and total_num_chord disagree");
            return out;
        }
        String who = text(body, "who");
        int version = body.has("analysis_version") ? body.get("analysis_version").getAsInt() : 0;
        Music music = musicByVideo.get(video);
        if (music != null) {
            for (ChordSet set : music.sets) {
                if (set.who.equals(who) && set.analysisVersion == version) {
                    out.addProperty("message", "already stored");
                    out.addProperty("m_id", music.mId);
                    out.addProperty("c_id", set.cId);
                    return out;
                }
            }
        } else {
            music = new Music();
            music.mId = nextId++;
            musicByVideo.put(video, music);
        }
        ChordSet set = new ChordSet();
        set.cId = nextId++;
        set.music = music;
        set.who = who;
        set.analysisVersion = version;
        set.chords = new JsonArray();
        for (int i = 0; i < chords.size(); i++) {
            JsonObject entry = new JsonObject();
            entry.add("chord", chords.get(i));
            entry.add("cv_time", times.get(i));
            set.chords.add(entry);
        }
        music.sets.add(set);
        chordSets.put(set.cId, set);
        out.addProperty("code", 200);
        out.addProperty("message", "stored");
        out.addProperty("m_id", music.mId);
        out.addProperty("c_id", set.cId);
        return out;
    }

    /** 201: chords set by "admin"; 202: chords of the same analysis version; 500: none. */
    private JsonObject haveMusic(JsonObject body) {
        Music music = musicByVideo.get(text(body, "youtube_id"));
        int version = body.has("analysis_version") ? body.get("analysis_version").getAsInt() : 0;
        ChordSet found = null;
        int code = 500;
        if (music != null) {
            for (ChordSet set : music.sets) {
                if ("admin".equals(set.who)) {
                    found = set;
                    code = 201;
                } else if (code != 201 && set.analysisVersion == version) {
                    found = set;
                    code = 202;
                }
            }
        }
        JsonObject out = reply(code, found == null ? "no chords" : "chords of " + found.who);
        out.addProperty("m_id", found == null ? 0 : music.mId);
        out.addProperty("c_id", found == null ? 0 : found.cId);
        out.add("results", found == null ? new JsonArray() : found.chords);
        return out;
    }

    /** For each asked video, in order, how many chord sets are stored ("0" when none). */
    private JsonObject analyzedMusic(JsonObject body) {
        JsonArray results = new JsonArray();
        JsonArray ids = body.getAsJsonArray("m_ids");
        if (ids != null) {
            for (JsonElement id : ids) {
                Music music = musicByVideo.get(id.getAsString());
                results.add(String.valueOf(music == null ? 0 : music.sets.size()));
            }
        }
        JsonObject out = reply(200, "counted");
        out.add("results", results);
        return out;
    }

    private JsonObject requestMusic(JsonObject body) {
        return musicByVideo.containsKey(text(body, "youtube_id")) ? reply(200, "music stored") : reply(500, "no music");
    }

    /** Lays the beats of a stored chord set out from its chord times. */
    private JsonObject makeBeat(JsonObject body) {
        ChordSet set = chordSets.get(body.has("c_id") ? body.get("c_id").getAsLong() : 0L);
        if (set == null || !body.has("m_id") || set.music.mId != body.get("m_id").getAsLong()
                || musicByVideo.get(text(body, "youtube_id")) != set.music) {
            return reply(500, "no such chord set for this music");
        }
        JsonArray beats = new JsonArray();
        for (JsonElement element : set.chords) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject beat = new JsonObject();
            try {
                beat.addProperty("cb_time", Double.parseDouble(text(entry, "cv_time")));
            } catch (RuntimeException e) {
                return reply(500, "chord time is not a number: " + text(entry, "cv_time"));
            }
            beat.add("chord", entry.get("chord"));
            beats.add(beat);
        }
        set.beats = beats;
        return reply(200, "beats made");
    }

    private JsonObject haveBeat(JsonObject body) {
        ChordSet set = chordSets.get(body.has("c_id") ? body.get("c_id").getAsLong() : 0L);
        if (set == null || set.beats == null) return reply(500, "no beats");
        JsonObject out = reply(200, "beats");
        out.add("results", set.beats);
        return out;
    }

    // ---------------------------------------------------------------- client

    private JsonObject localization(JsonObject body) {
        String key = text(body, "client_type") + "_" + text(body, "country") + "_" + text(body, "l_language");
        localizations.merge(key, 1, Integer::sum);
        return reply(200, key);
    }

    /** 200: a newer version is out; 201: the client is current; 500: unknown client or version. */
    private JsonObject checkClientVersion(JsonObject body) {
        String version = text(body, "input_version");
        if (!"AOS".equals(text(body, "client_type")) || isEmpty(version)) return reply(500, "unknown client");
        try {
            String[] mine = version.split("\\.");
            String[] latest = latestVersion.split("\\.");
            for (int i = 0; i < Math.max(mine.length, latest.length); i++) {
                int a = i < mine.length ? Integer.parseInt(mine[i]) : 0;
                int b = i < latest.length ? Integer.parseInt(latest[i]) : 0;
                if (a != b) return a < b ? reply(200, latestVersion) : reply(201, latestVersion);
            }
        } catch (NumberFormatException e) {
            return reply(500, "unknown version " + version);
        }
        return reply(201, latestVersion);
    }

    // ---------------------------------------------------------------- subscriptions

    private JsonObject insertSubscriber(JsonObject body) {
        for (String key : new String[]{"itemToken", "itemName", "uid", "email", "purchaseDate"}) {
            if (isEmpty(text(body, key))) return reply(500, key + " is missing");
        }
        JsonObject row = body.deepCopy();
        row.addProperty("subscribeFlag", "Y");
        boolean known = subscribers.put(text(body, "itemToken"), row) != null;
        return reply(200, known ? "updated" : "stored");
    }

    /** Ends (update) or removes (delete) the subscriptions of this uid and e-mail. */
    private JsonObject endSubscriber(JsonObject body, boolean remove) {
        String uid = text(body, "uid");
        String email = text(body, "email");
        int count = 0;
        for (Iterator<JsonObject> it = subscribers.values().iterator(); it.hasNext(); ) {
            JsonObject row = it.next();
            if (text(row, "uid").equals(uid) && text(row, "email").equals(email)) {
                if (remove) it.remove();
                else row.addProperty("subscribeFlag", "N");
                count++;
            }
        }
        return count == 0 ? reply(500, "no subscription") : reply(200, count + (remove ? " deleted" : " ended"));
    }

    /**
     * Answers the subscription's e-mail when the token's subscription is stored, not ended, still
     * within its term on "today", and Google Play reports the token bought; else "Non".
     */
    private JsonObject restoreSubscriber(JsonObject body) {
        JsonObject row = subscribers.get(text(body, "itemToken"));
        Receipt receipt = playReceipts.get(text(body, "itemToken"));
        String email = "Non";
        if (row != null && "Y".equals(text(row, "subscribeFlag")) && text(row, "itemName").equals(text(body, "itemName"))
                && receipt != null && receipt.purchaseState == 0 && !receipt.voided
                && inTerm(text(row, "itemName"), text(row, "purchaseDate"), text(body, "today"))) {
            email = text(row, "email");
        }
        JsonObject out = reply(200, "restore");
        out.addProperty("email", email);
        return out;
    }

    private static boolean inTerm(String item, String purchaseDate, String today) {
        try {
            LocalDateTime bought = LocalDateTime.parse(purchaseDate, DAY_TIME);
            LocalDateTime now = LocalDateTime.parse(today, DAY_TIME);
            if (now.isBefore(bought)) return false;
            switch (item) {
                case "everlasting_subscribe": return true;
                case "month_subscribe": return now.isBefore(bought.plusMonths(1));
                case "year_subscribe": return now.isBefore(bought.plusYears(1));
                default: return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- ad-removal receipts

    /**
     * Keeps the app's side (l_*) of the purchase as sent, adds Google Play's side (g_*, v_*) from
     * what Play reports for the token, and answers the stored purchase: 200, or 502 when Play
     * reports it cancelled or voided. A token Play doesn't report gets 501 (500 for a pending
     * check), with no purchase.
     */
    private JsonObject checkPurchase(JsonObject body, String kind) {
        String token = text(body, "purchase_token");
        if (isEmpty(token)) return reply(500, "purchase_token is missing");
        JsonObject stored = purchases.computeIfAbsent(token, t -> new JsonObject());
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (field.getKey().startsWith("l_") || field.getKey().equals("purchase_token")) {
                stored.add(field.getKey(), field.getValue());
            }
        }
        Receipt receipt = playReceipts.get(token);
        if (receipt == null) {
            return reply(kind.equals("pending") ? 500 : 501, "Google Play reports no such purchase");
        }
        stored.addProperty("g_purchase_state", receipt.purchaseState);
        stored.addProperty("g_acknowledgement_state", receipt.acknowledged ? 1 : 0);
        // Consumption state is always 0 and quantity always 1 here, whatever the purchase; Google
        // Play reports each purchase's own consumption state and quantity.
        stored.addProperty("g_consumption_state", 0);
        stored.addProperty("g_quantity", 1);
        stored.addProperty("g_kind", "androidpublisher#productPurchase");
        // Product id, order id and purchase time are copied from what the app sent in its l_*
        // fields, not from Google Play's record of the purchase. An l_* field the app never sent
        // is stored as a JSON null.
        stored.add("g_product_id", stored.get("l_sku"));
        stored.add("g_order_id", stored.get("l_order_id"));
        if (stored.has("l_purchase_time")) stored.addProperty("g_purchase_time_millis", stored.get("l_purchase_time").getAsString());
        if (receipt.voided && !stored.has("v_kind")) {
            // The voided time is this server's clock at the first check that finds the token
            // voided. Source and reason are always 0, whereas Google Play's voided-purchase record
            // reports the actual source and reason.
            stored.addProperty("v_voided_time", System.currentTimeMillis());
            stored.addProperty("v_voided_source", 0);
            stored.addProperty("v_voided_reason", 0);
            stored.addProperty("v_kind", "androidpublisher#voidedPurchase");
        }
        // 1: a pending purchase went on to be bought, 2: it was cancelled, 0: still pending
        stored.addProperty("s_pending_notification", receipt.purchaseState == 0 ? 1 : receipt.purchaseState == 1 ? 2 : 0);
        boolean cancelled = receipt.voided || receipt.purchaseState == 1;
        JsonObject out = reply(cancelled && !kind.equals("pending") ? 502 : 200, cancelled ? "cancelled" : "checked");
        out.add("results", stored.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- youtube-dl (video info and audio)

    /**
     * What youtube-dl would fetch from YouTube, for the videos of the catalogue:
     * GET /youtube-dl/info?v=ID gives {id, title, duration (seconds), ext, formats [{format_id, url}]},
     * GET /youtube-dl/audio?v=ID gives the video's placeholder audio, a WAV of its whole length
     * (8 kHz mono 16-bit) with generated triads, a new chord every two seconds.
     */
    private void handleYoutubeDl(HttpExchange exchange) throws IOException {
        try {
            String raw = exchange.getRequestURI().getRawQuery();
            String id = null;
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.startsWith("v=")) id = URLDecoder.decode(pair.substring(2), "UTF-8");
                }
            }
            JsonObject video = null;
            for (JsonElement element : catalogue) {
                if (element.getAsJsonObject().get("videoId").getAsString().equals(id)) video = element.getAsJsonObject();
            }
            if (video == null) {
                send(exchange, 404, reply(404, "ERROR: video unavailable"));
                return;
            }
            int duration = video.has("duration") ? video.get("duration").getAsInt() : 0;
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/youtube-dl/info")) {
                JsonObject info = new JsonObject();
                info.addProperty("id", id);
                info.addProperty("title", video.get("title").getAsString());
                info.addProperty("duration", duration);
                info.addProperty("ext", "wav");
                JsonObject format = new JsonObject();
                format.addProperty("format_id", "140");
                format.addProperty("url", getBaseUrl() + "/youtube-dl/audio?v=" + id);
                JsonArray formats = new JsonArray();
                formats.add(format);
                info.add("formats", formats);
                send(exchange, 200, info);
            } else if (path.equals("/youtube-dl/audio")) {
                byte[] wav = triadsWav(duration, id.hashCode());
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(200, wav.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(wav);
                }
            } else {
                send(exchange, 404, reply(404, "no such endpoint"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, reply(500, String.valueOf(e)));
        }
    }

    /** A WAV of the given seconds: major and minor triads, picked from the seed, two seconds each. */
    static byte[] triadsWav(int seconds, int seed) {
        int rate = 8000;
        int samples = seconds * rate;
        byte[] out = new byte[44 + samples * 2];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(out).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        java.util.Random random = new java.util.Random(seed);
        double[] freqs = new double[3];
        for (int i = 0; i < samples; i++) {
            if (i % (2 * rate) == 0) {
                int root = 48 + random.nextInt(12);              // C3 .. B3
                int third = random.nextBoolean() ? 4 : 3;          // major or minor
                int[] notes = {root, root + third, root + 7};
                for (int n = 0; n < 3; n++) freqs[n] = 440.0 * Math.pow(2, (notes[n] - 69) / 12.0);
            }
            double t = (double) i / rate, v = 0;
            for (double f : freqs) v += Math.sin(2 * Math.PI * f * t);
            b.putShort((short) (v / 3 * 12000));
        }
        return out;
    }

    // ---------------------------------------------------------------- YouTube Data API search

    private void handleSearch(HttpExchange exchange) throws IOException {
        try {
            // Only key, part, maxResults, pageToken, q and type are read. Other search parameters
            // the YouTube Data API honours, such as order, regionCode or videoDuration, are
            // ignored.
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, searchError(405, "GET only"));
                return;
            }
            // Any non-empty key passes. The YouTube Data API also rejects a key that is not valid.
            if (isEmpty(query.get("key"))) {
                send(exchange, 403, searchError(403, "The request is missing a valid API key."));
                return;
            }
            if (query.get("part") == null || !query.get("part").contains("snippet")) {
                send(exchange, 400, searchError(400, "part must name snippet"));
                return;
            }
            int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
            if (max < 0 || max > 50) {
                send(exchange, 400, searchError(400, "maxResults must be 0 to 50"));
                return;
            }
            int offset = 0;
            String pageToken = query.get("pageToken");
            if (!isEmpty(pageToken)) {
                // Page tokens here are only P followed by the offset of the page's first match, as
                // this server writes them into nextPageToken and prevPageToken; YouTube's tokens
                // are opaque strings. With maxResults 5, for example, page two is P5 and its
                // prevPageToken is P0.
                if (!pageToken.matches("P[0-9]+")) {
                    send(exchange, 400, searchError(400, "invalid pageToken"));
                    return;
                }
                offset = Integer.parseInt(pageToken.substring(1));
            }

            List<JsonObject> matches = new ArrayList<>();
            // A video matches only when every word of q, split on anything but letters and digits,
            // is among the words of its title, channel title and description. Matches keep
            // catalogue order, whereas YouTube ranks by relevance and also returns partial
            // matches. So an empty q matches every video, and a type that names no video matches
            // none, where YouTube would list channels or playlists.
            String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
            boolean videos = query.get("type") == null || query.get("type").contains("video");
            for (JsonElement element : catalogue) {
                JsonObject video = element.getAsJsonObject();
                List<String> have = List.of((text(video, "title") + " " + text(video, "channelTitle") + " "
                        + text(video, "description")).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
                boolean all = videos;
                for (String word : words) {
                    if (!word.isEmpty() && !have.contains(word)) all = false;
                }
                if (all) matches.add(video);
            }

            String host = exchange.getRequestHeaders().getFirst("Host");
            JsonObject out = new JsonObject();
            // Unlike YouTube's search responses, this reply carries no etag or regionCode, and its
            // items carry no etag, channelId, liveBroadcastContent or publishTime.
            out.addProperty("kind", "youtube#searchListResponse");
            if (offset + max < matches.size()) out.addProperty("nextPageToken", "P" + (offset + max));
            if (offset > 0) out.addProperty("prevPageToken", "P" + Math.max(0, offset - max));
            JsonObject pageInfo = new JsonObject();
            // This is the exact number of catalogue matches; YouTube gives only an estimate.
            pageInfo.addProperty("totalResults", matches.size());
            pageInfo.addProperty("resultsPerPage", max);
            out.add("pageInfo", pageInfo);
            JsonArray items = new JsonArray();
            for (int i = offset; i < Math.min(matches.size(), offset + max); i++) {
                items.add(searchItem(matches.get(i), host));
            }
            out.add("items", items);
            send(exchange, 200, out);
        } catch (RuntimeException e) {
            send(exchange, 400, searchError(400, String.valueOf(e)));
        }
    }

    private static JsonObject searchItem(JsonObject video, String host) {
        String id = text(video, "videoId");
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#searchResult");
        JsonObject itemId = new JsonObject();
        itemId.addProperty("kind", "youtube#video");
        itemId.addProperty("videoId", id);
        item.add("id", itemId);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", text(video, "publishedAt"));
        snippet.addProperty("title", text(video, "title"));
        snippet.addProperty("description", text(video, "description"));
        JsonObject thumbnails = new JsonObject();
        JsonObject thumbnail = new JsonObject();
        // Only the default size is given, pointed at the Host the request came to. YouTube also
        // lists medium and high thumbnails served from its own image host.
        thumbnail.addProperty("url", "http://" + host + "/vi/" + id + "/default.jpg");
        thumbnail.addProperty("width", 120);
        thumbnail.addProperty("height", 90);
        thumbnails.add("default", thumbnail);
        snippet.add("thumbnails", thumbnails);
        snippet.addProperty("channelTitle", text(video, "channelTitle"));
        item.add("snippet", snippet);
        return item;
    }

    /**
     * YouTube's error object also carries an errors list and a status string; here it has only
     * code and message.
     */
    private static JsonObject searchError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", error);
        return out;
    }
}
