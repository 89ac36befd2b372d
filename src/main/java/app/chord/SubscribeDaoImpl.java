/*
 * Implements the subscription-purchase operations against Room. The constructor prepares the
 * insertion adapter and the shared update statement on one database. Each write wraps acquire,
 * bind, transaction and release in a deferred Completable. Each read binds its argument when
 * called and maps every row to a SubscribePurchase on subscription. getAll and getByUid repeat the
 * same column mapping, so a column change must be made in both and in the adapter's bind.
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

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Room DAO over the SubscribePurchase table. Each write runs in a transaction that commits only
 * when the statement finishes without throwing.
 */
public final class SubscribeDaoImpl implements SubscribeDao {
  /**
   * Every write below opens and ends its transaction on this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubscribePurchase> __insertionAdapterOfSubscribePurchase;

  private final SharedSQLiteStatement __preparedStmtOfUpdateServerSend;

  public SubscribeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscribePurchase = new EntityInsertionAdapter<SubscribePurchase>(__db) {
      @Override
      public String createQuery() {
        // Replacing on conflict means storing a purchase whose itemToken is already present
        // overwrites all six columns, serverSend included.
        return "INSERT OR REPLACE INTO `SubscribePurchase` (`itemToken`,`itemName`,`uid`,`email`,`purchaseDate`,`serverSend`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SubscribePurchase value) {
        // Placeholders 1 to 6 follow the column list in the SQL, and a null getter value is stored
        // as SQL NULL.
        if (value.getItemToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemToken());
        }
        if (value.getItemName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemName());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getPurchaseDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPurchaseDate());
        }
        if (value.getServerSend() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getServerSend());
        }
      }
    };
    // Shared by every updateServerSend call, so each acquire must be paired with a release.
    this.__preparedStmtOfUpdateServerSend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE SubscribePurchase SET serverSend = ? WHERE uid = ?";
      }
    };
  }

  /**
   * Empty because all six columns are strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insertPurchase(final SubscribePurchase purchase) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Without setTransactionSuccessful before endTransaction, the insert would be rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSubscribePurchase.insert(purchase);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<SubscribePurchase>> getAll() {
    final String _sql = "SELECT * FROM SubscribePurchase";
    // The query has no placeholders, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A Single that runs the query on each subscription rather than a stream that watches the
    // table.
    return Single.fromCallable(new Callable<List<SubscribePurchase>>() {
      @Override
      public List<SubscribePurchase> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if any column is missing, before any row is mapped.
          final int _cursorIndexOfItemToken = CursorUtil.getColumnIndexOrThrow(_cursor, "itemToken");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
          final int _cursorIndexOfServerSend = CursorUtil.getColumnIndexOrThrow(_cursor, "serverSend");
          // An empty table yields an empty list.
          final List<SubscribePurchase> _result = new ArrayList<SubscribePurchase>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SubscribePurchase _item = new SubscribePurchase();
            // NULL columns come back as null strings.
            _item.setItemToken(_cursor.getString(_cursorIndexOfItemToken));
            _item.setItemName(_cursor.getString(_cursorIndexOfItemName));
            _item.setUid(_cursor.getString(_cursorIndexOfUid));
            _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
            _item.setPurchaseDate(_cursor.getString(_cursorIndexOfPurchaseDate));
            _item.setServerSend(_cursor.getString(_cursorIndexOfServerSend));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returned to the pool only when the callable is collected, since every subscription
        // reuses the bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<SubscribePurchase>> getByUid(final String uid) {
    // Exact match on uid; a null uid binds NULL and so returns an empty list.
    final String _sql = "SELECT * FROM SubscribePurchase WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return Single.fromCallable(new Callable<List<SubscribePurchase>>() {
      @Override
      public List<SubscribePurchase> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemToken = CursorUtil.getColumnIndexOrThrow(_cursor, "itemToken");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
          final int _cursorIndexOfServerSend = CursorUtil.getColumnIndexOrThrow(_cursor, "serverSend");
          final List<SubscribePurchase> _result = new ArrayList<SubscribePurchase>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SubscribePurchase _item = new SubscribePurchase();
            _item.setItemToken(_cursor.getString(_cursorIndexOfItemToken));
            _item.setItemName(_cursor.getString(_cursorIndexOfItemName));
            _item.setUid(_cursor.getString(_cursorIndexOfUid));
            _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
            _item.setPurchaseDate(_cursor.getString(_cursorIndexOfPurchaseDate));
            _item.setServerSend(_cursor.getString(_cursorIndexOfServerSend));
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

  @Override
  public Completable updateServerSend(final String serverSend, final String uid) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired inside call, so each subscription binds the values captured when
        // updateServerSend was called.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerSend.acquire();
        int _argIndex = 1;
        // Placeholder 1 is the new value and 2 is the uid, in the order of the SQL; swapping the
        // arguments would update nothing or the wrong rows.
        if (serverSend == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, serverSend);
        }
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
          // Changes every row with that uid at once, so three purchases by one user all get the
          // same flag. An unknown uid changes nothing and still completes.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, whether the update succeeded or threw.
          __preparedStmtOfUpdateServerSend.release(_stmt);
        }
      }
    });
  }
}
