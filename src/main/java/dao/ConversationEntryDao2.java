/*
 * Stores conversation entries in SQLite through Room and reads each entry back together with its
 * participant, message, event, reply and routing rows. Writes go through prepared entity adapters
 * and two shared UPDATE statements that are bound once per call. Reads start in readPagedList,
 * whose paging source turns each page of entry rows into ConversationEntryWithRelated objects.
 * That conversion, and every loader whose rows have children of their own, works in two passes:
 * collect parent keys from a cursor into a map, rewind, run one IN (...) query per relation to
 * fill that map in place, then walk the cursor again and build objects from the filled maps. Leaf
 * loaders run a single query, and stored enum text is mapped back by string switches that throw on
 * any unknown name.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.ConversationEntryStatusConverter;
import app.converters.MessageFormatConverter;
import app.converters.StringMapConverter;
import app.converters.UrlConverter;

import carousel.related.DatabaseCarouselWithRelated;
import carousel.related.DatabaseItemWithInteractionsWithRelated;

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry;
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseEntries;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseParticipantMenu;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingWorkResult;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseUnknownEntry;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseAttachment;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseCarousel;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseItemWithInteractions;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseOptionItem;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseRichLink;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseWebView;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseFormInputs;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInput;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInputValue;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseSingleInputSection;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormError;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormResponse;
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseRecordResult;
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType;

import data.local.conversation.ConversationEntryWithRelated;
import conversation.NetworkError;

import event.EntriesWithRelated;
import event.ParticipantMenuResult;

import forminput.FormInputsData;
import forminput.InputValueWithRelated;

import formresponse.FormResponseData;

import message.MessageData;

import kotlin.coroutines.Continuation;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Extends ConversationEntryDao and implements its insert, status update, error update and paged
 * read; every loader below is a public final instance method that uses the database field set in
 * the constructor.
 */
public final class ConversationEntryDao2 extends ConversationEntryDao {

  /**
   * Shared by every adapter, shared statement and loader, so all queries in this class run against
   * this one database instance.
   */
  public final RoomDatabase database;
  /**
   * INSERT OR IGNORE skips, without error, a row that would break a uniqueness or primary-key
   * constraint, and leaves the existing row untouched.
   */
  public final EntityInsertionAdapter<DatabaseConversationEntry> insertOrIgnoreAdapter;
  /**
   * INSERT OR REPLACE deletes any row the new one conflicts with and then writes the new row, so
   * inserting the same entry twice leaves one row holding the newer values; insertEntry writes
   * through this adapter.
   */
  public final EntityInsertionAdapter<DatabaseConversationEntry> insertOrReplaceAdapter;
  /**
   * Deletes by entryId alone; no other field of the entity is bound or compared.
   */
  public final EntityDeletionOrUpdateAdapter<DatabaseConversationEntry> deleteAdapter;
  /**
   * Rewrites all eleven columns of the row whose entryId equals the entity's entryId, and writes
   * nothing when no row matches.
   */
  public final EntityDeletionOrUpdateAdapter<DatabaseConversationEntry> updateAdapter;
  /**
   * Shared UPDATE used by updateError; each call acquires it, binds four arguments and releases it
   * in a finally block so the statement can be handed out again.
   */
  public final SharedSQLiteStatement updateErrorStatement;
  /**
   * Shared UPDATE used by updateStatus; besides matching the id, its WHERE clause limits which
   * current status values may be overwritten.
   */
  public final SharedSQLiteStatement updateStatusStatement;

  /**
   * Wires the database into four entity adapters and two shared statements; each one supplies its
   * SQL text through createQuery and its values through bind or explicit calls on the acquired
   * statement.
   */
  public ConversationEntryDao2(@NonNull final RoomDatabase __db) {
    this.database = __db;
    // The three writing adapters bind the same eleven values in the same order; a new table column
    // needs the same change in all three bind methods and in both INSERT column lists.
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter<DatabaseConversationEntry>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders, numbered 1 to 11 in the order of the column list; bind fills them
        // by those numbers, so the two lists must stay aligned.
        return "INSERT OR IGNORE INTO `DatabaseConversationEntry` (`senderDisplayName`,`conversationId`,`identifier`,`entryType`,`transcriptedTimestamp`,`timestamp`,`status`,`entryId`,`isDirty`,`errorMessage`,`errorCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Room calls this once per entity handed to the adapter; SQLite parameter indices start at
      // 1, not 0.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DatabaseConversationEntry entity) {
        // senderDisplayName, identifier, entryType and entryId are bound with bindString and no
        // null check, so these values must be non-null whenever an entity is written.
        stmt.bindString(1, entity.getSenderDisplayName());
        // The conversation UUID is stored as a byte blob produced by UUIDUtil; readPagedList
        // converts its conversationId filter the same way so the two blobs compare equal.
        stmt.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
        stmt.bindString(3, entity.getIdentifier());
        // The enum is stored as its exact constant name; ConversationEntryType.RoutingResult
        // becomes the text RoutingResult, which __ConversationEntryType_stringToEnum turns back
        // into the constant when reading.
        stmt.bindString(4, __ConversationEntryType_enumToString(entity.getEntryType()));
        // transcriptedTimestamp is a nullable Long, so null is written as SQL NULL; passing null
        // on to bindLong would fail when Java unboxes it.
        if (entity.getTranscriptedTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getTranscriptedTimestamp());
        }
        stmt.bindLong(6, entity.getTimestamp());
        // Status is stored as the integer ConversationEntryStatusConverter produces; updateStatus
        // binds and compares these same integers.
        stmt.bindLong(7, ConversationEntryStatusConverter.toInt(entity.getStatus()));
        stmt.bindString(8, entity.getEntryId());
        // Booleans are stored as 0 or 1; when reading, any non-zero integer is taken as true.
        final int _tmp = entity.isDirty() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // Both error columns come from one NetworkError object; when the entity has none, both
        // columns are bound as NULL.
        final NetworkError _tmpError = entity.d();
        if (_tmpError != null) {
          // Each half of the error may be null on its own; a message with no code stores text in
          // column 10 and NULL in column 11.
          if (_tmpError.getErrorMessage() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpError.getErrorMessage());
          }
          if (_tmpError.getErrorCode() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpError.getErrorCode());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
      }
    };
    // Binds exactly as the insert-or-ignore adapter does; only the conflict clause of the INSERT
    // statement differs.
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<DatabaseConversationEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DatabaseConversationEntry` (`senderDisplayName`,`conversationId`,`identifier`,`entryType`,`transcriptedTimestamp`,`timestamp`,`status`,`entryId`,`isDirty`,`errorMessage`,`errorCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DatabaseConversationEntry entity) {
        stmt.bindString(1, entity.getSenderDisplayName());
        stmt.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
        stmt.bindString(3, entity.getIdentifier());
        stmt.bindString(4, __ConversationEntryType_enumToString(entity.getEntryType()));
        if (entity.getTranscriptedTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getTranscriptedTimestamp());
        }
        stmt.bindLong(6, entity.getTimestamp());
        stmt.bindLong(7, ConversationEntryStatusConverter.toInt(entity.getStatus()));
        stmt.bindString(8, entity.getEntryId());
        final int _tmp = entity.isDirty() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final NetworkError _tmpError = entity.d();
        if (_tmpError != null) {
          if (_tmpError.getErrorMessage() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpError.getErrorMessage());
          }
          if (_tmpError.getErrorCode() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpError.getErrorCode());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
      }
    };
    // Removes the row whose entryId equals the entity's entryId; when no row matches, nothing
    // changes and no error is raised.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DatabaseConversationEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DatabaseConversationEntry` WHERE `entryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DatabaseConversationEntry entity) {
        stmt.bindString(1, entity.getEntryId());
      }
    };
    // UPDATE OR ABORT stops the statement and undoes its change when a constraint fails, for
    // example when the new values collide with another row's unique column.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseConversationEntry>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DatabaseConversationEntry` SET `senderDisplayName` = ?,`conversationId` = ?,`identifier` = ?,`entryType` = ?,`transcriptedTimestamp` = ?,`timestamp` = ?,`status` = ?,`entryId` = ?,`isDirty` = ?,`errorMessage` = ?,`errorCode` = ? WHERE `entryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DatabaseConversationEntry entity) {
        stmt.bindString(1, entity.getSenderDisplayName());
        stmt.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getConversationId()));
        stmt.bindString(3, entity.getIdentifier());
        stmt.bindString(4, __ConversationEntryType_enumToString(entity.getEntryType()));
        if (entity.getTranscriptedTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getTranscriptedTimestamp());
        }
        stmt.bindLong(6, entity.getTimestamp());
        stmt.bindLong(7, ConversationEntryStatusConverter.toInt(entity.getStatus()));
        stmt.bindString(8, entity.getEntryId());
        final int _tmp = entity.isDirty() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final NetworkError _tmpError = entity.d();
        if (_tmpError != null) {
          if (_tmpError.getErrorMessage() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpError.getErrorMessage());
          }
          if (_tmpError.getErrorCode() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpError.getErrorCode());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        // Parameter 12 is the WHERE key and repeats the entity's entryId, so the entryId written
        // by the SET part equals the one the row was found by.
        stmt.bindString(12, entity.getEntryId());
      }
    };
    // Matches on entryId or identifier so a caller holding either value reaches the row; both
    // placeholders receive the same string.
    this.updateErrorStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters in order: 1 errorMessage, 2 errorCode, 3 and 4 the id matched against entryId
        // and identifier.
        final String _query = "\n"
            + "        UPDATE DatabaseConversationEntry SET errorMessage = ?, errorCode = ? WHERE (entryId = ? OR identifier = ?)\n"
            + "        ";
        return _query;
      }
    };
    // Parameters in order: 1 the new status, 2 and 3 the id matched against entryId and
    // identifier, 4 the new status again as the upper bound of the guard.
    this.updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The row changes only when its current status is 1 or is not above the new value.
        // Example: new status 3 updates rows currently at 1, 2 or 3 and skips a row at 4; new
        // status 0 updates only rows at 1 or at 0 and below.
        final String _query = "\n"
            + "        UPDATE DatabaseConversationEntry SET status = ? WHERE (entryId = ? OR identifier = ?) \n"
            + "        AND (status = 1 OR status <= ?)\n"
            + "        ";
        return _query;
      }
    };
  }

  /**
   * Writes one entry synchronously inside its own transaction and returns the row id SQLite gives
   * the inserted row, going through the insert-or-replace adapter.
   */
  @Override
  public long insertEntry(final DatabaseConversationEntry entry) {
    // Room checks here that this blocking call is not being made from inside a suspending Room
    // transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // setTransactionSuccessful runs only after the insert returns, so if the insert throws,
    // endTransaction in the finally block closes an unmarked transaction and the write is rolled
    // back.
    try {
      final long _result = insertOrReplaceAdapter.insertAndReturnId(entry);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Suspends the caller and resumes it with the number of rows changed; 0 means either no row had
   * entryId or identifier equal to the given id, or the status guard kept every matching row as it
   * was.
   */
  @Override
  public Object updateStatus(final String entryId, final ConversationEntryStatus status,
      final Continuation<? super Integer> $completion) {
    // The true argument asks CoroutinesRoom to run the callable inside a transaction on Room's own
    // executor rather than on the caller's thread.
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The statement is released in the outer finally, after the inner transaction has ended,
        // whether executeUpdateDelete succeeds or throws.
        final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
        int _argIndex = 1;
        // The same converted integer fills the SET value and the guard's bound, so a row can
        // always be set again to the status it already has.
        _stmt.bindLong(_argIndex, ConversationEntryStatusConverter.toInt(status));
        _argIndex = 2;
        // The id fills both match placeholders; with id abc the statement reaches rows where
        // entryId is abc or identifier is abc, which can be more than one row.
        _stmt.bindString(_argIndex, entryId);
        _argIndex = 3;
        _stmt.bindString(_argIndex, entryId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, ConversationEntryStatusConverter.toInt(status));
        try {
          // A nested transaction inside the one CoroutinesRoom opened; it is marked successful
          // only after the update returns, so a failure rolls back the change.
          database.beginTransaction();
          try {
            // executeUpdateDelete reports how many rows the UPDATE changed, and that count becomes
            // the coroutine's result.
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          updateStatusStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Overwrites the error pair on every row whose entryId or identifier equals entryId and resumes
   * the caller with the number of rows changed. Passing null for both arguments clears the stored
   * error, and readPagedList then rebuilds that entry without a NetworkError.
   */
  @Override
  public Object updateError(final String entryId, final String errorMessage,
      final Integer errorCode, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateErrorStatement.acquire();
        int _argIndex = 1;
        // A null message or code is bound as SQL NULL; the two are handled separately, so one half
        // can be cleared while the other is set.
        if (errorMessage == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, errorMessage);
        }
        _argIndex = 2;
        if (errorCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, errorCode);
        }
        _argIndex = 3;
        // As in updateStatus, the id is bound twice so either the entryId or the identifier column
        // can match it.
        _stmt.bindString(_argIndex, entryId);
        _argIndex = 4;
        _stmt.bindString(_argIndex, entryId);
        try {
          database.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          updateErrorStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns a paging source over one conversation's entries, newest first, whose pages are rebuilt
   * into ConversationEntryWithRelated objects. The table names given to LimitOffsetPagingSource
   * are the tables it observes; a write to any of them invalidates the source so the pager loads
   * again, which is why every table a relation reads from is listed.
   */
  @Override
  public PagingSource<Integer, ConversationEntryWithRelated> readPagedList(
      final UUID conversationId, final long currentTimeStamp, final boolean isTranscript) {
    // The flag picks entries before the timestamp (transcript) or after it.
    final String _sql = "\n"
        + "            SELECT * FROM DatabaseConversationEntry \n"
        + "            WHERE conversationId = ?\n"
        + "                AND CASE WHEN ? THEN timestamp < ?\n"
        + "                    ELSE timestamp > ? END\n"
        + "            ORDER BY timestamp DESC\n"
        + "        ";
    // Four arguments: the conversation blob, the flag, and the timestamp twice, because each CASE
    // branch has its own placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(conversationId));
    _argIndex = 2;
    final int _tmp = isTranscript ? 1 : 0;
    // SQLite has no boolean type, so the flag is bound as 0 or 1. Example: flag true with
    // timestamp 1000 keeps rows with timestamp below 1000, flag false keeps rows above 1000, and a
    // row at exactly 1000 is kept by neither.
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, currentTimeStamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, currentTimeStamp);
    // Room pages the bound query with LIMIT and OFFSET; convertRows below turns the rows of each
    // page into result objects.
    return new LimitOffsetPagingSource<ConversationEntryWithRelated>(_statement, database, "DatabaseConversationEntryParticipantCrossRef", "DatabaseParticipant", "DatabaseAttachment", "DatabaseOptionItem", "DatabaseChoicesResponse", "DatabaseItemWithInteractionsCrossRef", "DatabaseItemWithInteractions", "DatabaseCarousel", "DatabaseRichLink", "DatabaseWebView", "DatabaseFormOptionItemCrossRef", "DatabaseSelectInput", "DatabaseDatePickerInput", "DatabaseTextInput", "DatabaseSingleInputSection", "DatabaseFormInputs", "DatabaseFormOptionItemSelectionCrossRef", "DatabaseInputValue", "DatabaseRecordResult", "DatabaseFormError", "DatabaseFormResponse", "DatabaseMessage", "DatabaseEntriesParticipantCrossRef", "DatabaseParticipantMenu", "DatabaseEntries", "DatabaseRoutingResult", "DatabaseRoutingWorkResult", "DatabaseUnknownEntry", "DatabaseConversationEntry") {
      @Override
      @NonNull
      public List<ConversationEntryWithRelated> convertRows(@NonNull final Cursor cursor) {
        // Column positions are looked up by name because the query selects with *;
        // getColumnIndexOrThrow fails at once if the table lacks a column this code reads.
        final int _cursorIndexOfSenderDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "senderDisplayName");
        final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
        final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
        final int _cursorIndexOfEntryType = CursorUtil.getColumnIndexOrThrow(cursor, "entryType");
        final int _cursorIndexOfTranscriptedTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "transcriptedTimestamp");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(cursor, "entryId");
        final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "isDirty");
        final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(cursor, "errorMessage");
        final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "errorCode");
        // One map per relation, each keyed by entryId except the reply-to-message map, which is
        // keyed by the entry's identifier. Values start as null, or as an empty list for the event
        // relation, and the fetchers replace them in place.
        final androidx.collection.ArrayMap<String, DatabaseParticipant> _collectionParticipant = new androidx.collection.ArrayMap<String, DatabaseParticipant>();
        final androidx.collection.ArrayMap<String, MessageData> _collectionMessage = new androidx.collection.ArrayMap<String, MessageData>();
        final androidx.collection.ArrayMap<String, ArrayList<EntriesWithRelated>> _collectionList = new androidx.collection.ArrayMap<String, ArrayList<EntriesWithRelated>>();
        final androidx.collection.ArrayMap<String, MessageData> _collectionReplyMessage = new androidx.collection.ArrayMap<String, MessageData>();
        final androidx.collection.ArrayMap<String, MessageData> _collectionReplyMessageToMessage = new androidx.collection.ArrayMap<String, MessageData>();
        final androidx.collection.ArrayMap<String, DatabaseRoutingResult> _collectionRouting = new androidx.collection.ArrayMap<String, DatabaseRoutingResult>();
        final androidx.collection.ArrayMap<String, DatabaseRoutingWorkResult> _collectionWork = new androidx.collection.ArrayMap<String, DatabaseRoutingWorkResult>();
        final androidx.collection.ArrayMap<String, DatabaseUnknownEntry> _collectionUnknown = new androidx.collection.ArrayMap<String, DatabaseUnknownEntry>();
        // The first pass only registers keys; rows sharing an entryId collapse into one key, and
        // the event map gets one empty list per key so event rows can later be appended to it.
        while (cursor.moveToNext()) {
          final String _tmpKey = cursor.getString(_cursorIndexOfEntryId);
          _collectionParticipant.put(_tmpKey, null);
          final String _tmpKey_1 = cursor.getString(_cursorIndexOfEntryId);
          _collectionMessage.put(_tmpKey_1, null);
          final String _tmpKey_2 = cursor.getString(_cursorIndexOfEntryId);
          ArrayList<EntriesWithRelated> _tmpContainer_list = _collectionList.get(_tmpKey_2);
          if (_tmpContainer_list == null) {
            _tmpContainer_list = new ArrayList<EntriesWithRelated>();
            _collectionList.put(_tmpKey_2, _tmpContainer_list);
          }
          final String _tmpKey_3 = cursor.getString(_cursorIndexOfEntryId);
          _collectionReplyMessage.put(_tmpKey_3, null);
          // Keyed by identifier: the reply fetcher looks for messages whose inReplyToMessageId
          // equals this entry's identifier, while the previous reply map runs the same lookup with
          // the entryId.
          final String _tmpKey_4 = cursor.getString(_cursorIndexOfIdentifier);
          _collectionReplyMessageToMessage.put(_tmpKey_4, null);
          final String _tmpKey_5 = cursor.getString(_cursorIndexOfEntryId);
          _collectionRouting.put(_tmpKey_5, null);
          final String _tmpKey_6 = cursor.getString(_cursorIndexOfEntryId);
          _collectionWork.put(_tmpKey_6, null);
          final String _tmpKey_7 = cursor.getString(_cursorIndexOfEntryId);
          _collectionUnknown.put(_tmpKey_7, null);
        }
        // Rewinds to before the first row; without this the second loop's first moveToNext would
        // return false and the page would come back empty.
        cursor.moveToPosition(-1);
        // Each fetcher runs its own IN query over its map's keys and writes results back into that
        // map; keys with no matching rows keep null or their empty list.
        __fetchRelationshipDatabaseParticipantAscomSalesforceAndroidSmiCoreInternalDataLocalDtoDatabaseParticipant(_collectionParticipant);
        __fetchRelationshipDatabaseMessageAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadMessageDatabaseMessageWithRelated(_collectionMessage);
        __fetchRelationshipListDatabaseEntriesAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventEntriesWithRelated(_collectionList);
        // One reply fetcher serves both reply maps; only the key set differs, entryIds here and
        // identifiers in the next call.
        __fetchRelationshipDatabaseMessageAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadMessageDatabaseMessageWithRelated_1(_collectionReplyMessage);
        __fetchRelationshipDatabaseMessageAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadMessageDatabaseMessageWithRelated_1(_collectionReplyMessageToMessage);
        __fetchRelationshipDatabaseRoutingResultAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventDatabaseRoutingResult(_collectionRouting);
        __fetchRelationshipDatabaseRoutingWorkResultAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventDatabaseRoutingWorkResult(_collectionWork);
        __fetchRelationshipDatabaseUnknownEntryAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventDatabaseUnknownEntry(_collectionUnknown);
        // Sized to the page's row count; one item is added per row, so the result keeps the
        // query's newest-first order.
        final List<ConversationEntryWithRelated> _result = new ArrayList<ConversationEntryWithRelated>(cursor.getCount());
        while(cursor.moveToNext()) {
          final ConversationEntryWithRelated _item;
          final DatabaseConversationEntry _tmpConversationEntry;
          final String _tmpSenderDisplayName;
          _tmpSenderDisplayName = cursor.getString(_cursorIndexOfSenderDisplayName);
          final UUID _tmpConversationId;
          _tmpConversationId = UUIDUtil.convertByteToUUID(cursor.getBlob(_cursorIndexOfConversationId));
          final String _tmpIdentifier;
          _tmpIdentifier = cursor.getString(_cursorIndexOfIdentifier);
          final ConversationEntryType _tmpEntryType;
          // entryType text that the switch does not list throws IllegalArgumentException, which
          // fails the whole page, not only that row.
          _tmpEntryType = __ConversationEntryType_stringToEnum(cursor.getString(_cursorIndexOfEntryType));
          final Long _tmpTranscriptedTimestamp;
          if (cursor.isNull(_cursorIndexOfTranscriptedTimestamp)) {
            _tmpTranscriptedTimestamp = null;
          } else {
            _tmpTranscriptedTimestamp = cursor.getLong(_cursorIndexOfTranscriptedTimestamp);
          }
          final long _tmpTimestamp;
          _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
          final ConversationEntryStatus _tmpStatus;
          // The stored integer goes back through the same converter the adapters used when writing
          // it.
          _tmpStatus = ConversationEntryStatusConverter.toEntryStatus(cursor.getInt(_cursorIndexOfStatus));
          final String _tmpEntryId;
          _tmpEntryId = cursor.getString(_cursorIndexOfEntryId);
          final boolean _tmpIsDirty;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfIsDirty);
          _tmpIsDirty = _tmp_1 != 0;
          final NetworkError _tmpError;
          // NetworkError is null only when both error columns are NULL; if either holds a value,
          // one is built with the other left null. Example: errorMessage NULL and errorCode 500
          // give NetworkError(null, 500), while NetworkError(null, null) written by an adapter
          // reads back as no error.
          if ((cursor.isNull(_cursorIndexOfErrorMessage) && cursor.isNull(_cursorIndexOfErrorCode))) {
            _tmpError = null;
          } else {
            final String _tmpErrorMessage;
            if (cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = cursor.getString(_cursorIndexOfErrorMessage);
            }
            final Integer _tmpErrorCode;
            if (cursor.isNull(_cursorIndexOfErrorCode)) {
              _tmpErrorCode = null;
            } else {
              _tmpErrorCode = cursor.getInt(_cursorIndexOfErrorCode);
            }
            _tmpError = new NetworkError(_tmpErrorMessage, _tmpErrorCode);
          }
          // The constructor order differs from the column order: the error comes before entryId
          // and isDirty.
          _tmpConversationEntry = new DatabaseConversationEntry(_tmpSenderDisplayName,_tmpConversationId,_tmpIdentifier,_tmpEntryType,_tmpTranscriptedTimestamp,_tmpTimestamp,_tmpStatus,_tmpError,_tmpEntryId,_tmpIsDirty);
          final DatabaseParticipant _tmpParticipantEntry;
          final String _tmpKey_8;
          _tmpKey_8 = cursor.getString(_cursorIndexOfEntryId);
          // Lookups return whatever the fetchers stored; an entry with no participant, message,
          // routing or unknown-entry row gets null for that part.
          _tmpParticipantEntry = _collectionParticipant.get(_tmpKey_8);
          final MessageData _tmpMessageEntry;
          final String _tmpKey_9;
          _tmpKey_9 = cursor.getString(_cursorIndexOfEntryId);
          _tmpMessageEntry = _collectionMessage.get(_tmpKey_9);
          final ArrayList<EntriesWithRelated> _tmpEventEntry;
          final String _tmpKey_10;
          _tmpKey_10 = cursor.getString(_cursorIndexOfEntryId);
          // Never null for a key in this page, since the first pass placed a list under every
          // entryId; it is empty when the entry has no event rows.
          _tmpEventEntry = _collectionList.get(_tmpKey_10);
          final MessageData _tmpReplyMessageEntry;
          final String _tmpKey_11;
          _tmpKey_11 = cursor.getString(_cursorIndexOfEntryId);
          _tmpReplyMessageEntry = _collectionReplyMessage.get(_tmpKey_11);
          final MessageData _tmpReplyMessageToMessageEntry;
          final String _tmpKey_12;
          _tmpKey_12 = cursor.getString(_cursorIndexOfIdentifier);
          _tmpReplyMessageToMessageEntry = _collectionReplyMessageToMessage.get(_tmpKey_12);
          final DatabaseRoutingResult _tmpRoutingResultEntry;
          final String _tmpKey_13;
          _tmpKey_13 = cursor.getString(_cursorIndexOfEntryId);
          _tmpRoutingResultEntry = _collectionRouting.get(_tmpKey_13);
          final DatabaseRoutingWorkResult _tmpRoutingWorkResultEntry;
          final String _tmpKey_14;
          _tmpKey_14 = cursor.getString(_cursorIndexOfEntryId);
          _tmpRoutingWorkResultEntry = _collectionWork.get(_tmpKey_14);
          final DatabaseUnknownEntry _tmpUnknownEntryEntry;
          final String _tmpKey_15;
          _tmpKey_15 = cursor.getString(_cursorIndexOfEntryId);
          _tmpUnknownEntryEntry = _collectionUnknown.get(_tmpKey_15);
          _item = new ConversationEntryWithRelated(_tmpConversationEntry,_tmpParticipantEntry,_tmpMessageEntry,_tmpEventEntry,_tmpReplyMessageEntry,_tmpReplyMessageToMessageEntry,_tmpRoutingResultEntry,_tmpRoutingWorkResultEntry,_tmpUnknownEntryEntry);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Lists no converter classes; the converters this class uses are called as static methods.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps stored text back to ConversationEntryType by exact, case-sensitive name; lower-case
   * message, or any name not listed, throws IllegalArgumentException, and a null argument makes
   * the String switch throw NullPointerException.
   */
  public final ConversationEntryType __ConversationEntryType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "Message": {
        return ConversationEntryType.Message;
      }
      case "ParticipantChanged": {
        return ConversationEntryType.ParticipantChanged;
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
      case "DeliveryAcknowledgement": {
        return ConversationEntryType.DeliveryAcknowledgement;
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
      case "UnknownEntry": {
        return ConversationEntryType.UnknownEntry;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Inverse of the method above; both switches must list the same names, or text written here
   * could not be read back, and a null value throws NullPointerException at the switch.
   */
  public final String __ConversationEntryType_enumToString(@NonNull final ConversationEntryType _value) {
    switch (_value) {
      case Message: {
        return "Message";
      }
      case ParticipantChanged: {
        return "ParticipantChanged";
      }
      case TypingIndicator: {
        return "TypingIndicator";
      }
      case TypingStartedIndicator: {
        return "TypingStartedIndicator";
      }
      case TypingStoppedIndicator: {
        return "TypingStoppedIndicator";
      }
      case DeliveryAcknowledgement: {
        return "DeliveryAcknowledgement";
      }
      case ReadAcknowledgement: {
        return "ReadAcknowledgement";
      }
      case RoutingResult: {
        return "RoutingResult";
      }
      case RoutingWorkResult: {
        return "RoutingWorkResult";
      }
      case UnknownEntry: {
        return "UnknownEntry";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Fills each entryId key with its participant by joining the entry-participant cross-reference
   * table to DatabaseParticipant on subject. When an entry is linked to several participants, each
   * row overwrites the one before, so the last row returned is kept.
   */
  public final void __fetchRelationshipDatabaseParticipantAscomSalesforceAndroidSmiCoreInternalDataLocalDtoDatabaseParticipant(
      @NonNull final ArrayMap<String, DatabaseParticipant> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys the method returns at once and runs no query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps the number of parameters one statement may bind; above
    // RoomDatabase.MAX_BIND_PARAMETER_CNT keys, RelationUtil splits the map into smaller maps,
    // calls this method on each, and the return skips the query below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipDatabaseParticipantAscomSalesforceAndroidSmiCoreInternalDataLocalDtoDatabaseParticipant(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `DatabaseParticipant`.`subject` AS `subject`,`DatabaseParticipant`.`isLocal` AS `isLocal`,`DatabaseParticipant`.`app` AS `app`,`DatabaseParticipant`.`role` AS `role`,`DatabaseParticipant`.`context` AS `context`,`DatabaseParticipant`.`displayName` AS `displayName`,_junction.`entryId` FROM `DatabaseConversationEntryParticipantCrossRef` AS _junction INNER JOIN `DatabaseParticipant` ON (_junction.`subject` = `DatabaseParticipant`.`subject`) WHERE _junction.`entryId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one ? per key, comma-separated, so three keys give IN (?,?,?); the argument count
    // below equals the key count.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed argument comes before the key list, so the count is the key count alone.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order starting at index 1, matching the placeholder
    // order.
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // The final null is the cancellation signal, so this query cannot be cancelled from here.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Fixed indices follow the SELECT list: the six participant columns at 0 to 5, then the
      // junction's entryId at 6, which is the map key.
      final int _itemKeyIndex = 6;
      final int _cursorIndexOfSubject = 0;
      final int _cursorIndexOfIsLocal = 1;
      final int _cursorIndexOfApp = 2;
      final int _cursorIndexOfRole = 3;
      final int _cursorIndexOfContext = 4;
      final int _cursorIndexOfDisplayName = 5;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final String _tmpSubject;
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
          final boolean _tmpIsLocal;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
          _tmpIsLocal = _tmp != 0;
          final String _tmpApp;
          // app, role and context may be NULL and are kept as null; subject and displayName are
          // read as required strings.
          if (_cursor.isNull(_cursorIndexOfApp)) {
            _tmpApp = null;
          } else {
            _tmpApp = _cursor.getString(_cursorIndexOfApp);
          }
          final String _tmpRole;
          if (_cursor.isNull(_cursorIndexOfRole)) {
            _tmpRole = null;
          } else {
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
          }
          final String _tmpContext;
          if (_cursor.isNull(_cursorIndexOfContext)) {
            _tmpContext = null;
          } else {
            _tmpContext = _cursor.getString(_cursorIndexOfContext);
          }
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          final DatabaseParticipant _item_1 = new DatabaseParticipant(_tmpSubject,_tmpIsLocal,_tmpApp,_tmpRole,_tmpContext,_tmpDisplayName);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closed in finally, so the cursor is released even when a column read or a constructor
      // throws.
      _cursor.close();
    }
  }

  /**
   * Same join as the participant fetcher above, through DatabaseEntriesParticipantCrossRef
   * instead, keyed by the numeric unitId; keys therefore live in a LongSparseArray and are bound
   * with bindLong.
   */
  public final void loadEntriesParticipants(
      @NonNull final LongSparseArray<DatabaseParticipant> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Oversized arrays go through the long-key variant of the splitting helper, which calls this
      // method again for each smaller array.
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        loadEntriesParticipants(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `DatabaseParticipant`.`subject` AS `subject`,`DatabaseParticipant`.`isLocal` AS `isLocal`,`DatabaseParticipant`.`app` AS `app`,`DatabaseParticipant`.`role` AS `role`,`DatabaseParticipant`.`context` AS `context`,`DatabaseParticipant`.`displayName` AS `displayName`,_junction.`unitId` FROM `DatabaseEntriesParticipantCrossRef` AS _junction INNER JOIN `DatabaseParticipant` ON (_junction.`subject` = `DatabaseParticipant`.`subject`) WHERE _junction.`unitId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // LongSparseArray keeps its keys sorted, so keyAt walks them in ascending order while binding.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = 6;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final String _tmpSubject = _cursor.getString(0);
          // isLocal is stored as an integer; any non-zero value reads as true.
          final boolean _tmpIsLocal = _cursor.getInt(1) != 0;
          final String _tmpApp = _cursor.isNull(2) ? null : _cursor.getString(2);
          final String _tmpRole = _cursor.isNull(3) ? null : _cursor.getString(3);
          final String _tmpContext = _cursor.isNull(4) ? null : _cursor.getString(4);
          final String _tmpDisplayName = _cursor.getString(5);
          _map.put(_tmpKey, new DatabaseParticipant(_tmpSubject,_tmpIsLocal,_tmpApp,_tmpRole,_tmpContext,_tmpDisplayName));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads the DatabaseMessage row for each entryId key along with its attachment, option lists,
   * carousel, rich link, web view, form inputs and form response, and stores one MessageData per
   * key. It gathers the message entryIds first, runs eight nested loaders, then builds each
   * MessageData from the filled maps.
   */
  public final void __fetchRelationshipDatabaseMessageAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadMessageDatabaseMessageWithRelated(
      @NonNull final ArrayMap<String, MessageData> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipDatabaseMessageAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadMessageDatabaseMessageWithRelated(map);
        return kotlin.Unit.INSTANCE;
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
      _argIndex ++;
    }
    // The flag is true here, as in every loader in this class that rewinds its cursor for a second
    // pass.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      // If the result has no entryId column the method returns early and every key keeps its null
      // value.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfEntryId = 0;
      final int _cursorIndexOfMessageType = 1;
      final int _cursorIndexOfFormatType = 2;
      final int _cursorIndexOfText = 3;
      final int _cursorIndexOfInReplyToMessageId = 4;
      final int _cursorIndexOfMessageReason = 5;
      // Attachment, carousel, rich link, web view and form maps hold one value per message; the
      // two option maps hold lists, so the first pass gives each key an empty list.
      final androidx.collection.ArrayMap<String, DatabaseAttachment> _collectionAttachmentEntries = new androidx.collection.ArrayMap<String, DatabaseAttachment>();
      final androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>> _collectionOptionItems = new androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>>();
      final androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>> _collectionChoicesResponse = new androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>>();
      final androidx.collection.ArrayMap<String, DatabaseCarouselWithRelated> _collectionCarouselEntries = new androidx.collection.ArrayMap<String, DatabaseCarouselWithRelated>();
      final androidx.collection.ArrayMap<String, DatabaseRichLink> _collectionRichLinkEntries = new androidx.collection.ArrayMap<String, DatabaseRichLink>();
      final androidx.collection.ArrayMap<String, DatabaseWebView> _collectionWebViewEntries = new androidx.collection.ArrayMap<String, DatabaseWebView>();
      final androidx.collection.ArrayMap<String, FormInputsData> _collectionFormInputsEntries = new androidx.collection.ArrayMap<String, FormInputsData>();
      final androidx.collection.ArrayMap<String, FormResponseData> _collectionFormResponseEntries = new androidx.collection.ArrayMap<String, FormResponseData>();
      // Nested keys are the message's own entryId, which here equals the caller's key because rows
      // are selected by entryId.
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfEntryId);
        _collectionAttachmentEntries.put(_tmpKey, null);
        final String _tmpKey_1 = _cursor.getString(_cursorIndexOfEntryId);
        ArrayList<DatabaseOptionItem> _tmpContainer_optionItems = _collectionOptionItems.get(_tmpKey_1);
        if (_tmpContainer_optionItems == null) {
          _tmpContainer_optionItems = new ArrayList<DatabaseOptionItem>();
          _collectionOptionItems.put(_tmpKey_1, _tmpContainer_optionItems);
        }
        final String _tmpKey_2 = _cursor.getString(_cursorIndexOfEntryId);
        ArrayList<DatabaseOptionItem> _tmpContainer_choicesResponse = _collectionChoicesResponse.get(_tmpKey_2);
        if (_tmpContainer_choicesResponse == null) {
          _tmpContainer_choicesResponse = new ArrayList<DatabaseOptionItem>();
          _collectionChoicesResponse.put(_tmpKey_2, _tmpContainer_choicesResponse);
        }
        final String _tmpKey_3 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionCarouselEntries.put(_tmpKey_3, null);
        final String _tmpKey_4 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionRichLinkEntries.put(_tmpKey_4, null);
        final String _tmpKey_5 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionWebViewEntries.put(_tmpKey_5, null);
        final String _tmpKey_6 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionFormInputsEntries.put(_tmpKey_6, null);
        final String _tmpKey_7 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionFormResponseEntries.put(_tmpKey_7, null);
      }
      // Rewinds so the second pass sees every row again once the nested loaders have run their own
      // queries.
      _cursor.moveToPosition(-1);
      // Each loader fills only its own map, so the order of these eight calls does not change the
      // result.
      loadAttachments(_collectionAttachmentEntries);
      loadOptionItems(_collectionOptionItems);
      loadChoicesOptionItems(_collectionChoicesResponse);
      loadCarousels(_collectionCarouselEntries);
      loadRichLinks(_collectionRichLinkEntries);
      loadWebViews(_collectionWebViewEntries);
      loadFormInputs(_collectionFormInputsEntries);
      loadFormResponses(_collectionFormResponseEntries);
      while (_cursor.moveToNext()) {
        final String _tmpKey_8;
        _tmpKey_8 = _cursor.getString(_itemKeyIndex);
        // Rows are matched back to the caller's map by the entryId read through the looked-up key
        // column.
        if (_map.containsKey(_tmpKey_8)) {
          final MessageData _tmpDatabaseMessageWithRelatedEntry;
          final DatabaseMessage _tmpMessageEntry;
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
          final Message.ConversationEntryMessageType _tmpMessageType;
          // messageType and formatType are read as required text; unknown messageType text throws
          // from convertToMessageType.
          _tmpMessageType = convertToMessageType(_cursor.getString(_cursorIndexOfMessageType));
          final MessageFormat.FormatType _tmpFormatType;
          _tmpFormatType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfFormatType));
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final String _tmpInReplyToMessageId;
          if (_cursor.isNull(_cursorIndexOfInReplyToMessageId)) {
            _tmpInReplyToMessageId = null;
          } else {
            _tmpInReplyToMessageId = _cursor.getString(_cursorIndexOfInReplyToMessageId);
          }
          final MessageReason _tmpMessageReason;
          // messageReason is optional: NULL stays null, and the converter is only called on text.
          if (_cursor.isNull(_cursorIndexOfMessageReason)) {
            _tmpMessageReason = null;
          } else {
            _tmpMessageReason = convertToMessageReason(_cursor.getString(_cursorIndexOfMessageReason));
          }
          _tmpMessageEntry = new DatabaseMessage(_tmpEntryId,_tmpMessageType,_tmpFormatType,_tmpText,_tmpInReplyToMessageId,_tmpMessageReason);
          final DatabaseAttachment _tmpAttachmentEntry;
          final String _tmpKey_9;
          _tmpKey_9 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpAttachmentEntry = _collectionAttachmentEntries.get(_tmpKey_9);
          final ArrayList<DatabaseOptionItem> _tmpOptionItemsList;
          final String _tmpKey_10;
          _tmpKey_10 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpOptionItemsList = _collectionOptionItems.get(_tmpKey_10);
          final ArrayList<DatabaseOptionItem> _tmpChoicesResponseOptionItemsList;
          final String _tmpKey_11;
          _tmpKey_11 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpChoicesResponseOptionItemsList = _collectionChoicesResponse.get(_tmpKey_11);
          final DatabaseCarouselWithRelated _tmpCarouselEntry;
          final String _tmpKey_12;
          _tmpKey_12 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpCarouselEntry = _collectionCarouselEntries.get(_tmpKey_12);
          final DatabaseRichLink _tmpRichLinkEntry;
          final String _tmpKey_13;
          _tmpKey_13 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpRichLinkEntry = _collectionRichLinkEntries.get(_tmpKey_13);
          final DatabaseWebView _tmpWebViewEntry;
          final String _tmpKey_14;
          _tmpKey_14 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpWebViewEntry = _collectionWebViewEntries.get(_tmpKey_14);
          final FormInputsData _tmpFormInputsEntry;
          final String _tmpKey_15;
          _tmpKey_15 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpFormInputsEntry = _collectionFormInputsEntries.get(_tmpKey_15);
          final FormResponseData _tmpFormResponseEntry;
          final String _tmpKey_16;
          _tmpKey_16 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpFormResponseEntry = _collectionFormResponseEntries.get(_tmpKey_16);
          // A message missing a component gets null for single-valued parts and an empty list for
          // each option list.
          _tmpDatabaseMessageWithRelatedEntry = new MessageData(_tmpMessageEntry,_tmpAttachmentEntry,_tmpOptionItemsList,_tmpChoicesResponseOptionItemsList,_tmpCarouselEntry,_tmpRichLinkEntry,_tmpWebViewEntry,_tmpFormInputsEntry,_tmpFormResponseEntry);
          _map.put(_tmpKey_8, _tmpDatabaseMessageWithRelatedEntry);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends one EntriesWithRelated per DatabaseEntries row to the list registered for its entryId,
   * so an entry with three participant-change rows gets a list of three. Each row is completed
   * with the participant linked through its unitId and the menu result stored under its entryId.
   */
  public final void __fetchRelationshipListDatabaseEntriesAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventEntriesWithRelated(
      @NonNull final ArrayMap<String, ArrayList<EntriesWithRelated>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The second argument is true because this map's values are lists rather than single
      // objects.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipListDatabaseEntriesAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventEntriesWithRelated(map);
        return kotlin.Unit.INSTANCE;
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
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfEntryId = 0;
      final int _cursorIndexOfOperation = 1;
      final int _cursorIndexOfDisplayName = 2;
      final int _cursorIndexOfUnitId = 3;
      // Participants are keyed by each row's numeric unitId and menu results by its entryId; both
      // maps start with null values.
      final androidx.collection.LongSparseArray<DatabaseParticipant> _collectionParticipantEntry = new androidx.collection.LongSparseArray<DatabaseParticipant>();
      final androidx.collection.ArrayMap<String, ParticipantMenuResult> _collectionMenuItems = new androidx.collection.ArrayMap<String, ParticipantMenuResult>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfUnitId);
        _collectionParticipantEntry.put(_tmpKey, null);
        final String _tmpKey_1 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionMenuItems.put(_tmpKey_1, null);
      }
      _cursor.moveToPosition(-1);
      // Both nested loaders must finish before the second pass, which reads from both maps.
      loadEntriesParticipants(_collectionParticipantEntry);
      __fetchRelationshipParticipantMenuResultAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventParticipantMenuResult(_collectionMenuItems);
      while (_cursor.moveToNext()) {
        final ArrayList<EntriesWithRelated> _tmpRelation;
        final String _tmpKey_2;
        _tmpKey_2 = _cursor.getString(_itemKeyIndex);
        // Rows whose entryId has no list in the caller's map are skipped.
        _tmpRelation = _map.get(_tmpKey_2);
        if (_tmpRelation != null) {
          final EntriesWithRelated _item_1;
          final DatabaseEntries _tmpEntriesEntry;
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
          final ParticipantChangedOperation _tmpOperation;
          // Operation text other than Remove, Add or Unknown throws IllegalArgumentException.
          _tmpOperation = convertToParticipantChangedOperation(_cursor.getString(_cursorIndexOfOperation));
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          final long _tmpUnitId;
          _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
          _tmpEntriesEntry = new DatabaseEntries(_tmpEntryId,_tmpOperation,_tmpDisplayName,_tmpUnitId);
          final DatabaseParticipant _tmpParticipantEntry;
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfUnitId);
          _tmpParticipantEntry = _collectionParticipantEntry.get(_tmpKey_1);
          final ParticipantMenuResult _tmpParticipantMenuResult;
          final String _tmpKey_3;
          _tmpKey_3 = _cursor.getString(_cursorIndexOfEntryId);
          // Rows of the same entry receive the same menu result object, because it is looked up by
          // entryId.
          _tmpParticipantMenuResult = _collectionMenuItems.get(_tmpKey_3);
          _item_1 = new EntriesWithRelated(_tmpEntriesEntry,_tmpParticipantEntry,_tmpParticipantMenuResult);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Finds messages that reply to the given keys: it selects DatabaseMessage rows whose
   * inReplyToMessageId is one of the keys and stores each reply under the key it points to. Nested
   * parts are loaded by the reply's own entryId, as in the entryId-based message fetcher. When two
   * replies point at the same key, the later row overwrites the earlier one.
   */
  public final void __fetchRelationshipDatabaseMessageAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadMessageDatabaseMessageWithRelated_1(
      @NonNull final ArrayMap<String, MessageData> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipDatabaseMessageAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadMessageDatabaseMessageWithRelated_1(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `entryId`,`messageType`,`formatType`,`text`,`inReplyToMessageId`,`messageReason` FROM `DatabaseMessage` WHERE `inReplyToMessageId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      // The map key comes from inReplyToMessageId here, not from entryId as in the other message
      // fetcher.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "inReplyToMessageId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfEntryId = 0;
      final int _cursorIndexOfMessageType = 1;
      final int _cursorIndexOfFormatType = 2;
      final int _cursorIndexOfText = 3;
      final int _cursorIndexOfInReplyToMessageId = 4;
      final int _cursorIndexOfMessageReason = 5;
      final androidx.collection.ArrayMap<String, DatabaseAttachment> _collectionAttachmentEntries = new androidx.collection.ArrayMap<String, DatabaseAttachment>();
      final androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>> _collectionOptionItems = new androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>>();
      final androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>> _collectionChoicesResponse = new androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>>();
      final androidx.collection.ArrayMap<String, DatabaseCarouselWithRelated> _collectionCarouselEntries = new androidx.collection.ArrayMap<String, DatabaseCarouselWithRelated>();
      final androidx.collection.ArrayMap<String, DatabaseRichLink> _collectionRichLinkEntries = new androidx.collection.ArrayMap<String, DatabaseRichLink>();
      final androidx.collection.ArrayMap<String, DatabaseWebView> _collectionWebViewEntries = new androidx.collection.ArrayMap<String, DatabaseWebView>();
      final androidx.collection.ArrayMap<String, FormInputsData> _collectionFormInputsEntries = new androidx.collection.ArrayMap<String, FormInputsData>();
      final androidx.collection.ArrayMap<String, FormResponseData> _collectionFormResponseEntries = new androidx.collection.ArrayMap<String, FormResponseData>();
      // Nested relations are keyed by the reply's own entryId, which differs from the key that
      // places the reply in the caller's map.
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfEntryId);
        _collectionAttachmentEntries.put(_tmpKey, null);
        final String _tmpKey_1 = _cursor.getString(_cursorIndexOfEntryId);
        ArrayList<DatabaseOptionItem> _tmpContainer_optionItems = _collectionOptionItems.get(_tmpKey_1);
        if (_tmpContainer_optionItems == null) {
          _tmpContainer_optionItems = new ArrayList<DatabaseOptionItem>();
          _collectionOptionItems.put(_tmpKey_1, _tmpContainer_optionItems);
        }
        final String _tmpKey_2 = _cursor.getString(_cursorIndexOfEntryId);
        ArrayList<DatabaseOptionItem> _tmpContainer_choicesResponse = _collectionChoicesResponse.get(_tmpKey_2);
        if (_tmpContainer_choicesResponse == null) {
          _tmpContainer_choicesResponse = new ArrayList<DatabaseOptionItem>();
          _collectionChoicesResponse.put(_tmpKey_2, _tmpContainer_choicesResponse);
        }
        final String _tmpKey_3 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionCarouselEntries.put(_tmpKey_3, null);
        final String _tmpKey_4 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionRichLinkEntries.put(_tmpKey_4, null);
        final String _tmpKey_5 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionWebViewEntries.put(_tmpKey_5, null);
        final String _tmpKey_6 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionFormInputsEntries.put(_tmpKey_6, null);
        final String _tmpKey_7 = _cursor.getString(_cursorIndexOfEntryId);
        _collectionFormResponseEntries.put(_tmpKey_7, null);
      }
      _cursor.moveToPosition(-1);
      loadAttachments(_collectionAttachmentEntries);
      loadOptionItems(_collectionOptionItems);
      loadChoicesOptionItems(_collectionChoicesResponse);
      loadCarousels(_collectionCarouselEntries);
      loadRichLinks(_collectionRichLinkEntries);
      loadWebViews(_collectionWebViewEntries);
      loadFormInputs(_collectionFormInputsEntries);
      loadFormResponses(_collectionFormResponseEntries);
      while (_cursor.moveToNext()) {
        final String _tmpKey_8;
        // inReplyToMessageId is nullable, so a NULL value becomes a null key and is kept away from
        // containsKey and put.
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey_8 = null;
        } else {
          _tmpKey_8 = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey_8 != null && _map.containsKey(_tmpKey_8)) {
          final MessageData _tmpDatabaseMessageWithRelatedEntry_1;
          final DatabaseMessage _tmpMessageEntry;
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
          final Message.ConversationEntryMessageType _tmpMessageType;
          _tmpMessageType = convertToMessageType(_cursor.getString(_cursorIndexOfMessageType));
          final MessageFormat.FormatType _tmpFormatType;
          _tmpFormatType = MessageFormatConverter.parseFormatType(_cursor.getString(_cursorIndexOfFormatType));
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final String _tmpInReplyToMessageId;
          if (_cursor.isNull(_cursorIndexOfInReplyToMessageId)) {
            _tmpInReplyToMessageId = null;
          } else {
            _tmpInReplyToMessageId = _cursor.getString(_cursorIndexOfInReplyToMessageId);
          }
          final MessageReason _tmpMessageReason;
          if (_cursor.isNull(_cursorIndexOfMessageReason)) {
            _tmpMessageReason = null;
          } else {
            _tmpMessageReason = convertToMessageReason(_cursor.getString(_cursorIndexOfMessageReason));
          }
          _tmpMessageEntry = new DatabaseMessage(_tmpEntryId,_tmpMessageType,_tmpFormatType,_tmpText,_tmpInReplyToMessageId,_tmpMessageReason);
          final DatabaseAttachment _tmpAttachmentEntry;
          final String _tmpKey_9;
          _tmpKey_9 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpAttachmentEntry = _collectionAttachmentEntries.get(_tmpKey_9);
          final ArrayList<DatabaseOptionItem> _tmpOptionItemsList;
          final String _tmpKey_10;
          _tmpKey_10 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpOptionItemsList = _collectionOptionItems.get(_tmpKey_10);
          final ArrayList<DatabaseOptionItem> _tmpChoicesResponseOptionItemsList;
          final String _tmpKey_11;
          _tmpKey_11 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpChoicesResponseOptionItemsList = _collectionChoicesResponse.get(_tmpKey_11);
          final DatabaseCarouselWithRelated _tmpCarouselEntry;
          final String _tmpKey_12;
          _tmpKey_12 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpCarouselEntry = _collectionCarouselEntries.get(_tmpKey_12);
          final DatabaseRichLink _tmpRichLinkEntry;
          final String _tmpKey_13;
          _tmpKey_13 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpRichLinkEntry = _collectionRichLinkEntries.get(_tmpKey_13);
          final DatabaseWebView _tmpWebViewEntry;
          final String _tmpKey_14;
          _tmpKey_14 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpWebViewEntry = _collectionWebViewEntries.get(_tmpKey_14);
          final FormInputsData _tmpFormInputsEntry;
          final String _tmpKey_15;
          _tmpKey_15 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpFormInputsEntry = _collectionFormInputsEntries.get(_tmpKey_15);
          final FormResponseData _tmpFormResponseEntry;
          final String _tmpKey_16;
          _tmpKey_16 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpFormResponseEntry = _collectionFormResponseEntries.get(_tmpKey_16);
          _tmpDatabaseMessageWithRelatedEntry_1 = new MessageData(_tmpMessageEntry,_tmpAttachmentEntry,_tmpOptionItemsList,_tmpChoicesResponseOptionItemsList,_tmpCarouselEntry,_tmpRichLinkEntry,_tmpWebViewEntry,_tmpFormInputsEntry,_tmpFormResponseEntry);
          _map.put(_tmpKey_8, _tmpDatabaseMessageWithRelatedEntry_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads the routing result whose parentEntryId equals each key; each entry holds at most one, a
   * later row for the same parent replacing the earlier.
   */
  public final void __fetchRelationshipDatabaseRoutingResultAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventDatabaseRoutingResult(
      @NonNull final ArrayMap<String, DatabaseRoutingResult> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipDatabaseRoutingResultAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventDatabaseRoutingResult(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`recordId`,`failureType`,`routingType`,`failureReason`,`parentEntryId`,`isEWTRequested`,`estimatedWaitTimeInSeconds` FROM `DatabaseRoutingResult` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // If the result has no parentEntryId column, every key keeps its null value.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfRecordId = 1;
      final int _cursorIndexOfFailureType = 2;
      final int _cursorIndexOfRoutingType = 3;
      final int _cursorIndexOfFailureReason = 4;
      final int _cursorIndexOfParentEntryId = 5;
      final int _cursorIndexOfIsEWTRequested = 6;
      final int _cursorIndexOfEstimatedWaitTimeInSeconds = 7;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final DatabaseRoutingResult _item_1;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpRecordId;
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
          final RoutingFailureType _tmpFailureType;
          // failureType and routingType are required text; unknown names throw from their
          // converters.
          _tmpFailureType = convertToRoutingFailureType(_cursor.getString(_cursorIndexOfFailureType));
          final RoutingType _tmpRoutingType;
          _tmpRoutingType = convertToRoutingType(_cursor.getString(_cursorIndexOfRoutingType));
          final String _tmpFailureReason;
          _tmpFailureReason = _cursor.getString(_cursorIndexOfFailureReason);
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(_cursorIndexOfParentEntryId);
          final EstimatedWaitTime _tmpEstimatedWaitTime;
          // EstimatedWaitTime is null only when both of its columns are NULL. Example:
          // isEWTRequested 1 with estimatedWaitTimeInSeconds NULL gives EstimatedWaitTime(true,
          // null), and 0 with 45 gives EstimatedWaitTime(false, 45).
          if ((_cursor.isNull(_cursorIndexOfIsEWTRequested) && _cursor.isNull(_cursorIndexOfEstimatedWaitTimeInSeconds))) {
            _tmpEstimatedWaitTime = null;
          } else {
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsEWTRequested)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsEWTRequested);
            }
            final Boolean _tmpIsEwtRequested;
            // The flag column is nullable, so the Integer becomes a Boolean only when present,
            // with any non-zero value read as true.
            if (_tmp == null) {
              _tmpIsEwtRequested = null;
            } else {
              _tmpIsEwtRequested = _tmp != 0;
            }
            final Integer _tmpEstimatedWaitTimeInSeconds;
            if (_cursor.isNull(_cursorIndexOfEstimatedWaitTimeInSeconds)) {
              _tmpEstimatedWaitTimeInSeconds = null;
            } else {
              _tmpEstimatedWaitTimeInSeconds = _cursor.getInt(_cursorIndexOfEstimatedWaitTimeInSeconds);
            }
            _tmpEstimatedWaitTime = new EstimatedWaitTime(_tmpIsEwtRequested,_tmpEstimatedWaitTimeInSeconds);
          }
          // The constructor takes the wait time before parentEntryId, unlike the SELECT order.
          _item_1 = new DatabaseRoutingResult(_tmpId,_tmpRecordId,_tmpFailureType,_tmpRoutingType,_tmpFailureReason,_tmpEstimatedWaitTime,_tmpParentEntryId);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads one routing work result per parent entry id and reads its type through
   * convertToRoutingWorkType; a parent without a row keeps null.
   */
  public final void __fetchRelationshipDatabaseRoutingWorkResultAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventDatabaseRoutingWorkResult(
      @NonNull final ArrayMap<String, DatabaseRoutingWorkResult> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipDatabaseRoutingWorkResultAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventDatabaseRoutingWorkResult(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`workType`,`parentEntryId` FROM `DatabaseRoutingWorkResult` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfWorkType = 1;
      final int _cursorIndexOfParentEntryId = 2;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final DatabaseRoutingWorkResult _item_1;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final RoutingWorkType _tmpWorkType;
          // Only Accepted, Assigned, Declined and Closed are accepted; any other text throws.
          _tmpWorkType = convertToRoutingWorkType(_cursor.getString(_cursorIndexOfWorkType));
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(_cursorIndexOfParentEntryId);
          _item_1 = new DatabaseRoutingWorkResult(_tmpId,_tmpWorkType,_tmpParentEntryId);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads the unknown-entry row stored under each parent entry id, keeping only its id and parent;
   * entries without such a row keep null.
   */
  public final void __fetchRelationshipDatabaseUnknownEntryAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventDatabaseUnknownEntry(
      @NonNull final ArrayMap<String, DatabaseUnknownEntry> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipDatabaseUnknownEntryAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventDatabaseUnknownEntry(map);
        return kotlin.Unit.INSTANCE;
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
      _argIndex ++;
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
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final DatabaseUnknownEntry _item_1;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpParentEntryId;
          _tmpParentEntryId = _cursor.getString(_cursorIndexOfParentEntryId);
          _item_1 = new DatabaseUnknownEntry(_tmpId,_tmpParentEntryId);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds a ParticipantMenuResult for each entryId that has a DatabaseParticipantMenu row,
   * pairing it with the option items whose parentId equals that entryId. The menu table
   * contributes only its entryId, so each result is that id plus its option list.
   */
  public final void __fetchRelationshipParticipantMenuResultAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventParticipantMenuResult(
      @NonNull final ArrayMap<String, ParticipantMenuResult> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipParticipantMenuResultAscomSalesforceAndroidSmiCoreInternalDataLocalDtoEntryPayloadEventParticipantMenuResult(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `entryId` FROM `DatabaseParticipantMenu` WHERE `entryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfEntryId = 0;
      // Option lists are keyed by the menu's entryId and filled by loadOptionItems, which matches
      // them against DatabaseOptionItem.parentId.
      final androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>> _collectionOptionItems = new androidx.collection.ArrayMap<String, ArrayList<DatabaseOptionItem>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfEntryId);
        ArrayList<DatabaseOptionItem> _tmpContainer_optionItems = _collectionOptionItems.get(_tmpKey);
        if (_tmpContainer_optionItems == null) {
          _tmpContainer_optionItems = new ArrayList<DatabaseOptionItem>();
          _collectionOptionItems.put(_tmpKey, _tmpContainer_optionItems);
        }
      }
      _cursor.moveToPosition(-1);
      loadOptionItems(_collectionOptionItems);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1;
        _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_1)) {
          final ParticipantMenuResult _item_1;
          final DatabaseParticipantMenu _tmpParticipantMenuEntry;
          final String _tmpEntryId;
          _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
          _tmpParticipantMenuEntry = new DatabaseParticipantMenu(_tmpEntryId);
          final ArrayList<DatabaseOptionItem> _tmpOptionItemsList;
          final String _tmpKey_2;
          _tmpKey_2 = _cursor.getString(_cursorIndexOfEntryId);
          _tmpOptionItemsList = _collectionOptionItems.get(_tmpKey_2);
          _item_1 = new ParticipantMenuResult(_tmpParticipantMenuEntry,_tmpOptionItemsList);
          _map.put(_tmpKey_1, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends every DatabaseOptionItem whose parentId equals a key to that key's list, and a key
   * with no items keeps its empty list. The query has no ORDER BY, so list order follows the rows
   * as SQLite returns them, while sortId travels inside each item.
   */
  public final void loadOptionItems(
      @NonNull final ArrayMap<String, ArrayList<DatabaseOptionItem>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        loadOptionItems(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Column order: optionId 0, title 1, type 2, sortId 3, optionValue 4, parentId 5; the reads
    // below use these fixed positions.
    _stringBuilder.append("SELECT `optionId`,`title`,`type`,`sortId`,`optionValue`,`parentId` FROM `DatabaseOptionItem` WHERE `parentId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final ArrayList<DatabaseOptionItem> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpOptionId = _cursor.getString(0);
          // title and optionValue are nullable; type is read as required text and parsed by
          // MessageFormatConverter.
          final String _tmpTitle = _cursor.isNull(1) ? null : _cursor.getString(1);
          final MessageFormat.FormatType _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(2));
          final int _tmpSortId = _cursor.getInt(3);
          final String _tmpOptionValue = _cursor.isNull(4) ? null : _cursor.getString(4);
          final String _tmpParentId = _cursor.getString(5);
          _tmpRelation.add(new DatabaseOptionItem(_tmpOptionId,_tmpTitle,_tmpType,_tmpSortId,_tmpOptionValue,_tmpParentId));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Collects the option items chosen in a choices response: the DatabaseChoicesResponse junction
   * links an entryId to an optionId, and each joined DatabaseOptionItem is appended to that
   * entryId's list.
   */
  public final void loadChoicesOptionItems(
      @NonNull final ArrayMap<String, ArrayList<DatabaseOptionItem>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        loadChoicesOptionItems(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `DatabaseOptionItem`.`optionId` AS `optionId`,`DatabaseOptionItem`.`title` AS `title`,`DatabaseOptionItem`.`type` AS `type`,`DatabaseOptionItem`.`sortId` AS `sortId`,`DatabaseOptionItem`.`optionValue` AS `optionValue`,`DatabaseOptionItem`.`parentId` AS `parentId`,_junction.`entryId` FROM `DatabaseChoicesResponse` AS _junction INNER JOIN `DatabaseOptionItem` ON (_junction.`optionId` = `DatabaseOptionItem`.`optionId`) WHERE _junction.`entryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      while (_cursor.moveToNext()) {
        // Column 6 is the junction's entryId, the list key, read by position with no column-name
        // lookup.
        final ArrayList<DatabaseOptionItem> _tmpRelation = _map.get(_cursor.getString(6));
        if (_tmpRelation != null) {
          final String _tmpOptionId = _cursor.getString(0);
          final String _tmpTitle = _cursor.isNull(1) ? null : _cursor.getString(1);
          final MessageFormat.FormatType _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(2));
          final int _tmpSortId = _cursor.getInt(3);
          final String _tmpOptionValue = _cursor.isNull(4) ? null : _cursor.getString(4);
          final String _tmpParentId = _cursor.getString(5);
          _tmpRelation.add(new DatabaseOptionItem(_tmpOptionId,_tmpTitle,_tmpType,_tmpSortId,_tmpOptionValue,_tmpParentId));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Attaches option items to carousel items by numeric itemId. The junction is joined on parentId
   * rather than optionId, so every option item sharing the junction row's parentId lands in that
   * item's list. Example: a junction row with itemId 7 and parentId p, and three option items
   * whose parentId is p, give item 7 a list of three.
   */
  public final void loadItemOptionItems(
      @NonNull final LongSparseArray<ArrayList<DatabaseOptionItem>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        loadItemOptionItems(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `DatabaseOptionItem`.`optionId` AS `optionId`,`DatabaseOptionItem`.`title` AS `title`,`DatabaseOptionItem`.`type` AS `type`,`DatabaseOptionItem`.`sortId` AS `sortId`,`DatabaseOptionItem`.`optionValue` AS `optionValue`,`DatabaseOptionItem`.`parentId` AS `parentId`,_junction.`itemId` FROM `DatabaseItemWithInteractionsCrossRef` AS _junction INNER JOIN `DatabaseOptionItem` ON (_junction.`parentId` = `DatabaseOptionItem`.`parentId`) WHERE _junction.`itemId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      while (_cursor.moveToNext()) {
        final ArrayList<DatabaseOptionItem> _tmpRelation = _map.get(_cursor.getLong(6));
        if (_tmpRelation != null) {
          final String _tmpOptionId = _cursor.getString(0);
          final String _tmpTitle = _cursor.isNull(1) ? null : _cursor.getString(1);
          final MessageFormat.FormatType _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(2));
          final int _tmpSortId = _cursor.getInt(3);
          final String _tmpOptionValue = _cursor.isNull(4) ? null : _cursor.getString(4);
          final String _tmpParentId = _cursor.getString(5);
          _tmpRelation.add(new DatabaseOptionItem(_tmpOptionId,_tmpTitle,_tmpType,_tmpSortId,_tmpOptionValue,_tmpParentId));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Attaches option items to form sections by parentSectionId through
   * DatabaseFormOptionItemCrossRef, joined on parentId, so all items with the linked parentId are
   * added to the section's list.
   */
  public final void loadSectionOptionItems(
      @NonNull final LongSparseArray<ArrayList<DatabaseOptionItem>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        loadSectionOptionItems(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `DatabaseOptionItem`.`optionId` AS `optionId`,`DatabaseOptionItem`.`title` AS `title`,`DatabaseOptionItem`.`type` AS `type`,`DatabaseOptionItem`.`sortId` AS `sortId`,`DatabaseOptionItem`.`optionValue` AS `optionValue`,`DatabaseOptionItem`.`parentId` AS `parentId`,_junction.`parentSectionId` FROM `DatabaseFormOptionItemCrossRef` AS _junction INNER JOIN `DatabaseOptionItem` ON (_junction.`parentId` = `DatabaseOptionItem`.`parentId`) WHERE _junction.`parentSectionId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      while (_cursor.moveToNext()) {
        final ArrayList<DatabaseOptionItem> _tmpRelation = _map.get(_cursor.getLong(6));
        if (_tmpRelation != null) {
          final String _tmpOptionId = _cursor.getString(0);
          final String _tmpTitle = _cursor.isNull(1) ? null : _cursor.getString(1);
          final MessageFormat.FormatType _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(2));
          final int _tmpSortId = _cursor.getInt(3);
          final String _tmpOptionValue = _cursor.isNull(4) ? null : _cursor.getString(4);
          final String _tmpParentId = _cursor.getString(5);
          _tmpRelation.add(new DatabaseOptionItem(_tmpOptionId,_tmpTitle,_tmpType,_tmpSortId,_tmpOptionValue,_tmpParentId));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Collects the options picked for an input value: DatabaseFormOptionItemSelectionCrossRef links
   * an input value's numeric id to an optionId, and the join on optionId adds one item per
   * junction row.
   */
  public final void loadSelectedOptionItems(
      @NonNull final LongSparseArray<ArrayList<DatabaseOptionItem>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        loadSelectedOptionItems(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `DatabaseOptionItem`.`optionId` AS `optionId`,`DatabaseOptionItem`.`title` AS `title`,`DatabaseOptionItem`.`type` AS `type`,`DatabaseOptionItem`.`sortId` AS `sortId`,`DatabaseOptionItem`.`optionValue` AS `optionValue`,`DatabaseOptionItem`.`parentId` AS `parentId`,_junction.`id` FROM `DatabaseFormOptionItemSelectionCrossRef` AS _junction INNER JOIN `DatabaseOptionItem` ON (_junction.`optionId` = `DatabaseOptionItem`.`optionId`) WHERE _junction.`id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      while (_cursor.moveToNext()) {
        // Column 6 is the junction id, matched against the input value ids that loadInputValues
        // gathers.
        final ArrayList<DatabaseOptionItem> _tmpRelation = _map.get(_cursor.getLong(6));
        if (_tmpRelation != null) {
          final String _tmpOptionId = _cursor.getString(0);
          final String _tmpTitle = _cursor.isNull(1) ? null : _cursor.getString(1);
          final MessageFormat.FormatType _tmpType = MessageFormatConverter.parseFormatType(_cursor.getString(2));
          final int _tmpSortId = _cursor.getInt(3);
          final String _tmpOptionValue = _cursor.isNull(4) ? null : _cursor.getString(4);
          final String _tmpParentId = _cursor.getString(5);
          _tmpRelation.add(new DatabaseOptionItem(_tmpOptionId,_tmpTitle,_tmpType,_tmpSortId,_tmpOptionValue,_tmpParentId));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends each DatabaseRecordResult whose parentEntryId equals a key to that key's list; a NULL
   * resultMessage stays null and isCreated reads any non-zero value as true.
   */
  public final void loadRecordResults(
      @NonNull final ArrayMap<String, ArrayList<DatabaseRecordResult>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        loadRecordResults(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentEntryId`,`recordReferenceId`,`isCreated`,`resultMessage` FROM `DatabaseRecordResult` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final ArrayList<DatabaseRecordResult> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpParentEntryId = _cursor.getString(0);
          final String _tmpRecordReferenceId = _cursor.getString(1);
          final boolean _tmpIsCreated = _cursor.getInt(2) != 0;
          final String _tmpResultMessage = _cursor.isNull(3) ? null : _cursor.getString(3);
          _tmpRelation.add(new DatabaseRecordResult(_tmpParentEntryId,_tmpRecordReferenceId,_tmpIsCreated,_tmpResultMessage));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Stores one rich link per parentEntryId; when several rows share a parent, the last returned
   * wins. Only description is treated as nullable, and the other seven columns are read as
   * required strings.
   */
  public final void loadRichLinks(@NonNull final ArrayMap<String, DatabaseRichLink> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        loadRichLinks(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `imageId`,`title`,`url`,`assetUrl`,`mimeType`,`description`,`name`,`parentEntryId` FROM `DatabaseRichLink` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final String _tmpImageId = _cursor.getString(0);
          final String _tmpTitle = _cursor.getString(1);
          final String _tmpUrl = _cursor.getString(2);
          final String _tmpAssetUrl = _cursor.getString(3);
          final String _tmpMimeType = _cursor.getString(4);
          final String _tmpDescription = _cursor.isNull(5) ? null : _cursor.getString(5);
          final String _tmpName = _cursor.getString(6);
          final String _tmpParentEntryId = _cursor.getString(7);
          _map.put(_tmpKey, new DatabaseRichLink(_tmpImageId,_tmpTitle,_tmpUrl,_tmpAssetUrl,_tmpMimeType,_tmpDescription,_tmpName,_tmpParentEntryId));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads the select input of each section id and pairs it with that section's option items. The
   * first pass gathers section ids from column 0, loadSectionOptionItems fills their lists, and
   * the second pass builds each DatabaseSelectInput and hands it, with the list, to the a_2
   * constructor.
   */
  public final void loadSelectInputs(
      @NonNull final LongSparseArray<DatabaseInput.DatabaseSelectInput.a_2> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        loadSelectInputs(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentSectionId`,`id`,`label`,`hintText`,`required`,`multipleSelection`,`selectedOptionIndex`,`inputType` FROM `DatabaseSelectInput` WHERE `parentSectionId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentSectionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final LongSparseArray<ArrayList<DatabaseOptionItem>> _collectionOptionItems = new LongSparseArray<ArrayList<DatabaseOptionItem>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(0);
        // The containsKey check keeps the list already registered when several select rows share
        // one section id.
        if (!_collectionOptionItems.containsKey(_tmpKey)) {
          _collectionOptionItems.put(_tmpKey, new ArrayList<DatabaseOptionItem>());
        }
      }
      _cursor.moveToPosition(-1);
      loadSectionOptionItems(_collectionOptionItems);
      while (_cursor.moveToNext()) {
        final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_1)) {
          final long _tmpParentSectionId = _cursor.getLong(0);
          final String _tmpId = _cursor.getString(1);
          final String _tmpLabel = _cursor.getString(2);
          final String _tmpHintText = _cursor.isNull(3) ? null : _cursor.getString(3);
          final Integer _tmp;
          if (_cursor.isNull(4)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(4);
          }
          // required is a nullable flag: NULL stays null, 0 reads as false and any other integer
          // as true.
          final Boolean _tmpRequired = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
          final boolean _tmpMultipleSelection = _cursor.getInt(5) != 0;
          // selectedOptionIndex keeps NULL as null rather than 0, so index 0 and no selection stay
          // distinct.
          final Integer _tmpSelectedOptionIndex = _cursor.isNull(6) ? null : Integer.valueOf(_cursor.getInt(6));
          final Input.InputType _tmpInputType = convertToInputType(_cursor.getString(7));
          final DatabaseInput.DatabaseSelectInput _tmpSelectInput = new DatabaseInput.DatabaseSelectInput(_tmpParentSectionId,_tmpId,_tmpLabel,_tmpHintText,_tmpRequired,_tmpMultipleSelection,_tmpSelectedOptionIndex,_tmpInputType);
          final ArrayList<DatabaseOptionItem> _tmpOptionItemsList = _collectionOptionItems.get(_cursor.getLong(0));
          _map.put(_tmpKey_1, new DatabaseInput.DatabaseSelectInput.a_2(_tmpSelectInput,_tmpOptionItemsList));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends every DatabaseSingleInputSection of an entry to that entry's list, each passed to the
   * a_2 constructor with the select, date-picker and text input found under the section's numeric
   * id. A section with no row in one of the input tables gets null for that input.
   */
  public final void loadInputSections(
      @NonNull final ArrayMap<String, ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        loadInputSections(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentEntryId`,`nextSectionInputId`,`submitForm`,`sectionType`,`id` FROM `DatabaseSingleInputSection` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final LongSparseArray<DatabaseInput.DatabaseSelectInput.a_2> _collectionSelectInput = new LongSparseArray<DatabaseInput.DatabaseSelectInput.a_2>();
      final LongSparseArray<DatabaseInput.DatabaseDatePickerInput> _collectionDatePickerInput = new LongSparseArray<DatabaseInput.DatabaseDatePickerInput>();
      final LongSparseArray<DatabaseInput.DatabaseTextInput> _collectionTextInput = new LongSparseArray<DatabaseInput.DatabaseTextInput>();
      while (_cursor.moveToNext()) {
        // Column 4 is the section id; it keys all three input maps because each input row stores
        // it as parentSectionId.
        _collectionSelectInput.put(_cursor.getLong(4), null);
        _collectionDatePickerInput.put(_cursor.getLong(4), null);
        _collectionTextInput.put(_cursor.getLong(4), null);
      }
      _cursor.moveToPosition(-1);
      // All three loaders run before the second pass; select inputs also pull in their option
      // items along the way.
      loadSelectInputs(_collectionSelectInput);
      loadDatePickerInputs(_collectionDatePickerInput);
      loadTextInputs(_collectionTextInput);
      while (_cursor.moveToNext()) {
        final ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpParentEntryId = _cursor.getString(0);
          final String _tmpNextSectionInputId = _cursor.isNull(1) ? null : _cursor.getString(1);
          final Integer _tmp;
          if (_cursor.isNull(2)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(2);
          }
          final Boolean _tmpSubmitForm = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
          // Only SingleInputSection is recognised, so any other stored sectionType throws.
          final InputSection.SectionType _tmpSectionType = convertToSectionType(_cursor.getString(3));
          final long _tmpId = _cursor.getLong(4);
          final DatabaseSingleInputSection _tmpSection = new DatabaseSingleInputSection(_tmpParentEntryId,_tmpNextSectionInputId,_tmpSubmitForm,_tmpSectionType,_tmpId);
          final DatabaseInput.DatabaseSelectInput.a_2 _tmpSelectInput = _collectionSelectInput.get(_cursor.getLong(4));
          final DatabaseInput.DatabaseDatePickerInput _tmpDatePickerInput = _collectionDatePickerInput.get(_cursor.getLong(4));
          final DatabaseInput.DatabaseTextInput _tmpTextInput = _collectionTextInput.get(_cursor.getLong(4));
          _tmpRelation.add(new com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2(_tmpSection,_tmpSelectInput,_tmpDatePickerInput,_tmpTextInput));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads one text input per section id. The optional text columns and the three optional enum
   * columns keep NULL as null, and each enum converter is called only on non-NULL text.
   */
  public final void loadTextInputs(
      @NonNull final LongSparseArray<DatabaseInput.DatabaseTextInput> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        loadTextInputs(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentSectionId`,`id`,`label`,`hintText`,`required`,`textInputType`,`placeholder`,`prefixText`,`maximumCharacterCount`,`textContentType`,`keyboardType`,`inputType` FROM `DatabaseTextInput` WHERE `parentSectionId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentSectionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final long _tmpParentSectionId = _cursor.getLong(0);
          final String _tmpId = _cursor.getString(1);
          final String _tmpLabel = _cursor.getString(2);
          final String _tmpHintText = _cursor.isNull(3) ? null : _cursor.getString(3);
          final Integer _tmp;
          if (_cursor.isNull(4)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(4);
          }
          final Boolean _tmpRequired = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
          final Input.TextInput.TextInputType _tmpTextInputType = _cursor.isNull(5) ? null : convertToTextInputType(_cursor.getString(5));
          final String _tmpPlaceholder = _cursor.isNull(6) ? null : _cursor.getString(6);
          final String _tmpPrefixText = _cursor.isNull(7) ? null : _cursor.getString(7);
          // maximumCharacterCount keeps NULL distinct from 0.
          final Integer _tmpMaximumCharacterCount = _cursor.isNull(8) ? null : Integer.valueOf(_cursor.getInt(8));
          final Input.TextInput.TextContentType _tmpTextContentType = _cursor.isNull(9) ? null : convertToTextContentType(_cursor.getString(9));
          final Input.TextInput.TextKeyboardType _tmpKeyboardType = _cursor.isNull(10) ? null : convertToTextKeyboardType(_cursor.getString(10));
          final Input.InputType _tmpInputType = convertToInputType(_cursor.getString(11));
          _map.put(_tmpKey, new DatabaseInput.DatabaseTextInput(_tmpParentSectionId,_tmpId,_tmpLabel,_tmpHintText,_tmpRequired,_tmpTextInputType,_tmpPlaceholder,_tmpPrefixText,_tmpMaximumCharacterCount,_tmpTextContentType,_tmpKeyboardType,_tmpInputType));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads one web view per parentEntryId. url and formattedUrl pass through UrlConverter, with
   * NULL columns handed over as null; both parameter columns are read as required text and turned
   * into maps by StringMapConverter.
   */
  public final void loadWebViews(@NonNull final ArrayMap<String, DatabaseWebView> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        loadWebViews(map);
        return kotlin.Unit.INSTANCE;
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
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final String _tmpId = _cursor.getString(0);
          final String _tmpTitle = _cursor.getString(1);
          final URL _tmpUrl = UrlConverter.toUrl(_cursor.isNull(2) ? null : _cursor.getString(2));
          final Map<String, String> _tmpQueryParams = StringMapConverter.toStringMap(_cursor.getString(3));
          final Map<String, String> _tmpPathParams = StringMapConverter.toStringMap(_cursor.getString(4));
          final String _tmpParentEntryId = _cursor.getString(5);
          final URL _tmpFormattedUrl = UrlConverter.toUrl(_cursor.isNull(6) ? null : _cursor.getString(6));
          _map.put(_tmpKey, new DatabaseWebView(_tmpId,_tmpTitle,_tmpUrl,_tmpQueryParams,_tmpPathParams,_tmpParentEntryId,_tmpFormattedUrl));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Single-value form used for message attachments: one attachment per parentEntryId, with a later
   * row for the same parent replacing the earlier. loadAttachmentLists runs the same query but
   * keeps every row.
   */
  public final void loadAttachments(@NonNull final ArrayMap<String, DatabaseAttachment> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        loadAttachments(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`mimeType`,`url`,`parentEntryId` FROM `DatabaseAttachment` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final String _tmpId = _cursor.getString(0);
          final String _tmpName = _cursor.getString(1);
          final String _tmpMimeType = _cursor.getString(2);
          // url is the only nullable attachment column.
          final String _tmpUrl = _cursor.isNull(3) ? null : _cursor.getString(3);
          final String _tmpParentEntryId = _cursor.getString(4);
          _map.put(_tmpKey, new DatabaseAttachment(_tmpId,_tmpName,_tmpMimeType,_tmpUrl,_tmpParentEntryId));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * List form used by carousels: every attachment row whose parentEntryId equals a key is
   * appended, so a carousel keeps all of its attachments.
   */
  public final void loadAttachmentLists(
      @NonNull final ArrayMap<String, ArrayList<DatabaseAttachment>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        loadAttachmentLists(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`mimeType`,`url`,`parentEntryId` FROM `DatabaseAttachment` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final ArrayList<DatabaseAttachment> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpId = _cursor.getString(0);
          final String _tmpName = _cursor.getString(1);
          final String _tmpMimeType = _cursor.getString(2);
          final String _tmpUrl = _cursor.isNull(3) ? null : _cursor.getString(3);
          final String _tmpParentEntryId = _cursor.getString(4);
          _tmpRelation.add(new DatabaseAttachment(_tmpId,_tmpName,_tmpMimeType,_tmpUrl,_tmpParentEntryId));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds a DatabaseCarouselWithRelated for each entry that has a DatabaseCarousel row, with the
   * carousel's items and attachments. The carousel row holds only parentEntryId, which also keys
   * both child lists, so items and attachments are found by the same entry id.
   */
  public final void loadCarousels(@NonNull final ArrayMap<String, DatabaseCarouselWithRelated> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        loadCarousels(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentEntryId` FROM `DatabaseCarousel` WHERE `parentEntryId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final ArrayMap<String, ArrayList<DatabaseItemWithInteractionsWithRelated>> _collectionItems = new ArrayMap<String, ArrayList<DatabaseItemWithInteractionsWithRelated>>();
      final ArrayMap<String, ArrayList<DatabaseAttachment>> _collectionAttachments = new ArrayMap<String, ArrayList<DatabaseAttachment>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(0);
        if (!_collectionItems.containsKey(_tmpKey)) {
          _collectionItems.put(_tmpKey, new ArrayList<DatabaseItemWithInteractionsWithRelated>());
        }
        final String _tmpKey_1 = _cursor.getString(0);
        if (!_collectionAttachments.containsKey(_tmpKey_1)) {
          _collectionAttachments.put(_tmpKey_1, new ArrayList<DatabaseAttachment>());
        }
      }
      _cursor.moveToPosition(-1);
      // Items bring their option items through loadItemOptionItems; attachments come from
      // DatabaseAttachment rows with the same parentEntryId.
      loadCarouselItems(_collectionItems);
      loadAttachmentLists(_collectionAttachments);
      while (_cursor.moveToNext()) {
        final String _tmpKey_2 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_2)) {
          final String _tmpParentEntryId = _cursor.getString(0);
          final DatabaseCarousel _tmpCarousel = new DatabaseCarousel(_tmpParentEntryId);
          final ArrayList<DatabaseItemWithInteractionsWithRelated> _tmpItemsList = _collectionItems.get(_cursor.getString(0));
          final ArrayList<DatabaseAttachment> _tmpAttachmentsList = _collectionAttachments.get(_cursor.getString(0));
          _map.put(_tmpKey_2, new DatabaseCarouselWithRelated(_tmpCarousel,_tmpItemsList,_tmpAttachmentsList));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads one date-picker input per section id. dateFormat, startDate, minimumDate and maximumDate
   * are kept as stored strings or null; nothing here parses them as dates.
   */
  public final void loadDatePickerInputs(
      @NonNull final LongSparseArray<DatabaseInput.DatabaseDatePickerInput> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        loadDatePickerInputs(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `parentSectionId`,`id`,`label`,`hintText`,`required`,`dateFormat`,`startDate`,`minimumDate`,`maximumDate`,`inputType` FROM `DatabaseDatePickerInput` WHERE `parentSectionId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentSectionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final long _tmpParentSectionId = _cursor.getLong(0);
          final String _tmpId = _cursor.getString(1);
          final String _tmpLabel = _cursor.getString(2);
          final String _tmpHintText = _cursor.isNull(3) ? null : _cursor.getString(3);
          final Integer _tmp;
          if (_cursor.isNull(4)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(4);
          }
          final Boolean _tmpRequired = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
          final String _tmpDateFormat = _cursor.isNull(5) ? null : _cursor.getString(5);
          final String _tmpStartDate = _cursor.isNull(6) ? null : _cursor.getString(6);
          final String _tmpMinimumDate = _cursor.isNull(7) ? null : _cursor.getString(7);
          final String _tmpMaximumDate = _cursor.isNull(8) ? null : _cursor.getString(8);
          final Input.InputType _tmpInputType = convertToInputType(_cursor.getString(9));
          _map.put(_tmpKey, new DatabaseInput.DatabaseDatePickerInput(_tmpParentSectionId,_tmpId,_tmpLabel,_tmpHintText,_tmpRequired,_tmpDateFormat,_tmpStartDate,_tmpMinimumDate,_tmpMaximumDate,_tmpInputType));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends each form error of an entry to its list. errorCode is read as nullable text here,
   * unlike the integer errorCode of the entry's NetworkError, and unknown errorType text throws.
   */
  public final void loadFormErrors(
      @NonNull final ArrayMap<String, ArrayList<DatabaseFormError>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        loadFormErrors(map);
        return kotlin.Unit.INSTANCE;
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
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final ArrayList<DatabaseFormError> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpParentEntryId = _cursor.getString(0);
          final FormError.ErrorType _tmpErrorType = convertToFormErrorType(_cursor.getString(1));
          final String _tmpErrorMessage = _cursor.getString(2);
          final String _tmpErrorCode = _cursor.isNull(3) ? null : _cursor.getString(3);
          _tmpRelation.add(new DatabaseFormError(_tmpParentEntryId,_tmpErrorType,_tmpErrorMessage,_tmpErrorCode));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds FormInputsData for each entry that has a DatabaseFormInputs row: the form's title and
   * message plus its sections, loaded through loadInputSections under the same entry id. formTitle
   * and message are read as required strings.
   */
  public final void loadFormInputs(@NonNull final ArrayMap<String, FormInputsData> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        loadFormInputs(map);
        return kotlin.Unit.INSTANCE;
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
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final ArrayMap<String, ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>> _collectionSections = new ArrayMap<String, ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(0);
        if (!_collectionSections.containsKey(_tmpKey)) {
          _collectionSections.put(_tmpKey, new ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2>());
        }
      }
      _cursor.moveToPosition(-1);
      loadInputSections(_collectionSections);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_1)) {
          final String _tmpParentEntryId = _cursor.getString(0);
          final String _tmpFormTitle = _cursor.getString(1);
          final String _tmpMessage = _cursor.getString(2);
          final DatabaseFormInputs _tmpFormInputs = new DatabaseFormInputs(_tmpParentEntryId,_tmpFormTitle,_tmpMessage);
          final ArrayList<com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.a_2> _tmpSectionsList = _collectionSections.get(_cursor.getString(0));
          _map.put(_tmpKey_1, new FormInputsData(_tmpFormInputs,_tmpSectionsList));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds FormResponseData per entry from its DatabaseFormResponse row and three child lists
   * keyed by the same entry id: input values, record results and form errors. Each list starts
   * empty in the first pass and is filled before the second.
   */
  public final void loadFormResponses(@NonNull final ArrayMap<String, FormResponseData> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        loadFormResponses(map);
        return kotlin.Unit.INSTANCE;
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
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final ArrayMap<String, ArrayList<InputValueWithRelated>> _collectionInputValues = new ArrayMap<String, ArrayList<InputValueWithRelated>>();
      final ArrayMap<String, ArrayList<DatabaseRecordResult>> _collectionRecordResults = new ArrayMap<String, ArrayList<DatabaseRecordResult>>();
      final ArrayMap<String, ArrayList<DatabaseFormError>> _collectionFormErrors = new ArrayMap<String, ArrayList<DatabaseFormError>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(0);
        if (!_collectionInputValues.containsKey(_tmpKey)) {
          _collectionInputValues.put(_tmpKey, new ArrayList<InputValueWithRelated>());
        }
        final String _tmpKey_1 = _cursor.getString(0);
        if (!_collectionRecordResults.containsKey(_tmpKey_1)) {
          _collectionRecordResults.put(_tmpKey_1, new ArrayList<DatabaseRecordResult>());
        }
        final String _tmpKey_2 = _cursor.getString(0);
        if (!_collectionFormErrors.containsKey(_tmpKey_2)) {
          _collectionFormErrors.put(_tmpKey_2, new ArrayList<DatabaseFormError>());
        }
      }
      _cursor.moveToPosition(-1);
      loadInputValues(_collectionInputValues);
      loadRecordResults(_collectionRecordResults);
      loadFormErrors(_collectionFormErrors);
      while (_cursor.moveToNext()) {
        final String _tmpKey_3 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_3)) {
          final String _tmpParentEntryId = _cursor.getString(0);
          // resultType must be FormRecordsResult, FormInputsResponse or FormErrorResult; formTitle
          // may be NULL.
          final FormResult.FormResultType _tmpResultType = convertToFormResultType(_cursor.getString(1));
          final String _tmpFormTitle = _cursor.isNull(2) ? null : _cursor.getString(2);
          final DatabaseFormResponse _tmpFormResponse = new DatabaseFormResponse(_tmpParentEntryId,_tmpResultType,_tmpFormTitle);
          final ArrayList<InputValueWithRelated> _tmpInputValuesList = _collectionInputValues.get(_cursor.getString(0));
          final ArrayList<DatabaseRecordResult> _tmpRecordResultsList = _collectionRecordResults.get(_cursor.getString(0));
          final ArrayList<DatabaseFormError> _tmpFormErrorsList = _collectionFormErrors.get(_cursor.getString(0));
          _map.put(_tmpKey_3, new FormResponseData(_tmpFormResponse,_tmpInputValuesList,_tmpRecordResultsList,_tmpFormErrorsList));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends each input value of a form response to its entry's list, paired with the selected
   * options found through the value's numeric id in column 6. valueType and value are nullable,
   * while inputValueType is required.
   */
  public final void loadInputValues(
      @NonNull final ArrayMap<String, ArrayList<InputValueWithRelated>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        loadInputValues(map);
        return kotlin.Unit.INSTANCE;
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
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final LongSparseArray<ArrayList<DatabaseOptionItem>> _collectionSelectedOptions = new LongSparseArray<ArrayList<DatabaseOptionItem>>();
      while (_cursor.moveToNext()) {
        // Column 6 is the input value's own id, not the parent key; loadSelectedOptionItems
        // matches it against the selection cross-reference.
        final long _tmpKey = _cursor.getLong(6);
        if (!_collectionSelectedOptions.containsKey(_tmpKey)) {
          _collectionSelectedOptions.put(_tmpKey, new ArrayList<DatabaseOptionItem>());
        }
      }
      _cursor.moveToPosition(-1);
      loadSelectedOptionItems(_collectionSelectedOptions);
      while (_cursor.moveToNext()) {
        final ArrayList<InputValueWithRelated> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpParentEntryId = _cursor.getString(0);
          final InputValue.InputValueType _tmpInputValueType = convertToInputValueType(_cursor.getString(1));
          final String _tmpInputValueId = _cursor.getString(2);
          final String _tmpInputValueLabel = _cursor.isNull(3) ? null : _cursor.getString(3);
          final Value.ValueType _tmpValueType = _cursor.isNull(4) ? null : convertToValueType(_cursor.getString(4));
          final String _tmpValue = _cursor.isNull(5) ? null : _cursor.getString(5);
          final long _tmpId = _cursor.getLong(6);
          final DatabaseInputValue _tmpInputValue = new DatabaseInputValue(_tmpParentEntryId,_tmpInputValueType,_tmpInputValueId,_tmpInputValueLabel,_tmpValueType,_tmpValue,_tmpId);
          final ArrayList<DatabaseOptionItem> _tmpSelectedOptionsList = _collectionSelectedOptions.get(_cursor.getLong(6));
          _tmpRelation.add(new InputValueWithRelated(_tmpInputValue,_tmpSelectedOptionsList));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends each DatabaseItemWithInteractions row of a carousel to the list for its parentEntryId,
   * with option items attached through the itemId in column 4; subTitle is the only nullable
   * column.
   */
  public final void loadCarouselItems(
      @NonNull final ArrayMap<String, ArrayList<DatabaseItemWithInteractionsWithRelated>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        loadCarouselItems(map);
        return kotlin.Unit.INSTANCE;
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
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentEntryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final LongSparseArray<ArrayList<DatabaseOptionItem>> _collectionOptionItems = new LongSparseArray<ArrayList<DatabaseOptionItem>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(4);
        if (!_collectionOptionItems.containsKey(_tmpKey)) {
          _collectionOptionItems.put(_tmpKey, new ArrayList<DatabaseOptionItem>());
        }
      }
      _cursor.moveToPosition(-1);
      loadItemOptionItems(_collectionOptionItems);
      while (_cursor.moveToNext()) {
        final ArrayList<DatabaseItemWithInteractionsWithRelated> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpParentEntryId = _cursor.getString(0);
          final String _tmpTitle = _cursor.getString(1);
          final String _tmpSubTitle = _cursor.isNull(2) ? null : _cursor.getString(2);
          final String _tmpImageId = _cursor.getString(3);
          final long _tmpItemId = _cursor.getLong(4);
          final DatabaseItemWithInteractions _tmpItem = new DatabaseItemWithInteractions(_tmpParentEntryId,_tmpTitle,_tmpSubTitle,_tmpImageId,_tmpItemId);
          final ArrayList<DatabaseOptionItem> _tmpOptionItemsList = _collectionOptionItems.get(_cursor.getLong(4));
          _tmpRelation.add(new DatabaseItemWithInteractionsWithRelated(_tmpItem,_tmpOptionItemsList));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Maps stored message-type text to its enum; five names are accepted, and any other text throws
   * IllegalArgumentException, which aborts loading the whole page that contains the message.
   */
  public final Message.ConversationEntryMessageType convertToMessageType(
      @NonNull final String _value) {
    switch (_value) {
      case "FormResponseMessage": {
        return Message.ConversationEntryMessageType.FormResponseMessage;
      }
      case "ChoicesMessage": {
        return Message.ConversationEntryMessageType.ChoicesMessage;
      }
      case "StaticContentMessage": {
        return Message.ConversationEntryMessageType.StaticContentMessage;
      }
      case "ChoicesResponseMessage": {
        return Message.ConversationEntryMessageType.ChoicesResponseMessage;
      }
      case "FormMessage": {
        return Message.ConversationEntryMessageType.FormMessage;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Callers pass only non-NULL column text; Consent, Unknown and AutomatedResponse are accepted.
   */
  public final MessageReason convertToMessageReason(@NonNull final String _value) {
    switch (_value) {
      case "Consent": {
        return MessageReason.Consent;
      }
      case "Unknown": {
        return MessageReason.Unknown;
      }
      case "AutomatedResponse": {
        return MessageReason.AutomatedResponse;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Two input value kinds are recognised; loadInputValues calls this for the required
   * inputValueType column.
   */
  public final InputValue.InputValueType convertToInputValueType(@NonNull final String _value) {
    switch (_value) {
      case "SelectedOptionsInputValue": {
        return InputValue.InputValueType.SelectedOptionsInputValue;
      }
      case "SingleInputValue": {
        return InputValue.InputValueType.SingleInputValue;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Used for the operation column of DatabaseEntries rows; the names match case-sensitively.
   */
  public final ParticipantChangedOperation convertToParticipantChangedOperation(
      @NonNull final String _value) {
    switch (_value) {
      case "Remove": {
        return ParticipantChangedOperation.Remove;
      }
      case "Add": {
        return ParticipantChangedOperation.Add;
      }
      case "Unknown": {
        return ParticipantChangedOperation.Unknown;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Five failure kinds, None and Unknown among them as stored names; other text throws.
   */
  public final RoutingFailureType convertToRoutingFailureType(@NonNull final String _value) {
    switch (_value) {
      case "Cancelled": {
        return RoutingFailureType.Cancelled;
      }
      case "SubmissionError": {
        return RoutingFailureType.SubmissionError;
      }
      case "RoutingError": {
        return RoutingFailureType.RoutingError;
      }
      case "None": {
        return RoutingFailureType.None;
      }
      case "Unknown": {
        return RoutingFailureType.Unknown;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Only Initial and Transfer are accepted for the required routingType column.
   */
  public final RoutingType convertToRoutingType(@NonNull final String _value) {
    switch (_value) {
      case "Initial": {
        return RoutingType.Initial;
      }
      case "Transfer": {
        return RoutingType.Transfer;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Used by the routing work fetcher for the required workType column.
   */
  public final RoutingWorkType convertToRoutingWorkType(@NonNull final String _value) {
    switch (_value) {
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
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * The switch has a single case, so every stored section must carry exactly that name.
   */
  public final InputSection.SectionType convertToSectionType(@NonNull final String _value) {
    switch (_value) {
      case "SingleInputSection": {
        return InputSection.SectionType.SingleInputSection;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Shared by the select, text and date-picker loaders for their inputType column; four names are
   * accepted.
   */
  public final Input.InputType convertToInputType(@NonNull final String _value) {
    switch (_value) {
      case "DatePickerInput": {
        return Input.InputType.DatePickerInput;
      }
      case "OptionPickerInput": {
        return Input.InputType.OptionPickerInput;
      }
      case "TextInput": {
        return Input.InputType.TextInput;
      }
      case "SelectInput": {
        return Input.InputType.SelectInput;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Called only when textInputType is not NULL; matching is case-sensitive, so SingleLine with a
   * capital L would throw.
   */
  public final Input.TextInput.TextInputType convertToTextInputType(@NonNull final String _value) {
    switch (_value) {
      case "Singleline": {
        return Input.TextInput.TextInputType.Singleline;
      }
      case "Multiline": {
        return Input.TextInput.TextInputType.Multiline;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Called only for non-NULL textContentType text; each case label is the exact stored name, and
   * URL is all upper case.
   */
  public final Input.TextInput.TextContentType convertToTextContentType(@NonNull final String _value) {
    switch (_value) {
      case "FullStreetAddress": {
        return Input.TextInput.TextContentType.FullStreetAddress;
      }
      case "CreditCardNumber": {
        return Input.TextInput.TextContentType.CreditCardNumber;
      }
      case "JobTitle": {
        return Input.TextInput.TextContentType.JobTitle;
      }
      case "FamilyName": {
        return Input.TextInput.TextContentType.FamilyName;
      }
      case "AddressCityAndState": {
        return Input.TextInput.TextContentType.AddressCityAndState;
      }
      case "EmailAddress": {
        return Input.TextInput.TextContentType.EmailAddress;
      }
      case "GivenName": {
        return Input.TextInput.TextContentType.GivenName;
      }
      case "PostalCode": {
        return Input.TextInput.TextContentType.PostalCode;
      }
      case "OneTimeCode": {
        return Input.TextInput.TextContentType.OneTimeCode;
      }
      case "Username": {
        return Input.TextInput.TextContentType.Username;
      }
      case "NewPassword": {
        return Input.TextInput.TextContentType.NewPassword;
      }
      case "TelephoneNumber": {
        return Input.TextInput.TextContentType.TelephoneNumber;
      }
      case "URL": {
        return Input.TextInput.TextContentType.URL;
      }
      case "Name": {
        return Input.TextInput.TextContentType.Name;
      }
      case "Nickname": {
        return Input.TextInput.TextContentType.Nickname;
      }
      case "CountryName": {
        return Input.TextInput.TextContentType.CountryName;
      }
      case "AddressCity": {
        return Input.TextInput.TextContentType.AddressCity;
      }
      case "AddressState": {
        return Input.TextInput.TextContentType.AddressState;
      }
      case "Sublocality": {
        return Input.TextInput.TextContentType.Sublocality;
      }
      case "NamePrefix": {
        return Input.TextInput.TextContentType.NamePrefix;
      }
      case "MiddleName": {
        return Input.TextInput.TextContentType.MiddleName;
      }
      case "NameSuffix": {
        return Input.TextInput.TextContentType.NameSuffix;
      }
      case "Password": {
        return Input.TextInput.TextContentType.Password;
      }
      case "OrganizationName": {
        return Input.TextInput.TextContentType.OrganizationName;
      }
      case "Location": {
        return Input.TextInput.TextContentType.Location;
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
   * Called only for non-NULL keyboardType text; EmailAddress and URL also appear in
   * convertToTextContentType but map to this enum's own constants.
   */
  public final Input.TextInput.TextKeyboardType convertToTextKeyboardType(@NonNull final String _value) {
    switch (_value) {
      case "PhonePad": {
        return Input.TextInput.TextKeyboardType.PhonePad;
      }
      case "Default": {
        return Input.TextInput.TextKeyboardType.Default;
      }
      case "EmailAddress": {
        return Input.TextInput.TextKeyboardType.EmailAddress;
      }
      case "NumbersAndPunctuation": {
        return Input.TextInput.TextKeyboardType.NumbersAndPunctuation;
      }
      case "NumberPad": {
        return Input.TextInput.TextKeyboardType.NumberPad;
      }
      case "NamePhonePad": {
        return Input.TextInput.TextKeyboardType.NamePhonePad;
      }
      case "URL": {
        return Input.TextInput.TextKeyboardType.URL;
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
      case "AsciiCapable": {
        return Input.TextInput.TextKeyboardType.AsciiCapable;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Used by loadFormResponses for the required resultType column.
   */
  public final FormResult.FormResultType convertToFormResultType(@NonNull final String _value) {
    switch (_value) {
      case "FormRecordsResult": {
        return FormResult.FormResultType.FormRecordsResult;
      }
      case "FormInputsResponse": {
        return FormResult.FormResultType.FormInputsResponse;
      }
      case "FormErrorResult": {
        return FormResult.FormResultType.FormErrorResult;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Used by loadFormErrors; four error kinds are accepted.
   */
  public final FormError.ErrorType convertToFormErrorType(@NonNull final String _value) {
    switch (_value) {
      case "InternalServerError": {
        return FormError.ErrorType.InternalServerError;
      }
      case "InvalidFormResponse": {
        return FormError.ErrorType.InvalidFormResponse;
      }
      case "ApiResultErrorCode": {
        return FormError.ErrorType.ApiResultErrorCode;
      }
      case "FormRequestExpired": {
        return FormError.ErrorType.FormRequestExpired;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Called only when valueType is not NULL; six value kinds are accepted, and the value itself
   * stays a string in DatabaseInputValue.
   */
  public final Value.ValueType convertToValueType(@NonNull final String _value) {
    switch (_value) {
      case "DateTimeValue": {
        return Value.ValueType.DateTimeValue;
      }
      case "UrlValue": {
        return Value.ValueType.UrlValue;
      }
      case "IntegerValue": {
        return Value.ValueType.IntegerValue;
      }
      case "DoubleValue": {
        return Value.ValueType.DoubleValue;
      }
      case "TextValue": {
        return Value.ValueType.TextValue;
      }
      case "DateValue": {
        return Value.ValueType.DateValue;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }
}
