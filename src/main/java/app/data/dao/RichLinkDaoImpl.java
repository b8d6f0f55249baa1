/*
 * Persists rich link records to the DatabaseRichLink table through Room, keyed by imageId alone.
 * The constructor builds three adapters on the shared database, each pairing SQL with a bind
 * method whose indexes follow that statement's column order. insert, insertAll and update run
 * those adapters as suspending calls through CoroutinesRoom. Each call runs inside a transaction
 * that is committed only after the adapter returns without throwing.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseRichLink;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RichLinkDaoImpl extends RichLinkDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseRichLink> __insertionAdapterOfDatabaseRichLink;

  public final EntityDeletionOrUpdateAdapter<DatabaseRichLink> __deletionAdapterOfDatabaseRichLink;

  public final EntityDeletionOrUpdateAdapter<DatabaseRichLink> __updateAdapterOfDatabaseRichLink;

  public RichLinkDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseRichLink = new EntityInsertionAdapter<DatabaseRichLink>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRichLink value) {
        // Indexes 1 to 8 follow the INSERT column list. Only description is checked for null, so
        // the other seven getters must return non-null strings.
        statement.bindString(1, value.getImageId());
        statement.bindString(2, value.getTitle());
        statement.bindString(3, value.getUrl());
        statement.bindString(4, value.getAssetUrl());
        statement.bindString(5, value.getMimeType());
        if (value.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDescription());
        }
        statement.bindString(7, value.getName());
        statement.bindString(8, value.getParentEntryId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // A row whose imageId already exists is left untouched, and the insert reports -1 for it.
        return "INSERT OR IGNORE INTO `DatabaseRichLink` (`imageId`,`title`,`url`,`assetUrl`,`mimeType`,`description`,`name`,`parentEntryId`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    // Deletion binds only imageId, so parentEntryId plays no part in matching a row.
    this.__deletionAdapterOfDatabaseRichLink = new EntityDeletionOrUpdateAdapter<DatabaseRichLink>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRichLink value) {
        statement.bindString(1, value.getImageId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseRichLink` WHERE `imageId` = ?";
      }
    };
    this.__updateAdapterOfDatabaseRichLink = new EntityDeletionOrUpdateAdapter<DatabaseRichLink>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseRichLink value) {
        // All eight columns are bound in SET order, and slot 9 repeats the imageId from slot 1.
        // The update finds the row by its current key and writes that key back unchanged.
        statement.bindString(1, value.getImageId());
        statement.bindString(2, value.getTitle());
        statement.bindString(3, value.getUrl());
        statement.bindString(4, value.getAssetUrl());
        statement.bindString(5, value.getMimeType());
        if (value.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDescription());
        }
        statement.bindString(7, value.getName());
        statement.bindString(8, value.getParentEntryId());
        // Key column for the WHERE clause
        statement.bindString(9, value.getImageId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT turns a constraint conflict into an exception, so update's transaction ends
        // without being marked successful and rolls back.
        return "UPDATE OR ABORT `DatabaseRichLink` SET `imageId` = ?,`title` = ?,`url` = ?,`assetUrl` = ?,`mimeType` = ?,`description` = ?,`name` = ?,`parentEntryId` = ? WHERE `imageId` = ?";
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseRichLink> values,
      final Continuation<? super List<Long>> continuation) {
    // The true flag has Room run the Callable on its transaction executor. The Object return
    // carries either the finished list or the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one id per input, in order; items skipped by OR IGNORE come back as -1, and an
          // empty input gives an empty list.
          final List<Long> _result = __insertionAdapterOfDatabaseRichLink.insertAndReturnIdsList(values);
          // Marking success here is what makes endTransaction commit. An exception from the
          // adapter skips this line, and the whole batch rolls back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseRichLink value, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The new row id, or -1 when the imageId is already present.
          final Long _result = __insertionAdapterOfDatabaseRichLink.insertAndReturnId(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseRichLink value,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Count of rows changed: 1 when the imageId exists, 0 when it does not.
          final int _total = __updateAdapterOfDatabaseRichLink.handle(value);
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
    // An empty list means the database registers no converter instances for this DAO.
    return Collections.emptyList();
  }
}
