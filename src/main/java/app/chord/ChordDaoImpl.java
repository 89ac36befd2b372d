/*
 * Room implementation of ChordDao. getChords binds the category into a prepared statement and
 * returns a Single. On each subscription the Single runs the query and turns the cursor into
 * SongInfo objects through SongDaoImpl.readSongs.
 */
package app.chord;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Room DAO reading the chord rows that SongsInfo holds for a song.
 */
public final class ChordDaoImpl implements ChordDao {
  private final RoomDatabase __db;

  public ChordDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    // The query needs no type converters.
    return Collections.emptyList();
  }

  @Override
  public Single<List<SongInfo>> getChords(final String category) {
    final String _sql = "SELECT * FROM SongsInfo WHERE title = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      // A null category binds SQL NULL, and title = NULL matches no row, so the list comes back
      // empty.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    return Single.fromCallable(new Callable<List<SongInfo>>() {
      @Override
      public List<SongInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return SongDaoImpl.readSongs(_cursor);
        } finally {
          // Closed even when reading the rows throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
