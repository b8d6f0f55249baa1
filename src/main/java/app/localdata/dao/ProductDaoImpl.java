/*
 * Implements ProductDao against a RoomDatabase. Writes and deletes run as transactions on a
 * database dispatcher, while both reads go through one shared query helper that turns each cursor
 * row into a Product. Writing and reading mirror each other: the insertion adapter binds 21
 * columns in a fixed order, and the cursor reader rebuilds a Product from the same columns by
 * name. Both sides use the same converter instances for list, localized and offer fields, and the
 * two CategoryType switches for the enum. Pooled statements and queries are acquired per call and
 * released in finally blocks, so a failed call still hands them back.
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

import app.data.converters.CategoryListConverter;
import app.data.converters.GroupProductListConverter;
import app.data.converters.InAppListConverter;
import app.data.converters.LocalizedOfferConverter;
import app.data.converters.LocalizedStringConverter;
import app.data.converters.ProductRatePlansListConverter;

import es.zenvivex.laligatvott.localData.entities.LocalizedOffer;
import es.zenvivex.laligatvott.localData.entities.LocalizedString;
import es.zenvivex.laligatvott.localData.entities.Product;
import es.zenvivex.laligatvott.localData.enums.CategoryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the Product table (schema of Migration16To17). List and localized columns
 * hold the converters' serialized text; categoryType holds the constant's name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDaoImpl implements ProductDao {
  // Database that every statement, query and transaction in this class runs against.
  public final RoomDatabase __db;

  // Built once in the constructor and reused for every insertProduct call; its bind step fills the
  // 21 placeholders of the INSERT OR REPLACE text.
  public final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  // Reusable DELETE statement that nukeTable acquires per call and must release so later calls can
  // take it again.
  public final SharedSQLiteStatement __preparedStmtOfNukeTable;

  // One converter instance per field type is shared by bind and the cursor reader, so text written
  // for a column is parsed back by the same converter; the localized string converter serves name,
  // description and logos.
  public final ProductRatePlansListConverter __productRatePlansListConverter = new ProductRatePlansListConverter();

  public final InAppListConverter __inAppListConverter = new InAppListConverter();

  public final CategoryListConverter __categoryListConverter = new CategoryListConverter();

  public final LocalizedStringConverter __localizedStringConverter = new LocalizedStringConverter();

  public final LocalizedOfferConverter __localizedOfferConverter = new LocalizedOfferConverter();

  public final GroupProductListConverter __groupProductListConverter = new GroupProductListConverter();

  public ProductDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Column order here fixes the placeholder indices used by bind: id is 1, sku is 2, and so
        // on up to hidden at 21. OR REPLACE means a row that conflicts on a key is removed and the
        // new one is written in its place.
        return "INSERT OR REPLACE INTO `Product` (`id`,`sku`,`effectiveStartDate`,`effectiveEndDate`,`productRatePlans`,`inApps`,`categories`,`categoryType`,`level`,`name`,`description`,`offer`,`logo`,`label`,`icon`,`products`,`mainProductId`,`minPrice`,`logos`,`title`,`hidden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Product entity) {
        // Indices are 1-based and follow the column list above, so adding a column means shifting
        // every later index in both places.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getSku());
        statement.bindString(3, entity.getEffectiveStartDate());
        statement.bindString(4, entity.getEffectiveEndDate());
        // List and localized fields are stored as the converter's text, and the reader parses them
        // back with the same converter's deserialize.
        statement.bindString(5, __productRatePlansListConverter.serialize(entity.getProductRatePlans()));
        statement.bindString(6, __inAppListConverter.serialize(entity.getInApps()));
        statement.bindString(7, __categoryListConverter.serialize(entity.getCategories()));
        // Stores the constant's exact name, such as Video, which __CategoryType_stringToEnum maps
        // back on read.
        statement.bindString(8, __CategoryType_enumToString(entity.getCategoryType()));
        // level is an int widened to long for binding and read back with getInt.
        statement.bindLong(9, entity.getLevel());
        statement.bindString(10, __localizedStringConverter.serialize(entity.getName()));
        statement.bindString(11, __localizedStringConverter.serialize(entity.getDescription()));
        statement.bindString(12, __localizedOfferConverter.serialize(entity.getOffer()));
        statement.bindString(13, entity.getLogo());
        statement.bindString(14, entity.getLabel());
        statement.bindString(15, entity.getIcon());
        statement.bindString(16, __groupProductListConverter.serialize(entity.getProducts()));
        statement.bindString(17, entity.getMainProductId());
        statement.bindDouble(18, entity.getMinPrice());
        statement.bindString(19, __localizedStringConverter.serialize(entity.getLogos()));
        statement.bindString(20, entity.getTitle());
        // SQLite has no boolean type, so hidden is stored as 1 for true and 0 for false.
        final int _tmp = entity.getHidden() ? 1 : 0;
        statement.bindLong(21, _tmp);
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Product";
        return _query;
      }
    };
  }

  @Override
  public Object insertProduct(final List<Product> products,
      final Continuation<? super Unit> $completion) {
    // Passing true marks this work as a transaction, so CoroutinesRoom runs it on the database's
    // transaction dispatcher and resumes the caller with Unit when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The whole list is written in one transaction. If any row fails to bind or insert,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
        // batch; an empty list commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfProduct.insert(products);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object nukeTable(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every row; the deleted-row count it returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfNukeTable.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getProducts(final Continuation<? super List<Product>> $completion) {
    final String _sql = "SELECT * FROM Product";
    // Pooled query with zero arguments, which __query releases after reading.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __query(_statement, false, $completion);
  }

  @Override
  public Object getProduct(final String productId, final Continuation<? super Product> $completion) {
    // The single placeholder is filled with productId at index 1; in SQLite, == is plain equality.
    final String _sql = "SELECT * FROM Product WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, productId);
    // single is true, so the caller gets the first matching row, or null when no row has this id.
    return __query(_statement, true, $completion);
  }

  // Runs the query and reads every row; with single set, returns the first row or null.
  private Object __query(final RoomSQLiteQuery _statement, final boolean single,
      final Continuation<?> $completion) {
    // Cancelling the calling coroutine fires this signal so the running query can stop early;
    // passing false keeps reads outside a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Object>() {
      @Override
      @Nullable
      public Object call() throws Exception {
        // The cursor and the pooled statement are closed and released in finally, even if
        // converting a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Capacity is set to the row count, so filling the list needs no resizing; zero rows
          // give an empty list.
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Product(_cursor));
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

  // Builds one Product from the cursor's current row, finding each column by name, so a missing
  // column throws instead of reading the wrong index.
  private Product __entityCursorConverter_Product(@NonNull final Cursor _cursor) {
    final String _tmpId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
    final String _tmpSku = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "sku"));
    final String _tmpEffectiveStartDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveStartDate"));
    final String _tmpEffectiveEndDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveEndDate"));
    final String _tmpLogo = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "logo"));
    final String _tmpLabel = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "label"));
    final String _tmpIcon = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "icon"));
    final String _tmpMainProductId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "mainProductId"));
    final String _tmpTitle = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title"));
    final int _tmpLevel = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "level"));
    final double _tmpMinPrice = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "minPrice"));
    // Any nonzero value is true: 1 gives true, 0 gives false.
    final boolean _tmpHidden = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "hidden")) != 0;
    // An unknown or differently cased name, such as video instead of Video, throws
    // IllegalArgumentException and fails the whole read.
    final CategoryType _tmpCategoryType = __CategoryType_stringToEnum(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType")));
    // If the converter returns null for any of these four fields, __nonNull throws
    // IllegalStateException and the whole query fails; the list columns below are passed on
    // without that check.
    final LocalizedString _tmpName = __nonNull(__localizedStringConverter.deserialize(__string(_cursor, "name")), "LocalizedString");
    final LocalizedString _tmpDescription = __nonNull(__localizedStringConverter.deserialize(__string(_cursor, "description")), "LocalizedString");
    final LocalizedString _tmpLogos = __nonNull(__localizedStringConverter.deserialize(__string(_cursor, "logos")), "LocalizedString");
    final LocalizedOffer _tmpOffer = __nonNull(__localizedOfferConverter.deserialize(__string(_cursor, "offer")), "LocalizedOffer");
    // Arguments run in the same order as the INSERT columns, from id through hidden.
    return new Product(_tmpId, _tmpSku, _tmpEffectiveStartDate, _tmpEffectiveEndDate,
        __productRatePlansListConverter.deserialize(__string(_cursor, "productRatePlans")),
        __inAppListConverter.deserialize(__string(_cursor, "inApps")),
        __categoryListConverter.deserialize(__string(_cursor, "categories")),
        _tmpCategoryType, _tmpLevel, _tmpName, _tmpDescription, _tmpOffer, _tmpLogo, _tmpLabel, _tmpIcon,
        __groupProductListConverter.deserialize(__string(_cursor, "products")),
        _tmpMainProductId, _tmpMinPrice, _tmpLogos, _tmpTitle, _tmpHidden);
  }

  // Returns null for an SQL NULL instead of calling getString on it, and throws when the column is
  // absent from the cursor.
  private static String __string(final Cursor _cursor, final String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  // Passes value through unchanged; type only names the expected class in the exception message.
  private static <T> T __nonNull(final T value, final String type) {
    if (value == null) {
      throw new IllegalStateException("Expected NON-NULL '" + type + "', but it was NULL.");
    }
    return value;
  }

  // Each constant maps to its own name. A new CategoryType constant needs a case here and in
  // __CategoryType_stringToEnum, or storing it throws.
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

  // Exact, case-sensitive inverse of __CategoryType_enumToString: Club reads back as
  // CategoryType.Club, while club throws IllegalArgumentException.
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

  // Returns an empty list, so no converter instances are requested from the database; the
  // converter fields above are created by this class itself.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
