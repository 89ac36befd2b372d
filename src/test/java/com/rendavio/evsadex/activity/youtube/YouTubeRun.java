package com.rendavio.evsadex.activity.youtube;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.EvsadexServer;

/** Shared by the YouTube tests: the replacement server on a catalogue of their own, and waiting on the main looper. */
public final class YouTubeRun {

    private YouTubeRun() {
    }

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
        File file = temp.newFile("catalogue.json");
        Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        EvsadexServer server = new EvsadexServer(file.toPath(), EvsadexServer.DEFAULT_LATEST_VERSION);
        server.start();
        System.setProperty("evsadex.server", server.getBaseUrl());
        System.setProperty("evsadex.youtube", server.getBaseUrl());
        return server;
    }

    public static void stop(EvsadexServer server) {
        server.stop();
        System.clearProperty("evsadex.server");
        System.clearProperty("evsadex.youtube");
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
