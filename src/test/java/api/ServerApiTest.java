/*
 * Integration tests that call the app's Retrofit services through ApiManager against one
 * in-process EvsadexServer, started once for the class. startServer writes a 52-entry video
 * catalogue to a temporary file and starts the server. It then points the evsadex.server and
 * evsadex.youtube properties at it before any service is created, and stopServer clears them.
 * Authorised calls share one header map, and two calls send an empty map to check refusal. Because
 * the server is shared, tests mostly use their own uids, tokens and video ids, so they do not see
 * each other's rows.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendavio.evsadex.activity.login.model.LimitIdCheck;
import com.rendavio.evsadex.activity.login.model.RegisterDelete;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsert;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelect;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelectResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseDTO;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeRestore;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserInsert;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserUpdate;
import com.rendavio.evsadex.activity.youtube.data.BeatHave;
import com.rendavio.evsadex.activity.youtube.data.BeatHaveResponse;
import com.rendavio.evsadex.activity.youtube.data.BeatMake;
import com.rendavio.evsadex.activity.youtube.data.CheckClientVersion;
import com.rendavio.evsadex.activity.youtube.data.MusicAnalyzed;
import com.rendavio.evsadex.activity.youtube.data.MusicHave;
import com.rendavio.evsadex.activity.youtube.data.MusicHaveResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicInsert;
import com.rendavio.evsadex.activity.youtube.data.MusicInsertResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.util.Base64Encoder;
import server.EvsadexServer;

/**
 * The app's server calls as the screens make them (ApiManager.getInstance().create(...), header map
 * with EvsaDexKey, request models), round-tripped against the replacement server in stubs/.
 */
public class ServerApiTest {

    /**
     * A class-level rule, so the folder lives as long as the static server that reads the
     * catalogue from it.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    private static EvsadexServer server;
    /**
     * The header map sent with every authorised call, built once in startServer.
     */
    private static HashMap<String, String> key;

    @BeforeClass
    public static void startServer() throws Exception {
        // 51 guitar videos, so a 50-result search has a second page, and one piano video
        JsonArray catalogue = new JsonArray();
        // i runs from 0 to 51, giving 52 entries. Entry 51 is the piano title, which leaves vid0
        // to vid50 for a guitar search: 50 on the first page and vid50 alone on the second.
        for (int i = 0; i <= 51; i++) {
            JsonObject video = new JsonObject();
            video.addProperty("videoId", "vid" + i);
            video.addProperty("title", i == 51 ? "Piano Ballad" : "Song " + i + " - guitar chords");
            video.addProperty("channelTitle", "Maple Street");
            // i % 9 + 1 keeps the day a single digit from 1 to 9, so the fixed template stays a
            // valid timestamp; vid0 gets day 1.
            video.addProperty("publishedAt", "2020-01-0" + (1 + i % 9) + "T10:00:00Z");
            video.addProperty("description", "lesson");
            catalogue.add(video);
        }
        File file = temp.newFile("catalogue.json");
        Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        // The second argument is the client version the server treats as current in the
        // version-check test.
        server = new EvsadexServer(file.toPath(), "3.1.7");
        server.start();
        // Both base URLs are set before the first service is created, so the calls reach the local
        // server; the search test reads its URL back from ApiManager.
        System.setProperty("evsadex.server", server.getBaseUrl());
        System.setProperty("evsadex.youtube", server.getBaseUrl());
        key = new HashMap<>();
        // The key goes in the header Base64-encoded, as the server expects it.
        key.put("EvsaDexKey", Base64Encoder.encode("YOUR_API_KEY"));
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the properties keeps later test classes from resolving to a server that has
        // stopped.
        System.clearProperty("evsadex.server");
        System.clearProperty("evsadex.youtube");
        server.stop();
    }

    /**
     * Builds a service proxy for the interface on every call; no instance is cached in this test.
     */
    private static ApiService api() {
        return ApiManager.getInstance().create(ApiService.class);
    }

    private static SubscribeApi subscribeApi() {
        return ApiManager.getInstance().create(SubscribeApi.class);
    }

    @Test
    public void profileIsCheckedStoredSelectedAndDeleted() throws Exception {
        // RegisterActivity / RegisterInfoActivity: the id check words they branch on
        assertEquals("usable_id", api().checkLimitId(key, new LimitIdCheck("chordfan")).execute().body().getWord());
        // Admin is refused with limit_id, the answer for a forbidden id, while chordfan was
        // usable_id before any insert.
        assertEquals("limit_id", api().checkLimitId(key, new LimitIdCheck("Admin")).execute().body().getWord());

        // The insert answers with the stored email. The last argument is the chosen id that the
        // checks after it compare against.
        assertEquals("a@b.example", api().insertRegisterInfo(key, new RegisterInfoInsert("uid1", "a@b.example",
                "2", "Guitar", "2024.03.07", "Google", "N", "chordfan")).execute().body().getEmail());
        // After the insert, the same id in different letter case comes back as overlap_id, so the
        // duplicate check ignores case.
        assertEquals("overlap_id", api().checkLimitId(key, new LimitIdCheck("ChordFan")).execute().body().getWord());

        // LoginLoadingActivity copies the profile into the local row
        RegisterInfoSelectResponse profile = api().selectRegisterInfo(key, new RegisterInfoSelect("uid1")).execute().body();
        // The select response maps the chosen id to getId, which is the field the local row's
        // userId is filled from.
        assertEquals("uid1", profile.getUid());
        assertEquals("Guitar", profile.getInstrument());
        assertEquals("chordfan", profile.getId());

        // UserProfileActivity deletes it; a later select has no uid, which sends the user to registration
        assertEquals("a@b.example", api().deleteRegister(key, new RegisterDelete("uid1")).execute().body().getEmail());
        // A select for a deleted uid still returns a body, but with a null uid, rather than
        // failing.
        assertNull(api().selectRegisterInfo(key, new RegisterInfoSelect("uid1")).execute().body().getUid());
        // Deleting the profile frees its id again.
        assertEquals("usable_id", api().checkLimitId(key, new LimitIdCheck("chordfan")).execute().body().getWord());
    }

    @Test
    public void musicChordsAreStoredAndAnsweredByWhoMadeThem() throws Exception {
        // Unknown video: not 201/202, so YoutubePlayActivity analyses it on the phone
        MusicHaveResponse none = api().requestMusicHave(key, new MusicHave("yt1", 1000, 'N', "Song", "Channel", 2)).execute().body();
        // Code 500 with c_id 0 means nothing is stored for this video and analysis version.
        assertEquals(500, none.getCode());
        assertEquals(0, none.getC_id());

        // The count 2 matches the size of both lists, and times pair with chords by index: 0.00
        // with C and 1.50 with G.
        MusicInsertResponse first = api().requestMusicInsert(key, new MusicInsert("yt1", 1000, "Song", "Channel", "default", 2, 'N',
                2, Arrays.asList("0.00", "1.50"), Arrays.asList("C", "G"))).execute().body();
        assertEquals(200, first.getCode());
        assertTrue(first.getM_id() != 0 && first.getC_id() != 0);
        // Sent again: 500 with the stored ids, which the caller still loads
        MusicInsertResponse again = api().requestMusicInsert(key, new MusicInsert("yt1", 1000, "Song", "Channel", "default", 2, 'N',
                2, Arrays.asList("0.00", "1.50"), Arrays.asList("C", "G"))).execute().body();
        assertEquals(500, again.getCode());
        // The repeat gets the first insert's c_id, so no second chord set was created.
        assertEquals(first.getC_id(), again.getC_id());
        // A count that disagrees with the lists is refused with no ids
        MusicInsertResponse bad = api().requestMusicInsert(key, new MusicInsert("yt2", 1000, "Song", "Channel", "default", 2, 'N',
                3, Arrays.asList("0.00"), Arrays.asList("C"))).execute().body();
        // A count of 3 against one-element lists is rejected, and m_id 0 shows that no row was
        // made for yt2.
        assertEquals(500, bad.getCode());
        assertEquals(0, bad.getM_id());

        MusicHaveResponse have = api().requestMusicHave(key, new MusicHave("yt1", 1000, 'N', "Song", "Channel", 2)).execute().body();
        // 202 is the answer when only the default set exists. Results keep insert order, so index
        // 1 is G at 1.50.
        assertEquals(202, have.getCode());
        assertEquals(first.getC_id(), have.getC_id());
        assertEquals("G", have.getResults().get(1).getChord());
        assertEquals("1.50", have.getResults().get(1).getCv_time());
        // Another analysis version has no default chords
        assertEquals(500, api().requestMusicHave(key, new MusicHave("yt1", 1000, 'N', "Song", "Channel", 3)).execute().body().getCode());

        // The owner admin in place of default stores a second set for the same video. From then on
        // MusicHave answers 201 with the admin set's c_id ahead of the default one.
        MusicInsertResponse admin = api().requestMusicInsert(key, new MusicInsert("yt1", 1000, "Song", "Channel", "admin", 2, 'N',
                1, Arrays.asList("0.00"), Arrays.asList("Am"))).execute().body();
        MusicHaveResponse adminHave = api().requestMusicHave(key, new MusicHave("yt1", 1000, 'N', "Song", "Channel", 2)).execute().body();
        assertEquals(201, adminHave.getCode());
        assertEquals(admin.getC_id(), adminHave.getC_id());

        // YouTubeFragment: one count per asked video, in order
        assertEquals(Arrays.asList("2", "0"), api().requestAnalysis(key,
                new MusicAnalyzed(new ArrayList<>(Arrays.asList("yt1", "yt9")))).execute().body().getResults());
    }

    @Test
    public void beatsAreMadeFromTheStoredChords() throws Exception {
        // A music request for yt5 is 500 before any insert and 200 after one.
        assertEquals(500, api().requestMusicRequest(key, new MusicRequest("yt5")).execute().body().getCode());
        MusicInsertResponse song = api().requestMusicInsert(key, new MusicInsert("yt5", 900, "Song", "Channel", "default", 2, 'N',
                2, Arrays.asList("0.50", "2.25"), Arrays.asList("D", "N"))).execute().body();
        assertEquals(200, api().requestMusicRequest(key, new MusicRequest("yt5")).execute().body().getCode());

        // YoutubePlay2Activity: no beats yet is the "no results" branch
        assertNull(api().requestBeatHave(key, new BeatHave(song.getC_id())).execute().body().getResults());
        // A beat request whose video id does not belong to the song's m_id and c_id is refused
        // with 500, while the matching yt5 succeeds.
        assertEquals(500, api().requestBeatMake(key, new BeatMake(song.getM_id(), song.getC_id(), "yt1")).execute().body().getCode());
        assertEquals(200, api().requestBeatMake(key, new BeatMake(song.getM_id(), song.getC_id(), "yt5")).execute().body().getCode());

        BeatHaveResponse beats = api().requestBeatHave(key, new BeatHave(song.getC_id())).execute().body();
        // One beat per stored chord. cv_time is now a number, 2.25, where the chord data held the
        // string "2.25", and the label N comes back unchanged.
        assertEquals(2, beats.getResults().size());
        assertEquals(2.25, beats.getResults().get(1).getCv_time(), 1e-9);
        assertEquals("N", beats.getResults().get(1).getChord());
    }

    @Test
    public void clientVersionIsComparedAndAKeylessCallIsRefused() throws Exception {
        // SongListActivity: 200 offers the update, 201 is current, 401 is "no rights"
        assertEquals(200, api().checkClientVersion(key, new CheckClientVersion("AOS", "3.1.6")).execute().body().getCode());
        assertEquals(201, api().checkClientVersion(key, new CheckClientVersion("AOS", "3.1.7")).execute().body().getCode());
        assertEquals(200, api().checkClientVersion(key, new CheckClientVersion("AOS", "3.0.10")).execute().body().getCode());
        // Without a key the answer is still a readable body carrying 401. Retrofit's body() is
        // non-null only on a successful HTTP status, so the refusal travels inside the JSON.
        assertEquals(401, api().checkClientVersion(new HashMap<>(), new CheckClientVersion("AOS", "3.1.6")).execute().body().getCode());
        assertEquals(401, api().requestMusicInsert(new HashMap<>(), new MusicInsert("yt7", 1, "t", "c", "default", 2, 'N',
                0, new ArrayList<>(), new ArrayList<>())).execute().body().getCode());
    }

    @Test
    public void subscriptionIsRestoredOnlyWhilePlayReportsItAndItsTermRuns() throws Exception {
        // SubscribeBillingManager / HistoryFragment send the purchase
        assertEquals(200, subscribeApi().insertSubscribeUser(key, new SubscribeUserInsert("tok1", "month_subscribe",
                "uid2", "s@b.example", "20240301120000")).execute().body().getCode());
        SubscribeRestore restore = new SubscribeRestore("tok1", "uid2", "s@b.example", "month_subscribe", "20240315120000");

        // Google Play has not reported the token: no subscription
        assertEquals("Non", subscribeApi().restoreSubscribe(key, restore).execute().body().getEmail());
        server.playReceipt("tok1", 0, true, false);
        // Once playReceipt registers tok1 with the server, the same restore returns the stored
        // email.
        assertEquals("s@b.example", subscribeApi().restoreSubscribe(key, restore).execute().body().getEmail());
        // The same token checked at a time past the month_subscribe term is refused, even though
        // Google Play still reports it.
        assertEquals("Non", subscribeApi().restoreSubscribe(key, new SubscribeRestore("tok1", "uid2", "s@b.example",
                "month_subscribe", "20240402120000")).execute().body().getEmail());

        // MainSettingActivity ends it, EvsaDexEditActivity deletes it
        assertEquals(200, subscribeApi().updateSubscribeUser(key, new SubscribeUserUpdate("uid2", "s@b.example")).execute().body().getCode());
        assertEquals("Non", subscribeApi().restoreSubscribe(key, restore).execute().body().getEmail());
        assertEquals(200, subscribeApi().deleteSubscribeUser(key, new SubscribeUserUpdate("uid2", "s@b.example")).execute().body().getCode());
        // A second delete finds no row and answers 500.
        assertEquals(500, subscribeApi().deleteSubscribeUser(key, new SubscribeUserUpdate("uid2", "s@b.example")).execute().body().getCode());
    }

    @Test
    public void purchaseIsVouchedForOnlyAsGooglePlayReportsIt() throws Exception {
        PurchaseDTO purchase = new PurchaseDTO();
        purchase.setPurchase_token("tok2");
        purchase.setL_sku("remove_ads");
        purchase.setL_order_id("GPA.1");
        // The client claims acknowledgement state 1; after verification the server returns the
        // state that Google Play reports.
        purchase.setG_acknowledgement_state(1);

        // BillingManager: a receipt Play doesn't report is not granted
        PurchaseServerResponse unknown = subscribeApi().verifyPurchase(key, purchase).execute().body();
        // 501 comes with no purchase data, so an unverified receipt is never echoed back.
        assertEquals(501, unknown.getCode());
        assertNull(unknown.getPurchaseDTO());
        // A pending check on a token Google Play does not report answers 500.
        assertEquals(500, subscribeApi().verifyPendingPurchase(key, purchase).execute().body().getCode());

        // Bought, not yet acknowledged: status 1 in BillingManager (acknowledge first)
        server.playReceipt("tok2", 0, false, false);
        PurchaseServerResponse bought = subscribeApi().verifyPurchase(key, purchase).execute().body();
        assertEquals(200, bought.getCode());
        // With playReceipt(tok2, 0, false, false), the returned DTO shows purchase state 0 and
        // acknowledgement 0, replacing the client's 1.
        assertEquals(0, bought.getPurchaseDTO().getG_purchase_state());
        assertEquals(0, bought.getPurchaseDTO().getG_acknowledgement_state());
        assertEquals("remove_ads", bought.getPurchaseDTO().getL_sku());
        // The pending check sets s_pending_notification to 1 for a purchase that was bought but
        // not acknowledged.
        assertEquals(1, subscribeApi().verifyPendingPurchase(key, purchase).execute().body().getPurchaseDTO().getS_pending_notification());

        // Refunded: the synchronize pass gets 502 with the voided data
        server.playReceipt("tok2", 0, true, true);
        PurchaseServerResponse voided = subscribeApi().synchronizePurchase(key, purchase).execute().body();
        // After the receipt is re-registered with the last two flags true, synchronize answers 502
        // with the voided-purchase kind, and acknowledgement now reads 1 from the receipt.
        assertEquals(502, voided.getCode());
        assertEquals("androidpublisher#voidedPurchase", voided.getPurchaseDTO().getV_kind());
        assertEquals(1, voided.getPurchaseDTO().getG_acknowledgement_state());
    }

    @Test
    public void youtubeSearchPagesAsYouTubeFragmentAsks() throws Exception {
        // The query is built the way YouTubeFragment sends it. q is URL-encoded here, and get()
        // also replaces any raw spaces left in the URL.
        String base = ApiManager.getYoutubeSearchUrl() + "?part=snippet&type=video&q=" + URLEncoder.encode("Guitar chords", "UTF-8")
                + "&key=KEY&maxResults=50&safeSearch=strict&videoEmbeddable=true";
        JsonObject page1 = JsonParser.parseString(get(base, 200)).getAsJsonObject();
        JsonArray items = page1.getAsJsonArray("items");
        // The first page is capped at maxResults, 50 items: vid0 to vid49.
        assertEquals(50, items.size());
        JsonObject first = items.get(0).getAsJsonObject();
        assertEquals("youtube#video", first.getAsJsonObject("id").get("kind").getAsString());
        assertEquals("vid0", first.getAsJsonObject("id").get("videoId").getAsString());
        assertEquals("Maple Street", first.getAsJsonObject("snippet").get("channelTitle").getAsString());
        // Only the first ten characters are compared, and vid0's day is 1 under the i % 9 + 1
        // rule.
        assertEquals("2020-01-01", first.getAsJsonObject("snippet").get("publishedAt").getAsString().substring(0, 10));
        // The default thumbnail URL is derived from the video id.
        assertTrue(first.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default")
                .get("url").getAsString().endsWith("/vi/vid0/default.jpg"));

        // Page one's nextPageToken fetches the rest: one item, vid50, and no further token.
        JsonObject page2 = JsonParser.parseString(get(base + "&pageToken=" + page1.get("nextPageToken").getAsString(), 200)).getAsJsonObject();
        assertEquals(1, page2.getAsJsonArray("items").size());
        assertEquals("vid50", page2.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("id").get("videoId").getAsString());
        assertFalse(page2.has("nextPageToken"));

        String noMatch = ApiManager.getYoutubeSearchUrl() + "?part=snippet&type=video&q=banjo&key=KEY&maxResults=50";
        // A query that matches no title gives status 200 and an empty items array, not an error.
        assertEquals(0, JsonParser.parseString(get(noMatch, 200)).getAsJsonObject().getAsJsonArray("items").size());
        // Without a key the answer is 403, which YouTubeFragment shows as the quota message
        get(ApiManager.getYoutubeSearchUrl() + "?part=snippet&type=video&q=guitar", 403);
    }

    /**
     * Sends a plain GET, asserts the status and returns the body as UTF-8. Any non-200 status is
     * read from the error stream, because getInputStream throws for error statuses.
     */
    private static String get(String url, int status) throws Exception {
        // URL does not encode spaces, so raw spaces are turned into %20 before the request is
        // opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceAll(" ", "%20")).openConnection();
        assertEquals(status, connection.getResponseCode());
        try (InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
