/*
 * Stores and reads purchase records in the SQLite table PURCHASE through Room, mapping each
 * PurchaseDTO field to one of 32 columns. The constructor builds three reusable statement adapters
 * over one database handle: an insert that aborts on a constraint conflict, a delete keyed on
 * purchase_token, and an update that rewrites every column of the row whose purchase_token
 * matches. The three write methods each run one adapter over a varargs batch inside a single
 * transaction, so a failure on any item undoes the whole call. The three read methods run a SELECT
 * *, find column positions by name once, and copy each row into a new PurchaseDTO. They return an
 * array that is empty, not null, when nothing matches.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Silences unchecked and deprecation warnings for the whole class; it has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDAO_Impl implements PurchaseDAO {
  // Database handle shared by all three adapters and all three query methods; the write methods
  // also use it to open and close the transaction around each batch.
  private final RoomDatabase __db;

  // Reusable INSERT statement; insertPurchase hands it the whole array, and each element is
  // written into the statement by the bind method below before it runs.
  private final EntityInsertionAdapter<PurchaseDTO> __insertionAdapterOfPurchaseDTO;

  // Reusable DELETE statement keyed on purchase_token only; every other field of a DTO passed for
  // deletion is ignored.
  private final EntityDeletionOrUpdateAdapter<PurchaseDTO> __deletionAdapterOfPurchaseDTO;

  // Reusable UPDATE statement with 33 placeholders: 32 for the new column values and one more for
  // the purchase_token in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<PurchaseDTO> __updateAdapterOfPurchaseDTO;

  // Builds all three adapters up front against the same database. The SQL text and the bind order
  // are fixed here, so a field added to PurchaseDTO has to appear at the same position in the
  // insert and update column lists, in both bind methods, and in the three readers.
  public PurchaseDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter pairs the SQL from createQuery with bind, which fills the placeholders
    // from one DTO; the two must agree position by position.
    this.__insertionAdapterOfPurchaseDTO = new EntityInsertionAdapter<PurchaseDTO>(__db) {
      @Override
      public String createQuery() {
        // The column list sets the placeholder order: position n in bind supplies the n-th listed
        // column, so reordering one side without the other stores values in the wrong columns with
        // no error. OR ABORT means a constraint conflict, such as a repeated value in a column
        // that must be unique, stops the statement with an exception rather than replacing the
        // stored row.
        return "INSERT OR ABORT INTO `PURCHASE` (`purchase_token`,`l_package_name`,`l_sku`,`l_purchase_state`,`l_purchase_time`,`l_purchase_date`,`l_order_id`,`l_acknowledged`,`l_acknowledged_date`,`l_time_zone`,`l_check_signature`,`l_signature`,`l_obfuscated_account_id`,`l_obfuscated_profile_id`,`g_purchase_time_millis`,`g_purchase_state`,`g_consumption_state`,`g_developer_payload`,`g_order_id`,`g_purchase_type`,`g_acknowledgement_state`,`g_kind`,`g_region_code`,`g_product_id`,`g_quantity`,`g_obfuscated_external_account_id`,`g_obfuscated_external_profile_id`,`s_pending_notification`,`v_voided_time`,`v_voided_source`,`v_voided_reason`,`v_kind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per DTO before each execution. String fields take one of two branches
      // depending on null, and primitive fields are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseDTO value) {
        // bindString is not given null, so every String field is checked first and a null becomes
        // SQL NULL through bindNull at the same position.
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
        // Primitive fields have no null case and go straight to bindLong, with int values widened
        // to long. For example, l_purchase_state 1 and l_purchase_time 1000 bind the integers 1
        // and 1000 at positions 4 and 5.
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
        // The int is written as given, with no check that limits it to 0 or 1, and 0 is stored as
        // the integer 0, never as NULL.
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
        // Like the other int fields, l_check_signature is stored unchanged with no range check.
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
        // g_purchase_time_millis is a String in the DTO, so it is bound as text, and the readers
        // get it back as text; turning it into a number is left to the callers.
        if (value.getG_purchase_time_millis() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getG_purchase_time_millis());
        }
        // Positions 16, 17, 20, 21 and 25 hold the int-typed g_ fields. Each is always bound, so a
        // reader cannot tell an int that was never set from one set to 0.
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
        // g_quantity has no lower bound here; 0 or a negative value is stored exactly as the DTO
        // holds it.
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
        // Positions 28 to 31 hold s_pending_notification and the three numeric v_ fields.
        // v_voided_time comes from a long getter and is read back with getLong; the other three
        // are read back with getInt.
        stmt.bindLong(28, value.getS_pending_notification());
        stmt.bindLong(29, value.getV_voided_time());
        stmt.bindLong(30, value.getV_voided_source());
        stmt.bindLong(31, value.getV_voided_reason());
        // v_kind fills the last placeholder, 32, matching the 32 question marks in VALUES; binding
        // a position above 32 would fail with a range error.
        if (value.getV_kind() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getV_kind());
        }
      }
    };
    // Delete adapter. handleMultiple runs it once per DTO and adds up the rows each run removed;
    // deletePurchase discards that total.
    this.__deletionAdapterOfPurchaseDTO = new EntityDeletionOrUpdateAdapter<PurchaseDTO>(__db) {
      @Override
      public String createQuery() {
        // Because the match is on purchase_token alone, a DTO whose other fields are stale or
        // empty still deletes the stored row as long as its token agrees.
        return "DELETE FROM `PURCHASE` WHERE `purchase_token` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseDTO value) {
        // A null token takes the bindNull path. With standard SQL, `= NULL` never matches, so deleting
        // such a DTO removes nothing.
        if (value.getPurchase_token() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPurchase_token());
        }
      }
    };
    // Update adapter. It rewrites every column of the matched row from the DTO, so a field left
    // unset in the DTO overwrites the stored value instead of being skipped.
    this.__updateAdapterOfPurchaseDTO = new EntityDeletionOrUpdateAdapter<PurchaseDTO>(__db) {
      @Override
      public String createQuery() {
        // SET writes purchase_token from position 1 with the same value the WHERE clause matches
        // on, so a row's token cannot change through this statement. OR ABORT makes a constraint
        // conflict throw and end the statement.
        return "UPDATE OR ABORT `PURCHASE` SET `purchase_token` = ?,`l_package_name` = ?,`l_sku` = ?,`l_purchase_state` = ?,`l_purchase_time` = ?,`l_purchase_date` = ?,`l_order_id` = ?,`l_acknowledged` = ?,`l_acknowledged_date` = ?,`l_time_zone` = ?,`l_check_signature` = ?,`l_signature` = ?,`l_obfuscated_account_id` = ?,`l_obfuscated_profile_id` = ?,`g_purchase_time_millis` = ?,`g_purchase_state` = ?,`g_consumption_state` = ?,`g_developer_payload` = ?,`g_order_id` = ?,`g_purchase_type` = ?,`g_acknowledgement_state` = ?,`g_kind` = ?,`g_region_code` = ?,`g_product_id` = ?,`g_quantity` = ?,`g_obfuscated_external_account_id` = ?,`g_obfuscated_external_profile_id` = ?,`s_pending_notification` = ?,`v_voided_time` = ?,`v_voided_source` = ?,`v_voided_reason` = ?,`v_kind` = ? WHERE `purchase_token` = ?";
      }

      // Positions 1 to 32 repeat the insert adapter's binding exactly, and a change to one has to
      // be made in the other and in the SET column order.
      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseDTO value) {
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
        // Position 33 takes the same purchase_token as position 1. The WHERE clause matches on it,
        // so a DTO whose token differs from every stored row updates nothing and raises no error.
        // If the token is null, this takes the bindNull path like any other null string. With standard
        // SQL, `= NULL` never matches, so such a row is not found.
        if (value.getPurchase_token() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPurchase_token());
        }
      }
    };
  }

  // Lists the type converters this DAO depends on. The list is empty because every DTO field maps
  // straight to SQLite text or integer through String, int or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Deletes the row for each given DTO's purchase_token inside one transaction. A token that
  // matches no row is not an error. An empty argument list opens and commits an empty transaction
  // and deletes nothing.
  @Override
  public void deletePurchase(PurchaseDTO... purchase) {
    // Fails fast if the calling thread is inside a suspending transaction; this check runs before
    // any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // Opening the transaction before the loop makes the whole batch one unit. Unless main-thread
    // queries were allowed when the database was built, Room also rejects this call on the main
    // thread.
    __db.beginTransaction();
    try {
      // Binds and runs the DELETE once per array element, in array order.
      __deletionAdapterOfPurchaseDTO.handleMultiple(purchase);
      // Marks the batch for commit; this is reached only if handleMultiple returned without
      // throwing.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every exit. It commits if the success mark was set and otherwise rolls back, so an
      // exception partway through the batch leaves no partial delete.
      __db.endTransaction();
    }
  }

  // Inserts every DTO in one transaction. With three DTOs where the second conflicts under OR
  // ABORT, the first insert is rolled back, the third is never tried, and the exception reaches
  // the caller, so none of the three is stored.
  @Override
  public void insertPurchase(PurchaseDTO... purchases) {
    // Same thread and transaction checks as deletePurchase, done before any statement is bound.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the reused INSERT once per element in order; this method is void, so
      // the row ids of the inserts are not returned.
      __insertionAdapterOfPurchaseDTO.insert(purchases);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on both paths, committing only when setTransactionSuccessful ran
      // above.
      __db.endTransaction();
    }
  }

  // Reads every row of PURCHASE into an array of new DTOs. Edits to the returned objects do not
  // reach the database unless they are passed to updatePurchase. An empty table gives a
  // zero-length array, never null.
  @Override
  public PurchaseDTO[] loadAllPurchase() {
    // SELECT * is resolved by column name below, so the physical order of the table's columns does
    // not matter, only that each of the 32 names is present.
    final String _sql = "SELECT * FROM PURCHASE";
    // Takes a pooled query object with room for 0 arguments; release in the finally block returns
    // it to the pool, after which it must not be used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the cursor is opened, so a call from inside a suspending transaction fails
    // without touching the database.
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread without asking for a copied cursor and without a
    // cancellation signal; the cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found once, before the loop. A name missing from the result throws
      // here before any DTO is built, and the finally block still closes the cursor.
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
      // The array is sized from the cursor's row count before iteration, and _index fills it in
      // cursor order; for 4 rows, the DTOs go to slots 0 to 3 and no slot is left null.
      final PurchaseDTO[] _result = new PurchaseDTO[_cursor.getCount()];
      int _index = 0;
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop stops after the last row; with no rows, the body never runs.
      while(_cursor.moveToNext()) {
        final PurchaseDTO _item;
        // Each row gets its own DTO made with the no-argument constructor and filled field by
        // field through setters.
        _item = new PurchaseDTO();
        final String _tmpPurchase_token;
        // Text columns are tested with isNull first, so a stored NULL comes back explicitly as a
        // Java null.
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchase_token = null;
        } else {
          _tmpPurchase_token = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _item.setPurchase_token(_tmpPurchase_token);
        final String _tmpL_package_name;
        if (_cursor.isNull(_cursorIndexOfLPackageName)) {
          _tmpL_package_name = null;
        } else {
          _tmpL_package_name = _cursor.getString(_cursorIndexOfLPackageName);
        }
        _item.setL_package_name(_tmpL_package_name);
        final String _tmpL_sku;
        if (_cursor.isNull(_cursorIndexOfLSku)) {
          _tmpL_sku = null;
        } else {
          _tmpL_sku = _cursor.getString(_cursorIndexOfLSku);
        }
        _item.setL_sku(_tmpL_sku);
        final int _tmpL_purchase_state;
        // Integer columns are read with getInt or getLong and no null test. The primitive setters
        // cannot carry a NULL, so a NULL stored in one of these columns does not come back as
        // null.
        _tmpL_purchase_state = _cursor.getInt(_cursorIndexOfLPurchaseState);
        _item.setL_purchase_state(_tmpL_purchase_state);
        final long _tmpL_purchase_time;
        // l_purchase_time uses getLong to match its long binding; reading it with getInt would
        // drop the high bits of a value outside the int range.
        _tmpL_purchase_time = _cursor.getLong(_cursorIndexOfLPurchaseTime);
        _item.setL_purchase_time(_tmpL_purchase_time);
        final String _tmpL_purchase_date;
        if (_cursor.isNull(_cursorIndexOfLPurchaseDate)) {
          _tmpL_purchase_date = null;
        } else {
          _tmpL_purchase_date = _cursor.getString(_cursorIndexOfLPurchaseDate);
        }
        _item.setL_purchase_date(_tmpL_purchase_date);
        final String _tmpL_order_id;
        if (_cursor.isNull(_cursorIndexOfLOrderId)) {
          _tmpL_order_id = null;
        } else {
          _tmpL_order_id = _cursor.getString(_cursorIndexOfLOrderId);
        }
        _item.setL_order_id(_tmpL_order_id);
        final int _tmpL_acknowledged;
        // Read back as the raw int that was stored, with no conversion to a boolean.
        _tmpL_acknowledged = _cursor.getInt(_cursorIndexOfLAcknowledged);
        _item.setL_acknowledged(_tmpL_acknowledged);
        final String _tmpL_acknowledged_date;
        if (_cursor.isNull(_cursorIndexOfLAcknowledgedDate)) {
          _tmpL_acknowledged_date = null;
        } else {
          _tmpL_acknowledged_date = _cursor.getString(_cursorIndexOfLAcknowledgedDate);
        }
        _item.setL_acknowledged_date(_tmpL_acknowledged_date);
        final String _tmpL_time_zone;
        if (_cursor.isNull(_cursorIndexOfLTimeZone)) {
          _tmpL_time_zone = null;
        } else {
          _tmpL_time_zone = _cursor.getString(_cursorIndexOfLTimeZone);
        }
        _item.setL_time_zone(_tmpL_time_zone);
        final int _tmpL_check_signature;
        _tmpL_check_signature = _cursor.getInt(_cursorIndexOfLCheckSignature);
        _item.setL_check_signature(_tmpL_check_signature);
        final String _tmpL_signature;
        if (_cursor.isNull(_cursorIndexOfLSignature)) {
          _tmpL_signature = null;
        } else {
          _tmpL_signature = _cursor.getString(_cursorIndexOfLSignature);
        }
        _item.setL_signature(_tmpL_signature);
        final String _tmpL_obfuscated_account_id;
        if (_cursor.isNull(_cursorIndexOfLObfuscatedAccountId)) {
          _tmpL_obfuscated_account_id = null;
        } else {
          _tmpL_obfuscated_account_id = _cursor.getString(_cursorIndexOfLObfuscatedAccountId);
        }
        _item.setL_obfuscated_account_id(_tmpL_obfuscated_account_id);
        final String _tmpL_obfuscated_profile_id;
        if (_cursor.isNull(_cursorIndexOfLObfuscatedProfileId)) {
          _tmpL_obfuscated_profile_id = null;
        } else {
          _tmpL_obfuscated_profile_id = _cursor.getString(_cursorIndexOfLObfuscatedProfileId);
        }
        _item.setL_obfuscated_profile_id(_tmpL_obfuscated_profile_id);
        final String _tmpG_purchase_time_millis;
        if (_cursor.isNull(_cursorIndexOfGPurchaseTimeMillis)) {
          _tmpG_purchase_time_millis = null;
        } else {
          // Returned as text, just as it was bound, and stored in the DTO unparsed.
          _tmpG_purchase_time_millis = _cursor.getString(_cursorIndexOfGPurchaseTimeMillis);
        }
        _item.setG_purchase_time_millis(_tmpG_purchase_time_millis);
        final int _tmpG_purchase_state;
        _tmpG_purchase_state = _cursor.getInt(_cursorIndexOfGPurchaseState);
        _item.setG_purchase_state(_tmpG_purchase_state);
        final int _tmpG_consumption_state;
        _tmpG_consumption_state = _cursor.getInt(_cursorIndexOfGConsumptionState);
        _item.setG_consumption_state(_tmpG_consumption_state);
        final String _tmpG_developer_payload;
        if (_cursor.isNull(_cursorIndexOfGDeveloperPayload)) {
          _tmpG_developer_payload = null;
        } else {
          _tmpG_developer_payload = _cursor.getString(_cursorIndexOfGDeveloperPayload);
        }
        _item.setG_developer_payload(_tmpG_developer_payload);
        final String _tmpG_order_id;
        if (_cursor.isNull(_cursorIndexOfGOrderId)) {
          _tmpG_order_id = null;
        } else {
          _tmpG_order_id = _cursor.getString(_cursorIndexOfGOrderId);
        }
        _item.setG_order_id(_tmpG_order_id);
        final int _tmpG_purchase_type;
        _tmpG_purchase_type = _cursor.getInt(_cursorIndexOfGPurchaseType);
        _item.setG_purchase_type(_tmpG_purchase_type);
        final int _tmpG_acknowledgement_state;
        _tmpG_acknowledgement_state = _cursor.getInt(_cursorIndexOfGAcknowledgementState);
        _item.setG_acknowledgement_state(_tmpG_acknowledgement_state);
        final String _tmpG_kind;
        if (_cursor.isNull(_cursorIndexOfGKind)) {
          _tmpG_kind = null;
        } else {
          _tmpG_kind = _cursor.getString(_cursorIndexOfGKind);
        }
        _item.setG_kind(_tmpG_kind);
        final String _tmpG_region_code;
        if (_cursor.isNull(_cursorIndexOfGRegionCode)) {
          _tmpG_region_code = null;
        } else {
          _tmpG_region_code = _cursor.getString(_cursorIndexOfGRegionCode);
        }
        _item.setG_region_code(_tmpG_region_code);
        final String _tmpG_product_id;
        if (_cursor.isNull(_cursorIndexOfGProductId)) {
          _tmpG_product_id = null;
        } else {
          _tmpG_product_id = _cursor.getString(_cursorIndexOfGProductId);
        }
        _item.setG_product_id(_tmpG_product_id);
        final int _tmpG_quantity;
        // The quantity is copied as stored, so 0 or a negative value reaches the DTO unchanged.
        _tmpG_quantity = _cursor.getInt(_cursorIndexOfGQuantity);
        _item.setG_quantity(_tmpG_quantity);
        final String _tmpG_obfuscated_external_account_id;
        if (_cursor.isNull(_cursorIndexOfGObfuscatedExternalAccountId)) {
          _tmpG_obfuscated_external_account_id = null;
        } else {
          _tmpG_obfuscated_external_account_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalAccountId);
        }
        _item.setG_obfuscated_external_account_id(_tmpG_obfuscated_external_account_id);
        final String _tmpG_obfuscated_external_profile_id;
        if (_cursor.isNull(_cursorIndexOfGObfuscatedExternalProfileId)) {
          _tmpG_obfuscated_external_profile_id = null;
        } else {
          _tmpG_obfuscated_external_profile_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalProfileId);
        }
        _item.setG_obfuscated_external_profile_id(_tmpG_obfuscated_external_profile_id);
        final int _tmpS_pending_notification;
        _tmpS_pending_notification = _cursor.getInt(_cursorIndexOfSPendingNotification);
        _item.setS_pending_notification(_tmpS_pending_notification);
        final long _tmpV_voided_time;
        // v_voided_time is the other long column besides l_purchase_time, so it is read with
        // getLong.
        _tmpV_voided_time = _cursor.getLong(_cursorIndexOfVVoidedTime);
        _item.setV_voided_time(_tmpV_voided_time);
        final int _tmpV_voided_source;
        _tmpV_voided_source = _cursor.getInt(_cursorIndexOfVVoidedSource);
        _item.setV_voided_source(_tmpV_voided_source);
        final int _tmpV_voided_reason;
        _tmpV_voided_reason = _cursor.getInt(_cursorIndexOfVVoidedReason);
        _item.setV_voided_reason(_tmpV_voided_reason);
        final String _tmpV_kind;
        if (_cursor.isNull(_cursorIndexOfVKind)) {
          _tmpV_kind = null;
        } else {
          _tmpV_kind = _cursor.getString(_cursorIndexOfVKind);
        }
        _item.setV_kind(_tmpV_kind);
        // _index never passes the row count, because moveToNext stops after the last row that
        // getCount counted.
        _result[_index] = _item;
        _index ++;
      }
      // Returned only after every row is copied; the finally block below still closes the cursor
      // and releases the statement.
      return _result;
    } finally {
      // Closes the cursor before the pooled statement is released. Both steps run even when an
      // index lookup or a getter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as loadAllPurchase, limited to rows whose l_sku equals the argument by exact
  // text equality, so a difference in case or spacing misses. A null sku binds NULL, and since `=
  // NULL` never matches in SQL, it returns an empty array, not the rows whose l_sku is NULL.
  @Override
  public PurchaseDTO[] loadAllPurchaseForsku(String sku) {
    final String _sql = "SELECT * FROM PURCHASE WHERE l_sku = ?";
    // Pooled query object sized for one argument; position 1 is the sku placeholder in the WHERE
    // clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument cannot go through bindString, so it takes the bindNull path, which makes the
    // WHERE clause match no row.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    // The thread check runs after the argument is bound but before the cursor opens, so a failure
    // here still leaves _statement unreleased by this method.
    __db.assertNotSuspendingTransaction();
    // From here on, the query and the mapping mirror loadAllPurchase; the cursor holds only the
    // rows that passed the l_sku filter.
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
      // The length equals the number of stored rows for this sku, and is zero when the sku has
      // none.
      final PurchaseDTO[] _result = new PurchaseDTO[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final PurchaseDTO _item;
        _item = new PurchaseDTO();
        final String _tmpPurchase_token;
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchase_token = null;
        } else {
          _tmpPurchase_token = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _item.setPurchase_token(_tmpPurchase_token);
        final String _tmpL_package_name;
        if (_cursor.isNull(_cursorIndexOfLPackageName)) {
          _tmpL_package_name = null;
        } else {
          _tmpL_package_name = _cursor.getString(_cursorIndexOfLPackageName);
        }
        _item.setL_package_name(_tmpL_package_name);
        // l_sku is read back even though it equals the argument on every matched row, so each DTO
        // comes back complete.
        final String _tmpL_sku;
        if (_cursor.isNull(_cursorIndexOfLSku)) {
          _tmpL_sku = null;
        } else {
          _tmpL_sku = _cursor.getString(_cursorIndexOfLSku);
        }
        _item.setL_sku(_tmpL_sku);
        final int _tmpL_purchase_state;
        _tmpL_purchase_state = _cursor.getInt(_cursorIndexOfLPurchaseState);
        _item.setL_purchase_state(_tmpL_purchase_state);
        final long _tmpL_purchase_time;
        _tmpL_purchase_time = _cursor.getLong(_cursorIndexOfLPurchaseTime);
        _item.setL_purchase_time(_tmpL_purchase_time);
        final String _tmpL_purchase_date;
        if (_cursor.isNull(_cursorIndexOfLPurchaseDate)) {
          _tmpL_purchase_date = null;
        } else {
          _tmpL_purchase_date = _cursor.getString(_cursorIndexOfLPurchaseDate);
        }
        _item.setL_purchase_date(_tmpL_purchase_date);
        final String _tmpL_order_id;
        if (_cursor.isNull(_cursorIndexOfLOrderId)) {
          _tmpL_order_id = null;
        } else {
          _tmpL_order_id = _cursor.getString(_cursorIndexOfLOrderId);
        }
        _item.setL_order_id(_tmpL_order_id);
        final int _tmpL_acknowledged;
        // As in loadAllPurchase, the int is taken as stored with no mapping to a boolean.
        _tmpL_acknowledged = _cursor.getInt(_cursorIndexOfLAcknowledged);
        _item.setL_acknowledged(_tmpL_acknowledged);
        final String _tmpL_acknowledged_date;
        if (_cursor.isNull(_cursorIndexOfLAcknowledgedDate)) {
          _tmpL_acknowledged_date = null;
        } else {
          _tmpL_acknowledged_date = _cursor.getString(_cursorIndexOfLAcknowledgedDate);
        }
        _item.setL_acknowledged_date(_tmpL_acknowledged_date);
        final String _tmpL_time_zone;
        if (_cursor.isNull(_cursorIndexOfLTimeZone)) {
          _tmpL_time_zone = null;
        } else {
          _tmpL_time_zone = _cursor.getString(_cursorIndexOfLTimeZone);
        }
        _item.setL_time_zone(_tmpL_time_zone);
        final int _tmpL_check_signature;
        _tmpL_check_signature = _cursor.getInt(_cursorIndexOfLCheckSignature);
        _item.setL_check_signature(_tmpL_check_signature);
        final String _tmpL_signature;
        if (_cursor.isNull(_cursorIndexOfLSignature)) {
          _tmpL_signature = null;
        } else {
          _tmpL_signature = _cursor.getString(_cursorIndexOfLSignature);
        }
        _item.setL_signature(_tmpL_signature);
        final String _tmpL_obfuscated_account_id;
        if (_cursor.isNull(_cursorIndexOfLObfuscatedAccountId)) {
          _tmpL_obfuscated_account_id = null;
        } else {
          _tmpL_obfuscated_account_id = _cursor.getString(_cursorIndexOfLObfuscatedAccountId);
        }
        _item.setL_obfuscated_account_id(_tmpL_obfuscated_account_id);
        final String _tmpL_obfuscated_profile_id;
        if (_cursor.isNull(_cursorIndexOfLObfuscatedProfileId)) {
          _tmpL_obfuscated_profile_id = null;
        } else {
          _tmpL_obfuscated_profile_id = _cursor.getString(_cursorIndexOfLObfuscatedProfileId);
        }
        _item.setL_obfuscated_profile_id(_tmpL_obfuscated_profile_id);
        final String _tmpG_purchase_time_millis;
        if (_cursor.isNull(_cursorIndexOfGPurchaseTimeMillis)) {
          _tmpG_purchase_time_millis = null;
        } else {
          _tmpG_purchase_time_millis = _cursor.getString(_cursorIndexOfGPurchaseTimeMillis);
        }
        _item.setG_purchase_time_millis(_tmpG_purchase_time_millis);
        final int _tmpG_purchase_state;
        // g_purchase_state is read as the same raw int that the insert or update adapter bound at
        // position 16.
        _tmpG_purchase_state = _cursor.getInt(_cursorIndexOfGPurchaseState);
        _item.setG_purchase_state(_tmpG_purchase_state);
        final int _tmpG_consumption_state;
        _tmpG_consumption_state = _cursor.getInt(_cursorIndexOfGConsumptionState);
        _item.setG_consumption_state(_tmpG_consumption_state);
        final String _tmpG_developer_payload;
        if (_cursor.isNull(_cursorIndexOfGDeveloperPayload)) {
          _tmpG_developer_payload = null;
        } else {
          _tmpG_developer_payload = _cursor.getString(_cursorIndexOfGDeveloperPayload);
        }
        _item.setG_developer_payload(_tmpG_developer_payload);
        final String _tmpG_order_id;
        if (_cursor.isNull(_cursorIndexOfGOrderId)) {
          _tmpG_order_id = null;
        } else {
          _tmpG_order_id = _cursor.getString(_cursorIndexOfGOrderId);
        }
        _item.setG_order_id(_tmpG_order_id);
        final int _tmpG_purchase_type;
        _tmpG_purchase_type = _cursor.getInt(_cursorIndexOfGPurchaseType);
        _item.setG_purchase_type(_tmpG_purchase_type);
        final int _tmpG_acknowledgement_state;
        _tmpG_acknowledgement_state = _cursor.getInt(_cursorIndexOfGAcknowledgementState);
        _item.setG_acknowledgement_state(_tmpG_acknowledgement_state);
        final String _tmpG_kind;
        if (_cursor.isNull(_cursorIndexOfGKind)) {
          _tmpG_kind = null;
        } else {
          _tmpG_kind = _cursor.getString(_cursorIndexOfGKind);
        }
        _item.setG_kind(_tmpG_kind);
        final String _tmpG_region_code;
        if (_cursor.isNull(_cursorIndexOfGRegionCode)) {
          _tmpG_region_code = null;
        } else {
          _tmpG_region_code = _cursor.getString(_cursorIndexOfGRegionCode);
        }
        _item.setG_region_code(_tmpG_region_code);
        final String _tmpG_product_id;
        if (_cursor.isNull(_cursorIndexOfGProductId)) {
          _tmpG_product_id = null;
        } else {
          _tmpG_product_id = _cursor.getString(_cursorIndexOfGProductId);
        }
        _item.setG_product_id(_tmpG_product_id);
        final int _tmpG_quantity;
        _tmpG_quantity = _cursor.getInt(_cursorIndexOfGQuantity);
        _item.setG_quantity(_tmpG_quantity);
        final String _tmpG_obfuscated_external_account_id;
        if (_cursor.isNull(_cursorIndexOfGObfuscatedExternalAccountId)) {
          _tmpG_obfuscated_external_account_id = null;
        } else {
          _tmpG_obfuscated_external_account_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalAccountId);
        }
        _item.setG_obfuscated_external_account_id(_tmpG_obfuscated_external_account_id);
        final String _tmpG_obfuscated_external_profile_id;
        if (_cursor.isNull(_cursorIndexOfGObfuscatedExternalProfileId)) {
          _tmpG_obfuscated_external_profile_id = null;
        } else {
          _tmpG_obfuscated_external_profile_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalProfileId);
        }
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
        if (_cursor.isNull(_cursorIndexOfVKind)) {
          _tmpV_kind = null;
        } else {
          _tmpV_kind = _cursor.getString(_cursorIndexOfVKind);
        }
        _item.setV_kind(_tmpV_kind);
        _result[_index] = _item;
        _index ++;
      }
      // The array is never null; an sku with no rows gives length 0.
      return _result;
    } finally {
      // Runs on every exit, so neither the cursor nor the pooled statement is held after the
      // method returns or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up rows by purchase_token and returns an array whose length is the number of matches,
  // not a single DTO. Callers should check for a zero-length array before reading element 0, since
  // an unknown token returns an empty array and no exception. A null token binds NULL and matches
  // nothing.
  @Override
  public PurchaseDTO[] loadOnePurchaseForPurchase_token(String purchase_token) {
    final String _sql = "SELECT * FROM PURCHASE WHERE purchase_token = ?";
    // One-argument pooled query; position 1 carries the token that is compared in the WHERE
    // clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (purchase_token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, purchase_token);
    }
    // The same thread check as the other reads, made just before the query opens a cursor.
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
      // For a token with one stored row, this array has length 1; the code puts no cap on it, so
      // the length follows whatever count the cursor reports.
      final PurchaseDTO[] _result = new PurchaseDTO[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final PurchaseDTO _item;
        _item = new PurchaseDTO();
        final String _tmpPurchase_token;
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchase_token = null;
        } else {
          _tmpPurchase_token = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _item.setPurchase_token(_tmpPurchase_token);
        final String _tmpL_package_name;
        if (_cursor.isNull(_cursorIndexOfLPackageName)) {
          _tmpL_package_name = null;
        } else {
          _tmpL_package_name = _cursor.getString(_cursorIndexOfLPackageName);
        }
        _item.setL_package_name(_tmpL_package_name);
        final String _tmpL_sku;
        if (_cursor.isNull(_cursorIndexOfLSku)) {
          _tmpL_sku = null;
        } else {
          _tmpL_sku = _cursor.getString(_cursorIndexOfLSku);
        }
        _item.setL_sku(_tmpL_sku);
        final int _tmpL_purchase_state;
        // The mapping of each column from here down is identical to loadAllPurchase and
        // loadAllPurchaseForsku; a column change has to be made in all three.
        _tmpL_purchase_state = _cursor.getInt(_cursorIndexOfLPurchaseState);
        _item.setL_purchase_state(_tmpL_purchase_state);
        final long _tmpL_purchase_time;
        _tmpL_purchase_time = _cursor.getLong(_cursorIndexOfLPurchaseTime);
        _item.setL_purchase_time(_tmpL_purchase_time);
        final String _tmpL_purchase_date;
        if (_cursor.isNull(_cursorIndexOfLPurchaseDate)) {
          _tmpL_purchase_date = null;
        } else {
          _tmpL_purchase_date = _cursor.getString(_cursorIndexOfLPurchaseDate);
        }
        _item.setL_purchase_date(_tmpL_purchase_date);
        final String _tmpL_order_id;
        if (_cursor.isNull(_cursorIndexOfLOrderId)) {
          _tmpL_order_id = null;
        } else {
          _tmpL_order_id = _cursor.getString(_cursorIndexOfLOrderId);
        }
        _item.setL_order_id(_tmpL_order_id);
        final int _tmpL_acknowledged;
        _tmpL_acknowledged = _cursor.getInt(_cursorIndexOfLAcknowledged);
        _item.setL_acknowledged(_tmpL_acknowledged);
        final String _tmpL_acknowledged_date;
        if (_cursor.isNull(_cursorIndexOfLAcknowledgedDate)) {
          _tmpL_acknowledged_date = null;
        } else {
          _tmpL_acknowledged_date = _cursor.getString(_cursorIndexOfLAcknowledgedDate);
        }
        _item.setL_acknowledged_date(_tmpL_acknowledged_date);
        final String _tmpL_time_zone;
        if (_cursor.isNull(_cursorIndexOfLTimeZone)) {
          _tmpL_time_zone = null;
        } else {
          _tmpL_time_zone = _cursor.getString(_cursorIndexOfLTimeZone);
        }
        _item.setL_time_zone(_tmpL_time_zone);
        final int _tmpL_check_signature;
        _tmpL_check_signature = _cursor.getInt(_cursorIndexOfLCheckSignature);
        _item.setL_check_signature(_tmpL_check_signature);
        final String _tmpL_signature;
        if (_cursor.isNull(_cursorIndexOfLSignature)) {
          _tmpL_signature = null;
        } else {
          _tmpL_signature = _cursor.getString(_cursorIndexOfLSignature);
        }
        _item.setL_signature(_tmpL_signature);
        final String _tmpL_obfuscated_account_id;
        if (_cursor.isNull(_cursorIndexOfLObfuscatedAccountId)) {
          _tmpL_obfuscated_account_id = null;
        } else {
          _tmpL_obfuscated_account_id = _cursor.getString(_cursorIndexOfLObfuscatedAccountId);
        }
        _item.setL_obfuscated_account_id(_tmpL_obfuscated_account_id);
        final String _tmpL_obfuscated_profile_id;
        if (_cursor.isNull(_cursorIndexOfLObfuscatedProfileId)) {
          _tmpL_obfuscated_profile_id = null;
        } else {
          _tmpL_obfuscated_profile_id = _cursor.getString(_cursorIndexOfLObfuscatedProfileId);
        }
        _item.setL_obfuscated_profile_id(_tmpL_obfuscated_profile_id);
        final String _tmpG_purchase_time_millis;
        if (_cursor.isNull(_cursorIndexOfGPurchaseTimeMillis)) {
          _tmpG_purchase_time_millis = null;
        } else {
          _tmpG_purchase_time_millis = _cursor.getString(_cursorIndexOfGPurchaseTimeMillis);
        }
        _item.setG_purchase_time_millis(_tmpG_purchase_time_millis);
        final int _tmpG_purchase_state;
        _tmpG_purchase_state = _cursor.getInt(_cursorIndexOfGPurchaseState);
        _item.setG_purchase_state(_tmpG_purchase_state);
        final int _tmpG_consumption_state;
        _tmpG_consumption_state = _cursor.getInt(_cursorIndexOfGConsumptionState);
        _item.setG_consumption_state(_tmpG_consumption_state);
        final String _tmpG_developer_payload;
        if (_cursor.isNull(_cursorIndexOfGDeveloperPayload)) {
          _tmpG_developer_payload = null;
        } else {
          _tmpG_developer_payload = _cursor.getString(_cursorIndexOfGDeveloperPayload);
        }
        _item.setG_developer_payload(_tmpG_developer_payload);
        final String _tmpG_order_id;
        if (_cursor.isNull(_cursorIndexOfGOrderId)) {
          _tmpG_order_id = null;
        } else {
          _tmpG_order_id = _cursor.getString(_cursorIndexOfGOrderId);
        }
        _item.setG_order_id(_tmpG_order_id);
        final int _tmpG_purchase_type;
        _tmpG_purchase_type = _cursor.getInt(_cursorIndexOfGPurchaseType);
        _item.setG_purchase_type(_tmpG_purchase_type);
        final int _tmpG_acknowledgement_state;
        _tmpG_acknowledgement_state = _cursor.getInt(_cursorIndexOfGAcknowledgementState);
        _item.setG_acknowledgement_state(_tmpG_acknowledgement_state);
        final String _tmpG_kind;
        if (_cursor.isNull(_cursorIndexOfGKind)) {
          _tmpG_kind = null;
        } else {
          _tmpG_kind = _cursor.getString(_cursorIndexOfGKind);
        }
        _item.setG_kind(_tmpG_kind);
        final String _tmpG_region_code;
        if (_cursor.isNull(_cursorIndexOfGRegionCode)) {
          _tmpG_region_code = null;
        } else {
          _tmpG_region_code = _cursor.getString(_cursorIndexOfGRegionCode);
        }
        _item.setG_region_code(_tmpG_region_code);
        final String _tmpG_product_id;
        if (_cursor.isNull(_cursorIndexOfGProductId)) {
          _tmpG_product_id = null;
        } else {
          _tmpG_product_id = _cursor.getString(_cursorIndexOfGProductId);
        }
        _item.setG_product_id(_tmpG_product_id);
        final int _tmpG_quantity;
        _tmpG_quantity = _cursor.getInt(_cursorIndexOfGQuantity);
        _item.setG_quantity(_tmpG_quantity);
        final String _tmpG_obfuscated_external_account_id;
        if (_cursor.isNull(_cursorIndexOfGObfuscatedExternalAccountId)) {
          _tmpG_obfuscated_external_account_id = null;
        } else {
          _tmpG_obfuscated_external_account_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalAccountId);
        }
        _item.setG_obfuscated_external_account_id(_tmpG_obfuscated_external_account_id);
        final String _tmpG_obfuscated_external_profile_id;
        if (_cursor.isNull(_cursorIndexOfGObfuscatedExternalProfileId)) {
          _tmpG_obfuscated_external_profile_id = null;
        } else {
          _tmpG_obfuscated_external_profile_id = _cursor.getString(_cursorIndexOfGObfuscatedExternalProfileId);
        }
        _item.setG_obfuscated_external_profile_id(_tmpG_obfuscated_external_profile_id);
        final int _tmpS_pending_notification;
        // s_pending_notification is read as an int with no null test, like the other numeric
        // columns.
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
        if (_cursor.isNull(_cursorIndexOfVKind)) {
          _tmpV_kind = null;
        } else {
          _tmpV_kind = _cursor.getString(_cursorIndexOfVKind);
        }
        // v_kind is the last of the 32 columns; after this setter every DTO field has been copied
        // from the row.
        _item.setV_kind(_tmpV_kind);
        _result[_index] = _item;
        _index ++;
      }
      // The array is returned even when empty; nothing signals a missing token other than its
      // length.
      return _result;
    } finally {
      // Runs on every exit, including a throw from getColumnIndexOrThrow, so the cursor is always
      // closed and the pooled query returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Overwrites the stored row for each DTO's purchase_token with all 32 of its field values, in
  // one transaction. With two DTOs where only the first token is stored, the first row is updated,
  // the second changes 0 rows without error, and the transaction commits. A constraint conflict
  // under OR ABORT throws and rolls back every update already made in this call.
  @Override
  public void updatePurchase(PurchaseDTO... purchases) {
    // Thread and transaction checks are made before the transaction opens, as in the other write
    // methods.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the UPDATE once per DTO and adds up the changed-row counts. The total is
      // dropped, so callers cannot tell from this method whether any row matched.
      __updateAdapterOfPurchaseDTO.handleMultiple(purchases);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if the success mark above was set; otherwise it rolls back every update in
      // the batch.
      __db.endTransaction();
    }
  }
}
