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
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.DorveNoErrorTypeConverter;

import carousel.related.DatabaseCarouselWithRelated;
import carousel.related.DatabaseItemWithInteractionsWithRelated;

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversation;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseAttachment;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseCarousel;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInput;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value;

import watermark.ConversationInboundHighWatermarkUpdate;
import watermark.ConversationOutboundHighWatermarkUpdate;

import terms.TermsAndConditions2;

import java.util.ArrayList;
import java.util.Set;

/**
 * Data access for DatabaseConversation rows, plus loaders that fill related attachment, carousel
 * and date picker maps in batched IN queries.
 */
public final class ConversationDao2 extends ChromecastManager {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<DatabaseConversation> conversationInsertionAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseConversation> conversationDeletionAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseConversation> conversationAdapter;

  public final EntityDeletionOrUpdateAdapter<ConversationInboundHighWatermarkUpdate> deletionOrUpdateAdapter;

  public final EntityDeletionOrUpdateAdapter<ConversationOutboundHighWatermarkUpdate> entryAdapter;

  public final SharedSQLiteStatement deleteByIdentifierStatement;

  public final SharedSQLiteStatement deleteByDeveloperNameStatement;

  public final SharedSQLiteStatement sharedStatement;

  /**
   * Every adapter and shared statement below is tied to this database, and their bind positions
   * must follow the column order of their SQL text.
   */
  public ConversationDao2(@NonNull final RoomDatabase __db) {
    this.database = __db;
    // INSERT OR IGNORE leaves an existing row with the same identifier untouched, so inserting
    // again never overwrites the stored watermarks or timestamps.
    this.conversationInsertionAdapter = new EntityInsertionAdapter<DatabaseConversation>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final DatabaseConversation value) {
        // The UUID is stored as a blob, so every WHERE on identifier must bind it through the same
        // conversion or no row will match.
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
        stmt.bindString(2, value.getDeveloperName());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCreatedAt());
        }
        if (value.getInboundHighWatermarkEntryId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInboundHighWatermarkEntryId());
        }
        if (value.getOutboundHighWatermarkEntryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutboundHighWatermarkEntryId());
        }
        // lastActivityTimestamp is a primitive and is always bound; the other nullable columns get
        // bindNull when the value is absent.
        stmt.bindLong(6, value.getLastActivityTimestamp());
        if (value.getDorveNoSubmissionTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDorveNoSubmissionTimestamp());
        }
        // The terms fields are flattened into columns 8 to 12 of the same row; when value.h() is
        // null, all five columns are written as NULL.
        final TermsAndConditions2 _tmpTermsAndConditions2 = value.h();
        if (_tmpTermsAndConditions2 != null) {
          stmt.bindLong(8, _tmpTermsAndConditions2.isEnabled() ? 1L : 0L);
          final Integer _tmp;
          // isRequired is three-state: null stays NULL, true becomes 1 and false becomes 0, so a
          // missing flag stays distinct from false when read back.
          final Boolean _tmp_1 = _tmpTermsAndConditions2.isRequired();
          if (_tmp_1 == null) {
            _tmp = null;
          } else {
            _tmp = _tmp_1 ? 1 : 0;
          }
          if (_tmp == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmp);
          }
          if (_tmpTermsAndConditions2.getLabel() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpTermsAndConditions2.getLabel());
          }
          stmt.bindLong(11, _tmpTermsAndConditions2.isChecked() ? 1L : 0L);
          // errorType is bound with bindString, so the converter has to return a non-null string
          // whenever terms are present.
          stmt.bindString(12, DorveNoErrorTypeConverter.errorTypeToString(_tmpTermsAndConditions2.getErrorType()));
        } else {
          // These five nulls must match the five binds in the branch above, or later positions
          // would keep values from an earlier bind.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // The twelve placeholders map one to one, in order, to the bind positions 1 to 12 above.
        return "INSERT OR IGNORE INTO `DatabaseConversation` (`identifier`,`developerName`,`createdAt`,`inboundHighWatermarkEntryId`,`outboundHighWatermarkEntryId`,`lastActivityTimestamp`,`dorveNoSubmissionTimestamp`,`isTermsAndConditionsEnabled`,`isTermsAndConditionsRequired`,`label`,`isChecked`,`errorType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The delete matches only on identifier, so any other fields of the passed object are ignored.
    this.conversationDeletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseConversation>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final DatabaseConversation value) {
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseConversation` WHERE `identifier` = ?";
      }
    };
    // Full-row update: positions 1 to 12 set every column and position 13 is the identifier in the
    // WHERE clause.
    this.conversationAdapter = new EntityDeletionOrUpdateAdapter<DatabaseConversation>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final DatabaseConversation value) {
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
        stmt.bindString(2, value.getDeveloperName());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCreatedAt());
        }
        if (value.getInboundHighWatermarkEntryId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInboundHighWatermarkEntryId());
        }
        if (value.getOutboundHighWatermarkEntryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutboundHighWatermarkEntryId());
        }
        stmt.bindLong(6, value.getLastActivityTimestamp());
        if (value.getDorveNoSubmissionTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDorveNoSubmissionTimestamp());
        }
        final TermsAndConditions2 _tmpTermsAndConditions2 = value.h();
        if (_tmpTermsAndConditions2 != null) {
          stmt.bindLong(8, _tmpTermsAndConditions2.isEnabled() ? 1L : 0L);
          final Integer _tmp;
          final Boolean _tmp_1 = _tmpTermsAndConditions2.isRequired();
          if (_tmp_1 == null) {
            _tmp = null;
          } else {
            _tmp = _tmp_1 ? 1 : 0;
          }
          if (_tmp == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmp);
          }
          if (_tmpTermsAndConditions2.getLabel() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpTermsAndConditions2.getLabel());
          }
          stmt.bindLong(11, _tmpTermsAndConditions2.isChecked() ? 1L : 0L);
          stmt.bindString(12, DorveNoErrorTypeConverter.errorTypeToString(_tmpTermsAndConditions2.getErrorType()));
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // The same identifier is bound again here for the WHERE clause, so identifier is rewritten
        // with its own value and the row key stays the same.
        stmt.bindBlob(13, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint failure abort this statement instead of ignoring or
        // replacing rows.
        return "UPDATE OR ABORT `DatabaseConversation` SET `identifier` = ?,`developerName` = ?,`createdAt` = ?,`inboundHighWatermarkEntryId` = ?,`outboundHighWatermarkEntryId` = ?,`lastActivityTimestamp` = ?,`dorveNoSubmissionTimestamp` = ?,`isTermsAndConditionsEnabled` = ?,`isTermsAndConditionsRequired` = ?,`label` = ?,`isChecked` = ?,`errorType` = ? WHERE `identifier` = ?";
      }
    };
    // Partial update that changes only inboundHighWatermarkEntryId and keeps every other column of
    // the row.
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<ConversationInboundHighWatermarkUpdate>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ConversationInboundHighWatermarkUpdate value) {
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
        // Bound with bindString, so the watermark id must not be null here.
        stmt.bindString(2, value.getInboundHighWatermarkEntryId());
        stmt.bindBlob(3, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
      }

      @Override
      @NonNull
      public String createQuery() {
        // Identifier is set to itself because the WHERE uses the same bound value, so the key
        // stays the same.
        return "UPDATE OR ABORT `DatabaseConversation` SET `identifier` = ?,`inboundHighWatermarkEntryId` = ? WHERE `identifier` = ?";
      }
    };
    // Partial update that changes only outboundHighWatermarkEntryId and keeps every other column
    // of the row.
    this.entryAdapter = new EntityDeletionOrUpdateAdapter<ConversationOutboundHighWatermarkUpdate>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ConversationOutboundHighWatermarkUpdate value) {
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
        // Bound with bindString, so the watermark id must not be null here.
        stmt.bindString(2, value.getOutboundHighWatermarkEntryId());
        stmt.bindBlob(3, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseConversation` SET `identifier` = ?,`outboundHighWatermarkEntryId` = ? WHERE `identifier` = ?";
      }
    };
    this.deleteByIdentifierStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DatabaseConversation WHERE identifier = ?";
        return _query;
      }
    };
    this.deleteByDeveloperNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every conversation with that developer name, not just one row.
        final String _query = "DELETE FROM DatabaseConversation WHERE developerName = ?";
        return _query;
      }
    };
    this.sharedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The timestamp only moves forward. Callers bind the new timestamp at 1 and 3 and the
        // identifier at 2. For example, a stored value of 100 is left alone by 90 or 100 and
        // changes to 120 when 120 is passed.
        final String _query = "\n        UPDATE DatabaseConversation SET lastActivityTimestamp = ? \n        WHERE identifier = ? AND lastActivityTimestamp < ?\n    ";
        return _query;
      }
    };
  }

  /**
   * Stored text must match a constant name exactly, case included; any other value, including one
   * from a renamed constant, throws while reading.
   */
  private InputSection.SectionType parseSectionType(@NonNull final String _value) {
    switch(_value) {
      case "SingleInputSection": {
        return InputSection.SectionType.SingleInputSection;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Names are matched exactly; an unknown stored string throws IllegalArgumentException and aborts
   * the whole read.
   */
  private Input.TextInput.TextContentType parseTextContentType(@NonNull final String _value) {
    switch(_value) {
      case "AddressCity": {
        return Input.TextInput.TextContentType.AddressCity;
      }
      case "AddressCityAndState": {
        return Input.TextInput.TextContentType.AddressCityAndState;
      }
      case "AddressState": {
        return Input.TextInput.TextContentType.AddressState;
      }
      case "CountryName": {
        return Input.TextInput.TextContentType.CountryName;
      }
      case "CreditCardNumber": {
        return Input.TextInput.TextContentType.CreditCardNumber;
      }
      case "EmailAddress": {
        return Input.TextInput.TextContentType.EmailAddress;
      }
      case "FamilyName": {
        return Input.TextInput.TextContentType.FamilyName;
      }
      case "FullStreetAddress": {
        return Input.TextInput.TextContentType.FullStreetAddress;
      }
      case "GivenName": {
        return Input.TextInput.TextContentType.GivenName;
      }
      case "JobTitle": {
        return Input.TextInput.TextContentType.JobTitle;
      }
      case "Location": {
        return Input.TextInput.TextContentType.Location;
      }
      case "MiddleName": {
        return Input.TextInput.TextContentType.MiddleName;
      }
      case "Name": {
        return Input.TextInput.TextContentType.Name;
      }
      case "NamePrefix": {
        return Input.TextInput.TextContentType.NamePrefix;
      }
      case "NameSuffix": {
        return Input.TextInput.TextContentType.NameSuffix;
      }
      case "Nickname": {
        return Input.TextInput.TextContentType.Nickname;
      }
      case "NewPassword": {
        return Input.TextInput.TextContentType.NewPassword;
      }
      case "OneTimeCode": {
        return Input.TextInput.TextContentType.OneTimeCode;
      }
      case "OrganizationName": {
        return Input.TextInput.TextContentType.OrganizationName;
      }
      case "Password": {
        return Input.TextInput.TextContentType.Password;
      }
      case "PostalCode": {
        return Input.TextInput.TextContentType.PostalCode;
      }
      case "Sublocality": {
        return Input.TextInput.TextContentType.Sublocality;
      }
      case "TelephoneNumber": {
        return Input.TextInput.TextContentType.TelephoneNumber;
      }
      case "URL": {
        return Input.TextInput.TextContentType.URL;
      }
      case "Username": {
        return Input.TextInput.TextContentType.Username;
      }
      case "StreetAddressLine1": {
        return Input.TextInput.TextContentType.StreetAddressLine1;
      }
      case "StreetAddressLine2": {
        return Input.TextInput.TextContentType.StreetAddressLine2;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  private Input.TextInput.TextInputType parseTextInputType(@NonNull final String _value) {
    switch(_value) {
      case "Multiline": {
        return Input.TextInput.TextInputType.Multiline;
      }
      case "Singleline": {
        return Input.TextInput.TextInputType.Singleline;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * URL and EmailAddress also appear as text content types, but this switch only builds keyboard
   * types.
   */
  private Input.TextInput.TextKeyboardType parseTextKeyboardType(@NonNull final String _value) {
    switch(_value) {
      case "Default": {
        return Input.TextInput.TextKeyboardType.Default;
      }
      case "AsciiCapable": {
        return Input.TextInput.TextKeyboardType.AsciiCapable;
      }
      case "NumbersAndPunctuation": {
        return Input.TextInput.TextKeyboardType.NumbersAndPunctuation;
      }
      case "URL": {
        return Input.TextInput.TextKeyboardType.URL;
      }
      case "NumberPad": {
        return Input.TextInput.TextKeyboardType.NumberPad;
      }
      case "PhonePad": {
        return Input.TextInput.TextKeyboardType.PhonePad;
      }
      case "NamePhonePad": {
        return Input.TextInput.TextKeyboardType.NamePhonePad;
      }
      case "EmailAddress": {
        return Input.TextInput.TextKeyboardType.EmailAddress;
      }
      case "DecimalPad": {
        return Input.TextInput.TextKeyboardType.DecimalPad;
      }
      case "Twitter": {
        return Input.TextInput.TextKeyboardType.Twitter;
      }
      case "WebSearch": {
        return Input.TextInput.TextKeyboardType.WebSearch;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Renaming a ValueType constant makes rows written with the old name unreadable here.
   */
  private Value.ValueType parseValueType(@NonNull final String _value) {
    switch(_value) {
      case "TextValue": {
        return Value.ValueType.TextValue;
      }
      case "DoubleValue": {
        return Value.ValueType.DoubleValue;
      }
      case "IntegerValue": {
        return Value.ValueType.IntegerValue;
      }
      case "DateValue": {
        return Value.ValueType.DateValue;
      }
      case "DateTimeValue": {
        return Value.ValueType.DateTimeValue;
      }
      case "UrlValue": {
        return Value.ValueType.UrlValue;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Fills each key of the map with at most one attachment whose parentEntryId equals the key. Keys
   * without a matching row keep their current value.
   */
  private void loadAttachments(@NonNull final ArrayMap<String, DatabaseAttachment> map) {
    final Set<String> __mapKeySet = map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite limits how many parameters one statement can bind, so larger maps are loaded in
    // chunks. For example, 2500 keys run as queries of 999, 999 and 502 parameters.
    if (map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(map, false, (map_) -> processAttachmentsMap(map_));
      return;
    }
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT `id`,`name`,`mimeType`,`url`,`parentEntryId` FROM `DatabaseAttachment` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Column positions 0 to 4 below follow the order of the SELECT list, so changing that list
    // means changing these indices too.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      // Without a parentEntryId column no row can be matched to a key, so the map is left as it
      // is.
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (map.containsKey(_tmpKey)) {
          final String _tmpId;
          _tmpId = _cursor.getString(0);
          final String _tmpName;
          _tmpName = _cursor.getString(1);
          final String _tmpMimeType;
          _tmpMimeType = _cursor.getString(2);
          final String _tmpUrl;
          if (_cursor.isNull(3)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(3);
          }
          final String _tmpParentEntryId;
          // If several attachments share one parentEntryId, the later row replaces the earlier one
          // in the map.
          _tmpParentEntryId = _cursor.getString(4);
          final DatabaseAttachment _item_1 = new DatabaseAttachment(_tmpId,_tmpName,_tmpMimeType,_tmpUrl,_tmpParentEntryId);
          map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Only keys already holding a non-null list receive rows, so callers must put an empty list
   * under each key before calling.
   */
  private void loadAttachmentLists(
      @NonNull final ArrayMap<String, ArrayList<DatabaseAttachment>> map) {
    final Set<String> __mapKeySet = map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      // true marks the values as lists, so chunked results are added to the lists instead of
      // replacing single values.
      RelationUtil.recursiveFetchArrayMap(map, true, (map_) -> processAttachmentListMap(map_));
      return;
    }
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT `id`,`name`,`mimeType`,`url`,`parentEntryId` FROM `DatabaseAttachment` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<DatabaseAttachment> _tmpRelation = map.get(_tmpKey);
        if (_tmpRelation != null) {
          final String _tmpId;
          _tmpId = _cursor.getString(0);
          final String _tmpName;
          _tmpName = _cursor.getString(1);
          final String _tmpMimeType;
          _tmpMimeType = _cursor.getString(2);
          final String _tmpUrl;
          if (_cursor.isNull(3)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(3);
          }
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(4);
          final DatabaseAttachment _item_1 = new DatabaseAttachment(_tmpId,_tmpName,_tmpMimeType,_tmpUrl,_tmpParentEntryId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds one DatabaseCarouselWithRelated per requested parentEntryId, with its items and
   * attachments loaded in two nested batch loads.
   */
  private void loadCarousels(
      @NonNull final ArrayMap<String, DatabaseCarouselWithRelated> map) {
    final Set<String> __mapKeySet = map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(map, false, (map_) -> processChoiceMap(map_));
      return;
    }
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT `parentEntryId` FROM `DatabaseCarousel` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // true allows the cursor to be copied, because it is read in two passes and the nested loads
    // run between them.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int __columnIndexOfParentEntryId = 0;
      final ArrayMap<String, ArrayList<DatabaseItemWithInteractionsWithRelated>> _collectionChoice = new ArrayMap<String, ArrayList<DatabaseItemWithInteractionsWithRelated>>();
      final ArrayMap<String, ArrayList<DatabaseAttachment>> _collectionAttachments = new ArrayMap<String, ArrayList<DatabaseAttachment>>();
      // First pass collects the keys of the related items and attachments
      while (_cursor.moveToNext()) {
        // Each carousel key gets an empty list in both maps, because the nested loaders only fill
        // keys that already hold a list.
        final String _tmpKey = _cursor.getString(__columnIndexOfParentEntryId);
        if (!_collectionChoice.containsKey(_tmpKey)) {
          _collectionChoice.put(_tmpKey, new ArrayList<DatabaseItemWithInteractionsWithRelated>());
        }
        final String _tmpKey_1 = _cursor.getString(__columnIndexOfParentEntryId);
        if (!_collectionAttachments.containsKey(_tmpKey_1)) {
          _collectionAttachments.put(_tmpKey_1, new ArrayList<DatabaseAttachment>());
        }
      }
      // Rewinds to before the first row so that the second pass starts again at row 0.
      _cursor.moveToPosition(-1);
      // Both nested loads run once for all carousels instead of once per row.
      fetchDorvenoChoices(_collectionChoice);
      loadAttachmentLists(_collectionAttachments);
      while (_cursor.moveToNext()) {
        final String _tmpKey_2 = _cursor.getString(_itemKeyIndex);
        // Rows whose key was not requested are skipped, so the map never gains new keys.
        if (map.containsKey(_tmpKey_2)) {
          final DatabaseCarousel _tmpCarousel;
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          _tmpCarousel = new DatabaseCarousel(_tmpParentEntryId);
          final ArrayList<DatabaseItemWithInteractionsWithRelated> _tmpItemsWithRelatedCollection;
          final String _tmpKey_3;
          _tmpKey_3 = _cursor.getString(__columnIndexOfParentEntryId);
          // Each list is non-null, since the first pass put one under every key this cursor
          // returns.
          _tmpItemsWithRelatedCollection = _collectionChoice.get(_tmpKey_3);
          final ArrayList<DatabaseAttachment> _tmpListAttachmentCollection;
          final String _tmpKey_4;
          _tmpKey_4 = _cursor.getString(__columnIndexOfParentEntryId);
          _tmpListAttachmentCollection = _collectionAttachments.get(_tmpKey_4);
          final DatabaseCarouselWithRelated _item_1 = new DatabaseCarouselWithRelated(_tmpCarousel,_tmpItemsWithRelatedCollection,_tmpListAttachmentCollection);
          map.put(_tmpKey_2, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same batching as the string-keyed loaders, but keyed by the long parentSectionId and bound
   * with bindLong.
   */
  private void loadDatePickerInputs(
      @NonNull final LongSparseArray<DatabaseInput.DatabaseDatePickerInput> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      // Above 999 keys the chunks are loaded by processDatePickerArray, with the same single-value
      // result for each key.
      RelationUtil.recursiveFetchLongSparseArray(map, false, (map_) -> processDatePickerArray(map_));
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentSectionId`,`id`,`label`,`hintText`,`required`,`dateFormat`,`startDate`,`minimumDate`,`maximumDate`,`inputType` FROM `DatabaseDatePickerInput` WHERE `parentSectionId` IN (");
    final int _inputSize = map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in index order, so bind position i + 1 holds keyAt(i).
    for (int i = 0; i < map.size(); i++) {
      final long _item = map.keyAt(i);
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentSectionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (map.containsKey(_tmpKey)) {
          final long _tmpId;
          _tmpId = _cursor.getLong(0);
          final String _tmpIdentifier;
          _tmpIdentifier = _cursor.getString(1);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(2);
          final String _tmpHintText;
          if (_cursor.isNull(3)) {
            _tmpHintText = null;
          } else {
            _tmpHintText = _cursor.getString(3);
          }
          // required is a nullable integer: NULL stays null, 0 becomes false and any other value
          // becomes true, so a stored 2 reads as true.
          final Boolean _tmpRequired;
          final Integer _tmp;
          if (_cursor.isNull(4)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(4);
          }
          if (_tmp == null) {
            _tmpRequired = null;
          } else {
            _tmpRequired = _tmp != 0;
          }
          final String _tmpDateFormat;
          if (_cursor.isNull(5)) {
            _tmpDateFormat = null;
          } else {
            _tmpDateFormat = _cursor.getString(5);
          }
          final String _tmpStartDate;
          if (_cursor.isNull(6)) {
            _tmpStartDate = null;
          } else {
            _tmpStartDate = _cursor.getString(6);
          }
          final String _tmpMinimumDate;
          if (_cursor.isNull(7)) {
            _tmpMinimumDate = null;
          } else {
            _tmpMinimumDate = _cursor.getString(7);
          }
          final String _tmpMaximumDate;
          if (_cursor.isNull(8)) {
            _tmpMaximumDate = null;
          } else {
            _tmpMaximumDate = _cursor.getString(8);
          }
          final Input.InputType _tmpInputType;
          final String _tmp_1;
          // inputType is read without a null check, so rows are expected to always hold a value in
          // this column.
          _tmp_1 = _cursor.getString(9);
          _tmpInputType = __InputType_stringToEnum(_tmp_1);
          final DatabaseInput.DatabaseDatePickerInput _item_1 = new DatabaseInput.DatabaseDatePickerInput(_tmpId,_tmpIdentifier,_tmpLabel,_tmpHintText,_tmpRequired,_tmpDateFormat,_tmpStartDate,_tmpMinimumDate,_tmpMaximumDate,_tmpInputType);
          // A second row with the same parentSectionId replaces the first, so each section keeps
          // at most one date picker input.
          map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

}
