/*
 * Stores Video records in one SQLite table through Room and reads them back. On write, each Video
 * is flattened into 18 columns: enums become ordinals, nested values become strings through the
 * converter fields, and the boolean becomes 0 or 1. On read, each cursor row goes through the same
 * converters in reverse to build a new Video. The constructor builds the insert, delete and
 * bulk-delete statements once, and the suspend methods run them inside transactions on Room's
 * coroutine executor. The query methods bind their arguments into pooled query objects and map the
 * rows, and the two observer methods re-run their query whenever the Video table changes.
 */
package app.localdata.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.converters.AdTagListConverter;
import app.data.converters.ContinueWatchingConverter;
import app.data.converters.DurationConverter;
import app.data.converters.KindValueConverter;
import app.data.converters.LayoutInformationConverter;
import app.data.converters.LocalizedStringConverter;
import app.data.converters.ManifestConverter;
import app.data.converters.StoredTypeConverter;
import app.data.converters.SubscriptionListConverter;
import app.data.converters.ThumbnailConverter;
import app.data.converters.VideoTypeConverter;

import es.zenvivex.laligatvott.localData.entities.AdTag;
import es.zenvivex.laligatvott.localData.entities.ContinueWatching;
import es.zenvivex.laligatvott.localData.entities.Duration;
import es.zenvivex.laligatvott.localData.entities.LayoutInformation;
import es.zenvivex.laligatvott.localData.entities.LocalizedString;
import es.zenvivex.laligatvott.localData.entities.Manifest;
import es.zenvivex.laligatvott.localData.entities.Subscription;
import es.zenvivex.laligatvott.localData.entities.Thumbnail;
import es.zenvivex.laligatvott.localData.entities.Video;
import es.zenvivex.laligatvott.localData.enums.KindValue;
import es.zenvivex.laligatvott.localData.enums.StoredType;
import es.zenvivex.laligatvott.localData.enums.VideoType;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements VideoDao against a single RoomDatabase. Every method goes through the database field
 * and through the adapters and converters built once for each instance, so one instance stays tied
 * to the database it was constructed with.
 */
public final class VideoDaoImpl implements VideoDao {
  /**
   * All transactions, statements and queries below run against this database, and the adapters and
   * shared statements are created against it in the constructor.
   */
  public final RoomDatabase database;

  /**
   * Writes a whole Video as one row with INSERT OR REPLACE. Both insert and insertAll use it, so
   * the same column-to-index binding serves single and bulk writes.
   */
  public final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  /**
   * Removes rows matched only by the id and storedType pair. A Video whose other fields differ
   * from the stored row still deletes it, because no other column is compared. Used by delete and
   * deleteMultiple.
   */
  public final EntityDeletionOrUpdateAdapter<Video> __deletionAdapterOfVideo;

  /**
   * Reusable DELETE with no WHERE clause. It is acquired and released around each deleteAll call
   * rather than rebuilt each time.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable DELETE filtered by storedType. Its one placeholder is rebound on every deleteByType
   * call, because the compiled statement is shared between calls.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  /**
   * The converter fields turn each enum or nested value into a number or string for its column,
   * and back. The write adapter and all four readers share these instances, so changing one
   * converter's encoding changes both directions at once, while rows already stored keep the old
   * encoding.
   */
  public final KindValueConverter kindConverter = new KindValueConverter();

  public final LocalizedStringConverter localizedStringConverter = new LocalizedStringConverter();

  public final VideoTypeConverter videoTypeConverter = new VideoTypeConverter();

  public final ThumbnailConverter thumbnailConverter = new ThumbnailConverter();

  public final ManifestConverter manifestConverter = new ManifestConverter();

  public final StoredTypeConverter storedTypeConverter = new StoredTypeConverter();

  /**
   * Handles only the liveDuration column. durationSeconds is a plain long and goes through no
   * converter.
   */
  public final DurationConverter __durationConverter = new DurationConverter();

  public final LayoutInformationConverter layoutInformationConverter = new LayoutInformationConverter();

  /**
   * The whole list of ad tags is kept as one string in a single cell. Updating one tag means
   * writing the full Video again.
   */
  public final AdTagListConverter adTagListConverter = new AdTagListConverter();

  /**
   * Like the ad tags, the subscriptions list lives in one text cell, so it is read and replaced as
   * a unit.
   */
  public final SubscriptionListConverter subscriptionListConverter = new SubscriptionListConverter();

  /**
   * Encodes the continueWatching value into the last column, index 18 of the insert.
   */
  public final ContinueWatchingConverter continueWatchingConverter = new ContinueWatchingConverter();

  /**
   * Only builds the adapters and shared statements here; no SQL runs. Each createQuery text is
   * requested when its adapter or statement needs a compiled statement.
   */
  public VideoDaoImpl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The 18 column names fix the order of the placeholders, and bind below must fill indices
        // 1 to 18 in exactly this order. Adding a column means renumbering every later index. OR
        // REPLACE deletes a row that conflicts on a key before inserting, so inserting an existing
        // Video overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `Video` (`kind`,`id`,`name`,`description`,`containerId`,`type`,`thumbnails`,`airDate`,`manifest`,`storedType`,`liveDuration`,`layoutInformation`,`adTags`,`subscriptions`,`durationSeconds`,`ppv`,`labelURL`,`continueWatching`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Video value) {
        // Bound without a null check, unlike the string columns, so the converter's toOrdinal
        // result decides what is stored.
        statement.bindLong(1, kindConverter.toOrdinal(value.getKind()));
        // A null id is stored as NULL. Such a row can never be found by findById or removed by the
        // delete adapter, because SQL equality with NULL is never true.
        if (value.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getId());
        }
        // When the converter yields null, NULL is bound, and the readers hand that null back to
        // deserialize. The null case goes through the converter both ways.
        final String _tmp = localizedStringConverter.serialize(value.getName());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = localizedStringConverter.serialize(value.getDescription());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        if (value.getContainerId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getContainerId());
        }
        // The video type is kept as an ordinal number, so readers rebuild it with fromOrdinal on
        // the same converter.
        statement.bindLong(6, videoTypeConverter.toOrdinal(value.getType()));
        final String _tmp_2 = thumbnailConverter.serialize(value.getThumbnails());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_2);
        }
        // airDate is a primitive long bound as-is and read back with getLong, with no conversion.
        statement.bindLong(8, value.getAirDate());
        final String _tmp_3 = manifestConverter.serialize(value.getManifest());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        // The storedType ordinal written here is what the delete adapter, deleteByType, getByType
        // and both observers compare against. All of them must use the same converter for their
        // matches to line up.
        statement.bindLong(10, storedTypeConverter.toOrdinal(value.getStoredType()));
        final String _tmp_4 = __durationConverter.serialize(value.getLiveDuration());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_4);
        }
        final String _tmp_5 = layoutInformationConverter.serialize(value.getLayoutInformation());
        if (_tmp_5 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_5);
        }
        final String _tmp_6 = adTagListConverter.serialize(value.getAdTags());
        if (_tmp_6 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_6);
        }
        final String _tmp_7 = subscriptionListConverter.serialize(value.getSubscriptions());
        if (_tmp_7 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_7);
        }
        // durationSeconds is stored as a raw long next to the converted liveDuration column. The
        // two columns are independent.
        statement.bindLong(15, value.getDurationSeconds());
        // Encodes the flag as an integer, true as 1 and false as 0. The readers turn any nonzero
        // value back into true.
        final int _tmp_8 = value.getPpv() ? 1 : 0;
        statement.bindLong(16, _tmp_8);
        if (value.getLabelURL() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getLabelURL());
        }
        // The last placeholder, index 18, must stay paired with continueWatching, the final name
        // in the column list.
        final String _tmp_9 = continueWatchingConverter.serialize(value.getContinueWatching());
        if (_tmp_9 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_9);
        }
      }
    };
    // Its createQuery and bind must agree: index 1 is the id and index 2 is the storedType
    // ordinal.
    this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both conditions must hold, so a Video deletes only the row stored under its own
        // storedType. A row with the same id but another storedType stays.
        return "DELETE FROM `Video` WHERE `id` = ? AND `storedType` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Video value) {
        // A null id binds NULL, and `id` = NULL matches nothing, so deleting such a Video removes
        // no row and raises no error.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        // Must use the same storedTypeConverter as the insert adapter, or the stored ordinal and
        // the bound one would not match and nothing would be deleted.
        statement.bindLong(2, storedTypeConverter.toOrdinal(value.getStoredType()));
      }
    };
    // Empties the table in one statement. No argument is ever bound.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Video";
        return _query;
      }
    };
    // SQLite treats `==` the same as `=`. The single placeholder receives a storedType ordinal in
    // deleteByType.
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Video where storedType == ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Video video, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          __insertionAdapterOfVideo.insert(video);
          // Must come after the insert and before endTransaction. If the insert throws, this line
          // is skipped and endTransaction rolls back instead of committing.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on exception alike, so the transaction is always closed and any
          // exception still reaches the suspended caller.
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<Video> videos, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          __insertionAdapterOfVideo.insert(videos);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Video video, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          __deletionAdapterOfVideo.handle(video);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          // Returns the statement so the next deleteAll can reuse it. Without this release, each
          // later call would have to compile a new one.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByType(final StoredType type, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
        int _argIndex = 1;
        // The binding happens on the caller's acquired copy before the transaction starts. Index 1
        // is the only placeholder in the shared query.
        _stmt.bindLong(_argIndex, storedTypeConverter.toOrdinal(type));
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByType.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object findById(final String id, final Continuation<? super Video> $completion) {
    final String _sql = "Select * FROM Video where id == ?";
    // Takes a query object from Room's pool sized for one argument. It is returned by release in
    // the finally below, so it must not be used after this call finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id == NULL is never true, so the call completes with null rather
    // than finding rows whose id is NULL.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Video>() {
      @Override
      @Nullable
      public Video call() throws Exception {
        // false asks Room not to copy the cursor into memory, so rows are read straight from the
        // live cursor.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each column index is resolved by name once, before any row is read. If a column is
          // missing, getColumnIndexOrThrow throws rather than returning -1, and the finally still
          // closes the cursor.
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
          final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
          final int _cursorIndexOfManifest = CursorUtil.getColumnIndexOrThrow(_cursor, "manifest");
          final int _cursorIndexOfStoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "storedType");
          final int _cursorIndexOfLiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "liveDuration");
          final int _cursorIndexOfLayoutInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "layoutInformation");
          final int _cursorIndexOfAdTags = CursorUtil.getColumnIndexOrThrow(_cursor, "adTags");
          final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
          final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSeconds");
          final int _cursorIndexOfPpv = CursorUtil.getColumnIndexOrThrow(_cursor, "ppv");
          final int _cursorIndexOfLabelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "labelURL");
          final int _cursorIndexOfContinueWatching = CursorUtil.getColumnIndexOrThrow(_cursor, "continueWatching");
          final Video _result;
          // Only the first row is mapped. With no ORDER BY, if the same id is stored under several
          // storedType values, which of them comes back is left to SQLite.
          if (_cursor.moveToFirst()) {
            final KindValue _tmpKind;
            final int _tmp;
            // Read with getInt and no null check, the same way it was written without one; the
            // ordinal goes straight into fromOrdinal.
            _tmp = _cursor.getInt(_cursorIndexOfKind);
            _tmpKind = kindConverter.fromOrdinal(_tmp);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final LocalizedString _tmpName;
            final String _tmp_1;
            // Text columns are null-checked first, so a NULL cell reaches deserialize as null
            // instead of being read with getString.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfName);
            }
            _tmpName = localizedStringConverter.deserialize(_tmp_1);
            final LocalizedString _tmpDescription;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDescription);
            }
            _tmpDescription = localizedStringConverter.deserialize(_tmp_2);
            final String _tmpContainerId;
            if (_cursor.isNull(_cursorIndexOfContainerId)) {
              _tmpContainerId = null;
            } else {
              _tmpContainerId = _cursor.getString(_cursorIndexOfContainerId);
            }
            final VideoType _tmpType;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = videoTypeConverter.fromOrdinal(_tmp_3);
            final Thumbnail _tmpThumbnails;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfThumbnails)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfThumbnails);
            }
            _tmpThumbnails = thumbnailConverter.deserialize(_tmp_4);
            final long _tmpAirDate;
            _tmpAirDate = _cursor.getLong(_cursorIndexOfAirDate);
            final Manifest _tmpManifest;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfManifest)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfManifest);
            }
            _tmpManifest = manifestConverter.deserialize(_tmp_5);
            final StoredType _tmpStoredType;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfStoredType);
            // The ordinal read back here was written by the same converter's toOrdinal, which
            // keeps the stored and rebuilt enum values consistent.
            _tmpStoredType = storedTypeConverter.fromOrdinal(_tmp_6);
            final Duration _tmpLiveDuration;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLiveDuration)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfLiveDuration);
            }
            _tmpLiveDuration = __durationConverter.deserialize(_tmp_7);
            final LayoutInformation _tmpLayoutInformation;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLayoutInformation)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLayoutInformation);
            }
            _tmpLayoutInformation = layoutInformationConverter.deserialize(_tmp_8);
            final List<AdTag> _tmpAdTags;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfAdTags)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfAdTags);
            }
            _tmpAdTags = adTagListConverter.deserialize(_tmp_9);
            final List<Subscription> _tmpSubscriptions;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSubscriptions)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfSubscriptions);
            }
            _tmpSubscriptions = subscriptionListConverter.deserialize(_tmp_10);
            final long _tmpDurationSeconds;
            _tmpDurationSeconds = _cursor.getLong(_cursorIndexOfDurationSeconds);
            final boolean _tmpPpv;
            final int _tmp_11;
            // Any nonzero value means true: a stored 1 gives true and a stored 0 gives false.
            _tmp_11 = _cursor.getInt(_cursorIndexOfPpv);
            _tmpPpv = _tmp_11 != 0;
            final String _tmpLabelURL;
            if (_cursor.isNull(_cursorIndexOfLabelURL)) {
              _tmpLabelURL = null;
            } else {
              _tmpLabelURL = _cursor.getString(_cursorIndexOfLabelURL);
            }
            final ContinueWatching _tmpContinueWatching;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfContinueWatching)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfContinueWatching);
            }
            _tmpContinueWatching = continueWatchingConverter.deserialize(_tmp_12);
            // The constructor arguments follow the same 18-field order as the insert's column
            // list. Reordering either side would put values into the wrong fields.
            _result = new Video(_tmpKind,_tmpId,_tmpName,_tmpDescription,_tmpContainerId,_tmpType,_tmpThumbnails,_tmpAirDate,_tmpManifest,_tmpStoredType,_tmpLiveDuration,_tmpLayoutInformation,_tmpAdTags,_tmpSubscriptions,_tmpDurationSeconds,_tmpPpv,_tmpLabelURL,_tmpContinueWatching);
          } else {
            // An empty result completes the continuation with null rather than throwing.
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor and returns the query object to the pool on both success and
          // failure. The object is therefore single-use for this call.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByType(final StoredType type, final Continuation<? super List<Video>> $completion) {
    final String _sql = "Select * from Video where storedType == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is converted with the same storedTypeConverter used when writing, so the
    // comparison is ordinal against ordinal.
    _statement.bindLong(_argIndex, storedTypeConverter.toOrdinal(type));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Video>>() {
      @Override
      @Nullable
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
          final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
          final int _cursorIndexOfManifest = CursorUtil.getColumnIndexOrThrow(_cursor, "manifest");
          final int _cursorIndexOfStoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "storedType");
          final int _cursorIndexOfLiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "liveDuration");
          final int _cursorIndexOfLayoutInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "layoutInformation");
          final int _cursorIndexOfAdTags = CursorUtil.getColumnIndexOrThrow(_cursor, "adTags");
          final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
          final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSeconds");
          final int _cursorIndexOfPpv = CursorUtil.getColumnIndexOrThrow(_cursor, "ppv");
          final int _cursorIndexOfLabelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "labelURL");
          final int _cursorIndexOfContinueWatching = CursorUtil.getColumnIndexOrThrow(_cursor, "continueWatching");
          // Presizes the list to the row count, so adding every row never has to grow it.
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once,
          // the first included, and stops after the last.
          while (_cursor.moveToNext()) {
            final Video _item;
            final KindValue _tmpKind;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfKind);
            _tmpKind = kindConverter.fromOrdinal(_tmp);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final LocalizedString _tmpName;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfName);
            }
            _tmpName = localizedStringConverter.deserialize(_tmp_1);
            final LocalizedString _tmpDescription;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDescription);
            }
            _tmpDescription = localizedStringConverter.deserialize(_tmp_2);
            final String _tmpContainerId;
            if (_cursor.isNull(_cursorIndexOfContainerId)) {
              _tmpContainerId = null;
            } else {
              _tmpContainerId = _cursor.getString(_cursorIndexOfContainerId);
            }
            final VideoType _tmpType;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = videoTypeConverter.fromOrdinal(_tmp_3);
            final Thumbnail _tmpThumbnails;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfThumbnails)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfThumbnails);
            }
            _tmpThumbnails = thumbnailConverter.deserialize(_tmp_4);
            final long _tmpAirDate;
            _tmpAirDate = _cursor.getLong(_cursorIndexOfAirDate);
            final Manifest _tmpManifest;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfManifest)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfManifest);
            }
            _tmpManifest = manifestConverter.deserialize(_tmp_5);
            final StoredType _tmpStoredType;
            final int _tmp_6;
            // Every row read here carries the requested ordinal because the WHERE clause filters
            // on it. The field is still rebuilt from the cursor rather than copied from the
            // argument.
            _tmp_6 = _cursor.getInt(_cursorIndexOfStoredType);
            _tmpStoredType = storedTypeConverter.fromOrdinal(_tmp_6);
            final Duration _tmpLiveDuration;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLiveDuration)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfLiveDuration);
            }
            _tmpLiveDuration = __durationConverter.deserialize(_tmp_7);
            final LayoutInformation _tmpLayoutInformation;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLayoutInformation)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLayoutInformation);
            }
            _tmpLayoutInformation = layoutInformationConverter.deserialize(_tmp_8);
            final List<AdTag> _tmpAdTags;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfAdTags)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfAdTags);
            }
            _tmpAdTags = adTagListConverter.deserialize(_tmp_9);
            final List<Subscription> _tmpSubscriptions;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSubscriptions)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfSubscriptions);
            }
            _tmpSubscriptions = subscriptionListConverter.deserialize(_tmp_10);
            final long _tmpDurationSeconds;
            _tmpDurationSeconds = _cursor.getLong(_cursorIndexOfDurationSeconds);
            final boolean _tmpPpv;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPpv);
            _tmpPpv = _tmp_11 != 0;
            final String _tmpLabelURL;
            if (_cursor.isNull(_cursorIndexOfLabelURL)) {
              _tmpLabelURL = null;
            } else {
              _tmpLabelURL = _cursor.getString(_cursorIndexOfLabelURL);
            }
            final ContinueWatching _tmpContinueWatching;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfContinueWatching)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfContinueWatching);
            }
            _tmpContinueWatching = continueWatchingConverter.deserialize(_tmp_12);
            _item = new Video(_tmpKind,_tmpId,_tmpName,_tmpDescription,_tmpContainerId,_tmpType,_tmpThumbnails,_tmpAirDate,_tmpManifest,_tmpStoredType,_tmpLiveDuration,_tmpLayoutInformation,_tmpAdTags,_tmpSubscriptions,_tmpDurationSeconds,_tmpPpv,_tmpLabelURL,_tmpContinueWatching);
            // Rows are added in cursor order. With no ORDER BY, that order is SQLite's and is not
            // guaranteed.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flowable<List<Video>> observeByTypeAndId(final StoredType type, final String id) {
    final String _sql = "Select * from Video where storedType == ? and id == ?";
    // Bound once while the Flowable is built, so every later emission re-runs the query with these
    // same two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storedTypeConverter.toOrdinal(type));
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Only changes to the Video table trigger a re-query. A fresh list is built for each emission.
    return RxRoom.createFlowable(database, false, new String[] {"Video"}, new Callable<List<Video>>() {
      @Override
      @NonNull
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
          final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
          final int _cursorIndexOfManifest = CursorUtil.getColumnIndexOrThrow(_cursor, "manifest");
          final int _cursorIndexOfStoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "storedType");
          final int _cursorIndexOfLiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "liveDuration");
          final int _cursorIndexOfLayoutInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "layoutInformation");
          final int _cursorIndexOfAdTags = CursorUtil.getColumnIndexOrThrow(_cursor, "adTags");
          final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
          final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSeconds");
          final int _cursorIndexOfPpv = CursorUtil.getColumnIndexOrThrow(_cursor, "ppv");
          final int _cursorIndexOfLabelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "labelURL");
          final int _cursorIndexOfContinueWatching = CursorUtil.getColumnIndexOrThrow(_cursor, "continueWatching");
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            final KindValue _tmpKind;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfKind);
            _tmpKind = kindConverter.fromOrdinal(_tmp);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final LocalizedString _tmpName;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfName);
            }
            _tmpName = localizedStringConverter.deserialize(_tmp_1);
            final LocalizedString _tmpDescription;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDescription);
            }
            _tmpDescription = localizedStringConverter.deserialize(_tmp_2);
            final String _tmpContainerId;
            if (_cursor.isNull(_cursorIndexOfContainerId)) {
              _tmpContainerId = null;
            } else {
              _tmpContainerId = _cursor.getString(_cursorIndexOfContainerId);
            }
            final VideoType _tmpType;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = videoTypeConverter.fromOrdinal(_tmp_3);
            final Thumbnail _tmpThumbnails;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfThumbnails)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfThumbnails);
            }
            _tmpThumbnails = thumbnailConverter.deserialize(_tmp_4);
            final long _tmpAirDate;
            _tmpAirDate = _cursor.getLong(_cursorIndexOfAirDate);
            final Manifest _tmpManifest;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfManifest)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfManifest);
            }
            _tmpManifest = manifestConverter.deserialize(_tmp_5);
            final StoredType _tmpStoredType;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfStoredType);
            _tmpStoredType = storedTypeConverter.fromOrdinal(_tmp_6);
            final Duration _tmpLiveDuration;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLiveDuration)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfLiveDuration);
            }
            _tmpLiveDuration = __durationConverter.deserialize(_tmp_7);
            final LayoutInformation _tmpLayoutInformation;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLayoutInformation)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLayoutInformation);
            }
            _tmpLayoutInformation = layoutInformationConverter.deserialize(_tmp_8);
            final List<AdTag> _tmpAdTags;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfAdTags)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfAdTags);
            }
            _tmpAdTags = adTagListConverter.deserialize(_tmp_9);
            final List<Subscription> _tmpSubscriptions;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSubscriptions)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfSubscriptions);
            }
            _tmpSubscriptions = subscriptionListConverter.deserialize(_tmp_10);
            final long _tmpDurationSeconds;
            _tmpDurationSeconds = _cursor.getLong(_cursorIndexOfDurationSeconds);
            final boolean _tmpPpv;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPpv);
            _tmpPpv = _tmp_11 != 0;
            final String _tmpLabelURL;
            if (_cursor.isNull(_cursorIndexOfLabelURL)) {
              _tmpLabelURL = null;
            } else {
              _tmpLabelURL = _cursor.getString(_cursorIndexOfLabelURL);
            }
            final ContinueWatching _tmpContinueWatching;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfContinueWatching)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfContinueWatching);
            }
            _tmpContinueWatching = continueWatchingConverter.deserialize(_tmp_12);
            _item = new Video(_tmpKind,_tmpId,_tmpName,_tmpDescription,_tmpContainerId,_tmpType,_tmpThumbnails,_tmpAirDate,_tmpManifest,_tmpStoredType,_tmpLiveDuration,_tmpLayoutInformation,_tmpAdTags,_tmpSubscriptions,_tmpDurationSeconds,_tmpPpv,_tmpLabelURL,_tmpContinueWatching);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object must survive, because the callable
          // runs again after each table change.
          _cursor.close();
        }
      }

      // The query object goes back to Room's pool only when this callable is finalized, not when a
      // single emission ends.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<Video>> observeStored() {
    final String _sql = "Select * from Video where storedType != 0";
    // Acquired with zero arguments because the filter value is written into the SQL text, not
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The returned Flow is cold: the query first runs when the Flow is collected and runs again on
    // each invalidation of the Video table.
    return CoroutinesRoom.createFlow(database, false, new String[] {"Video"}, new Callable<List<Video>>() {
      @Override
      @Nullable
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
          final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
          final int _cursorIndexOfManifest = CursorUtil.getColumnIndexOrThrow(_cursor, "manifest");
          final int _cursorIndexOfStoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "storedType");
          final int _cursorIndexOfLiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "liveDuration");
          final int _cursorIndexOfLayoutInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "layoutInformation");
          final int _cursorIndexOfAdTags = CursorUtil.getColumnIndexOrThrow(_cursor, "adTags");
          final int _cursorIndexOfSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptions");
          final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSeconds");
          final int _cursorIndexOfPpv = CursorUtil.getColumnIndexOrThrow(_cursor, "ppv");
          final int _cursorIndexOfLabelURL = CursorUtil.getColumnIndexOrThrow(_cursor, "labelURL");
          final int _cursorIndexOfContinueWatching = CursorUtil.getColumnIndexOrThrow(_cursor, "continueWatching");
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            final KindValue _tmpKind;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfKind);
            _tmpKind = kindConverter.fromOrdinal(_tmp);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final LocalizedString _tmpName;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfName);
            }
            _tmpName = localizedStringConverter.deserialize(_tmp_1);
            final LocalizedString _tmpDescription;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDescription);
            }
            _tmpDescription = localizedStringConverter.deserialize(_tmp_2);
            final String _tmpContainerId;
            if (_cursor.isNull(_cursorIndexOfContainerId)) {
              _tmpContainerId = null;
            } else {
              _tmpContainerId = _cursor.getString(_cursorIndexOfContainerId);
            }
            final VideoType _tmpType;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = videoTypeConverter.fromOrdinal(_tmp_3);
            final Thumbnail _tmpThumbnails;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfThumbnails)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfThumbnails);
            }
            _tmpThumbnails = thumbnailConverter.deserialize(_tmp_4);
            final long _tmpAirDate;
            _tmpAirDate = _cursor.getLong(_cursorIndexOfAirDate);
            final Manifest _tmpManifest;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfManifest)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfManifest);
            }
            _tmpManifest = manifestConverter.deserialize(_tmp_5);
            final StoredType _tmpStoredType;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfStoredType);
            _tmpStoredType = storedTypeConverter.fromOrdinal(_tmp_6);
            final Duration _tmpLiveDuration;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLiveDuration)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfLiveDuration);
            }
            _tmpLiveDuration = __durationConverter.deserialize(_tmp_7);
            final LayoutInformation _tmpLayoutInformation;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLayoutInformation)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLayoutInformation);
            }
            _tmpLayoutInformation = layoutInformationConverter.deserialize(_tmp_8);
            final List<AdTag> _tmpAdTags;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfAdTags)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfAdTags);
            }
            _tmpAdTags = adTagListConverter.deserialize(_tmp_9);
            final List<Subscription> _tmpSubscriptions;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSubscriptions)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfSubscriptions);
            }
            _tmpSubscriptions = subscriptionListConverter.deserialize(_tmp_10);
            final long _tmpDurationSeconds;
            _tmpDurationSeconds = _cursor.getLong(_cursorIndexOfDurationSeconds);
            final boolean _tmpPpv;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPpv);
            _tmpPpv = _tmp_11 != 0;
            final String _tmpLabelURL;
            if (_cursor.isNull(_cursorIndexOfLabelURL)) {
              _tmpLabelURL = null;
            } else {
              _tmpLabelURL = _cursor.getString(_cursorIndexOfLabelURL);
            }
            final ContinueWatching _tmpContinueWatching;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfContinueWatching)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfContinueWatching);
            }
            _tmpContinueWatching = continueWatchingConverter.deserialize(_tmp_12);
            _item = new Video(_tmpKind,_tmpId,_tmpName,_tmpDescription,_tmpContainerId,_tmpType,_tmpThumbnails,_tmpAirDate,_tmpManifest,_tmpStoredType,_tmpLiveDuration,_tmpLayoutInformation,_tmpAdTags,_tmpSubscriptions,_tmpDurationSeconds,_tmpPpv,_tmpLabelURL,_tmpContinueWatching);
            _result.add(_item);
          }
          return _result;
        } finally {
          // As with the Flowable, only the cursor is closed per run. The statement is kept for the
          // next re-query and released in finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteMultiple(final List<Video> video) {
    // Room rejects this blocking call when the caller is inside a suspending transaction, before
    // any transaction is opened here.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Iterates the list and runs the id-and-storedType delete once for each element. A Video
      // with no matching row is skipped without error.
      __deletionAdapterOfVideo.handleMultiple(video);
      // Reached only if every deletion succeeded. An exception skips it, and endTransaction then
      // rolls back all the deletions made so far.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
