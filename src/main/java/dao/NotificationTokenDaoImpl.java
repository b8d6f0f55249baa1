/*
 * Keeps a device notification token row in a Room table. The query and the three shared statements
 * all target the row whose id is 1. The insert and update adapters use the entity's own id
 * instead, so a token stored under any other id is invisible to those id-1 operations. Writes run
 * inside a transaction, while the read runs without one and returns null when no id-1 row exists.
 * The registration status is stored as text through a pair of converters that must stay exact
 * inverses of each other.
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

import com.salesforce.android.smi.core.internal.data.domain.DeviceRegistrationStatus;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseNotificationToken;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotificationTokenDaoImpl extends NotificationTokenDao {
  /**
   * Every adapter, shared statement and query runs against this instance, and each write opens its
   * transaction on it.
   */
  public final RoomDatabase database;

  /**
   * The OR IGNORE clause means inserting a token whose id already exists keeps the stored token
   * and returns -1. Replacing it needs update instead.
   */
  public final EntityInsertionAdapter<DatabaseNotificationToken> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseNotificationToken> deleteAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseNotificationToken> updateAdapter;

  /**
   * Deletes only the row with id 1, whatever the field name suggests.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Shared statements are compiled once and reused through acquire and release. Each call binds
   * the new status as its only parameter and changes only the id-1 row.
   */
  public final SharedSQLiteStatement updateStatusStatement;

  /**
   * Changes only the capabilitiesVersion column of the id-1 row and leaves the other columns
   * untouched.
   */
  public final SharedSQLiteStatement updateCapabilitiesStatement;

  public NotificationTokenDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DatabaseNotificationToken>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes positions 1 to 6 in bind below, and the query's cursor
        // mapping reads the same columns by name.
        return "INSERT OR IGNORE INTO `DatabaseNotificationToken` (`deviceId`,`deviceToken`,`appVersion`,`status`,`capabilitiesVersion`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseNotificationToken entity) {
        statement.bindString(1, entity.getDeviceId());
        statement.bindString(2, entity.getDeviceToken());
        // appVersion is the one optional column, so null is stored as SQL NULL, and the query maps
        // SQL NULL back to null.
        if (entity.getAppVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAppVersion());
        }
        // The status is written as its constant name, for example "Registered", which
        // convertStringToStatus must be able to read back.
        statement.bindString(4, convertStatusToString(entity.getStatus()));
        statement.bindString(5, entity.getCapabilitiesVersion());
        statement.bindLong(6, entity.getId());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DatabaseNotificationToken>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseNotificationToken` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseNotificationToken entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseNotificationToken>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR ABORT rolls back just this statement on a constraint error, and the exception
        // then also skips the transaction commit in update.
        return "UPDATE OR ABORT `DatabaseNotificationToken` SET `deviceId` = ?,`deviceToken` = ?,`appVersion` = ?,`status` = ?,`capabilitiesVersion` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseNotificationToken entity) {
        statement.bindString(1, entity.getDeviceId());
        statement.bindString(2, entity.getDeviceToken());
        if (entity.getAppVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAppVersion());
        }
        statement.bindString(4, convertStatusToString(entity.getStatus()));
        statement.bindString(5, entity.getCapabilitiesVersion());
        statement.bindLong(6, entity.getId());
        // Position 7 repeats the entity's id from position 6, so an update cannot change a row's
        // id; if no row has that id, nothing changes.
        statement.bindLong(7, entity.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DatabaseNotificationToken WHERE id=1";
        return _query;
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE DatabaseNotificationToken SET status=? WHERE id=1";
        return _query;
      }
    };
    this.updateCapabilitiesStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE DatabaseNotificationToken SET capabilitiesVersion=? WHERE id=1";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are declared because the status conversion happens inline through the two
    // converter methods in this class.
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends DatabaseNotificationToken> values,
      final kotlin.coroutines.Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          // All tokens are inserted in one transaction, so a failure on any of them rolls back the
          // whole list. The returned ids follow input order, with -1 for ignored duplicates.
          List<Long> _result = insertAdapter.insertAndReturnIdsList(values);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getNotificationToken(
      final kotlin.coroutines.Continuation<? super DatabaseNotificationToken> continuation) {
    // The query has no parameters, so the statement is acquired with 0 arguments. The fixed id and
    // LIMIT 1 mean at most one row can come back.
    final String _sql = "SELECT * FROM DatabaseNotificationToken WHERE id=1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets Room cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read without a transaction, because it is a single SELECT.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<DatabaseNotificationToken>() {
      @Override
      @Nullable
      public DatabaseNotificationToken call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indices are looked up by column name, so the column order of SELECT * does not matter.
          // A missing column throws before any row is read.
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCapabilitiesVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilitiesVersion");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final DatabaseNotificationToken _result;
          // An empty cursor means no id-1 row exists, and the caller then receives null rather
          // than an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpDeviceToken;
            _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final DeviceRegistrationStatus _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            // An unrecognised status string throws IllegalArgumentException here and fails the
            // whole read.
            _tmpStatus = convertStringToStatus(_tmp);
            final String _tmpCapabilitiesVersion;
            _tmpCapabilitiesVersion = _cursor.getString(_cursorIndexOfCapabilitiesVersion);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new DatabaseNotificationToken(_tmpDeviceId,_tmpDeviceToken,_tmpAppVersion,_tmpStatus,_tmpCapabilitiesVersion,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query both happen in finally, so even a
          // failed mapping returns the statement for reuse.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateCapabilitiesVersion(final String capabilitiesVersion,
      final kotlin.coroutines.Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The pooled statement is acquired and bound before the transaction opens, and the outer
        // finally always returns it, even if the update throws.
        final SupportSQLiteStatement _stmt = updateCapabilitiesStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, capabilitiesVersion);
        try {
          database.beginTransaction();
          try {
            // executeUpdateDelete returns the rows changed: 1 when the id-1 row exists and 0 when
            // the table has no such row.
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          updateCapabilitiesStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateStatus(final DeviceRegistrationStatus status,
      final kotlin.coroutines.Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
        int _argIndex = 1;
        // The status is bound as its name, so Registered is stored as "Registered" and read back
        // through convertStringToStatus.
        _stmt.bindString(_argIndex, convertStatusToString(status));
        try {
          database.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          updateStatusStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseNotificationToken value, kotlin.coroutines.Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // Returns the new row id, or -1 when a token with that id already exists and the insert
          // is ignored.
          Long _result = insertAdapter.insertAndReturnId(value);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseNotificationToken value, kotlin.coroutines.Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        int _total = 0;
        database.beginTransaction();
        try {
          // handle reports 1 when a row with the token's id exists and 0 otherwise.
          _total += updateAdapter.handle(value);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Maps each registration status to its constant name. Any value outside Unregistered and
   * Registered throws IllegalArgumentException, and because this runs inside a write transaction,
   * the write rolls back.
   */
  public final String convertStatusToString(
      @NonNull final DeviceRegistrationStatus _value) {
    switch (_value) {
        case Unregistered:
        return "Unregistered";
        case Registered:
        return "Registered";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * This is the inverse of convertStatusToString, with case-sensitive matching: "Registered" gives
   * Registered, but "registered" or any other text throws IllegalArgumentException, and the query
   * that called it fails.
   */
  public final DeviceRegistrationStatus convertStringToStatus(
      @NonNull final String _value) {
    switch (_value) {
        case "Unregistered":
        return DeviceRegistrationStatus.Unregistered;
        case "Registered":
        return DeviceRegistrationStatus.Registered;
        default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
