/*
 * Persists option items to the DatabaseOptionItem table through Room, keyed by the pair optionId
 * and parentId. The constructor builds three statement adapters on the shared RoomDatabase. Each
 * adapter pairs a SQL string with a bind method whose parameter indexes follow that string's
 * column order. The insert, insertAll and update methods pass a Callable to CoroutinesRoom, so
 * each runs as a suspending call. Each Callable wraps its adapter call in begin, mark-successful
 * and end transaction steps, so a thrown error rolls the write back.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.MessageFormatConverter;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseOptionItem;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OptionItemDaoImpl extends OptionItemDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseOptionItem> __insertionAdapterOfDatabaseOptionItem;

  public final EntityDeletionOrUpdateAdapter<DatabaseOptionItem> __deletionAdapterOfDatabaseOptionItem;

  public final EntityDeletionOrUpdateAdapter<DatabaseOptionItem> __updateAdapterOfDatabaseOptionItem;

  public OptionItemDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseOptionItem = new EntityInsertionAdapter<DatabaseOptionItem>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseOptionItem value) {
        // Indexes 1 to 6 must stay in the same order as the column list in createQuery. optionId,
        // type and parentId have no null branch, so their values must be non-null.
        statement.bindString(1, value.getOptionId());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        final String _tmp;
        // The type column holds the string that MessageFormatConverter produces from the type
        // value.
        _tmp = MessageFormatConverter.INSTANCE.formatTypeToString(value.getType());
        statement.bindString(3, _tmp);
        statement.bindLong(4, value.getSortId());
        if (value.getOptionValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getOptionValue());
        }
        statement.bindString(6, value.getParentId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // With OR IGNORE, a row whose key already exists is skipped rather than replaced, and the
        // insert call reports -1 for it instead of a row id.
        return "INSERT OR IGNORE INTO `DatabaseOptionItem` (`optionId`,`title`,`type`,`sortId`,`optionValue`,`parentId`) VALUES (?,?,?,?,?,?)";
      }
    };
    // Rows match on both key columns, so an item with the same optionId under another parentId is
    // left alone.
    this.__deletionAdapterOfDatabaseOptionItem = new EntityDeletionOrUpdateAdapter<DatabaseOptionItem>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseOptionItem value) {
        statement.bindString(1, value.getOptionId());
        statement.bindString(2, value.getParentId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseOptionItem` WHERE `optionId` = ? AND `parentId` = ?";
      }
    };
    this.__updateAdapterOfDatabaseOptionItem = new EntityDeletionOrUpdateAdapter<DatabaseOptionItem>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseOptionItem value) {
        statement.bindString(1, value.getOptionId());
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        final String _tmp;
        _tmp = MessageFormatConverter.INSTANCE.formatTypeToString(value.getType());
        statement.bindString(3, _tmp);
        statement.bindLong(4, value.getSortId());
        if (value.getOptionValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getOptionValue());
        }
        statement.bindString(6, value.getParentId());
        // Key columns for the WHERE clause
        statement.bindString(7, value.getOptionId());
        // Slots 7 and 8 repeat the key from slots 1 and 6. The SET therefore writes the key back
        // unchanged, and only title, type, sortId and optionValue can change.
        statement.bindString(8, value.getParentId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so update skips setTransactionSuccessful and
        // its transaction rolls back.
        return "UPDATE OR ABORT `DatabaseOptionItem` SET `optionId` = ?,`title` = ?,`type` = ?,`sortId` = ?,`optionValue` = ?,`parentId` = ? WHERE `optionId` = ? AND `parentId` = ?";
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseOptionItem> values,
      final Continuation<? super List<Long>> continuation) {
    // The true flag marks the work as transactional, so Room runs the Callable on its transaction
    // executor. The Object return carries either the result or the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one id per input item, in list order, with -1 for each item skipped by OR
          // IGNORE. An empty input gives an empty list.
          final List<Long> _result = __insertionAdapterOfDatabaseOptionItem.insertAndReturnIdsList(values);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseOptionItem value,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Yields the new row id, or -1 when a row with the same optionId and parentId already
          // exists.
          final Long _result = __insertionAdapterOfDatabaseOptionItem.insertAndReturnId(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseOptionItem value,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, so 0 means no row has this optionId and
          // parentId pair.
          final int _total = __updateAdapterOfDatabaseOptionItem.handle(value);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // With an empty list, the database registers no converter instances for this DAO; the converters
  // used above are reached through their INSTANCE singletons.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
