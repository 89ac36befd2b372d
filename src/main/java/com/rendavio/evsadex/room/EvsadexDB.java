/*
 * Declares a Room database of six entity tables at version 1 and hands out one shared instance per
 * process. Room's builder finds the EvsadexDB_Impl subclass by name, and callers reach each table
 * through the DAO getters.
 */
package com.rendavio.evsadex.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chord.ChordDao;
import app.chord.ChordSong;
import app.chord.HistoryDao;
import app.chord.HistoryEntry;
import app.chord.InputMsg;
import app.chord.SongDao;
import app.chord.SongInfo;
import app.chord.SubscribeDao;
import app.chord.SubscribePurchase;
import app.chord.UserDao;
import entity.DoRegisterInfoUser;

/**
 * The app's own Room database beside the purchase database of AppDatabase: play history, songs
 * and their chords, the user's profile and the subscriptions still to be sent to the server.
 * EvsadexDB_Impl supplies the schema and the DAO instances. Every DAO call returns an Rx type
 * that callers run off the main thread.
 */
@Database(entities = {HistoryEntry.class, SongInfo.class, ChordSong.class, InputMsg.class,
        DoRegisterInfoUser.class, SubscribePurchase.class}, version = 1, exportSchema = false)
public abstract class EvsadexDB extends RoomDatabase {
    // The shared instance, read and written only while sLock is held.
    private static EvsadexDB instance;
    private static final Object sLock = new Object();

    public abstract HistoryDao historyDao();

    public abstract SongDao songDao();

    public abstract ChordDao chordDao();

    public abstract UserDao userDao();

    public abstract SubscribeDao subscribeDao();

    public static EvsadexDB getInstance(Context context) {
        // Every call takes the lock, not just the first, so two threads never build two databases.
        synchronized (sLock) {
            if (instance == null) {
                // The application context keeps the database from holding an activity; build
                // doesn't open the file, which happens on first use.
                instance = Room.databaseBuilder(context.getApplicationContext(), EvsadexDB.class, "EvsadexDB.db").build();
            }
            return instance;
        }
    }

    /**
     * Drops the shared instance without closing it: callers that still hold it keep using it,
     * and the next getInstance builds a new one.
     */
    public static void destroyInstance() {
        synchronized (sLock) {
            instance = null;
        }
    }
}
