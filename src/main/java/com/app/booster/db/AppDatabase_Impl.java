/*
 * Implements the database's DAO accessors and the Room hooks that create, drop, validate and clear
 * its tables. Each DAO is created lazily once and cached in a volatile field. createOpenHelper
 * wraps a RoomOpenHelper delegate in the SQLite helper made by the configuration's factory.
 * Through that delegate the tables are created or dropped, the open connection is recorded, the
 * invalidation tracker is started and the live schema is checked against the expected columns.
 * clearAllTables runs its statements in one transaction off the main thread.
 */
package com.app.booster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.support.FirstEntityDao;
import app.support.FirstEntityDaoImpl;
import app.support.SecondEntityDao;
import app.support.SecondEntityDaoImpl;
import app.support.StringDecoder;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written once under the lock in the getter; volatile makes the fully built DAO visible to
  // threads that read it without locking.
  private volatile FirstEntityDao _firstEntityDao;

  private volatile SecondEntityDao _secondEntityDao;

  @Override
  public FirstEntityDao getFirstEntityDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock stops two threads that both saw null from creating two DAOs.
    if (_firstEntityDao != null) {
      return _firstEntityDao;
    } else {
      synchronized(this) {
        if(_firstEntityDao == null) {
          _firstEntityDao = new FirstEntityDaoImpl(this);
        }
        return _firstEntityDao;
      }
    }
  }

  @Override
  public SecondEntityDao getSecondEntityDao() {
    if (_secondEntityDao != null) {
      return _secondEntityDao;
    } else {
      synchronized(this) {
        if(_secondEntityDao == null) {
          _secondEntityDao = new SecondEntityDaoImpl(this);
        }
        return _secondEntityDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Rejects a main-thread call, unless the database allows main-thread queries, before any work
    // starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both statements share one transaction; if either throws, setTransactionSuccessful is skipped
    // and endTransaction in the finally block rolls them back.
    try {
      super.beginTransaction();
      _db.execSQL(StringDecoder.decode(""));
      _db.execSQL(StringDecoder.decode(""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even on failure; the cursor is closed at once and its
      // rows are never read.
      _db.query(StringDecoder.decode("")).close();
      // The last statement runs only when no transaction is still open on this connection, such as
      // one begun by an outer caller.
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decode(""));
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so no shadow tables or views are tracked; only the two table names
    // passed last are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode(""), StringDecoder.decode(""));
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version; the two trailing strings are the identity
    // and legacy hashes RoomOpenHelper compares with those stored in the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
        // Callbacks hear of the destructive migration only after both statements have run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the tracker initialised before user callbacks run, so the
        // callbacks can already use both.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFirstEntity = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, type, notNull, primary key position, default and origin: true
        // and 1 make this the non-null first key column, while the next two are nullable with
        // position 0, outside the key.
        _columnsFirstEntity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirstEntity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirstEntity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirstEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirstEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirstEntity = new TableInfo(StringDecoder.decode(""), _columnsFirstEntity, _foreignKeysFirstEntity, _indicesFirstEntity);
        final TableInfo _existingFirstEntity = TableInfo.read(_db, StringDecoder.decode(""));
        // On a mismatch the failure message joins the expected and found table descriptions, and
        // the second table is never checked.
        if (! _infoFirstEntity.equals(_existingFirstEntity)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoFirstEntity
                  + StringDecoder.decode("") + _existingFirstEntity);
        }
        // Capacity 5 matches the five columns; as above, only the first is a non-null key column.
        final HashMap<String, TableInfo.Column> _columnsSecondEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsSecondEntity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondEntity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondEntity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondEntity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondEntity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecondEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecondEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecondEntity = new TableInfo(StringDecoder.decode(""), _columnsSecondEntity, _foreignKeysSecondEntity, _indicesSecondEntity);
        final TableInfo _existingSecondEntity = TableInfo.read(_db, StringDecoder.decode(""));
        if (! _infoSecondEntity.equals(_existingSecondEntity)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoSecondEntity
                  + StringDecoder.decode("") + _existingSecondEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decode(""), StringDecoder.decode(""));
    // The SQLite helper gets the configured context and name with the RoomOpenHelper as callback,
    // so the delegate's methods run when the database is created, upgraded or opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
