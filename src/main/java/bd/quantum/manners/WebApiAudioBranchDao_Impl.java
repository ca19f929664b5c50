/*
 * Implements the audio branch DAO on Room's SQLite access. Inserts run a prepared INSERT OR
 * REPLACE inside a transaction, and a lookup by title runs a bound query and maps the first row to
 * an AudioBranch. Both methods use the RoomDatabase passed to the constructor.
 */
package bd.quantum.manners;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import bd.quantum.manners.WebApi.AudioBranch;
import bd.quantum.manners.WebApi.AudioBranchDao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WebApiAudioBranchDao_Impl implements AudioBranchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AudioBranch> __insertionAdapterOfAudioBranch;

  public WebApiAudioBranchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioBranch = new EntityInsertionAdapter<AudioBranch>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new AudioBranch gets an id from SQLite, while a
        // row whose key conflicts is replaced.
        return "INSERT OR REPLACE INTO `audio_branches` (`id`,`subChapterTitle`,`audioName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioBranch value) {
        // Parameters must follow the column order above: id, title, audio name.
        stmt.bindLong(1, value.id);
        if (value.subChapterTitle == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.subChapterTitle);
        }
        if (value.audioName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.audioName);
        }
      }
    };
  }

  @Override
  public void insert(final  AudioBranch... branches) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes a multi-item insert all-or-nothing: if an insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioBranch.insert(branches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AudioBranch getByTitle(final String subChapterTitle) {
    final String _sql = "select * from audio_branches where subChapterTitle = ?";
    // Taken from Room's shared pool; the finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title binds NULL, and in SQL "= NULL" matches no row, so the result is null.
    if (subChapterTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subChapterTitle);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the query result lacks any of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSubChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subChapterTitle");
      final int _cursorIndexOfAudioName = CursorUtil.getColumnIndexOrThrow(_cursor, "audioName");
      final AudioBranch _result;
      // Only the first matching row is read; any further rows with the same title are ignored.
      if(_cursor.moveToFirst()) {
        _result = new AudioBranch();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSubChapterTitle)) {
          _result.subChapterTitle = null;
        } else {
          _result.subChapterTitle = _cursor.getString(_cursorIndexOfSubChapterTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAudioName)) {
          _result.audioName = null;
        } else {
          _result.audioName = _cursor.getString(_cursorIndexOfAudioName);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since each field is an int or a String.
    return Collections.emptyList();
  }
}
