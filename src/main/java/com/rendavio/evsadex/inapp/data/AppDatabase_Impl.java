/*
 * Concrete database class for the single PURCHASE table. It supplies the table's creation SQL, a
 * column-by-column schema check, table clearing, change tracking limited to PURCHASE, and lazily
 * created PurchaseDAO_Impl access. createOpenHelper gathers the SQL and the check into an
 * anonymous callback and packs it into the config that produces the helper. The creation SQL and
 * the validation map must describe the same 32 columns. The identity string written to
 * room_master_table must equal the first string passed with that callback.
 */
package com.rendavio.evsadex.inapp.data;

import androidx.room.g_2;
import androidx.room.l;
import androidx.room.s.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile, so the unlocked read in getPurchaseDAO sees a fully constructed DAO once another
   * thread has published it.
   */
  private volatile PurchaseDAO _purchaseDAO;

  @Override
  public void clearAllTables() {
    // The assertNotMainThread check comes first, so if it throws, no row has been deleted.
    super.assertNotMainThread();
    final b.p.a.b_2 _db = super.getOpenHelper().a();
    try {
      // The delete is committed only if setTransactionSuccessful is reached; an exception from the
      // DELETE skips it, so endTransaction discards the change.
      super.beginTransaction();
      _db.b("DELETE FROM `PURCHASE`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.d("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.v()) {
        _db.b("VACUUM");
      }
    }
  }

  @Override
  protected g_2 createInvalidationTracker() {
    // Both maps are empty because the schema creates no views or shadow tables, so PURCHASE is the
    // only name tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "PURCHASE");
  }

  @Override
  protected b.p.a.c_2 createOpenHelper(androidx.room.a_2 configuration) {
    final l _openCallback = new l(configuration, new l.a_2(1) {
      @Override
      public void createAllTables(b.p.a.b_2 _db) {
        // Has 32 columns with purchase_token as the sole primary key. Each primitive field of
        // PurchaseDTO maps to an INTEGER NOT NULL column and each String to TEXT, nullable except
        // the key. IF NOT EXISTS lets this run on a file that already has the table.
        _db.b("CREATE TABLE IF NOT EXISTS `PURCHASE` (`purchase_token` TEXT NOT NULL, `l_package_name` TEXT, `l_sku` TEXT, `l_purchase_state` INTEGER NOT NULL, `l_purchase_time` INTEGER NOT NULL, `l_purchase_date` TEXT, `l_order_id` TEXT, `l_acknowledged` INTEGER NOT NULL, `l_acknowledged_date` TEXT, `l_time_zone` TEXT, `l_check_signature` INTEGER NOT NULL, `l_signature` TEXT, `l_obfuscated_account_id` TEXT, `l_obfuscated_profile_id` TEXT, `g_purchase_time_millis` TEXT, `g_purchase_state` INTEGER NOT NULL, `g_consumption_state` INTEGER NOT NULL, `g_developer_payload` TEXT, `g_order_id` TEXT, `g_purchase_type` INTEGER NOT NULL, `g_acknowledgement_state` INTEGER NOT NULL, `g_kind` TEXT, `g_region_code` TEXT, `g_product_id` TEXT, `g_quantity` INTEGER NOT NULL, `g_obfuscated_external_account_id` TEXT, `g_obfuscated_external_profile_id` TEXT, `s_pending_notification` INTEGER NOT NULL, `v_voided_time` INTEGER NOT NULL, `v_voided_source` INTEGER NOT NULL, `v_voided_reason` INTEGER NOT NULL, `v_kind` TEXT, PRIMARY KEY(`purchase_token`))");
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites any earlier row with this id; the hash must stay equal to
        // the first string given with this callback below.
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3023e0666de2a93098182e65861c354b')");
      }

      @Override
      public void dropAllTables(b.p.a.b_2 _db) {
        _db.b("DROP TABLE IF EXISTS `PURCHASE`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(b.p.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(b.p.a.b_2 _db) {
        // mDatabase is stored before the invalidation tracker is initialised and before any
        // callback's c runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(b.p.a.b_2 _db) {
        androidx.room.s.c_2.a(_db);
      }

      @Override
      protected l.b_2 onValidateSchema(b.p.a.b_2 _db) {
        // Expected layout, one entry per column. The boolean is true exactly for the NOT NULL
        // columns, and the next int is 1 only for purchase_token, the key. For example, l_sku gets
        // TEXT, false, 0 because its column has neither NOT NULL nor a key.
        final HashMap<String, f_2.a_2> _columnsPURCHASE = new HashMap<String, f_2.a_2>(32);
        _columnsPURCHASE.put("purchase_token", new f_2.a_2("purchase_token", "TEXT", true, 1, null, 1));
        _columnsPURCHASE.put("l_package_name", new f_2.a_2("l_package_name", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("l_sku", new f_2.a_2("l_sku", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("l_purchase_state", new f_2.a_2("l_purchase_state", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("l_purchase_time", new f_2.a_2("l_purchase_time", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("l_purchase_date", new f_2.a_2("l_purchase_date", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("l_order_id", new f_2.a_2("l_order_id", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("l_acknowledged", new f_2.a_2("l_acknowledged", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("l_acknowledged_date", new f_2.a_2("l_acknowledged_date", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("l_time_zone", new f_2.a_2("l_time_zone", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("l_check_signature", new f_2.a_2("l_check_signature", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("l_signature", new f_2.a_2("l_signature", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("l_obfuscated_account_id", new f_2.a_2("l_obfuscated_account_id", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("l_obfuscated_profile_id", new f_2.a_2("l_obfuscated_profile_id", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("g_purchase_time_millis", new f_2.a_2("g_purchase_time_millis", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("g_purchase_state", new f_2.a_2("g_purchase_state", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("g_consumption_state", new f_2.a_2("g_consumption_state", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("g_developer_payload", new f_2.a_2("g_developer_payload", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("g_order_id", new f_2.a_2("g_order_id", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("g_purchase_type", new f_2.a_2("g_purchase_type", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("g_acknowledgement_state", new f_2.a_2("g_acknowledgement_state", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("g_kind", new f_2.a_2("g_kind", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("g_region_code", new f_2.a_2("g_region_code", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("g_product_id", new f_2.a_2("g_product_id", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("g_quantity", new f_2.a_2("g_quantity", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("g_obfuscated_external_account_id", new f_2.a_2("g_obfuscated_external_account_id", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("g_obfuscated_external_profile_id", new f_2.a_2("g_obfuscated_external_profile_id", "TEXT", false, 0, null, 1));
        _columnsPURCHASE.put("s_pending_notification", new f_2.a_2("s_pending_notification", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("v_voided_time", new f_2.a_2("v_voided_time", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("v_voided_source", new f_2.a_2("v_voided_source", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("v_voided_reason", new f_2.a_2("v_voided_reason", "INTEGER", true, 0, null, 1));
        _columnsPURCHASE.put("v_kind", new f_2.a_2("v_kind", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysPURCHASE = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesPURCHASE = new HashSet<f_2.d_2>(0);
        final f_2 _infoPURCHASE = new f_2("PURCHASE", _columnsPURCHASE, _foreignKeysPURCHASE, _indicesPURCHASE);
        // The value f_2.a gives for _db and "PURCHASE" is compared as a whole with the expected
        // one; expected foreign keys and indices are empty, as the creation SQL declares none.
        final f_2 _existingPURCHASE = f_2.a(_db, "PURCHASE");
        if (! _infoPURCHASE.equals(_existingPURCHASE)) {
          // The message names the table and PurchaseDTO and prints both layouts, so a differing
          // column shows up between the Expected and Found parts.
          return new l.b_2(false, "PURCHASE(com.rendavio.evsadex.inapp.data.PurchaseDTO).\n"
                  + " Expected:\n" + _infoPURCHASE + "\n"
                  + " Found:\n" + _existingPURCHASE);
        }
        return new l.b_2(true, null);
      }

      @Override
      public void onPostMigrate(b.p.a.b_2 _db) {
      }
    }, "3023e0666de2a93098182e65861c354b", "eecf1dd0a826e66420beb866ac7d2833");
    // Built from configuration.b, configuration.c and the callback above, then handed to
    // configuration.a, whose result is the returned helper.
    final b.p.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.p.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final b.p.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public PurchaseDAO getPurchaseDAO( ) {
    // Fast path without locking; once the field is set, every caller gets the same
    // PurchaseDAO_Impl.
    if (_purchaseDAO != null) {
      return _purchaseDAO;
    } else {
      synchronized(this) {
        // Rechecked under the lock because another thread may have created the DAO after the
        // unlocked check; skipping this could create two instances.
        if(_purchaseDAO == null) {
          _purchaseDAO = new PurchaseDAO_Impl(this);
        }
        return _purchaseDAO;
      }
    }
  }
}
