/*
 * Stand-in for com.yausername.youtubedl_android.YoutubeDL of youtubedl-android (not served by any
 * registry; its youtube-dl program can't run here). init prepares its folder, updateYoutubeDL
 * answers that it is current, and getInfo / execute ask the replacement server, which knows the
 * videos of its catalogue (/youtube-dl/info and /youtube-dl/audio). execute writes the video's audio
 * where the request's output template (-o, also read from a --config-location file) says, with
 * %(title)s and %(ext)s filled in, and tells the callback its progress.
 */
package com.yausername.youtubedl_android;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yausername.youtubedl_android.mapper.VideoFormat;
import com.yausername.youtubedl_android.mapper.VideoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiManager;

public class YoutubeDL {

    public enum UpdateStatus { DONE, ALREADY_UP_TO_DATE }

    private static final YoutubeDL INSTANCE = new YoutubeDL();
    private static final Pattern VIDEO_ID = Pattern.compile("(?:v=|youtu\\.be/|^)([A-Za-z0-9_-]{11})(?:$|[&?#])");
    private boolean initialized;

    public static YoutubeDL getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) throws YoutubeDLException {
        if (initialized) return;
        File folder = new File(application.getNoBackupFilesDir(), "youtubedl-android");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new YoutubeDLException("failed to create " + folder);
        }
        // Only the folder is made; the library's init also unpacks Python and youtube-dl into it.
        initialized = true;
    }

    public UpdateStatus updateYoutubeDL(Application application) throws YoutubeDLException {
        if (!initialized) throw new YoutubeDLException("instance not initialized");
        // This answers ALREADY_UP_TO_DATE without looking anywhere, while the library checks for
        // the latest youtube-dl release and answers DONE after installing a newer one.
        return UpdateStatus.ALREADY_UP_TO_DATE;
    }

    private void assertInit() throws YoutubeDLException {
        if (!initialized) throw new YoutubeDLException("instance not initialized");
    }

    private static String base() {
        return ApiManager.getYoutubeSearchUrl().replace("/youtube/v3/search", "");
    }

    private static String videoId(YoutubeDLRequest request) throws YoutubeDLException {
        // Only addresses holding an 11-character YouTube video id are taken, where youtube-dl
        // accepts any address its extractors support.
        Matcher m = VIDEO_ID.matcher(request.getUrl() == null ? "" : request.getUrl());
        if (!m.find()) throw new YoutubeDLException("ERROR: not a YouTube video address: " + request.getUrl());
        return m.group(1);
    }

    public VideoInfo getInfo(YoutubeDLRequest request) throws YoutubeDLException, InterruptedException {
        assertInit();
        JsonObject info = fetchInfo(videoId(request));
        ArrayList<VideoFormat> formats = new ArrayList<>();
        for (JsonElement element : info.getAsJsonArray("formats")) {
            JsonObject f = element.getAsJsonObject();
            formats.add(new VideoFormat(f.get("format_id").getAsString(), f.get("url").getAsString()));
        }
        return new VideoInfo(info.get("title").getAsString(), info.get("duration").getAsInt(), formats);
    }

    private JsonObject fetchInfo(String id) throws YoutubeDLException {
        try {
            HttpURLConnection connection = open(base() + "/youtube-dl/info?v=" + URLEncoder.encode(id, "UTF-8"));
            if (connection.getResponseCode() != 200) {
                throw new YoutubeDLException("ERROR: [youtube] " + id + ": Video unavailable");
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new YoutubeDLException("ERROR: unable to download video data: " + e, e);
        }
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        return connection;
    }

    public YoutubeDLResponse execute(YoutubeDLRequest request, DownloadProgressCallback callback)
            throws YoutubeDLException, InterruptedException {
        assertInit();
        List<String> options = new ArrayList<>();
        List<String> given = request.getOptions();
        for (int i = 0; i < given.size(); i += 2) {
            if (given.get(i).equals("--config-location")) {
                options.addAll(readConfig(new File(given.get(i + 1))));
            } else {
                options.add(given.get(i));
                options.add(given.get(i + 1));
            }
        }
        String template = "%(title)s.%(ext)s";
        String audioFormat = null;
        boolean extractAudio = false;
        // Of all the options, only the output template, -x and --audio-format take effect here,
        // and the first format's data is written unchanged under the chosen extension. youtube-dl
        // would honour the other options too, and with -x it would convert the audio through
        // FFmpeg.
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            if ((option.equals("-o") || option.equals("--output")) && i + 1 < options.size()) template = options.get(++i);
            else if (option.equals("--audio-format") && i + 1 < options.size()) audioFormat = options.get(++i);
            else if (option.equals("-x") || option.equals("--extract-audio")) extractAudio = true;
        }
        String id = videoId(request);
        JsonObject info = fetchInfo(id);
        String ext = extractAudio && audioFormat != null ? audioFormat : info.get("ext").getAsString();
        String title = info.get("title").getAsString().replace("/", "_");
        File target = new File(template.replace("%(title)s", title).replace("%(ext)s", ext).replace("%(id)s", id));
        if (target.getParentFile() != null && !target.getParentFile().isDirectory() && !target.getParentFile().mkdirs()) {
            throw new YoutubeDLException("ERROR: unable to create directory " + target.getParentFile());
        }
        String audioUrl = info.getAsJsonArray("formats").get(0).getAsJsonObject().get("url").getAsString();
        try {
            HttpURLConnection connection = open(audioUrl);
            if (connection.getResponseCode() != 200) {
                throw new YoutubeDLException("ERROR: unable to download audio of " + id);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            long started = System.currentTimeMillis();
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (Thread.interrupted()) throw new InterruptedException();
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback != null && total > 0) {
                        float percent = done * 100f / total;
                        long elapsed = System.currentTimeMillis() - started;
                        long eta = done == 0 ? 0 : (elapsed * (total - done) / done) / 1000;
                        callback.onProgressUpdate(percent, eta, String.format(java.util.Locale.US,
                                "[download] %5.1f%% of %d bytes ETA %d s", percent, total, eta));
                    }
                }
            }
        } catch (IOException e) {
            throw new YoutubeDLException("ERROR: unable to download audio of " + id + ": " + e, e);
        }
        return new YoutubeDLResponse("[download] Destination: " + target.getAbsolutePath()
                + "\n[download] 100% of " + target.length() + " bytes");
    }

    /** Options of a youtube-dl config file: whitespace-separated, one option with its argument per line. */
    private static List<String> readConfig(File file) throws YoutubeDLException {
        List<String> out = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("-o ") || line.startsWith("--output ")) {
                    int space = line.indexOf(' ');
                    out.add(line.substring(0, space));
                    out.add(line.substring(space + 1).trim());
                } else {
                    // Quotes stay in the arguments here, while youtube-dl splits config lines the
                    // way a shell does and removes them.
                    out.addAll(Arrays.asList(line.split("\\s+")));
                }
            }
        } catch (IOException e) {
            throw new YoutubeDLException("ERROR: cannot read config " + file, e);
        }
        return out;
    }
}
