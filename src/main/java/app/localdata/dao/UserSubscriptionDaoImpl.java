/*
 * Keeps UserSubscription entities in one SQLite table through Room, turning each entity into
 * fourteen bound columns and each row back into an entity. insertAll and deleteAll are suspending
 * writes, each inside its own transaction. getAll reads the table once, while observeAll returns a
 * Flowable that re-runs the same read whenever the table changes. Nested values (the rate plan,
 * the rate-plan list and the category list) pass to and from text through three converter fields
 * shared by every path. The two CategoryType columns go through the switch pair at the end of the
 * class. Binders work by parameter position and must match their query text, while readers look
 * columns up by name.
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

import app.data.converters.CategoryListConverter;
import app.data.converters.ProductRatePlanConverter;
import app.data.converters.ProductRatePlansListConverter;

import es.zenvivex.laligatvott.localData.entities.Category;
import es.zenvivex.laligatvott.localData.entities.ProductRatePlan;
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans;
import es.zenvivex.laligatvott.localData.entities.UserSubscription;
import es.zenvivex.laligatvott.localData.enums.CategoryType;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserSubscriptionDaoImpl implements UserSubscriptionDao {
  // Database that every statement, transaction and query below runs against; each statement holder
  // is tied to it in the constructor.
  public final RoomDatabase __db;

  // Writes whole entities with the INSERT OR REPLACE text below, binding and executing once per
  // entity of the list passed to insertAll.
  public final EntityInsertionAdapter<UserSubscription> __insertionAdapterOfUserSubscription;

  // Holds the full-row UPDATE built in the constructor, which matches the row by id.
  public final EntityDeletionOrUpdateAdapter<UserSubscription> __deletionAdapterOfUserSubscription;

  // One reusable DELETE statement; it must be acquired and released around each use, as deleteAll
  // does, so the same compiled statement is recycled.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The converters are created once per DAO and shared by both binders and both readers; each
  // turns a nested value into text for a column and back.
  public final ProductRatePlanConverter __productRatePlanConverter = new ProductRatePlanConverter();

  public final ProductRatePlansListConverter __productRatePlansListConverter = new ProductRatePlansListConverter();

  public final CategoryListConverter __categoryListConverter = new CategoryListConverter();

  // Only builds the statement holders; nothing touches the database until one of the methods below
  // runs.
  public UserSubscriptionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserSubscription = new EntityInsertionAdapter<UserSubscription>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserSubscription value) {
        // Parameters 1 to 14 must follow the column list in createQuery exactly. bindString does
        // not accept null, so each nullable field branches to bindNull.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getSku() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSku());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getEffectiveStartDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getEffectiveStartDate());
        }
        if (value.getEffectiveEndDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEffectiveEndDate());
        }
        if (value.getNextRenewalDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getNextRenewalDate());
        }
        if (value.getPaymentProvider() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPaymentProvider());
        }
        // Whatever the converter returns is stored as-is: a null result becomes SQL NULL in column
        // 8, and any text is stored unchanged.
        final String _tmp = __productRatePlanConverter.serialize(value.getProductRatePlan());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        final String _tmp_1 = __productRatePlansListConverter.serialize(value.getProductRatePlans());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        if (value.getCategoryId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getCategoryId());
        }
        // The two enum columns have no null branch, so each is always written as one of the seven
        // names. A null enum throws NullPointerException at the switch in
        // __CategoryType_enumToString, and the row is not executed.
        statement.bindString(11, __CategoryType_enumToString(value.getCategoryType()));
        statement.bindString(12, __CategoryType_enumToString(value.getParentCategoryType()));
        if (value.getParentCategoryId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getParentCategoryId());
        }
        final String _tmp_2 = __categoryListConverter.serialize(value.getCategories());
        if (_tmp_2 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_2);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // On a constraint conflict SQLite removes the existing row and writes this one, so the
        // insert replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `UserSubscription` (`id`,`sku`,`name`,`effectiveStartDate`,`effectiveEndDate`,`nextRenewalDate`,`paymentProvider`,`productRatePlan`,`productRatePlans`,`categoryId`,`categoryType`,`parentCategoryType`,`parentCategoryId`,`categories`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds the same fourteen values in the same order as the insert binder, so a column change
    // must be made in both binders and in the query texts.
    this.__deletionAdapterOfUserSubscription = new EntityDeletionOrUpdateAdapter<UserSubscription>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserSubscription value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getSku() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSku());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getEffectiveStartDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getEffectiveStartDate());
        }
        if (value.getEffectiveEndDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEffectiveEndDate());
        }
        if (value.getNextRenewalDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getNextRenewalDate());
        }
        if (value.getPaymentProvider() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPaymentProvider());
        }
        final String _tmp = __productRatePlanConverter.serialize(value.getProductRatePlan());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        final String _tmp_1 = __productRatePlansListConverter.serialize(value.getProductRatePlans());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        if (value.getCategoryId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getCategoryId());
        }
        // Same enum rule as the insert binder: a null type fails before the update runs.
        statement.bindString(11, __CategoryType_enumToString(value.getCategoryType()));
        statement.bindString(12, __CategoryType_enumToString(value.getParentCategoryType()));
        if (value.getParentCategoryId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getParentCategoryId());
        }
        final String _tmp_2 = __categoryListConverter.serialize(value.getCategories());
        if (_tmp_2 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_2);
        }
        // The id is bound again for the WHERE clause.
        if (value.getId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation undo just this statement and raise an error. id is
        // also in the SET list, bound to the same value as the WHERE clause, so for id "a" the
        // matched row keeps id "a".
        return "UPDATE OR ABORT `UserSubscription` SET `id` = ?,`sku` = ?,`name` = ?,`effectiveStartDate` = ?,`effectiveEndDate` = ?,`nextRenewalDate` = ?,`paymentProvider` = ?,`productRatePlan` = ?,`productRatePlans` = ?,`categoryId` = ?,`categoryType` = ?,`parentCategoryType` = ?,`parentCategoryId` = ?,`categories` = ? WHERE `id` = ?";
      }
    };
    // The text has no parameters, so a single compiled instance can serve every call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM UserSubscription";
        return _query;
      }
    };
  }

  // Suspends until the whole list is written; the Object result carries either Unit or the
  // coroutine suspension marker, with completion delivered through $completion.
  @Override
  public Object insertAll(final List<UserSubscription> value,
      final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable as transactional work off the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in under one transaction. If the third of five entities throws,
          // setTransactionSuccessful is skipped and endTransaction rolls back the first two as
          // well. An empty list inserts nothing and commits.
          __insertionAdapterOfUserSubscription.insert(value);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empties the table inside a transaction and suspends until done.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction opens and released in the outer
        // finally, so it returns to the shared holder even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every row and ignores the affected count. The commit marks the table as
            // changed, so an active observeAll re-queries and emits an empty list.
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

  // One-shot read of every row, suspending until the list is built.
  @Override
  public Object getAll(final Continuation<? super List<UserSubscription>> $completion) {
    final String _sql = "SELECT * FROM UserSubscription";
    // No bind arguments; the pooled query object is used for this single run and returned in the
    // finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine fires this signal, which lets Room stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a plain read that is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserSubscription>>() {
      @Override
      @Nullable
      public List<UserSubscription> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by name once per query, so the mapping does not depend on column
          // order. A missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEffectiveStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveStartDate");
          final int _cursorIndexOfEffectiveEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveEndDate");
          final int _cursorIndexOfNextRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRenewalDate");
          final int _cursorIndexOfPaymentProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentProvider");
          final int _cursorIndexOfProductRatePlan = CursorUtil.getColumnIndexOrThrow(_cursor, "productRatePlan");
          final int _cursorIndexOfProductRatePlans = CursorUtil.getColumnIndexOrThrow(_cursor, "productRatePlans");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
          final int _cursorIndexOfParentCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryType");
          final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<UserSubscription> _result = new ArrayList<UserSubscription>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserSubscription _item;
            final String _tmpId;
            // Each nullable text column is tested with isNull first, so SQL NULL reaches the
            // entity as a Java null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEffectiveStartDate;
            if (_cursor.isNull(_cursorIndexOfEffectiveStartDate)) {
              _tmpEffectiveStartDate = null;
            } else {
              _tmpEffectiveStartDate = _cursor.getString(_cursorIndexOfEffectiveStartDate);
            }
            final String _tmpEffectiveEndDate;
            if (_cursor.isNull(_cursorIndexOfEffectiveEndDate)) {
              _tmpEffectiveEndDate = null;
            } else {
              _tmpEffectiveEndDate = _cursor.getString(_cursorIndexOfEffectiveEndDate);
            }
            final String _tmpNextRenewalDate;
            if (_cursor.isNull(_cursorIndexOfNextRenewalDate)) {
              _tmpNextRenewalDate = null;
            } else {
              _tmpNextRenewalDate = _cursor.getString(_cursorIndexOfNextRenewalDate);
            }
            final String _tmpPaymentProvider;
            if (_cursor.isNull(_cursorIndexOfPaymentProvider)) {
              _tmpPaymentProvider = null;
            } else {
              _tmpPaymentProvider = _cursor.getString(_cursorIndexOfPaymentProvider);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfProductRatePlan)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfProductRatePlan);
            }
            // Deserialization runs per row, and the converter receives null when the stored column
            // was NULL.
            final ProductRatePlan _tmpProductRatePlan = __productRatePlanConverter.deserialize(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfProductRatePlans)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfProductRatePlans);
            }
            final List<ProductRatePlans> _tmpProductRatePlans = __productRatePlansListConverter.deserialize(_tmp_1);
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final CategoryType _tmpCategoryType;
            // Any stored text outside the seven enum names throws IllegalArgumentException and
            // ends the whole read, not just that row.
            _tmpCategoryType = __CategoryType_stringToEnum(_cursor.getString(_cursorIndexOfCategoryType));
            final CategoryType _tmpParentCategoryType;
            _tmpParentCategoryType = __CategoryType_stringToEnum(_cursor.getString(_cursorIndexOfParentCategoryType));
            final String _tmpParentCategoryId;
            if (_cursor.isNull(_cursorIndexOfParentCategoryId)) {
              _tmpParentCategoryId = null;
            } else {
              _tmpParentCategoryId = _cursor.getString(_cursorIndexOfParentCategoryId);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
            }
            final List<Category> _tmpCategories = __categoryListConverter.deserialize(_tmp_2);
            // Arguments follow the fourteen columns in order; a swapped pair of same-typed
            // strings, such as the three dates, would compile and silently store values in the
            // wrong fields.
            _item = new UserSubscription(_tmpId,_tmpSku,_tmpName,_tmpEffectiveStartDate,_tmpEffectiveEndDate,_tmpNextRenewalDate,_tmpPaymentProvider,_tmpProductRatePlan,_tmpProductRatePlans,_tmpCategoryId,_tmpCategoryType,_tmpParentCategoryType,_tmpParentCategoryId,_tmpCategories);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed first, then the pooled query is released, on every exit,
          // including a mapping error.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Stream of the full table that emits a new list after each committed change.
  @Override
  public Flowable<List<UserSubscription>> observeAll() {
    final String _sql = "SELECT * FROM UserSubscription";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing UserSubscription registers an invalidation observer. Subscribing emits once, and
    // each committed change to that table reruns this callable and emits the fresh list. false
    // means no transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"UserSubscription"}, new Callable<List<UserSubscription>>() {
      @Override
      @Nullable
      public List<UserSubscription> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same name-based mapping as getAll; a column change must be applied in both readers.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEffectiveStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveStartDate");
          final int _cursorIndexOfEffectiveEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveEndDate");
          final int _cursorIndexOfNextRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRenewalDate");
          final int _cursorIndexOfPaymentProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentProvider");
          final int _cursorIndexOfProductRatePlan = CursorUtil.getColumnIndexOrThrow(_cursor, "productRatePlan");
          final int _cursorIndexOfProductRatePlans = CursorUtil.getColumnIndexOrThrow(_cursor, "productRatePlans");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
          final int _cursorIndexOfParentCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryType");
          final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final List<UserSubscription> _result = new ArrayList<UserSubscription>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserSubscription _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEffectiveStartDate;
            if (_cursor.isNull(_cursorIndexOfEffectiveStartDate)) {
              _tmpEffectiveStartDate = null;
            } else {
              _tmpEffectiveStartDate = _cursor.getString(_cursorIndexOfEffectiveStartDate);
            }
            final String _tmpEffectiveEndDate;
            if (_cursor.isNull(_cursorIndexOfEffectiveEndDate)) {
              _tmpEffectiveEndDate = null;
            } else {
              _tmpEffectiveEndDate = _cursor.getString(_cursorIndexOfEffectiveEndDate);
            }
            final String _tmpNextRenewalDate;
            if (_cursor.isNull(_cursorIndexOfNextRenewalDate)) {
              _tmpNextRenewalDate = null;
            } else {
              _tmpNextRenewalDate = _cursor.getString(_cursorIndexOfNextRenewalDate);
            }
            final String _tmpPaymentProvider;
            if (_cursor.isNull(_cursorIndexOfPaymentProvider)) {
              _tmpPaymentProvider = null;
            } else {
              _tmpPaymentProvider = _cursor.getString(_cursorIndexOfPaymentProvider);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfProductRatePlan)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfProductRatePlan);
            }
            final ProductRatePlan _tmpProductRatePlan = __productRatePlanConverter.deserialize(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfProductRatePlans)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfProductRatePlans);
            }
            final List<ProductRatePlans> _tmpProductRatePlans = __productRatePlansListConverter.deserialize(_tmp_1);
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final CategoryType _tmpCategoryType;
            // Same enum rule as getAll; here the thrown error terminates the Flowable.
            _tmpCategoryType = __CategoryType_stringToEnum(_cursor.getString(_cursorIndexOfCategoryType));
            final CategoryType _tmpParentCategoryType;
            _tmpParentCategoryType = __CategoryType_stringToEnum(_cursor.getString(_cursorIndexOfParentCategoryType));
            final String _tmpParentCategoryId;
            if (_cursor.isNull(_cursorIndexOfParentCategoryId)) {
              _tmpParentCategoryId = null;
            } else {
              _tmpParentCategoryId = _cursor.getString(_cursorIndexOfParentCategoryId);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
            }
            final List<Category> _tmpCategories = __categoryListConverter.deserialize(_tmp_2);
            // Argument order must match the entity constructor, exactly as in getAll.
            _item = new UserSubscription(_tmpId,_tmpSku,_tmpName,_tmpEffectiveStartDate,_tmpEffectiveEndDate,_tmpNextRenewalDate,_tmpPaymentProvider,_tmpProductRatePlan,_tmpProductRatePlans,_tmpCategoryId,_tmpCategoryType,_tmpParentCategoryType,_tmpParentCategoryId,_tmpCategories);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The query object must outlive this call because the
          // callable runs again on every invalidation.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Writes each constant as its exact name. This must stay in step with
  // __CategoryType_stringToEnum, or rows written with a name it lacks will make every later read
  // throw. A constant missing from this list hits default and fails the write.
  public final String __CategoryType_enumToString(@NonNull final CategoryType _value) {
    switch (_value) {
      case Empty: return "Empty";
      case Video: return "Video";
      case Competition: return "Competition";
      case Sport: return "Sport";
      case Club: return "Club";
      case Team: return "Team";
      case Other: return "Other";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Case-sensitive inverse of the method above: "video" does not match "Video", reaches default
  // and throws IllegalArgumentException naming the text.
  public final CategoryType __CategoryType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "Empty": return CategoryType.Empty;
      case "Video": return CategoryType.Video;
      case "Competition": return CategoryType.Competition;
      case "Sport": return CategoryType.Sport;
      case "Club": return CategoryType.Club;
      case "Team": return CategoryType.Team;
      case "Other": return CategoryType.Other;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
