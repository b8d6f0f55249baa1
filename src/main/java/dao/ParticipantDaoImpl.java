/*
 * Writes DatabaseParticipant rows, identified by subject, to a Room database from Kotlin
 * coroutines. The constructor builds insert, delete and update adapters over one shared
 * RoomDatabase. Each public method hands CoroutinesRoom.execute a Callable that wraps one adapter
 * call in a transaction and resumes the continuation with its result or exception. Inserts skip
 * rows that hit a constraint conflict, so changing a stored participant needs update.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class ParticipantDaoImpl extends ParticipantDao {
  /**
   * Shared by the three adapters and by every transaction below. It is assigned before the
   * adapters are built over it.
   */
  @NonNull
  public final RoomDatabase __db;

  @NonNull
  public final EntityInsertionAdapter<DatabaseParticipant> __insertionAdapterOfDatabaseParticipant;

  @NonNull
  public final EntityDeletionOrUpdateAdapter<DatabaseParticipant> __deletionAdapterOfDatabaseParticipant;

  @NonNull
  public final EntityDeletionOrUpdateAdapter<DatabaseParticipant> __updateAdapterOfDatabaseParticipant;

  public ParticipantDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR IGNORE, a participant that conflicts with a stored row is skipped without an
    // error, and the stored values stay as they were.
    this.__insertionAdapterOfDatabaseParticipant = new EntityInsertionAdapter<DatabaseParticipant>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseParticipant value) {
        // Bind indexes are 1-based and must follow the column order in createQuery: subject,
        // isLocal, app, role, context, displayName. subject and displayName are bound without a null check, so
        // they must be non-null.
        statement.bindString(1, value.getSubject());
        // isLocal is stored as 1 for true and 0 for false.
        final int _tmp = value.isLocal() ? 1 : 0;
        statement.bindLong(2, _tmp);
        // app, role and context may be null, and each null is written as SQL NULL.
        if (value.getApp() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getApp());
        }
        if (value.getRole() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getRole());
        }
        if (value.getContext() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getContext());
        }
        statement.bindString(6, value.getDisplayName());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseParticipant` (`subject`,`isLocal`,`app`,`role`,`context`,`displayName`) VALUES (?,?,?,?,?,?)";
      }
    };
    // Deletes by subject alone. The other fields of the passed participant are not consulted.
    this.__deletionAdapterOfDatabaseParticipant = new EntityDeletionOrUpdateAdapter<DatabaseParticipant>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseParticipant value) {
        statement.bindString(1, value.getSubject());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseParticipant` WHERE `subject` = ?";
      }
    };
    // Binds the six SET values, then binds subject again at 7 for the WHERE clause. For subject
    // s1, the statement sets subject to s1 where subject is s1, so a participant's subject cannot
    // be changed through update.
    this.__updateAdapterOfDatabaseParticipant = new EntityDeletionOrUpdateAdapter<DatabaseParticipant>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseParticipant value) {
        statement.bindString(1, value.getSubject());
        final int _tmp = value.isLocal() ? 1 : 0;
        statement.bindLong(2, _tmp);
        if (value.getApp() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getApp());
        }
        if (value.getRole() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getRole());
        }
        if (value.getContext() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getContext());
        }
        statement.bindString(6, value.getDisplayName());
        statement.bindString(7, value.getSubject());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw. The transaction in update then ends without
        // success, so the change is not kept.
        return "UPDATE OR ABORT `DatabaseParticipant` SET `subject` = ?,`isLocal` = ?,`app` = ?,`role` = ?,`context` = ?,`displayName` = ? WHERE `subject` = ?";
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseParticipant> participants,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Ids come back one per participant, in list order. An empty list writes nothing and
          // returns an empty list.
          final List<Long> _result = __insertionAdapterOfDatabaseParticipant.insertAndReturnIdsList(participants);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseParticipant participant, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the row id of the inserted participant.
          final Long _result = __insertionAdapterOfDatabaseParticipant.insertAndReturnId(participant);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the participant through the update adapter, matched by subject.
  @Override
  public Object update(final DatabaseParticipant participant, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the count of rows changed, which is 0 when no stored participant has
          // this subject.
          final int _total = __updateAdapterOfDatabaseParticipant.handle(participant);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final DatabaseParticipant participant, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the count of rows removed, which is 0 if the subject was not stored.
          final Integer _total = __deletionAdapterOfDatabaseParticipant.handle(participant);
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
