/*
 * Implements PurchaseInfoDao against a RoomDatabase. The insert and both deletes run as
 * transactions on a database dispatcher, and both reads share one query helper that maps each row
 * to a PurchaseInfo. Insert binds 17 columns in a fixed order, while the reader looks each column
 * up by name, so the two stay in step only while the column names agree. Each delete owns one
 * reusable statement that is acquired per call and released in a finally block.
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

import es.zenvivex.laligatvott.localData.entities.PurchaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the PurchaseInfo table (schema of Migration15To16). freeTrialId is the only
 * nullable column; the key is transactionId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseInfoDaoImpl implements PurchaseInfoDao {
  // Database that every statement, query and transaction here runs against.
  public final RoomDatabase __db;

  // Created once and reused for each insert; it binds the 17 placeholders listed in its query.
  public final EntityInsertionAdapter<PurchaseInfo> __insertionAdapterOfPurchaseInfo;

  // Reusable statements for the two deletes; each is acquired per call and released afterwards so
  // the next call can take it again.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByTransactionId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PurchaseInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchaseInfo = new EntityInsertionAdapter<PurchaseInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a purchase whose transactionId is already stored replaces the old row
        // instead of failing.
        return "INSERT OR REPLACE INTO `PurchaseInfo` (`transactionId`,`email`,`language`,`sku`,`name`,`surname`,`postalCode`,`state`,`paymentGatewayType`,`currency`,`amount`,`categoryType`,`categoryId`,`categoryName`,`productGroupId`,`freeTrialId`,`pending`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PurchaseInfo entity) {
        // Indices are 1-based and follow the column order above, ending with pending at 17.
        statement.bindString(1, entity.getTransactionId());
        statement.bindString(2, entity.getEmail());
        statement.bindString(3, entity.getLanguage());
        statement.bindString(4, entity.getSku());
        statement.bindString(5, entity.getName());
        statement.bindString(6, entity.getSurname());
        statement.bindString(7, entity.getPostalCode());
        statement.bindString(8, entity.getState());
        statement.bindString(9, entity.getPaymentGatewayType());
        statement.bindString(10, entity.getCurrency());
        statement.bindDouble(11, entity.getAmount());
        statement.bindString(12, entity.getCategoryType());
        statement.bindString(13, entity.getCategoryId());
        statement.bindString(14, entity.getCategoryName());
        statement.bindString(15, entity.getProductGroupId());
        // freeTrialId may be null, so it gets an explicit SQL NULL rather than a string bind.
        if (entity.getFreeTrialId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFreeTrialId());
        }
        // pending is stored as 1 for true and 0 for false.
        final int _tmp = entity.getPending() ? 1 : 0;
        statement.bindLong(17, _tmp);
      }
    };
    this.__preparedStmtOfDeleteByTransactionId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholder is bound with the transactionId on each call before executing.
        final String _query = "DELETE FROM PurchaseInfo WHERE transactionId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM PurchaseInfo";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final PurchaseInfo purchaseInfo, final Continuation<? super Unit> $completion) {
    // Passing true runs the insert as a transaction on the database's transaction dispatcher, and
    // the coroutine resumes with Unit once it commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // A failure inside insert skips setTransactionSuccessful, so endTransaction rolls the
        // write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPurchaseInfo.insert(purchaseInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByTransactionId(final String transactionId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The argument is bound before the transaction starts, and the outer finally releases the
        // statement even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTransactionId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, transactionId);
        try {
          __db.beginTransaction();
          try {
            // Removes the row with this transactionId; an unknown id deletes nothing and is not an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByTransactionId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Follows the same acquire, transact and release order as deleteByTransactionId, with no
        // arguments to bind.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<PurchaseInfo>> $completion) {
    final String _sql = "SELECT * FROM PurchaseInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // single is false, so the result is a list, empty when the table has no rows.
    return __query(_statement, false, $completion);
  }

  @Override
  public Object getByTransactionId(final String transactionId,
      final Continuation<? super List<PurchaseInfo>> $completion) {
    final String _sql = "SELECT * FROM PurchaseInfo WHERE transactionId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, transactionId);
    // Returns a list even though transactionId is the key, so callers get at most one row or an
    // empty list.
    return __query(_statement, false, $completion);
  }

  private PurchaseInfo __entityCursorConverter_PurchaseInfo(@NonNull final Cursor _cursor) {
    // Reads each column by name. String columns go through __string, so a NULL freeTrialId arrives
    // as null; amount is read as a double, and pending is true for any nonzero value.
    return new PurchaseInfo(__string(_cursor, "transactionId"), __string(_cursor, "email"),
        __string(_cursor, "language"), __string(_cursor, "sku"), __string(_cursor, "name"),
        __string(_cursor, "surname"), __string(_cursor, "postalCode"), __string(_cursor, "state"),
        __string(_cursor, "paymentGatewayType"), __string(_cursor, "currency"),
        _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "amount")),
        __string(_cursor, "categoryType"), __string(_cursor, "categoryId"),
        __string(_cursor, "categoryName"), __string(_cursor, "productGroupId"),
        __string(_cursor, "freeTrialId"),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pending")) != 0);
  }

  // Runs the query and reads every row; with single set, returns the first row or null.
  private Object __query(final RoomSQLiteQuery _statement, final boolean single,
      final Continuation<?> $completion) {
    // The signal lets a cancelled calling coroutine stop the query; passing false keeps reads
    // outside a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Object>() {
      @Override
      @Nullable
      public Object call() throws Exception {
        // The cursor and pooled query are closed and released in finally, even if mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count; zero rows give an empty list.
          final List<PurchaseInfo> _result = new ArrayList<PurchaseInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_PurchaseInfo(_cursor));
          }
          if (single) {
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

  // Returns null for an SQL NULL and throws when the column is absent from the cursor.
  private static String __string(final Cursor _cursor, final String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  // Returns an empty list, so this DAO requests no converter instances from the database.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

}
