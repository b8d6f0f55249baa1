/*
 * Maintains links between a numeric unit id and a participant subject in a Room table. Three
 * adapters built in the constructor hold the insert, delete and update SQL, and they bind the unit
 * id as a long and the subject as a string. insertAll, insert and update each send a Callable to
 * CoroutinesRoom.execute. The Callable wraps one adapter call in a begin, set-successful, end
 * transaction sequence, so a thrown error leaves no partial change. Results are delivered through
 * the Kotlin Continuation.
 */
package app.crossref.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseEntriesParticipantCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class EntriesParticipantCrossRefDao extends EntriesParticipantDao {
    /**
     * The single database used by every adapter and every transaction in this DAO.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<DatabaseEntriesParticipantCrossRef> deletionAdapter;
    public final EntityInsertionAdapter<DatabaseEntriesParticipantCrossRef> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<DatabaseEntriesParticipantCrossRef> updateAdapter;

    public EntriesParticipantCrossRefDao(@NonNull RoomDatabase __db) {
        this.database = __db;
        // INSERT OR IGNORE drops a pair that conflicts with an existing row rather than failing
        // the statement.
        this.insertionAdapter = new EntityInsertionAdapter<DatabaseEntriesParticipantCrossRef>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseEntriesParticipantCrossRef value) {
                // The unit id goes to position 1 as an integer and the subject to position 2,
                // matching the column list. A null subject would be rejected by the platform
                // statement.
                stmt.bindLong(1, value.getUnitId());
                stmt.bindString(2, value.getSubject());
            }

            @Override // androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "INSERT OR IGNORE INTO `DatabaseEntriesParticipantCrossRef` (`unitId`,`subject`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseEntriesParticipantCrossRef>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseEntriesParticipantCrossRef value) {
                // The two bound values match the WHERE placeholders in order, so a row is targeted
                // only when both its unit id and its subject are equal.
                stmt.bindLong(1, value.getUnitId());
                stmt.bindString(2, value.getSubject());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "DELETE FROM `DatabaseEntriesParticipantCrossRef` WHERE `unitId` = ? AND `subject` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseEntriesParticipantCrossRef>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseEntriesParticipantCrossRef value) {
                // The same unit id and subject are bound to SET and to WHERE, so a matched row is
                // written back unchanged. The returned count equals the number of rows already
                // holding the pair, for example 1 when one such row exists.
                stmt.bindLong(1, value.getUnitId());
                stmt.bindString(2, value.getSubject());
                stmt.bindLong(3, value.getUnitId());
                stmt.bindString(4, value.getSubject());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                // OR ABORT raises an exception on a constraint violation, so update() never marks
                // its transaction successful and the change is rolled back.
                return "UPDATE OR ABORT `DatabaseEntriesParticipantCrossRef` SET `unitId` = ?,`subject` = ? WHERE `unitId` = ? AND `subject` = ?";
            }
        };
    }

    public static RoomDatabase getDatabase(EntriesParticipantCrossRefDao dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(EntriesParticipantCrossRefDao dao) {
        return dao.insertionAdapter;
    }

    public static EntityDeletionOrUpdateAdapter getUpdateAdapter(EntriesParticipantCrossRefDao dao) {
        return dao.updateAdapter;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Empty because the long and string columns bind without any type converter.
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<? extends DatabaseEntriesParticipantCrossRef> list, Continuation<? super List<Long>> continuation) {
        // With true, Room runs this Callable on its transaction dispatcher. The Object result is
        // either the id list or the suspension marker.
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public List<Long> call() throws Exception {
                EntriesParticipantCrossRefDao.this.database.beginTransaction();
                try {
                    // One transaction covers the whole list. Ids are returned per element in
                    // order, with -1 where OR IGNORE skipped a pair, so inserting (7, s) twice
                    // into an empty table gives a row id and then -1.
                    List<Long> result = EntriesParticipantCrossRefDao.this.insertionAdapter.insertAndReturnIdsList(list);
                    // Reached only when every insert succeeded. Otherwise endTransaction in
                    // finally rolls back all rows from this call.
                    EntriesParticipantCrossRefDao.this.database.setTransactionSuccessful();
                    return result;
                } finally {
                    EntriesParticipantCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final DatabaseEntriesParticipantCrossRef databaseEntriesParticipantCrossRef, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Long call() throws Exception {
                EntriesParticipantCrossRefDao.this.database.beginTransaction();
                try {
                    // Gives the row id of the new link, or -1 when the pair was ignored.
                    Long result = EntriesParticipantCrossRefDao.this.insertionAdapter.insertAndReturnId(databaseEntriesParticipantCrossRef);
                    EntriesParticipantCrossRefDao.this.database.setTransactionSuccessful();
                    return result;
                } finally {
                    EntriesParticipantCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DatabaseEntriesParticipantCrossRef databaseEntriesParticipantCrossRef, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Integer call() throws Exception {
                EntriesParticipantCrossRefDao.this.database.beginTransaction();
                try {
                    // Returns how many rows the update statement touched, which is boxed to
                    // Integer below.
                    int result = EntriesParticipantCrossRefDao.this.updateAdapter.handle(databaseEntriesParticipantCrossRef);
                    EntriesParticipantCrossRefDao.this.database.setTransactionSuccessful();
                    return Integer.valueOf(result);
                } finally {
                    EntriesParticipantCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
