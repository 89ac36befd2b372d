package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Room database holding the PURCHASE table; AppDatabase_Impl supplies the schema, open callbacks
 * and the DAO instance.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase ourInstance;
    private static final Object sLock = new Object();
    public abstract PurchaseDAO getPurchaseDAO();


    /**
     * Every caller gets the same instance; sLock makes the null check and build one step, so two
     * threads never open two databases.
     */
    public static AppDatabase getInstance(Context context) {
        synchronized (sLock) {
            if (ourInstance == null) {
                // The application context keeps the singleton from holding an Activity alive; the
                // file name "EVSADEX.db" must stay fixed or stored purchases are lost.
                ourInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "EVSADEX.db").allowMainThreadQueries().build();
            }
            return ourInstance;
        }

    }
}
