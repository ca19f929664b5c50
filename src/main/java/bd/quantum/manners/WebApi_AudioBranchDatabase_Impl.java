/*
 * Gives Room the storage for WebApi.AudioBranchDatabase: a version 1 schema with the single table
 * audio_branches, opened through the factory in the builder's configuration. The open callback
 * keeps the opened database and starts invalidation tracking for that table. clearAllTables
 * empties it in one transaction, and the DAO is built once, on first request, from this database.
 */
package bd.quantum.manners;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import bd.quantum.manners.WebApi.AudioBranchDao;

import java.util.HashMap;

/**
 * The Room database behind WebApi.AudioBranchDatabase, found by Room.databaseBuilder under this
 * name: one table, audio_branches, read and written by WebApiAudioBranchDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WebApi_AudioBranchDatabase_Impl extends WebApi.AudioBranchDatabase {
  // Volatile so that the double-checked creation in getAudioBranchDao publishes a fully built DAO
  // to other threads.
  private volatile AudioBranchDao _audioBranchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, with the identity hash given as both the current and legacy hash;
    // RoomOpenHelper compares it with the one stored in an existing file when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so inserts without an id get a fresh, never reused key; both text
        // columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_branches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subChapterTitle` TEXT, `audioName` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `audio_branches`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Must run before the tracker is initialised, since Room's other calls go through this
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "7c1f2d1b5e0a4c8e9b6d3a2f1e0c9b8a", "7c1f2d1b5e0a4c8e9b6d3a2f1e0c9b8a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only writes to audio_branches mark observers invalid.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "audio_branches");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `audio_branches`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, so a failed DELETE ends the transaction without marking it successful and the
      // rows are rolled back.
      super.endTransaction();
    }
  }

  @Override
  public AudioBranchDao getAudioBranchDao() {
    // Double-checked: the unlocked read skips locking once the DAO exists, and the second check
    // inside the lock keeps two threads from each building one.
    if (_audioBranchDao == null) {
      synchronized (this) {
        if (_audioBranchDao == null) {
          _audioBranchDao = new WebApiAudioBranchDao_Impl(this);
        }
      }
    }
    return _audioBranchDao;
  }
}
