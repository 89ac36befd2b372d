/*
 * Supplies what Room needs to run EvsadexDB: the SQL that creates and drops its six tables, a
 * check of a file's tables against the expected schema, change tracking over all six tables, bulk
 * clearing, and lazily built DAOs. createOpenHelper ties these together. The RoomOpenHelper it
 * builds calls createAllTables for a new file, dropAllTables on a destructive migration, onCreate
 * after creation and onOpen on every open. The CREATE statements, the expected TableInfo objects
 * and the identity hash must all describe the same schema, or opening the file fails.
 */
package com.rendavio.evsadex.room;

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

import app.chord.ChordDao;
import app.chord.ChordDaoImpl;
import app.chord.HistoryDao;
import app.chord.HistoryDaoImpl;
import app.chord.SongDao;
import app.chord.SongDaoImpl;
import app.chord.SubscribeDao;
import app.chord.SubscribeDaoImpl;
import app.chord.UserDao;
import app.chord.UserDaoImpl;

/**
 * Hand-written Room implementation of EvsadexDB (no annotation processor runs): the schema of
 * its six tables, the open callbacks and one instance of each DAO.
 */
@SuppressWarnings("unchecked")
public final class EvsadexDB_Impl extends EvsadexDB {
  /**
   * Each DAO field starts null and is set once by its getter; volatile lets the unlocked first
   * check in the getters see a fully built DAO.
   */
  private volatile HistoryDao _historyDao;

  private volatile SongDao _songDao;

  private volatile ChordDao _chordDao;

  private volatile UserDao _userDao;

  private volatile SubscribeDao _subscribeDao;

  /**
   * Room calls this while building the database; the helper it returns doesn't open the file,
   * which happens on the first query or transaction.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 must equal the @Database version on EvsadexDB. The two strings at the end of
    // this call are the identity hash, which must equal the one createAllTables stores, and Room's
    // legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs for a new or emptied file; IF NOT EXISTS lets it run over tables that already exist
      // without failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column names, types and NOT NULL flags here must equal the History expectations in
        // onValidateSchema; id is the primary key, so a second row with the same id conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`id` TEXT NOT NULL, `image` TEXT, `title` TEXT, `artist` TEXT, `musicPath` TEXT, `contentUri` TEXT, `albumId` INTEGER NOT NULL, `album` TEXT, `provider` TEXT, `lastDate` TEXT, PRIMARY KEY(`id`))");
        // SQLite assigns id on insert through AUTOINCREMENT and never reuses the id of a deleted
        // row; the column named Date keeps its capital letter in validation as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SongsInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image` TEXT, `title` TEXT, `artist` TEXT, `album` TEXT, `folder` TEXT, `musicPath` TEXT, `contentUri` TEXT, `provider` TEXT, `Date` TEXT)");
        // Keyed on the pair (id, duration), so id "a" with durations "200" and "201" makes two
        // rows, and only a repeated pair conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChordSong` (`id` TEXT NOT NULL, `duration` TEXT NOT NULL, `title` TEXT, `artist` TEXT, `chordTransFlag` TEXT, PRIMARY KEY(`id`, `duration`))");
        // Holds app.chord.InputMsg rows, keyed by uid.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfo` (`uid` TEXT NOT NULL, `email` TEXT, `playLevel` TEXT, `instrument` TEXT, `createDate` TEXT, `provider` TEXT, `serverSend` TEXT, `sendEmail` TEXT, `evsadexId` TEXT, `deviceId` TEXT, `appVersion` TEXT, PRIMARY KEY(`uid`))");
        // Holds entity.DoRegisterInfoUser rows; uid is the only non-null column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RegisterInfoUser` (`uid` TEXT NOT NULL, `email` TEXT, `playLevel` TEXT, `instrument` TEXT, `registerDate` TEXT, `loginType` TEXT, `pushAgreeYn` TEXT, `marketingAgreeYn` TEXT, `userId` TEXT, PRIMARY KEY(`uid`))");
        // One row per itemToken; every other column may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubscribePurchase` (`itemToken` TEXT NOT NULL, `itemName` TEXT, `uid` TEXT, `email` TEXT, `purchaseDate` TEXT, `serverSend` TEXT, PRIMARY KEY(`itemToken`))");
        // Created together with the entity tables, so the identity hash is stored in the same
        // step.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must equal the identity hash passed to RoomOpenHelper above; when the stored and
        // expected hashes differ, opening the file fails instead of using a mismatched schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '22d75b2035c3f8d4c47ab42558522d56')");
      }

      // Drops every entity table, leaving room_master_table, then tells each registered callback
      // that data was lost; Room then recreates the tables with createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `History`");
        db.execSQL("DROP TABLE IF EXISTS `SongsInfo`");
        db.execSQL("DROP TABLE IF EXISTS `ChordSong`");
        db.execSQL("DROP TABLE IF EXISTS `UserInfo`");
        db.execSQL("DROP TABLE IF EXISTS `RegisterInfoUser`");
        db.execSQL("DROP TABLE IF EXISTS `SubscribePurchase`");
        // mCallbacks comes from RoomDatabase and is null when the builder registered no callback,
        // hence the check before each loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after the tables and the hash are in place on a new file, so callbacks can already
      // insert rows.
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
        // Stored first, so the database is usable as soon as the callbacks below receive it.
        mDatabase = db;
        // Sets up, on this connection, the change log that the tracker from
        // createInvalidationTracker reads.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Drops Room's FTS sync triggers before migrating; this schema has no FTS table, so there
      // are none to find.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty, because there is nothing to recreate after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks the tables one by one in creation order and returns at the first mismatch, so each
      // failure reports only one table; a failed result stops the open with its message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are the name, SQL type, NOT NULL flag, position in the primary key (0
        // when not part of it), default value (none here) and where the expectation comes from.
        _columnsHistory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("musicPath", new TableInfo.Column("musicPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("contentUri", new TableInfo.Column("contentUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // albumId is the only NOT NULL column of History besides its key, matching the CREATE
        // statement.
        _columnsHistory.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("lastDate", new TableInfo.Column("lastDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign key and index sets, so a table read back with any index or foreign key
        // fails the equality check.
        final TableInfo _infoHistory = new TableInfo("History", _columnsHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table as it is in the file; a missing table reads back with no columns and
        // fails the comparison.
        final TableInfo _existingHistory = TableInfo.read(db, "History");
        if (!_infoHistory.equals(_existingHistory)) {
          // The message names the table with its entity class and prints both schemas side by
          // side.
          return new RoomOpenHelper.ValidationResult(false, "History(app.chord.HistoryEntry).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsSongsInfo = new HashMap<String, TableInfo.Column>(10);
        // Only id is NOT NULL here, as the AUTOINCREMENT key; every other SongsInfo column allows
        // null.
        _columnsSongsInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongsInfo.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongsInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongsInfo.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongsInfo.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongsInfo.put("folder", new TableInfo.Column("folder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongsInfo.put("musicPath", new TableInfo.Column("musicPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongsInfo.put("contentUri", new TableInfo.Column("contentUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongsInfo.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongsInfo.put("Date", new TableInfo.Column("Date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSongsInfo = new TableInfo("SongsInfo", _columnsSongsInfo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSongsInfo = TableInfo.read(db, "SongsInfo");
        if (!_infoSongsInfo.equals(_existingSongsInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "SongsInfo(app.chord.SongInfo).\n"
                  + " Expected:\n" + _infoSongsInfo + "\n"
                  + " Found:\n" + _existingSongsInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsChordSong = new HashMap<String, TableInfo.Column>(5);
        _columnsChordSong.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // duration is position 2 of the key, and this order must match PRIMARY KEY(`id`,
        // `duration`) for the tables to compare equal.
        _columnsChordSong.put("duration", new TableInfo.Column("duration", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChordSong.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChordSong.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChordSong.put("chordTransFlag", new TableInfo.Column("chordTransFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoChordSong = new TableInfo("ChordSong", _columnsChordSong, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingChordSong = TableInfo.read(db, "ChordSong");
        if (!_infoChordSong.equals(_existingChordSong)) {
          return new RoomOpenHelper.ValidationResult(false, "ChordSong(app.chord.ChordSong).\n"
                  + " Expected:\n" + _infoChordSong + "\n"
                  + " Found:\n" + _existingChordSong);
        }
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("playLevel", new TableInfo.Column("playLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("instrument", new TableInfo.Column("instrument", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("serverSend", new TableInfo.Column("serverSend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("sendEmail", new TableInfo.Column("sendEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("evsadexId", new TableInfo.Column("evsadexId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoUserInfo = new TableInfo("UserInfo", _columnsUserInfo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingUserInfo = TableInfo.read(db, "UserInfo");
        if (!_infoUserInfo.equals(_existingUserInfo)) {
          // The UserInfo table holds InputMsg rows, so its errors name that class.
          return new RoomOpenHelper.ValidationResult(false, "UserInfo(app.chord.InputMsg).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsRegisterInfoUser = new HashMap<String, TableInfo.Column>(9);
        _columnsRegisterInfoUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterInfoUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterInfoUser.put("playLevel", new TableInfo.Column("playLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterInfoUser.put("instrument", new TableInfo.Column("instrument", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterInfoUser.put("registerDate", new TableInfo.Column("registerDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterInfoUser.put("loginType", new TableInfo.Column("loginType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterInfoUser.put("pushAgreeYn", new TableInfo.Column("pushAgreeYn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterInfoUser.put("marketingAgreeYn", new TableInfo.Column("marketingAgreeYn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterInfoUser.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoRegisterInfoUser = new TableInfo("RegisterInfoUser", _columnsRegisterInfoUser, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingRegisterInfoUser = TableInfo.read(db, "RegisterInfoUser");
        if (!_infoRegisterInfoUser.equals(_existingRegisterInfoUser)) {
          return new RoomOpenHelper.ValidationResult(false, "RegisterInfoUser(entity.DoRegisterInfoUser).\n"
                  + " Expected:\n" + _infoRegisterInfoUser + "\n"
                  + " Found:\n" + _existingRegisterInfoUser);
        }
        final HashMap<String, TableInfo.Column> _columnsSubscribePurchase = new HashMap<String, TableInfo.Column>(6);
        // itemToken alone forms the key of SubscribePurchase.
        _columnsSubscribePurchase.put("itemToken", new TableInfo.Column("itemToken", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscribePurchase.put("itemName", new TableInfo.Column("itemName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscribePurchase.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscribePurchase.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscribePurchase.put("purchaseDate", new TableInfo.Column("purchaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscribePurchase.put("serverSend", new TableInfo.Column("serverSend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSubscribePurchase = new TableInfo("SubscribePurchase", _columnsSubscribePurchase, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSubscribePurchase = TableInfo.read(db, "SubscribePurchase");
        if (!_infoSubscribePurchase.equals(_existingSubscribePurchase)) {
          return new RoomOpenHelper.ValidationResult(false, "SubscribePurchase(app.chord.SubscribePurchase).\n"
                  + " Expected:\n" + _infoSubscribePurchase + "\n"
                  + " Found:\n" + _existingSubscribePurchase);
        }
        // Reached only when all six tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "22d75b2035c3f8d4c47ab42558522d56", "5e0f8740c728dc0e3a33e4873ff77844");
    // The file name and the SQLite helper factory both come from the configuration filled in by
    // the builder in EvsadexDB.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Observed queries are notified on writes to any of the six named tables; a table left out of
   * this list would never trigger them.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "History", "SongsInfo", "ChordSong", "UserInfo", "RegisterInfoUser", "SubscribePurchase");
  }

  /**
   * Empties all six tables but keeps them and the stored hash, so the file still opens without
   * being recreated.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so a failure rolls back and leaves every table as
      // it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `History`");
      _db.execSQL("DELETE FROM `SongsInfo`");
      _db.execSQL("DELETE FROM `ChordSong`");
      _db.execSQL("DELETE FROM `UserInfo`");
      _db.execSQL("DELETE FROM `RegisterInfoUser`");
      _db.execSQL("DELETE FROM `SubscribePurchase`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even on failure; without setTransactionSuccessful it rolls back.
      super.endTransaction();
      // A full WAL checkpoint writes the deletions into the main file before it is shrunk.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM can't run inside a transaction, so it is skipped when this call sits within an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lists, for each DAO interface, the type converters its implementation needs, which Room checks
   * against those given to the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SongDao.class, SongDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChordDao.class, ChordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SubscribeDao.class, SubscribeDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migrations are declared, so both this set and the list below are empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked creation: the unlocked read returns an existing DAO at once, and first callers
   * lock on this database and check again, so racing threads all get the same instance.
   */
  @Override
  public HistoryDao historyDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          // Built with this database object, so each database object gets its own DAO.
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  /**
   * Same locked, lazy creation as historyDao; the lock is the database object, shared by all five
   * getters.
   */
  @Override
  public SongDao songDao() {
    if (_songDao != null) {
      return _songDao;
    } else {
      synchronized(this) {
        if(_songDao == null) {
          _songDao = new SongDaoImpl(this);
        }
        return _songDao;
      }
    }
  }

  /**
   * Created on the first call only; later calls return the stored instance without locking.
   */
  @Override
  public ChordDao chordDao() {
    if (_chordDao != null) {
      return _chordDao;
    } else {
      synchronized(this) {
        if(_chordDao == null) {
          _chordDao = new ChordDaoImpl(this);
        }
        return _chordDao;
      }
    }
  }

  /**
   * One instance for the life of this database object; a new database from getInstance gets a new
   * one.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * The last of the five lazily built DAOs, following the same check, lock and re-check steps.
   */
  @Override
  public SubscribeDao subscribeDao() {
    if (_subscribeDao != null) {
      return _subscribeDao;
    } else {
      synchronized(this) {
        if(_subscribeDao == null) {
          _subscribeDao = new SubscribeDaoImpl(this);
        }
        return _subscribeDao;
      }
    }
  }
}
