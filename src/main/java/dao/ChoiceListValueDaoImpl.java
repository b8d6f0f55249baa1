/*
 * Persists choice-list value rows in a Room database. Each operation wraps one adapter call in a
 * transaction inside a Callable, which CoroutinesRoom.execute runs for the suspending caller. The
 * adapters are built once in the constructor and hold both the SQL text and the mapping from
 * entity getters to positional parameters. Rows are keyed by the pair of conversation id, stored
 * as a UUID blob, and choice-list value id.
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

import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.choicelist.DatabaseChoiceListValue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChoiceListValueDaoImpl extends ChoiceListValueDao {
  /**
   * Every adapter and operation uses this instance, and each write begins and ends its transaction
   * on it.
   */
  public final RoomDatabase database;

  /**
   * The OR IGNORE clause makes an insert whose key already exists do nothing instead of failing,
   * and the row id reported for that value is -1.
   */
  public final EntityInsertionAdapter<DatabaseChoiceListValue> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseChoiceListValue> deleteAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseChoiceListValue> updateAdapter;

  public final SharedSQLiteStatement deleteStatement;

  public ChoiceListValueDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DatabaseChoiceListValue>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes positions 1 to 7 in bind below, so the two must change
        // together.
        return "INSERT OR IGNORE INTO `DatabaseChoiceListValue` (`order`,`choiceListValueName`,`choiceListValueId`,`isDefaultValue`,`label`,`choiceListId`,`conversationId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseChoiceListValue entity) {
        statement.bindLong(1, entity.getOrder());
        statement.bindString(2, entity.getChoiceListValueName());
        statement.bindString(3, entity.getChoiceListValueId());
        final int _tmp;
        // SQLite has no boolean type, so isDefaultValue is stored as 1 or 0.
        _tmp = entity.isDefaultValue() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindString(5, entity.getLabel());
        statement.bindString(6, entity.getChoiceListId());
        // The conversation UUID is stored as bytes via UUIDUtil, so any filter on conversationId
        // must bind the same byte form.
        statement.bindBlob(7, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DatabaseChoiceListValue>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // A delete matches on the pair of conversationId and choiceListValueId, the same key the
        // update's WHERE clause uses.
        return "DELETE FROM `DatabaseChoiceListValue` WHERE `conversationId` = ? AND `choiceListValueId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseChoiceListValue entity) {
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
        statement.bindString(2, entity.getChoiceListValueId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseChoiceListValue>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseChoiceListValue` SET `order` = ?,`choiceListValueName` = ?,`choiceListValueId` = ?,`isDefaultValue` = ?,`label` = ?,`choiceListId` = ?,`conversationId` = ? WHERE `conversationId` = ? AND `choiceListValueId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseChoiceListValue entity) {
        statement.bindLong(1, entity.getOrder());
        statement.bindString(2, entity.getChoiceListValueName());
        statement.bindString(3, entity.getChoiceListValueId());
        final int _tmp;
        _tmp = entity.isDefaultValue() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindString(5, entity.getLabel());
        statement.bindString(6, entity.getChoiceListId());
        statement.bindBlob(7, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
        // Positions 8 and 9 take the key from the same entity as positions 3 and 7, so SET writes
        // the key back unchanged. An update can never move a row to a new key, and a value with no
        // matching row changes nothing.
        statement.bindBlob(8, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
        statement.bindString(9, entity.getChoiceListValueId());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DatabaseChoiceListValue WHERE choiceListId = ? AND choiceListValueId = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are declared because the UUID and boolean columns are converted inline in
   * bind.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends DatabaseChoiceListValue> values,
      final kotlin.coroutines.Continuation<? super List<Long>> continuation) {
    // The true argument tells Room the callable runs in a transaction, so it is dispatched on the
    // database's transaction context and the continuation resumes with its result.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          // One transaction covers the whole list, so an exception part way rolls back every row
          // already written. Otherwise the result holds one id per input, in input order, with -1
          // for each ignored duplicate.
          List<Long> _result = insertAdapter.insertAndReturnIdsList(values);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction commits only if setTransactionSuccessful was reached first, and it must
          // stay in finally so a failed write is rolled back.
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseChoiceListValue value, kotlin.coroutines.Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          Long _result = insertAdapter.insertAndReturnId(value);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseChoiceListValue value, kotlin.coroutines.Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        int _total = 0;
        database.beginTransaction();
        try {
          // handle returns the number of rows changed: 1 when a row with this conversation and
          // value id exists, 0 when none does.
          _total += updateAdapter.handle(value);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
