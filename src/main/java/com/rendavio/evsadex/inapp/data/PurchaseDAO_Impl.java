/*
 * Stores and reads in-app purchase records in the PURCHASE SQLite table through Room, mapping each
 * PurchaseDTO to 32 columns. The constructor builds three reusable statement adapters on one
 * RoomDatabase: an insert, a delete keyed by purchase_token, and a full-row update keyed by
 * purchase_token. The write methods run an adapter inside a transaction, so each varargs batch
 * commits or rolls back as a unit. The three load methods bind any parameter, run the query,
 * resolve every column index once, then copy each row into a fresh PurchaseDTO in a pre-sized
 * array, closing the cursor and releasing the pooled query in a finally block. The column order in
 * the SQL strings, the bind indexes and the cursor lookups by name must be kept in step with each
 * other.
 */
package com.rendavio.evsadex.inapp.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDAO_Impl implements PurchaseDAO {
  // Single database handle shared by the three adapters and every query method, so all reads and
  // writes here go through the same connection pool and transaction state.
  private final RoomDatabase __db;

  // Holds one compiled INSERT that Room's insertion adapter reuses across calls when it is free,
  // binding each DTO in turn through the bind method defined in the constructor.
  private final EntityInsertionAdapter<PurchaseDTO> __insertionAdapterOfPurchaseDTO;

  // Delete adapter whose statement needs only the purchase_token of each DTO; every other field of
  // a passed DTO is ignored.
  private final EntityDeletionOrUpdateAdapter<PurchaseDTO> __deletionAdapterOfPurchaseDTO;

  // Update adapter that rewrites all 32 columns of the row found by purchase_token, reusing one
  // compiled statement across DTOs.
  private final EntityDeletionOrUpdateAdapter<PurchaseDTO> __updateAdapterOfPurchaseDTO;

  // Only wires the adapters to the given database; no SQL is compiled or run here, because each
  // adapter asks createQuery for its SQL when its statement is first acquired.
  public PurchaseDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchaseDTO = new EntityInsertionAdapter<PurchaseDTO>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes SQLite abort this statement and throw on a constraint conflict.
        // Because insertPurchase runs inside a transaction, that exception skips
        // setTransactionSuccessful and earlier rows of the same call are rolled back too. The 32
        // column names here pair by position with the 32 placeholders that bind fills.
        return "INSERT OR ABORT INTO `PURCHASE` (`purchase_token`,`l_package_name`,`l_sku`,`l_purchase_state`,`l_purchase_time`,`l_purchase_date`,`l_order_id`,`l_acknowledged`,`l_acknowledged_date`,`l_time_zone`,`l_check_signature`,`l_signature`,`l_obfuscated_account_id`,`l_obfuscated_profile_id`,`g_purchase_time_millis`,`g_purchase_state`,`g_consumption_state`,`g_developer_payload`,`g_order_id`,`g_purchase_type`,`g_acknowledgement_state`,`g_kind`,`g_region_code`,`g_product_id`,`g_quantity`,`g_obfuscated_external_account_id`,`g_obfuscated_external_profile_id`,`s_pending_notification`,`v_voided_time`,`v_voided_source`,`v_voided_reason`,`v_kind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseDTO value) {
        // String fields are bound as SQL NULL when absent because Android's bindString rejects a
        // null value; the same null check repeats for every String getter below.
        if (value.getPurchase_token() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPurchase_token());
        }
        if (value.getL_package_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getL_package_name());
        }
        if (value.getL_sku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getL_sku());
        }
        // Numeric fields have no null check and are bound with bindLong, so an int value is
        // widened to a long and stored as an SQL integer.
        stmt.bindLong(4, value.getL_purchase_state());
        // l_purchase_time is read back with getLong by the loaders, so its full 64-bit value
        // round-trips.
        stmt.bindLong(5, value.getL_purchase_time());
        if (value.getL_purchase_date() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getL_purchase_date());
        }
        if (value.getL_order_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getL_order_id());
        }
        stmt.bindLong(8, value.getL_acknowledged());
        if (value.getL_acknowledged_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getL_acknowledged_date());
        }
        if (value.getL_time_zone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getL_time_zone());
        }
        stmt.bindLong(11, value.getL_check_signature());
        if (value.getL_signature() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getL_signature());
        }
        if (value.getL_obfuscated_account_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getL_obfuscated_account_id());
        }
        if (value.getL_obfuscated_profile_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getL_obfuscated_profile_id());
        }
        // Despite the millis in its name, this value is bound as text, and the loaders read it
        // back with getString, so it stays a String on the Java side.
        if (value.getG_purchase_time_millis() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getG_purchase_time_millis());
        }
        stmt.bindLong(16, value.getG_purchase_state());
        stmt.bindLong(17, value.getG_consumption_state());
        if (value.getG_developer_payload() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getG_developer_payload());
        }
        if (value.getG_order_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getG_order_id());
        }
        stmt.bindLong(20, value.getG_purchase_type());
        stmt.bindLong(21, value.getG_acknowledgement_state());
        if (value.getG_kind() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getG_kind());
        }
        if (value.getG_region_code() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getG_region_code());
        }
        if (value.getG_product_id() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getG_product_id());
        }
        // g_quantity is bound as a number here and read back with getInt by the loaders.
        stmt.bindLong(25, value.getG_quantity());
        if (value.getG_obfuscated_external_account_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getG_obfuscated_external_account_id());
        }
        if (value.getG_obfuscated_external_profile_id() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getG_obfuscated_external_profile_id());
        }
        // The s_ and v_ fields close the list at positions 28 to 32; v_voided_time is the only one
        // of them read back as a long.
        stmt.bindLong(28, value.getS_pending_notification());
        stmt.bindLong(29, value.getV_voided_time());
        stmt.bindLong(30, value.getV_voided_source());
        stmt.bindLong(31, value.getV_voided_reason());
        // v_kind is position 32, which must equal the number of placeholders in the INSERT, or the
        // statement fails when it runs.
        if (value.getV_kind() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getV_kind());
        }
      }
    };
    this.__deletionAdapterOfPurchaseDTO = new EntityDeletionOrUpdateAdapter<PurchaseDTO>(__db) {
      @Override
      public String createQuery() {
        // Matches rows by purchase_token alone, so a DTO that carries only the right token is
        // enough to delete its row.
        return "DELETE FROM `PURCHASE` WHERE `purchase_token` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseDTO value) {
        // A null token binds NULL, and because purchase_token = NULL is never true in SQL, such a
        // DTO deletes nothing and raises no error.
        if (value.getPurchase_token() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPurchase_token());
        }
      }
    };
    this.__updateAdapterOfPurchaseDTO = new EntityDeletionOrUpdateAdapter<PurchaseDTO>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT rewrites every column of the matching row; on a constraint conflict it
        // aborts and throws, which rolls back the whole batch through updatePurchase's
        // transaction. The list holds 32 SET placeholders plus one WHERE placeholder.
        return "UPDATE OR ABORT `PURCHASE` SET `purchase_token` = ?,`l_package_name` = ?,`l_sku` = ?,`l_purchase_state` = ?,`l_purchase_time` = ?,`l_purchase_date` = ?,`l_order_id` = ?,`l_acknowledged` = ?,`l_acknowledged_date` = ?,`l_time_zone` = ?,`l_check_signature` = ?,`l_signature` = ?,`l_obfuscated_account_id` = ?,`l_obfuscated_profile_id` = ?,`g_purchase_time_millis` = ?,`g_purchase_state` = ?,`g_consumption_state` = ?,`g_developer_payload` = ?,`g_order_id` = ?,`g_purchase_type` = ?,`g_acknowledgement_state` = ?,`g_kind` = ?,`g_region_code` = ?,`g_product_id` = ?,`g_quantity` = ?,`g_obfuscated_external_account_id` = ?,`g_obfuscated_external_profile_id` = ?,`s_pending_notification` = ?,`v_voided_time` = ?,`v_voided_source` = ?,`v_voided_reason` = ?,`v_kind` = ? WHERE `purchase_token` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseDTO value) {
        // Positions 1 to 32 repeat the insert binder's layout for the SET list, so both binders
        // must change together whenever a column is added, removed or reordered.
        if (value.getPurchase_token() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPurchase_token());
        }
        if (value.getL_package_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getL_package_name());
        }
        if (value.getL_sku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getL_sku());
        }
        stmt.bindLong(4, value.getL_purchase_state());
        stmt.bindLong(5, value.getL_purchase_time());
        if (value.getL_purchase_date() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getL_purchase_date());
        }
        if (value.getL_order_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getL_order_id());
        }
        stmt.bindLong(8, value.getL_acknowledged());
        if (value.getL_acknowledged_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getL_acknowledged_date());
        }
        if (value.getL_time_zone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getL_time_zone());
        }
        stmt.bindLong(11, value.getL_check_signature());
        if (value.getL_signature() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getL_signature());
        }
        if (value.getL_obfuscated_account_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getL_obfuscated_account_id());
        }
        if (value.getL_obfuscated_profile_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getL_obfuscated_profile_id());
        }
        if (value.getG_purchase_time_millis() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getG_purchase_time_millis());
        }
        stmt.bindLong(16, value.getG_purchase_state());
        stmt.bindLong(17, value.getG_consumption_state());
        if (value.getG_developer_payload() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getG_developer_payload());
        }
        if (value.getG_order_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getG_order_id());
        }
        stmt.bindLong(20, value.getG_purchase_type());
        stmt.bindLong(21, value.getG_acknowledgement_state());
        if (value.getG_kind() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getG_kind());
        }
        if (value.getG_region_code() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getG_region_code());
        }
        if (value.getG_product_id() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getG_product_id());
        }
        stmt.bindLong(25, value.getG_quantity());
        if (value.getG_obfuscated_external_account_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getG_obfuscated_external_account_id());
        }
        if (value.getG_obfuscated_external_profile_id() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getG_obfuscated_external_profile_id());
        }
        stmt.bindLong(28, value.getS_pending_notification());
        stmt.bindLong(29, value.getV_voided_time());
        stmt.bindLong(30, value.getV_voided_source());
        stmt.bindLong(31, value.getV_voided_reason());
        if (value.getV_kind() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getV_kind());
        }
        // Position 33 feeds the WHERE clause with the same token as position 1, so the row is
        // found by its token and the token is rewritten to itself; this path cannot change a row's
        // token. A null token matches no row and nothing is updated.
        if (value.getPurchase_token() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPurchase_token());
        }
      }
    };
  }

  // Deletes every given DTO in one transaction: handleMultiple binds and runs the shared DELETE
  // once per element. With two DTOs holding tokens A and B, up to two rows are removed, and either
  // both deletions commit or, if one throws, neither does. The affected-row count that
  // handleMultiple returns is dropped, so callers cannot tell whether a token existed. An empty
  // argument list commits an empty transaction.
  @Override
  public void deletePurchase(final PurchaseDTO... purchaseDTO) {
    // Room check that throws when this blocking call is made from a coroutine context carrying a
    // suspending transaction; it runs before beginTransaction, so nothing is opened when it fails.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPurchaseDTO.handleMultiple(purchaseDTO);
      // Reached only if every element was handled without throwing; when handleMultiple throws,
      // this step is skipped and endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, committing when the transaction was marked successful and rolling back
      // otherwise, so no transaction is left open on the connection.
      __db.endTransaction();
    }
  }

  // Inserts all given DTOs as one atomic batch through the shared INSERT OR ABORT statement,
  // executing it once per element and discarding the new row ids. If three DTOs are inserted and
  // the second conflicts, the call throws on the second, the first is rolled back and nothing is
  // stored.
  @Override
  public void insertPurchase(final PurchaseDTO... purchaseDTO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPurchaseDTO.insert(purchaseDTO);
      // Marks the batch for commit only after every row was inserted, so a partial insert is never
      // kept.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row of PURCHASE as a new array with one fresh PurchaseDTO per row. The query has
  // no ORDER BY, so row order is whatever SQLite yields. An empty table gives a zero-length array,
  // not null. The query runs on the calling thread without opening a transaction.
  @Override
  public PurchaseDTO[] loadAllPurchase() {
    final String _sql = "SELECT * FROM PURCHASE";
    // Takes a query object from Room's shared pool, declared with 0 arguments; it must be handed
    // back with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory first, and null passes no cancellation
    // signal, so this read cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop rather than per row.
      // getColumnIndexOrThrow throws if a name is missing, so a table lacking any of these 32
      // columns fails here instead of yielding half-filled objects.
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
      final int _cursorIndexOfLPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "l_package_name");
      final int _cursorIndexOfLSku = CursorUtil.getColumnIndexOrThrow(_cursor, "l_sku");
      final int _cursorIndexOfLPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "l_purchase_state");
      final int _cursorIndexOfLPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "l_purchase_time");
      final int _cursorIndexOfLPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "l_purchase_date");
      final int _cursorIndexOfLOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "l_order_id");
      final int _cursorIndexOfLAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "l_acknowledged");
      final int _cursorIndexOfLAcknowledgedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "l_acknowledged_date");
      final int _cursorIndexOfLTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "l_time_zone");
      final int _cursorIndexOfLCheckSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "l_check_signature");
      final int _cursorIndexOfLSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "l_signature");
      final int _cursorIndexOfLObfuscatedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "l_obfuscated_account_id");
      final int _cursorIndexOfLObfuscatedProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "l_obfuscated_profile_id");
      final int _cursorIndexOfGPurchaseTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "g_purchase_time_millis");
      final int _cursorIndexOfGPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "g_purchase_state");
      final int _cursorIndexOfGConsumptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "g_consumption_state");
      final int _cursorIndexOfGDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "g_developer_payload");
      final int _cursorIndexOfGOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_order_id");
      final int _cursorIndexOfGPurchaseType = CursorUtil.getColumnIndexOrThrow(_cursor, "g_purchase_type");
      final int _cursorIndexOfGAcknowledgementState = CursorUtil.getColumnIndexOrThrow(_cursor, "g_acknowledgement_state");
      final int _cursorIndexOfGKind = CursorUtil.getColumnIndexOrThrow(_cursor, "g_kind");
      final int _cursorIndexOfGRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "g_region_code");
      final int _cursorIndexOfGProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_product_id");
      final int _cursorIndexOfGQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "g_quantity");
      final int _cursorIndexOfGObfuscatedExternalAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_obfuscated_external_account_id");
      final int _cursorIndexOfGObfuscatedExternalProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_obfuscated_external_profile_id");
      final int _cursorIndexOfSPendingNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "s_pending_notification");
      final int _cursorIndexOfVVoidedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "v_voided_time");
      final int _cursorIndexOfVVoidedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "v_voided_source");
      final int _cursorIndexOfVVoidedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "v_voided_reason");
      final int _cursorIndexOfVKind = CursorUtil.getColumnIndexOrThrow(_cursor, "v_kind");
      // The array is sized from getCount before iterating, and each row advances _index by one.
      // For 3 rows, slots 0, 1 and 2 are filled and _index ends at 3, so no slot is left null.
      final PurchaseDTO[] _result = new PurchaseDTO[_cursor.getCount()];
      int _index = 0;
      // The cursor starts before the first row, so moveToNext both advances to each row and ends
      // the loop once the rows run out.
      while(_cursor.moveToNext()) {
        final PurchaseDTO _item;
        // A new object per row keeps each returned element independent; changing one element
        // changes neither the database nor the other elements.
        _item = new PurchaseDTO();
        final String _tmpPurchase_token;
        _tmpPurchase_token = _cursor.getString(_cursorIndexOfPurchaseToken);
        _item.setPurchase_token(_tmpPurchase_token);
        final String _tmpL_package_name;
        _tmpL_package_name = _cursor.getString(_cursorIndexOfLPackageName);
        _item.setL_package_name(_tmpL_package_name);
        final String _tmpL_sku;
        _tmpL_sku = _cursor.getString(_cursorIndexOfLSku);
        _item.setL_sku(_tmpL_sku);
        final int _tmpL_purchase_state;
        // Columns that were bound with bindLong are read back with getInt or getLong to match the
        // setter types; only the two time columns with a long setter use getLong.
        _tmpL_purchase_state = _cursor.getInt(_cursorIndexOfLPurchaseState);
        _item.setL_purchase_state(_tmpL_purchase_state);
        final long _tmpL_purchase_time;
        _tmpL_purchase_time = _cursor.getLong(_cursorIndexOfLPurchaseTime);
        _item.setL_purchase_time(_tmpL_purchase_time);
        final String _tmpL_purchase_date;
        _tmpL_purchase_date = _cursor.getString(_cursorIndexOfLPurchaseDate);
        _item.setL_purchase_date(_tmpL_purchase_date);
        final String _tmpL_order_id;
        _tmpL_order_id = _cursor.getString(_cursorIndexOfLOrderId);
        _item.setL_order_id(_tmpL_order_id);
        final int _tmpL_acknowledged;
        _tmpL_acknowledged = _cursor.getInt(_cursorIndexOfLAcknowledged);
        _item.setL_acknowledged(_tmpL_acknowledged);
        final String _tmpL_acknowledged_date;
        _tmpL_acknowledged_date = _cursor.getString(_cursorIndexOfLAcknowledgedDate);
        _item.setL_acknowledged_date(_tmpL_acknowledged_date);
        final String _tmpL_time_zone;
        _tmpL_time_zone = _cursor.getString(_cursorIndexOfLTimeZone);
        _item.setL_time_zone(_tmpL_time_zone);
        final int _tmpL_check_signature;
        _tmpL_check_signature = _cursor.getInt(_cursorIndexOfLCheckSignature);
        _item.setL_check_signature(_tmpL_check_signature);
        final String _tmpL_signature;
        _tmpL_signature = _cursor.getString(_cursorIndexOfLSignature);
        _item.setL_signature(_tmpL_signature);
        final String _tmpL_obfuscated_account_id;
        _tmpL_obfuscated_account_id = _cursor.getString(_cursorIndexOfLObfuscatedAccountId);
        _item.setL_obfuscated_account_id(_tmpL_obfuscated_account_id);
        final String _tmpL_obfuscated_profile_id;
        _tmpL_obfuscated_profile_id = _cursor.getString(_cursorIndexOfLObfuscatedProfileId);
        _item.setL_obfuscated_profile_id(_tmpL_obfuscated_profile_id);
        final String _tmpG_purchase_time_millis;
        // Read as a String to mirror the bindString used when writing, so no number parsing
        // happens here.
        _tmpG_purchase_time_millis = _cursor.getString(_cursorIndexOfGPurchaseTimeMillis);
        _item.setG_purchase_time_millis(_tmpG_purchase_time_millis);
        final int _tmpG_purchase_state;
        _tmpG_purchase_state = _cursor.getInt(_cursorIndexOfGPurchaseState);
        _item.setG_purchase_state(_tmpG_purchase_state);
        final int _tmpG_consumption_state;
        _tmpG_consumption_state = _cursor.getInt(_cursorIndexOfGConsumptionState);
        _item.setG_consumption_state(_tmpG_consumption_state);
        final String _tmpG_developer_payload;
        _tmpG_developer_payload = _cursor.getString(_cursorIndexOfGDeveloperPayload);
        _item.setG_developer_payload(_tmpG_developer_payload);
        final String _tmpG_order_id;
        _tmpG_order_id = _cursor.getString(_cursorIndexOfGOrderId);
        _item.setG_order_id(_tmpG_order_id);
        final int _tmpG_purchase_type;
        _tmpG_purchase_type = _cursor.getInt(_cursorIndexOfGPurchaseType);
        _item.setG_purchase_type(_tmpG_purchase_type);
        final int _tmpG_acknowledgement_state;
        _tmpG_acknowledgement_state = _cursor.getInt(_cursorIndexOfGAcknowledgementState);
        _item.setG_acknowledgement_state(_tmpG_acknowledgement_state);
        final String _tmpG_kind;
        _tmpG_kind = _cursor.getString(_cursorIndexOfGKind);
        _item.setG_kind(_tmpG_kind);
        final String _tmpG_region_code;
        _tmpG_region_code = _cursor.getString(_cursorIndexOfGRegionCode);
        _item.setG_region_code(_tmpG_region_code);
        final String _tmpG_product_id;
        _tmpG_product_id = _cursor.getString(_cursorIndexOfGProductId);
        _item.setG_product_id(_tmpG_product_id);
        final int _tmpG_quantity;
        _tmpG_quantity = _cursor.getInt(_cursorIndexOfGQuantity);
        _item.setG_quantity(_tmpG_quantity);
        final String _tmpG_obfuscated_external_account_id;
        _tmpG_obfuscated_external_account_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalAccountId);
        _item.setG_obfuscated_external_account_id(_tmpG_obfuscated_external_account_id);
        final String _tmpG_obfuscated_external_profile_id;
        _tmpG_obfuscated_external_profile_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalProfileId);
        _item.setG_obfuscated_external_profile_id(_tmpG_obfuscated_external_profile_id);
        final int _tmpS_pending_notification;
        _tmpS_pending_notification = _cursor.getInt(_cursorIndexOfSPendingNotification);
        _item.setS_pending_notification(_tmpS_pending_notification);
        final long _tmpV_voided_time;
        // v_voided_time is read with getLong like l_purchase_time, keeping its full 64-bit range.
        _tmpV_voided_time = _cursor.getLong(_cursorIndexOfVVoidedTime);
        _item.setV_voided_time(_tmpV_voided_time);
        final int _tmpV_voided_source;
        _tmpV_voided_source = _cursor.getInt(_cursorIndexOfVVoidedSource);
        _item.setV_voided_source(_tmpV_voided_source);
        final int _tmpV_voided_reason;
        _tmpV_voided_reason = _cursor.getInt(_cursorIndexOfVVoidedReason);
        _item.setV_voided_reason(_tmpV_voided_reason);
        final String _tmpV_kind;
        _tmpV_kind = _cursor.getString(_cursorIndexOfVKind);
        _item.setV_kind(_tmpV_kind);
        // The slot index and the cursor advance together, which is what keeps the filled part of
        // the array in row order.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when a column
      // lookup or a setter throws. After release the pooled query may be reused by another call,
      // so it must not be touched afterward.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same row-to-object mapping as loadAllPurchase but keeps only rows whose l_sku equals
  // sku. The result is a zero-length array when nothing matches.
  @Override
  public PurchaseDTO[] loadAllPurchaseForsku(final String sku) {
    final String _sql = "SELECT * FROM PURCHASE WHERE l_sku = ?";
    // The pooled query is declared with one argument, matching the single placeholder in the SQL
    // above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku binds NULL, and l_sku = NULL is never true in SQL, so a null argument always
    // yields an empty array, even when rows with a null l_sku exist.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // The same blocking-call check as in the write methods, made before the query opens a cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
      final int _cursorIndexOfLPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "l_package_name");
      final int _cursorIndexOfLSku = CursorUtil.getColumnIndexOrThrow(_cursor, "l_sku");
      final int _cursorIndexOfLPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "l_purchase_state");
      final int _cursorIndexOfLPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "l_purchase_time");
      final int _cursorIndexOfLPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "l_purchase_date");
      final int _cursorIndexOfLOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "l_order_id");
      final int _cursorIndexOfLAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "l_acknowledged");
      final int _cursorIndexOfLAcknowledgedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "l_acknowledged_date");
      final int _cursorIndexOfLTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "l_time_zone");
      final int _cursorIndexOfLCheckSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "l_check_signature");
      final int _cursorIndexOfLSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "l_signature");
      final int _cursorIndexOfLObfuscatedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "l_obfuscated_account_id");
      final int _cursorIndexOfLObfuscatedProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "l_obfuscated_profile_id");
      final int _cursorIndexOfGPurchaseTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "g_purchase_time_millis");
      final int _cursorIndexOfGPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "g_purchase_state");
      final int _cursorIndexOfGConsumptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "g_consumption_state");
      final int _cursorIndexOfGDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "g_developer_payload");
      final int _cursorIndexOfGOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_order_id");
      final int _cursorIndexOfGPurchaseType = CursorUtil.getColumnIndexOrThrow(_cursor, "g_purchase_type");
      final int _cursorIndexOfGAcknowledgementState = CursorUtil.getColumnIndexOrThrow(_cursor, "g_acknowledgement_state");
      final int _cursorIndexOfGKind = CursorUtil.getColumnIndexOrThrow(_cursor, "g_kind");
      final int _cursorIndexOfGRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "g_region_code");
      final int _cursorIndexOfGProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_product_id");
      final int _cursorIndexOfGQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "g_quantity");
      final int _cursorIndexOfGObfuscatedExternalAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_obfuscated_external_account_id");
      final int _cursorIndexOfGObfuscatedExternalProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_obfuscated_external_profile_id");
      final int _cursorIndexOfSPendingNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "s_pending_notification");
      final int _cursorIndexOfVVoidedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "v_voided_time");
      final int _cursorIndexOfVVoidedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "v_voided_source");
      final int _cursorIndexOfVVoidedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "v_voided_reason");
      final int _cursorIndexOfVKind = CursorUtil.getColumnIndexOrThrow(_cursor, "v_kind");
      // Sized from the filtered row count, so the array length equals the number of rows with this
      // l_sku.
      final PurchaseDTO[] _result = new PurchaseDTO[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final PurchaseDTO _item;
        _item = new PurchaseDTO();
        final String _tmpPurchase_token;
        _tmpPurchase_token = _cursor.getString(_cursorIndexOfPurchaseToken);
        _item.setPurchase_token(_tmpPurchase_token);
        final String _tmpL_package_name;
        _tmpL_package_name = _cursor.getString(_cursorIndexOfLPackageName);
        _item.setL_package_name(_tmpL_package_name);
        final String _tmpL_sku;
        // l_sku is copied back as stored, so every returned element carries the sku that was
        // searched for.
        _tmpL_sku = _cursor.getString(_cursorIndexOfLSku);
        _item.setL_sku(_tmpL_sku);
        final int _tmpL_purchase_state;
        _tmpL_purchase_state = _cursor.getInt(_cursorIndexOfLPurchaseState);
        _item.setL_purchase_state(_tmpL_purchase_state);
        final long _tmpL_purchase_time;
        _tmpL_purchase_time = _cursor.getLong(_cursorIndexOfLPurchaseTime);
        _item.setL_purchase_time(_tmpL_purchase_time);
        final String _tmpL_purchase_date;
        _tmpL_purchase_date = _cursor.getString(_cursorIndexOfLPurchaseDate);
        _item.setL_purchase_date(_tmpL_purchase_date);
        final String _tmpL_order_id;
        _tmpL_order_id = _cursor.getString(_cursorIndexOfLOrderId);
        _item.setL_order_id(_tmpL_order_id);
        final int _tmpL_acknowledged;
        _tmpL_acknowledged = _cursor.getInt(_cursorIndexOfLAcknowledged);
        _item.setL_acknowledged(_tmpL_acknowledged);
        final String _tmpL_acknowledged_date;
        _tmpL_acknowledged_date = _cursor.getString(_cursorIndexOfLAcknowledgedDate);
        _item.setL_acknowledged_date(_tmpL_acknowledged_date);
        final String _tmpL_time_zone;
        _tmpL_time_zone = _cursor.getString(_cursorIndexOfLTimeZone);
        _item.setL_time_zone(_tmpL_time_zone);
        final int _tmpL_check_signature;
        _tmpL_check_signature = _cursor.getInt(_cursorIndexOfLCheckSignature);
        _item.setL_check_signature(_tmpL_check_signature);
        final String _tmpL_signature;
        _tmpL_signature = _cursor.getString(_cursorIndexOfLSignature);
        _item.setL_signature(_tmpL_signature);
        final String _tmpL_obfuscated_account_id;
        _tmpL_obfuscated_account_id = _cursor.getString(_cursorIndexOfLObfuscatedAccountId);
        _item.setL_obfuscated_account_id(_tmpL_obfuscated_account_id);
        final String _tmpL_obfuscated_profile_id;
        _tmpL_obfuscated_profile_id = _cursor.getString(_cursorIndexOfLObfuscatedProfileId);
        _item.setL_obfuscated_profile_id(_tmpL_obfuscated_profile_id);
        final String _tmpG_purchase_time_millis;
        _tmpG_purchase_time_millis = _cursor.getString(_cursorIndexOfGPurchaseTimeMillis);
        _item.setG_purchase_time_millis(_tmpG_purchase_time_millis);
        final int _tmpG_purchase_state;
        _tmpG_purchase_state = _cursor.getInt(_cursorIndexOfGPurchaseState);
        _item.setG_purchase_state(_tmpG_purchase_state);
        final int _tmpG_consumption_state;
        _tmpG_consumption_state = _cursor.getInt(_cursorIndexOfGConsumptionState);
        _item.setG_consumption_state(_tmpG_consumption_state);
        final String _tmpG_developer_payload;
        _tmpG_developer_payload = _cursor.getString(_cursorIndexOfGDeveloperPayload);
        _item.setG_developer_payload(_tmpG_developer_payload);
        final String _tmpG_order_id;
        _tmpG_order_id = _cursor.getString(_cursorIndexOfGOrderId);
        _item.setG_order_id(_tmpG_order_id);
        final int _tmpG_purchase_type;
        _tmpG_purchase_type = _cursor.getInt(_cursorIndexOfGPurchaseType);
        _item.setG_purchase_type(_tmpG_purchase_type);
        final int _tmpG_acknowledgement_state;
        _tmpG_acknowledgement_state = _cursor.getInt(_cursorIndexOfGAcknowledgementState);
        _item.setG_acknowledgement_state(_tmpG_acknowledgement_state);
        final String _tmpG_kind;
        _tmpG_kind = _cursor.getString(_cursorIndexOfGKind);
        _item.setG_kind(_tmpG_kind);
        final String _tmpG_region_code;
        _tmpG_region_code = _cursor.getString(_cursorIndexOfGRegionCode);
        _item.setG_region_code(_tmpG_region_code);
        final String _tmpG_product_id;
        _tmpG_product_id = _cursor.getString(_cursorIndexOfGProductId);
        _item.setG_product_id(_tmpG_product_id);
        final int _tmpG_quantity;
        _tmpG_quantity = _cursor.getInt(_cursorIndexOfGQuantity);
        _item.setG_quantity(_tmpG_quantity);
        final String _tmpG_obfuscated_external_account_id;
        _tmpG_obfuscated_external_account_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalAccountId);
        _item.setG_obfuscated_external_account_id(_tmpG_obfuscated_external_account_id);
        final String _tmpG_obfuscated_external_profile_id;
        _tmpG_obfuscated_external_profile_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalProfileId);
        _item.setG_obfuscated_external_profile_id(_tmpG_obfuscated_external_profile_id);
        final int _tmpS_pending_notification;
        _tmpS_pending_notification = _cursor.getInt(_cursorIndexOfSPendingNotification);
        _item.setS_pending_notification(_tmpS_pending_notification);
        final long _tmpV_voided_time;
        _tmpV_voided_time = _cursor.getLong(_cursorIndexOfVVoidedTime);
        _item.setV_voided_time(_tmpV_voided_time);
        final int _tmpV_voided_source;
        _tmpV_voided_source = _cursor.getInt(_cursorIndexOfVVoidedSource);
        _item.setV_voided_source(_tmpV_voided_source);
        final int _tmpV_voided_reason;
        _tmpV_voided_reason = _cursor.getInt(_cursorIndexOfVVoidedReason);
        _item.setV_voided_reason(_tmpV_voided_reason);
        final String _tmpV_kind;
        _tmpV_kind = _cursor.getString(_cursorIndexOfVKind);
        _item.setV_kind(_tmpV_kind);
        _result[_index] = _item;
        _index ++;
      }
      // Returned directly; the array is fully filled because _index advanced once per cursor row.
      return _result;
    } finally {
      // Cleanup order is the same as in loadAllPurchase: the cursor is closed first, then the
      // query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up rows by purchase_token and returns them as an array despite the singular name. The
  // array is empty when the token is absent, and nothing in this method limits its length to one.
  @Override
  public PurchaseDTO[] loadOnePurchaseForPurchase_token(final String purchase_token) {
    final String _sql = "SELECT * FROM PURCHASE WHERE purchase_token = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null token binds NULL, which matches no row, so the method returns a zero-length array
    // instead of throwing.
    if (purchase_token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, purchase_token);
    }
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction, so a write from another thread may land between this read and
    // a later update of the same token.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
      final int _cursorIndexOfLPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "l_package_name");
      final int _cursorIndexOfLSku = CursorUtil.getColumnIndexOrThrow(_cursor, "l_sku");
      final int _cursorIndexOfLPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "l_purchase_state");
      final int _cursorIndexOfLPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "l_purchase_time");
      final int _cursorIndexOfLPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "l_purchase_date");
      final int _cursorIndexOfLOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "l_order_id");
      final int _cursorIndexOfLAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "l_acknowledged");
      final int _cursorIndexOfLAcknowledgedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "l_acknowledged_date");
      final int _cursorIndexOfLTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "l_time_zone");
      final int _cursorIndexOfLCheckSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "l_check_signature");
      final int _cursorIndexOfLSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "l_signature");
      final int _cursorIndexOfLObfuscatedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "l_obfuscated_account_id");
      final int _cursorIndexOfLObfuscatedProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "l_obfuscated_profile_id");
      final int _cursorIndexOfGPurchaseTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "g_purchase_time_millis");
      final int _cursorIndexOfGPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "g_purchase_state");
      final int _cursorIndexOfGConsumptionState = CursorUtil.getColumnIndexOrThrow(_cursor, "g_consumption_state");
      final int _cursorIndexOfGDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "g_developer_payload");
      final int _cursorIndexOfGOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_order_id");
      final int _cursorIndexOfGPurchaseType = CursorUtil.getColumnIndexOrThrow(_cursor, "g_purchase_type");
      final int _cursorIndexOfGAcknowledgementState = CursorUtil.getColumnIndexOrThrow(_cursor, "g_acknowledgement_state");
      final int _cursorIndexOfGKind = CursorUtil.getColumnIndexOrThrow(_cursor, "g_kind");
      final int _cursorIndexOfGRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "g_region_code");
      final int _cursorIndexOfGProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_product_id");
      final int _cursorIndexOfGQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "g_quantity");
      final int _cursorIndexOfGObfuscatedExternalAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_obfuscated_external_account_id");
      final int _cursorIndexOfGObfuscatedExternalProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_obfuscated_external_profile_id");
      final int _cursorIndexOfSPendingNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "s_pending_notification");
      final int _cursorIndexOfVVoidedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "v_voided_time");
      final int _cursorIndexOfVVoidedSource = CursorUtil.getColumnIndexOrThrow(_cursor, "v_voided_source");
      final int _cursorIndexOfVVoidedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "v_voided_reason");
      final int _cursorIndexOfVKind = CursorUtil.getColumnIndexOrThrow(_cursor, "v_kind");
      // For a token held by one row this allocates a one-element array; for an unknown token, a
      // zero-length one.
      final PurchaseDTO[] _result = new PurchaseDTO[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final PurchaseDTO _item;
        _item = new PurchaseDTO();
        final String _tmpPurchase_token;
        _tmpPurchase_token = _cursor.getString(_cursorIndexOfPurchaseToken);
        // The token read back here is the value that the delete and update adapters use to find
        // this row again.
        _item.setPurchase_token(_tmpPurchase_token);
        final String _tmpL_package_name;
        _tmpL_package_name = _cursor.getString(_cursorIndexOfLPackageName);
        _item.setL_package_name(_tmpL_package_name);
        final String _tmpL_sku;
        _tmpL_sku = _cursor.getString(_cursorIndexOfLSku);
        _item.setL_sku(_tmpL_sku);
        final int _tmpL_purchase_state;
        _tmpL_purchase_state = _cursor.getInt(_cursorIndexOfLPurchaseState);
        _item.setL_purchase_state(_tmpL_purchase_state);
        final long _tmpL_purchase_time;
        _tmpL_purchase_time = _cursor.getLong(_cursorIndexOfLPurchaseTime);
        _item.setL_purchase_time(_tmpL_purchase_time);
        final String _tmpL_purchase_date;
        _tmpL_purchase_date = _cursor.getString(_cursorIndexOfLPurchaseDate);
        _item.setL_purchase_date(_tmpL_purchase_date);
        final String _tmpL_order_id;
        _tmpL_order_id = _cursor.getString(_cursorIndexOfLOrderId);
        _item.setL_order_id(_tmpL_order_id);
        final int _tmpL_acknowledged;
        _tmpL_acknowledged = _cursor.getInt(_cursorIndexOfLAcknowledged);
        _item.setL_acknowledged(_tmpL_acknowledged);
        final String _tmpL_acknowledged_date;
        _tmpL_acknowledged_date = _cursor.getString(_cursorIndexOfLAcknowledgedDate);
        _item.setL_acknowledged_date(_tmpL_acknowledged_date);
        final String _tmpL_time_zone;
        _tmpL_time_zone = _cursor.getString(_cursorIndexOfLTimeZone);
        _item.setL_time_zone(_tmpL_time_zone);
        final int _tmpL_check_signature;
        _tmpL_check_signature = _cursor.getInt(_cursorIndexOfLCheckSignature);
        _item.setL_check_signature(_tmpL_check_signature);
        final String _tmpL_signature;
        _tmpL_signature = _cursor.getString(_cursorIndexOfLSignature);
        _item.setL_signature(_tmpL_signature);
        final String _tmpL_obfuscated_account_id;
        _tmpL_obfuscated_account_id = _cursor.getString(_cursorIndexOfLObfuscatedAccountId);
        _item.setL_obfuscated_account_id(_tmpL_obfuscated_account_id);
        final String _tmpL_obfuscated_profile_id;
        _tmpL_obfuscated_profile_id = _cursor.getString(_cursorIndexOfLObfuscatedProfileId);
        _item.setL_obfuscated_profile_id(_tmpL_obfuscated_profile_id);
        final String _tmpG_purchase_time_millis;
        _tmpG_purchase_time_millis = _cursor.getString(_cursorIndexOfGPurchaseTimeMillis);
        _item.setG_purchase_time_millis(_tmpG_purchase_time_millis);
        final int _tmpG_purchase_state;
        _tmpG_purchase_state = _cursor.getInt(_cursorIndexOfGPurchaseState);
        _item.setG_purchase_state(_tmpG_purchase_state);
        final int _tmpG_consumption_state;
        _tmpG_consumption_state = _cursor.getInt(_cursorIndexOfGConsumptionState);
        _item.setG_consumption_state(_tmpG_consumption_state);
        final String _tmpG_developer_payload;
        _tmpG_developer_payload = _cursor.getString(_cursorIndexOfGDeveloperPayload);
        _item.setG_developer_payload(_tmpG_developer_payload);
        final String _tmpG_order_id;
        _tmpG_order_id = _cursor.getString(_cursorIndexOfGOrderId);
        _item.setG_order_id(_tmpG_order_id);
        final int _tmpG_purchase_type;
        _tmpG_purchase_type = _cursor.getInt(_cursorIndexOfGPurchaseType);
        _item.setG_purchase_type(_tmpG_purchase_type);
        final int _tmpG_acknowledgement_state;
        _tmpG_acknowledgement_state = _cursor.getInt(_cursorIndexOfGAcknowledgementState);
        _item.setG_acknowledgement_state(_tmpG_acknowledgement_state);
        final String _tmpG_kind;
        _tmpG_kind = _cursor.getString(_cursorIndexOfGKind);
        _item.setG_kind(_tmpG_kind);
        final String _tmpG_region_code;
        _tmpG_region_code = _cursor.getString(_cursorIndexOfGRegionCode);
        _item.setG_region_code(_tmpG_region_code);
        final String _tmpG_product_id;
        _tmpG_product_id = _cursor.getString(_cursorIndexOfGProductId);
        _item.setG_product_id(_tmpG_product_id);
        final int _tmpG_quantity;
        _tmpG_quantity = _cursor.getInt(_cursorIndexOfGQuantity);
        _item.setG_quantity(_tmpG_quantity);
        final String _tmpG_obfuscated_external_account_id;
        _tmpG_obfuscated_external_account_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalAccountId);
        _item.setG_obfuscated_external_account_id(_tmpG_obfuscated_external_account_id);
        final String _tmpG_obfuscated_external_profile_id;
        _tmpG_obfuscated_external_profile_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalProfileId);
        _item.setG_obfuscated_external_profile_id(_tmpG_obfuscated_external_profile_id);
        final int _tmpS_pending_notification;
        _tmpS_pending_notification = _cursor.getInt(_cursorIndexOfSPendingNotification);
        _item.setS_pending_notification(_tmpS_pending_notification);
        final long _tmpV_voided_time;
        _tmpV_voided_time = _cursor.getLong(_cursorIndexOfVVoidedTime);
        _item.setV_voided_time(_tmpV_voided_time);
        final int _tmpV_voided_source;
        _tmpV_voided_source = _cursor.getInt(_cursorIndexOfVVoidedSource);
        _item.setV_voided_source(_tmpV_voided_source);
        final int _tmpV_voided_reason;
        _tmpV_voided_reason = _cursor.getInt(_cursorIndexOfVVoidedReason);
        _item.setV_voided_reason(_tmpV_voided_reason);
        final String _tmpV_kind;
        _tmpV_kind = _cursor.getString(_cursorIndexOfVKind);
        _item.setV_kind(_tmpV_kind);
        _result[_index] = _item;
        _index ++;
      }
      // Callers must check the array length before using element 0, since a missing token yields
      // an empty array.
      return _result;
    } finally {
      // The cursor and the pooled query are freed on every path, including when
      // getColumnIndexOrThrow throws on a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  // Rewrites each given DTO's row in one transaction, with handleMultiple running the UPDATE once
  // per DTO. A DTO whose token matches no row changes nothing and raises no error, because the
  // affected-row count is dropped. An update that breaks a constraint throws and rolls back every
  // row of the call.
  @Override
  public void updatePurchase(final PurchaseDTO... purchaseDTO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rows are processed in argument order, so if two DTOs carry the same token, the later
      // one's values are what remain after commit.
      __updateAdapterOfPurchaseDTO.handleMultiple(purchaseDTO);
      // Skipped when any update throws, which turns the endTransaction below into a rollback of
      // the earlier updates.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path, committing only when the transaction was marked
      // successful.
      __db.endTransaction();
    }
  }
}
