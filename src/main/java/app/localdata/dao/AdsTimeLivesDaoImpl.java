/*
 * Implements the AdsTimeLives DAO over Room. Writes go through an insertion adapter or a shared
 * delete statement inside a transaction. findById runs a one-argument query that a private helper
 * reads row by row into AdsTimeLives objects. Each suspend method hands a Callable to
 * CoroutinesRoom.execute, which runs it and resumes the continuation with its result.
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

import es.zenvivex.laligatvott.localData.entities.AdsTimeLives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the AdsTimeLives table (schema of Migration12To13): id and time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdsTimeLivesDaoImpl implements AdsTimeLivesDao {
  public final RoomDatabase __db;

  // Builds the insert statement once per DAO; bind fills the two placeholders from an entity.
  public final EntityInsertionAdapter<AdsTimeLives> __insertionAdapterOfAdsTimeLives;

  // One compiled DELETE, reused across calls. acquire and release bracket each use.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AdsTimeLivesDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdsTimeLives = new EntityInsertionAdapter<AdsTimeLives>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE realises the REPLACE conflict strategy: inserting an existing id
        // overwrites the stored time.
        return "INSERT OR REPLACE INTO `AdsTimeLives` (`id`,`time`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AdsTimeLives entity) {
        // Indexes are 1-based and follow the column list above: 1 is id, 2 is time.
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AdsTimeLives";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final AdsTimeLives adsTimeLives, final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the work in a transaction context. The explicit begin and end
    // below commit only when setTransactionSuccessful ran, so an exception in insert rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAdsTimeLives.insert(adsTimeLives);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release sits in an outer finally, so the statement goes back even when the delete or
          // the transaction throws.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object findById(final String id, final Continuation<? super AdsTimeLives> $completion) {
    final String _sql = "SELECT * FROM AdsTimeLives WHERE id == ?";
    // Acquires a pooled query with room for one argument, which __query releases after reading.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return __query(_statement, true, $completion);
  }

  private AdsTimeLives __entityCursorConverter_AdsTimeLives(@NonNull final Cursor _cursor) {
    return new AdsTimeLives(__string(_cursor, "id"),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "time")));
  }

  // Runs the query and reads every row; with single set, returns the first row or null.
  private Object __query(final RoomSQLiteQuery _statement, final boolean single,
      final Continuation<?> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Object>() {
      @Override
      @Nullable
      public Object call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every row is read, even when only the first is kept.
          final List<AdsTimeLives> _result = new ArrayList<AdsTimeLives>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_AdsTimeLives(_cursor));
          }
          if (single) {
            // For findById, no matching row gives null, and with several rows the first one wins.
            return _result.isEmpty() ? null : _result.get(0);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement in finally keeps both from
          // leaking when a row fails to convert.
          _cursor.close();
          _statement.release();
        }
      }
    }, (Continuation<? super Object>) $completion);
  }

  private static String __string(final Cursor _cursor, final String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    // A NULL column gives null rather than an exception; other columns go through getString.
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

}
