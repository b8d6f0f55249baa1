/*
 * Stores single form input values in DatabaseInputValue, one row per value. Delete and update
 * match on a numeric id, unlike the sibling tables here, which match on parentEntryId. Each row
 * holds the parent entry id, the input value kind and its id, an optional label, an optional value
 * type and an optional value string. Two enum-to-text methods turn the input value kind and the
 * value type into their constant names for binding. insertAll, insert and update each wrap one
 * adapter call in a transaction run through CoroutinesRoom.execute, so a failure partway through a
 * list leaves nothing written.
 */
package app.conversation.db;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInputValue;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class InputValueDao extends DatabaseInputValueDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseInputValue> __insertionAdapterOfDatabaseInputValue;

  public final EntityDeletionOrUpdateAdapter<DatabaseInputValue> __deletionAdapterOfDatabaseInputValue;

  public final EntityDeletionOrUpdateAdapter<DatabaseInputValue> __updateAdapterOfDatabaseInputValue;

  public InputValueDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseInputValue = new EntityInsertionAdapter<DatabaseInputValue>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so 0 means "no id yet" and is never
        // written as the id; an entity with id 42 is stored with 42. Conflicting rows are skipped
        // by OR IGNORE.
        return "INSERT OR IGNORE INTO `DatabaseInputValue` (`parentEntryId`,`inputValueType`,`inputValueId`,`inputValueLabel`,`valueType`,`value`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseInputValue entity) {
        statement.bindString(1, entity.getParentEntryId());
        final String _tmp;
        // inputValueType has no null check, and switching on a null enum throws
        // NullPointerException, so it must be set.
        _tmp = __InputValueType_enumToString(entity.getInputValueType());
        statement.bindString(2, _tmp);
        statement.bindString(3, entity.getInputValueId());
        if (entity.getInputValueLabel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getInputValueLabel());
        }
        final String _tmp_1;
        // valueType is optional: null skips the enum mapping and becomes SQL NULL in column 5. An
        // input with no value type stores NULL, while an IntegerValue one stores the text
        // "IntegerValue".
        if (entity.getValueType() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = __ValueType_enumToString(entity.getValueType());
        }
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        if (entity.getValue() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getValue());
        }
        // The raw id is bound here, 0 included; the nullif in the SQL decides what is stored.
        statement.bindLong(7, entity.getId());
      }
    };
    this.__deletionAdapterOfDatabaseInputValue = new EntityDeletionOrUpdateAdapter<DatabaseInputValue>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches by id only, so the entity must carry the id its row was stored with.
        return "DELETE FROM `DatabaseInputValue` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseInputValue entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDatabaseInputValue = new EntityDeletionOrUpdateAdapter<DatabaseInputValue>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseInputValue` SET `parentEntryId` = ?,`inputValueType` = ?,`inputValueId` = ?,`inputValueLabel` = ?,`valueType` = ?,`value` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseInputValue entity) {
        statement.bindString(1, entity.getParentEntryId());
        final String _tmp;
        _tmp = __InputValueType_enumToString(entity.getInputValueType());
        statement.bindString(2, _tmp);
        statement.bindString(3, entity.getInputValueId());
        if (entity.getInputValueLabel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getInputValueLabel());
        }
        final String _tmp_1;
        if (entity.getValueType() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = __ValueType_enumToString(entity.getValueType());
        }
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        if (entity.getValue() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getValue());
        }
        statement.bindLong(7, entity.getId());
        // Position 8 is the WHERE key and repeats position 7, so the row keeps its id; no nullif
        // applies here, so an entity still holding 0 is compared as 0, not NULL.
        statement.bindLong(8, entity.getId());
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseInputValue> inputValues,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one row id per element in list order, with -1 for any element skipped by OR
          // IGNORE.
          final List<Long> _result = __insertionAdapterOfDatabaseInputValue.insertAndReturnIdsList(inputValues);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final DatabaseInputValue inputValue,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDatabaseInputValue.insertAndReturnId(inputValue);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final DatabaseInputValue inputValue,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed; an OR ABORT constraint clash throws, which
          // skips setTransactionSuccessful so that ending the transaction rolls back.
          final int _total = __updateAdapterOfDatabaseInputValue.handle(inputValue);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The stored text equals the constant name; any other constant throws IllegalArgumentException
   * and fails the surrounding write.
   */
  public final String __InputValueType_enumToString(@NonNull final InputValue.InputValueType _value) {
    switch (_value) {
      case SingleInputValue: return "SingleInputValue";
      case SelectedOptionsInputValue: return "SelectedOptionsInputValue";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Maps the six listed value kinds to their names; bind checks for null before calling, so only
   * non-null values reach this switch.
   */
  public final String __ValueType_enumToString(@NonNull final Value.ValueType _value) {
    switch (_value) {
      case TextValue: return "TextValue";
      case IntegerValue: return "IntegerValue";
      case DoubleValue: return "DoubleValue";
      case UrlValue: return "UrlValue";
      case DateValue: return "DateValue";
      case DateTimeValue: return "DateTimeValue";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because both enums are mapped by the methods above.
    return Collections.emptyList();
  }
}
