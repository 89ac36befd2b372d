/*
 * Keeps one shared Retrofit instance for the app's server, built on an OkHttp client with
 * 10-second connect, read and write timeouts and Gson for JSON. getInstance reads the server
 * system property on every call and rebuilds the instance when the value changes. create then
 * turns a service interface into calls against that instance.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app's server (ApiService, SubscribeApi), with 10-second
 * timeouts. The server addresses are read here and nowhere else: the system property
 * "evsadex.server" (default https://server.example:8443) and, for the YouTube Data API search,
 * "evsadex.youtube" (default https://www.googleapis.com); a run points them at this machine.
 */
public class ApiManager {

    private static final String BASE_URL = "https://server.example:8443";
    private static final String YOUTUBE_URL = "https://www.googleapis.com";

    /**
     * Replaced, not updated, when the server changes; services made from an older instance keep
     * using the old server.
     */
    private static ApiManager instance = null;

    private final String baseUrl;
    private final Retrofit retrofit;

    private ApiManager(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers on the main thread, as Retrofit does by itself on a phone's runtime
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    /**
     * The client is built again only when the setting names another server.
     */
    public static synchronized ApiManager getInstance() {
        // With the property unset this is BASE_URL, so repeated calls return the same instance.
        String url = System.getProperty("evsadex.server", BASE_URL);
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiManager(url);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Address of the YouTube Data API search that YouTubeFragment queries.
     */
    public static String getYoutubeSearchUrl() {
        // Read on every call, so a property change takes effect on the next search without
        // rebuilding anything.
        return System.getProperty("evsadex.youtube", YOUTUBE_URL) + "/youtube/v3/search";
    }
}
