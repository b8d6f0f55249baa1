/*
 * Persists date picker form inputs through Room. The constructor builds insert, delete and update
 * statement adapters on one database, and the suspend-style methods run them inside a transaction
 * on Room's coroutine executor. Each bind fills its SQL's positional parameters in column order.
 * Nullable text is written as SQL NULL, the required flag as 1, 0 or NULL, and the input type as
 * its enum constant name. The delete and update statements address a row by the pair of id and
 * parentSectionId.
 */
package app.conversation.db;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInput.DatabaseDatePickerInput;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.InputType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class DatePickerInputDao2 extends DatePickerInputDao {
  public final RoomDatabase database;

  /**
   * Writes one row per entity with INSERT OR IGNORE, so a conflicting row is skipped rather than
   * replaced.
   */
  public final EntityInsertionAdapter<DatabaseDatePickerInput> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseDatePickerInput> deleteAdapter;

  /**
   * Rewrites all ten columns of the row that matches the entity's own id and parentSectionId.
   */
  public final EntityDeletionOrUpdateAdapter<DatabaseDatePickerInput> updateAdapter;

  public DatePickerInputDao2(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DatabaseDatePickerInput>(database) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseDatePickerInput value) {
        // Parameter positions follow the column list in createQuery. id, label and inputType are
        // bound without a null check.
        statement.bindLong(1, value.getParentSectionId());
        statement.bindString(2, value.getId());
        statement.bindString(3, value.getLabel());
        if (value.getHintText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getHintText());
        }
        // The nullable Boolean becomes 1 or 0, or NULL when unset. For example, TRUE binds 1 in
        // column 5 and null binds NULL.
        final Integer _tmp;
        if (value.getRequired() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRequired() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        if (value.getDateFormat() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDateFormat());
        }
        if (value.getStartDate() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getStartDate());
        }
        if (value.getMinimumDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getMinimumDate());
        }
        if (value.getMaximumDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getMaximumDate());
        }
        // Stored as the enum constant name, such as DatePickerInput. A constant with no case in
        // the helper throws.
        statement.bindString(10, __Input_InputType_enumToString(value.getInputType()));
      }

      @NonNull
      @Override
      public String createQuery() {
        // With OR IGNORE, a conflicting insert leaves the existing row untouched and the returned
        // row id is -1.
        return "INSERT OR IGNORE INTO `DatabaseDatePickerInput` (`parentSectionId`,`id`,`label`,`hintText`,`required`,`dateFormat`,`startDate`,`minimumDate`,`maximumDate`,`inputType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DatabaseDatePickerInput>(database) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseDatePickerInput value) {
        // Bound in the order of the WHERE clause: id first, then parentSectionId.
        statement.bindString(1, value.getId());
        statement.bindLong(2, value.getParentSectionId());
      }

      @NonNull
      @Override
      public String createQuery() {
        return "DELETE FROM `DatabaseDatePickerInput` WHERE `id` = ? AND `parentSectionId` = ?";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseDatePickerInput>(database) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseDatePickerInput value) {
        // Positions 1 to 10 carry the new values, and 11 and 12 repeat id and parentSectionId to
        // find the row. The key written therefore equals the key matched.
        statement.bindLong(1, value.getParentSectionId());
        statement.bindString(2, value.getId());
        statement.bindString(3, value.getLabel());
        if (value.getHintText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getHintText());
        }
        final Integer _tmp;
        if (value.getRequired() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRequired() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        if (value.getDateFormat() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDateFormat());
        }
        if (value.getStartDate() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getStartDate());
        }
        if (value.getMinimumDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getMinimumDate());
        }
        if (value.getMaximumDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getMaximumDate());
        }
        statement.bindString(10, __Input_InputType_enumToString(value.getInputType()));
        statement.bindString(11, value.getId());
        statement.bindLong(12, value.getParentSectionId());
      }

      @NonNull
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which skips setTransactionSuccessful in
        // update and so rolls the transaction back.
        return "UPDATE OR ABORT `DatabaseDatePickerInput` SET `parentSectionId` = ?,`id` = ?,`label` = ?,`hintText` = ?,`required` = ?,`dateFormat` = ?,`startDate` = ?,`minimumDate` = ?,`maximumDate` = ?,`inputType` = ? WHERE `id` = ? AND `parentSectionId` = ?";
      }
    };
  }

  /**
   * Inserts every item in one transaction and resumes the continuation with one row id per input.
   * If any insert fails, all of them roll back.
   */
  @Override
  public Object insertAll(final List<? extends DatabaseDatePickerInput> dbObjects,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // endTransaction in finally commits only if setTransactionSuccessful ran, and rolls back
        // otherwise.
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
  public Object insert(final DatabaseDatePickerInput item,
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
  public Object update(final DatabaseDatePickerInput item,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          int _total = 0;
          // handle returns the number of rows changed, so the result is 0 when no row has this id
          // and parentSectionId.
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
   * Maps each InputType to its constant name for the inputType column. A constant with no case
   * here throws IllegalArgumentException during bind.
   */
  public final String __Input_InputType_enumToString(@NonNull final InputType _value) {
    switch (_value) {
      case SelectInput:
      return "SelectInput";
      case OptionPickerInput:
      return "OptionPickerInput";
      case DatePickerInput:
      return "DatePickerInput";
      case TextInput:
      return "TextInput";
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Empty because the enum and Boolean columns are converted inline in the adapters.
   */
  @NonNull
  public static List<Class<?>> requiredConverters() {
    return Collections.emptyList();
  }
}
