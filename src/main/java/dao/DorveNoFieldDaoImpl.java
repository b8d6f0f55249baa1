/*
 * Writes DorveNoField rows to a Room database from Kotlin coroutines. Each public write method
 * hands a Callable to CoroutinesRoom.execute, which runs it and resumes the caller's continuation
 * with its result or exception. The constructor builds three entity adapters and one shared
 * statement over a single RoomDatabase, and the write methods only reuse them. Each Callable
 * begins a transaction, runs one adapter or statement, marks success and ends the transaction in a
 * finally block, so an exception from binding or SQL rolls the whole call back. Inserts skip rows
 * that hit a constraint conflict, updates abort on one, and deleteByConversation clears a
 * conversation's rows in one statement.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.DatabaseDorveNoField;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO for DatabaseDorveNoField rows, matched by name together with conversationId. Enums are
 * stored as their constant names, and the UUID is stored as a blob.
 */
@SuppressWarnings("unchecked")
public final class DorveNoFieldDaoImpl extends DorveNoFieldDao {
  /**
   * Shared by every adapter built in the constructor and by each transaction. It is assigned first
   * because the adapters are constructed over it.
   */
  @NonNull
  public final RoomDatabase __db;

  @NonNull
  public final EntityInsertionAdapter<DatabaseDorveNoField> __insertionAdapterOfDatabaseDorveNoField;

  @NonNull
  public final EntityDeletionOrUpdateAdapter<DatabaseDorveNoField> __deletionAdapterOfDatabaseDorveNoField;

  @NonNull
  public final EntityDeletionOrUpdateAdapter<DatabaseDorveNoField> __updateAdapterOfDatabaseDorveNoField;

  @NonNull
  public final SharedSQLiteStatement __preparedStmtOfDeleteByConversation;

  public DorveNoFieldDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR IGNORE, a row that hits a constraint conflict is skipped without an error, so
    // insert never overwrites a stored field; changing one needs update.
    this.__insertionAdapterOfDatabaseDorveNoField = new EntityInsertionAdapter<DatabaseDorveNoField>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseDorveNoField value) {
        // Indexes are 1-based and follow the column list in createQuery, from name at 1 to display
        // at 11. name and userInput are bound without a null check, so they must be non-null.
        statement.bindString(1, value.getName());
        statement.bindLong(2, value.getOrder());
        // If a DorveNoFieldType or DorveNoErrorType constant has no case in its converter, this
        // throws IllegalArgumentException. The surrounding transaction then rolls back.
        final String _tmp = dorveNoFieldTypeToString(value.getType());
        statement.bindString(3, _tmp);
        // SQLite has no boolean type, so required and isHidden are stored as 1 for true and 0 for
        // false.
        final int _tmp_1 = value.getRequired() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        statement.bindLong(5, value.getMaxLength());
        statement.bindString(6, value.getUserInput());
        final String _tmp_2 = dorveNoErrorTypeToString(value.getErrorType());
        statement.bindString(7, _tmp_2);
        final int _tmp_3 = value.isHidden() ? 1 : 0;
        statement.bindLong(8, _tmp_3);
        // The UUID becomes a byte array here and in the delete, update and deleteByConversation
        // bindings alike. Any lookup by conversation must convert the same way, or no row will
        // match.
        statement.bindBlob(9, UUIDUtil.convertUUIDToByte(value.getConversationId()));
        // choiceListId is the one nullable value in this row. A null is written as SQL NULL
        // instead of going through bindString.
        if (value.getChoiceListId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getChoiceListId());
        }
        // getLabels() is used without a null check, so it must be non-null.
        statement.bindString(11, value.getLabels().getDisplay());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseDorveNoField` (`name`,`order`,`type`,`required`,`maxLength`,`userInput`,`errorType`,`isHidden`,`conversationId`,`choiceListId`,`display`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Only name and conversationId are bound, so the other fields of the passed object play no
    // part in choosing the row to delete.
    this.__deletionAdapterOfDatabaseDorveNoField = new EntityDeletionOrUpdateAdapter<DatabaseDorveNoField>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseDorveNoField value) {
        statement.bindString(1, value.getName());
        statement.bindBlob(2, UUIDUtil.convertUUIDToByte(value.getConversationId()));
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseDorveNoField` WHERE `name` = ? AND `conversationId` = ?";
      }
    };
    // Binds the eleven SET values, then binds name and conversationId again at 12 and 13 for the
    // WHERE clause. Both come from the same object, so the key columns are rewritten with their
    // current values. A field therefore cannot be renamed or moved to another conversation through
    // this adapter.
    this.__updateAdapterOfDatabaseDorveNoField = new EntityDeletionOrUpdateAdapter<DatabaseDorveNoField>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseDorveNoField value) {
        statement.bindString(1, value.getName());
        statement.bindLong(2, value.getOrder());
        final String _tmp = dorveNoFieldTypeToString(value.getType());
        statement.bindString(3, _tmp);
        final int _tmp_1 = value.getRequired() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        statement.bindLong(5, value.getMaxLength());
        statement.bindString(6, value.getUserInput());
        final String _tmp_2 = dorveNoErrorTypeToString(value.getErrorType());
        statement.bindString(7, _tmp_2);
        final int _tmp_3 = value.isHidden() ? 1 : 0;
        statement.bindLong(8, _tmp_3);
        statement.bindBlob(9, UUIDUtil.convertUUIDToByte(value.getConversationId()));
        if (value.getChoiceListId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getChoiceListId());
        }
        statement.bindString(11, value.getLabels().getDisplay());
        statement.bindString(12, value.getName());
        statement.bindBlob(13, UUIDUtil.convertUUIDToByte(value.getConversationId()));
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw. The transaction in update then ends without
        // success, so the change is not kept.
        return "UPDATE OR ABORT `DatabaseDorveNoField` SET `name` = ?,`order` = ?,`type` = ?,`required` = ?,`maxLength` = ?,`userInput` = ?,`errorType` = ?,`isHidden` = ?,`conversationId` = ?,`choiceListId` = ?,`display` = ? WHERE `name` = ? AND `conversationId` = ?";
      }
    };
    // One compiled DELETE statement is reused across calls. Each caller acquires it, binds the
    // blob, executes and releases it.
    this.__preparedStmtOfDeleteByConversation = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DatabaseDorveNoField WHERE conversationId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseDorveNoField> fields,
      final Continuation<? super List<Long>> continuation) {
    // The true argument has Room run the Callable in a transaction context. The explicit begin and
    // end below make the whole list insert all or nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one row id per element, in list order. An empty list writes nothing and
          // returns an empty list.
          final List<Long> _result = __insertionAdapterOfDatabaseDorveNoField.insertAndReturnIdsList(fields);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByConversation(final UUID conversationId,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The acquire is matched by the release in the outer finally, so the shared statement is
        // handed back even if the delete or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConversation.acquire();
        int _argIndex = 1;
        _stmt.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(conversationId));
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete yields the number of rows removed. For example, it returns 3 for
            // a conversation holding three fields and 0 for a conversation with no stored fields.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByConversation.release(_stmt);
        }
      }
    }, continuation);
  }

  // Stores an error type by its constant name.
  public final String dorveNoErrorTypeToString(@NonNull final DorveNoErrorType type) {
    // Example: PhoneFormat is bound to the errorType column as the text PhoneFormat. Switching on
    // a null type throws NullPointerException before any case runs.
    switch (type) {
      case EmailFormat:
        return "EmailFormat";
      case NumberFormat:
        return "NumberFormat";
      case PhoneFormat:
        return "PhoneFormat";
      case RequiredField:
        return "RequiredField";
      case MaxLength:
        return "MaxLength";
      case RequiresTermsAccepted:
        return "RequiresTermsAccepted";
      case None:
        return "None";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
    }
  }

  // Stores a field type by its constant name.
  public final String dorveNoFieldTypeToString(@NonNull final DorveNoFieldType type) {
    // Example: ChoiceList is bound to the type column as the text ChoiceList. Six constants have
    // cases here.
    switch (type) {
      case Email:
        return "Email";
      case Text:
        return "Text";
      case Number:
        return "Number";
      case Phone:
        return "Phone";
      case Checkbox:
        return "Checkbox";
      case ChoiceList:
        return "ChoiceList";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
    }
  }

  @Override
  public Object insert(final DatabaseDorveNoField field, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the row id of the inserted field.
          final Long _result = __insertionAdapterOfDatabaseDorveNoField.insertAndReturnId(field);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the field through the update adapter, matched by name and conversation.
  @Override
  public Object update(final DatabaseDorveNoField field, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows changed, which is 0 when no row has this name and
          // conversationId.
          final int _total = __updateAdapterOfDatabaseDorveNoField.handle(field);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final DatabaseDorveNoField field, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the number of rows deleted, which is 0 if no row matched the field's name and
          // conversationId.
          final Integer _total = __deletionAdapterOfDatabaseDorveNoField.handle(field);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
