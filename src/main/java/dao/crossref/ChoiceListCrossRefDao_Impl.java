/*
 * Stores and updates DatabaseChoiceListCrossRef rows, each linking a choice-list name and id to a
 * conversation. The constructor builds three statement adapters once over the shared RoomDatabase,
 * and the DAO methods reuse them. Each DAO method hands a Callable to CoroutinesRoom.execute with
 * its continuation, and that Callable wraps one adapter call in its own transaction. Conversation
 * UUIDs are stored as byte blobs through UUIDUtil. The delete and update statements both match a
 * row by choiceListId and conversationId together.
 */
package dao.crossref;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseChoiceListCrossRef;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChoiceListCrossRefDao_Impl extends ChoiceListCrossRefDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseChoiceListCrossRef> __insertionAdapterOfDatabaseChoiceListCrossRef;

  public final EntityDeletionOrUpdateAdapter<DatabaseChoiceListCrossRef> __deletionAdapterOfDatabaseChoiceListCrossRef;

  public final EntityDeletionOrUpdateAdapter<DatabaseChoiceListCrossRef> __updateAdapterOfDatabaseChoiceListCrossRef;

  public ChoiceListCrossRefDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseChoiceListCrossRef = new EntityInsertionAdapter<DatabaseChoiceListCrossRef>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DatabaseChoiceListCrossRef entity) {
        // Bind indexes follow the column order in createQuery, so name, choiceListId and
        // conversationId fill placeholders 1 to 3.
        statement.bindString(1, entity.getName());
        statement.bindString(2, entity.getChoiceListId());
        // The conversation UUID is stored as a blob, so every statement that matches on
        // conversationId must convert it the same way.
        statement.bindBlob(3, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR IGNORE skips a row that breaks a constraint instead of failing the whole batch, and
        // Room reports -1 as the id for a skipped row.
        return "INSERT OR IGNORE INTO `DatabaseChoiceListCrossRef` (`name`,`choiceListId`,`conversationId`) VALUES (?,?,?)";
      }
    };
    this.__deletionAdapterOfDatabaseChoiceListCrossRef = new EntityDeletionOrUpdateAdapter<DatabaseChoiceListCrossRef>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseChoiceListCrossRef entity) {
        // Only the two key columns are bound, matching the two placeholders in the WHERE clause.
        statement.bindString(1, entity.getChoiceListId());
        statement.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseChoiceListCrossRef` WHERE `choiceListId` = ? AND `conversationId` = ?";
      }
    };
    this.__updateAdapterOfDatabaseChoiceListCrossRef = new EntityDeletionOrUpdateAdapter<DatabaseChoiceListCrossRef>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseChoiceListCrossRef entity) {
        statement.bindString(1, entity.getName());
        statement.bindString(2, entity.getChoiceListId());
        statement.bindBlob(3, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
        // Placeholders 4 and 5 are the WHERE key and come from the same entity as SET values 2 and
        // 3. The key columns are rewritten to their current values, so in effect only name
        // changes.
        statement.bindString(4, entity.getChoiceListId());
        statement.bindBlob(5, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. The Callable then exits before
        // setTransactionSuccessful, and the transaction rolls back.
        return "UPDATE OR ABORT `DatabaseChoiceListCrossRef` SET `name` = ?,`choiceListId` = ?,`conversationId` = ? WHERE `choiceListId` = ? AND `conversationId` = ?";
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseChoiceListCrossRef> choiceListCrossRef,
      final Continuation<? super List<Long>> continuation) {
    // Passing true marks the work as transactional for CoroutinesRoom. The returned Object is the
    // suspend result tied to the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The ids come back in the same order as the input list. An empty list produces an empty
          // result.
          List<Long> _result = __insertionAdapterOfDatabaseChoiceListCrossRef.insertAndReturnIdsList(choiceListCrossRef);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction runs in finally, so a thrown insert ends the transaction without commit
          // and rolls it back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseChoiceListCrossRef choiceListCrossRef,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          Long _result = __insertionAdapterOfDatabaseChoiceListCrossRef.insertAndReturnId(choiceListCrossRef);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseChoiceListCrossRef choiceListCrossRef,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the count of rows changed. It is 0 when no row has this choiceListId
          // and conversationId.
          int _result = __updateAdapterOfDatabaseChoiceListCrossRef.handle(choiceListCrossRef);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because the UUID column is converted inline by UUIDUtil.
    return Collections.emptyList();
  }
}
