/*
 * Implements AppDatabase's Room storage for one PURCHASE table at schema version 1: how to create,
 * drop, open and validate the table, how to track changes to it, and how to hand out one
 * PurchaseDAO_Impl per database. createOpenHelper wraps a RoomOpenHelper delegate in a
 * SupportSQLiteOpenHelper made by the configured factory, so the delegate's callbacks run as the
 * file is created, opened or migrated. createAllTables and onValidateSchema describe the same 32
 * columns, and the identity hash written to room_master_table is the one handed to RoomOpenHelper,
 * so a schema change has to be mirrored in all three places.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so a thread that skips the lock in getPurchaseDAO still sees a fully built DAO once
   * another thread has published it.
   */
  private volatile PurchaseDAO _purchaseDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version. Of the two hash strings closing this
    // call, the first is the identity hash that createAllTables stores; RoomOpenHelper compares it
    // with the value read back from room_master_table to detect a file whose schema does not match
    // this class.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every String column is nullable TEXT, while every int or long column is INTEGER
                // NOT NULL; purchase_token is the only key, so inserting a row with a null token
                // fails on the NOT NULL constraint.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PURCHASE` (`purchase_token` TEXT NOT NULL, `l_package_name` TEXT, `l_sku` TEXT, `l_purchase_state` INTEGER NOT NULL, `l_purchase_time` INTEGER NOT NULL, `l_purchase_date` TEXT, `l_order_id` TEXT, `l_acknowledged` INTEGER NOT NULL, `l_acknowledged_date` TEXT, `l_time_zone` TEXT, `l_check_signature` INTEGER NOT NULL, `l_signature` TEXT, `l_obfuscated_account_id` TEXT, `l_obfuscated_profile_id` TEXT, `g_purchase_time_millis` TEXT, `g_purchase_state` INTEGER NOT NULL, `g_consumption_state` INTEGER NOT NULL, `g_developer_payload` TEXT, `g_order_id` TEXT, `g_purchase_type` INTEGER NOT NULL, `g_acknowledgement_state` INTEGER NOT NULL, `g_kind` TEXT, `g_region_code` TEXT, `g_product_id` TEXT, `g_quantity` INTEGER NOT NULL, `g_obfuscated_external_account_id` TEXT, `g_obfuscated_external_profile_id` TEXT, `s_pending_notification` INTEGER NOT NULL, `v_voided_time` INTEGER NOT NULL, `v_voided_source` INTEGER NOT NULL, `v_voided_reason` INTEGER NOT NULL, `v_kind` TEXT, PRIMARY KEY(`purchase_token`))");
                // Room's bookkeeping table keeps a single row whose identity_hash records which
                // schema built this file.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with the fixed id 42 keeps exactly one row, so running this
                // again overwrites the hash instead of adding a second one.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3023e0666de2a93098182e65861c354b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Destructive path: every stored purchase is discarded, not converted.
                db.execSQL("DROP TABLE IF EXISTS `PURCHASE`");
                // mCallbacks may be null when no callbacks were registered on the builder, so each
                // loop is guarded.
                if (mCallbacks != null) {
                  for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                    mCallbacks.get(_i).onDestructiveMigration(db);
                  }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                  for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                    mCallbacks.get(_i).onCreate(db);
                  }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Recording the opened database before anything else lets the callbacks that
                // follow run queries through this instance.
                mDatabase = db;
                // Starts change tracking on PURCHASE before user callbacks run, so writes they
                // make are noticed by observers.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                  for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                    mCallbacks.get(_i).onOpen(db);
                  }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's full-text sync triggers before migration steps run;
                // createAllTables creates none here.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected shape of PURCHASE, which is then compared against what the
                // file on disk reports.
                final HashMap<String, TableInfo.Column> _columnsPURCHASE = new HashMap<String, TableInfo.Column>(32);
                // The arguments are name, declared type, NOT NULL flag, primary-key position and
                // default; purchase_token is the only column with position 1, every other column
                // has 0.
                _columnsPURCHASE.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_package_name", new TableInfo.Column("l_package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_sku", new TableInfo.Column("l_sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The INTEGER columns here are flagged not-null to match the primitive int and
                // long fields of PurchaseDTO.
                _columnsPURCHASE.put("l_purchase_state", new TableInfo.Column("l_purchase_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_purchase_time", new TableInfo.Column("l_purchase_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_purchase_date", new TableInfo.Column("l_purchase_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_order_id", new TableInfo.Column("l_order_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_acknowledged", new TableInfo.Column("l_acknowledged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_acknowledged_date", new TableInfo.Column("l_acknowledged_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_time_zone", new TableInfo.Column("l_time_zone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_check_signature", new TableInfo.Column("l_check_signature", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_signature", new TableInfo.Column("l_signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_obfuscated_account_id", new TableInfo.Column("l_obfuscated_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("l_obfuscated_profile_id", new TableInfo.Column("l_obfuscated_profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_purchase_time_millis", new TableInfo.Column("g_purchase_time_millis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_purchase_state", new TableInfo.Column("g_purchase_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_consumption_state", new TableInfo.Column("g_consumption_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_developer_payload", new TableInfo.Column("g_developer_payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_order_id", new TableInfo.Column("g_order_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_purchase_type", new TableInfo.Column("g_purchase_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_acknowledgement_state", new TableInfo.Column("g_acknowledgement_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_kind", new TableInfo.Column("g_kind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_region_code", new TableInfo.Column("g_region_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_product_id", new TableInfo.Column("g_product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_quantity", new TableInfo.Column("g_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_obfuscated_external_account_id", new TableInfo.Column("g_obfuscated_external_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("g_obfuscated_external_profile_id", new TableInfo.Column("g_obfuscated_external_profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("s_pending_notification", new TableInfo.Column("s_pending_notification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("v_voided_time", new TableInfo.Column("v_voided_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("v_voided_source", new TableInfo.Column("v_voided_source", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("v_voided_reason", new TableInfo.Column("v_voided_reason", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPURCHASE.put("v_kind", new TableInfo.Column("v_kind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPURCHASE = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPURCHASE = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPURCHASE = new TableInfo("PURCHASE", _columnsPURCHASE, _foreignKeysPURCHASE, _indicesPURCHASE);
                final TableInfo _existingPURCHASE = TableInfo.read(db, "PURCHASE");
                // TableInfo equality covers columns, foreign keys and indices, so an extra index
                // or a changed nullability on disk also counts as a mismatch.
                if (! _infoPURCHASE.equals(_existingPURCHASE)) {
                  // The invalid result carries both table descriptions so the failure shows
                  // exactly which column differs; RoomOpenHelper refuses to open the database on
                  // it.
                  return new RoomOpenHelper.ValidationResult(false, "PURCHASE(com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseDTO).\n"
                          + " Expected:\n" + _infoPURCHASE + "\n"
                          + " Found:\n" + _existingPURCHASE);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3023e0666de2a93098182e65861c354b", "eecf1dd0a826e66420beb866ac7d2833");
    // The file name comes from the configuration, which is the name AppDatabase passes to the
    // builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the helper, so the file is opened lazily on first access, not
    // here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // PURCHASE is the only table observed; queries observing it are told about changes made
    // through this database.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PURCHASE");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so it either removes all rows or, on failure, none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PURCHASE`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if the delete threw, so the connection is never left inside an
      // open transaction.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file so VACUUM can then shrink
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation reports needing, so the
    // builder can check that they were supplied.
    _typeConvertersMap.put(PurchaseDAO.class, PurchaseDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migration specs: the schema has only version 1.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list, since there are no auto-migrations between versions.
    return Arrays.asList();
  }

  @Override
  public PurchaseDAO getPurchaseDAO() {
    // Fast path: once built, the DAO is returned without taking the lock.
    if (_purchaseDAO != null) {
      return _purchaseDAO;
    } else {
      // Re-checking under the lock keeps two threads that both saw null from creating two DAO
      // instances.
      synchronized(this) {
        if(_purchaseDAO == null) {
          _purchaseDAO = new PurchaseDAO_Impl(this);
        }
        return _purchaseDAO;
      }
    }
  }
}
