/*
 * Declares four calls, each tied by annotation m to a path under /v1 and taking a map marked i_2
 * plus a body object marked a_2; each returns b_2 typed by its own response class.
 */
package com.rendavio.evsadex.youtube.data;

import java.util.Map;

import k.b_2;
import k.c0.a_2;
import k.c0.i_2;
import k.c0.m;

public interface ServiceApi {

    @m("/v1/music/insert")
    b_2<MusicInsertResponse> musicInsert(
            @i_2 Map<String, String> headeMap,
            @a_2 MusicInsert musicInsertBody
    );

    @m("/v1/music/have")
    b_2<MusicHaveResponse> musicHave(
            @i_2 Map<String, String> headeMap,
            @a_2 MusicHave musicHave
    );

    @m("/v1/localization")
    b_2<LocalizationResponse> localization(
            @i_2 Map<String, String> headeMap,
            @a_2 LocalizationData body
    );

    @m("/v1/checkClientVersion")
    b_2<CheckClientVersionResponse> checkClientVersion(
            @i_2 Map<String, String> headeMap,
            @a_2 CheckClientVersion body
    );

}
