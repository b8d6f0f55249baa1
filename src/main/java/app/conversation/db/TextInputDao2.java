/*
 * Persists text-input form fields to the `DatabaseTextInput` table through the Room persistence
 * library. The constructor builds three statement adapters over one shared database: an insert, a
 * delete keyed by id and parentSectionId, and an update keyed the same way. Each public write
 * method runs its adapter inside its own transaction on Room's coroutine path, suspending the
 * caller until the work commits or rolls back. Enum fields are stored as their constant names by
 * the converter methods near the end, which the insert and update binders call while filling
 * statement parameters.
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

public final class TextInputDao2 extends TextInputDao {
    /**
     * Shared by all three adapters and by every transaction below; the adapters acquire their
     * compiled statements from this database.
     */
    public final RoomDatabase __db;

    /**
     * Uses INSERT OR IGNORE, so a row whose key already exists is skipped instead of failing the
     * transaction, and the id reported for that row is -1.
     */
    public final EntityInsertionAdapter<DatabaseInput.DatabaseTextInput> __insertionAdapterOfDatabaseTextInput;

    /**
     * Binds id first and parentSectionId second, matching the WHERE order of its DELETE, which is
     * the reverse of the insert column order.
     */
    public final EntityDeletionOrUpdateAdapter<DatabaseInput.DatabaseTextInput> __deletionAdapterOfDatabaseTextInput;

    /**
     * Rewrites every column of the row matched by its current id and parentSectionId; the key is
     * bound twice, once in SET and once in WHERE.
     */
    public final EntityDeletionOrUpdateAdapter<DatabaseInput.DatabaseTextInput> __updateAdapterOfDatabaseTextInput;

    public TextInputDao2(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDatabaseTextInput = new EntityInsertionAdapter<DatabaseInput.DatabaseTextInput>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final DatabaseInput.DatabaseTextInput value) {
                // Parameter positions 1 to 12 follow the column list in createQuery exactly;
                // changing the column order there means changing every index here.
                statement.bindLong(1, value.getParentSectionId());
                // id and label have no null branch, so both must be non-null; binding a null
                // string at these positions throws.
                statement.bindString(2, value.getId());
                statement.bindString(3, value.getLabel());
                // Nullable text columns are stored as SQL NULL rather than as an empty string.
                if (value.getHintText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getHintText());
                }
                final Integer _tmp;
                // The nullable Boolean has three stored states: true becomes 1, false becomes 0
                // and null becomes NULL, so NULL stays distinct from false.
                if (value.getRequired() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.getRequired() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                // Enum columns hold the constant name, for example Multiline is stored as the text
                // Multiline; a null enum is stored as NULL and never reaches the converter.
                if (value.getTextInputType() == null) {
                    statement.bindNull(6);
                } else {
                    final String _tmp_1 = textInputTypeToString(value.getTextInputType());
                    statement.bindString(6, _tmp_1);
                }
                if (value.getPlaceholder() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPlaceholder());
                }
                if (value.getPrefixText() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPrefixText());
                }
                if (value.getMaximumCharacterCount() == null) {
                    statement.bindNull(9);
                } else {
                    // The character limit is bound as a 64-bit integer; a null limit is stored as
                    // NULL.
                    statement.bindLong(9, value.getMaximumCharacterCount());
                }
                if (value.getTextContentType() == null) {
                    statement.bindNull(10);
                } else {
                    final String _tmp_2 = contentTypeToString(value.getTextContentType());
                    statement.bindString(10, _tmp_2);
                }
                if (value.getKeyboardType() == null) {
                    statement.bindNull(11);
                } else {
                    final String _tmp_3 = keyboardTypeToString(value.getKeyboardType());
                    statement.bindString(11, _tmp_3);
                }
                // inputType has no null branch and is always converted; its converter throws for a
                // constant without a case, which aborts the whole write.
                final String _tmp_4 = inputTypeToString(value.getInputType());
                statement.bindString(12, _tmp_4);
            }

            @Override
            @NonNull
            public String createQuery() {
                // With OR IGNORE an existing row keeps all its old columns, so refreshing an
                // existing input has to go through update.
                return "INSERT OR IGNORE INTO `DatabaseTextInput` (`parentSectionId`,`id`,`label`,`hintText`,`required`,`textInputType`,`placeholder`,`prefixText`,`maximumCharacterCount`,`textContentType`,`keyboardType`,`inputType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfDatabaseTextInput = new EntityDeletionOrUpdateAdapter<DatabaseInput.DatabaseTextInput>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final DatabaseInput.DatabaseTextInput value) {
                statement.bindString(1, value.getId());
                statement.bindLong(2, value.getParentSectionId());
            }

            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `DatabaseTextInput` WHERE `id` = ? AND `parentSectionId` = ?";
            }
        };
        this.__updateAdapterOfDatabaseTextInput = new EntityDeletionOrUpdateAdapter<DatabaseInput.DatabaseTextInput>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final DatabaseInput.DatabaseTextInput value) {
                // Positions 1 to 12 repeat the insert binder column by column; both binders must
                // change together when the table changes.
                statement.bindLong(1, value.getParentSectionId());
                statement.bindString(2, value.getId());
                statement.bindString(3, value.getLabel());
                if (value.getHintText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getHintText());
                }
                final Integer _tmp;
                if (value.getRequired() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.getRequired() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                if (value.getTextInputType() == null) {
                    statement.bindNull(6);
                } else {
                    final String _tmp_1 = textInputTypeToString(value.getTextInputType());
                    statement.bindString(6, _tmp_1);
                }
                if (value.getPlaceholder() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPlaceholder());
                }
                if (value.getPrefixText() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPrefixText());
                }
                if (value.getMaximumCharacterCount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, value.getMaximumCharacterCount());
                }
                if (value.getTextContentType() == null) {
                    statement.bindNull(10);
                } else {
                    final String _tmp_2 = contentTypeToString(value.getTextContentType());
                    statement.bindString(10, _tmp_2);
                }
                if (value.getKeyboardType() == null) {
                    statement.bindNull(11);
                } else {
                    final String _tmp_3 = keyboardTypeToString(value.getKeyboardType());
                    statement.bindString(11, _tmp_3);
                }
                final String _tmp_4 = inputTypeToString(value.getInputType());
                statement.bindString(12, _tmp_4);
                // Positions 13 and 14 are the WHERE key; because the same id and parentSectionId
                // are also written in SET, this statement never changes the key of the row it
                // matches.
                statement.bindString(13, value.getId());
                statement.bindLong(14, value.getParentSectionId());
            }

            @Override
            @NonNull
            public String createQuery() {
                // OR ABORT makes a constraint failure throw; update then never marks its
                // transaction successful, so endTransaction rolls it back.
                return "UPDATE OR ABORT `DatabaseTextInput` SET `parentSectionId` = ?,`id` = ?,`label` = ?,`hintText` = ?,`required` = ?,`textInputType` = ?,`placeholder` = ?,`prefixText` = ?,`maximumCharacterCount` = ?,`textContentType` = ?,`keyboardType` = ?,`inputType` = ? WHERE `id` = ? AND `parentSectionId` = ?";
            }
        };
    }

    @Override
    public Object insertAll(final List<? extends DatabaseInput.DatabaseTextInput> inputs,
            final Continuation<? super List<Long>> $completion) {
        // Passing true makes Room run the Callable on its transaction executor and suspend the
        // caller; the returned Object is either the result or the coroutine suspension marker.
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            @NonNull
            public List<Long> call() throws Exception {
                // One transaction covers the whole list, so if binding any row throws, no row from
                // the list is kept.
                __db.beginTransaction();
                try {
                    // Ids come back in the order of inputs; an ignored duplicate contributes -1,
                    // and an empty list yields an empty result.
                    final List<Long> _result = __insertionAdapterOfDatabaseTextInput.insertAndReturnIdsList(inputs);
                    // Marking success before returning lets endTransaction in the finally block
                    // commit; any exception skips this line and the finally block rolls back.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final DatabaseInput.DatabaseTextInput input,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            @NonNull
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Returns the new row id, or -1 when OR IGNORE skipped the row because its key
                    // already exists.
                    final Long _result = __insertionAdapterOfDatabaseTextInput.insertAndReturnId(input);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final DatabaseInput.DatabaseTextInput input,
            final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle returns the number of rows changed; it is 0 when no row has that id
                    // and parentSectionId, and nothing is inserted in that case.
                    final int _total = __updateAdapterOfDatabaseTextInput.handle(input);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Maps each InputType constant to its own name; the default branch throws
     * IllegalArgumentException for any constant without a case, so a constant added to the enum
     * needs a case here before it can be stored.
     */
    private String inputTypeToString(@NonNull final Input.InputType value) {
        switch (value) {
            case SelectInput: {
                return "SelectInput";
            }
            case OptionPickerInput: {
                return "OptionPickerInput";
            }
            case DatePickerInput: {
                return "DatePickerInput";
            }
            case TextInput: {
                return "TextInput";
            }
            default: {
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
                    + value);
            }
        }
    }

    /**
     * URL and EmailAddress also appear in keyboardTypeToString, but the two converters fill
     * different columns, so the shared text does not clash.
     */
    public final String contentTypeToString(@NonNull final Input.TextInput.TextContentType value) {
        switch (value) {
            case Name: {
                return "Name";
            }
            case NamePrefix: {
                return "NamePrefix";
            }
            case GivenName: {
                return "GivenName";
            }
            case MiddleName: {
                return "MiddleName";
            }
            case FamilyName: {
                return "FamilyName";
            }
            case NameSuffix: {
                return "NameSuffix";
            }
            case Nickname: {
                return "Nickname";
            }
            case JobTitle: {
                return "JobTitle";
            }
            case OrganizationName: {
                return "OrganizationName";
            }
            case Location: {
                return "Location";
            }
            case FullStreetAddress: {
                return "FullStreetAddress";
            }
            case StreetAddressLine1: {
                return "StreetAddressLine1";
            }
            case StreetAddressLine2: {
                return "StreetAddressLine2";
            }
            case AddressCity: {
                return "AddressCity";
            }
            case AddressState: {
                return "AddressState";
            }
            case AddressCityAndState: {
                return "AddressCityAndState";
            }
            case Sublocality: {
                return "Sublocality";
            }
            case CountryName: {
                return "CountryName";
            }
            case PostalCode: {
                return "PostalCode";
            }
            case TelephoneNumber: {
                return "TelephoneNumber";
            }
            case EmailAddress: {
                return "EmailAddress";
            }
            case URL: {
                return "URL";
            }
            case CreditCardNumber: {
                return "CreditCardNumber";
            }
            case Username: {
                return "Username";
            }
            case Password: {
                return "Password";
            }
            case NewPassword: {
                return "NewPassword";
            }
            case OneTimeCode: {
                return "OneTimeCode";
            }
            default: {
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
                    + value);
            }
        }
    }

    /**
     * Only Singleline and Multiline have cases and map to their own names; any other constant
     * throws.
     */
    public final String textInputTypeToString(@NonNull final Input.TextInput.TextInputType value) {
        switch (value) {
            case Singleline: {
                return "Singleline";
            }
            case Multiline: {
                return "Multiline";
            }
            default: {
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
                    + value);
            }
        }
    }

    /**
     * Keyboard types are stored by name in the keyboardType column; a constant added to the enum
     * without a case here throws on insert or update.
     */
    public final String keyboardTypeToString(@NonNull final Input.TextInput.TextKeyboardType value) {
        switch (value) {
            case Default: {
                return "Default";
            }
            case AsciiCapable: {
                return "AsciiCapable";
            }
            case NumbersAndPunctuation: {
                return "NumbersAndPunctuation";
            }
            case URL: {
                return "URL";
            }
            case NumberPad: {
                return "NumberPad";
            }
            case PhonePad: {
                return "PhonePad";
            }
            case NamePhonePad: {
                return "NamePhonePad";
            }
            case EmailAddress: {
                return "EmailAddress";
            }
            case DecimalPad: {
                return "DecimalPad";
            }
            case Twitter: {
                return "Twitter";
            }
            case WebSearch: {
                return "WebSearch";
            }
            default: {
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
                    + value);
            }
        }
    }

    @NonNull
    public static List<Class<?>> requiredConverters() {
        return Collections.emptyList();
    }
}
