/*
 * Persists links between a conversation entry and a participant subject through Room, with each
 * link stored as two string columns. The constructor builds three prepared-statement adapters over
 * one RoomDatabase, and each adapter binds the entry id and the subject in the order its SQL
 * placeholders expect. insertAll, insert and update each pass a Callable to
 * CoroutinesRoom.execute. Each Callable wraps its single adapter call in an explicit sequence:
 * begin the transaction, mark it successful, then end it. Results reach the caller through the
 * Kotlin Continuation, so the declared Object return is the coroutine's value or its suspension
 * marker.
 */
package app.crossref.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseConversationEntryParticipantCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ConversationEntryParticipantCrossRefDao extends ConversationEntryParticipantDao {
    /**
     * Shared by all three adapters and every write method, and the adapters compile their
     * statements against it.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<DatabaseConversationEntryParticipantCrossRef> deletionAdapter;
    public final EntityInsertionAdapter<DatabaseConversationEntryParticipantCrossRef> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<DatabaseConversationEntryParticipantCrossRef> updateAdapter;

    public ConversationEntryParticipantCrossRefDao(@NonNull RoomDatabase __db) {
        this.database = __db;
        // INSERT OR IGNORE means a pair that breaks one of the table's constraints is skipped
        // silently instead of raising an error.
        this.insertionAdapter = new EntityInsertionAdapter<DatabaseConversationEntryParticipantCrossRef>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseConversationEntryParticipantCrossRef value) {
                // Positions 1 and 2 must follow the column order in createQuery. The platform
                // statement rejects a null string, so both getters must return non-null values.
                stmt.bindString(1, value.getEntryId());
                stmt.bindString(2, value.getSubject());
            }

            @Override // androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "INSERT OR IGNORE INTO `DatabaseConversationEntryParticipantCrossRef` (`entryId`,`subject`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseConversationEntryParticipantCrossRef>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseConversationEntryParticipantCrossRef value) {
                // The binding order matches the WHERE clause, so only a row whose entry id and
                // subject both match is targeted.
                stmt.bindString(1, value.getEntryId());
                stmt.bindString(2, value.getSubject());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "DELETE FROM `DatabaseConversationEntryParticipantCrossRef` WHERE `entryId` = ? AND `subject` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseConversationEntryParticipantCrossRef>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseConversationEntryParticipantCrossRef value) {
                // Positions 1 and 2 fill SET and positions 3 and 4 fill WHERE with the same pair,
                // so a matching row is rewritten with the values it already holds. The count from
                // handle is therefore the number of rows already equal to the pair, for example 0
                // when the pair is absent.
                stmt.bindString(1, value.getEntryId());
                stmt.bindString(2, value.getSubject());
                stmt.bindString(3, value.getEntryId());
                stmt.bindString(4, value.getSubject());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement. In update()
                // that exception skips setTransactionSuccessful, so the whole transaction rolls
                // back.
                return "UPDATE OR ABORT `DatabaseConversationEntryParticipantCrossRef` SET `entryId` = ?,`subject` = ? WHERE `entryId` = ? AND `subject` = ?";
            }
        };
    }

    public static RoomDatabase getDatabase(ConversationEntryParticipantCrossRefDao dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(ConversationEntryParticipantCrossRefDao dao) {
        return dao.insertionAdapter;
    }

    public static EntityDeletionOrUpdateAdapter getUpdateAdapter(ConversationEntryParticipantCrossRefDao dao) {
        return dao.updateAdapter;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Empty because every column binds directly as a string, so Room needs no type converter
        // for this DAO.
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<? extends DatabaseConversationEntryParticipantCrossRef> list, Continuation<? super List<Long>> continuation) {
        // The true flag makes Room run the Callable in a transaction context on its own dispatcher
        // rather than on the caller's thread.
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public List<Long> call() throws Exception {
                ConversationEntryParticipantCrossRefDao.this.database.beginTransaction();
                try {
                    // All rows share one prepared statement inside one transaction. Ids come back
                    // in input order, with -1 for each row that OR IGNORE skipped. For example,
                    // inserting A, B, A into an empty table yields a row id, a row id, then -1.
                    List<Long> result = ConversationEntryParticipantCrossRefDao.this.insertionAdapter.insertAndReturnIdsList(list);
                    // Must run before endTransaction in the finally block. If the insert throws,
                    // this line is skipped and endTransaction rolls back every row already
                    // inserted from the list.
                    ConversationEntryParticipantCrossRefDao.this.database.setTransactionSuccessful();
                    return result;
                } finally {
                    ConversationEntryParticipantCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final DatabaseConversationEntryParticipantCrossRef databaseConversationEntryParticipantCrossRef, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Long call() throws Exception {
                ConversationEntryParticipantCrossRefDao.this.database.beginTransaction();
                try {
                    // The result is the new row id, or -1 when the conflict clause ignored the
                    // pair.
                    Long result = ConversationEntryParticipantCrossRefDao.this.insertionAdapter.insertAndReturnId(databaseConversationEntryParticipantCrossRef);
                    ConversationEntryParticipantCrossRefDao.this.database.setTransactionSuccessful();
                    return result;
                } finally {
                    ConversationEntryParticipantCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DatabaseConversationEntryParticipantCrossRef databaseConversationEntryParticipantCrossRef, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Integer call() throws Exception {
                ConversationEntryParticipantCrossRefDao.this.database.beginTransaction();
                try {
                    // handle binds the entity through the update adapter and returns the affected
                    // row count, which is boxed below for the Continuation.
                    int result = ConversationEntryParticipantCrossRefDao.this.updateAdapter.handle(databaseConversationEntryParticipantCrossRef);
                    ConversationEntryParticipantCrossRefDao.this.database.setTransactionSuccessful();
                    return Integer.valueOf(result);
                } finally {
                    ConversationEntryParticipantCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
