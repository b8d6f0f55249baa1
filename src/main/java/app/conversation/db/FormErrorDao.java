/*
 * Persists form errors with Room, using the same pattern as the date picker inputs. Three
 * statement adapters are built once against the database, and insert, insertAll and update run
 * them inside a transaction on Room's coroutine executor. The delete and update statements match
 * rows by parentEntryId alone. The error type is stored as its enum constant name.
 */
package app.conversation.db;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormError;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError.ErrorType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class FormErrorDao extends DatabaseFormErrorDao {
  public final RoomDatabase database;

  /**
   * Skips a row that conflicts with an existing one, because the SQL uses INSERT OR IGNORE.
   */
  public final EntityInsertionAdapter<DatabaseFormError> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseFormError> deleteAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseFormError> updateAdapter;

  public FormErrorDao(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DatabaseFormError>(database) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseFormError value) {
        // Parent entry id, type and message are bound without a null check. Only errorCode may be
        // stored as NULL.
        statement.bindString(1, value.getParentEntryId());
        statement.bindString(2, __FormError_ErrorType_enumToString(value.getErrorType()));
        statement.bindString(3, value.getErrorMessage());
        if (value.getErrorCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getErrorCode());
        }
      }

      @NonNull
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseFormError` (`parentEntryId`,`errorType`,`errorMessage`,`errorCode`) VALUES (?,?,?,?)";
      }
    };
    // Delete binds only parentEntryId, so one call removes every error row that shares that parent
    // entry.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DatabaseFormError>(database) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseFormError value) {
        statement.bindString(1, value.getParentEntryId());
      }

      @NonNull
      @Override
      public String createQuery() {
        return "DELETE FROM `DatabaseFormError` WHERE `parentEntryId` = ?";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseFormError>(database) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseFormError value) {
        // Parameters 1 to 4 are the new values and 5 is the WHERE key. Both take parentEntryId
        // from the same object, so an update never moves a row to a different parent.
        statement.bindString(1, value.getParentEntryId());
        statement.bindString(2, __FormError_ErrorType_enumToString(value.getErrorType()));
        statement.bindString(3, value.getErrorMessage());
        if (value.getErrorCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getErrorCode());
        }
        statement.bindString(5, value.getParentEntryId());
      }

      @NonNull
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception, which leaves the transaction
        // unmarked so endTransaction rolls it back.
        return "UPDATE OR ABORT `DatabaseFormError` SET `parentEntryId` = ?,`errorType` = ?,`errorMessage` = ?,`errorCode` = ? WHERE `parentEntryId` = ?";
      }
    };
  }

  /**
   * Writes all items in one transaction and resumes with one row id per item, with -1 for each
   * item ignored on conflict.
   */
  @Override
  public Object insertAll(final List<? extends DatabaseFormError> dbObjects,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // endTransaction in finally commits only when setTransactionSuccessful was reached.
        database.beginTransaction();
        try {
          List<Long> _result = insertAdapter.insertAndReturnIdsList(dbObjects);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final DatabaseFormError item,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          long _result = insertAdapter.insertAndReturnId(item);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final DatabaseFormError item,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          int _total = 0;
          // The result is the count of rows whose parentEntryId matched, and 0 when none did.
          _total +=updateAdapter.handle(item);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Maps each ErrorType to its constant name, for example FormRequestExpired to
   * "FormRequestExpired". A value with no case throws IllegalArgumentException.
   */
  public final String __FormError_ErrorType_enumToString(@NonNull final ErrorType _value) {
    switch (_value) {
      case InvalidFormResponse:
      return "InvalidFormResponse";
      case FormRequestExpired:
      return "FormRequestExpired";
      case ApiResultErrorCode:
      return "ApiResultErrorCode";
      case InternalServerError:
      return "InternalServerError";
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Empty because the enum column is converted by the helper above rather than by a registered
   * converter.
   */
  @NonNull
  public static List<Class<?>> requiredConverters() {
    return Collections.emptyList();
  }
}
