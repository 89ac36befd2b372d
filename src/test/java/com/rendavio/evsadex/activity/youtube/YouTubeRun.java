/*
 * Helpers for the YouTube tests. They build catalogue entries, start the loopback server on a
 * catalogue written into a test's temporary folder, and run the main looper until a condition
 * holds.
 */
package com.rendavio.evsadex.activity.youtube;



import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.EvsadexServer;
import testing.TestHost;

/** Shared by the YouTube tests: the replacement server on a catalogue of their own, and waiting on the main looper. */
public final class YouTubeRun {

    private YouTubeRun() {
    }

    /**
     * Builds one catalogue entry; the duration is given in whole seconds.
     */
    public static JsonObject video(String id, String title, String description, int seconds) {
        JsonObject video = new JsonObject();
        video.addProperty("videoId", id);
        video.addProperty("title", title);
        video.addProperty("channelTitle", "Chord Lab");
        video.addProperty("publishedAt", "2020-01-01T10:00:00Z");
        video.addProperty("description", description);
        video.addProperty("duration", seconds);
        return video;
    }

    /** Starts the server on these videos and points the app at it. */
    public static EvsadexServer start(TemporaryFolder temp, JsonArray catalogue) throws Exception {
        // The file lives in the rule's folder, which the rule removes after the test.
        File file = temp.newFile("catalogue.json");
        Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        return TestHost.startServer(file.toPath(), EvsadexServer.DEFAULT_LATEST_VERSION);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The helper's result is dropped, so this returns even if done never held within ten
        // seconds; callers check the state themselves.
        TestHost.idleUntil(done, 10000);
    }
}
