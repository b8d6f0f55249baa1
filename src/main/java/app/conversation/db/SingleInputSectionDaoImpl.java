/*
 * Persists single-input form sections in the DatabaseSingleInputSection table through Room. Three
 * statement adapters are built in the constructor and used by the insert, batch insert and update
 * methods. Each method runs its adapter in an explicit transaction inside CoroutinesRoom.execute
 * and commits only if the adapter returns normally. Rows are keyed by a numeric id alone, and
 * inserting with an id of 0 lets the database choose one; the section type enum is written as its
 * constant name.
 */
package app.conversation.db;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseSingleInputSection;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class SingleInputSectionDaoImpl extends SingleInputSectionDao {
    /**
     * The adapters compile their statements against this database, and each DAO method opens its
     * transaction on it.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<DatabaseSingleInputSection> __insertionAdapterOfDatabaseSingleInputSection;

    public final EntityDeletionOrUpdateAdapter<DatabaseSingleInputSection> __deletionAdapterOfDatabaseSingleInputSection;

    public final EntityDeletionOrUpdateAdapter<DatabaseSingleInputSection> __updateAdapterOfDatabaseSingleInputSection;

    public SingleInputSectionDaoImpl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDatabaseSingleInputSection = new EntityInsertionAdapter<DatabaseSingleInputSection>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so when id is the integer primary key
                // SQLite assigns the next row id. For example, id 0 gets a fresh id that insert
                // returns, while id 12 is stored as 12.
                return "INSERT OR IGNORE INTO `DatabaseSingleInputSection` (`parentEntryId`,`nextSectionInputId`,`submitForm`,`sectionType`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseSingleInputSection value) {
                // parentEntryId is bound with no null check and must be non-null, while
                // nextSectionInputId may be null.
                stmt.bindString(1, value.getParentEntryId());
                if (value.getNextSectionInputId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNextSectionInputId());
                }
                // The nullable submitForm is stored as NULL, 1 or 0, so NULL stays distinct from
                // false.
                final Integer _tmp = value.getSubmitForm() == null ? null : (value.getSubmitForm() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                final String _tmp_1 = __InputSection_sectionTypeToString(value.getSectionType());
                stmt.bindString(4, _tmp_1);
                // Bound last so it fills the nullif placeholder at position 5.
                stmt.bindLong(5, value.getId());
            }
        };
        // Matches rows on id alone.
        this.__deletionAdapterOfDatabaseSingleInputSection = new EntityDeletionOrUpdateAdapter<DatabaseSingleInputSection>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `DatabaseSingleInputSection` WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseSingleInputSection value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfDatabaseSingleInputSection = new EntityDeletionOrUpdateAdapter<DatabaseSingleInputSection>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "UPDATE OR ABORT `DatabaseSingleInputSection` SET `parentEntryId` = ?,`nextSectionInputId` = ?,`submitForm` = ?,`sectionType` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseSingleInputSection value) {
                stmt.bindString(1, value.getParentEntryId());
                if (value.getNextSectionInputId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNextSectionInputId());
                }
                final Integer _tmp = value.getSubmitForm() == null ? null : (value.getSubmitForm() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                final String _tmp_1 = __InputSection_sectionTypeToString(value.getSectionType());
                stmt.bindString(4, _tmp_1);
                stmt.bindLong(5, value.getId());
                // The same id fills both the SET and the WHERE slot, so an update keeps the row's
                // key and changes only its other columns. An object still holding id 0 matches no
                // row unless a row was stored with id 0.
                stmt.bindLong(6, value.getId());
            }
        };
    }

    /**
     * Inserts all sections in one transaction and returns their ids in list order, with -1 for any
     * row skipped by a conflict. A throw on any element rolls back the whole batch.
     */
    @Override
    public Object insertAll(final List<? extends DatabaseSingleInputSection> shifts,
 final Continuation<? super List<Long>> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            @NonNull
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    List<Long> _result = __insertionAdapterOfDatabaseSingleInputSection.insertAndReturnIdsList(shifts);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final DatabaseSingleInputSection shift,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            @NonNull
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // The returned row id is how a caller learns the key chosen for a section
                    // inserted with id 0.
                    Long _result = __insertionAdapterOfDatabaseSingleInputSection.insertAndReturnId(shift);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final DatabaseSingleInputSection shift,
            final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    // handle returns the number of rows changed, which is 0 when no row has this
                    // id.
                    _total += __updateAdapterOfDatabaseSingleInputSection.handle(shift);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * SingleInputSection is the only value with a mapping. Any other value throws
     * IllegalArgumentException, and the transaction rolls back.
     */
    public final String __InputSection_sectionTypeToString(@NonNull final InputSection.SectionType _value) {
        final String _result;
        switch (_value) {
            case SingleInputSection:
                _result = "SingleInputSection";
                break;
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
        return _result;
    }

    @NonNull
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }
}
