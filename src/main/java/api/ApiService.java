/*
 * Declares the app server's endpoints as Retrofit calls. Every method is a POST to a fixed path
 * that sends the caller's header map as request headers and the body object as JSON through the
 * Gson converter. The JSON reply is mapped into the method's response type. A returned Call does
 * nothing until it is executed or enqueued, and enqueued answers arrive on the main thread through
 * ApiManager's callback executor.
 */
package api;

import com.rendavio.evsadex.activity.login.model.LimitIdCheck;
import com.rendavio.evsadex.activity.login.model.LimitIdCheckResponse;
import com.rendavio.evsadex.activity.login.model.RegisterDelete;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsert;
import com.rendavio.evsadex.activity.login.model.RegisterInfoInsertResponse;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelect;
import com.rendavio.evsadex.activity.login.model.RegisterInfoSelectResponse;
import com.rendavio.evsadex.activity.youtube.data.BeatHave;
import com.rendavio.evsadex.activity.youtube.data.BeatHaveResponse;
import com.rendavio.evsadex.activity.youtube.data.BeatMake;
import com.rendavio.evsadex.activity.youtube.data.BeatMakeResponse;
import com.rendavio.evsadex.activity.youtube.data.CheckClientVersion;
import com.rendavio.evsadex.activity.youtube.data.CheckClientVersionResponse;
import com.rendavio.evsadex.activity.youtube.data.LocalizationData;
import com.rendavio.evsadex.activity.youtube.data.LocalizationResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicAnalyzed;
import com.rendavio.evsadex.activity.youtube.data.MusicAnalyzedResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicHave;
import com.rendavio.evsadex.activity.youtube.data.MusicHaveResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicInsert;
import com.rendavio.evsadex.activity.youtube.data.MusicInsertResponse;
import com.rendavio.evsadex.activity.youtube.data.MusicRequest;
import com.rendavio.evsadex.activity.youtube.data.MusicRequestResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The app's server: login profiles, music with its chords, beats, localization and the client
 * version. Each call takes the header map (EvsaDexKey) and a JSON body; the reply carries its own
 * status in "code" (401 when the key is missing).
 */
public interface ApiService {

    /**
     * Paths start with a slash, so Retrofit resolves them from the host of the base URL and drops
     * any path the base URL has. Every map entry becomes a header, and Retrofit rejects a null
     * map, key or value.
     */
    @POST("/v1/register/select")
    Call<RegisterInfoSelectResponse> selectRegisterInfo(
            @HeaderMap Map<String, String> headerMap,
            @Body RegisterInfoSelect body
    );

    @POST("/v1/register/insert")
    Call<RegisterInfoInsertResponse> insertRegisterInfo(
            @HeaderMap Map<String, String> headerMap,
            @Body RegisterInfoInsert body
    );

    @POST("/v1/register/limitId")
    Call<LimitIdCheckResponse> checkLimitId(
            @HeaderMap Map<String, String> headerMap,
            @Body LimitIdCheck body
    );

    /**
     * Answers with the same reply type as insertRegisterInfo, so both replies are read the same
     * way.
     */
    @POST("/v1/register/delete")
    Call<RegisterInfoInsertResponse> deleteRegister(
            @HeaderMap Map<String, String> headerMap,
            @Body RegisterDelete body
    );

    /**
     * Each music call has its own request and reply class, so a change to one endpoint's JSON
     * touches only that pair of classes.
     */
    @POST("/v1/music/insert")
    Call<MusicInsertResponse> requestMusicInsert(
            @HeaderMap Map<String, String> headerMap,
            @Body MusicInsert body
    );

    @POST("/v1/music/have")
    Call<MusicHaveResponse> requestMusicHave(
            @HeaderMap Map<String, String> headerMap,
            @Body MusicHave body
    );

    @POST("/v1/music/analyzed")
    Call<MusicAnalyzedResponse> requestAnalysis(
            @HeaderMap Map<String, String> headerMap,
            @Body MusicAnalyzed body
    );

    @POST("/v1/music/request")
    Call<MusicRequestResponse> requestMusicRequest(
            @HeaderMap Map<String, String> headerMap,
            @Body MusicRequest body
    );

    @POST("/v1/beat/make")
    Call<BeatMakeResponse> requestBeatMake(
            @HeaderMap Map<String, String> headerMap,
            @Body BeatMake body
    );

    @POST("/v1/beat/have")
    Call<BeatHaveResponse> requestBeatHave(
            @HeaderMap Map<String, String> headerMap,
            @Body BeatHave body
    );

    /**
     * Localization is also a POST, so what is asked for travels in the LocalizationData body, not
     * in the URL.
     */
    @POST("/v1/localization")
    Call<LocalizationResponse> requestLocalization(
            @HeaderMap Map<String, String> headerMap,
            @Body LocalizationData body
    );

    /**
     * Takes the header map like every other call, so the headers must be built before the version
     * check can be sent.
     */
    @POST("/v1/checkClientVersion")
    Call<CheckClientVersionResponse> checkClientVersion(
            @HeaderMap Map<String, String> headerMap,
            @Body CheckClientVersion body
    );
}
