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
import androidx.room.util.UUIDUtil;
import app.converters.ConversationEntryStatusConverter;
import app.converters.StringMapConverter;
import app.converters.UrlConverter;
import entries.EntriesWithRelated;
import data.local.conversation.ConversationEntryWithRelated;
import data.local.conversation.NetworkError2;
import message.MessageData;
import app.store.view.ActiveParticipantView;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingWorkResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseUnknownEntry;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseWebView;
import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.choicelist.DatabaseChoiceListValue;
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType;

import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

public final class ConversationDao2 extends ConversationDao {
  public final RoomDatabase __db;

  /**
   * Fills each value of _map with the DatabaseUnknownEntry whose parentEntryId equals its key.
   * Keys with no matching row keep their current value. If several rows share a parentEntryId, the
   * last row read wins.
   */
  private void fetchUnknownEntries(@NonNull final ArrayMap<String, DatabaseUnknownEntry> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        fetchUnknownEntriesUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`parentEntryId` FROM `DatabaseUnknownEntry` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No other arguments are bound, so the argument count equals the key count. SQLite parameter
    // indexes start at 1.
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
      // If the key column is absent, the map is left as it was. The finally block still closes the
      // cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions follow the column order of the SELECT above. Keep them in step if the
      // column list changes.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfParentEntryId = 1;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final String _item_1;
          _item_1 = _cursor.getString(_cursorIndexOfId);
          final String _item_2;
          _item_2 = _cursor.getString(_cursorIndexOfParentEntryId);
          final DatabaseUnknownEntry _response = new DatabaseUnknownEntry(_item_1,_item_2);
          _map.put(_tmpKey, _response);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Stored entry types are the exact, case-sensitive enum constant names. A new
   * ConversationEntryType constant needs a case here. Otherwise reading any row with that value
   * throws and aborts the whole fetch.
   */
  private ConversationEntryType convertConversationEntryType(@NonNull final String value) {
    switch (value) {
      case "DeliveryAcknowledgement": {
        return ConversationEntryType.DeliveryAcknowledgement;
      }
      case "Message": {
        return ConversationEntryType.Message;
      }
      case "ParticipantChanged": {
        return ConversationEntryType.ParticipantChanged;
      }
      case "ReadAcknowledgement": {
        return ConversationEntryType.ReadAcknowledgement;
      }
      case "RoutingResult": {
        return ConversationEntryType.RoutingResult;
      }
      case "RoutingWorkResult": {
        return ConversationEntryType.RoutingWorkResult;
      }
      case "TypingIndicator": {
        return ConversationEntryType.TypingIndicator;
      }
      case "TypingStartedIndicator": {
        return ConversationEntryType.TypingStartedIndicator;
      }
      case "TypingStoppedIndicator": {
        return ConversationEntryType.TypingStoppedIndicator;
      }
      case "UnknownEntry": {
        return ConversationEntryType.UnknownEntry;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  /**
   * Same chunking and keying rules as fetchUnknownEntries: one DatabaseWebView per parentEntryId,
   * and the last row wins.
   */
  private void fetchWebViews(@NonNull final ArrayMap<String, DatabaseWebView> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        fetchWebViewsUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`title`,`url`,`queryParams`,`pathParams`,`parentEntryId`,`formattedUrl` FROM `DatabaseWebView` WHERE `parentEntryId` IN (");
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
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfUrl = 2;
      final int _cursorIndexOfQueryParams = 3;
      final int _cursorIndexOfPathParams = 4;
      final int _cursorIndexOfParentEntryId = 5;
      final int _cursorIndexOfFormattedUrl = 6;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final String _item_1;
          _item_1 = _cursor.getString(_cursorIndexOfId);
          final String _item_2;
          _item_2 = _cursor.getString(_cursorIndexOfTitle);
          final String _tmp;
          // url and formattedUrl may be NULL and reach UrlConverter as null. queryParams and
          // pathParams are read with no NULL check.
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfUrl);
          }
          final URL _item_3;
          _item_3 = UrlConverter.parseUrl(_tmp);
          final Map<String, String> _item_4;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfQueryParams);
          _item_4 = StringMapConverter.fromJson(_tmp_1);
          final Map<String, String> _item_5;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfPathParams);
          _item_5 = StringMapConverter.fromJson(_tmp_2);
          final String _item_6;
          _item_6 = _cursor.getString(_cursorIndexOfParentEntryId);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfFormattedUrl)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfFormattedUrl);
          }
          final URL _item_7;
          _item_7 = UrlConverter.parseUrl(_tmp_3);
          final DatabaseWebView _response = new DatabaseWebView(_item_1,_item_2,_item_3,_item_4,_item_5,_item_6,_item_7);
          _map.put(_tmpKey, _response);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Like the other convert methods, this accepts only exact constant names and throws
   * IllegalArgumentException on anything else, including a value written by a newer enum.
   */
  private FormError.ErrorType convertFormErrorType(@NonNull final String value) {
    switch (value) {
      case "ApiResultErrorCode": {
        return FormError.ErrorType.ApiResultErrorCode;
      }
      case "FormRequestExpired": {
        return FormError.ErrorType.FormRequestExpired;
      }
      case "InvalidFormResponse": {
        return FormError.ErrorType.InvalidFormResponse;
      }
      case "InternalServerError": {
        return FormError.ErrorType.InternalServerError;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  /**
   * The type converters this class uses are called statically, so the database builder does not
   * need any converter instances.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private FormResult.FormResultType convertFormResultType(@NonNull final String value) {
    switch (value) {
      case "FormInputsResponse": {
        return FormResult.FormResultType.FormInputsResponse;
      }
      case "FormErrorResult": {
        return FormResult.FormResultType.FormErrorResult;
      }
      case "FormRecordsResult": {
        return FormResult.FormResultType.FormRecordsResult;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  private Input.InputType convertInputType(@NonNull final String value) {
    switch (value) {
      case "DatePickerInput": {
        return Input.InputType.DatePickerInput;
      }
      case "OptionPickerInput": {
        return Input.InputType.OptionPickerInput;
      }
      case "SelectInput": {
        return Input.InputType.SelectInput;
      }
      case "TextInput": {
        return Input.InputType.TextInput;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  private InputValue.InputValueType convertInputValueType(@NonNull final String value) {
    switch (value) {
      case "SingleInputValue": {
        return InputValue.InputValueType.SingleInputValue;
      }
      case "SelectedOptionsInputValue": {
        return InputValue.InputValueType.SelectedOptionsInputValue;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  private MessageReason convertMessageReason(@NonNull final String value) {
    switch (value) {
      case "AutomatedResponse": {
        return MessageReason.AutomatedResponse;
      }
      case "Consent": {
        return MessageReason.Consent;
      }
      case "Unknown": {
        return MessageReason.Unknown;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  private ParticipantChangedOperation convertParticipantChangedOperation(
      @NonNull final String value) {
    switch (value) {
      case "Add": {
        return ParticipantChangedOperation.Add;
      }
      case "Remove": {
        return ParticipantChangedOperation.Remove;
      }
      case "Unknown": {
        return ParticipantChangedOperation.Unknown;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  private RoutingFailureType convertRoutingFailureType(@NonNull final String value) {
    switch (value) {
      case "Cancelled": {
        return RoutingFailureType.Cancelled;
      }
      case "SubmissionError": {
        return RoutingFailureType.SubmissionError;
      }
      case "None": {
        return RoutingFailureType.None;
      }
      case "RoutingError": {
        return RoutingFailureType.RoutingError;
      }
      case "Unknown": {
        return RoutingFailureType.Unknown;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  private RoutingType convertRoutingType(@NonNull final String value) {
    switch (value) {
      case "Initial": {
        return RoutingType.Initial;
      }
      case "Transfer": {
        return RoutingType.Transfer;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  private RoutingWorkType convertRoutingWorkType(@NonNull final String value) {
    switch (value) {
      case "Accepted": {
        return RoutingWorkType.Accepted;
      }
      case "Assigned": {
        return RoutingWorkType.Assigned;
      }
      case "Declined": {
        return RoutingWorkType.Declined;
      }
      case "Closed": {
        return RoutingWorkType.Closed;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  /**
   * These Unit wrappers adapt the void fetchers to the function shape
   * RelationUtil.recursiveFetchArrayMap expects for its chunked callbacks.
   */
  public final Unit fetchEntryParticipantsUnit(ArrayMap map) {
    fetchEntryParticipants(map);
    return Unit.INSTANCE;
  }

  public final Unit fetchFormErrorsUnit(ArrayMap map) {
    fetchFormErrors(map);
    return Unit.INSTANCE;
  }

  public final Unit fetchFormResultsUnit(ArrayMap map) {
    fetchFormResults(map);
    return Unit.INSTANCE;
  }

  public final Unit fetchFormInputValuesUnit(ArrayMap map) {
    fetchFormInputValues(map);
    return Unit.INSTANCE;
  }

  public final Unit fetchFormInputsUnit(ArrayMap map) {
    fetchFormInputs(map);
    return Unit.INSTANCE;
  }

  /**
   * Appends every DatabaseActiveParticipant row to the list stored under its conversationId. Lists
   * must already exist in the map; rows whose key has no list are skipped.
   */
  public final void fetchActiveParticipants(
      @NonNull final ArrayMap<ByteBuffer, ArrayList<ActiveParticipantView>> _map) {
    final Set<ByteBuffer> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // true marks list-valued relations, so RelationUtil merges chunk results into the existing
      // lists.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        fetchActiveParticipantsUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `conversationId`,`subject`,`entryId` FROM `DatabaseActiveParticipant` WHERE `conversationId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (ByteBuffer _item : __mapKeySet) {
      // Binding uses the whole backing array. Each key must therefore be a heap ByteBuffer that
      // wraps exactly the UUID bytes.
      _stmt.bindBlob(_argIndex, _item.array());
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversationId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfConversationId = 0;
      final int _cursorIndexOfSubject = 1;
      final int _cursorIndexOfEntryId = 2;
      while (_cursor.moveToNext()) {
        // ByteBuffer equality compares remaining contents, so a fresh wrap of the same blob finds
        // the caller's key.
        final ByteBuffer _tmpKey = ByteBuffer.wrap(_cursor.getBlob(_itemKeyIndex));
        final ArrayList<ActiveParticipantView> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ActiveParticipantView _item_1;
          final UUID _tmp;
          final byte[] _tmp_1;
          _tmp_1 = _cursor.getBlob(_cursorIndexOfConversationId);
          _tmp = UUIDUtil.convertByteToUUID(_tmp_1);
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfSubject);
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfEntryId);
          _item_1 = new ActiveParticipantView(_tmp,_tmp_2,_tmp_3);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  public final Unit fetchDorvenoChoicesUnit(ArrayMap map) {
    fetchDorvenoChoices(map);
    return Unit.INSTANCE;
  }

  public final Unit fetchEntryRecordsUnit(ArrayMap map) {
    fetchEntryRecords(map);
    return Unit.INSTANCE;
  }

  public final Unit fetchEntrySubjectsUnit(ArrayMap map) {
    fetchEntrySubjects(map);
    return Unit.INSTANCE;
  }

  public final Unit fetchOptionItemsUnit(ArrayMap map) {
    fetchOptionItems(map);
    return Unit.INSTANCE;
  }

  /**
   * Collects the choice list values reachable from each conversationId through the
   * DatabaseChoiceListCrossRef junction. Results are appended to the pre-created lists.
   */
  public final void fetchChoiceListValues(
      @NonNull final ArrayMap<ByteBuffer, ArrayList<DatabaseChoiceListValue>> _map) {
    final Set<ByteBuffer> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        fetchChoiceListValuesUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `DatabaseChoiceListValue`.`order` AS `order`,`DatabaseChoiceListValue`.`choiceListValueName` AS `choiceListValueName`,`DatabaseChoiceListValue`.`choiceListValueId` AS `choiceListValueId`,`DatabaseChoiceListValue`.`isDefaultValue` AS `isDefaultValue`,`DatabaseChoiceListValue`.`label` AS `label`,`DatabaseChoiceListValue`.`choiceListId` AS `choiceListId`,`DatabaseChoiceListValue`.`conversationId` AS `conversationId`,_junction.`conversationId` FROM `DatabaseChoiceListCrossRef` AS _junction INNER JOIN `DatabaseChoiceListValue` ON (_junction.`choiceListId` = `DatabaseChoiceListValue`.`choiceListId`) WHERE _junction.`conversationId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (ByteBuffer _item : __mapKeySet) {
      _stmt.bindBlob(_argIndex, _item.array());
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The junction's conversationId is the last selected column
      final int _itemKeyIndex = 7;
      final int _cursorIndexOfOrder = 0;
      final int _cursorIndexOfChoiceListValueName = 1;
      final int _cursorIndexOfChoiceListValueId = 2;
      final int _cursorIndexOfIsDefaultValue = 3;
      final int _cursorIndexOfLabel = 4;
      final int _cursorIndexOfChoiceListId = 5;
      final int _cursorIndexOfConversationId = 6;
      while (_cursor.moveToNext()) {
        final ByteBuffer _tmpKey = ByteBuffer.wrap(_cursor.getBlob(_itemKeyIndex));
        final ArrayList<DatabaseChoiceListValue> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final DatabaseChoiceListValue _item_1;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfOrder);
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfChoiceListValueName);
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfChoiceListValueId);
          final boolean _tmp_3;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsDefaultValue);
          // SQLite has no boolean type: any nonzero integer reads as true.
          _tmp_3 = _tmp_4 != 0;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfLabel);
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfChoiceListId);
          final UUID _tmp_7;
          final byte[] _tmp_8;
          _tmp_8 = _cursor.getBlob(_cursorIndexOfConversationId);
          _tmp_7 = UUIDUtil.convertByteToUUID(_tmp_8);
          _item_1 = new DatabaseChoiceListValue(_tmp,_tmp_1,_tmp_2,_tmp_3,_tmp_5,_tmp_6,_tmp_7);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  public final Unit fetchOptionItemsByChoiceUnit(ArrayMap map) {
    fetchChoiceOptionItems(map);
    return Unit.INSTANCE;
  }

  /**
   * Builds a ConversationEntryWithRelated for each identifier key, together with all of its
   * related rows. It reads the cursor twice. The first pass gathers relation keys, the related
   * tables are loaded, and the second pass assembles the results.
   */
  public final void fetchConversationEntries(
      @NonNull final ArrayMap<String, ConversationEntryWithRelated> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        fetchConversationEntriesUnit(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `senderDisplayName`,`conversationId`,`identifier`,`entryType`,`transcriptedTimestamp`,`timestamp`,`status`,`entryId`,`isDirty`,`errorMessage`,`errorCode` FROM `DatabaseConversationEntry` WHERE `identifier` IN (");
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
    // true lets DBUtil hand back an in-memory copy of the cursor. The rows are walked a second
    // time after moveToPosition(-1), so repositioning must work reliably.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "identifier");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each map is seeded with keys only. The fetchers below fill in what they find, and a
      // relation with no row stays null.
      final ArrayMap<String, DatabaseParticipant> _tmpArrayMap = new ArrayMap<String, DatabaseParticipant>();
      final ArrayMap<String, MessageData> _tmpArrayMap_1 = new ArrayMap<String, MessageData>();
      final ArrayMap<String, ArrayList<EntriesWithRelated>> _tmpArrayMap_2 = new ArrayMap<String, ArrayList<EntriesWithRelated>>();
      final ArrayMap<String, MessageData> _tmpArrayMap_3 = new ArrayMap<String, MessageData>();
      final ArrayMap<String, MessageData> _tmpArrayMap_4 = new ArrayMap<String, MessageData>();
      final ArrayMap<String, DatabaseRoutingResult> _tmpArrayMap_5 = new ArrayMap<String, DatabaseRoutingResult>();
      final ArrayMap<String, DatabaseRoutingWorkResult> _tmpArrayMap_6 = new ArrayMap<String, DatabaseRoutingWorkResult>();
      final ArrayMap<String, DatabaseUnknownEntry> _tmpArrayMap_7 = new ArrayMap<String, DatabaseUnknownEntry>();
      // First pass collects the keys of all related rows
      while (_cursor.moveToNext()) {
        // Column 7 is entryId and column 2 is identifier. Every relation is keyed by entryId
        // except _tmpArrayMap_4, which is keyed by identifier.
        final String _tmpKey = _cursor.getString(7);
        _tmpArrayMap.put(_tmpKey, null);
        final String _tmpKey_1 = _cursor.getString(7);
        _tmpArrayMap_1.put(_tmpKey_1, null);
        final String _tmpKey_2 = _cursor.getString(7);
        // List relations get an empty list up front. An entry with no participants then carries an
        // empty list rather than null.
        if (!_tmpArrayMap_2.containsKey(_tmpKey_2)) {
          _tmpArrayMap_2.put(_tmpKey_2, new ArrayList<EntriesWithRelated>());
        }
        final String _tmpKey_3 = _cursor.getString(7);
        _tmpArrayMap_3.put(_tmpKey_3, null);
        final String _tmpKey_4 = _cursor.getString(2);
        _tmpArrayMap_4.put(_tmpKey_4, null);
        final String _tmpKey_5 = _cursor.getString(7);
        _tmpArrayMap_5.put(_tmpKey_5, null);
        final String _tmpKey_6 = _cursor.getString(7);
        _tmpArrayMap_6.put(_tmpKey_6, null);
        final String _tmpKey_7 = _cursor.getString(7);
        _tmpArrayMap_7.put(_tmpKey_7, null);
      }
      // Rewinds the cursor before the second pass. All relation maps must be filled before the
      // second pass reads them.
      _cursor.moveToPosition(-1);
      fetchParticipants(_tmpArrayMap);
      fetchEntryRecords(_tmpArrayMap_1);
      fetchEntryParticipants(_tmpArrayMap_2);
      // fetchEntrySubjects runs twice, once per key column, and fills two separate MessageData
      // slots of the result.
      fetchEntrySubjects(_tmpArrayMap_3);
      fetchEntrySubjects(_tmpArrayMap_4);
      fetchRoutingResults(_tmpArrayMap_5);
      fetchRoutingWorkResults(_tmpArrayMap_6);
      fetchUnknownEntries(_tmpArrayMap_7);
      while (_cursor.moveToNext()) {
        final String _tmpKey_8 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_8)) {
          final DatabaseConversationEntry _tmpDatabaseConversationEntry;
          final String _tmpSenderDisplayName;
          _tmpSenderDisplayName = _cursor.getString(0);
          final UUID _tmpConversationId;
          final byte[] _tmp;
          _tmp = _cursor.getBlob(1);
          _tmpConversationId = UUIDUtil.convertByteToUUID(_tmp);
          final String _tmpIdentifier;
          _tmpIdentifier = _cursor.getString(2);
          final ConversationEntryType _tmpEntryType;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(3);
          _tmpEntryType = convertConversationEntryType(_tmp_1);
          final Long _tmpTranscriptedTimestamp;
          final int _tmp_2;
          // A NULL transcriptedTimestamp stays null instead of becoming 0.
          if (_cursor.isNull(4)) {
            _tmp_2 = 0;
          } else {
            _tmp_2 = 1;
          }
          if (_tmp_2 != 0) {
            _tmpTranscriptedTimestamp = _cursor.getLong(4);
          } else {
            _tmpTranscriptedTimestamp = null;
          }
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(5);
          final ConversationEntryStatus _tmpStatus;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(6);
          _tmpStatus = ConversationEntryStatusConverter.toEntryStatus(_tmp_3);
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(7);
          final boolean _tmpIsDirty;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(8);
          _tmpIsDirty = _tmp_4 != 0;
          final NetworkError2 _tmpError;
          // An error object exists only if the message or the code is non-null, and either part
          // may still be null on its own.
          if (_cursor.isNull(9) && _cursor.isNull(10)) {
            _tmpError = null;
          } else {
            final String _tmpErrorMessage = _cursor.isNull(9) ? null : _cursor.getString(9);
            final Integer _tmpErrorCode = _cursor.isNull(10) ? null : Integer.valueOf(_cursor.getInt(10));
            _tmpError = new NetworkError2(_tmpErrorMessage, _tmpErrorCode);
          }
          _tmpDatabaseConversationEntry = new DatabaseConversationEntry(_tmpSenderDisplayName,_tmpConversationId,_tmpIdentifier,_tmpEntryType,_tmpTranscriptedTimestamp,_tmpTimestamp,_tmpStatus,_tmpError,_tmpEntryId,_tmpIsDirty);
          final DatabaseParticipant _tmpParticipant;
          final String _tmpKey_9 = _cursor.getString(7);
          // The relation lookups reuse the same column as the seeding pass. Changing a key column
          // in one pass without the other yields null relations.
          _tmpParticipant = _tmpArrayMap.get(_tmpKey_9);
          final MessageData _tmpMessageData;
          final String _tmpKey_10 = _cursor.getString(7);
          _tmpMessageData = _tmpArrayMap_1.get(_tmpKey_10);
          final ArrayList<EntriesWithRelated> _tmpEntriesWithRelatedList;
          final String _tmpKey_11 = _cursor.getString(7);
          _tmpEntriesWithRelatedList = _tmpArrayMap_2.get(_tmpKey_11);
          final MessageData _tmpMessageData_1;
          final String _tmpKey_12 = _cursor.getString(7);
          _tmpMessageData_1 = _tmpArrayMap_3.get(_tmpKey_12);
          final MessageData _tmpMessageData_2;
          final String _tmpKey_13 = _cursor.getString(2);
          _tmpMessageData_2 = _tmpArrayMap_4.get(_tmpKey_13);
          final DatabaseRoutingResult _tmpRoutingResult;
          final String _tmpKey_14 = _cursor.getString(7);
          _tmpRoutingResult = _tmpArrayMap_5.get(_tmpKey_14);
          final DatabaseRoutingWorkResult _tmpRoutingWorkResult;
          final String _tmpKey_15 = _cursor.getString(7);
          _tmpRoutingWorkResult = _tmpArrayMap_6.get(_tmpKey_15);
          final DatabaseUnknownEntry _tmpUnknownEntry;
          final String _tmpKey_16 = _cursor.getString(7);
          _tmpUnknownEntry = _tmpArrayMap_7.get(_tmpKey_16);
          final ConversationEntryWithRelated _item_1;
          _item_1 = new ConversationEntryWithRelated(_tmpDatabaseConversationEntry,_tmpParticipant,_tmpMessageData,_tmpEntriesWithRelatedList,_tmpMessageData_1,_tmpMessageData_2,_tmpRoutingResult,_tmpRoutingWorkResult,_tmpUnknownEntry);
          // Replaces the caller's placeholder. Duplicate identifiers keep the last row read.
          _map.put(_tmpKey_8, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  public final Unit fetchItemOptionItemsUnit(LongSparseArray array) {
    fetchItemOptionItems(array);
    return Unit.INSTANCE;
  }
}
