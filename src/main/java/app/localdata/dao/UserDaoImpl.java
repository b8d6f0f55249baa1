/*
 * Implements the user queries against Room by hand. Writes go through one insertion adapter that
 * binds the thirteen columns in order, and every read turns a cursor row into a User by column
 * name through one shared reader. The suspend calls hand their work to CoroutinesRoom, the
 * blocking read runs on the caller's thread, and the RxJava stream re-runs its query whenever the
 * User table changes. Each acquired statement is released, either after its one read or, for the
 * stream, when its callable is finalized. The authInfo and guest columns pass through the same
 * converter instances on write and on read.
 */
package app.localdata.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RxRoom;

import app.data.converters.AuthInfoConverter;
import app.data.converters.GuestConverter;

import es.zenvivex.laligatvott.localData.entities.User;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the User table (schema of Migration7To8 plus mobileNumber). The key column
 * is entityKeyUser; authInfo and guest hold the converters' JSON.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl implements UserDao {
  // The database that every statement, transaction and table watch in this class goes through.
  public final RoomDatabase __db;

  // Built once in the constructor and reused by every insertUser call, so its INSERT statement is
  // compiled once per DAO.
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // One converter instance per DAO, shared by the insert binding and the cursor reader, so a user
  // that is written and read back passes through the same serialize and deserialize pair; the
  // guest converter below is shared the same way.
  public final AuthInfoConverter __authInfoConverter = new AuthInfoConverter();

  public final GuestConverter __guestConverter = new GuestConverter();

  public UserDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a second insert with an existing key overwrite the old row instead of
        // failing; this column order fixes the placeholder numbers that bind uses.
        return "INSERT OR REPLACE INTO `User` (`entityKeyUser`,`idUser`,`contactEmail`,`country`,`language`,`name`,`surname`,`avatarUrl`,`zip`,`city`,`authInfo`,`guest`,`mobileNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final User entity) {
        // Placeholders are 1-based and follow the column list: entityKeyUser is 1, idUser 2,
        // contactEmail 3, and so on up to mobileNumber at 13.
        statement.bindLong(1, entity.getEntityKey());
        statement.bindString(2, entity.getIdUser());
        statement.bindString(3, entity.getContactEmail());
        statement.bindString(4, entity.getCountry());
        statement.bindString(5, entity.getLanguage());
        statement.bindString(6, entity.getName());
        statement.bindString(7, entity.getSurname());
        statement.bindString(8, entity.getAvatarUrl());
        statement.bindString(9, entity.getZip());
        statement.bindString(10, entity.getCity());
        // The two object columns are stored as the converters' strings, and the cursor reader
        // turns them back with deserialize.
        statement.bindString(11, __authInfoConverter.serialize(entity.getAuthInfo()));
        statement.bindString(12, __guestConverter.serialize(entity.getGuest()));
        statement.bindString(13, entity.getMobileNumber());
      }
    };
  }

  @Override
  public Object insertUser(final User user, final Continuation<? super Unit> $completion) {
    // The true flag asks CoroutinesRoom for a transaction context, and the begin and end calls
    // below make the single insert one transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser.insert(user);
          // Without this mark, endTransaction rolls the insert back; an exception from insert
          // skips this line, so a failed insert leaves the table unchanged.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUser(final Continuation<? super User> $completion) {
    final String _sql = "SELECT * FROM User LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // single set to true makes __query return the first row or null instead of a list.
    return __query(_statement, true, $completion);
  }

  @Override
  public User getUserNow() {
    final String _sql = "SELECT * FROM User LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here when the call comes from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table leaves moveToFirst false and yields null; with LIMIT 1 there is at most one
      // row to read.
      return _cursor.moveToFirst() ? __entityCursorConverter_User(_cursor) : null;
    } finally {
      // Closing and releasing in finally return the pooled statement even when reading the row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<User> observeUser() {
    final String _sql = "SELECT * FROM User LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom re-runs the callable each time the User table is invalidated, for example after
    // insertUser, so subscribers receive the newly stored user.
    return RxRoom.createFlowable(__db, false, new String[]{"User"}, new Callable<User>() {
      @Override
      @Nullable
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityCursorConverter_User(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Release is tied to the callable's finalization because the same statement is queried
        // again on every re-run.
        _statement.release();
      }
    });
  }

  private User __entityCursorConverter_User(@NonNull final Cursor _cursor) {
    // Columns are found by name with getColumnIndexOrThrow, so their order in the cursor does not
    // matter but a missing column throws; the argument order must match User's constructor.
    return new User(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "entityKeyUser")),
        __string(_cursor, "idUser"), __string(_cursor, "contactEmail"), __string(_cursor, "country"),
        __string(_cursor, "language"), __string(_cursor, "name"), __string(_cursor, "surname"),
        __string(_cursor, "avatarUrl"), __string(_cursor, "zip"), __string(_cursor, "city"),
        __authInfoConverter.deserialize(__string(_cursor, "authInfo")),
        __guestConverter.deserialize(__string(_cursor, "guest")), __string(_cursor, "mobileNumber"));
  }

  // Runs the query and reads every row; with single set, returns the first row or null.
  private Object __query(final RoomSQLiteQuery _statement, final boolean single,
      final Continuation<?> $completion) {
    // The signal lets Room cancel the running SQLite query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Object>() {
      @Override
      @Nullable
      public Object call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount sizes the list up front, which is 0 or 1 here because of LIMIT 1.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_User(_cursor));
          }
          if (single) {
            // Example: one stored user gives a one-element list, so that user is returned; an
            // empty table gives an empty list, so the result is null.
            return _result.isEmpty() ? null : _result.get(0);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, (Continuation<? super Object>) $completion);
  }

  private static String __string(final Cursor _cursor, final String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    // A SQL NULL becomes a Java null instead of whatever getString would return for it.
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because the converters are plain fields created with the DAO and Room has none to
    // supply.
    return Collections.emptyList();
  }

}
