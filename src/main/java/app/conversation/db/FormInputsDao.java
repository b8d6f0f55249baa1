/*
 * Stores form-input rows (parent entry id, form title, message) in the DatabaseFormInputs table
 * through Room. The constructor builds three statement adapters over one RoomDatabase: an insert
 * that skips conflicting rows, a delete keyed on parentEntryId, and an update keyed on
 * parentEntryId. Each public write method is a Kotlin suspend function in continuation-passing
 * form. It hands a Callable to CoroutinesRoom.execute, and that Callable opens a transaction, runs
 * one adapter, marks success and ends the transaction in a finally block.
 */
package app.conversation.db;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseFormInputs;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class FormInputsDao extends DatabaseFormInputsDao {
  /**
   * The database every adapter is bound to; the write methods also use it directly to begin, mark
   * and end their transactions.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseFormInputs> __insertionAdapterOfDatabaseFormInputs;

  public final EntityDeletionOrUpdateAdapter<DatabaseFormInputs> __deletionAdapterOfDatabaseFormInputs;

  public final EntityDeletionOrUpdateAdapter<DatabaseFormInputs> __updateAdapterOfDatabaseFormInputs;

  public FormInputsDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseFormInputs = new EntityInsertionAdapter<DatabaseFormInputs>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR IGNORE, a row whose key conflicts with an existing one is skipped instead of
        // failing, and its insert reports row id -1.
        return "INSERT OR IGNORE INTO `DatabaseFormInputs` (`parentEntryId`,`formTitle`,`message`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseFormInputs entity) {
        // Binds in placeholder order parentEntryId, formTitle, message; none has a null check
        // before bindString, so the entity must supply non-null strings.
        statement.bindString(1, entity.getParentEntryId());
        statement.bindString(2, entity.getFormTitle());
        statement.bindString(3, entity.getMessage());
      }
    };
    this.__deletionAdapterOfDatabaseFormInputs = new EntityDeletionOrUpdateAdapter<DatabaseFormInputs>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseFormInputs` WHERE `parentEntryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseFormInputs entity) {
        statement.bindString(1, entity.getParentEntryId());
      }
    };
    this.__updateAdapterOfDatabaseFormInputs = new EntityDeletionOrUpdateAdapter<DatabaseFormInputs>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseFormInputs` SET `parentEntryId` = ?,`formTitle` = ?,`message` = ? WHERE `parentEntryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseFormInputs entity) {
        statement.bindString(1, entity.getParentEntryId());
        statement.bindString(2, entity.getFormTitle());
        statement.bindString(3, entity.getMessage());
        // The WHERE placeholder repeats the first binding, so an update keeps the row on its key:
        // for parentEntryId "e1" it runs SET parentEntryId = "e1" ... WHERE parentEntryId = "e1",
        // and only title and message can change.
        statement.bindString(4, entity.getParentEntryId());
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseFormInputs> formInputsList,
      final Continuation<? super List<Long>> $completion) {
    // The true flag asks Room to run the Callable in a transaction context; the returned Object is
    // either the result or the coroutine suspension marker, as with any suspend function seen from
    // Java.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Gives one row id per element in list order, with -1 for rows skipped by OR IGNORE, so
          // inserting two entities whose second key already exists yields [rowId, -1]; an empty
          // list yields an empty list.
          final List<Long> _result = __insertionAdapterOfDatabaseFormInputs.insertAndReturnIdsList(formInputsList);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // If the adapter throws, setTransactionSuccessful is skipped, so ending here rolls back
          // every element of the call.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final DatabaseFormInputs formInputs,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDatabaseFormInputs.insertAndReturnId(formInputs);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final DatabaseFormInputs formInputs,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the count of changed rows, which is 0 when no row has this
          // parentEntryId.
          final int _total = __updateAdapterOfDatabaseFormInputs.handle(formInputs);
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
    // Empty because every column is bound as a plain string.
    return Collections.emptyList();
  }
}
