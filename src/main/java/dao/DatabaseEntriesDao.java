/*
 * Writes participant-change entry rows (entry id, operation, display name, unit id) to SQLite
 * through Room. Statement adapters built in the constructor bind each entity's fields, turning the
 * operation enum into its name through the helper below. insert, insertAll and update run those
 * adapters inside an explicit transaction on CoroutinesRoom's write path, committing only when
 * setTransactionSuccessful is reached. unitId identifies the row for the delete and update
 * statements.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseEntries;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DatabaseEntriesDao extends EntriesDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseEntries> __insertionAdapterOfDatabaseEntries;

  public final EntityDeletionOrUpdateAdapter<DatabaseEntries> __deletionAdapterOfDatabaseEntries;

  public final EntityDeletionOrUpdateAdapter<DatabaseEntries> __updateAdapterOfDatabaseEntries;

  public DatabaseEntriesDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseEntries = new EntityInsertionAdapter<DatabaseEntries>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull DatabaseEntries entity) {
        statement.bindString(1, entity.getEntryId());
        // The enum must be turned into text before binding, because the column stores the
        // constant's name as a string.
        final String _tmp = __ParticipantChangedOperation_operationToString(entity.getOperation());
        statement.bindString(2, _tmp);
        statement.bindString(3, entity.getDisplayName());
        statement.bindLong(4, entity.getUnitId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 when unitId is 0, so an entity whose id was never
        // set does not insert the literal value 0. The id returned is the new row's rowid, or -1
        // when the IGNORE rule skipped it.
        return "INSERT OR IGNORE INTO `DatabaseEntries` (`entryId`,`operation`,`displayName`,`unitId`) VALUES (?,?,?,nullif(?, 0))";
      }
    };
    this.__deletionAdapterOfDatabaseEntries = new EntityDeletionOrUpdateAdapter<DatabaseEntries>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull DatabaseEntries entity) {
        statement.bindLong(1, entity.getUnitId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseEntries` WHERE `unitId` = ?";
      }
    };
    this.__updateAdapterOfDatabaseEntries = new EntityDeletionOrUpdateAdapter<DatabaseEntries>(__db) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull DatabaseEntries entity) {
        statement.bindString(1, entity.getEntryId());
        final String _tmp = __ParticipantChangedOperation_operationToString(entity.getOperation());
        statement.bindString(2, _tmp);
        statement.bindString(3, entity.getDisplayName());
        statement.bindLong(4, entity.getUnitId());
        // unitId is bound both as the new value and as the WHERE match, so update rewrites the
        // other fields of the row with that unitId and returns 0 when no such row exists.
        statement.bindLong(5, entity.getUnitId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseEntries` SET `entryId` = ?,`operation` = ?,`displayName` = ?,`unitId` = ? WHERE `unitId` = ?";
      }
    };
  }

  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends DatabaseEntries> value,
      Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @NonNull
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // One transaction covers the whole list; ids come back in input order, with -1 for each
          // skipped element.
          List<Long> _result = __insertionAdapterOfDatabaseEntries.insertAndReturnIdsList(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Maps each operation constant to the exact text stored in the operation column, e.g. Remove is
   * stored as "Remove".
   */
  public final String __ParticipantChangedOperation_operationToString(
      @NonNull final ParticipantChangedOperation _value) {
    switch (_value) {
      case Add: return "Add";
      case Remove: return "Remove";
      case Unknown: return "Unknown";
    }
    // Reached only for a constant the switch does not list; the bind, and with it the insert or
    // update, then fails with IllegalArgumentException before anything is written.
    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
  }

  @Override
  public Object insert(final DatabaseEntries value, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @NonNull
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // If the conversion above throws, the exception passes through the finally block and the
          // transaction rolls back.
          Long _result = __insertionAdapterOfDatabaseEntries.insertAndReturnId(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseEntries value, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @NonNull
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // The count stays 0 when no row carries the entity's unitId.
          _total += __updateAdapterOfDatabaseEntries.handle(value);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
