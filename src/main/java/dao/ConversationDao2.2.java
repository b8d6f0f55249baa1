package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import carousel.related.DatabaseCarouselWithRelated;
import carousel.related.DatabaseItemWithInteractionsWithRelated;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseEntries;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseAttachment;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseItemWithInteractions;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseOptionItem;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseRichLink;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseWebView;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseFormInputs;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInputValue;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormError;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormResponse;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseRecordResult;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat;
import app.converters.MessageFormatConverter;
import event.EntriesWithRelated;
import event.ParticipantMenuResult;
import forminput.FormInputRecord;
import forminput.FormInputsData;
import formresponse.FormResponseData;
import kotlin.Unit;
import message.MessageData;
import java.util.ArrayList;
import java.util.Set;

// Relation loaders: each fills the given map with the rows matching its keys; maps with more
// than 999 keys are loaded in batches.
public final class ConversationDao2 extends ConversationDao {
  public final RoomDatabase __db;

  /**
   * Attaches to each entryId key one EntriesWithRelated per DatabaseEntries row. Each one carries
   * its participant, looked up by unitId, and its participant menu, looked up by entryId. The
   * caller must put the lists in the map beforehand; keys whose list is null are skipped.
   */
  private void fetchEntryParticipants(@NonNull final ArrayMap<String, ArrayList<EntriesWithRelated>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys the statement would end in "IN ()", so nothing is queried and the map stays as
    // given.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite's default limit on bound parameters is 999, so larger maps are split and each batch
    // goes through fetchEntryParticipantsUnit.
    if (_map.size() > 999) {
      // true matches this list-valued map; the single-value loaders below pass false.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        ConversationDao2.this.fetchEntryParticipantsUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `entryId`,`operation`,`displayName`,`unitId` FROM `DatabaseEntries` WHERE `entryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite numbers parameters from 1. There is one parameter per key, bound in key-set order.
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // true here and in every loader that walks its cursor twice; fetchFormErrors, which walks it
    // once, passes false.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entryId");
      // Without the key column no row can be matched, so the map is left untouched. The finally
      // block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // The first pass only gathers child keys: participants by unitId (column 3) and menus by
      // entryId (column 0). The null values are placeholders that the child loaders fill in; a key
      // they find nothing for stays null in the result.
      final LongSparseArray<DatabaseParticipant> _collectionUnit = new LongSparseArray<DatabaseParticipant>();
      final ArrayMap<String, ParticipantMenuResult> _collectionUnit_1 = new ArrayMap<String, ParticipantMenuResult>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(3);
        _collectionUnit.put(_tmpKey, null);
        final String _tmpKey_1 = _cursor.getString(0);
        _collectionUnit_1.put(_tmpKey_1, null);
      }
      // Rewinds to before the first row so that, once the child maps are filled, the second loop's
      // moveToNext starts again at row one.
      _cursor.moveToPosition(-1);
      fetchParticipantsByUnitId(_collectionUnit);
      fetchParticipantMenus(_collectionUnit_1);
      // The fixed indices follow the SELECT order (entryId, operation, displayName, unitId).
      // _itemKeyIndex and index 0 name the same column, so reordering the SELECT means updating
      // both.
      while (_cursor.moveToNext()) {
        final String _tmpKey_2 = _cursor.getString(_itemKeyIndex);
        final ArrayList<EntriesWithRelated> _tmpUnitId = _map.get(_tmpKey_2);
        if (_tmpUnitId != null) {
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(0);
          final ParticipantChangedOperation _tmpOperation;
          _tmpOperation = convertParticipantChangedOperation(_cursor.getString(1));
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(2);
          final long _tmpUnitId_1;
          _tmpUnitId_1 = _cursor.getLong(3);
          final DatabaseEntries _tmpEntries = new DatabaseEntries(_tmpEntryId,_tmpOperation,_tmpDisplayName,_tmpUnitId_1);
          // This read comes after fetchParticipantsByUnitId has run; a unitId with no participant
          // row yields null.
          final DatabaseParticipant _tmpRelation = _collectionUnit.get(_cursor.getLong(3));
          final ParticipantMenuResult _tmpParticipantMenuResultCollectionItem = _collectionUnit_1.get(_cursor.getString(0));
          final EntriesWithRelated _item_1 = new EntriesWithRelated(_tmpEntries,_tmpRelation,_tmpParticipantMenuResultCollectionItem);
          _tmpUnitId.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends each error row to the list under its parentEntryId. There are no nested relations, so
   * one pass suffices. errorCode is the only column treated as nullable.
   */
  private void fetchFormErrors(@NonNull final ArrayMap<String, ArrayList<DatabaseFormError>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        ConversationDao2.this.fetchFormErrorsUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentEntryId`,`errorType`,`errorMessage`,`errorCode` FROM `DatabaseFormError` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<DatabaseFormError> _tmpUnitId = _map.get(_tmpKey);
        if (_tmpUnitId != null) {
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          final FormError.ErrorType _tmpErrorType;
          _tmpErrorType = convertFormErrorType(_cursor.getString(1));
          final String _tmpErrorMessage;
          _tmpErrorMessage = _cursor.getString(2);
          final String _tmpErrorCode;
          if (_cursor.isNull(3)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = _cursor.getString(3);
          }
          final DatabaseFormError _item_1 = new DatabaseFormError(_tmpParentEntryId,_tmpErrorType,_tmpErrorMessage,_tmpErrorCode);
          _tmpUnitId.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Single-value loader that stores one FormInputsData per parentEntryId, replacing the
   * placeholder value. Keys with no DatabaseFormInputs row keep their existing value. If several
   * rows share a key, the last row read wins.
   */
  private void fetchFormResults(@NonNull final ArrayMap<String, FormInputsData> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // false because each key maps to a single object, not a list.
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        ConversationDao2.this.fetchFormResultsUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentEntryId`,`formTitle`,`message` FROM `DatabaseFormInputs` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Every parentEntryId found gets an empty list before fetchSingleInputSections runs, so a
      // form with no sections ends up with an empty list rather than null.
      final ArrayMap<String, ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>> _collection = new ArrayMap<String, ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(0);
        if (!_collection.containsKey(_tmpKey)) {
          _collection.put(_tmpKey, new ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>());
        }
      }
      _cursor.moveToPosition(-1);
      fetchSingleInputSections(_collection);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        // Uses containsKey rather than a null check on get because callers seed this map with null
        // values; testing for null would skip every key.
        if (_map.containsKey(_tmpKey_1)) {
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          final String _tmpFormTitle;
          _tmpFormTitle = _cursor.getString(1);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(2);
          final DatabaseFormInputs _tmpFormInputs = new DatabaseFormInputs(_tmpParentEntryId,_tmpFormTitle,_tmpMessage);
          final ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2> _tmpUnitId = _collection.get(_cursor.getString(0));
          final FormInputsData _item_1 = new FormInputsData(_tmpFormInputs,_tmpUnitId);
          // Replaces the value under the key, so a single-row relation never accumulates.
          _map.put(_tmpKey_1, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds one FormResponseData per parentEntryId from its DatabaseFormResponse row and three
   * child lists, all keyed by that same parentEntryId. It follows the same replace-by-key rule as
   * fetchFormResults.
   */
  private void fetchFormInputValues(@NonNull final ArrayMap<String, FormResponseData> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        ConversationDao2.this.fetchFormInputValuesUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentEntryId`,`resultType`,`formTitle` FROM `DatabaseFormResponse` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The three child maps share one key (column 0). Each is seeded with an empty list, so a
      // response without inputs, record results or errors gets empty lists rather than null.
      final ArrayMap<String, ArrayList<FormInputRecord>> _collectionInputRecord = new ArrayMap<String, ArrayList<FormInputRecord>>();
      final ArrayMap<String, ArrayList<DatabaseRecordResult>> _collectionRecordResult = new ArrayMap<String, ArrayList<DatabaseRecordResult>>();
      final ArrayMap<String, ArrayList<DatabaseFormError>> _collectionFormError = new ArrayMap<String, ArrayList<DatabaseFormError>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(0);
        if (!_collectionInputRecord.containsKey(_tmpKey)) {
          _collectionInputRecord.put(_tmpKey, new ArrayList<FormInputRecord>());
        }
        final String _tmpKey_1 = _cursor.getString(0);
        if (!_collectionRecordResult.containsKey(_tmpKey_1)) {
          _collectionRecordResult.put(_tmpKey_1, new ArrayList<DatabaseRecordResult>());
        }
        final String _tmpKey_2 = _cursor.getString(0);
        if (!_collectionFormError.containsKey(_tmpKey_2)) {
          _collectionFormError.put(_tmpKey_2, new ArrayList<DatabaseFormError>());
        }
      }
      _cursor.moveToPosition(-1);
      // The three child loads do not depend on each other. All of them must finish before the
      // second pass reads the lists.
      fetchFormInputs(_collectionInputRecord);
      fetchRecordResults(_collectionRecordResult);
      fetchFormErrors(_collectionFormError);
      while (_cursor.moveToNext()) {
        final String _tmpKey_3 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_3)) {
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          final FormResult.FormResultType _tmpResultType;
          _tmpResultType = convertFormResultType(_cursor.getString(1));
          final String _tmpFormTitle;
          // formTitle may be null; resultType is read as non-null and converted directly.
          if (_cursor.isNull(2)) {
            _tmpFormTitle = null;
          } else {
            _tmpFormTitle = _cursor.getString(2);
          }
          final DatabaseFormResponse _tmpParentFormResp = new DatabaseFormResponse(_tmpParentEntryId,_tmpResultType,_tmpFormTitle);
          final ArrayList<FormInputRecord> _tmpUnitId = _collectionInputRecord.get(_cursor.getString(0));
          final ArrayList<DatabaseRecordResult> _tmpUnitId_1 = _collectionRecordResult.get(_cursor.getString(0));
          final ArrayList<DatabaseFormError> _tmpUnitId_2 = _collectionFormError.get(_cursor.getString(0));
          final FormResponseData _item_1 = new FormResponseData(_tmpParentFormResp,_tmpUnitId,_tmpUnitId_1,_tmpUnitId_2);
          _map.put(_tmpKey_3, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends FormInputRecord rows under their parentEntryId. Each record's selection options are
   * keyed by the row's own id (column 6), not by parentEntryId.
   */
  private void fetchFormInputs(@NonNull final ArrayMap<String, ArrayList<FormInputRecord>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        ConversationDao2.this.fetchFormInputsUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentEntryId`,`inputValueType`,`inputValueId`,`inputValueLabel`,`valueType`,`value`,`id` FROM `DatabaseInputValue` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Keyed by the long id column, so fetchSelectionOptionItems receives one empty list per
      // distinct id.
      final LongSparseArray<ArrayList<DatabaseOptionItem>> _collectionInputOptions = new LongSparseArray<ArrayList<DatabaseOptionItem>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(6);
        if (!_collectionInputOptions.containsKey(_tmpKey)) {
          _collectionInputOptions.put(_tmpKey, new ArrayList<DatabaseOptionItem>());
        }
      }
      _cursor.moveToPosition(-1);
      fetchSelectionOptionItems(_collectionInputOptions);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        final ArrayList<FormInputRecord> _tmpUnitId = _map.get(_tmpKey_1);
        if (_tmpUnitId != null) {
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          final InputValue.InputValueType _tmpInputValueType;
          _tmpInputValueType = convertInputValueType(_cursor.getString(1));
          final String _tmpInputValueId;
          _tmpInputValueId = _cursor.getString(2);
          final String _tmpInputValueLabel;
          if (_cursor.isNull(3)) {
            _tmpInputValueLabel = null;
          } else {
            _tmpInputValueLabel = _cursor.getString(3);
          }
          final Value.ValueType _tmpValueType;
          // A null valueType stays null and is never handed to parseValueType.
          if (_cursor.isNull(4)) {
            _tmpValueType = null;
          } else {
            _tmpValueType = parseValueType(_cursor.getString(4));
          }
          final String _tmpValue;
          if (_cursor.isNull(5)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(5);
          }
          final long _tmpUnitId_1;
          _tmpUnitId_1 = _cursor.getLong(6);
          final DatabaseInputValue _tmpInput = new DatabaseInputValue(_tmpParentEntryId,_tmpInputValueType,_tmpInputValueId,_tmpInputValueLabel,_tmpValueType,_tmpValue,_tmpUnitId_1);
          final ArrayList<DatabaseOptionItem> _tmpUnitId_2 = _collectionInputOptions.get(_cursor.getLong(6));
          final FormInputRecord _item_1 = new FormInputRecord(_tmpInput,_tmpUnitId_2);
          _tmpUnitId.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same two-pass pattern as fetchFormInputs, with option items keyed by itemId (column 4). Only
   * subTitle is treated as nullable.
   */
  private void fetchDorvenoChoices(@NonNull final ArrayMap<String, ArrayList<DatabaseItemWithInteractionsWithRelated>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        ConversationDao2.this.fetchDorvenoChoicesUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentEntryId`,`title`,`subTitle`,`imageId`,`itemId` FROM `DatabaseItemWithInteractions` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // One empty list per distinct itemId, so an item without options gets an empty list.
      final LongSparseArray<ArrayList<DatabaseOptionItem>> _collectionOptionItems = new LongSparseArray<ArrayList<DatabaseOptionItem>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(4);
        if (!_collectionOptionItems.containsKey(_tmpKey)) {
          _collectionOptionItems.put(_tmpKey, new ArrayList<DatabaseOptionItem>());
        }
      }
      _cursor.moveToPosition(-1);
      fetchItemOptionItems(_collectionOptionItems);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        final ArrayList<DatabaseItemWithInteractionsWithRelated> _tmpUnitId = _map.get(_tmpKey_1);
        if (_tmpUnitId != null) {
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(1);
          final String _tmpSubTitle;
          if (_cursor.isNull(2)) {
            _tmpSubTitle = null;
          } else {
            _tmpSubTitle = _cursor.getString(2);
          }
          final String _tmpImageId;
          _tmpImageId = _cursor.getString(3);
          final long _tmpItemId;
          _tmpItemId = _cursor.getLong(4);
          final DatabaseItemWithInteractions _tmpItemWithInteractions = new DatabaseItemWithInteractions(_tmpParentEntryId,_tmpTitle,_tmpSubTitle,_tmpImageId,_tmpItemId);
          final ArrayList<DatabaseOptionItem> _tmpUnitId_1 = _collectionOptionItems.get(_cursor.getLong(4));
          final DatabaseItemWithInteractionsWithRelated _item_1 = new DatabaseItemWithInteractionsWithRelated(_tmpItemWithInteractions,_tmpUnitId_1);
          _tmpUnitId.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds one MessageData per entryId from its DatabaseMessage row and eight related maps, all
   * keyed by entryId. Several of those loaders load their own children in turn, so one call here
   * can issue a whole tree of queries, each batched at 999 keys.
   */
  private void fetchEntryRecords(@NonNull final ArrayMap<String, MessageData> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        ConversationDao2.this.fetchEntryRecordsUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `entryId`,`messageType`,`formatType`,`text`,`inReplyToMessageId`,`messageReason` FROM `DatabaseMessage` WHERE `entryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Single-value relations are seeded with null and list relations with an empty list. A
      // message lacking a relation therefore gets null or an empty list respectively.
      final ArrayMap<String, DatabaseAttachment> _collectionAttachments = new ArrayMap<String, DatabaseAttachment>();
      final ArrayMap<String, ArrayList<DatabaseOptionItem>> _collectionOptionItems = new ArrayMap<String, ArrayList<DatabaseOptionItem>>();
      final ArrayMap<String, ArrayList<DatabaseOptionItem>> _collectionChoiceOptionItems = new ArrayMap<String, ArrayList<DatabaseOptionItem>>();
      final ArrayMap<String, DatabaseCarouselWithRelated> _collectionCarousels = new ArrayMap<String, DatabaseCarouselWithRelated>();
      final ArrayMap<String, DatabaseRichLink> _collectionRichLinks = new ArrayMap<String, DatabaseRichLink>();
      final ArrayMap<String, DatabaseWebView> _collectionWebViews = new ArrayMap<String, DatabaseWebView>();
      final ArrayMap<String, FormInputsData> _collectionFormInputs = new ArrayMap<String, FormInputsData>();
      final ArrayMap<String, FormResponseData> _collectionFormResponse = new ArrayMap<String, FormResponseData>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(0);
        // A repeated entryId just puts null again, which is harmless; the list maps check
        // containsKey so that an existing list is never replaced.
        _collectionAttachments.put(_tmpKey, null);
        final String _tmpKey_1 = _cursor.getString(0);
        if (!_collectionOptionItems.containsKey(_tmpKey_1)) {
          _collectionOptionItems.put(_tmpKey_1, new ArrayList<DatabaseOptionItem>());
        }
        final String _tmpKey_2 = _cursor.getString(0);
        if (!_collectionChoiceOptionItems.containsKey(_tmpKey_2)) {
          _collectionChoiceOptionItems.put(_tmpKey_2, new ArrayList<DatabaseOptionItem>());
        }
        final String _tmpKey_3 = _cursor.getString(0);
        _collectionCarousels.put(_tmpKey_3, null);
        final String _tmpKey_4 = _cursor.getString(0);
        _collectionRichLinks.put(_tmpKey_4, null);
        final String _tmpKey_5 = _cursor.getString(0);
        _collectionWebViews.put(_tmpKey_5, null);
        final String _tmpKey_6 = _cursor.getString(0);
        _collectionFormInputs.put(_tmpKey_6, null);
        final String _tmpKey_7 = _cursor.getString(0);
        _collectionFormResponse.put(_tmpKey_7, null);
      }
      _cursor.moveToPosition(-1);
      // The order of these eight loads does not affect the result. What matters is that all of
      // them finish before the second pass reads the maps.
      loadAttachments(_collectionAttachments);
      fetchOptionItems(_collectionOptionItems);
      fetchChoiceOptionItems(_collectionChoiceOptionItems);
      loadCarousels(_collectionCarousels);
      fetchRichLinks(_collectionRichLinks);
      fetchWebViews(_collectionWebViews);
      // Both form maps are seeded with null values, which is why their loaders test with
      // containsKey.
      fetchFormResults(_collectionFormInputs);
      fetchFormInputValues(_collectionFormResponse);
      while (_cursor.moveToNext()) {
        final String _tmpKey_8 = _cursor.getString(_itemKeyIndex);
        // containsKey, because this map's values may be null placeholders set by the caller.
        if (_map.containsKey(_tmpKey_8)) {
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(0);
          final Message.ConversationEntryMessageType _tmpMessageType;
          _tmpMessageType = parseConversationEntryMessageType(_cursor.getString(1));
          final MessageFormat.FormatType _tmpFormatType;
          _tmpFormatType = MessageFormatConverter.parseFormatType(_cursor.getString(2));
          final String _tmpText;
          if (_cursor.isNull(3)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(3);
          }
          final String _tmpInReplyToMessageId;
          if (_cursor.isNull(4)) {
            _tmpInReplyToMessageId = null;
          } else {
            _tmpInReplyToMessageId = _cursor.getString(4);
          }
          final MessageReason _tmpMessageReason;
          // text, inReplyToMessageId and messageReason may be null. messageReason is converted
          // only when it is present.
          if (_cursor.isNull(5)) {
            _tmpMessageReason = null;
          } else {
            _tmpMessageReason = convertMessageReason(_cursor.getString(5));
          }
          final DatabaseMessage _tmpMessage = new DatabaseMessage(_tmpEntryId,_tmpMessageType,_tmpFormatType,_tmpText,_tmpInReplyToMessageId,_tmpMessageReason);
          final DatabaseAttachment _tmpAttachmentsCollectionItem = _collectionAttachments.get(_cursor.getString(0));
          final ArrayList<DatabaseOptionItem> _tmpUnitId = _collectionOptionItems.get(_cursor.getString(0));
          final ArrayList<DatabaseOptionItem> _tmpUnitId_1 = _collectionChoiceOptionItems.get(_cursor.getString(0));
          final DatabaseCarouselWithRelated _tmpCarousel = _collectionCarousels.get(_cursor.getString(0));
          final DatabaseRichLink _tmpDatabaseLinkCollectionItem = _collectionRichLinks.get(_cursor.getString(0));
          final DatabaseWebView _tmpDatabaseWebViewCollectionItem = _collectionWebViews.get(_cursor.getString(0));
          final FormInputsData _tmpFormRequest = _collectionFormInputs.get(_cursor.getString(0));
          final FormResponseData _tmpFormResponse = _collectionFormResponse.get(_cursor.getString(0));
          final MessageData _item_1 = new MessageData(_tmpMessage,_tmpAttachmentsCollectionItem,_tmpUnitId,_tmpUnitId_1,_tmpCarousel,_tmpDatabaseLinkCollectionItem,_tmpDatabaseWebViewCollectionItem,_tmpFormRequest,_tmpFormResponse);
          _map.put(_tmpKey_8, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
