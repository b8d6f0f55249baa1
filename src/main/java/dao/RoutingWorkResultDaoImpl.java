/*
 * Writes routing-work results, each an id, a work type and a parent entry id, into the
 * DatabaseRoutingWorkResult table through suspend-style insert, batch insert and update calls.
 * Each call runs its adapter inside an explicit transaction passed through CoroutinesRoom.execute.
 * The work type is stored as its enum constant name.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingWorkResult;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoutingWorkResultDaoImpl extends RoutingWorkResultDao {
  // All transactions open and close on this database, so each call's writes commit or roll back as
  // one.
  private final RoomDatabase database;

  // Its OR IGNORE statement skips a row that conflicts with an existing one instead of raising an
  // error.
  private final EntityInsertionAdapter<DatabaseRoutingWorkResult> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<DatabaseRoutingWorkResult> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<DatabaseRoutingWorkResult> updateAdapter;

  public RoutingWorkResultDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DatabaseRoutingWorkResult>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseRoutingWorkResult` (`id`,`workType`,`parentEntryId`) VALUES (?,?,?)";
      }

      // Positions 1 to 3 follow the column list in createQuery. The work type passes through the
      // switch helper, so a null work type throws NullPointerException and nothing is inserted.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRoutingWorkResult value) {
        statement.bindString(1, value.getId());
        final String _tmp;
        _tmp = __RoutingWorkType_enumToString(value.getWorkType());
        statement.bindString(2, _tmp);
        statement.bindString(3, value.getParentEntryId());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseRoutingWorkResult>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `DatabaseRoutingWorkResult` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRoutingWorkResult value) {
        statement.bindString(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseRoutingWorkResult>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Position 4, the WHERE id, is bound from the same entity as position 1, so the row is
        // found by the entity's own id; when none matches, 0 rows change.
        return "UPDATE OR ABORT `DatabaseRoutingWorkResult` SET `id` = ?,`workType` = ?,`parentEntryId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRoutingWorkResult value) {
        statement.bindString(1, value.getId());
        final String _tmp;
        _tmp = __RoutingWorkType_enumToString(value.getWorkType());
        statement.bindString(2, _tmp);
        statement.bindString(3, value.getParentEntryId());
        statement.bindString(4, value.getId());
      }
    };
  }

  // The whole list is inserted in one transaction, so a failure on any entry rolls back the
  // earlier ones. The result holds one row ID per entry, with -1 where OR IGNORE skipped an entry;
  // continuation receives the list if the call suspends.
  @Override
  @Nullable
  public Object insertAll(
      @NonNull final List<? extends DatabaseRoutingWorkResult> entries,
      @NonNull final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(entries);
          // Success is marked only after the insert returns, so an exception falls through to
          // endTransaction as a rollback.
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the new row ID, or -1 when the entry conflicted with an existing row and was skipped.
  @Override
  @Nullable
  public Object insert(@NonNull final DatabaseRoutingWorkResult entry,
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

  // Returns the number of rows changed, which is 0 when no row has the entity's id; OR ABORT turns
  // a constraint violation into an exception and a rollback.
  @Override
  @Nullable
  public Object update(@NonNull final DatabaseRoutingWorkResult entry,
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

  // Stores each work type as its constant name, so Declined becomes "Declined". A constant with no
  // case reaches the default branch, and the write fails with IllegalArgumentException.
  private String __RoutingWorkType_enumToString(@NonNull final RoutingWorkType _value) {
    switch (_value) {
      case Assigned: return "Assigned";
      case Accepted: return "Accepted";
      case Closed: return "Closed";
      case Declined: return "Declined";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // The list is empty because the only conversion, work type to text, is done by the private
  // helper above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
