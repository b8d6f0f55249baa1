package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversation;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType;
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType;
import app.converters.DorveNoErrorTypeConverter;
import embedded.TermsAndConditions2;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import data.local.conversation.ConversationEntryWithRelated;
import data.local.conversation.ConversationWithRelated;
import update.ConversationInboundHighWatermarkUpdate;
import update.ConversationOutboundHighWatermarkUpdate;

import kotlin.Unit;

public final class ConversationDao2 extends ConversationDao {

	public final RoomDatabase database;

	@Override
	public Flow<List<ConversationWithRelated>> readListAsFlow(int limit, UUID id, long before, boolean asc, boolean sort) {
		// Placeholder 1 is bound from sort and picks the createdAt direction. Nonzero keeps rows
		// strictly older than before, and zero keeps rows strictly newer. A NULL createdAt counts
		// as 0, so with before = 1000 such a row passes when sort is set and fails when it is not.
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
		// The argument count must equal the number of placeholders in the SQL, and binding indexes
		// start at 1.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
		int _argIndex = 1;
		final int _tmp = sort ? 1 : 0;
		_statement.bindLong(_argIndex, _tmp);
		_argIndex = 2;
		// before fills placeholders 2 and 3 because each CASE branch has its own; only one of them
		// is evaluated per row.
		_statement.bindLong(_argIndex, before);
		_argIndex = 3;
		_statement.bindLong(_argIndex, before);
		_argIndex = 4;
		// Placeholders 4 and 5 both carry id. A null id turns the filter into identifier =
		// identifier, which matches every row with a non-NULL identifier. Otherwise the UUID is
		// compared as the same byte blob the column stores.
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
		// The sixth placeholder is bound from asc, not sort. When it is nonzero, rows order by
		// lastActivityTimestamp and then by createdAt. When it is zero, the CASE yields NULL for
		// every row, so only createdAt DESC applies. Both orderings are descending either way.
		final int _tmp_3 = asc ? 1 : 0;
		_statement.bindLong(_argIndex, _tmp_3);
		_argIndex = 7;
		// SQLite treats a negative LIMIT as no upper bound, and a limit of 0 yields an empty list.
		_statement.bindLong(_argIndex, limit);
		// The flow re-runs the query whenever any listed table changes. Every table read by the
		// relation fetches must appear here, or emitted lists stop updating when that table
		// changes.
		return CoroutinesRoom.createFlow(database, true, new String[] {"DatabaseConversationParticipantCrossRef",
				"DatabaseParticipant","DatabaseChoiceListCrossRef","DatabaseChoiceListValue","DatabaseDorveNoField","DatabaseConversationEntryParticipantCrossRef","DatabaseAttachment","DatabaseOptionItem","DatabaseChoicesResponse","DatabaseItemWithInteractionsCrossRef","DatabaseItemWithInteractions","DatabaseCarousel","DatabaseRichLink","DatabaseWebView","DatabaseFormOptionItemCrossRef","DatabaseSelectInput","DatabaseDatePickerInput","DatabaseTextInput","DatabaseSingleInputSection","DatabaseFormInputs","DatabaseFormOptionItemSelectionCrossRef","DatabaseInputValue","DatabaseRecordResult","DatabaseFormError","DatabaseFormResponse","DatabaseMessage","DatabaseEntriesParticipantCrossRef","DatabaseParticipantMenu","DatabaseEntries","DatabaseRoutingResult","DatabaseRoutingWorkResult","DatabaseUnknownEntry","DatabaseConversationEntry","DatabaseActiveParticipant","DatabaseConversation"}, new Callable<List<ConversationWithRelated>>() {
			@Override
			@NonNull
			public List<ConversationWithRelated> call() throws Exception {
				// The main query and all relation fetches run in one transaction so they read the
				// same snapshot.
				ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
				try {
					final Cursor _cursor = DBUtil.query(ConversationDao2.getDatabase(ConversationDao2.this), _statement, true, null);
					try {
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
						// Blob keys are wrapped in ByteBuffer because byte arrays compare by
						// identity. ByteBuffer equality compares content, so a fresh getBlob copy
						// of the same identifier finds the same slot.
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
							if (_cursor.isNull(_cursorIndexOfInboundHighWatermarkEntryId)) {
								_tmpKey_2 = null;
							} else {
								_tmpKey_2 = _cursor.getString(_cursorIndexOfInboundHighWatermarkEntryId);
							}
							if (_tmpKey_2 != null) {
								// A null value marks a key still to be loaded by the fetch below.
								// NULL watermark ids are never added.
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
							// This map is keyed by lastActivityTimestamp rather than by
							// identifier, so conversations with the same timestamp share one slot.
							_collectionLastActivityEntry.put(_cursor.getLong(_cursorIndexOfLastActivityTimestamp), null);
							final ByteBuffer _tmpKey_6 = ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier));
							if (!_collectionDorvenoFields.containsKey(_tmpKey_6)) {
								_collectionDorvenoFields.put(_tmpKey_6, new ArrayList<>());
							}
						}
						// Rewinds to before the first row so the second loop starts at row 0.
						// Without it, the second loop would read nothing.
						_cursor.moveToPosition(-1);
						// Every relation map must be filled here, before the second pass reads
						// from it.
						ConversationDao2.relayFetchByteBufferParts(ConversationDao2.this, _collectionConversationParticipantRefs);
						ConversationDao2.relayFetchPayloadParts(ConversationDao2.this, _collectionParticipants);
						ConversationDao2.relayFetchStringEntries(ConversationDao2.this, _collectionInboundHighWatermarkEntry);
						ConversationDao2.relayFetchStringEntries(ConversationDao2.this, _collectionOutboundHighWatermarkEntry);
						ConversationDao2.relayFetchByteBufferEntries(ConversationDao2.this, _collectionMenuOptions);
						ConversationDao2.relayFetchLongEntries(ConversationDao2.this, _collectionLastActivityEntry);
						ConversationDao2.relayFetchByteBufferKeyEntries(ConversationDao2.this, _collectionDorvenoFields);
						// Sized to the row count, which is at most the bound limit.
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
							// are NULL. A single non-NULL column is enough to build it.
							if (_cursor.isNull(_cursorIndexOfIsTermsAndConditionsEnabled) && _cursor.isNull(_cursorIndexOfIsTermsAndConditionsRequired) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfIsChecked) && _cursor.isNull(_cursorIndexOfErrorType)) {
								_tmpTermsAndConditions = null;
							} else {
								final boolean _tmpIsEnabled;
								final int _tmp_4;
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
								_tmpErrorType = DorveNoErrorTypeConverter.stringToErrorType(_tmp_7);
								_tmpTermsAndConditions = new TermsAndConditions2(_tmpIsEnabled,_tmpIsRequired,_tmpLabel,_tmpIsChecked,_tmpErrorType);
							}
							_item = new DatabaseConversation(_tmpIdentifier,_tmpDeveloperName,_tmpCreatedAt,_tmpInboundHighWatermark,_tmpOutboundHighWatermark,_tmpLastActivityTimestamp,_tmpDorveNoSubmissionTimestamp,_tmpTermsAndConditions);
							// The first pass created a list for every identifier, so this lookup
							// has an entry for each row.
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
							// A NULL watermark id yields a null entry without a map lookup.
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
							_tmpLastActivityEntry = _collectionLastActivityEntry.get(_cursor.getLong(_cursorIndexOfLastActivityTimestamp));
							final ArrayList _tmpDorvenoFieldsCollection = _collectionDorvenoFields.get(ByteBuffer.wrap(_cursor.getBlob(_cursorIndexOfIdentifier)));
							final List _tmpDorvenoFields = _tmpDorvenoFieldsCollection;
							_result.add(new ConversationWithRelated(_item,_tmpConversationParticipantRefs,_tmpParticipants,_tmpInboundHighWatermarkEntry,_tmpOutboundHighWatermarkEntry,_tmpMenuOptions,_tmpLastActivityEntry,_tmpDorvenoFields));
						}
						// The transaction is marked successful only after both passes. An
						// exception skips this line, and endTransaction then rolls back.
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
				// The statement stays acquired for the life of the flow, since each table change
				// re-runs it. It is released only when this callable is finalized.
				_statement.release();
			}
		});
	}

	@Override
	public Object updateLastActivity(UUID id, long timestamp, Continuation<? super Integer> $completion) {
		return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
			@Override
			@NonNull
			public Integer call() throws Exception {
				// This statement is shared. The bind order (1 timestamp, 2 id, 3 timestamp) must
				// match its SQL.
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
						// The result is the number of rows changed, which is 0 when no row
						// matched.
						final Integer _result = _stmt.executeUpdateDelete();
						ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
						return _result;
					} finally {
						ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
					}
				} finally {
					// Released in the outer finally so the shared statement is returned even when
					// the transaction throws.
					ConversationDao2.getSharedStatement(ConversationDao2.this).release(_stmt);
				}
			}
		}, $completion);
	}

	@Override
	public Object updateInboundHighWatermark(ConversationInboundHighWatermarkUpdate update,
			Continuation<? super Integer> $completion) {
		return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
			@Override
			@NonNull
			public Integer call() throws Exception {
				ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
				try {
					// Runs inside a write transaction and returns the count reported by the
					// adapter.
					final int _tmpResult = ConversationDao2.getDeletionOrUpdateAdapter(ConversationDao2.this).handle(update);
					ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
					return _tmpResult;
				} finally {
					ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
				}
			}
		}, $completion);
	}

	@Override
	public Object updateOutboundHighWatermark(ConversationOutboundHighWatermarkUpdate update,
			Continuation<? super Integer> $completion) {
		return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
			@Override
			@NonNull
			public Integer call() throws Exception {
				ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
				try {
					// Same pattern as the inbound update, through a different adapter.
					final int _tmpResult = ConversationDao2.getEntryAdapter(ConversationDao2.this).handle(update);
					ConversationDao2.getDatabase(ConversationDao2.this).setTransactionSuccessful();
					return _tmpResult;
				} finally {
					ConversationDao2.getDatabase(ConversationDao2.this).endTransaction();
				}
			}
		}, $completion);
	}

	@Override
	public Object getLatestEntryTimestamp(DatabaseConversation conversation,
			Continuation<? super Long> $completion) {
		return CoroutinesRoom.execute(database, true, new Callable<Long>() {
			@Override
			@NonNull
			public Long call() throws Exception {
				ConversationDao2.getDatabase(ConversationDao2.this).beginTransaction();
				try {
					// Inserts the conversation and returns the id from insertAndReturnId, inside a
					// write transaction.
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
	 * Returns Unit.INSTANCE so the wrapper can be used where a Kotlin function returning Unit is
	 * expected. The other invoke methods follow the same rule.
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
	 * The match is exact and case-sensitive. An unknown name throws IllegalArgumentException, and
	 * a null value throws NullPointerException from the string switch.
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
	 * Same rules as the error-type conversion, over six known names.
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
