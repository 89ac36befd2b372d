/*
 * Persists and queries song records in two tables through Room. The constructor builds one
 * insertion adapter per entity and one shared delete statement, all tied to the same database.
 * Each public method wraps its work in an RxJava source, so nothing touches the database until a
 * subscriber arrives. Writes bind their arguments, open a transaction, run the statement and mark
 * success before ending it. Reads bind their arguments when the method is called and map the
 * cursor on each run, with readSongs shared by the SongsInfo query.
 */
package app.chord;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Room DAO over the SongsInfo and ChordSong tables. Each write runs in a transaction that commits
 * only when the statement finishes without throwing.
 */
public final class SongDaoImpl implements SongDao {
  /**
   * Every adapter, statement, query and transaction below goes through this one database.
   */
  private final RoomDatabase __db;

  /**
   * Binds a SongInfo's ten getters to placeholders 1 to 10 in the column order of its SQL, so a
   * new column means changing the SQL, the bind order and readSongs together.
   */
  private final EntityInsertionAdapter<SongInfo> __insertionAdapterOfSongInfo;

  private final EntityInsertionAdapter<ChordSong> __insertionAdapterOfChordSong;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSongs;

  public SongDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongInfo = new EntityInsertionAdapter<SongInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key is deleted and replaced by the new
        // one instead of failing the insert.
        return "INSERT OR REPLACE INTO `SongsInfo` (`id`,`image`,`title`,`artist`,`album`,`folder`,`musicPath`,`contentUri`,`provider`,`Date`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SongInfo value) {
        // The id is bound as a long, and a null id is stored as SQL NULL rather than 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArtist());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbum());
        }
        if (value.getFolder() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFolder());
        }
        if (value.getMusicPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMusicPath());
        }
        if (value.getContentUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContentUri());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProvider());
        }
        // The lastDate property is stored in the column named Date, and readSongs reads it back by
        // that name.
        if (value.getLastDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastDate());
        }
      }
    };
    this.__insertionAdapterOfChordSong = new EntityInsertionAdapter<ChordSong>(__db) {
      @Override
      public String createQuery() {
        // Unlike SongsInfo, every column here, the id included, is bound as a string.
        return "INSERT OR REPLACE INTO `ChordSong` (`id`,`duration`,`title`,`artist`,`chordTransFlag`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ChordSong value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDuration());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArtist());
        }
        if (value.getChordTransFlag() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChordTransFlag());
        }
      }
    };
    // Compiled once and handed out to deleteSongs through acquire and release.
    this.__preparedStmtOfDeleteSongs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM SongsInfo WHERE title = ?";
      }
    };
  }

  /**
   * Empty because every column maps from a String or an Integer, which need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /** Reads every row of a SongsInfo query; ChordDaoImpl reads its chord rows with it too. */
  static List<SongInfo> readSongs(final Cursor _cursor) {
    // Each lookup throws if the cursor lacks that column, so a query missing any of these ten
    // columns fails before any row is read.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
    final int _cursorIndexOfMusicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "musicPath");
    final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUri");
    final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
    final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
    // getCount sizes the list up front, and no matching rows gives an empty list, never null.
    final List<SongInfo> _result = new ArrayList<SongInfo>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final SongInfo _item = new SongInfo();
      // The isNull check keeps a NULL id as null; getInt alone would turn it into 0.
      _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
      // getString returns null for a NULL column, so the text fields need no check.
      _item.setImage(_cursor.getString(_cursorIndexOfImage));
      _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
      _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
      _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
      _item.setFolder(_cursor.getString(_cursorIndexOfFolder));
      _item.setMusicPath(_cursor.getString(_cursorIndexOfMusicPath));
      _item.setContentUri(_cursor.getString(_cursorIndexOfContentUri));
      _item.setProvider(_cursor.getString(_cursorIndexOfProvider));
      _item.setLastDate(_cursor.getString(_cursorIndexOfLastDate));
      _result.add(_item);
    }
    return _result;
  }

  @Override
  public Flowable<List<SongInfo>> findSongs(final String title) {
    // LIKE does pattern matching, so the caller supplies any wildcards: "%rain%" matches "Summer
    // Rain", while "rain" alone matches only a title equal to it, ignoring ASCII case. A null
    // title binds NULL, and LIKE NULL matches no rows.
    final String _sql = "SELECT * FROM SongsInfo WHERE title LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    // The Flowable runs the callable again each time the SongsInfo table is invalidated by a
    // write, so subscribers get a fresh list after insertSongs or deleteSongs.
    return RxRoom.createFlowable(__db, false, new String[]{"SongsInfo"}, new Callable<List<SongInfo>>() {
      @Override
      public List<SongInfo> call() throws Exception {
        // Every run reuses the one bound statement, and the cursor is closed in finally even when
        // mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readSongs(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when the callable is collected, because
        // every re-query needs it still bound.
        _statement.release();
      }
    });
  }

  @Override
  public Completable insertSongs(final SongInfo... songs) {
    // fromCallable defers the write, so calling insertSongs alone does nothing, and each
    // subscription runs the insert again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All songs go in under one transaction: if the third of five fails, the first two are
          // rolled back too. An empty array commits an empty transaction.
          __insertionAdapterOfSongInfo.insert(songs);
          // Without this mark, endTransaction rolls back instead of committing.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteSongs(final String title) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction and returned in finally, so the shared compiled
        // statement can be handed out again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSongs.acquire();
        int _argIndex = 1;
        // Title is matched with =, exactly and case-sensitively. A null title binds NULL, which
        // equals nothing, so no row is deleted.
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, title);
        }
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so deleting a title that isn't stored
          // completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released only after endTransaction, so the statement stays in use until the
          // transaction has closed.
          __preparedStmtOfDeleteSongs.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insert(final ChordSong song) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A ChordSong that conflicts with a stored row on a unique key replaces that row.
          __insertionAdapterOfChordSong.insert(song);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<ChordSong>> findSongs(final String category, final String fileKey) {
    // category is compared with the id column and fileKey with duration, both by exact equality;
    // either one null yields an empty list.
    final String _sql = "SELECT * FROM ChordSong WHERE id = ? AND duration = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 2;
    if (fileKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileKey);
    }
    // Unlike the SongsInfo query, this Single runs once per subscription and does not watch the
    // table.
    return Single.fromCallable(new Callable<List<ChordSong>>() {
      @Override
      public List<ChordSong> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfChordTransFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "chordTransFlag");
          final List<ChordSong> _result = new ArrayList<ChordSong>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChordSong _item = new ChordSong();
            // All five columns are read as strings, and NULL stays null.
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setDuration(_cursor.getString(_cursorIndexOfDuration));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
            _item.setChordTransFlag(_cursor.getString(_cursorIndexOfChordTransFlag));
            _result.add(_item);
          }
          return _result;
        } finally {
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
