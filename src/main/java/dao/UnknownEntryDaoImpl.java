/*
 * Writes rows holding only an id and a parent entry id into the DatabaseUnknownEntry table through
 * suspend-style insert, batch insert and update calls. Each call runs its statement adapter inside
 * an explicit transaction passed through CoroutinesRoom.execute, so a failing write leaves the
 * table unchanged.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseUnknownEntry;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnknownEntryDaoImpl extends UnknownEntryDao {
  // Transactions for every call below begin and end on this database.
  private final RoomDatabase database;

  // Both columns are bound as plain strings; a row conflicting with an existing one is skipped,
  // not reported as an error.
  private final EntityInsertionAdapter<DatabaseUnknownEntry> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<DatabaseUnknownEntry> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<DatabaseUnknownEntry> updateAdapter;

  public UnknownEntryDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DatabaseUnknownEntry>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseUnknownEntry` (`id`,`parentEntryId`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseUnknownEntry value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getParentEntryId());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseUnknownEntry>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `DatabaseUnknownEntry` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseUnknownEntry value) {
        statement.bindString(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseUnknownEntry>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // SET id and WHERE id are both bound from the entity's id (positions 1 and 3), so in
        // effect only parentEntryId can change, and an unknown id updates 0 rows.
        return "UPDATE OR ABORT `DatabaseUnknownEntry` SET `id` = ?,`parentEntryId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseUnknownEntry value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getParentEntryId());
        statement.bindString(3, value.getId());
      }
    };
  }

  // All entries are inserted in one transaction, so one failure rolls back the whole batch. The
  // result has one row ID per entry, with -1 for any entry that OR IGNORE skipped.
  @Override
  @Nullable
  public Object insertAll(
      @NonNull final List<? extends DatabaseUnknownEntry> entries,
      @NonNull final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(entries);
          // This line must come after the insert: when the insert throws, it is skipped and
          // endTransaction rolls back.
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the new row ID, or -1 when the entry was skipped as a conflict.
  @Override
  @Nullable
  public Object insert(@NonNull final DatabaseUnknownEntry entry,
      @NonNull final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          Long _result = insertionAdapter.insertAndReturnId(entry);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the number of rows updated, 0 if the id is absent; a constraint violation aborts with
  // an exception and the transaction rolls back.
  @Override
  @Nullable
  public Object update(@NonNull final DatabaseUnknownEntry entry,
      @NonNull final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          int _total = updateAdapter.handle(entry);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // The list is empty because both columns are bound directly as strings with no conversion.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
