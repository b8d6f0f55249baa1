/*
 * Implements the Room data access for DatabaseConversation rows and the tree of rows attached to
 * them. Writes use entity adapters and shared statements built once in the constructor, and each
 * runs inside a transaction through CoroutinesRoom. readListAsFlow selects conversations and walks
 * the cursor once to gather relation keys into ArrayMap or LongSparseArray holders. The loaders
 * then fill those holders, and a second pass over the rewound cursor builds
 * ConversationWithRelated objects. The loaders repeat that pattern one level down, issuing one IN
 * (...) query per batch of at most 999 keys and filling the caller's map in place.
 */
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
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseEntries;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage;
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
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat;
import app.converters.MessageFormatConverter;
import event.EntriesWithRelated;
import event.ParticipantMenuResult;
import forminput.FormInputRecord;
import forminput.FormInputsData;
import formresponse.FormResponseData;
import kotlin.Unit;
import message.MessageData;
import conversationupdate.ConversationPartialUpdate;
import form.DatabaseFormWithRelated;
import formresponse.DatabaseFormResponseWithRelated;
import messagerelation.DatabaseMessageWithRelated;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseParticipantMenu;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingWorkResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseSingleInputSection;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType;
import entity.StoredEntity;
import app.converters.ConversationEntryStatusConverter;
import app.converters.StringMapConverter;
import app.converters.UrlConverter;
import data.local.conversation.ConversationEntryWithRelated;
import data.local.conversation.NetworkError2;
import app.store.view.ActiveParticipantView;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseUnknownEntry;
import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.choicelist.DatabaseChoiceListValue;
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import androidx.room.CoroutinesRoom;
import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.DatabaseDorveNoField;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoLabels;
import dorveno.DorveNoFieldWithRelated;
import data.local.conversation.ParticipantWithRelated;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import data.local.conversation.ConversationWithRelated;

/**
 * Concrete ConversationDao bound to one RoomDatabase. Its adapters and shared statements are
 * created once in the constructor and reused by the suspend methods. The private loaders acquire a
 * pooled RoomSQLiteQuery on each call instead.
 */
public final class ConversationDao2 extends ConversationDao {
  /**
   * Every query, transaction and adapter in this class runs against this database. The static
   * accessDatabase exposes it to code outside the instance.
   */
  public final RoomDatabase database;

  /**
   * Writes whole conversations with INSERT OR IGNORE, so a row that conflicts with a stored one is
   * skipped instead of replaced. The stored row's watermarks and timestamps survive a repeated
   * insert.
   */
  public final EntityInsertionAdapter<DatabaseConversation> conversationInsertionAdapter;

  /**
   * Deletes a conversation by binding only its identifier. The other fields of the object passed
   * in play no part in which row is removed.
   */
  public final EntityDeletionOrUpdateAdapter<DatabaseConversation> conversationDeletionAdapter;

  /**
   * Overwrites all twelve columns of the conversation whose identifier matches. The same adapter
   * object is also stored in conversationUpdateAdapter.
   */
  public final EntityDeletionOrUpdateAdapter<DatabaseConversation> conversationAdapter;

  /**
   * Changes only inboundHighWatermarkEntryId, plus a self-assignment of identifier, for the
   * conversation matched by identifier. The other ten columns keep their stored values.
   */
  public final EntityDeletionOrUpdateAdapter<ConversationInboundHighWatermarkUpdate> deletionOrUpdateAdapter;

  /**
   * Counterpart of the inbound adapter for outboundHighWatermarkEntryId. The two watermarks can be
   * advanced independently without rewriting the rest of the row.
   */
  public final EntityDeletionOrUpdateAdapter<ConversationOutboundHighWatermarkUpdate> entryAdapter;

  /**
   * Prepared DELETE keyed by the conversation identifier blob. It is compiled once and re-bound on
   * each acquire.
   */
  public final SharedSQLiteStatement deleteByIdentifierStatement;

  /**
   * Prepared DELETE on developerName. The WHERE clause is not on the key, so one execution can
   * remove several conversations that share a developerName.
   */
  public final SharedSQLiteStatement deleteByDeveloperNameStatement;

  /**
   * Prepared conditional update of lastActivityTimestamp. The constructor also stores it in
   * __preparedStmt.
   */
  public final SharedSQLiteStatement sharedStatement;

  /**
   * Builds every adapter and shared statement against the given database. No SQL runs here: Room
   * compiles each statement the first time it is acquired.
   */
  public ConversationDao2(@NonNull final RoomDatabase __db) {
    this.database = __db;
    // The binding order below must match the column order in createQuery: twelve placeholders,
    // with identifier first and errorType last. A new column has to be added in both places at the
    // same index.
    this.conversationInsertionAdapter = new EntityInsertionAdapter<DatabaseConversation>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final DatabaseConversation value) {
        // The UUID is stored as a blob through UUIDUtil. readListAsFlow and the ByteBuffer-keyed
        // loaders use the same conversion, so identifier comparisons match byte for byte.
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
        stmt.bindString(2, value.getDeveloperName());
        // A missing createdAt binds SQL NULL rather than a default value. readListAsFlow later
        // treats a NULL createdAt as 0 through IFNULL when it filters.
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
        // lastActivityTimestamp is a primitive and is bound directly, so this column gets a number
        // on every insert. The conditional update in sharedStatement compares against this value.
        stmt.bindLong(6, value.getLastActivityTimestamp());
        if (value.getDorveNoSubmissionTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDorveNoSubmissionTimestamp());
        }
        // The terms-and-conditions object is embedded as columns 8 to 12 of the same row rather
        // than stored in a separate table. A null object is encoded by making all five columns
        // NULL.
        final TermsAndConditions2 _tmpTermsAndConditions2 = value.h();
        if (_tmpTermsAndConditions2 != null) {
          // The boolean is stored as 1 or 0 because SQLite has no boolean type.
          stmt.bindLong(8, _tmpTermsAndConditions2.isEnabled() ? 1L : 0L);
          final Integer _tmp;
          // isRequired has three states. True binds 1, false binds 0 and null binds SQL NULL, so
          // on read-back "unset" stays distinct from "not required".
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
          // isChecked is a primitive boolean. Unlike isRequired, it has no NULL form while the
          // object is present.
          stmt.bindLong(11, _tmpTermsAndConditions2.isChecked() ? 1L : 0L);
          // errorType is stored as the text that DorveNoErrorTypeConverter.errorTypeToString
          // produces. readListAsFlow reverses it with stringToErrorType.
          stmt.bindString(12, DorveNoErrorTypeConverter.errorTypeToString(_tmpTermsAndConditions2.getErrorType()));
        } else {
          // All five embedded columns become NULL. readListAsFlow rebuilds a null
          // TermsAndConditions2 only when every one of these columns is NULL, so this branch
          // round-trips.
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
        // OR IGNORE turns a conflicting insert into a no-op instead of an exception. In that case
        // insertAndReturnId reports -1 for the row.
        return "INSERT OR IGNORE INTO `DatabaseConversation` (`identifier`,`developerName`,`createdAt`,`inboundHighWatermarkEntryId`,`outboundHighWatermarkEntryId`,`lastActivityTimestamp`,`dorveNoSubmissionTimestamp`,`isTermsAndConditionsEnabled`,`isTermsAndConditionsRequired`,`label`,`isChecked`,`errorType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Deletion adapter that binds only the identifier. Any DatabaseConversation carrying the right
    // UUID deletes the stored row, whatever its other fields hold.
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
    // Full-row update. Parameters 1 to 12 repeat the insertion adapter's bindings, and parameter
    // 13 is the identifier used in WHERE.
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
        // The identifier is bound twice: once as the new value of the identifier column and once
        // in WHERE. Both hold the same UUID, so the key itself never changes. For example,
        // updating conversation X rewrites X's row and no other.
        stmt.bindBlob(13, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its own change.
        // handle then throws instead of returning a count.
        return "UPDATE OR ABORT `DatabaseConversation` SET `identifier` = ?,`developerName` = ?,`createdAt` = ?,`inboundHighWatermarkEntryId` = ?,`outboundHighWatermarkEntryId` = ?,`lastActivityTimestamp` = ?,`dorveNoSubmissionTimestamp` = ?,`isTermsAndConditionsEnabled` = ?,`isTermsAndConditionsRequired` = ?,`label` = ?,`isChecked` = ?,`errorType` = ? WHERE `identifier` = ?";
      }
    };
    // Partial update for the inbound watermark. identifier is set to itself and only
    // inboundHighWatermarkEntryId takes a new value.
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<ConversationInboundHighWatermarkUpdate>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ConversationInboundHighWatermarkUpdate value) {
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
        // There is no null branch here, unlike the full-row adapter. The entry id is bound as text
        // exactly as the update object holds it.
        stmt.bindString(2, value.getInboundHighWatermarkEntryId());
        // Parameter 3 repeats the identifier for the WHERE clause. A UUID with no stored row
        // updates nothing, and handle returns 0.
        stmt.bindBlob(3, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseConversation` SET `identifier` = ?,`inboundHighWatermarkEntryId` = ? WHERE `identifier` = ?";
      }
    };
    // Same shape as the inbound adapter, but it writes outboundHighWatermarkEntryId. Parameter 3
    // again repeats the identifier for WHERE.
    this.entryAdapter = new EntityDeletionOrUpdateAdapter<ConversationOutboundHighWatermarkUpdate>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ConversationOutboundHighWatermarkUpdate value) {
        stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
        stmt.bindString(2, value.getOutboundHighWatermarkEntryId());
        stmt.bindBlob(3, UUIDUtil.convertUUIDToByte(value.getIdentifier()));
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseConversation` SET `identifier` = ?,`outboundHighWatermarkEntryId` = ? WHERE `identifier` = ?";
      }
    };
    // Shared statement that deletes one conversation by its identifier blob. The caller binds
    // parameter 1 before executing it.
    this.deleteByIdentifierStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DatabaseConversation WHERE identifier = ?";
        return _query;
      }
    };
    // Shared statement that deletes by developerName. Every conversation with a matching
    // developerName is removed in one execution.
    this.deleteByDeveloperNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DatabaseConversation WHERE developerName = ?";
        return _query;
      }
    };
    // Shared statement that moves lastActivityTimestamp forward only.
    this.sharedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The parameters are the new timestamp, the identifier, and the new timestamp again. With
        // a stored value of 500, passing 600 updates one row and reports 1. Passing 500 or 400
        // fails the strict less-than test and reports 0, so an older event cannot move the time
        // back.
        final String _query = "\n        UPDATE DatabaseConversation SET lastActivityTimestamp = ? \n        WHERE identifier = ? AND lastActivityTimestamp < ?\n    ";
        return _query;
      }
    };
    // The insertion adapter, the shared statement and the full-row update adapter are also
    // reachable under second field names. accessInsertionAdapter, accessPreparedStatement and
    // accessConversationUpdateAdapter return those fields.
    this.__insertionAdapterOfDatabaseConversation = this.conversationInsertionAdapter;
    this.__preparedStmt = this.sharedStatement;
    this.conversationUpdateAdapter = this.conversationAdapter;
  }

  /**
   * Maps stored sectionType text back to the enum. Only the exact, case-sensitive name
   * SingleInputSection is accepted. Any other text throws IllegalArgumentException, and the
   * exception leaves the calling loader mid-read.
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
   * Exact, case-sensitive match of the stored text against the TextContentType constants. For
   * example, "URL" maps to URL, while "Url" or "url" reaches default and throws
   * IllegalArgumentException.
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

  /**
   * Two-way choice between Multiline and Singleline. An unknown string throws instead of falling
   * back to either layout.
   */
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
   * Keyboard types are stored by constant name. "URL" and "EmailAddress" also appear in the
   * content-type switch, but here they map to this enum's own constants.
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
   * fetchFormInputs calls this only when the valueType column is not NULL, so a NULL never reaches
   * the switch. Six names are accepted; anything else throws.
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
   * Fills one DatabaseAttachment per parent entry id. The caller must already have put the keys in
   * the map, with null values allowed. Rows whose parent id is not a key are ignored.
   */
  private void loadAttachments(@NonNull final ArrayMap<String, DatabaseAttachment> map) {
    final Set<String> __mapKeySet = map.keySet();
    // An empty key set returns before any SQL is built, so no query is issued.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Above 999 keys, RelationUtil splits the map into batches that fit SQLite's bound-parameter
    // limit and runs processAttachmentsMap on each batch. For example, 2,500 keys become batches
    // of 999, 999 and 502.
    if (map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(map, false, (map_) -> processAttachmentsMap(map_));
      return;
    }
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // One placeholder per key is appended below. With three keys, the statement ends in IN
    // (?,?,?).
    _sb.append("SELECT `id`,`name`,`mimeType`,`url`,`parentEntryId` FROM `DatabaseAttachment` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // The argument count equals the key count because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // SQLite placeholders are 1-based, so binding starts at index 1 and follows the key set's
    // iteration order. That order does not affect the IN test.
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // false because the cursor is read in a single forward pass. Room does not need to copy it
    // into memory for a rewind.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // If the key column is missing from the result, the method returns and leaves the map as it
      // was. The finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Skips rows whose parent id is not one of the requested keys.
        if (map.containsKey(_tmpKey)) {
          final String _tmpId;
          _tmpId = _cursor.getString(0);
          final String _tmpName;
          _tmpName = _cursor.getString(1);
          final String _tmpMimeType;
          _tmpMimeType = _cursor.getString(2);
          final String _tmpUrl;
          // url is nullable. The other text columns are read without a null check.
          if (_cursor.isNull(3)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(3);
          }
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(4);
          final DatabaseAttachment _item_1 = new DatabaseAttachment(_tmpId,_tmpName,_tmpMimeType,_tmpUrl,_tmpParentEntryId);
          // Each key holds one attachment. If two attachments share a parent entry id, the later
          // cursor row overwrites the earlier one.
          map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closing in finally also releases the cursor when a converter or constructor throws partway
      // through the loop.
      _cursor.close();
    }
  }

  /**
   * List variant of loadAttachments: it collects every attachment for a parent entry id. The
   * caller must seed each key with an empty ArrayList, because a key whose value is null gets no
   * rows.
   */
  private void loadAttachmentLists(
      @NonNull final ArrayMap<String, ArrayList<DatabaseAttachment>> map) {
    final Set<String> __mapKeySet = map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      // The collection flag is true because the values are lists that each batch fills in place.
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
        // A null list means the parent id was not requested, so the row is dropped. For keys "a"
        // and "b" and three rows with parent "a", the result is a three-item list under "a" and an
        // empty list under "b".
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
          // Rows are appended in cursor order. The query has no ORDER BY, so list order follows
          // SQLite's scan.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds one DatabaseCarouselWithRelated per parent entry id. The carousel row holds only its
   * parent id; its items and attachments come from nested loaders that run before assembly.
   */
  private void loadCarousels(
      @NonNull final ArrayMap<String, DatabaseCarouselWithRelated> map) {
    final Set<String> __mapKeySet = map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      // Above 999 keys, the work is split into batches handled by processChoiceMap.
      RelationUtil.recursiveFetchArrayMap(map, false, (map_) -> processChoiceMap(map_));
      return;
    }
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // Only parentEntryId is selected, because the DatabaseCarousel entity is built from that
    // single value.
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
    // true because the cursor is walked twice. When the result does not fit one cursor window,
    // Room copies it into memory so the rewind and second pass see every row.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The key is column 0 of this SELECT, and both passes read it by position.
      final int __columnIndexOfParentEntryId = 0;
      final ArrayMap<String, ArrayList<DatabaseItemWithInteractionsWithRelated>> _collectionChoice = new ArrayMap<String, ArrayList<DatabaseItemWithInteractionsWithRelated>>();
      final ArrayMap<String, ArrayList<DatabaseAttachment>> _collectionAttachments = new ArrayMap<String, ArrayList<DatabaseAttachment>>();
      // First pass collects the keys of the related items and attachments
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(__columnIndexOfParentEntryId);
        // Each carousel key gets one empty list for items and one for attachments. containsKey
        // stops a duplicate row from replacing a list already created.
        if (!_collectionChoice.containsKey(_tmpKey)) {
          _collectionChoice.put(_tmpKey, new ArrayList<DatabaseItemWithInteractionsWithRelated>());
        }
        final String _tmpKey_1 = _cursor.getString(__columnIndexOfParentEntryId);
        if (!_collectionAttachments.containsKey(_tmpKey_1)) {
          _collectionAttachments.put(_tmpKey_1, new ArrayList<DatabaseAttachment>());
        }
      }
      // Position -1 is before the first row, so the second loop's first moveToNext lands on row 0
      // again.
      _cursor.moveToPosition(-1);
      // The nested item and attachment loaders must finish before the second pass, which reads
      // their filled lists.
      fetchDorvenoChoices(_collectionChoice);
      loadAttachmentLists(_collectionAttachments);
      while (_cursor.moveToNext()) {
        final String _tmpKey_2 = _cursor.getString(_itemKeyIndex);
        // Only requested carousels are built. The nested collections were keyed by the same parent
        // id, so the lookups below find the lists created in pass one.
        if (map.containsKey(_tmpKey_2)) {
          final DatabaseCarousel _tmpCarousel;
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          _tmpCarousel = new DatabaseCarousel(_tmpParentEntryId);
          final ArrayList<DatabaseItemWithInteractionsWithRelated> _tmpItemsWithRelatedCollection;
          final String _tmpKey_3;
          _tmpKey_3 = _cursor.getString(__columnIndexOfParentEntryId);
          _tmpItemsWithRelatedCollection = _collectionChoice.get(_tmpKey_3);
          final ArrayList<DatabaseAttachment> _tmpListAttachmentCollection;
          final String _tmpKey_4;
          _tmpKey_4 = _cursor.getString(__columnIndexOfParentEntryId);
          _tmpListAttachmentCollection = _collectionAttachments.get(_tmpKey_4);
          final DatabaseCarouselWithRelated _item_1 = new DatabaseCarouselWithRelated(_tmpCarousel,_tmpItemsWithRelatedCollection,_tmpListAttachmentCollection);
          // The built carousel replaces the null placeholder under its parent id.
          map.put(_tmpKey_2, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills one date-picker input per section id, a long key. Rows come from DatabaseDatePickerInput
   * and are matched on parentSectionId.
   */
  private void loadDatePickerInputs(
      @NonNull final LongSparseArray<DatabaseInput.DatabaseDatePickerInput> map) {
    if (map.isEmpty()) {
      return;
    }
    // Above 999 keys, the array is split into batches handled by processDatePickerArray.
    if (map.size() > 999) {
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
    // LongSparseArray keys are read by index with keyAt and bound as longs, one per placeholder.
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
          // The constructor receives columns in SELECT order: column 0 (parentSectionId) is its
          // first argument and column 1 (id) its second.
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
          final Boolean _tmpRequired;
          final Integer _tmp;
          // required has three states. NULL stays null, 0 becomes false, and any other integer
          // becomes true, so a stored 2 also reads as true.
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
          // inputType has no null check; its text goes straight to __InputType_stringToEnum.
          final Input.InputType _tmpInputType;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(9);
          _tmpInputType = __InputType_stringToEnum(_tmp_1);
          final DatabaseInput.DatabaseDatePickerInput _item_1 = new DatabaseInput.DatabaseDatePickerInput(_tmpId,_tmpIdentifier,_tmpLabel,_tmpHintText,_tmpRequired,_tmpDateFormat,_tmpStartDate,_tmpMinimumDate,_tmpMaximumDate,_tmpInputType);
          // A section maps to one date picker. A second row for the same section overwrites the
          // first.
          map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Relation loaders: each fills the given map with the rows matching its keys; maps with more
  // than 999 keys are loaded in batches.
  private void fetchEntryParticipants(@NonNull final ArrayMap<String, ArrayList<EntriesWithRelated>> _map) {
    // Each requested entryId maps to a list of DatabaseEntries rows. Each row is paired with the
    // participant found through its unitId and the menu found through its entryId.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // Batches go through fetchEntryParticipantsUnit, which re-enters this method with a key set
      // small enough to bind.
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
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // true because the cursor is rewound for a second pass.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final LongSparseArray<DatabaseParticipant> _collectionUnit = new LongSparseArray<DatabaseParticipant>();
      final ArrayMap<String, ParticipantMenuResult> _collectionUnit_1 = new ArrayMap<String, ParticipantMenuResult>();
      while (_cursor.moveToNext()) {
        // unitId (column 3) keys the participant holder. Putting null registers the key before its
        // value is known.
        final long _tmpKey = _cursor.getLong(3);
        _collectionUnit.put(_tmpKey, null);
        // entryId (column 0) keys the menu holder. A duplicate row just overwrites null with null.
        final String _tmpKey_1 = _cursor.getString(0);
        _collectionUnit_1.put(_tmpKey_1, null);
      }
      _cursor.moveToPosition(-1);
      // Participants by unitId and menus by entryId must both be loaded before the second pass
      // reads them.
      fetchParticipantsByUnitId(_collectionUnit);
      fetchParticipantMenus(_collectionUnit_1);
      while (_cursor.moveToNext()) {
        final String _tmpKey_2 = _cursor.getString(_itemKeyIndex);
        // _tmpUnitId holds the caller's list for this row's entryId. A null list means the entryId
        // was not requested.
        final ArrayList<EntriesWithRelated> _tmpUnitId = _map.get(_tmpKey_2);
        if (_tmpUnitId != null) {
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(0);
          final ParticipantChangedOperation _tmpOperation;
          // operation has to be Add, Remove or Unknown. Any other text throws and ends the load.
          _tmpOperation = convertParticipantChangedOperation(_cursor.getString(1));
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(2);
          final long _tmpUnitId_1;
          _tmpUnitId_1 = _cursor.getLong(3);
          final DatabaseEntries _tmpEntries = new DatabaseEntries(_tmpEntryId,_tmpOperation,_tmpDisplayName,_tmpUnitId_1);
          // Either relation comes back null when no participant or menu row exists for its key.
          // EntriesWithRelated receives that null as it is.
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
   * Appends DatabaseFormError rows to the list seeded for their parentEntryId. Keys without a
   * seeded list are skipped.
   */
  private void fetchFormErrors(@NonNull final ArrayMap<String, ArrayList<DatabaseFormError>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // Batches re-enter this method through fetchFormErrorsUnit, and the lists are filled in
      // place.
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
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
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
          // errorType goes through convertFormErrorType, which throws on text outside its four
          // names.
          _tmpErrorType = convertFormErrorType(_cursor.getString(1));
          final String _tmpErrorMessage;
          _tmpErrorMessage = _cursor.getString(2);
          final String _tmpErrorCode;
          // errorCode is optional. errorMessage is read without a null check.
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
   * Builds one FormInputsData per parentEntryId from its DatabaseFormInputs row plus the list of
   * sections loaded by fetchSingleInputSections.
   */
  private void fetchFormResults(@NonNull final ArrayMap<String, FormInputsData> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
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
    // true because the cursor is rewound for a second pass.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final ArrayMap<String, ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>> _collection = new ArrayMap<String, ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(0);
        // Each form gets one empty section list; duplicate rows share it rather than replacing it.
        if (!_collection.containsKey(_tmpKey)) {
          _collection.put(_tmpKey, new ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>());
        }
      }
      _cursor.moveToPosition(-1);
      // Sections must be loaded before the second pass reads the lists.
      fetchSingleInputSections(_collection);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_1)) {
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          final String _tmpFormTitle;
          _tmpFormTitle = _cursor.getString(1);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(2);
          final DatabaseFormInputs _tmpFormInputs = new DatabaseFormInputs(_tmpParentEntryId,_tmpFormTitle,_tmpMessage);
          // The list is looked up by column 0, the same key used to seed it in pass one.
          final ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2> _tmpUnitId = _collection.get(_cursor.getString(0));
          final FormInputsData _item_1 = new FormInputsData(_tmpFormInputs,_tmpUnitId);
          // Replaces the caller's null placeholder. A form with no section rows still gets an
          // empty list, not null.
          _map.put(_tmpKey_1, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds one FormResponseData per parentEntryId from DatabaseFormResponse and attaches its input
   * records, record results and form errors.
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
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final ArrayMap<String, ArrayList<FormInputRecord>> _collectionInputRecord = new ArrayMap<String, ArrayList<FormInputRecord>>();
      final ArrayMap<String, ArrayList<DatabaseRecordResult>> _collectionRecordResult = new ArrayMap<String, ArrayList<DatabaseRecordResult>>();
      final ArrayMap<String, ArrayList<DatabaseFormError>> _collectionFormError = new ArrayMap<String, ArrayList<DatabaseFormError>>();
      // All three child collections are keyed by parentEntryId (column 0) and seeded with empty
      // lists. A response with no children therefore gets empty lists, not nulls.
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
      // These are three independent loads. Their order does not matter, but all three must finish
      // before the second pass.
      fetchFormInputs(_collectionInputRecord);
      fetchRecordResults(_collectionRecordResult);
      fetchFormErrors(_collectionFormError);
      while (_cursor.moveToNext()) {
        final String _tmpKey_3 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_3)) {
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          final FormResult.FormResultType _tmpResultType;
          // resultType is required and goes through convertFormResultType, which accepts three
          // names. formTitle may be NULL.
          _tmpResultType = convertFormResultType(_cursor.getString(1));
          final String _tmpFormTitle;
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
   * Appends FormInputRecord items to the list for each parentEntryId. Each record pairs a
   * DatabaseInputValue with the option list found under that row's id.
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
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final LongSparseArray<ArrayList<DatabaseOptionItem>> _collectionInputOptions = new LongSparseArray<ArrayList<DatabaseOptionItem>>();
      while (_cursor.moveToNext()) {
        // id (column 6) keys the option lists in a LongSparseArray. The check avoids replacing a
        // list already created for a repeated id.
        final long _tmpKey = _cursor.getLong(6);
        if (!_collectionInputOptions.containsKey(_tmpKey)) {
          _collectionInputOptions.put(_tmpKey, new ArrayList<DatabaseOptionItem>());
        }
      }
      _cursor.moveToPosition(-1);
      // Options are loaded through the DatabaseFormOptionItemSelectionCrossRef junction before
      // pass two.
      fetchSelectionOptionItems(_collectionInputOptions);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        final ArrayList<FormInputRecord> _tmpUnitId = _map.get(_tmpKey_1);
        if (_tmpUnitId != null) {
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(0);
          final InputValue.InputValueType _tmpInputValueType;
          // inputValueType is required and must be SingleInputValue or SelectedOptionsInputValue;
          // any other text throws.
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
          // valueType is optional. NULL stays null, and parseValueType runs only on non-NULL text.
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
          // An input value without options still gets the empty list seeded in pass one.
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
   * Appends DatabaseItemWithInteractionsWithRelated items per parentEntryId. Each item's option
   * list is keyed by its itemId and loaded by fetchItemOptionItems.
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
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final LongSparseArray<ArrayList<DatabaseOptionItem>> _collectionOptionItems = new LongSparseArray<ArrayList<DatabaseOptionItem>>();
      while (_cursor.moveToNext()) {
        // itemId (column 4) keys the option lists, one empty list per distinct item.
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
          // subTitle is optional. title and imageId are read without null checks.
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
   * Builds one MessageData per entryId from DatabaseMessage plus eight relation holders, all keyed
   * by that same entryId.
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
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entryId");
      if (_itemKeyIndex == -1) {
        return;
      }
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
        // Single-value relations (attachment, carousel, rich link, web view, form inputs and form
        // response) are seeded with null. Where no row exists, the value stays null.
        _collectionAttachments.put(_tmpKey, null);
        final String _tmpKey_1 = _cursor.getString(0);
        // List relations are seeded with empty lists, so a message with no options yields an empty
        // list rather than null.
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
      // All eight holders are filled before the second pass. loadCarousels runs its own nested
      // item and attachment loaders inside this step.
      loadAttachments(_collectionAttachments);
      fetchOptionItems(_collectionOptionItems);
      fetchChoiceOptionItems(_collectionChoiceOptionItems);
      loadCarousels(_collectionCarousels);
      fetchRichLinks(_collectionRichLinks);
      fetchWebViews(_collectionWebViews);
      fetchFormResults(_collectionFormInputs);
      fetchFormInputValues(_collectionFormResponse);
      while (_cursor.moveToNext()) {
        final String _tmpKey_8 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_8)) {
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(0);
          final Message.ConversationEntryMessageType _tmpMessageType;
          // messageType must be one of the five names parseConversationEntryMessageType accepts.
          // formatType goes through MessageFormatConverter.parseFormatType.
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
          if (_cursor.isNull(5)) {
            _tmpMessageReason = null;
          } else {
            // messageReason is optional and converted only when present. convertMessageReason
            // accepts three names.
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
          // Replaces the caller's null placeholder for this entryId.
          final MessageData _item_1 = new MessageData(_tmpMessage,_tmpAttachmentsCollectionItem,_tmpUnitId,_tmpUnitId_1,_tmpCarousel,_tmpDatabaseLinkCollectionItem,_tmpDatabaseWebViewCollectionItem,_tmpFormRequest,_tmpFormResponse);
          _map.put(_tmpKey_8, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
    /**
     * Alias of conversationInsertionAdapter, set in the constructor. accessInsertionAdapter
     * returns it.
     */
    public final EntityInsertionAdapter<DatabaseConversation> __insertionAdapterOfDatabaseConversation;
    /**
     * Returned by accessUpdateAdapter.
     */
    public final EntityDeletionOrUpdateAdapter<ConversationPartialUpdate> __updateAdapterOfConversationPartialUpdate;
    /**
     * Alias of sharedStatement, set in the constructor. accessPreparedStatement returns it.
     */
    public final SharedSQLiteStatement __preparedStmt;

    // Loads the messages that reply to the given message ids, together with their components
    private void fetchReplyMessages(@NonNull ArrayMap<String, DatabaseMessageWithRelated> _map) {
        // Replies are matched on inReplyToMessageId. The caller's keys are therefore the ids of
        // the messages being replied to, not the replies' own ids.
        Set<String> keySet = _map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        // MAX_BIND_PARAMETER_CNT is Room's 999-argument limit. Larger maps are handled in batches
        // by fetchReplyMessagesUnit.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchArrayMap(_map, false, this::fetchReplyMessagesUnit);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `entryId`,`messageType`,`formatType`,`text`,`inReplyToMessageId`,`messageReason` FROM `DatabaseMessage` WHERE `inReplyToMessageId` IN ("); //$NON-NLS-1$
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
        // true because the cursor is rewound for a second pass.
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
            final int _cursorIndexOfInReplyToMessageId = CursorUtil.getColumnIndex(_cursor, "inReplyToMessageId"); //$NON-NLS-1$
            if (_cursorIndexOfInReplyToMessageId == -1) {
                return;
            }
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
            // Relation holders are keyed by the reply's own entryId (column 0), not by the
            // caller's keys.
            while (_cursor.moveToNext()) {
                _collectionAttachment.put(_cursor.getString(_cursorIndexOfEntryId), null);
                final String _tmpChoicesKey = _cursor.getString(_cursorIndexOfEntryId);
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
            _cursor.moveToPosition(-1);
            // These loaders fill DatabaseFormWithRelated and DatabaseFormResponseWithRelated
            // holders, not the FormInputsData and FormResponseData types that fetchEntryRecords
            // uses.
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
                // The IN filter already excludes NULL. This check also keeps a null key away from
                // containsKey.
                if (_cursor.isNull(_cursorIndexOfInReplyToMessageId)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfInReplyToMessageId);
                }
                if (_tmpKey != null && _map.containsKey(_tmpKey)) {
                    final String _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
                    final Message.ConversationEntryMessageType _tmpMessageType = toMessageType(_cursor.getString(_cursorIndexOfMessageType));
                    final MessageFormat.FormatType _tmpFormatType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfFormatType));
                    final String _tmpText = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
                    final String _tmpInReplyToMessageId = _cursor.isNull(_cursorIndexOfReplyId) ? null : _cursor.getString(_cursorIndexOfReplyId);
                    final MessageReason _tmpMessageReason = _cursor.isNull(_cursorIndexOfMessageReason) ? null : toMessageReason(_cursor.getString(_cursorIndexOfMessageReason));
                    final DatabaseMessage _tmpMessage = new DatabaseMessage(_tmpEntryId, _tmpMessageType, _tmpFormatType, _tmpText, _tmpInReplyToMessageId, _tmpMessageReason);
                    final DatabaseAttachment _tmpAttachment = _collectionAttachment.get(_cursor.getString(_cursorIndexOfEntryId));
                    final ArrayList<DatabaseOptionItem> _tmpChoices = _collectionChoices.get(_cursor.getString(_cursorIndexOfEntryId));
                    final ArrayList<DatabaseOptionItem> _tmpChoicesResponse = _collectionChoicesResponse.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseCarouselWithRelated _tmpCarousel = _collectionCarousel.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseRichLink _tmpRichLink = _collectionRichLink.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseWebView _tmpWebView = _collectionWebView.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseFormWithRelated _tmpForm = _collectionForm.get(_cursor.getString(_cursorIndexOfEntryId));
                    final DatabaseFormResponseWithRelated _tmpFormResponse = _collectionFormResponse.get(_cursor.getString(_cursorIndexOfEntryId));
                    // The result is stored under the replied-to id, so when two replies point at
                    // one message, the later cursor row wins. With key m1 and replies r1 and r2 to
                    // m1, the map ends with whichever of the two SQLite returns last.
                    _map.put(_tmpKey, new DatabaseMessageWithRelated(_tmpMessage, _tmpAttachment, _tmpChoices, _tmpChoicesResponse, _tmpCarousel, _tmpRichLink, _tmpWebView, _tmpForm, _tmpFormResponse));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends DatabaseOptionItem rows to the list for their parentId. Keys without a seeded list
     * are skipped.
     */
    private void fetchOptionItems(@NonNull ArrayMap<String, ArrayList<DatabaseOptionItem>> _map) {
        Set<String> keySet = _map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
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
        // false because the cursor is read in one forward pass.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
                    // type is parsed by MessageFormatConverter.parseFormatType.
                    _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfType));
                    final int _tmpSortId;
                    // sortId is read into each item, but the query applies no ordering, so list
                    // order follows the cursor.
                    _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
                    final String _tmpOptionValue;
                    if (_cursor.isNull(_cursorIndexOfOptionValue)) {
                        _tmpOptionValue = null;
                    } else {
                        _tmpOptionValue = _cursor.getString(_cursorIndexOfOptionValue);
                    }
                    // Column 5 is parentId, passed as the last constructor argument.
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
     * Loads options through the DatabaseChoicesResponse junction. One entryId can reference
     * several optionIds, and each joined option is appended to that entry's list.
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
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
                // Options joined for entry ids without a seeded list are dropped.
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
     * Loads options per itemId through DatabaseItemWithInteractionsCrossRef. The join is on
     * parentId, so an itemId receives every option whose parentId matches its junction row.
     */
    private void fetchItemOptionItems(@NonNull LongSparseArray<ArrayList<DatabaseOptionItem>> map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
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
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
     * Same pattern as fetchItemOptionItems, but through DatabaseFormOptionItemCrossRef. It is
     * keyed by parentSectionId and joined on parentId.
     */
    private void fetchSectionOptionItems(@NonNull LongSparseArray<ArrayList<DatabaseOptionItem>> map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Batches go to fillOptionItems, which calls back into this method.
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
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
     * Loads options per input-value id through DatabaseFormOptionItemSelectionCrossRef, joined on
     * optionId. fetchFormInputs uses it for the options recorded against each input value.
     */
    private void fetchSelectionOptionItems(@NonNull LongSparseArray<ArrayList<DatabaseOptionItem>> map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Batches go to fillOptionItemsByEntryId, which calls back into this method.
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
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
     * Static accessor that returns the instance's database.
     */
    public static RoomDatabase accessDatabase(ConversationDao2 dao) {
        return dao.database;
    }

    /**
     * Fills one DatabaseParticipant per entryId through
     * DatabaseConversationEntryParticipantCrossRef. When several participants link to one entry,
     * the last joined row wins.
     */
    private void fetchParticipants(@NonNull ArrayMap<String, DatabaseParticipant> _map) {
        Set<String> keySet = _map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchArrayMap(_map, false, this::fillParticipantMap);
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
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
                    // isLocal is stored as an integer; any non-zero value reads as true.
                    final boolean _tmpIsLocal = _cursor.getInt(_cursorIndexOfIsLocal) != 0;
                    // app, role and context are nullable. subject and displayName are read
                    // directly.
                    final String _tmpApp = _cursor.isNull(_cursorIndexOfApp) ? null : _cursor.getString(_cursorIndexOfApp);
                    final String _tmpRole = _cursor.isNull(_cursorIndexOfRole) ? null : _cursor.getString(_cursorIndexOfRole);
                    final String _tmpContext = _cursor.isNull(_cursorIndexOfContext) ? null : _cursor.getString(_cursorIndexOfContext);
                    final String _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                    _map.put(_tmpKey, new DatabaseParticipant(_tmpSubject, _tmpIsLocal, _tmpApp, _tmpRole, _tmpContext, _tmpDisplayName));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Static accessor for the insertion adapter alias.
     */
    public static EntityInsertionAdapter accessInsertionAdapter(ConversationDao2 dao) {
        return dao.__insertionAdapterOfDatabaseConversation;
    }

    /**
     * Static accessor for the shared-statement alias.
     */
    public static SharedSQLiteStatement accessPreparedStatement(ConversationDao2 dao) {
        return dao.__preparedStmt;
    }

    /**
     * Same participant join as fetchParticipants, but through DatabaseEntriesParticipantCrossRef
     * and keyed by the long unitId.
     */
    private void fetchUnitParticipants(@NonNull LongSparseArray<DatabaseParticipant> map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Batches go to fetchUnitParticipantsUnit.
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
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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

    public static EntityDeletionOrUpdateAdapter accessUpdateAdapter(ConversationDao2 dao) {
        return dao.__updateAdapterOfConversationPartialUpdate;
    }

    /**
     * Alias of conversationAdapter, set in the constructor. accessConversationUpdateAdapter
     * returns it.
     */
    public final EntityDeletionOrUpdateAdapter<DatabaseConversation> conversationUpdateAdapter;
    /**
     * Returned by accessStoredEntityUpdateAdapter.
     */
    public final EntityDeletionOrUpdateAdapter<StoredEntity> storedEntityUpdateAdapter;

    /**
     * Builds one ParticipantMenuResult per entryId. The menu row holds only its entryId, and its
     * option items come from fetchMenuOptionItems.
     */
    private void fetchParticipantMenus(@NonNull ArrayMap<String, ParticipantMenuResult> map) {
        Set<String> set = map.keySet();
        if (set.isEmpty()) {
            return;
        }
        // Split large key sets to stay under SQLite's bound-variable limit
        if (map.size() > 999) {
            ConversationDao2 dao = this;
            // Batches go to fetchParticipantMenusChunk.
            RelationUtil.recursiveFetchArrayMap(map, false, map2 -> dao.fetchParticipantMenusChunk(map2));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `entryId` FROM `DatabaseParticipantMenu` WHERE `entryId` IN (");
        int size = set.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int i1 = 1;
        for (String s : set) {
            query.bindString(i1, s);
            i1++;
        }
        // true because the cursor is rewound for a second pass.
        Cursor cursor = DBUtil.query(database, query, true, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(cursor, "entryId");
            if (columnIndex == -1) {
                return;
            }
            // Each menu gets one empty option list keyed by entryId (column 0).
            ArrayMap<String, ArrayList<DatabaseOptionItem>> map1 = new ArrayMap<>();
            while (cursor.moveToNext()) {
                String string = cursor.getString(0);
                if (!map1.containsKey(string)) {
                    map1.put(string, new ArrayList<>());
                }
            }
            cursor.moveToPosition(-1);
            // Options are loaded before the second pass reads map1.
            fetchMenuOptionItems(map1);
            while (cursor.moveToNext()) {
                String string = cursor.getString(columnIndex);
                if (map.containsKey(string)) {
                    String string1 = cursor.getString(0);
                    DatabaseParticipantMenu menu = new DatabaseParticipantMenu(string1);
                    ArrayList<DatabaseOptionItem> list = map1.get(cursor.getString(0));
                    // Replaces the caller's placeholder. Rows for keys that were not requested are
                    // ignored.
                    map.put(string, new ParticipantMenuResult(menu, list));
                }
            }
        } finally {
            cursor.close();
        }
    }

    public static EntityDeletionOrUpdateAdapter accessStoredEntityUpdateAdapter(ConversationDao2 dao) {
        return dao.storedEntityUpdateAdapter;
    }

    public static EntityDeletionOrUpdateAdapter accessConversationUpdateAdapter(ConversationDao2 dao) {
        return dao.conversationUpdateAdapter;
    }

    /**
     * Appends DatabaseRecordResult rows to the list for their parentEntryId.
     */
    private void fetchRecordResults(@NonNull ArrayMap<String, ArrayList<DatabaseRecordResult>> map) {
        Set<String> set = map.keySet();
        if (set.isEmpty()) {
            return;
        }
        if (map.size() > 999) {
            ConversationDao2 dao = this;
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
                ArrayList<DatabaseRecordResult> list = map.get(cursor.getString(columnIndex));
                if (list != null) {
                    String string = cursor.getString(0);
                    String string1 = cursor.getString(1);
                    // isCreated is true for any non-zero value. resultMessage is nullable.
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
     * Static bridge that runs fetchParticipantRelations on the given instance.
     */
    public static void accessFetchParticipantRelations(ConversationDao2 dao, ArrayMap map) {
        dao.fetchParticipantRelations(map);
    }

    /**
     * Fills one DatabaseRichLink per parentEntryId. If an entry has several link rows, the last
     * one read wins.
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
                    // description (column 5) is the only column read with a null check.
                    String s = cursor.isNull(5) ? null : cursor.getString(5);
                    String string6 = cursor.getString(6);
                    String string7 = cursor.getString(7);
                    map.put(string,
                            new DatabaseRichLink(string1, string2, string3, string4, string5, s, string6, string7));
                }
            }
        } finally {
            cursor.close();
        }
    }

    public static void accessFetchEntriesById(ConversationDao2 dao, ArrayMap map) {
        dao.fetchEntriesById(map);
    }

    /**
     * Fills one DatabaseRoutingResult per parentEntryId, converting the failure and routing types
     * and rebuilding the embedded EstimatedWaitTime.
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
                    // failureType and routingType are converted by toRoutingFailureType and
                    // toRoutingType.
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
                        // isEWTRequested has three states. For example, isEWTRequested 1 with NULL
                        // seconds gives EstimatedWaitTime(true, null), while both columns NULL
                        // give no object at all.
                        Boolean b1 = integer == null ? null : Boolean.valueOf(integer.intValue() != 0);
                        Integer integer1 = cursor.isNull(7) ? null : Integer.valueOf(cursor.getInt(7));
                        time = new EstimatedWaitTime(b1, integer1);
                    }
                    // parentEntryId (column 5) is passed last to the constructor, after the wait
                    // time, not in SELECT order.
                    map.put(string, new DatabaseRoutingResult(string1, string2, type, type1, string3, time, string4));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Static bridge that runs fetchEntriesByLocalId on the given instance.
     */
    public static void accessFetchEntriesByLocalId(ConversationDao2 dao, LongSparseArray array) {
        dao.fetchEntriesByLocalId(array);
    }

    /**
     * Fills one DatabaseRoutingWorkResult per parentEntryId. workType goes through
     * toRoutingWorkType.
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

    public static void accessFetchEntriesByConversation(ConversationDao2 dao, ArrayMap map) {
        dao.fetchEntriesByConversation(map);
    }

    /**
     * Fills one select input per section id, each paired with an option list. The options are
     * keyed by the section id in column 0 and loaded by fetchSelectInputOptionItems.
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
        for (int i2 = 0; i2 < array.size(); i2++) {
            query.bindLong(i1, array.keyAt(i2));
            i1++;
        }
        // true because the cursor is rewound for a second pass.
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
                    // Column 0 (parentSectionId) becomes the first constructor argument and column
                    // 1 (id) the second.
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
                    // multipleSelection is a plain boolean, while required and selectedOptionIndex
                    // keep NULL as null.
                    boolean z = cursor.getInt(5) != 0;
                    Integer integer1 = cursor.isNull(6) ? null : Integer.valueOf(cursor.getInt(6));
                    Input.InputType type = toInputType(cursor.getString(7));
                    DatabaseInput.DatabaseSelectInput input = new DatabaseInput.DatabaseSelectInput(l2, string, string1,
                            s, b1, z, integer1, type);
                    ArrayList<DatabaseOptionItem> list = array1.get(cursor.getLong(0));
                    // A section holds one select input. A later row for the same section
                    // overwrites the earlier one.
                    array.put(l1, new DatabaseInput.DatabaseSelectInput.a_2(input, list));
                }
            }
        } finally {
            cursor.close();
        }
    }

    public static void accessFetchEntryGroups(ConversationDao2 dao, ArrayMap map) {
        dao.fetchEntryGroups(map);
    }

    /**
     * Appends section records per parentEntryId. Each DatabaseSingleInputSection is joined with
     * the select, date-picker and text input that share its id; the kinds with no row stay null.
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
                // The section id (column 4) is registered in all three holders, because a
                // section's input kind is only known after the loads.
                array.put(cursor.getLong(4), null);
                array1.put(cursor.getLong(4), null);
                array2.put(cursor.getLong(4), null);
            }
            cursor.moveToPosition(-1);
            // All three input loads must finish before the second pass reads the sparse arrays.
            fetchSelectInputs(array);
            fetchDatePickerInputs(array1);
            fetchTextInputs(array2);
            while (cursor.moveToNext()) {
                ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2> list = map.get(cursor.getString(columnIndex));
                if (list != null) {
                    // z starts false and flips only for a non-zero submitForm. The result is null
                    // for NULL, false for 0 and true otherwise.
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
                    // sectionType goes through toSectionType. nextSectionInputId is nullable.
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
     * Static bridge that runs fetchDorveNoFields on the given instance.
     */
    public static void accessFetchDorveNoFields(ConversationDao2 dao, ArrayMap map) {
        dao.fetchDorveNoFields(map);
    }

    /**
     * Fills one DatabaseTextInput per section id. Eight of its twelve columns are nullable and are
     * converted only when present.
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
                    // Each optional enum column is converted only when non-NULL, so NULL yields a
                    // null field instead of reaching the converter.
                    Input.TextInput.TextInputType type = cursor.isNull(5) ? null : toTextInputType(cursor.getString(5));
                    String s1 = cursor.isNull(6) ? null : cursor.getString(6);
                    String s2 = cursor.isNull(7) ? null : cursor.getString(7);
                    Integer integer1 = cursor.isNull(8) ? null : Integer.valueOf(cursor.getInt(8));
                    Input.TextInput.TextContentType type1 = cursor.isNull(9) ? null : toTextContentType(cursor.getString(9));
                    Input.TextInput.TextKeyboardType type2 = cursor.isNull(10) ? null : toTextKeyboardType(cursor.getString(10));
                    // inputType is the one enum column read without a null check.
                    Input.InputType type3 = toInputType(cursor.getString(11));
                    // One text input per section; a later row for the same section overwrites the
                    // earlier one.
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
     * Maps stored messageType text. Only the five names below are accepted; anything else throws
     * and ends the message load.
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

  /**
   * Fills one DatabaseUnknownEntry per parentEntryId. The entity carries only its id and parent
   * id.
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
   * Stored entryType text must exactly match one of these ten constants. Anything else throws and
   * ends the entry load in progress.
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
   * Fills one DatabaseWebView per parentEntryId, rebuilding URLs and parameter maps from their
   * stored text.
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
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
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
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfUrl);
          }
          final URL _item_3;
          // The url text, possibly null, goes through UrlConverter.parseUrl.
          _item_3 = UrlConverter.parseUrl(_tmp);
          final Map<String, String> _item_4;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfQueryParams);
          // queryParams and pathParams are read without null checks and turned into maps by
          // StringMapConverter.fromJson.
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
          // formattedUrl is nullable and converted the same way as url.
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
   * Maps stored form error text to FormError.ErrorType. Four names are accepted, and any other
   * text throws IllegalArgumentException.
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
   * Returns an empty list: this DAO declares no type converters that Room has to supply.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps resultType text for fetchFormInputValues. Three names are accepted; others throw.
   */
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

  /**
   * Maps four input type names; any other text throws.
   */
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

  /**
   * Used by fetchFormInputs for inputValueType. Two names are accepted.
   */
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

  /**
   * Used by fetchEntryRecords when messageReason is not NULL. Three names are accepted.
   */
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

  /**
   * Used by fetchEntryParticipants for the operation column. Add, Remove and Unknown are accepted;
   * other text throws.
   */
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

  /**
   * Five failure names are accepted, including None and Unknown; other text throws.
   */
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

  /**
   * Two routing names, Initial and Transfer; other text throws.
   */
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

  /**
   * Four work names are accepted; other text throws.
   */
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
   * Wrappers that run a loader and return Unit.INSTANCE, the callback shape RelationUtil's
   * batching expects. Each batch re-enters the loader with at most 999 keys.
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
   * Appends ActiveParticipantView rows to the list for their conversationId. The keys are
   * ByteBuffers because ByteBuffer compares by content, so a freshly wrapped blob finds the
   * caller's key.
   */
  public final void fetchActiveParticipants(
      @NonNull final ArrayMap<ByteBuffer, ArrayList<ActiveParticipantView>> _map) {
    final Set<ByteBuffer> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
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
      // array() binds the whole backing array. That equals the key only for buffers that wrap a
      // complete array, which is what ByteBuffer.wrap produces.
      _stmt.bindBlob(_argIndex, _item.array());
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversationId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfConversationId = 0;
      final int _cursorIndexOfSubject = 1;
      final int _cursorIndexOfEntryId = 2;
      while (_cursor.moveToNext()) {
        // Wrapping the blob gives a buffer equal to the caller's key, so get finds the list.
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
   * Appends DatabaseChoiceListValue rows per conversationId through the DatabaseChoiceListCrossRef
   * junction, joined on choiceListId.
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
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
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
        // Column 7, the junction's conversationId, is wrapped so it matches the caller's
        // ByteBuffer key by content.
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
          // isDefaultValue is true for any non-zero value.
          _tmp_3 = _tmp_4 != 0;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfLabel);
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfChoiceListId);
          final UUID _tmp_7;
          final byte[] _tmp_8;
          _tmp_8 = _cursor.getBlob(_cursorIndexOfConversationId);
          _tmp_7 = UUIDUtil.convertByteToUUID(_tmp_8);
          // The entity takes conversationId from the value row (column 6), while the map key comes
          // from the junction (column 7).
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
   * Builds one ConversationEntryWithRelated per entry identifier, joining in participants, message
   * data, participant-change rows, routing results and the unknown-entry row.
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
    // true because the cursor is rewound for a second pass.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "identifier");
      if (_itemKeyIndex == -1) {
        return;
      }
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
        // Seven holders are keyed by entryId (column 7) and one by identifier (column 2). The
        // column used in pass one must match the one used for lookup in pass two.
        final String _tmpKey = _cursor.getString(7);
        _tmpArrayMap.put(_tmpKey, null);
        final String _tmpKey_1 = _cursor.getString(7);
        _tmpArrayMap_1.put(_tmpKey_1, null);
        final String _tmpKey_2 = _cursor.getString(7);
        if (!_tmpArrayMap_2.containsKey(_tmpKey_2)) {
          _tmpArrayMap_2.put(_tmpKey_2, new ArrayList<EntriesWithRelated>());
        }
        final String _tmpKey_3 = _cursor.getString(7);
        _tmpArrayMap_3.put(_tmpKey_3, null);
        // The only holder keyed by identifier rather than entryId; the lookup below mirrors it.
        final String _tmpKey_4 = _cursor.getString(2);
        _tmpArrayMap_4.put(_tmpKey_4, null);
        final String _tmpKey_5 = _cursor.getString(7);
        _tmpArrayMap_5.put(_tmpKey_5, null);
        final String _tmpKey_6 = _cursor.getString(7);
        _tmpArrayMap_6.put(_tmpKey_6, null);
        final String _tmpKey_7 = _cursor.getString(7);
        _tmpArrayMap_7.put(_tmpKey_7, null);
      }
      _cursor.moveToPosition(-1);
      // fetchEntrySubjects runs twice, once with entryId keys and once with identifier keys.
      fetchParticipants(_tmpArrayMap);
      fetchEntryRecords(_tmpArrayMap_1);
      fetchEntryParticipants(_tmpArrayMap_2);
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
          // The flag records whether transcriptedTimestamp holds a value, so NULL yields a null
          // Long instead of 0.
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
          // status is stored as an integer and mapped by
          // ConversationEntryStatusConverter.toEntryStatus.
          _tmpStatus = ConversationEntryStatusConverter.toEntryStatus(_tmp_3);
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(7);
          final boolean _tmpIsDirty;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(8);
          _tmpIsDirty = _tmp_4 != 0;
          final NetworkError2 _tmpError;
          // The embedded NetworkError2 is absent only when both errorMessage and errorCode are
          // NULL. One present value builds the object with the other as null; for example, message
          // NULL and code 500 give NetworkError2(null, 500).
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
          // Replaces the caller's placeholder for this identifier.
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


    /**
     * Same entry assembly as fetchConversationEntries, but keyed by transcriptedTimestamp in a
     * LongSparseArray.
     */
    public final void fillConversationEntries(@NonNull LongSparseArray<ConversationEntryWithRelated> longSparseArray) {
        if (longSparseArray.isEmpty()) {
            return;
        }
        // More keys than SQLite allows as bind arguments: fetch in chunks
        if (longSparseArray.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(longSparseArray, false, chunk -> fillConversationEntriesUnit(chunk));
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `senderDisplayName`,`conversationId`,`identifier`,`entryType`,`transcriptedTimestamp`,`timestamp`,`status`,`entryId`,`isDirty`,`errorMessage`,`errorCode` FROM `DatabaseConversationEntry` WHERE `transcriptedTimestamp` IN (");
        int size = longSparseArray.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(stringBuilder.toString(), size);
        int argIndex = 1;
        for (int i = 0; i < longSparseArray.size(); i++) {
            roomSQLiteQuery.bindLong(argIndex, longSparseArray.keyAt(i));
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, true, null);
        try {
            // The key column is found by name. If it is missing, the method returns with the array
            // untouched.
            int columnIndex = CursorUtil.getColumnIndex(cursor, "transcriptedTimestamp");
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
                Long key;
                if (cursor.isNull(columnIndex)) {
                    key = null;
                } else {
                    key = cursor.getLong(columnIndex);
                }
                // Rows with a NULL timestamp or an unrequested timestamp are skipped.
                if (key == null || !longSparseArray.containsKey(key)) continue;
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
                // Two entries sharing one transcriptedTimestamp collide, and the later cursor row
                // replaces the earlier one under that key.
                longSparseArray.put(key, conversationEntryWithRelated);
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Runs the adapter from getConversationAdapter on the given conversation inside a write
     * transaction. It returns the row count that handle reports.
     */
    @Override
    public Object countEntries(DatabaseConversation conversation, Continuation<? super Integer> continuation) {
        // The true argument asks CoroutinesRoom to run the callable as a transaction on Room's
        // transaction dispatcher.
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
                try {
                    int n = ConversationDao2.getConversationAdapter(ConversationDao2.this).handle(conversation);
                    // setTransactionSuccessful must run before the endTransaction in finally. If
                    // handle throws, it is skipped and the change rolls back.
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
     * Appends entries per conversationId through the DatabaseActiveParticipant junction, joined on
     * entryId. Relations are loaded as in fetchConversationEntries.
     */
    public final void fillConversationEntriesByConversation(@NonNull ArrayMap<ByteBuffer, ArrayList<ConversationEntryWithRelated>> arrayMap) {
        Set<ByteBuffer> keys = arrayMap.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // More keys than SQLite allows as bind arguments: fetch in chunks
        if (arrayMap.size() > 999) {
            RelationUtil.recursiveFetchArrayMap(arrayMap, true, chunk -> fillConversationEntriesByConversationUnit(chunk));
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `DatabaseConversationEntry`.`senderDisplayName` AS `senderDisplayName`,`DatabaseConversationEntry`.`conversationId` AS `conversationId`,`DatabaseConversationEntry`.`identifier` AS `identifier`,`DatabaseConversationEntry`.`entryType` AS `entryType`,`DatabaseConversationEntry`.`transcriptedTimestamp` AS `transcriptedTimestamp`,`DatabaseConversationEntry`.`timestamp` AS `timestamp`,`DatabaseConversationEntry`.`status` AS `status`,`DatabaseConversationEntry`.`entryId` AS `entryId`,`DatabaseConversationEntry`.`isDirty` AS `isDirty`,`DatabaseConversationEntry`.`errorMessage` AS `errorMessage`,`DatabaseConversationEntry`.`errorCode` AS `errorCode`,_junction.`conversationId` FROM `DatabaseActiveParticipant` AS _junction INNER JOIN `DatabaseConversationEntry` ON (_junction.`entryId` = `DatabaseConversationEntry`.`entryId`) WHERE _junction.`conversationId` IN (");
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
                // Column 11 is the junction's conversationId. Entries for conversations that were
                // not requested are skipped.
                ArrayList<ConversationEntryWithRelated> relatedList = arrayMap.get(ByteBuffer.wrap(cursor.getBlob(11)));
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
                // Entries are appended, so one conversation collects every joined entry. An entry
                // linked through two active-participant rows of the same conversation appears
                // twice.
                relatedList.add(new ConversationEntryWithRelated(entry, participant, record, entryParticipantList, subject, subjectByIdentifier, routingResult, routingWorkResult, unknownEntry));
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Batch callback for fetchSectionOptionItems.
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

    /**
     * Batch callback used by fillParticipantsForConversations; it re-enters that method.
     */
    public final Unit fillParticipantsByIdentifier(ArrayMap arrayMap) {
        this.fillParticipantsForConversations(arrayMap);
        return Unit.INSTANCE;
    }

    /**
     * Runs fetchParticipantsByUnitId on a long-keyed batch.
     */
    public final Unit fillParticipantsByEntryId(LongSparseArray longSparseArray) {
        this.fetchParticipantsByUnitId(longSparseArray);
        return Unit.INSTANCE;
    }

    /**
     * Runs fetchParticipantMenus on the given map.
     */
    public final Unit fillAttachmentMap(ArrayMap arrayMap) {
        this.fetchParticipantMenus(arrayMap);
        return Unit.INSTANCE;
    }

    /**
     * Batch callback used by fillDorveNoFields.
     */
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

    /**
     * Runs fetchSingleInputSections on the given map.
     */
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

    /**
     * Inserts the whole list inside one transaction through getConversationInsertionAdapter. It
     * returns the ids that insertAndReturnIdsList reports, one per input element in order.
     */
    @Override
    public Object insertConversations(List<? extends DatabaseConversation> conversations, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<List<Long>>() {
            @Override
            @NonNull
            public List<Long> call() throws Exception {
                ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
                try {
                    List<Long> list = ConversationDao2.getConversationInsertionAdapter(ConversationDao2.this).insertAndReturnIdsList(conversations);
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
     * Appends participants per conversation identifier through
     * DatabaseConversationParticipantCrossRef. Column 6, the junction identifier, is the key.
     */
    public final void fillParticipantsForConversations(@NonNull ArrayMap<ByteBuffer, ArrayList<ParticipantWithRelated>> arrayMap) {
        Set<ByteBuffer> keys = arrayMap.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // More keys than SQLite allows as bind arguments: fetch in chunks
        if (arrayMap.size() > 999) {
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
        // false because the cursor is read in a single pass with no nested relations.
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, false, null);
        try {
            while (cursor.moveToNext()) {
                ArrayList<ParticipantWithRelated> relatedList = arrayMap.get(ByteBuffer.wrap(cursor.getBlob(6)));
                if (relatedList == null) continue;
                String subject = cursor.getString(0);
                boolean isLocal = cursor.getInt(1) != 0;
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
     * Appends DatabaseDorveNoField rows per conversationId, each paired with the choice-list
     * values loaded for that conversation.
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
            int columnIndex = CursorUtil.getColumnIndex(cursor, "conversationId");
            if (columnIndex == -1) return;
            ArrayMap<ByteBuffer, ArrayList<DatabaseChoiceListValue>> choiceListValues = new ArrayMap<>();
            while (cursor.moveToNext()) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(cursor.getBlob(8));
                // One empty list per distinct conversationId (column 8).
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
                // The display text is wrapped in DorveNoLabels before the field is built.
                DorveNoLabels dorveNoLabels = new DorveNoLabels(display);
                DatabaseDorveNoField databaseDorveNoField = new DatabaseDorveNoField(name, order, dorveNoLabels, dorveNoFieldType, required, maxLength, userInput, dorveNoErrorType, isHidden, conversationId, choiceListId);
                // The lookup key is conversationId, not choiceListId. Fields of the same
                // conversation therefore share one list instance holding that conversation's
                // choice-list values.
                ArrayList<DatabaseChoiceListValue> values = choiceListValues.get(ByteBuffer.wrap(cursor.getBlob(8)));
                relatedList.add(new DorveNoFieldWithRelated(databaseDorveNoField, values));
            }
        }
        finally {
            cursor.close();
        }
    }

	/**
	 * Returns a Flow that re-runs the query when one of the listed tables changes, and emits the
	 * assembled ConversationWithRelated list.
	 */
	@Override
	public Flow<List<ConversationWithRelated>> readListAsFlow(int limit, UUID id, long before, boolean asc, boolean sort) {
		// The SQL filters on createdAt relative to the before value, optionally restricts to one
		// identifier, then orders and limits.
		final String _sql = "\n            " +
				"\n            " +
				"SELECT * FROM DatabaseConversation" +
				"\n            " +
				"WHERE" +
				"\n                " +
				"CASE WHEN ? THEN IFNULL(createdAt, 0) < ?" +
				"\n                    " +
				"ELSE IFNULL(createdAt, 0) > ? END" +
				"\n                " +
				"AND CASE WHEN ? IS NOT NULL THEN identifier = ?" +
				"\n                    " +
				"ELSE identifier = identifier END" +
				"\n            " +
				"ORDER BY" +
				"\n                " +
				"CASE WHEN ? THEN lastActivityTimestamp END DESC," +
				"\n                " +
				"createdAt DESC" +
				"\n        " +
				"\n            " +
				"LIMIT ?" +
				"\n        ";
		// Seven parameters, bound below in the order they appear in the SQL.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
		int _argIndex = 1;
		// Parameter 1 comes from sort. When it is true, rows need IFNULL(createdAt,0) < before;
		// otherwise they need > before. With before 1000, sort true keeps a row with NULL
		// createdAt (read as 0), and sort false drops it.
		final int _tmp = sort ? 1 : 0;
		_statement.bindLong(_argIndex, _tmp);
		_argIndex = 2;
		_statement.bindLong(_argIndex, before);
		_argIndex = 3;
		_statement.bindLong(_argIndex, before);
		_argIndex = 4;
		// Parameters 4 and 5 both come from id. A null id makes the first test false, so
		// identifier = identifier matches every row; otherwise only the matching UUID is kept.
		if (id == null) {
			_statement.bindNull(_argIndex);
		} else {
			final byte[] _tmp_1 = UUIDUtil.convertUUIDToByte(id);
			_statement.bindBlob(_argIndex, _tmp_1);
		}
		_argIndex = 5;
		if (id == null) {
			_statement.bindNull(_argIndex);
		} else {
			final byte[] _tmp_2 = UUIDUtil.convertUUIDToByte(id);
			_statement.bindBlob(_argIndex, _tmp_2);
		}
		_argIndex = 6;
		// Parameter 6 comes from asc. When true, rows are ordered by lastActivityTimestamp
		// descending first; when false, that CASE is NULL for every row, leaving createdAt DESC as
		// the only order.
		final int _tmp_3 = asc ? 1 : 0;
		_statement.bindLong(_argIndex, _tmp_3);
		_argIndex = 7;
		// Parameter 7 caps the number of conversations returned.
		_statement.bindLong(_argIndex, limit);
		// The table list covers the conversation table and the related tables the assembly reads,
		// so a change in one of them re-emits.
		return CoroutinesRoom.createFlow(database, true, new String[] {"DatabaseConversationParticipantCrossRef",
				"DatabaseParticipant","DatabaseChoiceListCrossRef","DatabaseChoiceListValue","DatabaseDorveNoField","DatabaseConversationEntryParticipantCrossRef","DatabaseAttachment","DatabaseOptionItem","DatabaseChoicesResponse","DatabaseItemWithInteractionsCrossRef","DatabaseItemWithInteractions","DatabaseCarousel","DatabaseRichLink","DatabaseWebView","DatabaseFormOptionItemCrossRef","DatabaseSelectInput","DatabaseDatePickerInput","DatabaseTextInput","DatabaseSingleInputSection","DatabaseFormInputs","DatabaseFormOptionItemSelectionCrossRef","DatabaseInputValue","DatabaseRecordResult","DatabaseFormError","DatabaseFormResponse","DatabaseMessage","DatabaseEntriesParticipantCrossRef","DatabaseParticipantMenu","DatabaseEntries","DatabaseRoutingResult","DatabaseRoutingWorkResult","DatabaseUnknownEntry","DatabaseConversationEntry","DatabaseActiveParticipant","DatabaseConversation"}, new Callable<List<ConversationWithRelated>>() {
			@Override
			@NonNull
			public List<ConversationWithRelated> call() throws Exception {
				// The read runs in a transaction so the conversation query and the later relation
				// queries see one consistent state.
				ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
				try {
					// true because the cursor is rewound for a second pass.
					final Cursor _cursor = DBUtil.query(ConversationDao2.getDatabase(ConversationDao2.this), _statement, true, null);
					try {
						// Columns are resolved by name with getColumnIndexOrThrow because SELECT *
						// gives no fixed order.
						final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
						final int _cursorIndexOfDeveloperName = CursorUtil.getColumnIndexOrThrow(_cursor, "developerName");
						final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
						final int _cursorIndexOfInboundHighWatermarkEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "inboundHighWatermarkEntryId");
						final int _cursorIndexOfOutboundHighWatermarkEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "outboundHighWatermarkEntryId");
						final int _cursorIndexOfLastActivityTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivityTimestamp");
						final int _cursorIndexOfDorveNoSubmissionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "dorveNoSubmissionTimestamp");
						final int _cursorIndexOfIsTermsAndConditionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isTermsAndConditionsEnabled");
						final int _cursorIndexOfIsTermsAndConditionsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isTermsAndConditionsRequired");
						final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
						final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
						final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
						// Holders keyed by the conversation identifier use ByteBuffer wrappers of
						// the blob, for content equality.
						final ArrayMap<ByteBuffer, ArrayList> _collectionConversationParticipantRefs = new ArrayMap<ByteBuffer, ArrayList>();
						final ArrayMap<ByteBuffer, ArrayList> _collectionParticipants = new ArrayMap<ByteBuffer, ArrayList>();
						final ArrayMap<String, ConversationEntryWithRelated> _collectionInboundHighWatermarkEntry = new ArrayMap<String, ConversationEntryWithRelated>();
						final ArrayMap<String, ConversationEntryWithRelated> _collectionOutboundHighWatermarkEntry = new ArrayMap<String, ConversationEntryWithRelated>();
						final ArrayMap<ByteBuffer, ArrayList> _collectionMenuOptions = new ArrayMap<ByteBuffer, ArrayList>();
						final LongSparseArray<ConversationEntryWithRelated> _collectionLastActivityEntry = new LongSparseArray<ConversationEntryWithRelated>();
						final ArrayMap<ByteBuffer, ArrayList> _collectionDorvenoFields = new ArrayMap<ByteBuffer, ArrayList>();
						// First pass collects the relation keys so related rows can be loaded in bulk
						while (_cursor.moveToNext()) {
							final ByteBuffer _tmpKey = ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier));
							if (!_collectionConversationParticipantRefs.containsKey(_tmpKey)) {
								_collectionConversationParticipantRefs.put(_tmpKey, new ArrayList<>());
							}
							final ByteBuffer _tmpKey_1 = ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier));
							if (!_collectionParticipants.containsKey(_tmpKey_1)) {
								_collectionParticipants.put(_tmpKey_1, new ArrayList<>());
							}
							final String _tmpKey_2;
							// Watermark ids are nullable. A NULL id adds no key, and its relation
							// stays null in pass two.
							if (_cursor.isNull(_cursorIndexOfInboundHighWatermarkEntryId)) {
								_tmpKey_2 = null;
							} else {
								_tmpKey_2 = _cursor.getString(_cursorIndexOfInboundHighWatermarkEntryId);
							}
							if (_tmpKey_2 != null) {
								_collectionInboundHighWatermarkEntry.put(_tmpKey_2, null);
							}
							final String _tmpKey_3;
							if (_cursor.isNull(_cursorIndexOfOutboundHighWatermarkEntryId)) {
								_tmpKey_3 = null;
							} else {
								_tmpKey_3 = _cursor.getString(_cursorIndexOfOutboundHighWatermarkEntryId);
							}
							if (_tmpKey_3 != null) {
								_collectionOutboundHighWatermarkEntry.put(_tmpKey_3, null);
							}
							final ByteBuffer _tmpKey_4 = ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier));
							if (!_collectionMenuOptions.containsKey(_tmpKey_4)) {
								_collectionMenuOptions.put(_tmpKey_4, new ArrayList<>());
							}
							// The last-activity relation is keyed by the lastActivityTimestamp
							// value itself.
							_collectionLastActivityEntry.put(_cursor.getLong(_cursorIndexOfLastActivityTimestamp), null);
							final ByteBuffer _tmpKey_6 = ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier));
							if (!_collectionDorvenoFields.containsKey(_tmpKey_6)) {
								_collectionDorvenoFields.put(_tmpKey_6, new ArrayList<>());
							}
						}
						_cursor.moveToPosition(-1);
						// All seven relation groups are filled before the second pass.
						ConversationDao2.relayFetchByteBufferParts(ConversationDao2.this, _collectionConversationParticipantRefs);
						ConversationDao2.relayFetchPayloadParts(ConversationDao2.this, _collectionParticipants);
						ConversationDao2.relayFetchStringEntries(ConversationDao2.this, _collectionInboundHighWatermarkEntry);
						ConversationDao2.relayFetchStringEntries(ConversationDao2.this, _collectionOutboundHighWatermarkEntry);
						ConversationDao2.relayFetchByteBufferEntries(ConversationDao2.this, _collectionMenuOptions);
						ConversationDao2.relayFetchLongEntries(ConversationDao2.this, _collectionLastActivityEntry);
						ConversationDao2.relayFetchByteBufferKeyEntries(ConversationDao2.this, _collectionDorvenoFields);
						// The result list is presized to the cursor's row count.
						final List<ConversationWithRelated> _result = new ArrayList<ConversationWithRelated>(_cursor.getCount());
						while (_cursor.moveToNext()) {
							final DatabaseConversation _item;
							final UUID _tmpIdentifier;
							_tmpIdentifier = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfIdentifier));
							final String _tmpDeveloperName;
							_tmpDeveloperName = _cursor.getString(_cursorIndexOfDeveloperName);
							final Long _tmpCreatedAt;
							if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
								_tmpCreatedAt = null;
							} else {
								_tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
							}
							final String _tmpInboundHighWatermark;
							if (_cursor.isNull(_cursorIndexOfInboundHighWatermarkEntryId)) {
								_tmpInboundHighWatermark = null;
							} else {
								_tmpInboundHighWatermark = _cursor.getString(_cursorIndexOfInboundHighWatermarkEntryId);
							}
							final String _tmpOutboundHighWatermark;
							if (_cursor.isNull(_cursorIndexOfOutboundHighWatermarkEntryId)) {
								_tmpOutboundHighWatermark = null;
							} else {
								_tmpOutboundHighWatermark = _cursor.getString(_cursorIndexOfOutboundHighWatermarkEntryId);
							}
							final long _tmpLastActivityTimestamp;
							_tmpLastActivityTimestamp = _cursor.getLong(_cursorIndexOfLastActivityTimestamp);
							final Long _tmpDorveNoSubmissionTimestamp;
							if (_cursor.isNull(_cursorIndexOfDorveNoSubmissionTimestamp)) {
								_tmpDorveNoSubmissionTimestamp = null;
							} else {
								_tmpDorveNoSubmissionTimestamp = _cursor.getLong(_cursorIndexOfDorveNoSubmissionTimestamp);
							}
							final TermsAndConditions2 _tmpTermsAndConditions;
							// The embedded terms object is null only when all five of its columns
							// are NULL, which matches the insertion adapter's encoding.
							if (_cursor.isNull(_cursorIndexOfIsTermsAndConditionsEnabled) && _cursor.isNull(_cursorIndexOfIsTermsAndConditionsRequired) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfIsChecked) && _cursor.isNull(_cursorIndexOfErrorType)) {
								_tmpTermsAndConditions = null;
							} else {
								final boolean _tmpIsEnabled;
								final int _tmp_4;
								// isEnabled and isChecked are read with getInt. A NULL in one of
								// them while another terms column is set therefore reads as 0,
								// that is false.
								_tmp_4 = _cursor.getInt(_cursorIndexOfIsTermsAndConditionsEnabled);
								_tmpIsEnabled = _tmp_4 != 0;
								final Boolean _tmpIsRequired;
								final Integer _tmp_5;
								if (_cursor.isNull(_cursorIndexOfIsTermsAndConditionsRequired)) {
									_tmp_5 = null;
								} else {
									_tmp_5 = _cursor.getInt(_cursorIndexOfIsTermsAndConditionsRequired);
								}
								if (_tmp_5 == null) {
									_tmpIsRequired = null;
								} else {
									_tmpIsRequired = _tmp_5 != 0;
								}
								final String _tmpLabel;
								if (_cursor.isNull(_cursorIndexOfLabel)) {
									_tmpLabel = null;
								} else {
									_tmpLabel = _cursor.getString(_cursorIndexOfLabel);
								}
								final boolean _tmpIsChecked;
								final int _tmp_6;
								_tmp_6 = _cursor.getInt(_cursorIndexOfIsChecked);
								_tmpIsChecked = _tmp_6 != 0;
								final DorveNoErrorType _tmpErrorType;
								final String _tmp_7;
								_tmp_7 = _cursor.getString(_cursorIndexOfErrorType);
								// stringToErrorType reverses the errorTypeToString conversion used
								// on write.
								_tmpErrorType = DorveNoErrorTypeConverter.stringToErrorType(_tmp_7);
								_tmpTermsAndConditions = new TermsAndConditions2(_tmpIsEnabled,_tmpIsRequired,_tmpLabel,_tmpIsChecked,_tmpErrorType);
							}
							_item = new DatabaseConversation(_tmpIdentifier,_tmpDeveloperName,_tmpCreatedAt,_tmpInboundHighWatermark,_tmpOutboundHighWatermark,_tmpLastActivityTimestamp,_tmpDorveNoSubmissionTimestamp,_tmpTermsAndConditions);
							final ArrayList _tmpConversationParticipantRefsCollection = _collectionConversationParticipantRefs.get(ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier)));
							final List _tmpConversationParticipantRefs = _tmpConversationParticipantRefsCollection;
							final ArrayList _tmpParticipantsCollection = _collectionParticipants.get(ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier)));
							final List _tmpParticipants = _tmpParticipantsCollection;
							final ConversationEntryWithRelated _tmpInboundHighWatermarkEntry;
							final String _tmpKey_8;
							if (_cursor.isNull(_cursorIndexOfInboundHighWatermarkEntryId)) {
								_tmpKey_8 = null;
							} else {
								_tmpKey_8 = _cursor.getString(_cursorIndexOfInboundHighWatermarkEntryId);
							}
							if (_tmpKey_8 != null) {
								_tmpInboundHighWatermarkEntry = _collectionInboundHighWatermarkEntry.get(_tmpKey_8);
							} else {
								_tmpInboundHighWatermarkEntry = null;
							}
							final ConversationEntryWithRelated _tmpOutboundHighWatermarkEntry;
							final String _tmpKey_9;
							if (_cursor.isNull(_cursorIndexOfOutboundHighWatermarkEntryId)) {
								_tmpKey_9 = null;
							} else {
								_tmpKey_9 = _cursor.getString(_cursorIndexOfOutboundHighWatermarkEntryId);
							}
							if (_tmpKey_9 != null) {
								_tmpOutboundHighWatermarkEntry = _collectionOutboundHighWatermarkEntry.get(_tmpKey_9);
							} else {
								_tmpOutboundHighWatermarkEntry = null;
							}
							final ArrayList _tmpMenuOptionsCollection = _collectionMenuOptions.get(ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier)));
							final List _tmpMenuOptions = _tmpMenuOptionsCollection;
							final ConversationEntryWithRelated _tmpLastActivityEntry;
							// Looked up by the same timestamp that served as the key in pass one.
							_tmpLastActivityEntry = _collectionLastActivityEntry.get(_cursor.getLong(_cursorIndexOfLastActivityTimestamp));
							final ArrayList _tmpDorvenoFieldsCollection = _collectionDorvenoFields.get(ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier)));
							final List _tmpDorvenoFields = _tmpDorvenoFieldsCollection;
							_result.add(new ConversationWithRelated(_item,_tmpConversationParticipantRefs,_tmpParticipants,_tmpInboundHighWatermarkEntry,_tmpOutboundHighWatermarkEntry,_tmpMenuOptions,_tmpLastActivityEntry,_tmpDorvenoFields));
						}
						// The transaction is marked successful only after every row is built. An
						// exception leaves it unmarked, and endTransaction rolls back.
						ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
						return _result;
					} finally {
						_cursor.close();
					}
				} finally {
					ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
				}
			}

			@Override
			public void finalize() {
				// The pooled query is released only when the callable is finalized, because the
				// Flow may run it again after each table change.
				_statement.release();
			}
		});
	}

	/**
	 * Binds timestamp, id and timestamp, the parameter order of the sharedStatement query, and
	 * returns how many rows changed.
	 */
	@Override
	public Object updateLastActivity(UUID id, long timestamp, Continuation<? super Integer> $completion) {
		return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
			@Override
			@NonNull
			public Integer call() throws Exception {
				// acquire hands out the shared compiled statement. The outer finally releases it
				// even when execution throws.
				final SupportSQLiteStatement _stmt = ConversationDao2.getSharedStatement(ConversationDao2.this).acquire();
				int _argIndex = 1;
				_stmt.bindLong(_argIndex, timestamp);
				_argIndex = 2;
				final byte[] _tmp = UUIDUtil.convertUUIDToByte(id);
				_stmt.bindBlob(_argIndex, _tmp);
				_argIndex = 3;
				_stmt.bindLong(_argIndex, timestamp);
				try {
					ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
					try {
						// executeUpdateDelete returns the changed-row count, which is 0 when no
						// row satisfies the WHERE clause.
						final Integer _result = _stmt.executeUpdateDelete();
						ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
						return _result;
					} finally {
						ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
					}
				} finally {
					ConversationDao2.getSharedStatement(ConversationDao2.this).release(_stmt);
				}
			}
		}, $completion);
	}

	/**
	 * Applies the update through the adapter from getDeletionOrUpdateAdapter inside a transaction.
	 * It returns the rows changed: 0 when no conversation has the update's identifier.
	 */
	@Override
	public Object updateInboundHighWatermark(ConversationInboundHighWatermarkUpdate update,
			Continuation<? super Integer> $completion) {
		return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
			@Override
			@NonNull
			public Integer call() throws Exception {
				ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
				try {
					final int _tmpResult = ConversationDao2.getDeletionOrUpdateAdapter(ConversationDao2.this).handle(update);
					ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
					return _tmpResult;
				} finally {
					ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
				}
			}
		}, $completion);
	}

	/**
	 * Same as the inbound variant, but through the adapter from getEntryAdapter.
	 */
	@Override
	public Object updateOutboundHighWatermark(ConversationOutboundHighWatermarkUpdate update,
			Continuation<? super Integer> $completion) {
		return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
			@Override
			@NonNull
			public Integer call() throws Exception {
				ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
				try {
					final int _tmpResult = ConversationDao2.getEntryAdapter(ConversationDao2.this).handle(update);
					ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
					return _tmpResult;
				} finally {
					ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
				}
			}
		}, $completion);
	}

	/**
	 * Inserts the conversation through getConversationInsertionAdapter inside a transaction and
	 * returns the row id that insertAndReturnId reports.
	 */
	@Override
	public Object getLatestEntryTimestamp(DatabaseConversation conversation,
			Continuation<? super Long> $completion) {
		return CoroutinesRoom.execute(database, true, new Callable<Long>() {
			@Override
			@NonNull
			public Long call() throws Exception {
				ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
				try {
					final Long _result = ConversationDao2.getConversationInsertionAdapter(ConversationDao2.this).insertAndReturnId(conversation);
					ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
					return _result;
				} finally {
					ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
				}
			}
		}, $completion);
	}

	/**
	 * Runs fetchActiveParticipants and returns Unit for RelationUtil callbacks.
	 */
	public final Unit invokeFetchActiveParticipants(ArrayMap map) {
		fetchActiveParticipants(map);
		return Unit.INSTANCE;
	}

	public final Unit invokeLoadAttachments(ArrayMap map) {
		loadAttachments(map);
		return Unit.INSTANCE;
	}

	public final Unit invokeLoadAttachmentLists(ArrayMap map) {
		loadAttachmentLists(map);
		return Unit.INSTANCE;
	}

	public final Unit invokeLoadCarousels(ArrayMap map) {
		loadCarousels(map);
		return Unit.INSTANCE;
	}

	/**
	 * Maps stored errorType text to DorveNoErrorType. Seven names are accepted, and any other text
	 * throws IllegalArgumentException.
	 */
	public final DorveNoErrorType __DorveNoErrorType_stringToEnum(@NonNull final String _value) {
		final DorveNoErrorType _tmpEnum;
		switch (_value) {
			case "RequiredField": _tmpEnum = DorveNoErrorType.RequiredField;
				break;
			case "MaxLength": _tmpEnum = DorveNoErrorType.MaxLength;
				break;
			case "NumberFormat": _tmpEnum = DorveNoErrorType.NumberFormat;
				break;
			case "EmailFormat": _tmpEnum = DorveNoErrorType.EmailFormat;
				break;
			case "PhoneFormat": _tmpEnum = DorveNoErrorType.PhoneFormat;
				break;
			case "RequiresTermsAccepted": _tmpEnum = DorveNoErrorType.RequiresTermsAccepted;
				break;
			case "None": _tmpEnum = DorveNoErrorType.None;
				break;
			default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
		}
		return _tmpEnum;
	}

	public final Unit invokeFetchChoiceListValues(ArrayMap map) {
		fetchChoiceListValues(map);
		return Unit.INSTANCE;
	}

	/**
	 * Maps stored field type text to DorveNoFieldType. Six names are accepted, and any other text
	 * throws IllegalArgumentException.
	 */
	public final DorveNoFieldType __DorveNoFieldType_stringToEnum(@NonNull final String _value) {
		final DorveNoFieldType _tmpEnum;
		switch (_value) {
			case "Text": _tmpEnum = DorveNoFieldType.Text;
				break;
			case "Number": _tmpEnum = DorveNoFieldType.Number;
				break;
			case "Email": _tmpEnum = DorveNoFieldType.Email;
				break;
			case "Phone": _tmpEnum = DorveNoFieldType.Phone;
				break;
			case "ChoiceList": _tmpEnum = DorveNoFieldType.ChoiceList;
				break;
			case "Checkbox": _tmpEnum = DorveNoFieldType.Checkbox;
				break;
			default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
		}
		return _tmpEnum;
	}

	public final Unit invokeFetchConversationEntries(ArrayMap map) {
		fetchConversationEntries(map);
		return Unit.INSTANCE;
	}

	/**
	 * Long-keyed wrapper around fillConversationEntries for RelationUtil callbacks.
	 */
	public final Unit invokeFillConversationEntries(LongSparseArray array) {
		fillConversationEntries(array);
		return Unit.INSTANCE;
	}

	public final Unit invokeFillConversationEntriesByConversation(ArrayMap map) {
		fillConversationEntriesByConversation(map);
		return Unit.INSTANCE;
	}

	public final Unit invokeLoadDatePickerInputs(LongSparseArray array) {
		loadDatePickerInputs(array);
		return Unit.INSTANCE;
	}
}
