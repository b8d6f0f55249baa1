package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversation;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseParticipantMenu;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingWorkResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseOptionItem;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseRichLink;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInput;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseSingleInputSection;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseRecordResult;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType;
import entity.StoredEntity;
import menu.ParticipantMenuWithOptions;
import java.util.ArrayList;
import java.util.Set;

/**
 * A Room DAO that loads related rows in batches. Each fetcher takes a map whose keys are parent
 * ids, runs one IN query, and fills the values in place. An empty map returns at once without
 * querying. More than 999 keys are split into chunks.
 */
public final class ConversationDao2 extends ConversationDao {
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<DatabaseConversation> conversationUpdateAdapter;
    public final EntityDeletionOrUpdateAdapter<StoredEntity> storedEntityUpdateAdapter;

    /**
     * Replaces each requested entryId's value with its menu and that menu's option items. Ids with
     * no menu row keep their existing value.
     */
    private void fetchParticipantMenus(@NonNull ArrayMap<String, ParticipantMenuWithOptions> map) {
        Set<String> set = map.keySet();
        if (set.isEmpty()) {
            return;
        }
        // Split large key sets to stay under SQLite's bound-variable limit
        if (map.size() > 999) {
            ConversationDao2 dao = this;
            RelationUtil.recursiveFetchArrayMap(map, false, map2 -> dao.fetchParticipantMenusChunk(map2));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `entryId` FROM `DatabaseParticipantMenu` WHERE `entryId` IN (");
        int size = set.size();
        StringUtil.appendPlaceholders(builder, size);
        // The argument count passed to acquire must equal the number of placeholders appended
        // above.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        // SQLite bind indexes start at 1, so the n-th key is bound to the n-th placeholder.
        int i1 = 1;
        for (String s : set) {
            query.bindString(i1, s);
            i1++;
        }
        Cursor cursor = DBUtil.query(database, query, true, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "entryId");
            // The result has no such column, so nothing is matched. The map is returned unchanged,
            // and the finally block still closes the cursor.
            if (columnIndex == -1) {
                return;
            }
            ArrayMap<String, ArrayList<DatabaseOptionItem>> map1 = new ArrayMap<>();
            while (cursor.moveToNext()) {
                // Only `entryId` is selected, so index 0 and columnIndex name the same column
                // here.
                String string = cursor.getString(0);
                if (!map1.containsKey(string)) {
                    map1.put(string, new ArrayList<>());
                }
            }
            // Rewind after collecting the menu ids, so the same rows can be read again once the
            // option items are loaded.
            cursor.moveToPosition(-1);
            // The option lists are filled in place. An id with no options keeps the empty list
            // created above, never null.
            fetchMenuOptionItems(map1);
            while (cursor.moveToNext()) {
                String string = cursor.getString(columnIndex);
                // Rows whose key was not requested are skipped. A requested key with no row keeps
                // whatever value the caller put in. If several rows share a key, the last one
                // wins.
                if (map.containsKey(string)) {
                    String string1 = cursor.getString(0);
                    DatabaseParticipantMenu menu = new DatabaseParticipantMenu(string1);
                    ArrayList<DatabaseOptionItem> list = map1.get(cursor.getString(0));
                    map.put(string, new ParticipantMenuWithOptions(menu, list));
                }
            }
        } finally {
            // This runs on every exit path, including the early return when the key column is
            // missing.
            cursor.close();
        }
    }

    /**
     * Returns the dao's stored-entity update adapter. A null dao throws NullPointerException.
     */
    public static EntityDeletionOrUpdateAdapter accessStoredEntityUpdateAdapter(ConversationDao2 dao) {
        return dao.storedEntityUpdateAdapter;
    }

    /**
     * Returns the dao's conversation update adapter. A null dao throws NullPointerException.
     */
    public static EntityDeletionOrUpdateAdapter accessConversationUpdateAdapter(ConversationDao2 dao) {
        return dao.conversationUpdateAdapter;
    }

    /**
     * Appends every record result of each parent entry to the list already stored under that
     * entry's id.
     */
    private void fetchRecordResults(@NonNull ArrayMap<String, ArrayList<DatabaseRecordResult>> map) {
        Set<String> set = map.keySet();
        if (set.isEmpty()) {
            return;
        }
        if (map.size() > 999) {
            ConversationDao2 dao = this;
            // true because each value is a list that rows are appended to; the single-value
            // fetchers pass false.
            RelationUtil.recursiveFetchArrayMap(map, true, map1 -> dao.fetchRecordResultsChunk(map1));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `parentEntryId`,`recordReferenceId`,`isCreated`,`resultMessage` FROM `DatabaseRecordResult` WHERE `parentEntryId` IN (");
        int size = set.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int i1 = 1;
        for (String s : set) {
            query.bindString(i1, s);
            i1++;
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "parentEntryId");
            if (columnIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // A null list means the row's parent was not requested. Rows are appended, so
                // calling this twice with the same lists adds each record twice.
                ArrayList<DatabaseRecordResult> list = map.get(cursor.getString(columnIndex));
                if (list != null) {
                    String string = cursor.getString(0);
                    String string1 = cursor.getString(1);
                    // SQLite has no boolean type; any non-zero integer reads as true.
                    boolean z = cursor.getInt(2) != 0;
                    String s = cursor.isNull(3) ? null : cursor.getString(3);
                    list.add(new DatabaseRecordResult(string, string1, z, s));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Static entry point that forwards to the dao's own method with the same map.
     */
    public static void accessFetchParticipantRelations(ConversationDao2 dao, ArrayMap map) {
        dao.fetchParticipantRelations(map);
    }

    /**
     * Sets the rich link of each requested parentEntryId.
     */
    private void fetchRichLinks(@NonNull ArrayMap<String, DatabaseRichLink> map) {
        Set<String> set = map.keySet();
        if (set.isEmpty()) {
            return;
        }
        if (map.size() > 999) {
            ConversationDao2 dao = this;
            RelationUtil.recursiveFetchArrayMap(map, false, map1 -> dao.fetchRichLinksChunk(map1));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `imageId`,`title`,`url`,`assetUrl`,`mimeType`,`description`,`name`,`parentEntryId` FROM `DatabaseRichLink` WHERE `parentEntryId` IN (");
        int size = set.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int i1 = 1;
        for (String s : set) {
            query.bindString(i1, s);
            i1++;
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "parentEntryId");
            if (columnIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                String string = cursor.getString(columnIndex);
                if (map.containsKey(string)) {
                    String string1 = cursor.getString(0);
                    String string2 = cursor.getString(1);
                    String string3 = cursor.getString(2);
                    String string4 = cursor.getString(3);
                    String string5 = cursor.getString(4);
                    String s = cursor.isNull(5) ? null : cursor.getString(5);
                    String string6 = cursor.getString(6);
                    String string7 = cursor.getString(7);
                    // One rich link is kept per parent entry; a later row with the same
                    // parentEntryId replaces the earlier one.
                    map.put(string,
                            new DatabaseRichLink(string1, string2, string3, string4, string5, s, string6, string7));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Static entry point that forwards the map to the given dao.
     */
    public static void accessFetchEntriesById(ConversationDao2 dao, ArrayMap map) {
        dao.fetchEntriesById(map);
    }

    /**
     * Sets the routing result of each requested parentEntryId. An embedded wait time is rebuilt
     * from two nullable columns.
     */
    private void fetchRoutingResults(@NonNull ArrayMap<String, DatabaseRoutingResult> map) {
        Set<String> set = map.keySet();
        if (set.isEmpty()) {
            return;
        }
        if (map.size() > 999) {
            ConversationDao2 dao = this;
            RelationUtil.recursiveFetchArrayMap(map, false, map1 -> dao.fetchRoutingResultsChunk(map1));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `id`,`recordId`,`failureType`,`routingType`,`failureReason`,`parentEntryId`,`isEWTRequested`,`estimatedWaitTimeInSeconds` FROM `DatabaseRoutingResult` WHERE `parentEntryId` IN (");
        int size = set.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int i1 = 1;
        for (String s : set) {
            query.bindString(i1, s);
            i1++;
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "parentEntryId");
            if (columnIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                String string = cursor.getString(columnIndex);
                if (map.containsKey(string)) {
                    String string1 = cursor.getString(0);
                    String string2 = cursor.getString(1);
                    RoutingFailureType type = toRoutingFailureType(cursor.getString(2));
                    RoutingType type1 = toRoutingType(cursor.getString(3));
                    String string3 = cursor.getString(4);
                    String string4 = cursor.getString(5);
                    EstimatedWaitTime time;
                    // The embedded wait time is absent only when both of its columns are null
                    if (cursor.isNull(6) && cursor.isNull(7)) {
                        time = null;
                    } else {
                        Integer integer;
                        if (cursor.isNull(6)) {
                            integer = null;
                        } else {
                            integer = cursor.getInt(6);
                        }
                        // A null column stays a null Boolean rather than becoming false, so "not
                        // set" stays distinct from "no".
                        Boolean b1 = integer == null ? null : Boolean.valueOf(integer.intValue() != 0);
                        Integer integer1 = cursor.isNull(7) ? null : Integer.valueOf(cursor.getInt(7));
                        time = new EstimatedWaitTime(b1, integer1);
                    }
                    // The argument order differs from the column order: the wait time goes before
                    // the parentEntryId read from column 5.
                    map.put(string, new DatabaseRoutingResult(string1, string2, type, type1, string3, time, string4));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Static entry point that forwards the array to the given dao.
     */
    public static void accessFetchEntriesByLocalId(ConversationDao2 dao, LongSparseArray array) {
        dao.fetchEntriesByLocalId(array);
    }

    /**
     * Sets the routing work result of each requested parentEntryId. The work type is converted
     * from its stored string.
     */
    private void fetchRoutingWorkResults(@NonNull ArrayMap<String, DatabaseRoutingWorkResult> map) {
        Set<String> set = map.keySet();
        if (set.isEmpty()) {
            return;
        }
        if (map.size() > 999) {
            ConversationDao2 dao = this;
            RelationUtil.recursiveFetchArrayMap(map, false, map1 -> dao.fetchRoutingWorkResultsChunk(map1));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `id`,`workType`,`parentEntryId` FROM `DatabaseRoutingWorkResult` WHERE `parentEntryId` IN (");
        int size = set.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int i1 = 1;
        for (String s : set) {
            query.bindString(i1, s);
            i1++;
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "parentEntryId");
            if (columnIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                String string = cursor.getString(columnIndex);
                if (map.containsKey(string)) {
                    String string1 = cursor.getString(0);
                    RoutingWorkType type = toRoutingWorkType(cursor.getString(1));
                    String string2 = cursor.getString(2);
                    map.put(string, new DatabaseRoutingWorkResult(string1, type, string2));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Static entry point that forwards the map to the given dao.
     */
    public static void accessFetchEntriesByConversation(ConversationDao2 dao, ArrayMap map) {
        dao.fetchEntriesByConversation(map);
    }

    /**
     * Replaces each requested section id's value with its select input and that input's option
     * items.
     */
    private void fetchSelectInputs(@NonNull LongSparseArray<DatabaseInput.DatabaseSelectInput.a_2> array) {
        if (array.isEmpty()) {
            return;
        }
        if (array.size() > 999) {
            ConversationDao2 dao = this;
            RelationUtil.recursiveFetchLongSparseArray(array, false, array2 -> dao.fetchSelectInputsChunk(array2));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `parentSectionId`,`id`,`label`,`hintText`,`required`,`multipleSelection`,`selectedOptionIndex`,`inputType` FROM `DatabaseSelectInput` WHERE `parentSectionId` IN (");
        int size = array.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int i1 = 1;
        // Keys are bound in index order. The count matches the placeholders because the array was
        // not changed since size was read.
        for (int i2 = 0; i2 < array.size(); i2++) {
            query.bindLong(i1, array.keyAt(i2));
            i1++;
        }
        Cursor cursor = DBUtil.query(database, query, true, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "parentSectionId");
            if (columnIndex == -1) {
                return;
            }
            LongSparseArray<ArrayList<DatabaseOptionItem>> array1 = new LongSparseArray<>();
            while (cursor.moveToNext()) {
                long l1 = cursor.getLong(0);
                if (!array1.containsKey(l1)) {
                    array1.put(l1, new ArrayList<>());
                }
            }
            cursor.moveToPosition(-1);
            fetchSelectInputOptionItems(array1);
            while (cursor.moveToNext()) {
                long l1 = cursor.getLong(columnIndex);
                if (array.containsKey(l1)) {
                    long l2 = cursor.getLong(0);
                    String string = cursor.getString(1);
                    String string1 = cursor.getString(2);
                    String s = cursor.isNull(3) ? null : cursor.getString(3);
                    Integer integer;
                    if (cursor.isNull(4)) {
                        integer = null;
                    } else {
                        integer = cursor.getInt(4);
                    }
                    Boolean b1 = integer == null ? null : Boolean.valueOf(integer.intValue() != 0);
                    boolean z = cursor.getInt(5) != 0;
                    Integer integer1 = cursor.isNull(6) ? null : Integer.valueOf(cursor.getInt(6));
                    Input.InputType type = toInputType(cursor.getString(7));
                    DatabaseInput.DatabaseSelectInput input = new DatabaseInput.DatabaseSelectInput(l2, string, string1,
                            s, b1, z, integer1, type);
                    // Options were grouped by the parentSectionId in column 0, the same key
                    // registered in the first pass. A section with no options gets an empty list.
                    ArrayList<DatabaseOptionItem> list = array1.get(cursor.getLong(0));
                    array.put(l1, new DatabaseInput.DatabaseSelectInput.a_2(input, list));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Static entry point that forwards the map to the given dao.
     */
    public static void accessFetchEntryGroups(ConversationDao2 dao, ArrayMap map) {
        dao.fetchEntryGroups(map);
    }

    /**
     * Appends, for each parent entry, its input sections, each paired with whichever select, date
     * picker or text input it owns.
     */
    private void fetchInputSections(@NonNull ArrayMap<String, ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>> map) {
        Set<String> set = map.keySet();
        if (set.isEmpty()) {
            return;
        }
        if (map.size() > 999) {
            ConversationDao2 dao = this;
            RelationUtil.recursiveFetchArrayMap(map, true, map1 -> dao.fetchInputSectionsChunk(map1));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `parentEntryId`,`nextSectionInputId`,`submitForm`,`sectionType`,`id` FROM `DatabaseSingleInputSection` WHERE `parentEntryId` IN (");
        int size = set.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int i1 = 1;
        for (String s : set) {
            query.bindString(i1, s);
            i1++;
        }
        // true is passed only where the cursor is rewound and read twice (menus, select inputs,
        // sections); the single-pass fetchers pass false.
        Cursor cursor = DBUtil.query(database, query, true, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "parentEntryId");
            if (columnIndex == -1) {
                return;
            }
            LongSparseArray<DatabaseInput.DatabaseSelectInput.a_2> array = new LongSparseArray<>();
            LongSparseArray<DatabaseInput.DatabaseDatePickerInput> array1 = new LongSparseArray<>();
            LongSparseArray<DatabaseInput.DatabaseTextInput> array2 = new LongSparseArray<>();
            while (cursor.moveToNext()) {
                // Every section id is registered in all three input maps with a null placeholder.
                // Each fetcher below fills only the ids that have a row of its own kind, so a
                // section normally ends up with one non-null input and nulls for the others.
                // Repeated ids collapse to one key.
                array.put(cursor.getLong(4), null);
                array1.put(cursor.getLong(4), null);
                array2.put(cursor.getLong(4), null);
            }
            // Rewinding lets the second pass start again from the first row. All three input maps
            // must already be filled before any section is built, so the cursor is read twice.
            cursor.moveToPosition(-1);
            // These calls must run before the second pass, because the lookups that build each
            // section read the values they fill in.
            fetchSelectInputs(array);
            fetchDatePickerInputs(array1);
            fetchTextInputs(array2);
            while (cursor.moveToNext()) {
                ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2> list = map.get(cursor.getString(columnIndex));
                if (list != null) {
                    // z stays false unless the column is non-null and non-zero. For example, 0
                    // gives false, 3 gives true, and NULL gives a null Boolean.
                    boolean z = false;
                    String string = cursor.getString(0);
                    String s = cursor.isNull(1) ? null : cursor.getString(1);
                    Integer integer;
                    if (cursor.isNull(2)) {
                        integer = null;
                    } else {
                        integer = cursor.getInt(2);
                    }
                    Boolean b1;
                    if (integer == null) {
                        b1 = null;
                    } else {
                        if (integer.intValue() != 0) {
                            z = true;
                        }
                        b1 = z;
                    }
                    InputSection.SectionType type = toSectionType(cursor.getString(3));
                    long l1 = cursor.getLong(4);
                    DatabaseSingleInputSection section = new DatabaseSingleInputSection(string, s, b1, type, l1);
                    DatabaseInput.DatabaseSelectInput.a_2 selectInput = array.get(cursor.getLong(4));
                    DatabaseInput.DatabaseDatePickerInput input = array1.get(cursor.getLong(4));
                    DatabaseInput.DatabaseTextInput input1 = array2.get(cursor.getLong(4));
                    list.add(new com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2(section,
                            selectInput, input, input1));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Static entry point that forwards the map to the given dao.
     */
    public static void accessFetchDorveNoFields(ConversationDao2 dao, ArrayMap map) {
        dao.fetchDorveNoFields(map);
    }

    /**
     * Replaces each requested section id's value with its text input. Most text settings are
     * nullable.
     */
    private void fetchTextInputs(@NonNull LongSparseArray<DatabaseInput.DatabaseTextInput> array) {
        if (array.isEmpty()) {
            return;
        }
        if (array.size() > 999) {
            ConversationDao2 dao = this;
            RelationUtil.recursiveFetchLongSparseArray(array, false, array1 -> dao.fetchTextInputsChunk(array1));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `parentSectionId`,`id`,`label`,`hintText`,`required`,`textInputType`,`placeholder`,`prefixText`,`maximumCharacterCount`,`textContentType`,`keyboardType`,`inputType` FROM `DatabaseTextInput` WHERE `parentSectionId` IN (");
        int size = array.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int i1 = 1;
        for (int i2 = 0; i2 < array.size(); i2++) {
            query.bindLong(i1, array.keyAt(i2));
            i1++;
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "parentSectionId");
            if (columnIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                long l1 = cursor.getLong(columnIndex);
                if (array.containsKey(l1)) {
                    long l2 = cursor.getLong(0);
                    String string = cursor.getString(1);
                    String string1 = cursor.getString(2);
                    String s = cursor.isNull(3) ? null : cursor.getString(3);
                    Integer integer;
                    if (cursor.isNull(4)) {
                        integer = null;
                    } else {
                        integer = cursor.getInt(4);
                    }
                    Boolean b1 = integer == null ? null : Boolean.valueOf(integer.intValue() != 0);
                    // The optional enum columns are converted only when non-null, so a NULL never
                    // reaches the converter. The `inputType` column below is converted
                    // unconditionally.
                    Input.TextInput.TextInputType type = cursor.isNull(5) ? null : toTextInputType(cursor.getString(5));
                    String s1 = cursor.isNull(6) ? null : cursor.getString(6);
                    String s2 = cursor.isNull(7) ? null : cursor.getString(7);
                    Integer integer1 = cursor.isNull(8) ? null : Integer.valueOf(cursor.getInt(8));
                    Input.TextInput.TextContentType type1 = cursor.isNull(9) ? null : toTextContentType(cursor.getString(9));
                    Input.TextInput.TextKeyboardType type2 = cursor.isNull(10) ? null : toTextKeyboardType(cursor.getString(10));
                    Input.InputType type3 = toInputType(cursor.getString(11));
                    array.put(l1,
                            new DatabaseInput.DatabaseTextInput(l2, string, string1, s, b1, type, s1, s2, integer1,
                            type1, type2, type3));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Matching is exact and case-sensitive. An unknown name throws IllegalArgumentException, and a
     * null value would throw NullPointerException from the string switch.
     */
    private Message.ConversationEntryMessageType parseConversationEntryMessageType(@NonNull String _value) {
        switch (_value) {
            case "FormMessage":
                return Message.ConversationEntryMessageType.FormMessage;
            case "FormResponseMessage":
                return Message.ConversationEntryMessageType.FormResponseMessage;
            case "ChoicesMessage":
                return Message.ConversationEntryMessageType.ChoicesMessage;
            case "ChoicesResponseMessage":
                return Message.ConversationEntryMessageType.ChoicesResponseMessage;
            case "StaticContentMessage":
                return Message.ConversationEntryMessageType.StaticContentMessage;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

}
