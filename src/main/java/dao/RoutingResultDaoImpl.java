/*
 * Writes routing-result entities into the DatabaseRoutingResult table through suspend-style
 * insert, batch insert and update calls. Each public call hands a Callable to
 * CoroutinesRoom.execute, which opens and closes an explicit transaction on the constructor's
 * database. Inside that transaction the Callable delegates to a statement adapter built once in
 * the constructor. Binding flattens the entity: enum fields become their constant names through
 * the private switch helpers, and the nested wait-time object becomes two nullable columns.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingResult;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoutingResultDaoImpl extends RoutingResultDao {
  // Every call below begins and ends its transaction on this database, so all writes of one call
  // commit or roll back together.
  private final RoomDatabase database;

  // Built once and reused; its OR IGNORE statement skips a row that conflicts with an existing one
  // rather than failing.
  private final EntityInsertionAdapter<DatabaseRoutingResult> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<DatabaseRoutingResult> deletionAdapter;

  // Its OR ABORT statement turns a constraint violation into an exception, which rolls back the
  // enclosing transaction.
  private final EntityDeletionOrUpdateAdapter<DatabaseRoutingResult> updateAdapter;

  public RoutingResultDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DatabaseRoutingResult>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseRoutingResult` (`id`,`recordId`,`failureType`,`routingType`,`failureReason`,`parentEntryId`,`isEWTRequested`,`estimatedWaitTimeInSeconds`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRoutingResult value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getRecordId());
        final String _tmp;
        // The column stores the constant's name, so RoutingFailureType.Cancelled binds
        // "Cancelled"; a null failure type throws NullPointerException in the switch and nothing
        // is written.
        _tmp = __RoutingFailureType_enumToString(value.getFailureType());
        statement.bindString(3, _tmp);
        final String _tmp_1;
        _tmp_1 = __RoutingType_enumToString(value.getRoutingType());
        statement.bindString(4, _tmp_1);
        statement.bindString(5, value.getFailureReason());
        statement.bindString(6, value.getParentEntryId());
        // The nested object maps to columns 7 and 8. When it is null, both columns are NULL.
        // Otherwise the Boolean becomes 1, 0 or NULL and the seconds value is bound or left NULL,
        // so a requested wait of 120 seconds binds 7 = 1 and 8 = 120.
        final EstimatedWaitTime _tmpEstimatedWaitTime = value.getEstimatedWaitTime();
        if (_tmpEstimatedWaitTime != null) {
          final Integer _tmp_2;
          if (_tmpEstimatedWaitTime.isEWTRequested() == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpEstimatedWaitTime.isEWTRequested() ? 1 : 0;
          }
          if (_tmp_2 == null) {
            statement.bindNull(7);
          } else {
            statement.bindLong(7, _tmp_2);
          }
          if (_tmpEstimatedWaitTime.getEstimatedWaitTimeInSeconds() == null) {
            statement.bindNull(8);
          } else {
            statement.bindLong(8, _tmpEstimatedWaitTime.getEstimatedWaitTimeInSeconds());
          }
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseRoutingResult>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `DatabaseRoutingResult` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRoutingResult value) {
        statement.bindString(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseRoutingResult>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE id is bound from the same entity as SET id, so the row is located by the
        // entity's current id, and an id that matches no row changes nothing.
        return "UPDATE OR ABORT `DatabaseRoutingResult` SET `id` = ?,`recordId` = ?,`failureType` = ?,`routingType` = ?,`failureReason` = ?,`parentEntryId` = ?,`isEWTRequested` = ?,`estimatedWaitTimeInSeconds` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRoutingResult value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getRecordId());
        final String _tmp;
        _tmp = __RoutingFailureType_enumToString(value.getFailureType());
        statement.bindString(3, _tmp);
        final String _tmp_1;
        _tmp_1 = __RoutingType_enumToString(value.getRoutingType());
        statement.bindString(4, _tmp_1);
        statement.bindString(5, value.getFailureReason());
        statement.bindString(6, value.getParentEntryId());
        final EstimatedWaitTime _tmpEstimatedWaitTime = value.getEstimatedWaitTime();
        if (_tmpEstimatedWaitTime != null) {
          final Integer _tmp_2;
          if (_tmpEstimatedWaitTime.isEWTRequested() == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpEstimatedWaitTime.isEWTRequested() ? 1 : 0;
          }
          if (_tmp_2 == null) {
            statement.bindNull(7);
          } else {
            statement.bindLong(7, _tmp_2);
          }
          if (_tmpEstimatedWaitTime.getEstimatedWaitTimeInSeconds() == null) {
            statement.bindNull(8);
          } else {
            statement.bindLong(8, _tmpEstimatedWaitTime.getEstimatedWaitTimeInSeconds());
          }
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
        }
        statement.bindString(9, value.getId());
      }
    };
  }

  // The whole list goes in one transaction, so an exception on any entry rolls back the entries
  // inserted before it. The result holds one row ID per entry in order, with -1 for an entry that
  // OR IGNORE skipped. The Object return follows the Kotlin suspend convention: either the result
  // or a suspension marker, with the result then passed to continuation.
  @Override
  @Nullable
  public Object insertAll(
      @NonNull final List<? extends DatabaseRoutingResult> entries,
      @NonNull final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          List<Long> _result = insertionAdapter.insertAndReturnIdsList(entries);
          // Marking success only after the insert returns lets an exception skip this line, so
          // endTransaction rolls the insert back.
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the new row ID, or -1 when a conflicting row caused OR IGNORE to skip the entry.
  @Override
  @Nullable
  public Object insert(@NonNull final DatabaseRoutingResult entry,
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

  // Returns the number of rows changed, which is 0 when no row has the entity's id; a constraint
  // violation throws out of call() and the transaction rolls back.
  @Override
  @Nullable
  public Object update(@NonNull final DatabaseRoutingResult entry,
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

  // Maps each constant to its own name. A constant without a case falls to the default branch and
  // throws IllegalArgumentException, so a value added to the enum needs a case here or every write
  // carrying it fails.
  private String __RoutingFailureType_enumToString(@NonNull final RoutingFailureType _value) {
    switch (_value) {
      case None: return "None";
      case SubmissionError: return "SubmissionError";
      case RoutingError: return "RoutingError";
      case Cancelled: return "Cancelled";
      case Unknown: return "Unknown";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Uses the same name mapping, so Initial becomes "Initial" and Transfer becomes "Transfer", with
  // the same failure for any other constant.
  private String __RoutingType_enumToString(@NonNull final RoutingType _value) {
    switch (_value) {
      case Initial: return "Initial";
      case Transfer: return "Transfer";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // The list is empty because this class converts its enum fields with its own private helpers.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
