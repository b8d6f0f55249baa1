/*
 * Stores and updates message payload rows in a Room database, keyed by entry id. The message type,
 * format and reason enums become text columns, and absent optional fields are written as SQL NULL.
 * The constructor builds insert and update adapters that own the SQL and the parameter mapping.
 * insertAll, insert and update each wrap one adapter call in a transaction inside a Callable run
 * by CoroutinesRoom.execute. The two converter methods accept only the values their switches list;
 * any other value throws inside the transaction, so the write is rolled back.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.MessageFormatConverter;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MessageDaoImpl extends MessageDao {
  public final RoomDatabase database;

  /**
   * The OR IGNORE clause makes an insert whose entryId already exists keep the old row and report
   * -1 as its row id.
   */
  public final EntityInsertionAdapter<DatabaseMessage> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseMessage> deleteAdapter;

  public final EntityDeletionOrUpdateAdapter<DatabaseMessage> updateAdapter;

  public MessageDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DatabaseMessage>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order fixes positions 1 to 6 in bind below; the update adapter repeats the
        // same order and adds the key as position 7.
        return "INSERT OR IGNORE INTO `DatabaseMessage` (`entryId`,`messageType`,`formatType`,`text`,`inReplyToMessageId`,`messageReason`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseMessage entity) {
        statement.bindString(1, entity.getEntryId());
        // The message type is stored as the enum constant's name, and the format type is converted
        // by MessageFormatConverter, so reading rows back needs the matching reverse mappings.
        statement.bindString(2, entryTypeToString(entity.getMessageType()));
        statement.bindString(3, MessageFormatConverter.formatTypeToString(entity.getFormatType()));
        // text, inReplyToMessageId and messageReason are optional and become SQL NULL when absent.
        // messageReason is converted only when present, so reasonToString is never handed null
        // from here.
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getText());
        }
        if (entity.getInReplyToMessageId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getInReplyToMessageId());
        }
        if (entity.getMessageReason() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, reasonToString(entity.getMessageReason()));
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DatabaseMessage>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // A delete needs only the entryId of the entity passed in; the other fields are ignored.
        return "DELETE FROM `DatabaseMessage` WHERE `entryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseMessage entity) {
        statement.bindString(1, entity.getEntryId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseMessage>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR ABORT fails the statement on a constraint error. The exception escapes update
        // before setTransactionSuccessful, so the transaction rolls back.
        return "UPDATE OR ABORT `DatabaseMessage` SET `entryId` = ?,`messageType` = ?,`formatType` = ?,`text` = ?,`inReplyToMessageId` = ?,`messageReason` = ? WHERE `entryId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseMessage entity) {
        statement.bindString(1, entity.getEntryId());
        statement.bindString(2, entryTypeToString(entity.getMessageType()));
        statement.bindString(3, MessageFormatConverter.formatTypeToString(entity.getFormatType()));
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getText());
        }
        if (entity.getInReplyToMessageId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getInReplyToMessageId());
        }
        if (entity.getMessageReason() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, reasonToString(entity.getMessageReason()));
        }
        // The WHERE key is the same entity's entryId that SET writes at position 1, so an update
        // cannot rename a row's key, and a message whose entryId has no row changes nothing.
        statement.bindString(7, entity.getEntryId());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are declared because every enum is converted by the methods in this class
    // or by MessageFormatConverter.
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<? extends DatabaseMessage> values,
      final kotlin.coroutines.Continuation<? super List<Long>> continuation) {
    // true marks the callable as transactional, so Room dispatches it on the database's
    // transaction context before resuming the continuation.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          // All values share one transaction. If binding any of them throws, for example on an
          // unlisted enum value, every earlier row in the list is rolled back too.
          List<Long> _result = insertAdapter.insertAndReturnIdsList(values);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseMessage value, kotlin.coroutines.Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // Returns the new row id, or -1 when the entryId already existed and the insert was
          // ignored.
          Long _result = insertAdapter.insertAndReturnId(value);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseMessage value, kotlin.coroutines.Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        int _total = 0;
        database.beginTransaction();
        try {
          // handle returns the rows changed, which is 1 when the entryId exists and 0 otherwise.
          _total += updateAdapter.handle(value);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Maps each listed message type to its constant name; for example, ChoicesResponseMessage gives
   * "ChoicesResponseMessage". A type missing from the switch throws IllegalArgumentException, and
   * a null argument fails the switch with NullPointerException.
   */
  public final String entryTypeToString(
      @NonNull final Message.ConversationEntryMessageType _value) {
    switch (_value) {
        case StaticContentMessage:
        return "StaticContentMessage";
        case ChoicesMessage:
        return "ChoicesMessage";
        case ChoicesResponseMessage:
        return "ChoicesResponseMessage";
        case FormMessage:
        return "FormMessage";
        case FormResponseMessage:
        return "FormResponseMessage";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Maps Unknown, AutomatedResponse and Consent to their names and throws IllegalArgumentException
   * for any other reason. The message bind methods call it only for a non-null reason.
   */
  public final String reasonToString(@NonNull final MessageReason _value) {
    switch (_value) {
        case Unknown:
        return "Unknown";
        case AutomatedResponse:
        return "AutomatedResponse";
        case Consent:
        return "Consent";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }
}
