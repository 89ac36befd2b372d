/*
 * Provides one shared AppDatabase, built on first request under sLock from the application context
 * and the EVSADEX.db name, with access to its PurchaseDAO.
 */
package com.rendavio.evsadex.inapp.data;

import android.content.Context;

import androidx.room.i;
import androidx.room.j;

public abstract class AppDatabase extends j {

    private static AppDatabase ourInstance;

    private static final Object sLock = new Object();

    public static AppDatabase getInstance (Context context) {

        synchronized (sLock) {
            // After the first successful call, the context argument is ignored.
            if (ourInstance == null) {
                j.a_2 builder = i.a(context.getApplicationContext(), AppDatabase.class, "EVSADEX.db");

                builder.a();
                ourInstance = (AppDatabase) builder.b();

            }
        }
        return ourInstance;
    }
    public abstract PurchaseDAO getPurchaseDAO();
}
