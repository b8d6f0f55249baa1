/*
 * Stores DatabaseParticipantMenu rows, whose only column is entryId, from Kotlin coroutines
 * through Room. Two insertion adapters differ only in their conflict policy: insert and insertAll
 * use INSERT OR IGNORE and leave a conflicting row alone, while insertMenu uses INSERT OR REPLACE.
 * Every public method wraps one adapter call in a transaction inside a Callable run by
 * CoroutinesRoom.execute.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseParticipantMenu;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class ParticipantMenuDaoImpl extends ParticipantMenuDao {
  /**
   * Shared by all four adapters and by every transaction here.
   */
  @NonNull
  public final RoomDatabase __db;

  @NonNull
  public final EntityInsertionAdapter<DatabaseParticipantMenu> __insertionAdapterOfDatabaseParticipantMenu;

  /**
   * This is the replacing variant, and among the methods shown only insertMenu uses it.
   */
  @NonNull
  public final EntityInsertionAdapter<DatabaseParticipantMenu> __insertionAdapterOfDatabaseParticipantMenu_1;

  @NonNull
  public final EntityDeletionOrUpdateAdapter<DatabaseParticipantMenu> __deletionAdapterOfDatabaseParticipantMenu;

  @NonNull
  public final EntityDeletionOrUpdateAdapter<DatabaseParticipantMenu> __updateAdapterOfDatabaseParticipantMenu;

  public ParticipantMenuDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // This is the ignoring variant, used by insert and insertAll. entryId is bound without a null
    // check, so it must be non-null.
    this.__insertionAdapterOfDatabaseParticipantMenu = new EntityInsertionAdapter<DatabaseParticipantMenu>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseParticipantMenu value) {
        statement.bindString(1, value.getEntryId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseParticipantMenu` (`entryId`) VALUES (?)";
      }
    };
    // INSERT OR REPLACE deletes any row that conflicts with the new one and then inserts it. As a
    // result, insertMenu does not fail on an entryId that is already stored.
    this.__insertionAdapterOfDatabaseParticipantMenu_1 = new EntityInsertionAdapter<DatabaseParticipantMenu>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseParticipantMenu value) {
        statement.bindString(1, value.getEntryId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DatabaseParticipantMenu` (`entryId`) VALUES (?)";
      }
    };
    // Deletes by entryId, the single column bound here.
    this.__deletionAdapterOfDatabaseParticipantMenu = new EntityDeletionOrUpdateAdapter<DatabaseParticipantMenu>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseParticipantMenu value) {
        statement.bindString(1, value.getEntryId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseParticipantMenu` WHERE `entryId` = ?";
      }
    };
    // Both parameters come from the same entryId, so the row is rewritten with its own value. For
    // entryId e1, it runs SET entryId = e1 WHERE entryId = e1.
    this.__updateAdapterOfDatabaseParticipantMenu = new EntityDeletionOrUpdateAdapter<DatabaseParticipantMenu>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseParticipantMenu value) {
        statement.bindString(1, value.getEntryId());
        statement.bindString(2, value.getEntryId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseParticipantMenu` SET `entryId` = ? WHERE `entryId` = ?";
      }
    };
  }

  @Override
  public Object insertMenu(final DatabaseParticipantMenu menu, final Continuation<? super Long> continuation) {
    // The Callable runs off the caller's thread, and continuation resumes with its result. If the Callable
    // throws, continuation resumes with that exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the replacing adapter, unlike insert below.
          final Long _result = __insertionAdapterOfDatabaseParticipantMenu_1.insertAndReturnId(menu);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseParticipantMenu item, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // A conflict here is skipped without an error, and the stored row is left in place.
          final Long _result = __insertionAdapterOfDatabaseParticipantMenu.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<? extends DatabaseParticipantMenu> items, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one id per item, in list order. An empty list writes nothing.
          final List<Long> _result = __insertionAdapterOfDatabaseParticipantMenu.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseParticipantMenu item, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows whose entryId matches, which is 0 when none does.
          // Their content stays the same.
          final int _total = __updateAdapterOfDatabaseParticipantMenu.handle(item);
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
