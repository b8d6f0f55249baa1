/*
 * Implements the Container DAO over Room and maps Container objects to and from twelve columns.
 * Insert binds each field through a conversion. Converter objects turn thumbnails, subcontainers
 * and videos into text and the container type into an ordinal, booleans become 1 or 0, and page
 * types are written by constant name. Reading reverses each mapping per row inside the cursor loop
 * that getContainer uses, so the write and read mappings must stay in step.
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

import app.data.converters.ContainerListConverter;
import app.data.converters.ContainerTypeConverter;
import app.data.converters.ThumbnailConverter;
import app.data.converters.VideoListConverter;

import es.zenvivex.laligatvott.localData.entities.Container;
import es.zenvivex.laligatvott.localData.entities.Thumbnail;
import es.zenvivex.laligatvott.localData.enums.PageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the Container table. thumbnails, subContainers and videos hold the
 * converters' text, type its ordinal and pageType the constant's name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContainerDaoImpl implements ContainerDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Container> __insertionAdapterOfContainer;

  // Each converter is created once per DAO and used by both bind and the cursor reader.
  public final ThumbnailConverter __thumbnailConverter = new ThumbnailConverter();

  public final ContainerTypeConverter __containerTypeConverter = new ContainerTypeConverter();

  public final ContainerListConverter __containerListConverter = new ContainerListConverter();

  public final VideoListConverter __videoListConverter = new VideoListConverter();

  public ContainerDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContainer = new EntityInsertionAdapter<Container>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Twelve placeholders, bound by position in bind below. Adding a column means changing
        // this list, the bind indexes and the reader together.
        return "INSERT OR REPLACE INTO `Container` (`id`,`name`,`description`,`thumbnails`,`type`,`subContainers`,`videos`,`isHighLight`,`pageType`,`customRoute`,`pagination`,`overlay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Container entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getDescription());
        statement.bindString(4, __thumbnailConverter.serialize(entity.getThumbnails()));
        // The type is stored through toOrdinal as an integer and read back through fromOrdinal, so
        // both directions must agree on the numbering.
        statement.bindLong(5, __containerTypeConverter.toOrdinal(entity.getType()));
        statement.bindString(6, __containerListConverter.serialize(entity.getSubContainers()));
        statement.bindString(7, __videoListConverter.serialize(entity.getVideos()));
        // Booleans are stored as 1 for true and 0 for false. The reader treats any non-zero value
        // as true.
        final int _tmp = entity.isHighLight() ? 1 : 0;
        statement.bindLong(8, _tmp);
        // pageType is stored by constant name. Renaming a PageType constant leaves old rows whose
        // text __PageType_stringToEnum no longer knows.
        statement.bindString(9, __PageType_enumToString(entity.getPageType()));
        statement.bindString(10, entity.getCustomRoute());
        final int _tmp_1 = entity.getPagination() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = entity.getOverlay() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
      }
    };
  }

  @Override
  public Object insertContainer(final Container container, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfContainer.insert(container);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getContainer(final String id, final Continuation<? super Container> $completion) {
    final String _sql = "SELECT * FROM Container WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return __query(_statement, true, $completion);
  }

  private Container __entityCursorConverter_Container(@NonNull final Cursor _cursor) {
    // A thumbnail text that deserializes to null stops the whole read with IllegalStateException,
    // since Container requires a Thumbnail. One bad row fails getContainer for its id.
    final Thumbnail _tmpThumbnails = __thumbnailConverter.deserialize(__string(_cursor, "thumbnails"));
    if (_tmpThumbnails == null) {
      throw new IllegalStateException("Expected NON-NULL 'Thumbnail', but it was NULL.");
    }
    // Arguments follow Container's constructor order: id, name, description, thumbnails, type,
    // subContainers, videos, isHighLight, pageType, customRoute, pagination, overlay.
    return new Container(__string(_cursor, "id"), __string(_cursor, "name"),
        __string(_cursor, "description"), _tmpThumbnails,
        __containerTypeConverter.fromOrdinal(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type"))),
        __containerListConverter.deserialize(__string(_cursor, "subContainers")),
        __videoListConverter.deserialize(__string(_cursor, "videos")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isHighLight")) != 0,
        __PageType_stringToEnum(__string(_cursor, "pageType")), __string(_cursor, "customRoute"),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pagination")) != 0,
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "overlay")) != 0);
  }

  // Maps each listed PageType to its exact constant name. The default branch throws for any
  // constant not in this list, so a new PageType constant needs a case here before such a
  // container can be saved.
  public final String __PageType_enumToString(@NonNull final PageType _value) {
    switch (_value) {
      case UNKNOWN: return "UNKNOWN";
      case PAGE: return "PAGE";
      case PAGECONTAINER: return "PAGECONTAINER";
      case HOME: return "HOME";
      case HIGHLIGHTED: return "HIGHLIGHTED";
      case QUICKLINK: return "QUICKLINK";
      case SEARCH: return "SEARCH";
      case PAGEGROUP: return "PAGEGROUP";
      case CUSTOM: return "CUSTOM";
      case CUSTOM_ROUTE: return "CUSTOM_ROUTE";
      case CONTINUEWATCHING: return "CONTINUEWATCHING";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // The switch on String is case-sensitive. "HOME" gives PageType.HOME, but "Home" throws
  // IllegalArgumentException, which fails the read.
  public final PageType __PageType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "UNKNOWN": return PageType.UNKNOWN;
      case "PAGE": return PageType.PAGE;
      case "PAGECONTAINER": return PageType.PAGECONTAINER;
      case "HOME": return PageType.HOME;
      case "HIGHLIGHTED": return PageType.HIGHLIGHTED;
      case "QUICKLINK": return PageType.QUICKLINK;
      case "SEARCH": return PageType.SEARCH;
      case "PAGEGROUP": return PageType.PAGEGROUP;
      case "CUSTOM": return PageType.CUSTOM;
      case "CUSTOM_ROUTE": return PageType.CUSTOM_ROUTE;
      case "CONTINUEWATCHING": return PageType.CONTINUEWATCHING;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Runs the query and reads every row; with single set, returns the first row or null.
  private Object __query(final RoomSQLiteQuery _statement, final boolean single,
      final Continuation<?> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The read runs outside a transaction; the single flag below turns the row list into a
    // Container or null.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Object>() {
      @Override
      @Nullable
      public Object call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every matching row is converted, so a row that fails conversion fails the call even
          // though only the first is returned.
          final List<Container> _result = new ArrayList<Container>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Container(_cursor));
          }
          if (single) {
            // getContainer passes single, so an unknown id gives null rather than an empty list.
            return _result.isEmpty() ? null : _result.get(0);
          }
          return _result;
        } finally {
          // Both cleanups run even when a converter or enum lookup throws mid-loop.
          _cursor.close();
          _statement.release();
        }
      }
    }, (Continuation<? super Object>) $completion);
  }

  private static String __string(final Cursor _cursor, final String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    // A NULL column becomes null. For pageType, that null goes on to the String switch, which
    // throws NullPointerException.
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

}
