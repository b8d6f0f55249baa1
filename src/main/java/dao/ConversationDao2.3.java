package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import carousel.related.DatabaseCarouselWithRelated;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversation;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseAttachment;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseOptionItem;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseRichLink;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseWebView;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat;
import conversationupdate.ConversationPartialUpdate;
import app.converters.MessageFormatConverter;
import form.DatabaseFormWithRelated;
import formresponse.DatabaseFormResponseWithRelated;
import messagerelation.DatabaseMessageWithRelated;
import java.util.ArrayList;
import java.util.Set;

public final class ConversationDao2 extends ConversationDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DatabaseConversation> __insertionAdapterOfDatabaseConversation;
    public final EntityDeletionOrUpdateAdapter<ConversationPartialUpdate> __updateAdapterOfConversationPartialUpdate;
    public final SharedSQLiteStatement __preparedStmt;

    // Loads the messages that reply to the given message ids, together with their components
    private void fetchReplyMessages(@NonNull ArrayMap<String, DatabaseMessageWithRelated> _map) {
        Set<String> keySet = _map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        // Above the bind-parameter limit (999 in Room) the keys are split into batches, each run
        // through fetchReplyMessagesUnit. For example, 2500 ids become batches of 999, 999 and
        // 502. False marks each value as a single object, so each batch's results are copied back
        // into this map.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchArrayMap(_map, false, this::fetchReplyMessagesUnit);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `entryId`,`messageType`,`formatType`,`text`,`inReplyToMessageId`,`messageReason` FROM `DatabaseMessage` WHERE `inReplyToMessageId` IN ("); //$NON-NLS-1$
        final int _inputSize = keySet.size();
        // Adds one "?" per key, for example 3 keys give "?,?,?". The statement is acquired with
        // the same count so every placeholder gets bound.
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        // SQLite bind positions start at 1. Key order does not matter, because rows are matched
        // back by key value.
        int _argIndex = 1;
        for (String _item : keySet) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        // Passing true lets Room copy the rows into memory when they do not fit one cursor window.
        // This method walks the cursor twice, so the copy keeps the rewind at the step below
        // reliable.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            final int _cursorIndexOfInReplyToMessageId = CursorUtil.getColumnIndex(_cursor, "inReplyToMessageId"); //$NON-NLS-1$
            // If the cursor lacks the key column, nothing can be matched back, so the map is left
            // untouched. The finally block still closes the cursor.
            if (_cursorIndexOfInReplyToMessageId == -1) {
                return;
            }
            // These positions follow the order of the SELECT list above. Reordering or adding
            // columns there means renumbering these.
            final int _cursorIndexOfEntryId = 0;
            final int _cursorIndexOfMessageType = 1;
            final int _cursorIndexOfFormatType = 2;
            final int _cursorIndexOfText = 3;
            final int _cursorIndexOfReplyId = 4;
            final int _cursorIndexOfMessageReason = 5;
            final ArrayMap<String, DatabaseAttachment> _collectionAttachment = new ArrayMap<>();
            final ArrayMap<String, ArrayList<DatabaseOptionItem>> _collectionChoices = new ArrayMap<>();
            final ArrayMap<String, ArrayList<DatabaseOptionItem>> _collectionChoicesResponse = new ArrayMap<>();
            final ArrayMap<String, DatabaseCarouselWithRelated> _collectionCarousel = new ArrayMap<>();
            final ArrayMap<String, DatabaseRichLink> _collectionRichLink = new ArrayMap<>();
            final ArrayMap<String, DatabaseWebView> _collectionWebView = new ArrayMap<>();
            final ArrayMap<String, DatabaseFormWithRelated> _collectionForm = new ArrayMap<>();
            final ArrayMap<String, DatabaseFormResponseWithRelated> _collectionFormResponse = new ArrayMap<>();
            while (_cursor.moveToNext()) {
                // The first pass only collects entry ids as keys for the child fetches.
                // Single-valued components start as null placeholders.
                _collectionAttachment.put(_cursor.getString(_cursorIndexOfEntryId), null);
                final String _tmpChoicesKey = _cursor.getString(_cursorIndexOfEntryId);
                // A collection key gets an empty list only once. A repeated entry id therefore
                // keeps one shared list instead of replacing it.
                if (!_collectionChoices.containsKey(_tmpChoicesKey)) {
                    _collectionChoices.put(_tmpChoicesKey, new ArrayList<>());
                }
                final String _tmpChoicesResponseKey = _cursor.getString(_cursorIndexOfEntryId);
                if (!_collectionChoicesResponse.containsKey(_tmpChoicesResponseKey)) {
                    _collectionChoicesResponse.put(_tmpChoicesResponseKey, new ArrayList<>());
                }
                _collectionCarousel.put(_cursor.getString(_cursorIndexOfEntryId), null);
                _collectionRichLink.put(_cursor.getString(_cursorIndexOfEntryId), null);
                _collectionWebView.put(_cursor.getString(_cursorIndexOfEntryId), null);
                _collectionForm.put(_cursor.getString(_cursorIndexOfEntryId), null);
                _collectionFormResponse.put(_cursor.getString(_cursorIndexOfEntryId), null);
            }
            // Rewinds to before the first row so the second loop walks the same rows again from
            // the start.
            _cursor.moveToPosition(-1);
            // The child fetches must run before the second cursor pass, because that pass reads
            // their filled maps. Moving them after it would leave every component null or empty.
            fetchAttachment(_collectionAttachment);
            fetchOptionItems(_collectionChoices);
            fetchChoiceOptionItems(_collectionChoicesResponse);
            fetchCarousel(_collectionCarousel);
            fetchRichLink(_collectionRichLink);
            fetchWebView(_collectionWebView);
            fetchForm(_collectionForm);
            fetchFormResponse(_collectionFormResponse);
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfInReplyToMessageId)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfInReplyToMessageId);
                }
                // Rows with a null inReplyToMessageId, or with an id not asked for, are skipped. A
                // requested id with no reply keeps the value it came in with.
                if (_tmpKey != null && _map.containsKey(_tmpKey)) {
                    final String _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
                    final Message.ConversationEntryMessageType _tmpMessageType = toMessageType(_cursor.getString(_cursorIndexOfMessageType));
                    final MessageFormat.FormatType _tmpFormatType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfFormatType));
                    final String _tmpText = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
                    final String _tmpInReplyToMessageId = _cursor.isNull(_cursorIndexOfReplyId) ? null : _cursor.getString(_cursorIndexOfReplyId);
                    final MessageReason _tmpMessageReason = _cursor.isNull(_cursorIndexOfMessageReason) ? null : toMessageReason(_cursor.getString(_cursorIndexOfMessageReason));
                    final DatabaseMessage _tmpMessage = new DatabaseMessage(_tmpEntryId, _tmpMessageType, _tmpFormatType, _tmpText, _tmpInReplyToMessageId, _tmpMessageReason);
                    // Components are looked up by the reply's own entryId, not by the id it
                    // replies to. A reply with no matching component row gets null here, or an
                    // empty list for choices.
                    final DatabaseAttachment _tmpAttachment = _collectionAttachment.get(_cursor.getString(_cursorIndexOfEntryId));
                    final ArrayList<DatabaseOptionItem> _tmpChoices = _collectionChoices.get(_cursor.getString(_cursorIndexOfEntryId));
                    final ArrayList<DatabaseOptionItem> _tmpChoicesResponse = _collectionChoicesResponse.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseCarouselWithRelated _tmpCarousel = _collectionCarousel.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseRichLink _tmpRichLink = _collectionRichLink.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseWebView _tmpWebView = _collectionWebView.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseFormWithRelated _tmpForm = _collectionForm.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseFormResponseWithRelated _tmpFormResponse = _collectionFormResponse.get(_cursor.getString(_cursorIndexOfEntryId));
                    // Several replies can point at the same message id. Each later row overwrites
                    // the earlier one, so the key ends up holding the last matching row the cursor
                    // returns.
                    _map.put(_tmpKey, new DatabaseMessageWithRelated(_tmpMessage, _tmpAttachment, _tmpChoices, _tmpChoicesResponse, _tmpCarousel, _tmpRichLink, _tmpWebView, _tmpForm, _tmpFormResponse));
                }
            }
        } finally {
            // Runs on every exit path, including the early return when the key column is missing.
            _cursor.close();
        }
    }

    /**
     * Fills each parentId's list with the option items whose parentId equals that key. Keys must
     * arrive with a non-null list, or their rows are skipped.
     */
    private void fetchOptionItems(@NonNull ArrayMap<String, ArrayList<DatabaseOptionItem>> _map) {
        Set<String> keySet = _map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // True marks list values: each batch appends into the same list objects held by this
            // map.
            RelationUtil.recursiveFetchArrayMap(_map, true, this::fetchOptionItemsUnit);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `optionId`,`title`,`type`,`sortId`,`optionValue`,`parentId` FROM `DatabaseOptionItem` WHERE `parentId` IN ("); //$NON-NLS-1$
        final int _inputSize = keySet.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (String _item : keySet) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        // Each row is read once, so no in-memory copy is requested.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, "parentId"); //$NON-NLS-1$
            if (_cursorIndexOfParentId == -1) {
                return;
            }
            final int _cursorIndexOfOptionId = 0;
            final int _cursorIndexOfTitle = 1;
            final int _cursorIndexOfType = 2;
            final int _cursorIndexOfSortId = 3;
            final int _cursorIndexOfOptionValue = 4;
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfParentId);
                final ArrayList<DatabaseOptionItem> _tmpRelation = _map.get(_tmpKey);
                // A key whose value is null in the map gets no items, even though its rows were
                // returned.
                if (_tmpRelation != null) {
                    final String _tmpOptionId;
                    _tmpOptionId = _cursor.getString(_cursorIndexOfOptionId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final MessageFormat.FormatType _tmpType;
                    _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfType));
                    final int _tmpSortId;
                    _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    final String _tmpOptionValue;
                    if (_cursor.isNull(_cursorIndexOfOptionValue)) {
                        _tmpOptionValue = null;
                    } else {
                        _tmpOptionValue = _cursor.getString(_cursorIndexOfOptionValue);
                    }
                    // Position 5 is parentId, the last column of the SELECT. It is read without a
                    // null check.
                    final String _item_1 = _cursor.getString(5);
                    final DatabaseOptionItem _item_2 = new DatabaseOptionItem(_tmpOptionId, _tmpTitle, _tmpType, _tmpSortId, _tmpOptionValue, _item_1);
                    _tmpRelation.add(_item_2);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each entry id's list with the option items linked to it through
     * DatabaseChoicesResponse. An option linked twice to one entry is added twice.
     */
    private void fetchChoiceOptionItems(@NonNull ArrayMap<String, ArrayList<DatabaseOptionItem>> _map) {
        Set<String> keySet = _map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchArrayMap(_map, true, this::fetchOptionItemsByChoiceUnit);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `DatabaseOptionItem`.`optionId` AS `optionId`,`DatabaseOptionItem`.`title` AS `title`,`DatabaseOptionItem`.`type` AS `type`,`DatabaseOptionItem`.`sortId` AS `sortId`,`DatabaseOptionItem`.`optionValue` AS `optionValue`,`DatabaseOptionItem`.`parentId` AS `parentId`,_junction.`entryId` FROM `DatabaseChoicesResponse` AS _junction INNER JOIN `DatabaseOptionItem` ON (_junction.`optionId` = `DatabaseOptionItem`.`optionId`) WHERE _junction.`entryId` IN ("); //$NON-NLS-1$
        final int _inputSize = keySet.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (String _item : keySet) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // _junction.entryId;
            final int _cursorIndexOfEntryId = 6;
            final int _cursorIndexOfOptionId = 0;
            final int _cursorIndexOfTitle = 1;
            final int _cursorIndexOfType = 2;
            final int _cursorIndexOfSortId = 3;
            final int _cursorIndexOfOptionValue = 4;
            final int _cursorIndexOfParentId = 5;
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfEntryId);
                final ArrayList<DatabaseOptionItem> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final String _tmpOptionId;
                    _tmpOptionId = _cursor.getString(_cursorIndexOfOptionId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final MessageFormat.FormatType _tmpType;
                    _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfType));
                    final int _tmpSortId;
                    _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    final String _tmpOptionValue;
                    if (_cursor.isNull(_cursorIndexOfOptionValue)) {
                        _tmpOptionValue = null;
                    } else {
                        _tmpOptionValue = _cursor.getString(_cursorIndexOfOptionValue);
                    }
                    final String _tmpParentId;
                    _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                    final DatabaseOptionItem _item_1 = new DatabaseOptionItem(_tmpOptionId, _tmpTitle, _tmpType, _tmpSortId, _tmpOptionValue, _tmpParentId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Keys are long item ids. The join goes through parentId, so each item gets every option item
     * sharing a parentId with its cross-reference rows.
     */
    private void fetchItemOptionItems(@NonNull LongSparseArray<ArrayList<DatabaseOptionItem>> map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Same batching as the string-keyed fetches, using LongSparseArray.
            RelationUtil.recursiveFetchLongSparseArray(map, true, this::fetchOptionItemsByLongUnit);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `DatabaseOptionItem`.`optionId` AS `optionId`,`DatabaseOptionItem`.`title` AS `title`,`DatabaseOptionItem`.`type` AS `type`,`DatabaseOptionItem`.`sortId` AS `sortId`,`DatabaseOptionItem`.`optionValue` AS `optionValue`,`DatabaseOptionItem`.`parentId` AS `parentId`,_junction.`itemId` FROM `DatabaseItemWithInteractionsCrossRef` AS _junction INNER JOIN `DatabaseOptionItem` ON (_junction.`parentId` = `DatabaseOptionItem`.`parentId`) WHERE _junction.`itemId` IN ("); //$NON-NLS-1$
        final int _inputSize = map.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        // A LongSparseArray is walked by index, with keyAt giving the key in ascending order.
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // _junction.itemId;
            final int _cursorIndexOfItemId = 6;
            final int _cursorIndexOfOptionId = 0;
            final int _cursorIndexOfTitle = 1;
            final int _cursorIndexOfType = 2;
            final int _cursorIndexOfSortId = 3;
            final int _cursorIndexOfOptionValue = 4;
            final int _cursorIndexOfParentId = 5;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfItemId);
                // get returns null for a key not in the array, and such rows are skipped.
                final ArrayList<DatabaseOptionItem> _tmpRelation = map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final String _tmpOptionId;
                    _tmpOptionId = _cursor.getString(_cursorIndexOfOptionId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final MessageFormat.FormatType _tmpType;
                    _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfType));
                    final int _tmpSortId;
                    _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    final String _tmpOptionValue;
                    if (_cursor.isNull(_cursorIndexOfOptionValue)) {
                        _tmpOptionValue = null;
                    } else {
                        _tmpOptionValue = _cursor.getString(_cursorIndexOfOptionValue);
                    }
                    final String _tmpParentId;
                    _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                    final DatabaseOptionItem _item_1 = new DatabaseOptionItem(_tmpOptionId, _tmpTitle, _tmpType, _tmpSortId, _tmpOptionValue, _tmpParentId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each parentSectionId's list with the option items reached through
     * DatabaseFormOptionItemCrossRef by parentId.
     */
    private void fetchSectionOptionItems(@NonNull LongSparseArray<ArrayList<DatabaseOptionItem>> map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(map, true, this::fillOptionItems);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `DatabaseOptionItem`.`optionId` AS `optionId`,`DatabaseOptionItem`.`title` AS `title`,`DatabaseOptionItem`.`type` AS `type`,`DatabaseOptionItem`.`sortId` AS `sortId`,`DatabaseOptionItem`.`optionValue` AS `optionValue`,`DatabaseOptionItem`.`parentId` AS `parentId`,_junction.`parentSectionId` FROM `DatabaseFormOptionItemCrossRef` AS _junction INNER JOIN `DatabaseOptionItem` ON (_junction.`parentId` = `DatabaseOptionItem`.`parentId`) WHERE _junction.`parentSectionId` IN ("); //$NON-NLS-1$
        final int _inputSize = map.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // _junction.parentSectionId;
            final int _cursorIndexOfParentSectionId = 6;
            final int _cursorIndexOfOptionId = 0;
            final int _cursorIndexOfTitle = 1;
            final int _cursorIndexOfType = 2;
            final int _cursorIndexOfSortId = 3;
            final int _cursorIndexOfOptionValue = 4;
            final int _cursorIndexOfParentId = 5;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfParentSectionId);
                final ArrayList<DatabaseOptionItem> _tmpRelation = map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final String _tmpOptionId;
                    _tmpOptionId = _cursor.getString(_cursorIndexOfOptionId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final MessageFormat.FormatType _tmpType;
                    _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfType));
                    final int _tmpSortId;
                    _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    final String _tmpOptionValue;
                    if (_cursor.isNull(_cursorIndexOfOptionValue)) {
                        _tmpOptionValue = null;
                    } else {
                        _tmpOptionValue = _cursor.getString(_cursorIndexOfOptionValue);
                    }
                    final String _tmpParentId;
                    _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                    final DatabaseOptionItem _item_1 = new DatabaseOptionItem(_tmpOptionId, _tmpTitle, _tmpType, _tmpSortId, _tmpOptionValue, _tmpParentId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each junction id's list with the option items reached through
     * DatabaseFormOptionItemSelectionCrossRef by optionId.
     */
    private void fetchSelectionOptionItems(@NonNull LongSparseArray<ArrayList<DatabaseOptionItem>> map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(map, true, this::fillOptionItemsByEntryId);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `DatabaseOptionItem`.`optionId` AS `optionId`,`DatabaseOptionItem`.`title` AS `title`,`DatabaseOptionItem`.`type` AS `type`,`DatabaseOptionItem`.`sortId` AS `sortId`,`DatabaseOptionItem`.`optionValue` AS `optionValue`,`DatabaseOptionItem`.`parentId` AS `parentId`,_junction.`id` FROM `DatabaseFormOptionItemSelectionCrossRef` AS _junction INNER JOIN `DatabaseOptionItem` ON (_junction.`optionId` = `DatabaseOptionItem`.`optionId`) WHERE _junction.`id` IN ("); //$NON-NLS-1$
        final int _inputSize = map.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // _junction.id;
            final int _cursorIndexOfId = 6;
            final int _cursorIndexOfOptionId = 0;
            final int _cursorIndexOfTitle = 1;
            final int _cursorIndexOfType = 2;
            final int _cursorIndexOfSortId = 3;
            final int _cursorIndexOfOptionValue = 4;
            final int _cursorIndexOfParentId = 5;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                final ArrayList<DatabaseOptionItem> _tmpRelation = map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final String _tmpOptionId;
                    _tmpOptionId = _cursor.getString(_cursorIndexOfOptionId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final MessageFormat.FormatType _tmpType;
                    _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfType));
                    final int _tmpSortId;
                    _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    final String _tmpOptionValue;
                    if (_cursor.isNull(_cursorIndexOfOptionValue)) {
                        _tmpOptionValue = null;
                    } else {
                        _tmpOptionValue = _cursor.getString(_cursorIndexOfOptionValue);
                    }
                    final String _tmpParentId;
                    _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                    final DatabaseOptionItem _item_1 = new DatabaseOptionItem(_tmpOptionId, _tmpTitle, _tmpType, _tmpSortId, _tmpOptionValue, _tmpParentId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Hands out the same database instance this DAO queries through.
     */
    public static RoomDatabase accessDatabase(ConversationDao2 dao) {
        return dao.__db;
    }

    /**
     * Resolves one participant per entry id through DatabaseConversationEntryParticipantCrossRef.
     */
    private void fetchEntryParticipants(@NonNull ArrayMap<String, DatabaseParticipant> _map) {
        Set<String> keySet = _map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // False marks single values, so batch results are written back into this map.
            RelationUtil.recursiveFetchArrayMap(_map, false, this::fetchEntryParticipantsUnit);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `DatabaseParticipant`.`subject` AS `subject`,`DatabaseParticipant`.`isLocal` AS `isLocal`,`DatabaseParticipant`.`app` AS `app`,`DatabaseParticipant`.`role` AS `role`,`DatabaseParticipant`.`context` AS `context`,`DatabaseParticipant`.`displayName` AS `displayName`,_junction.`entryId` FROM `DatabaseConversationEntryParticipantCrossRef` AS _junction INNER JOIN `DatabaseParticipant` ON (_junction.`subject` = `DatabaseParticipant`.`subject`) WHERE _junction.`entryId` IN ("); //$NON-NLS-1$
        final int _inputSize = keySet.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (String _item : keySet) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // _junction.entryId;
            final int _cursorIndexOfEntryId = 6;
            final int _cursorIndexOfSubject = 0;
            final int _cursorIndexOfIsLocal = 1;
            final int _cursorIndexOfApp = 2;
            final int _cursorIndexOfRole = 3;
            final int _cursorIndexOfContext = 4;
            final int _cursorIndexOfDisplayName = 5;
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfEntryId);
                if (_map.containsKey(_tmpKey)) {
                    final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                    // isLocal is stored as an integer, and any nonzero value reads as true.
                    final boolean _tmpIsLocal = _cursor.getInt(_cursorIndexOfIsLocal) != 0;
                    final String _tmpApp = _cursor.isNull(_cursorIndexOfApp) ? null : _cursor.getString(_cursorIndexOfApp);
                    final String _tmpRole = _cursor.isNull(_cursorIndexOfRole) ? null : _cursor.getString(_cursorIndexOfRole);
                    final String _tmpContext = _cursor.isNull(_cursorIndexOfContext) ? null : _cursor.getString(_cursorIndexOfContext);
                    // displayName is read without a null check, unlike app, role and context.
                    final String _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                    // If an entry has several participants, each row overwrites the last, so only
                    // the final row the cursor returns is kept. Entries with no participant keep
                    // their incoming value.
                    _map.put(_tmpKey, new DatabaseParticipant(_tmpSubject, _tmpIsLocal, _tmpApp, _tmpRole, _tmpContext, _tmpDisplayName));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Returns the adapter used to insert DatabaseConversation rows.
     */
    public static EntityInsertionAdapter accessInsertionAdapter(ConversationDao2 dao) {
        return dao.__insertionAdapterOfDatabaseConversation;
    }

    /**
     * Returns the one shared statement object, not a fresh copy per call.
     */
    public static SharedSQLiteStatement accessPreparedStatement(ConversationDao2 dao) {
        return dao.__preparedStmt;
    }

    /**
     * Resolves one participant per long unitId through DatabaseEntriesParticipantCrossRef. Later
     * rows for the same unit overwrite earlier ones.
     */
    private void fetchUnitParticipants(@NonNull LongSparseArray<DatabaseParticipant> map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(map, false, this::fetchUnitParticipantsUnit);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `DatabaseParticipant`.`subject` AS `subject`,`DatabaseParticipant`.`isLocal` AS `isLocal`,`DatabaseParticipant`.`app` AS `app`,`DatabaseParticipant`.`role` AS `role`,`DatabaseParticipant`.`context` AS `context`,`DatabaseParticipant`.`displayName` AS `displayName`,_junction.`unitId` FROM `DatabaseEntriesParticipantCrossRef` AS _junction INNER JOIN `DatabaseParticipant` ON (_junction.`subject` = `DatabaseParticipant`.`subject`) WHERE _junction.`unitId` IN ("); //$NON-NLS-1$
        final int _inputSize = map.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // _junction.unitId;
            final int _cursorIndexOfUnitId = 6;
            final int _cursorIndexOfSubject = 0;
            final int _cursorIndexOfIsLocal = 1;
            final int _cursorIndexOfApp = 2;
            final int _cursorIndexOfRole = 3;
            final int _cursorIndexOfContext = 4;
            final int _cursorIndexOfDisplayName = 5;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfUnitId);
                // containsKey keeps unrequested unit ids out of the map, so the result never gains
                // keys.
                if (map.containsKey(_tmpKey)) {
                    final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                    final boolean _tmpIsLocal = _cursor.getInt(_cursorIndexOfIsLocal) != 0;
                    final String _tmpApp = _cursor.isNull(_cursorIndexOfApp) ? null : _cursor.getString(_cursorIndexOfApp);
                    final String _tmpRole = _cursor.isNull(_cursorIndexOfRole) ? null : _cursor.getString(_cursorIndexOfRole);
                    final String _tmpContext = _cursor.isNull(_cursorIndexOfContext) ? null : _cursor.getString(_cursorIndexOfContext);
                    final String _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                    map.put(_tmpKey, new DatabaseParticipant(_tmpSubject, _tmpIsLocal, _tmpApp, _tmpRole, _tmpContext, _tmpDisplayName));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Returns the adapter used to apply ConversationPartialUpdate rows.
     */
    public static EntityDeletionOrUpdateAdapter accessUpdateAdapter(ConversationDao2 dao) {
        return dao.__updateAdapterOfConversationPartialUpdate;
    }
}
