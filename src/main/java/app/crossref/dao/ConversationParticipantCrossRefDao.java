/*
 * Records which participant subjects belong to a conversation, with the conversation identified by
 * a UUID, using Room write statements. The constructor creates insert, delete and update adapters
 * that share one RoomDatabase. Each time an adapter binds an entity, it converts the UUID to a
 * byte blob with UUIDUtil, so every statement compares the identifier in the same binary form.
 * insertAll, insert and update each dispatch a Callable through CoroutinesRoom.execute. Inside,
 * the Callable opens a transaction, runs one adapter call, marks the transaction successful and
 * always ends it. Callers get the result through the Continuation, not as a direct return value.
 */
package app.crossref.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseConversationParticipantCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ConversationParticipantCrossRefDao extends ConversationParticipantDao {
    /**
     * Owned by this DAO and handed to every adapter, so all of them prepare statements on the same
     * connection pool.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<DatabaseConversationParticipantCrossRef> deletionAdapter;
    public final EntityInsertionAdapter<DatabaseConversationParticipantCrossRef> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<DatabaseConversationParticipantCrossRef> updateAdapter;

    public ConversationParticipantCrossRefDao(@NonNull RoomDatabase __db) {
        this.database = __db;
        // INSERT OR IGNORE skips any pair that conflicts with an existing row instead of throwing.
        this.insertionAdapter = new EntityInsertionAdapter<DatabaseConversationParticipantCrossRef>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseConversationParticipantCrossRef value) {
                // The UUID is stored as a blob rather than text. Any query reading this column
                // must therefore bind the same UUIDUtil byte form, or it will never match.
                stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
                stmt.bindString(2, value.getSubject());
            }

            @Override // androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "INSERT OR IGNORE INTO `DatabaseConversationParticipantCrossRef` (`identifier`,`subject`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseConversationParticipantCrossRef>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseConversationParticipantCrossRef value) {
                // Uses the same UUID-to-bytes conversion as the insert, which is what lets the
                // WHERE clause find rows written by the insert adapter.
                stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
                stmt.bindString(2, value.getSubject());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "DELETE FROM `DatabaseConversationParticipantCrossRef` WHERE `identifier` = ? AND `subject` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseConversationParticipantCrossRef>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseConversationParticipantCrossRef value) {
                // The same identifier and subject fill both the SET and WHERE placeholders, so an
                // existing row keeps its values. The count returned is the number of rows already
                // holding this pair, for example 0 when no such link exists.
                stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
                stmt.bindString(2, value.getSubject());
                stmt.bindBlob(3, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
                stmt.bindString(4, value.getSubject());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                // OR ABORT turns a constraint violation into an exception, which leaves update()
                // before the transaction is marked successful.
                return "UPDATE OR ABORT `DatabaseConversationParticipantCrossRef` SET `identifier` = ?,`subject` = ? WHERE `identifier` = ? AND `subject` = ?";
            }
        };
    }

    public static RoomDatabase getDatabase(ConversationParticipantCrossRefDao dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(ConversationParticipantCrossRefDao dao) {
        return dao.insertionAdapter;
    }

    public static EntityDeletionOrUpdateAdapter getUpdateAdapter(ConversationParticipantCrossRefDao dao) {
        return dao.updateAdapter;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converter is declared, because the UUID column is converted inline with UUIDUtil
        // in each bind method.
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<? extends DatabaseConversationParticipantCrossRef> list, Continuation<? super List<Long>> continuation) {
        // Passing true runs the work in Room's transaction context. The Object returned is the
        // list or the coroutine suspension marker.
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public List<Long> call() throws Exception {
                ConversationParticipantCrossRefDao.this.database.beginTransaction();
                try {
                    // The whole list is inserted on one statement in one transaction. The ids
                    // follow the input order, and -1 stands for a pair that was ignored, so two
                    // copies of a new pair give one row id followed by -1.
                    List<Long> result = ConversationParticipantCrossRefDao.this.insertionAdapter.insertAndReturnIdsList(list);
                    // If insertAndReturnIdsList throws, this mark is never set, and the finally
                    // block then rolls back all earlier rows from the list.
                    ConversationParticipantCrossRefDao.this.database.setTransactionSuccessful();
                    return result;
                } finally {
                    ConversationParticipantCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final DatabaseConversationParticipantCrossRef databaseConversationParticipantCrossRef, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Long call() throws Exception {
                ConversationParticipantCrossRefDao.this.database.beginTransaction();
                try {
                    // The result is the row id of the inserted link, or -1 if OR IGNORE dropped
                    // it.
                    Long result = ConversationParticipantCrossRefDao.this.insertionAdapter.insertAndReturnId(databaseConversationParticipantCrossRef);
                    ConversationParticipantCrossRefDao.this.database.setTransactionSuccessful();
                    return result;
                } finally {
                    ConversationParticipantCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DatabaseConversationParticipantCrossRef databaseConversationParticipantCrossRef, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Integer call() throws Exception {
                ConversationParticipantCrossRefDao.this.database.beginTransaction();
                try {
                    // handle returns the number of rows changed, which is boxed because the
                    // Continuation expects an Integer.
                    int result = ConversationParticipantCrossRefDao.this.updateAdapter.handle(databaseConversationParticipantCrossRef);
                    ConversationParticipantCrossRefDao.this.database.setTransactionSuccessful();
                    return Integer.valueOf(result);
                } finally {
                    ConversationParticipantCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
