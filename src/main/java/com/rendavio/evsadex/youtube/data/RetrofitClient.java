/*
 * Lazily builds a single shared y for BASE_URL and returns the cached one on every later call.
 */
package com.rendavio.evsadex.youtube.data;

import java.util.concurrent.TimeUnit;

import k.b0.a.a_2;
import k.y;

public class RetrofitClient {

    public static final String BASE_URL = "https://server.example:8443";
    public static y retrofit = null;


    public static y getClient() {
        if (retrofit==null) {

            h.y.b_2 builder = new h.y.b_2();
            // Each of the three builder settings gets the same ten-second value.
            builder.a(10, TimeUnit.SECONDS);
            builder.c(10,TimeUnit.SECONDS);
            builder.b(10,TimeUnit.SECONDS);
            h.y client = new h.y(builder);

            y.b_2 retrofitBuilder = new y.b_2();
            retrofitBuilder.a(client);
            retrofitBuilder.a(BASE_URL);
            // a_2.b() is appended to list d before a() builds the result.
            retrofitBuilder.d.add(a_2.b());
            retrofit =retrofitBuilder.a();

        }
        return retrofit;
    }
}
