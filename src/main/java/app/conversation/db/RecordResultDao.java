/*
 * Saves record results (parent entry id, record reference id, a created flag and an optional
 * message) to the DatabaseRecordResult table. Its adapters key delete and update on parentEntryId.
 * Its suspend write methods run each adapter call inside a transaction through
 * CoroutinesRoom.execute, and they commit only when that call returns without throwing.
 */
package app.conversation.db;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseRecordResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class RecordResultDao extends DatabaseRecordResultDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseRecordResult> __insertionAdapterOfDatabaseRecordResult;

  public final EntityDeletionOrUpdateAdapter<DatabaseRecordResult> __deletionAdapterOfDatabaseRecordResult;

  public final EntityDeletionOrUpdateAdapter<DatabaseRecordResult> __updateAdapterOfDatabaseRecordResult;

  public RecordResultDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseRecordResult = new EntityInsertionAdapter<DatabaseRecordResult>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR IGNORE, an entry whose key conflicts with an existing row is dropped without
        // error and reported as row id -1.
        return "INSERT OR IGNORE INTO `DatabaseRecordResult` (`parentEntryId`,`recordReferenceId`,`isCreated`,`resultMessage`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRecordResult entity) {
        statement.bindString(1, entity.getParentEntryId());
        // recordReferenceId goes to bindString with no null check, so it must be non-null.
        statement.bindString(2, entity.getRecordReferenceId());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0.
        _tmp = entity.isCreated() ? 1 : 0;
        statement.bindLong(3, _tmp);
        // A null resultMessage is bound as SQL NULL.
        if (entity.getResultMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getResultMessage());
        }
      }
    };
    this.__deletionAdapterOfDatabaseRecordResult = new EntityDeletionOrUpdateAdapter<DatabaseRecordResult>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches by parentEntryId only.
        return "DELETE FROM `DatabaseRecordResult` WHERE `parentEntryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRecordResult entity) {
        statement.bindString(1, entity.getParentEntryId());
      }
    };
    this.__updateAdapterOfDatabaseRecordResult = new EntityDeletionOrUpdateAdapter<DatabaseRecordResult>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseRecordResult` SET `parentEntryId` = ?,`recordReferenceId` = ?,`isCreated` = ?,`resultMessage` = ? WHERE `parentEntryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRecordResult entity) {
        statement.bindString(1, entity.getParentEntryId());
        statement.bindString(2, entity.getRecordReferenceId());
        final int _tmp;
        _tmp = entity.isCreated() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getResultMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getResultMessage());
        }
        // The WHERE key repeats the first binding, so an update changes the reference id, flag and
        // message of the row at that key but never the key itself.
        statement.bindString(5, entity.getParentEntryId());
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseRecordResult> results,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements go in one transaction: if binding any element throws, none of them stay
          // written.
          final List<Long> _result = __insertionAdapterOfDatabaseRecordResult.insertAndReturnIdsList(results);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final DatabaseRecordResult result,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row id, or -1 when OR IGNORE skipped the row.
          final Long _result = __insertionAdapterOfDatabaseRecordResult.insertAndReturnId(result);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final DatabaseRecordResult result,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is 0 when no row has this
          // parentEntryId.
          final int _total = __updateAdapterOfDatabaseRecordResult.handle(result);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because the boolean is converted inline in bind.
    return Collections.emptyList();
  }
}
