/*
 * Stores and reads authorization token rows (jwt, refresh token, last event id and an
 * authenticated flag) in a SQLite table through Room, where the flag is the only column the delete
 * and update statements match on. The constructor builds one statement adapter per write shape,
 * each binding entity fields to positional parameters. Each public method hands a Callable and the
 * caller's Continuation to CoroutinesRoom.execute. Writes run inside an explicit transaction that
 * commits only once setTransactionSuccessful is reached, while the read runs outside a transaction
 * with a cancellation signal. Booleans are written as 1 and 0, so findAuthenticated and the
 * updates match on the same stored flag that insert wrote.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseAuthorizationToken;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import data.local.update.AuthenticationState;

public final class DatabaseAuthorizationTokenDao extends AuthorizationTokenDao {
  /**
   * Database whose executors and transactions every method here uses; each adapter below is bound
   * to it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseAuthorizationToken> __insertionAdapterOfDatabaseAuthorizationToken;

  public final EntityDeletionOrUpdateAdapter<DatabaseAuthorizationToken> __deletionAdapterOfDatabaseAuthorizationToken;

  public final EntityDeletionOrUpdateAdapter<DatabaseAuthorizationToken> __updateAdapterOfDatabaseAuthorizationToken;

  public final EntityDeletionOrUpdateAdapter<AuthenticationState> __updateAdapterOfAuthenticationState;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAuthenticated;

  public DatabaseAuthorizationTokenDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseAuthorizationToken = new EntityInsertionAdapter<DatabaseAuthorizationToken>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull DatabaseAuthorizationToken entity) {
        // Parameter positions 1 to 4 must follow the column order in createQuery; the flag is
        // stored as 1 for true and 0 for false.
        statement.bindString(1, entity.getJwt());
        statement.bindString(2, entity.getRefreshToken());
        statement.bindString(3, entity.getLastEventId());
        final int _tmp;
        _tmp = entity.isAuthenticated() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a table constraint instead of raising an
        // error; the caller then gets -1 as that row's id.
        return "INSERT OR IGNORE INTO `DatabaseAuthorizationToken` (`jwt`,`refreshToken`,`lastEventId`,`isAuthenticated`) VALUES (?,?,?,?)";
      }
    };
    this.__deletionAdapterOfDatabaseAuthorizationToken = new EntityDeletionOrUpdateAdapter<DatabaseAuthorizationToken>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull DatabaseAuthorizationToken entity) {
        final int _tmp;
        _tmp = entity.isAuthenticated() ? 1 : 0;
        statement.bindLong(1, _tmp);
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseAuthorizationToken` WHERE `isAuthenticated` = ?";
      }
    };
    this.__updateAdapterOfDatabaseAuthorizationToken = new EntityDeletionOrUpdateAdapter<DatabaseAuthorizationToken>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull DatabaseAuthorizationToken entity) {
        statement.bindString(1, entity.getJwt());
        statement.bindString(2, entity.getRefreshToken());
        statement.bindString(3, entity.getLastEventId());
        final int _tmp;
        _tmp = entity.isAuthenticated() ? 1 : 0;
        statement.bindLong(4, _tmp);
        // The flag is bound twice, as the new value (4) and as the WHERE match (5), so this
        // rewrites jwt, refresh token and event id on stored rows that already carry the same
        // flag. Example: an entity with isAuthenticated true binds 1 and 1 and changes only rows
        // where isAuthenticated = 1.
        final int _tmp_1;
        _tmp_1 = entity.isAuthenticated() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseAuthorizationToken` SET `jwt` = ?,`refreshToken` = ?,`lastEventId` = ?,`isAuthenticated` = ? WHERE `isAuthenticated` = ?";
      }
    };
    this.__updateAdapterOfAuthenticationState = new EntityDeletionOrUpdateAdapter<AuthenticationState>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull AuthenticationState entity) {
        // Writes only the flag and lastEventId and leaves jwt and refreshToken as they are; the
        // flag again doubles as the WHERE value, so this cannot move a row from one flag value to
        // the other.
        final int _tmp;
        _tmp = entity.isAuthenticated() ? 1 : 0;
        statement.bindLong(1, _tmp);
        statement.bindString(2, entity.getLastEventId());
        final int _tmp_1;
        _tmp_1 = entity.isAuthenticated() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseAuthorizationToken` SET `isAuthenticated` = ?,`lastEventId` = ? WHERE `isAuthenticated` = ?";
      }
    };
    // Fixed statement that deletes every row whose flag is 1; SharedSQLiteStatement lets Room
    // reuse the compiled statement across calls.
    this.__preparedStmtOfDeleteAuthenticated = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DatabaseAuthorizationToken WHERE isAuthenticated=1";
        return _query;
      }
    };
  }

  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends DatabaseAuthorizationToken> value,
      Continuation<? super List<Long>> continuation) {
    // Passing true puts the block on Room's transaction path, and the explicit begin and end below
    // wrap the whole list, so a failure on any element rolls back the ones inserted before it.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @NonNull
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Ids come back in list order, with -1 for each element the IGNORE rule skipped.
          List<Long> _result = __insertionAdapterOfDatabaseAuthorizationToken.insertAndReturnIdsList(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs even when an exception is thrown; if setTransactionSuccessful was not reached,
          // ending the transaction rolls back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findAuthenticated(final boolean isAuthenticated,
      Continuation<? super DatabaseAuthorizationToken> continuation) {
    final String _sql = "SELECT * FROM DatabaseAuthorizationToken WHERE isAuthenticated=? LIMIT 1";
    // Taken from Room's query pool with one bind slot; the finally block releases it after closing
    // the cursor, so it must not be used after the call finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (isAuthenticated) {
      _statement.bindLong(1, 1);
    } else {
      _statement.bindLong(1, 0);
    }
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DatabaseAuthorizationToken>() {
      @Nullable
      @Override
      public DatabaseAuthorizationToken call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJwt = CursorUtil.getColumnIndexOrThrow(_cursor, "jwt");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
          final int _cursorIndexOfLastEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventId");
          final int _cursorIndexOfIsAuthenticated = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuthenticated");
          final DatabaseAuthorizationToken _result;
          // LIMIT 1 yields at most one row; when no row has the requested flag the result is null
          // rather than an exception.
          if(_cursor.moveToFirst()) {
            final String _tmpJwt = _cursor.getString(_cursorIndexOfJwt);
            final String _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
            final String _tmpLastEventId = _cursor.getString(_cursorIndexOfLastEventId);
            final boolean _tmpIsAuthenticated;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAuthenticated);
            // Any non-zero stored value reads back as true.
            _tmpIsAuthenticated = _tmp != 0;
            _result = new DatabaseAuthorizationToken(_tmpJwt,_tmpRefreshToken,_tmpLastEventId,_tmpIsAuthenticated);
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

  @Override
  public Object updateToken(final AuthenticationState auth, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @NonNull
      @Override
      public Integer call() throws Exception {
        // handle returns the number of rows changed, so the result is 0 when no stored row has the
        // given flag.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total += __updateAdapterOfAuthenticationState.handle(auth);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseAuthorizationToken value, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @NonNull
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new rowid, or -1 when the IGNORE rule skipped the row.
          Long _result = __insertionAdapterOfDatabaseAuthorizationToken.insertAndReturnId(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseAuthorizationToken value, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @NonNull
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // The count is 0 when no row has the entity's flag, and the call does not insert one in
          // that case.
          _total += __updateAdapterOfDatabaseAuthorizationToken.handle(value);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
