/*
 * Stores form-response rows in the DatabaseFormResponse table: parent entry id, a result type
 * saved as text, and an optional form title. A suspend write method passes a Callable to
 * CoroutinesRoom.execute. That Callable opens a transaction, runs the insert or update adapter,
 * marks success and ends the transaction in a finally block. The enum-to-text method at the end
 * feeds both the insert and the update binding, so a result type is stored as the same text on
 * either path.
 */
package app.conversation.db;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormResponse;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class FormResponseDao extends DatabaseFormResponseDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseFormResponse> __insertionAdapterOfDatabaseFormResponse;

  public final EntityDeletionOrUpdateAdapter<DatabaseFormResponse> __deletionAdapterOfDatabaseFormResponse;

  public final EntityDeletionOrUpdateAdapter<DatabaseFormResponse> __updateAdapterOfDatabaseFormResponse;

  public FormResponseDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseFormResponse = new EntityInsertionAdapter<DatabaseFormResponse>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Conflicting keys are skipped rather than failing, and a skipped row's id comes back as
        // -1.
        return "INSERT OR IGNORE INTO `DatabaseFormResponse` (`parentEntryId`,`resultType`,`formTitle`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseFormResponse entity) {
        statement.bindString(1, entity.getParentEntryId());
        final String _tmp;
        // resultType is stored as its constant name, so FormErrorResult becomes the text
        // "FormErrorResult"; it must be non-null, since switching on a null enum throws
        // NullPointerException.
        _tmp = __FormResultType_enumToString(entity.getResultType());
        statement.bindString(2, _tmp);
        // formTitle is optional, so a missing title is bound as SQL NULL instead of reaching
        // bindString.
        if (entity.getFormTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFormTitle());
        }
      }
    };
    this.__deletionAdapterOfDatabaseFormResponse = new EntityDeletionOrUpdateAdapter<DatabaseFormResponse>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches by parentEntryId alone; the other fields of the entity passed in play no part in
        // which rows are removed.
        return "DELETE FROM `DatabaseFormResponse` WHERE `parentEntryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseFormResponse entity) {
        statement.bindString(1, entity.getParentEntryId());
      }
    };
    this.__updateAdapterOfDatabaseFormResponse = new EntityDeletionOrUpdateAdapter<DatabaseFormResponse>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseFormResponse` SET `parentEntryId` = ?,`resultType` = ?,`formTitle` = ? WHERE `parentEntryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseFormResponse entity) {
        statement.bindString(1, entity.getParentEntryId());
        final String _tmp;
        _tmp = __FormResultType_enumToString(entity.getResultType());
        statement.bindString(2, _tmp);
        if (entity.getFormTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFormTitle());
        }
        // The WHERE key repeats the first binding, so the row stays on its parentEntryId and only
        // resultType and formTitle can change.
        statement.bindString(4, entity.getParentEntryId());
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseFormResponse> formResponses,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted in one transaction: an exception while binding any element,
          // such as an unmapped result type, leaves none of them written.
          final List<Long> _result = __insertionAdapterOfDatabaseFormResponse.insertAndReturnIdsList(formResponses);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final DatabaseFormResponse formResponse,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row id, or -1 when OR IGNORE skipped the row.
          final Long _result = __insertionAdapterOfDatabaseFormResponse.insertAndReturnId(formResponse);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final DatabaseFormResponse formResponse,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is 0 when no row has this
          // parentEntryId; an OR ABORT constraint failure throws instead and the transaction rolls
          // back.
          final int _total = __updateAdapterOfDatabaseFormResponse.handle(formResponse);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  public final String __FormResultType_enumToString(@NonNull final FormResult.FormResultType _value) {
    switch (_value) {
      case FormRecordsResult: return "FormRecordsResult";
      case FormErrorResult: return "FormErrorResult";
      case FormInputsResponse: return "FormInputsResponse";
      // Reached for any constant not listed above; the throw happens inside bind, so the
      // surrounding write fails and its transaction rolls back.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because the enum is converted by the method above rather than by a registered
    // converter.
    return Collections.emptyList();
  }
}
