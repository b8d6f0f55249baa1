/*
 * Persists a list of Team rows through Room and reads them all back, with each operation returning
 * through CoroutinesRoom.execute against a Continuation. The constructor prepares one insertion
 * adapter and one reusable delete-all statement; insertAll and deleteAll use them inside their own
 * write transactions, and getAll runs a query over the whole table outside a transaction. A
 * SeasonConverter instance is shared by the write and read paths, turning the Season value into a
 * string for the season column and back, and the selected flag is stored as the integer 1 or 0.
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

import app.localdata.dao.SeasonConverter;

import es.zenvivex.laligatvott.localData.entities.Season;
import es.zenvivex.laligatvott.localData.entities.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TeamDaoImpl implements TeamDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Team> insertionAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Used in both directions, fromSeason in bind for column 7 and toSeason in getAll, so the two
   * conversions have to agree for a Team to come back with the same season it was saved with.
   */
  public final SeasonConverter seasonConverter = new SeasonConverter();

  public TeamDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Team>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes re-inserting a team with an existing key overwrite that row instead of
        // failing, so insertAll can be called again with fresh data for the same teams.
        return "INSERT OR REPLACE INTO `Team` (`id`,`name`,`nickname`,`shortname`,`logoUrl`,`slug`,`season`,`selected`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, @NonNull Team value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getNickname() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getNickname());
        }
        if (value.getShortname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getShortname());
        }
        if (value.getLogoUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getLogoUrl());
        }
        if (value.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSlug());
        }
        // The converter's output, not the Season object itself, decides whether column 7 gets NULL
        // or a string.
        final String _tmp = seasonConverter.fromSeason(value.getSeason());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0; getAll reads any
        // nonzero value back as true.
        final int _tmp_1 = value.getSelected() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Team";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<Team> teams, final Continuation<? super Unit> continuation) {
    // The whole list is inserted in one transaction: if any row fails, endTransaction runs without
    // setTransactionSuccessful and none of the rows are kept. An empty list runs an empty
    // transaction and changes nothing.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @NonNull
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(teams);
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
        // Acquire happens outside the transaction and release sits in the outer finally, so the
        // shared statement goes back to its pool even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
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
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<Team>> continuation) {
    final String _sql = "SELECT * FROM Team";
    // No bind arguments, so the argument count is zero; the query object is released in the
    // callable's finally once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction, and the cancellation signal lets a cancelled
    // coroutine stop the query.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Team>>() {
      @Nullable
      @Override
      public List<Team> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up once before the loop; a column missing from the result
          // throws, and the finally block still closes the cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfShortname = CursorUtil.getColumnIndexOrThrow(_cursor, "shortname");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          // The list is presized to the row count, and an empty table gives an empty list rather
          // than null.
          final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpShortname;
            if (_cursor.isNull(_cursorIndexOfShortname)) {
              _tmpShortname = null;
            } else {
              _tmpShortname = _cursor.getString(_cursorIndexOfShortname);
            }
            final String _tmpLogoUrl;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogoUrl = null;
            } else {
              _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            final String _tmpSlug;
            if (_cursor.isNull(_cursorIndexOfSlug)) {
              _tmpSlug = null;
            } else {
              _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            }
            final String _tmpSeason;
            if (_cursor.isNull(_cursorIndexOfSeason)) {
              _tmpSeason = null;
            } else {
              _tmpSeason = _cursor.getString(_cursorIndexOfSeason);
            }
            // A NULL season column reaches toSeason as null.
            final Season _tmpSeason_1 = seasonConverter.toSeason(_tmpSeason);
            // selected is not a constructor argument, so it is set after construction; a stored 1
            // gives true and 0 gives false.
            final Team _item = new Team(_tmpId,_tmpName,_tmpNickname,_tmpShortname,_tmpLogoUrl,_tmpSlug,_tmpSeason_1);
            final boolean _tmpSelected;
            _tmpSelected = _cursor.getInt(_cursorIndexOfSelected) != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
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
   * Reports no converter classes for this DAO.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
