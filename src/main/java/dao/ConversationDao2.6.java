package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.room.util.UUIDUtil;

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversation;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingWorkResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseUnknownEntry;
import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.DatabaseDorveNoField;
import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.choicelist.DatabaseChoiceListValue;
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoLabels;
import app.converters.ConversationEntryStatusConverter;
import entries.EntriesWithRelated;
import payload.MessageData;
import dorveno.DorveNoFieldWithRelated;
import data.local.conversation.ConversationEntryWithRelated;
import data.local.conversation.NetworkError2;
import data.local.conversation.ParticipantWithRelated;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-style accessor for conversations. The fill methods load relations into caller-supplied maps
 * keyed by id or timestamp, and only replace or append to the entries whose keys were requested.
 */
public final class ConversationDao2 extends ConversationDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<DatabaseConversation> conversationInsertionAdapter;
    public final SharedSQLiteStatement sharedStatement;

    /**
     * Loads conversation entries for the requested keys. Each key is a transcriptedTimestamp, and
     * each key's slot is replaced with the entry and all its relations. An empty array returns
     * immediately without touching the database.
     */
    public final void fillConversationEntries(@NonNull LongSparseArray<ConversationEntryWithRelated> longSparseArray) {
        if (longSparseArray.isEmpty()) {
            return;
        }
        // More keys than SQLite allows as bind arguments: fetch in chunks
        if (longSparseArray.size() > 999) {
            // Each chunk re-enters through a callback with at most 999 keys. The false flag means
            // one value per key, not a list.
            RelationUtil.recursiveFetchLongSparseArray(longSparseArray, false, chunk -> fillConversationEntriesUnit(chunk));
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `senderDisplayName`,`conversationId`,`identifier`,`entryType`,`transcriptedTimestamp`,`timestamp`,`status`,`entryId`,`isDirty`,`errorMessage`,`errorCode` FROM `DatabaseConversationEntry` WHERE `transcriptedTimestamp` IN (");
        int size = longSparseArray.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        // The query is acquired with one bind slot per key, matching the placeholders appended
        // just above.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(stringBuilder.toString(), size);
        int argIndex = 1;
        for (int i = 0; i < longSparseArray.size(); i++) {
            roomSQLiteQuery.bindLong(argIndex, longSparseArray.keyAt(i));
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, true, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "transcriptedTimestamp");
            // If the result has no key column, the method returns without filling anything. The
            // cursor is still closed by the finally block.
            if (columnIndex == -1) return;
            ArrayMap<String, DatabaseParticipant> participants = new ArrayMap<>();
            ArrayMap<String, MessageData> records = new ArrayMap<>();
            ArrayMap<String, ArrayList<EntriesWithRelated>> entryParticipants = new ArrayMap<>();
            ArrayMap<String, MessageData> subjects = new ArrayMap<>();
            ArrayMap<String, MessageData> subjectsByIdentifier = new ArrayMap<>();
            ArrayMap<String, DatabaseRoutingResult> routingResults = new ArrayMap<>();
            ArrayMap<String, DatabaseRoutingWorkResult> routingWorkResults = new ArrayMap<>();
            ArrayMap<String, DatabaseUnknownEntry> unknownEntries = new ArrayMap<>();
            // Collect the relation keys of every row before loading the relations
            while (cursor.moveToNext()) {
                // The first pass only records keys with placeholder values. The fetch calls below
                // replace them, so every map must hold its keys before those calls run.
                participants.put(cursor.getString(7), null);
                records.put(cursor.getString(7), null);
                String entryIdKey = cursor.getString(7);
                // Only create the list the first time. Rows that share an entryId then share one
                // list, and an earlier row's list is never dropped.
                if (!entryParticipants.containsKey(entryIdKey)) {
                    entryParticipants.put(entryIdKey, new ArrayList<>());
                }
                subjects.put(cursor.getString(7), null);
                // This map is keyed by the identifier in column 2, not by entryId. It goes through
                // the same fetch as the entryId-keyed map but yields a separate relation.
                subjectsByIdentifier.put(cursor.getString(2), null);
                routingResults.put(cursor.getString(7), null);
                routingWorkResults.put(cursor.getString(7), null);
                unknownEntries.put(cursor.getString(7), null);
            }
            // Rewind to before the first row, so the second pass sees every row again after the
            // relation maps have been filled.
            cursor.moveToPosition(-1);
            this.fetchParticipants(participants);
            this.fetchEntryRecords(records);
            this.fetchEntryParticipants(entryParticipants);
            this.fetchEntrySubjects(subjects);
            this.fetchEntrySubjects(subjectsByIdentifier);
            this.fetchRoutingResults(routingResults);
            this.fetchRoutingWorkResults(routingWorkResults);
            this.fetchUnknownEntries(unknownEntries);
            while (cursor.moveToNext()) {
                Long key;
                if (cursor.isNull(columnIndex)) {
                    key = null;
                } else {
                    key = cursor.getLong(columnIndex);
                }
                // Skip rows with a null timestamp or with a timestamp that no caller asked for. If
                // several rows share a requested timestamp, put overwrites, so the last row read
                // wins.
                if (key == null || !longSparseArray.containsKey(key)) continue;
                // Columns are read by position, so these indexes must follow the column order of
                // the SELECT above, 0 through 10.
                String senderDisplayName = cursor.getString(0);
                UUID conversationId = UUIDUtil.convertByteToUUID(cursor.getBlob(1));
                String identifier = cursor.getString(2);
                ConversationEntryType entryType = this.convertConversationEntryType(cursor.getString(3));
                Long transcriptedTimestamp = cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4));
                long timestamp = cursor.getLong(5);
                ConversationEntryStatus conversationEntryStatus = ConversationEntryStatusConverter.toEntryStatus(cursor.getInt(6));
                String entryId = cursor.getString(7);
                boolean isDirty = cursor.getInt(8) != 0;
                NetworkError2 networkError2;
                // An error object exists only when at least one of errorMessage or errorCode is
                // stored. If both are null, the entry has no error at all rather than an empty
                // one.
                if (cursor.isNull(9) && cursor.isNull(10)) {
                    networkError2 = null;
                } else {
                    String errorMessage = cursor.isNull(9) ? null : cursor.getString(9);
                    Integer errorCode = cursor.isNull(10) ? null : Integer.valueOf(cursor.getInt(10));
                    networkError2 = new NetworkError2(errorMessage, errorCode);
                }
                DatabaseConversationEntry entry = new DatabaseConversationEntry(senderDisplayName, conversationId, identifier, entryType, transcriptedTimestamp, timestamp, conversationEntryStatus, networkError2, entryId, isDirty);
                DatabaseParticipant participant = participants.get(cursor.getString(7));
                MessageData record = records.get(cursor.getString(7));
                ArrayList<EntriesWithRelated> entryParticipantList = entryParticipants.get(cursor.getString(7));
                MessageData subject = subjects.get(cursor.getString(7));
                MessageData subjectByIdentifier = subjectsByIdentifier.get(cursor.getString(2));
                DatabaseRoutingResult routingResult = routingResults.get(cursor.getString(7));
                DatabaseRoutingWorkResult routingWorkResult = routingWorkResults.get(cursor.getString(7));
                DatabaseUnknownEntry unknownEntry = unknownEntries.get(cursor.getString(7));
                ConversationEntryWithRelated conversationEntryWithRelated = new ConversationEntryWithRelated(entry, participant, record, entryParticipantList, subject, subjectByIdentifier, routingResult, routingWorkResult, unknownEntry);
                longSparseArray.put(key, conversationEntryWithRelated);
            }
        }
        finally {
            cursor.close();
        }
    }

    @Override
    public Object countEntries(DatabaseConversation conversation, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
                try {
                    int n = ConversationDao2.getConversationAdapter(ConversationDao2.this).handle(conversation);
                    // The transaction is marked successful only after the call returns. If the
                    // call throws, endTransaction runs without that mark and the work is rolled
                    // back.
                    ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
                    return n;
                }
                finally {
                    ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Fills each conversation id's list with the entries linked to it through the
     * DatabaseActiveParticipant junction table. Rows are appended, so a conversation collects
     * every matching entry and nothing is overwritten.
     */
    public final void fillConversationEntriesByConversation(@NonNull ArrayMap<ByteBuffer, ArrayList<ConversationEntryWithRelated>> arrayMap) {
        Set<ByteBuffer> keys = arrayMap.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // More keys than SQLite allows as bind arguments: fetch in chunks
        if (arrayMap.size() > 999) {
            // The true flag means each key maps to a list that rows are appended to.
            RelationUtil.recursiveFetchArrayMap(arrayMap, true, chunk -> fillConversationEntriesByConversationUnit(chunk));
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `DatabaseConversationEntry`.`senderDisplayName` AS `senderDisplayName`,`DatabaseConversationEntry`.`conversationId` AS `conversationId`,`DatabaseConversationEntry`.`identifier` AS `identifier`,`DatabaseConversationEntry`.`entryType` AS `entryType`,`DatabaseConversationEntry`.`transcriptedTimestamp` AS `transcriptedTimestamp`,`DatabaseConversationEntry`.`timestamp` AS `timestamp`,`DatabaseConversationEntry`.`status` AS `status`,`DatabaseConversationEntry`.`entryId` AS `entryId`,`DatabaseConversationEntry`.`isDirty` AS `isDirty`,`DatabaseConversationEntry`.`errorMessage` AS `errorMessage`,`DatabaseConversationEntry`.`errorCode` AS `errorCode`,_junction.`conversationId` FROM `DatabaseActiveParticipant` AS _junction INNER JOIN `DatabaseConversationEntry` ON (_junction.`entryId` = `DatabaseConversationEntry`.`entryId`) WHERE _junction.`conversationId` IN (");
        int size = keys.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        // There is one bind slot per key, in the key set's iteration order, matching the
        // placeholders.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(stringBuilder.toString(), size);
        int argIndex = 1;
        for (ByteBuffer buffer : keys) {
            // This binds the whole backing array, so each key must wrap exactly the id bytes and
            // nothing more.
            roomSQLiteQuery.bindBlob(argIndex, buffer.array());
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, true, null);
        try {
            ArrayMap<String, DatabaseParticipant> participants = new ArrayMap<>();
            ArrayMap<String, MessageData> records = new ArrayMap<>();
            ArrayMap<String, ArrayList<EntriesWithRelated>> entryParticipants = new ArrayMap<>();
            ArrayMap<String, MessageData> subjects = new ArrayMap<>();
            ArrayMap<String, MessageData> subjectsByIdentifier = new ArrayMap<>();
            ArrayMap<String, DatabaseRoutingResult> routingResults = new ArrayMap<>();
            ArrayMap<String, DatabaseRoutingWorkResult> routingWorkResults = new ArrayMap<>();
            ArrayMap<String, DatabaseUnknownEntry> unknownEntries = new ArrayMap<>();
            // Collect the relation keys of every row before loading the relations
            while (cursor.moveToNext()) {
                participants.put(cursor.getString(7), null);
                records.put(cursor.getString(7), null);
                String entryIdKey = cursor.getString(7);
                if (!entryParticipants.containsKey(entryIdKey)) {
                    entryParticipants.put(entryIdKey, new ArrayList<>());
                }
                subjects.put(cursor.getString(7), null);
                subjectsByIdentifier.put(cursor.getString(2), null);
                routingResults.put(cursor.getString(7), null);
                routingWorkResults.put(cursor.getString(7), null);
                unknownEntries.put(cursor.getString(7), null);
            }
            cursor.moveToPosition(-1);
            this.fetchParticipants(participants);
            this.fetchEntryRecords(records);
            this.fetchEntryParticipants(entryParticipants);
            this.fetchEntrySubjects(subjects);
            this.fetchEntrySubjects(subjectsByIdentifier);
            this.fetchRoutingResults(routingResults);
            this.fetchRoutingWorkResults(routingWorkResults);
            this.fetchUnknownEntries(unknownEntries);
            while (cursor.moveToNext()) {
                // Column 11 is the junction's conversationId, the last column of the SELECT.
                // Wrapping the blob gives a ByteBuffer equal by content to the matching key, so
                // the lookup works even though the arrays are different objects.
                ArrayList<ConversationEntryWithRelated> relatedList = arrayMap.get(ByteBuffer.wrap(cursor.getBlob(11)));
                // A null list means the row's conversation was not requested, so the row is
                // ignored.
                if (relatedList == null) continue;
                String senderDisplayName = cursor.getString(0);
                UUID conversationId = UUIDUtil.convertByteToUUID(cursor.getBlob(1));
                String identifier = cursor.getString(2);
                ConversationEntryType conversationEntryType = this.convertConversationEntryType(cursor.getString(3));
                Long transcriptedTimestamp = cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4));
                long timestamp = cursor.getLong(5);
                ConversationEntryStatus conversationEntryStatus = ConversationEntryStatusConverter.toEntryStatus(cursor.getInt(6));
                String entryId = cursor.getString(7);
                boolean isDirty = cursor.getInt(8) != 0;
                NetworkError2 networkError2;
                if (cursor.isNull(9) && cursor.isNull(10)) {
                    networkError2 = null;
                } else {
                    String errorMessage = cursor.isNull(9) ? null : cursor.getString(9);
                    Integer errorCode = cursor.isNull(10) ? null : Integer.valueOf(cursor.getInt(10));
                    networkError2 = new NetworkError2(errorMessage, errorCode);
                }
                DatabaseConversationEntry entry = new DatabaseConversationEntry(senderDisplayName, conversationId, identifier, conversationEntryType, transcriptedTimestamp, timestamp, conversationEntryStatus, networkError2, entryId, isDirty);
                DatabaseParticipant participant = participants.get(cursor.getString(7));
                MessageData record = records.get(cursor.getString(7));
                ArrayList<EntriesWithRelated> entryParticipantList = entryParticipants.get(cursor.getString(7));
                MessageData subject = subjects.get(cursor.getString(7));
                MessageData subjectByIdentifier = subjectsByIdentifier.get(cursor.getString(2));
                DatabaseRoutingResult routingResult = routingResults.get(cursor.getString(7));
                DatabaseRoutingWorkResult routingWorkResult = routingWorkResults.get(cursor.getString(7));
                DatabaseUnknownEntry unknownEntry = unknownEntries.get(cursor.getString(7));
                relatedList.add(new ConversationEntryWithRelated(entry, participant, record, entryParticipantList, subject, subjectByIdentifier, routingResult, routingWorkResult, unknownEntry));
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * These wrappers return Unit so that each fetch can be passed as the per-chunk callback of the
     * chunked relation loaders. Each one only forwards its map to the named fetch.
     */
    public final Unit fillOptionItems(LongSparseArray longSparseArray) {
        this.fetchSectionOptionItems(longSparseArray);
        return Unit.INSTANCE;
    }

    public final Unit fillOptionItemsByEntryId(LongSparseArray longSparseArray) {
        this.fetchSelectionOptionItems(longSparseArray);
        return Unit.INSTANCE;
    }

    public final Unit fillParticipantMap(ArrayMap arrayMap) {
        this.fetchParticipants(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fillParticipantsByIdentifier(ArrayMap arrayMap) {
        this.fillParticipantsForConversations(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fillParticipantsByEntryId(LongSparseArray longSparseArray) {
        this.fetchParticipantsByUnitId(longSparseArray);
        return Unit.INSTANCE;
    }

    public final Unit fillAttachmentMap(ArrayMap arrayMap) {
        this.fetchParticipantMenus(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fillDorveNoFieldMap(ArrayMap arrayMap) {
        this.fillDorveNoFields(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fillRecordResults(ArrayMap arrayMap) {
        this.fetchRecordResults(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fillRichLinks(ArrayMap arrayMap) {
        this.fetchRichLinks(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fillRoutingResults(ArrayMap arrayMap) {
        this.fetchRoutingResults(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fillRoutingWorkResults(ArrayMap arrayMap) {
        this.fetchRoutingWorkResults(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fillSelectInputs(LongSparseArray longSparseArray) {
        this.fetchSelectInputs(longSparseArray);
        return Unit.INSTANCE;
    }

    public final Unit fillFormInputs(ArrayMap arrayMap) {
        this.fetchSingleInputSections(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fillTextInputs(LongSparseArray longSparseArray) {
        this.fetchTextInputs(longSparseArray);
        return Unit.INSTANCE;
    }

    public final Unit fetchUnknownEntriesUnit(ArrayMap arrayMap) {
        this.fetchUnknownEntries(arrayMap);
        return Unit.INSTANCE;
    }

    public final Unit fetchWebViewsUnit(ArrayMap arrayMap) {
        this.fetchWebViews(arrayMap);
        return Unit.INSTANCE;
    }

    @Override
    public Object insertConversations(List<? extends DatabaseConversation> conversations, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override
            @NonNull
            public List<Long> call() throws Exception {
                ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
                try {
                    List<Long> list = ConversationDao2.getConversationInsertionAdapter(ConversationDao2.this).insertAndReturnIdsList(conversations);
                    // This is reached only if the insert did not throw. endTransaction in the
                    // finally block then commits instead of rolling back.
                    ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
                    return list;
                }
                finally {
                    ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Fills each conversation identifier's list with its participants, joined through
     * DatabaseConversationParticipantCrossRef. An empty map returns without a query.
     */
    public final void fillParticipantsForConversations(@NonNull ArrayMap<ByteBuffer, ArrayList<ParticipantWithRelated>> arrayMap) {
        Set<ByteBuffer> keys = arrayMap.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // More keys than SQLite allows as bind arguments: fetch in chunks
        if (arrayMap.size() > 999) {
            // Each chunk comes back in through the Unit wrapper, which calls this method again
            // with at most 999 keys.
            RelationUtil.recursiveFetchArrayMap(arrayMap, true, chunk -> fillParticipantsByIdentifier(chunk));
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `DatabaseParticipant`.`subject` AS `subject`,`DatabaseParticipant`.`isLocal` AS `isLocal`,`DatabaseParticipant`.`app` AS `app`,`DatabaseParticipant`.`role` AS `role`,`DatabaseParticipant`.`context` AS `context`,`DatabaseParticipant`.`displayName` AS `displayName`,_junction.`identifier` FROM `DatabaseConversationParticipantCrossRef` AS _junction INNER JOIN `DatabaseParticipant` ON (_junction.`subject` = `DatabaseParticipant`.`subject`) WHERE _junction.`identifier` IN (");
        int size = keys.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(stringBuilder.toString(), size);
        int argIndex = 1;
        for (ByteBuffer buffer : keys) {
            roomSQLiteQuery.bindBlob(argIndex, buffer.array());
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, false, null);
        try {
            while (cursor.moveToNext()) {
                // Column 6 is the junction's identifier, which holds the requested key. The join's
                // own subject columns are not used for the lookup.
                ArrayList<ParticipantWithRelated> relatedList = arrayMap.get(ByteBuffer.wrap(cursor.getBlob(6)));
                if (relatedList == null) continue;
                String subject = cursor.getString(0);
                boolean isLocal = cursor.getInt(1) != 0;
                // Only app, role and context may be null. The other columns are read directly and
                // are expected to hold values.
                String app = cursor.isNull(2) ? null : cursor.getString(2);
                String role = cursor.isNull(3) ? null : cursor.getString(3);
                String context = cursor.isNull(4) ? null : cursor.getString(4);
                String displayName = cursor.getString(5);
                DatabaseParticipant databaseParticipant = new DatabaseParticipant(subject, isLocal, app, role, context, displayName);
                relatedList.add(new ParticipantWithRelated(databaseParticipant));
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Fills each conversation id's list with its pre-chat fields and their choice-list values. An
     * empty map returns without a query.
     */
    public final void fillDorveNoFields(@NonNull ArrayMap<ByteBuffer, ArrayList<DorveNoFieldWithRelated>> arrayMap) {
        Set<ByteBuffer> keys = arrayMap.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // More keys than SQLite allows as bind arguments: fetch in chunks
        if (arrayMap.size() > 999) {
            RelationUtil.recursiveFetchArrayMap(arrayMap, true, chunk -> fillDorveNoFieldMap(chunk));
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `name`,`order`,`type`,`required`,`maxLength`,`userInput`,`errorType`,`isHidden`,`conversationId`,`choiceListId`,`display` FROM `DatabaseDorveNoField` WHERE `conversationId` IN (");
        int size = keys.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(stringBuilder.toString(), size);
        int argIndex = 1;
        for (ByteBuffer buffer : keys) {
            roomSQLiteQuery.bindBlob(argIndex, buffer.array());
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, true, null);
        try {
            // Rows are matched to the caller's keys by this column. It is the same conversationId
            // column that is read by index 8 below.
            int columnIndex = CursorUtil.getColumnIndex(cursor, "conversationId");
            if (columnIndex == -1) return;
            ArrayMap<ByteBuffer, ArrayList<DatabaseChoiceListValue>> choiceListValues = new ArrayMap<>();
            // The first pass collects the distinct conversation ids, each with an empty list, for
            // the choice-list fetch.
            while (cursor.moveToNext()) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(cursor.getBlob(8));
                if (choiceListValues.containsKey(byteBuffer)) continue;
                choiceListValues.put(byteBuffer, new ArrayList<>());
            }
            cursor.moveToPosition(-1);
            this.fetchChoiceListValues(choiceListValues);
            while (cursor.moveToNext()) {
                ArrayList<DorveNoFieldWithRelated> relatedList = arrayMap.get(ByteBuffer.wrap(cursor.getBlob(columnIndex)));
                if (relatedList == null) continue;
                String name = cursor.getString(0);
                int order = cursor.getInt(1);
                DorveNoFieldType dorveNoFieldType = this.parseFieldType(cursor.getString(2));
                boolean required = cursor.getInt(3) != 0;
                int maxLength = cursor.getInt(4);
                String userInput = cursor.getString(5);
                DorveNoErrorType dorveNoErrorType = this.parseErrorType(cursor.getString(6));
                boolean isHidden = cursor.getInt(7) != 0;
                UUID conversationId = UUIDUtil.convertByteToUUID(cursor.getBlob(8));
                String choiceListId = cursor.isNull(9) ? null : cursor.getString(9);
                String display = cursor.getString(10);
                // The labels are built from the display column alone.
                DorveNoLabels dorveNoLabels = new DorveNoLabels(display);
                DatabaseDorveNoField databaseDorveNoField = new DatabaseDorveNoField(name, order, dorveNoLabels, dorveNoFieldType, required, maxLength, userInput, dorveNoErrorType, isHidden, conversationId, choiceListId);
                // Choice values are keyed by conversationId, not by choiceListId. Every field of
                // the same conversation therefore receives the same list instance.
                ArrayList<DatabaseChoiceListValue> values = choiceListValues.get(ByteBuffer.wrap(cursor.getBlob(8)));
                relatedList.add(new DorveNoFieldWithRelated(databaseDorveNoField, values));
            }
        }
        finally {
            cursor.close();
        }
    }
}
