/*
 * Persists web view records to the DatabaseWebView table through Room, keyed by id. Before
 * binding, url and formattedUrl pass through UrlConverter, and the query and path parameter maps
 * pass through StringMapConverter, so each of these columns holds text or NULL. The constructor's
 * adapters hold the SQL and the bindings. insertAll, insert and update run them as suspending
 * calls via CoroutinesRoom. Each call is wrapped in a transaction that is committed only after the
 * adapter returns without an exception.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.StringMapConverter;
import app.converters.UrlConverter;

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseWebView;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebViewDaoImpl extends WebViewDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DatabaseWebView> __insertionAdapterOfDatabaseWebView;

  public final EntityDeletionOrUpdateAdapter<DatabaseWebView> __deletionAdapterOfDatabaseWebView;

  public final EntityDeletionOrUpdateAdapter<DatabaseWebView> __updateAdapterOfDatabaseWebView;

  public WebViewDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseWebView = new EntityInsertionAdapter<DatabaseWebView>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseWebView value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getTitle());
        final String _tmp;
        // A null result from urlToString is stored as SQL NULL, and any other result is stored as
        // text.
        _tmp = UrlConverter.INSTANCE.urlToString(value.getUrl());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1;
        // Both maps are stored as the JSON text from toJson and bound with no null branch, so
        // toJson must return a non-null string here.
        _tmp_1 = StringMapConverter.INSTANCE.toJson(value.getQueryParams());
        statement.bindString(4, _tmp_1);
        final String _tmp_2;
        _tmp_2 = StringMapConverter.INSTANCE.toJson(value.getPathParams());
        statement.bindString(5, _tmp_2);
        statement.bindString(6, value.getParentEntryId());
        final String _tmp_3;
        // formattedUrl gets the same null handling as url and fills slot 7, the last column of the
        // INSERT.
        _tmp_3 = UrlConverter.INSTANCE.urlToString(value.getFormattedUrl());
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // When the id already exists, SQLite skips the row and the insert reports -1 for it.
        return "INSERT OR IGNORE INTO `DatabaseWebView` (`id`,`title`,`url`,`queryParams`,`pathParams`,`parentEntryId`,`formattedUrl`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    // Deletion matches on id alone.
    this.__deletionAdapterOfDatabaseWebView = new EntityDeletionOrUpdateAdapter<DatabaseWebView>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseWebView value) {
        statement.bindString(1, value.getId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DatabaseWebView` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfDatabaseWebView = new EntityDeletionOrUpdateAdapter<DatabaseWebView>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DatabaseWebView value) {
        // Slots 1 to 7 mirror the insert binding exactly. Slot 8 repeats id, so the WHERE finds
        // the row by its current key, and the SET writes that key back unchanged.
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getTitle());
        final String _tmp;
        _tmp = UrlConverter.INSTANCE.urlToString(value.getUrl());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = StringMapConverter.INSTANCE.toJson(value.getQueryParams());
        statement.bindString(4, _tmp_1);
        final String _tmp_2;
        _tmp_2 = StringMapConverter.INSTANCE.toJson(value.getPathParams());
        statement.bindString(5, _tmp_2);
        statement.bindString(6, value.getParentEntryId());
        final String _tmp_3;
        _tmp_3 = UrlConverter.INSTANCE.urlToString(value.getFormattedUrl());
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
        // Key column for the WHERE clause
        statement.bindString(8, value.getId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT throws on a constraint conflict, so update never marks its transaction
        // successful and the change rolls back.
        return "UPDATE OR ABORT `DatabaseWebView` SET `id` = ?,`title` = ?,`url` = ?,`queryParams` = ?,`pathParams` = ?,`parentEntryId` = ?,`formattedUrl` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public Object insertAll(final List<? extends DatabaseWebView> values,
      final Continuation<? super List<Long>> continuation) {
    // The true flag has Room run the Callable on its transaction executor. The Object return lets
    // the suspending call yield either the id list or the suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // One id per input in list order, with -1 for each item whose id was already stored. An
          // empty input gives an empty list.
          final List<Long> _result = __insertionAdapterOfDatabaseWebView.insertAndReturnIdsList(values);
          // Skipped when the adapter throws, so endTransaction then rolls back every row of the
          // batch.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final DatabaseWebView value, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The new row id, or -1 when a row with this id already exists.
          final Long _result = __insertionAdapterOfDatabaseWebView.insertAndReturnId(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DatabaseWebView value,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the rows changed: 1 when the id exists, 0 otherwise.
          final int _total = __updateAdapterOfDatabaseWebView.handle(value);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list means the database registers no converter instances for this DAO; UrlConverter
    // and StringMapConverter are reached through their INSTANCE singletons.
    return Collections.emptyList();
  }
}
