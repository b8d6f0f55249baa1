/*
 * Implements SportDao against a RoomDatabase. Inserting a list and clearing the table run as
 * transactions on a database dispatcher, and reading all rows goes through a query helper that
 * maps each row to a Sport. The name field is stored as text by one LocalizedString converter
 * instance, which both the insert binding and the row reader use. active is not a constructor
 * argument, so the reader sets it on each Sport after building it.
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

import app.data.converters.LocalizedStringConverter;

import es.zenvivex.laligatvott.localData.entities.Sport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the Sport table: id, name (a LocalizedString as text, nullable), code and
 * active.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SportDaoImpl implements SportDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Sport> __insertionAdapterOfSport;

  public final SharedSQLiteStatement __preparedStmtOfNukeTable;

  // Shared by bind and the row reader, so name text is written and parsed by the same converter.
  public final LocalizedStringConverter __localizedStringConverter = new LocalizedStringConverter();

  public SportDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSport = new EntityInsertionAdapter<Sport>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a sport that conflicts on a key replaces the stored row.
        return "INSERT OR REPLACE INTO `Sport` (`id`,`name`,`code`,`active`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Sport entity) {
        statement.bindString(1, entity.getId());
        // If the converter yields null for the name, the column gets SQL NULL; otherwise it gets
        // the converter's text.
        final String _tmp = __localizedStringConverter.serialize(entity.getName());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindString(3, entity.getCode());
        // active is stored as 1 for true and 0 for false.
        final int _tmp_1 = entity.getActive() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Sport";
        return _query;
      }
    };
  }

  @Override
  public Object insertFavoriteSports(final List<Sport> sports, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction, so any failure rolls back every row of the
          // call.
          __insertionAdapterOfSport.insert(sports);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object nukeTable(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Released in the outer finally, so the shared statement is handed back even if the delete
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
        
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
          __preparedStmtOfNukeTable.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getFavoriteSports(final Continuation<? super List<Sport>> $completion) {
    final String _sql = "SELECT * FROM Sport";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returns a list of every row, empty when the table has none.
    return __query(_statement, false, $completion);
  }

  private Sport __entityCursorConverter_Sport(@NonNull final Cursor _cursor) {
    // id and code pass through __string, so NULL columns arrive as null; name is whatever the
    // converter returns for the stored text.
    final Sport _item = new Sport(__string(_cursor, "id"),
        __localizedStringConverter.deserialize(__string(_cursor, "name")), __string(_cursor, "code"));
    // Any nonzero active value gives true.
    _item.setActive(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "active")) != 0);
    return _item;
  }

  // Runs the query and reads every row; with single set, returns the first row or null.
  private Object __query(final RoomSQLiteQuery _statement, final boolean single,
      final Continuation<?> $completion) {
    // Cancelling the caller's coroutine can stop the query through this signal; passing false
    // keeps the read outside a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Object>() {
      @Override
      @Nullable
      public Object call() throws Exception {
        // The cursor and pooled query are released in finally, even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Sport(_cursor));
          }
          if (single) {
            return _result.isEmpty() ? null : _result.get(0);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, (Continuation<? super Object>) $completion);
  }

  // Returns null for an SQL NULL and throws when the column is missing.
  private static String __string(final Cursor _cursor, final String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  // Returns an empty list, so no converter instances are requested from the database.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

}
