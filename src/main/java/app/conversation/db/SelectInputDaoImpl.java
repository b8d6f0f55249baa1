/*
 * Stores select-type form inputs in the DatabaseSelectInput SQLite table through Room. Three
 * statement adapters are built once in the constructor and shared by the insert, batch insert and
 * update methods. Each method passes a Callable to CoroutinesRoom.execute with the transaction
 * flag set, then opens an explicit transaction and marks it successful only after the adapter
 * returns, so any exception rolls the work back. Rows are addressed by the pair of id and
 * parentSectionId, and the input type enum is written as its constant name by a private switch.
 */
package app.conversation.db;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInput;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class SelectInputDaoImpl extends SelectInputDao {
    /**
     * All three adapters compile their statements against this database, and each DAO method opens
     * its transaction on it.
     */
    public final RoomDatabase __db;

    /**
     * Its statement skips a row that conflicts with an existing one instead of failing, so
     * inserting a known input again leaves the stored row unchanged.
     */
    public final EntityInsertionAdapter<DatabaseInput.DatabaseSelectInput> __insertionAdapterOfDatabaseSelectInput;

    /**
     * Matches on id and parentSectionId together, so an id alone does not pick a row.
     */
    public final EntityDeletionOrUpdateAdapter<DatabaseInput.DatabaseSelectInput> __deletionAdapterOfDatabaseSelectInput;

    public final EntityDeletionOrUpdateAdapter<DatabaseInput.DatabaseSelectInput> __updateAdapterOfDatabaseSelectInput;

    public SelectInputDaoImpl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDatabaseSelectInput = new EntityInsertionAdapter<DatabaseInput.DatabaseSelectInput>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR IGNORE INTO `DatabaseSelectInput` (`parentSectionId`,`id`,`label`,`hintText`,`required`,`multipleSelection`,`selectedOptionIndex`,`inputType`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseInput.DatabaseSelectInput value) {
                stmt.bindLong(1, value.getParentSectionId());
                stmt.bindString(2, value.getId());
                stmt.bindString(3, value.getLabel());
                // hintText, required and selectedOptionIndex may be null and are bound as SQL
                // NULL, while id and label are bound directly and must be non-null.
                if (value.getHintText() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHintText());
                }
                // The nullable Boolean becomes NULL, 1 or 0, so a stored NULL keeps "not set"
                // apart from false.
                final Integer _tmp = value.getRequired() == null ? null : (value.getRequired() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                // multipleSelection is unboxed with no null check, so it is always written as 1 or
                // 0.
                final int _tmp_1 = (value.getMultipleSelection() ? 1 : 0);
                stmt.bindLong(6, _tmp_1);
                if (value.getSelectedOptionIndex() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getSelectedOptionIndex());
                }
                // The type is stored as its constant name, so SelectInput becomes the text
                // "SelectInput". An unmapped value throws here, before the row is written.
                final String _tmp_2 = __Input_inputTypeToString(value.getInputType());
                stmt.bindString(8, _tmp_2);
            }
        };
        this.__deletionAdapterOfDatabaseSelectInput = new EntityDeletionOrUpdateAdapter<DatabaseInput.DatabaseSelectInput>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `DatabaseSelectInput` WHERE `id` = ? AND `parentSectionId` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseInput.DatabaseSelectInput value) {
                stmt.bindString(1, value.getId());
                stmt.bindLong(2, value.getParentSectionId());
            }
        };
        this.__updateAdapterOfDatabaseSelectInput = new EntityDeletionOrUpdateAdapter<DatabaseInput.DatabaseSelectInput>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameters 9 and 10 take the same object's id and parentSectionId that fill
                // parameters 2 and 1. An update therefore rewrites the other columns of the
                // matching row but never moves it to a new key, and OR ABORT makes a constraint
                // violation throw.
                return "UPDATE OR ABORT `DatabaseSelectInput` SET `parentSectionId` = ?,`id` = ?,`label` = ?,`hintText` = ?,`required` = ?,`multipleSelection` = ?,`selectedOptionIndex` = ?,`inputType` = ? WHERE `id` = ? AND `parentSectionId` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DatabaseInput.DatabaseSelectInput value) {
                stmt.bindLong(1, value.getParentSectionId());
                stmt.bindString(2, value.getId());
                stmt.bindString(3, value.getLabel());
                if (value.getHintText() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHintText());
                }
                final Integer _tmp = value.getRequired() == null ? null : (value.getRequired() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                final int _tmp_1 = (value.getMultipleSelection() ? 1 : 0);
                stmt.bindLong(6, _tmp_1);
                if (value.getSelectedOptionIndex() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getSelectedOptionIndex());
                }
                final String _tmp_2 = __Input_inputTypeToString(value.getInputType());
                stmt.bindString(8, _tmp_2);
                stmt.bindString(9, value.getId());
                stmt.bindLong(10, value.getParentSectionId());
            }
        };
    }

    /**
     * Inserts every input in one transaction and returns their row ids in list order, with -1 in
     * the slot of any row skipped by a conflict. If binding any element throws, the inserts
     * already made for earlier elements are rolled back too.
     */
    @Override
    public Object insertAll(final List<? extends DatabaseInput.DatabaseSelectInput> shifts,
                            final Continuation<? super List<Long>> continuation) {
        // The true flag makes Room run the callable inside a transaction on its own dispatcher.
        // The returned Object is either the result or the coroutine suspension marker.
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            @NonNull
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    final List<Long> _result = __insertionAdapterOfDatabaseSelectInput.insertAndReturnIdsList(shifts);
                    // Reached only when the insert returns normally; if it throws, endTransaction
                    // in the finally block rolls the transaction back.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final DatabaseInput.DatabaseSelectInput shift,
                         final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            @NonNull
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final Long _result = __insertionAdapterOfDatabaseSelectInput.insertAndReturnId(shift);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns how many rows the update changed, which is 0 when no stored row has this object's id
     * and parentSectionId.
     */
    @Override
    public Object update(final DatabaseInput.DatabaseSelectInput shift,
                         final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    _total +=__updateAdapterOfDatabaseSelectInput.handle(shift);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Maps each of the four handled input types to its constant name. The default branch throws
     * IllegalArgumentException, which aborts the surrounding transaction.
     */
    private String __Input_inputTypeToString(@NonNull final Input.InputType _value) {
        final String _result;
        switch (_value) {
            case TextInput:
                _result = "TextInput";
                break;
            case OptionPickerInput:
                _result = "OptionPickerInput";
                break;
            case DatePickerInput:
                _result = "DatePickerInput";
                break;
            case SelectInput:
                _result = "SelectInput";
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
