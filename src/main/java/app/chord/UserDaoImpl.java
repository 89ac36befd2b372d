/*
 * Implements the user-record operations on Room. Two insertion adapters write to UserInfo and
 * RegisterInfoUser, and two shared statements update and delete UserInfo rows; RegisterInfoUser is
 * only written here, never read, updated or deleted. Every write is a deferred Completable that
 * opens one transaction per subscription. selectByUid binds its uid when called and maps the rows
 * into InputMsg objects on subscription.
 */
package app.chord;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import entity.DoRegisterInfoUser;
import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Room DAO over the UserInfo and RegisterInfoUser tables. Each write runs in a transaction that
 * commits only when the statement finishes without throwing.
 */
public final class UserDaoImpl implements UserDao {
  /**
   * The one database behind every adapter, statement and transaction here.
   */
  private final RoomDatabase __db;

  /**
   * Writes InputMsg objects into the UserInfo table.
   */
  private final EntityInsertionAdapter<InputMsg> __insertionAdapterOfInputMsg;

  /**
   * Writes DoRegisterInfoUser objects into RegisterInfoUser, a different table from UserInfo.
   */
  private final EntityInsertionAdapter<DoRegisterInfoUser> __insertionAdapterOfDoRegisterInfoUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateServerSend;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  public UserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInputMsg = new EntityInsertionAdapter<InputMsg>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders, bound by bind below in the listed column order; a row that
        // conflicts on a unique key is replaced whole.
        return "INSERT OR REPLACE INTO `UserInfo` (`uid`,`email`,`playLevel`,`instrument`,`createDate`,`provider`,`serverSend`,`sendEmail`,`evsadexId`,`deviceId`,`appVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final InputMsg value) {
        // Each field goes to the next placeholder, and a null value is stored as SQL NULL rather
        // than skipped, so re-inserting a user with a null field clears that column.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getPlayLevel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayLevel());
        }
        if (value.getInstrument() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInstrument());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateDate());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProvider());
        }
        // serverSend is stored as given, and updateServerSend can later change it on its own.
        if (value.getServerSend() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getServerSend());
        }
        if (value.getSendEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSendEmail());
        }
        if (value.getEvsadexId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEvsadexId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeviceId());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAppVersion());
        }
      }
    };
    this.__insertionAdapterOfDoRegisterInfoUser = new EntityInsertionAdapter<DoRegisterInfoUser>(__db) {
      @Override
      public String createQuery() {
        // Nine columns, none of them serverSend, so updateServerSend never touches this table.
        return "INSERT OR REPLACE INTO `RegisterInfoUser` (`uid`,`email`,`playLevel`,`instrument`,`registerDate`,`loginType`,`pushAgreeYn`,`marketingAgreeYn`,`userId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DoRegisterInfoUser value) {
        // Each of the nine fields is bound the same way, with null stored as SQL NULL.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getPlayLevel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayLevel());
        }
        if (value.getInstrument() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInstrument());
        }
        if (value.getRegisterDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegisterDate());
        }
        if (value.getLoginType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLoginType());
        }
        if (value.getPushAgreeYn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPushAgreeYn());
        }
        if (value.getMarketingAgreeYn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMarketingAgreeYn());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
      }
    };
    // Shared by updateServerSend; each call pairs acquire with release.
    this.__preparedStmtOfUpdateServerSend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE UserInfo SET serverSend = ? WHERE uid = ?";
      }
    };
    // Shared by deleteByUid, which removes UserInfo rows only.
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM UserInfo WHERE uid = ?";
      }
    };
  }

  /**
   * Empty because every column is a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final InputMsg user) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs inside the transaction; if the insert throws, endTransaction rolls it back and
          // the Completable signals the error.
          __insertionAdapterOfInputMsg.insert(user);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final DoRegisterInfoUser user) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The registration table follows the same transaction pattern.
          __insertionAdapterOfDoRegisterInfoUser.insert(user);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<InputMsg>> selectByUid(final String uid) {
    // Exact match on uid; a null uid matches no rows and gives an empty list.
    final String _sql = "SELECT * FROM UserInfo WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The query runs anew on each subscription with the statement bound above.
    return Single.fromCallable(new Callable<List<InputMsg>>() {
      @Override
      public List<InputMsg> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A missing column makes the lookup throw before any row is mapped.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPlayLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "playLevel");
          final int _cursorIndexOfInstrument = CursorUtil.getColumnIndexOrThrow(_cursor, "instrument");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
          final int _cursorIndexOfServerSend = CursorUtil.getColumnIndexOrThrow(_cursor, "serverSend");
          final int _cursorIndexOfSendEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "sendEmail");
          final int _cursorIndexOfEvsadexId = CursorUtil.getColumnIndexOrThrow(_cursor, "evsadexId");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          // Sized from getCount; no matches yields an empty list.
          final List<InputMsg> _result = new ArrayList<InputMsg>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InputMsg _item = new InputMsg();
            // getString returns null for NULL columns, so every field may be null.
            _item.setUid(_cursor.getString(_cursorIndexOfUid));
            _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
            _item.setPlayLevel(_cursor.getString(_cursorIndexOfPlayLevel));
            _item.setInstrument(_cursor.getString(_cursorIndexOfInstrument));
            _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
            _item.setProvider(_cursor.getString(_cursorIndexOfProvider));
            _item.setServerSend(_cursor.getString(_cursorIndexOfServerSend));
            _item.setSendEmail(_cursor.getString(_cursorIndexOfSendEmail));
            _item.setEvsadexId(_cursor.getString(_cursorIndexOfEvsadexId));
            _item.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
            _item.setAppVersion(_cursor.getString(_cursorIndexOfAppVersion));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release waits until the callable is collected, since each subscription reuses the bound
        // statement.
        _statement.release();
      }
    });
  }

  @Override
  public Completable updateServerSend(final String serverSend, final String uid) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is bound inside call with the captured arguments, so each subscription
        // binds them again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerSend.acquire();
        int _argIndex = 1;
        if (serverSend == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, serverSend);
        }
        // Placeholder 2 is the uid in the WHERE clause, and 1 is the new flag.
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
          // Updates every UserInfo row with this uid, and zero matches still completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Returned after endTransaction on both success and failure.
          __preparedStmtOfUpdateServerSend.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteByUid(final String uid) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
        int _argIndex = 1;
        // A null uid binds NULL, and uid = NULL matches nothing, so no row is deleted.
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
          // The count of deleted rows is ignored, so deleting an unknown uid completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByUid.release(_stmt);
        }
      }
    });
  }
}
