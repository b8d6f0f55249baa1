/*
 * Stores and reads a single language choice in the LanguageSettingsSelected table through Room,
 * with each operation taking a Continuation and returning through CoroutinesRoom.execute. The
 * constructor builds one insertion adapter and one reusable delete statement from the same
 * database, and the write methods share them. insert and deleteAll each run inside their own
 * transaction, while getSelected runs a plain query and maps at most the first row back to an
 * entity.
 */
package app.localdata.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LanguageSettingsDaoImpl implements LanguageSettingsDataAccess {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<LanguageSettingsSelected> insertionAdapter;

  public final SharedSQLiteStatement deleteStatement;

  public LanguageSettingsDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<LanguageSettingsSelected>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, inserting an entity whose key matches an existing row replaces that row
        // instead of failing on the conflict.
        return "INSERT OR REPLACE INTO `LanguageSettingsSelected` (`id`,`language`,`country`,`iso3Country`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, @NonNull LanguageSettingsSelected value) {
        statement.bindLong(1, value.getId());
        if (value.getLanguage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getLanguage());
        }
        if (value.getCountry() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCountry());
        }
        if (value.getIso3Country() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getIso3Country());
        }
      }
    };
    // Empties the whole table; the statement is compiled once and handed out by acquire and
    // returned by release.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM LanguageSettingsSelected";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final LanguageSettingsSelected selected, final Continuation<? super Unit> continuation) {
    // Passing true runs the callable on Room's transaction executor; if insert throws,
    // endTransaction runs without setTransactionSuccessful and the row is rolled back.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @NonNull
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(selected);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @NonNull
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back to the shared pool even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getSelected(final Continuation<? super LanguageSettingsSelected> continuation) {
    final String _sql = "SELECT * FROM LanguageSettingsSelected";
    // The query has no bind arguments, hence zero; it is released in the callable's finally after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction, and the cancellation signal lets a cancelled
    // coroutine abandon it.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<LanguageSettingsSelected>() {
      @Nullable
      @Override
      public LanguageSettingsSelected call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // A column missing from the result makes getColumnIndexOrThrow throw, and the finally
          // block still closes the cursor and releases the query.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLanguage2 = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfCountry2 = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfIso3Country = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3Country");
          final LanguageSettingsSelected _result;
          // Only the first row is mapped: an empty table yields null and any further rows are
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpLanguage2;
            if (_cursor.isNull(_cursorIndexOfLanguage2)) {
              _tmpLanguage2 = null;
            } else {
              _tmpLanguage2 = _cursor.getString(_cursorIndexOfLanguage2);
            }
            final String _tmpCountry2;
            if (_cursor.isNull(_cursorIndexOfCountry2)) {
              _tmpCountry2 = null;
            } else {
              _tmpCountry2 = _cursor.getString(_cursorIndexOfCountry2);
            }
            final String _tmpIso3Country;
            if (_cursor.isNull(_cursorIndexOfIso3Country)) {
              _tmpIso3Country = null;
            } else {
              _tmpIso3Country = _cursor.getString(_cursorIndexOfIso3Country);
            }
            // The constructor takes only the three strings, so the id is read separately and
            // applied afterwards through setId.
            _result = new LanguageSettingsSelected(_tmpLanguage2,_tmpCountry2,_tmpIso3Country);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reports that this DAO needs no type converter classes.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
