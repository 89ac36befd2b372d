/*
 * Implements HistoryDao on a RoomDatabase. Each write method returns a Completable that does
 * nothing until subscribed, then runs its statement inside a transaction. getAll returns a
 * Flowable that re-runs its query whenever the History table changes. Inserts go through an
 * EntityInsertionAdapter that binds the ten HistoryEntry fields in column order. The two fixed
 * deletes reuse pooled SharedSQLiteStatements, while deleteByIds compiles a new statement sized to
 * its id list, and reads map each cursor row back into a HistoryEntry by column name.
 */
package app.chord;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RxRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

public final class HistoryDaoImpl implements HistoryDao {
  private final RoomDatabase database;

  /**
   * Binds one HistoryEntry per execution of the INSERT OR REPLACE statement, so an entry whose id
   * already exists replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<HistoryEntry> insertionAdapter;

  /**
   * Compiled once and handed out through acquire and release, so repeated deleteOldest calls share
   * one prepared statement.
   */
  private final SharedSQLiteStatement deleteOldestStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Only builds the statement holders; no SQL runs until a returned Completable or Flowable is
   * subscribed.
   */
  public HistoryDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<HistoryEntry>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `History` (`id`,`image`,`title`,`artist`,`musicPath`,`contentUri`,`albumId`,`album`,`provider`,`lastDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HistoryEntry entity) {
        // Placeholder indexes 1 to 10 follow the column list in createQuery, so reordering one
        // side without the other writes values into the wrong columns; null strings bind SQL NULL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getImage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImage());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getArtist() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getArtist());
        }
        if (entity.getMusicPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMusicPath());
        }
        if (entity.getContentUri() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getContentUri());
        }
        // albumId is a primitive long, so it is always bound and never NULL.
        statement.bindLong(7, entity.getAlbumId());
        if (entity.getAlbum() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAlbum());
        }
        if (entity.getProvider() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getProvider());
        }
        if (entity.getLastDate() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLastDate());
        }
      }
    };
    this.deleteOldestStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The subquery picks the lowest numeric lastDate, e.g. "5" out of "5", "12" and "40",
        // where a text comparison would have picked "12".
        final String _query = "DELETE FROM History WHERE lastDate IN (SELECT lastDate From History ORDER BY CAST(lastDate AS SIGNED) ASC LIMIT 1)";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM History";
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable deleteByIds(final ArrayList<String> data) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The placeholder count follows the list size, e.g. three ids give "DELETE FROM History
        // WHERE id IN(?,?,?)", which is why this statement is compiled on each call instead of
        // being shared.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM History WHERE id IN(");
        final int _inputSize = data.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        // SQLite parameter indexes start at 1; each id takes the next slot in list order, and a
        // null entry binds NULL.
        int _argIndex = 1;
        for (String _item : data) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // endTransaction commits only if setTransactionSuccessful was reached; if the delete
        // throws, the change is rolled back and the error goes to the Completable's subscriber.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final HistoryEntry... data) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // All entries in the varargs array are written in one transaction, so either all of them
        // are stored or, if one fails, none is.
        database.beginTransaction();
        try {
          insertionAdapter.insert(data);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteOldest() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction and released in finally, so it goes
        // back to the pool even when the delete fails.
        final SupportSQLiteStatement _stmt = deleteOldestStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          deleteOldestStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Uses the same acquire, transaction and release order as deleteOldest, here clearing
        // every row.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<HistoryEntry>> getAll() {
    final String _sql = "SELECT * FROM History ORDER BY CAST(lastDate AS SIGNED) DESC";
    // The query takes no arguments, hence 0 bind slots; the pooled statement is held for the
    // Flowable's whole life and released when the Callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument runs the query outside a transaction; call() runs again, emitting a new
    // list, each time a write invalidates the History table.
    return RxRoom.createFlowable(database, false, new String[]{"History"}, new Callable<List<HistoryEntry>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<HistoryEntry> call() throws Exception {
        // Columns are found by name rather than by position, so the mapping below does not depend
        // on the column order that SELECT * returns.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "image");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndex(_cursor, "artist");
          final int _cursorIndexOfMusicPath = CursorUtil.getColumnIndex(_cursor, "musicPath");
          final int _cursorIndexOfContentUri = CursorUtil.getColumnIndex(_cursor, "contentUri");
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndex(_cursor, "albumId");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndex(_cursor, "album");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndex(_cursor, "provider");
          final int _cursorIndexOfLastDate = CursorUtil.getColumnIndex(_cursor, "lastDate");
          // Rows arrive newest numeric lastDate first, and an empty table yields an empty list,
          // not null.
          final List<HistoryEntry> _result = new ArrayList<HistoryEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryEntry _item;
            _item = new HistoryEntry();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _item.setImage(_tmpImage);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpArtist;
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _tmpArtist = null;
            } else {
              _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            }
            _item.setArtist(_tmpArtist);
            final String _tmpMusicPath;
            if (_cursor.isNull(_cursorIndexOfMusicPath)) {
              _tmpMusicPath = null;
            } else {
              _tmpMusicPath = _cursor.getString(_cursorIndexOfMusicPath);
            }
            _item.setMusicPath(_tmpMusicPath);
            final String _tmpContentUri;
            if (_cursor.isNull(_cursorIndexOfContentUri)) {
              _tmpContentUri = null;
            } else {
              _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
            }
            _item.setContentUri(_tmpContentUri);
            // albumId has no null check because the entity field is a primitive long.
            final long _tmpAlbumId;
            _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
            _item.setAlbumId(_tmpAlbumId);
            final String _tmpAlbum;
            if (_cursor.isNull(_cursorIndexOfAlbum)) {
              _tmpAlbum = null;
            } else {
              _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            }
            _item.setAlbum(_tmpAlbum);
            final String _tmpProvider;
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            }
            _item.setProvider(_tmpProvider);
            final String _tmpLastDate;
            if (_cursor.isNull(_cursorIndexOfLastDate)) {
              _tmpLastDate = null;
            } else {
              _tmpLastDate = _cursor.getString(_cursorIndexOfLastDate);
            }
            _item.setLastDate(_tmpLastDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally keeps it from staying open when mapping a row throws.
          _cursor.close();
        }
      }
    });
  }
}
