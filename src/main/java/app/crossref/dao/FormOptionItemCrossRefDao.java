/*
 * Links a form option item, identified by a string parent id, to a numeric parent section id in a
 * Room table. The constructor prepares insert, delete and update adapters on a shared
 * RoomDatabase. Each adapter binds parentSectionId as a long and parentId as a string, in its SQL
 * placeholder order. insertAll, insert and update dispatch their work through
 * CoroutinesRoom.execute. Inside, each wraps one adapter call in an explicit transaction that
 * commits only if the call returns normally.
 */
package app.crossref.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseFormOptionItemCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class FormOptionItemCrossRefDao extends FormOptionItemDao {
    /**
     * Shared by the three adapters and by every write method's transaction.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemCrossRef> deletionAdapter;
    public final EntityInsertionAdapter<DatabaseFormOptionItemCrossRef> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemCrossRef> updateAdapter;

    public FormOptionItemCrossRefDao(@NonNull RoomDatabase __db) {
        this.database = __db;
        // OR IGNORE leaves an existing conflicting pair in place and inserts nothing for it.
        this.insertionAdapter = new EntityInsertionAdapter<DatabaseFormOptionItemCrossRef>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseFormOptionItemCrossRef value) {
                // Position 1 takes the section id as an integer and position 2 takes the parent id
                // string, in the column order of the INSERT. The parent id must not be null.
                stmt.bindLong(1, value.getParentSectionId());
                stmt.bindString(2, value.getParentId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "INSERT OR IGNORE INTO `DatabaseFormOptionItemCrossRef` (`parentSectionId`,`parentId`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemCrossRef>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseFormOptionItemCrossRef value) {
                // Binds both key values, so the DELETE removes a row only when the section id and
                // parent id both match.
                stmt.bindLong(1, value.getParentSectionId());
                stmt.bindString(2, value.getParentId());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "DELETE FROM `DatabaseFormOptionItemCrossRef` WHERE `parentSectionId` = ? AND `parentId` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemCrossRef>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseFormOptionItemCrossRef value) {
                // SET and WHERE receive the same section id and parent id, so a matching row is
                // written back with identical values. The count returned is the number of rows
                // that already held this pair, for example 0 for a pair never inserted.
                stmt.bindLong(1, value.getParentSectionId());
                stmt.bindString(2, value.getParentId());
                stmt.bindLong(3, value.getParentSectionId());
                stmt.bindString(4, value.getParentId());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                // OR ABORT turns a constraint violation into an exception that skips
                // setTransactionSuccessful in update(), so the transaction rolls back.
                return "UPDATE OR ABORT `DatabaseFormOptionItemCrossRef` SET `parentSectionId` = ?,`parentId` = ? WHERE `parentSectionId` = ? AND `parentId` = ?";
            }
        };
    }

    public static RoomDatabase getDatabase(FormOptionItemCrossRefDao dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(FormOptionItemCrossRefDao dao) {
        return dao.insertionAdapter;
    }

    public static EntityDeletionOrUpdateAdapter getUpdateAdapter(FormOptionItemCrossRefDao dao) {
        return dao.updateAdapter;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No converters are required, because both columns bind as plain long and string values.
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<? extends DatabaseFormOptionItemCrossRef> list, Continuation<? super List<Long>> continuation) {
        // The true flag runs the Callable within Room's transaction dispatcher. The returned
        // Object is the result list or the suspension marker.
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public List<Long> call() throws Exception {
                FormOptionItemCrossRefDao.this.database.beginTransaction();
                try {
                    // Inserts the list in one transaction and returns one id per element in input
                    // order. An element that OR IGNORE skipped yields -1, so a list holding a new
                    // pair twice returns a row id followed by -1.
                    List<Long> result = FormOptionItemCrossRefDao.this.insertionAdapter.insertAndReturnIdsList(list);
                    // An exception in the insert skips this mark, and endTransaction then discards
                    // every row this call inserted.
                    FormOptionItemCrossRefDao.this.database.setTransactionSuccessful();
                    return result;
                } finally {
                    FormOptionItemCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final DatabaseFormOptionItemCrossRef databaseFormOptionItemCrossRef, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Long call() throws Exception {
                FormOptionItemCrossRefDao.this.database.beginTransaction();
                try {
                    // The row id of the inserted link, or -1 if the conflict clause ignored it.
                    Long result = FormOptionItemCrossRefDao.this.insertionAdapter.insertAndReturnId(databaseFormOptionItemCrossRef);
                    FormOptionItemCrossRefDao.this.database.setTransactionSuccessful();
                    return result;
                } finally {
                    FormOptionItemCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DatabaseFormOptionItemCrossRef databaseFormOptionItemCrossRef, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Integer call() throws Exception {
                FormOptionItemCrossRefDao.this.database.beginTransaction();
                try {
                    // handle executes the update for this entity and reports how many rows
                    // changed, which is wrapped as an Integer for the Continuation.
                    int result = FormOptionItemCrossRefDao.this.updateAdapter.handle(databaseFormOptionItemCrossRef);
                    FormOptionItemCrossRefDao.this.database.setTransactionSuccessful();
                    return Integer.valueOf(result);
                } finally {
                    FormOptionItemCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
