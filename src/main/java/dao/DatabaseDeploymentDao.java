/*
 * Persists deployment rows (developerName, organizationId) in SQLite through Room and reads them
 * back as a list. The constructor prepares one statement adapter per write shape. insert,
 * insertAll and update each submit a Callable to CoroutinesRoom.execute and wrap the write in an
 * explicit transaction that commits only when setTransactionSuccessful runs, while
 * getAllDeployments runs a cancellable read with no transaction. developerName serves as the row's
 * identity: the delete and update statements both match on it.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseDeployment;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DatabaseDeploymentDao extends DeploymentDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseDeployment> __insertionAdapterOfDatabaseDeployment;

  public final EntityDeletionOrUpdateAdapter<DatabaseDeployment> __deletionAdapterOfDatabaseDeployment;

  public final EntityDeletionOrUpdateAdapter<DatabaseDeployment> __updateAdapterOfDatabaseDeployment;

  public DatabaseDeploymentDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseDeployment = new EntityInsertionAdapter<DatabaseDeployment>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull DatabaseDeployment entity) {
        // Positions 1 and 2 must follow the column order of the INSERT below.
        statement.bindString(1, entity.getDeveloperName());
        statement.bindString(2, entity.getOrganizationId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // A row that breaks a table constraint is skipped instead of raising an error, and its id
        // comes back as -1.
        return "INSERT OR IGNORE INTO `DatabaseDeployment` (`developerName`,`organizationId`) VALUES (?,?)";
      }
    };
    this.__deletionAdapterOfDatabaseDeployment = new EntityDeletionOrUpdateAdapter<DatabaseDeployment>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull DatabaseDeployment entity) {
        statement.bindString(1, entity.getDeveloperName());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseDeployment` WHERE `developerName` = ?";
      }
    };
    this.__updateAdapterOfDatabaseDeployment = new EntityDeletionOrUpdateAdapter<DatabaseDeployment>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull DatabaseDeployment entity) {
        statement.bindString(1, entity.getDeveloperName());
        statement.bindString(2, entity.getOrganizationId());
        // developerName fills both the SET and the WHERE slot, so update can change organizationId
        // for an existing developerName but cannot rename it. Example: ("A", "org2") sets
        // organizationId to "org2" on the row named "A" and returns 0 if no such row exists.
        statement.bindString(3, entity.getDeveloperName());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseDeployment` SET `developerName` = ?,`organizationId` = ? WHERE `developerName` = ?";
      }
    };
  }

  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends DatabaseDeployment> value,
      Continuation<? super List<Long>> continuation) {
    // Passing true puts the block on Room's transaction path; the explicit transaction inside
    // makes the whole list commit or roll back together.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @NonNull
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Ids are returned in input order, with -1 for each element the IGNORE rule skipped.
          List<Long> _result = __insertionAdapterOfDatabaseDeployment.insertAndReturnIdsList(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs even on exception, which rolls back the batch when setTransactionSuccessful was
          // not reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllDeployments(Continuation<? super List<DatabaseDeployment>> continuation) {
    final String _sql = "SELECT * FROM DatabaseDeployment";
    // No bind arguments, so the pooled query is acquired with zero slots; the finally block
    // releases it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine cancels the query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DatabaseDeployment>>() {
      @NonNull
      @Override
      public List<DatabaseDeployment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeveloperName = CursorUtil.getColumnIndexOrThrow(_cursor, "developerName");
          final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
          // Sized to the row count up front; an empty table gives an empty list, never null.
          final List<DatabaseDeployment> _result = new ArrayList<DatabaseDeployment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DatabaseDeployment _item;
            final String _tmpDeveloperName = _cursor.getString(_cursorIndexOfDeveloperName);
            final String _tmpOrganizationId = _cursor.getString(_cursorIndexOfOrganizationId);
            _item = new DatabaseDeployment(_tmpDeveloperName,_tmpOrganizationId);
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

  @Override
  public Object insert(final DatabaseDeployment value, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @NonNull
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new rowid, or -1 when a conflict made SQLite skip the row.
          Long _result = __insertionAdapterOfDatabaseDeployment.insertAndReturnId(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseDeployment value, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @NonNull
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handle returns the number of rows updated, so 0 means no row had that developerName.
          _total += __updateAdapterOfDatabaseDeployment.handle(value);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
