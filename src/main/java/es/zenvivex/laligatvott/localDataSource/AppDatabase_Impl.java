/*
 * Builds and checks the app's local SQLite schema through Room and hands out the data-access
 * objects that work on it. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create
 * the ten tables when the file is new, drop them on a destructive migration, and compare every
 * table against its expected column list after migrations. onOpen stores the opened database in
 * mDatabase and starts the invalidation tracker, whose table list comes from
 * createInvalidationTracker, so that writes to those tables can be observed. clearAllTables
 * empties every table in one transaction. Each DAO getter builds one implementation bound to this
 * database on first use and returns that same object afterwards.
 */
package es.zenvivex.laligatvott.localDataSource;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.localdata.dao.AdsTimeLivesDao;
import app.localdata.dao.AdsTimeLivesDaoImpl;
import app.localdata.dao.ContainerDao;
import app.localdata.dao.ContainerDaoImpl;
import app.localdata.dao.TeamDao;
import app.localdata.dao.TeamDaoImpl;
import app.localdata.dao.LanguageSettingsDataAccess;
import app.localdata.dao.LanguageSettingsDaoImpl;
import app.localdata.dao.ProductDao;
import app.localdata.dao.ProductDaoImpl;
import app.localdata.dao.PurchaseInfoDao;
import app.localdata.dao.PurchaseInfoDaoImpl;
import app.localdata.dao.SportDao;
import app.localdata.dao.SportDaoImpl;
import app.localdata.dao.UserDao;
import app.localdata.dao.UserDaoImpl;
import app.localdata.dao.UserSubscriptionDao;
import app.localdata.dao.UserSubscriptionDaoImpl;
import app.localdata.dao.VideoDao;
import app.localdata.dao.VideoDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room would generate for AppDatabase, version 17: the schema of the ten
 * entities, its validation after a migration, and one lazily made instance of each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each of these ten DAO fields starts null and is filled once by its getter below. They are
  // volatile so that a thread taking the unsynchronized fast path in a getter sees a fully built
  // DAO written by another thread, not a stale null.
  private volatile AdsTimeLivesDao _adsTimeLivesDao;

  private volatile ContainerDao _containerDao;

  private volatile TeamDao _teamDao;

  private volatile LanguageSettingsDataAccess _languageSettingsDataAccess;

  private volatile ProductDao _productDao;

  private volatile PurchaseInfoDao _purchaseInfoDao;

  private volatile SportDao _sportDao;

  private volatile UserDao _userDao;

  private volatile UserSubscriptionDao _userSubscriptionDao;

  private volatile VideoDao _videoDao;

  // Called by RoomDatabase while it is being set up, not by app code; the helper it returns is
  // what later opens the file and runs the delegate callbacks below. The file name, context and
  // helper factory all come from the DatabaseConfiguration that Room builds from the app's
  // database builder.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 17 is the schema version the open helper compares with the version stored in the file to
    // decide whether to create, migrate or just open it. The hash string given twice after this
    // delegate must equal the one createAllTables writes into room_master_table, because
    // RoomOpenHelper checks the stored value against it on open and refuses a file whose hash
    // differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(17) {
      // Runs on a new file and again after dropAllTables during a destructive migration. IF NOT
      // EXISTS keeps a rerun from failing on a table that is already there. Every column type, NOT
      // NULL flag and key declared here must match the Column entries in onValidateSchema, or the
      // next validation fails.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // entityKeyUser is the whole primary key; authInfo is the only column of User allowed to
        // hold NULL, which validation mirrors with notNull false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`entityKeyUser` INTEGER NOT NULL, `idUser` TEXT NOT NULL, `contactEmail` TEXT NOT NULL, `country` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, `surname` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `zip` TEXT NOT NULL, `city` TEXT NOT NULL, `authInfo` TEXT, `guest` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, PRIMARY KEY(`entityKeyUser`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `LanguageSettingsSelected` (`id` INTEGER NOT NULL, `language` TEXT, `country` TEXT, `iso3Country` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Team` (`id` TEXT NOT NULL, `name` TEXT, `nickname` TEXT, `shortname` TEXT, `logoUrl` TEXT, `slug` TEXT, `season` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key spans id and storedType, so one video id can be stored once per storedType: rows
        // (v1, 0) and (v1, 1) can coexist, while inserting another (v1, 0) breaks the key.
        // storedType is NOT NULL, so every row needs a value for it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `containerId` TEXT NOT NULL, `type` INTEGER NOT NULL, `thumbnails` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `manifest` TEXT NOT NULL, `storedType` INTEGER NOT NULL, `liveDuration` TEXT NOT NULL, `layoutInformation` TEXT NOT NULL, `adTags` TEXT NOT NULL, `subscriptions` TEXT NOT NULL, `durationSeconds` INTEGER NOT NULL, `ppv` INTEGER NOT NULL, `labelURL` TEXT NOT NULL, `continueWatching` TEXT NOT NULL, PRIMARY KEY(`id`, `storedType`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Sport` (`id` TEXT NOT NULL, `name` TEXT, `code` TEXT NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // minPrice is the one REAL column in Product; every other column is TEXT or INTEGER and
        // none accepts NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`id` TEXT NOT NULL, `sku` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, `effectiveEndDate` TEXT NOT NULL, `productRatePlans` TEXT NOT NULL, `inApps` TEXT NOT NULL, `categories` TEXT NOT NULL, `categoryType` TEXT NOT NULL, `level` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `offer` TEXT NOT NULL, `logo` TEXT NOT NULL, `label` TEXT NOT NULL, `icon` TEXT NOT NULL, `products` TEXT NOT NULL, `mainProductId` TEXT NOT NULL, `minPrice` REAL NOT NULL, `logos` TEXT NOT NULL, `title` TEXT NOT NULL, `hidden` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserSubscription` (`id` TEXT NOT NULL, `sku` TEXT NOT NULL, `name` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, `effectiveEndDate` TEXT NOT NULL, `nextRenewalDate` TEXT, `paymentProvider` TEXT NOT NULL, `productRatePlan` TEXT NOT NULL, `productRatePlans` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `categoryType` TEXT NOT NULL, `parentCategoryType` TEXT NOT NULL, `parentCategoryId` TEXT NOT NULL, `categories` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Container` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `thumbnails` TEXT NOT NULL, `type` INTEGER NOT NULL, `subContainers` TEXT NOT NULL, `videos` TEXT NOT NULL, `isHighLight` INTEGER NOT NULL, `pageType` TEXT NOT NULL, `customRoute` TEXT NOT NULL, `pagination` INTEGER NOT NULL, `overlay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `AdsTimeLives` (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // freeTrialId is the only nullable column of PurchaseInfo, and transactionId alone
        // identifies a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PurchaseInfo` (`transactionId` TEXT NOT NULL, `email` TEXT NOT NULL, `language` TEXT NOT NULL, `sku` TEXT NOT NULL, `name` TEXT NOT NULL, `surname` TEXT NOT NULL, `postalCode` TEXT NOT NULL, `state` TEXT NOT NULL, `paymentGatewayType` TEXT NOT NULL, `currency` TEXT NOT NULL, `amount` REAL NOT NULL, `categoryType` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `productGroupId` TEXT NOT NULL, `freeTrialId` TEXT, `pending` INTEGER NOT NULL, PRIMARY KEY(`transactionId`))");
        // room_master_table holds the schema's identity hash alongside the app's own tables; it is
        // not in the invalidation tracker's list and is not dropped by dropAllTables or emptied by
        // clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row, so running
        // createAllTables again overwrites the stored hash rather than adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a8dd9dadc93910882d89ac29875517b0')");
      }

      // Runs only for a destructive migration: it drops the same ten tables createAllTables makes,
      // then tells each registered callback. Room then calls createAllTables to rebuild them
      // empty, so any data in these tables is lost.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `User`");
        db.execSQL("DROP TABLE IF EXISTS `LanguageSettingsSelected`");
        db.execSQL("DROP TABLE IF EXISTS `Team`");
        db.execSQL("DROP TABLE IF EXISTS `Video`");
        db.execSQL("DROP TABLE IF EXISTS `Sport`");
        db.execSQL("DROP TABLE IF EXISTS `Product`");
        db.execSQL("DROP TABLE IF EXISTS `UserSubscription`");
        db.execSQL("DROP TABLE IF EXISTS `Container`");
        db.execSQL("DROP TABLE IF EXISTS `AdsTimeLives`");
        db.execSQL("DROP TABLE IF EXISTS `PurchaseInfo`");
        // mCallbacks is copied to a local before the loop; the list can be null when no callback
        // was registered, which is why the null check guards the iteration.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after the tables were first created, and only forwards the event to the registered
      // callbacks; the schema itself has already been built by createAllTables at this point.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // The order of steps matters: the database reference and the invalidation tracker are set up
      // before any callback runs, so a callback that queries or observes tables during onOpen sees
      // a working database.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the opened handle in RoomDatabase's mDatabase field, which the rest of
        // RoomDatabase uses as the current database.
        mDatabase = db;
        // Sets up the invalidation tracker on this connection; it uses the table names supplied by
        // createInvalidationTracker to report changes to observers.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before any migration step and removes the FTS sync triggers Room keeps on the file,
      // so a migration is not tripped up by triggers tied to tables it changes.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs to run after migrations; schema checking happens separately in
      // onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Rebuilds the expected layout of each table and compares it with what SQLite reports for
      // the opened file, checking the tables in the order User, LanguageSettingsSelected, Team,
      // Video, Sport, Product, UserSubscription, Container, AdsTimeLives, PurchaseInfo. A failed
      // result carries a message naming the entity class and printing the expected and found
      // layouts.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The number passed to the HashMap is only its starting capacity, here matching the 13
        // User columns; adding a column without changing it still works, but the map then resizes.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(13);
        // The Column arguments are the name, the declared type, whether the column is NOT NULL,
        // its position within the primary key (0 when not part of it), its default value (none
        // here), and that the column comes from an entity. Here entityKeyUser is position 1, the
        // single key column.
        _columnsUser.put("entityKeyUser", new TableInfo.Column("entityKeyUser", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("idUser", new TableInfo.Column("idUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("contactEmail", new TableInfo.Column("contactEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("surname", new TableInfo.Column("surname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("zip", new TableInfo.Column("zip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here because authInfo is the one User column declared without NOT NULL
        // in createAllTables; the two must stay in step.
        _columnsUser.put("authInfo", new TableInfo.Column("authInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("guest", new TableInfo.Column("guest", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both HashSets are empty, so the expected table has no foreign keys and no indices;
        // adding an index or foreign key to the table without listing it here would make
        // validation fail.
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table's actual columns, foreign keys and indices from the open file through
        // SQLite's table-info queries.
        final TableInfo _existingUser = TableInfo.read(db, "User");
        // TableInfo equality compares the table name, the columns, foreign keys and indices, so a
        // changed type, nullability or key position in any column counts as a mismatch.
        if (!_infoUser.equals(_existingUser)) {
          // Returns at the first table that differs, so tables after it in the order are not
          // checked in that run; RoomOpenHelper then rejects the file and reports this message.
          return new RoomOpenHelper.ValidationResult(false, "User(es.zenvivex.laligatvott.localData.entities.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsLanguageSettingsSelected = new HashMap<String, TableInfo.Column>(4);
        _columnsLanguageSettingsSelected.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageSettingsSelected.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageSettingsSelected.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageSettingsSelected.put("iso3Country", new TableInfo.Column("iso3Country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoLanguageSettingsSelected = new TableInfo("LanguageSettingsSelected", _columnsLanguageSettingsSelected, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingLanguageSettingsSelected = TableInfo.read(db, "LanguageSettingsSelected");
        if (!_infoLanguageSettingsSelected.equals(_existingLanguageSettingsSelected)) {
          return new RoomOpenHelper.ValidationResult(false, "LanguageSettingsSelected(es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected).\n"
                  + " Expected:\n" + _infoLanguageSettingsSelected + "\n"
                  + " Found:\n" + _existingLanguageSettingsSelected);
        }
        final HashMap<String, TableInfo.Column> _columnsTeam = new HashMap<String, TableInfo.Column>(8);
        _columnsTeam.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("shortname", new TableInfo.Column("shortname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("season", new TableInfo.Column("season", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeam.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTeam = new TableInfo("Team", _columnsTeam, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTeam = TableInfo.read(db, "Team");
        if (!_infoTeam.equals(_existingTeam)) {
          return new RoomOpenHelper.ValidationResult(false, "Team(es.zenvivex.laligatvott.localData.entities.Team).\n"
                  + " Expected:\n" + _infoTeam + "\n"
                  + " Found:\n" + _existingTeam);
        }
        // Video has 18 columns, and its key is split over two of them, unlike every other table
        // here.
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(18);
        _columnsVideo.put("kind", new TableInfo.Column("kind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("containerId", new TableInfo.Column("containerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("thumbnails", new TableInfo.Column("thumbnails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("airDate", new TableInfo.Column("airDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("manifest", new TableInfo.Column("manifest", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 places storedType second in the primary key after id, which is position 1;
        // swapping these numbers would no longer match PRIMARY KEY(id, storedType) and validation
        // would fail.
        _columnsVideo.put("storedType", new TableInfo.Column("storedType", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("liveDuration", new TableInfo.Column("liveDuration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("layoutInformation", new TableInfo.Column("layoutInformation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("adTags", new TableInfo.Column("adTags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("subscriptions", new TableInfo.Column("subscriptions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("durationSeconds", new TableInfo.Column("durationSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("ppv", new TableInfo.Column("ppv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("labelURL", new TableInfo.Column("labelURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("continueWatching", new TableInfo.Column("continueWatching", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingVideo = TableInfo.read(db, "Video");
        if (!_infoVideo.equals(_existingVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "Video(es.zenvivex.laligatvott.localData.entities.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsSport = new HashMap<String, TableInfo.Column>(4);
        _columnsSport.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSport.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSport.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSport = new TableInfo("Sport", _columnsSport, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSport = TableInfo.read(db, "Sport");
        if (!_infoSport.equals(_existingSport)) {
          return new RoomOpenHelper.ValidationResult(false, "Sport(es.zenvivex.laligatvott.localData.entities.Sport).\n"
                  + " Expected:\n" + _infoSport + "\n"
                  + " Found:\n" + _existingSport);
        }
        // Product has the most columns, 21, and all of them must hold a value, matching the NOT
        // NULL on every column in its CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(21);
        _columnsProduct.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("effectiveStartDate", new TableInfo.Column("effectiveStartDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("effectiveEndDate", new TableInfo.Column("effectiveEndDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("productRatePlans", new TableInfo.Column("productRatePlans", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("inApps", new TableInfo.Column("inApps", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("categoryType", new TableInfo.Column("categoryType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("offer", new TableInfo.Column("offer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("products", new TableInfo.Column("products", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("mainProductId", new TableInfo.Column("mainProductId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The REAL type here has to match the REAL declared for minPrice in createAllTables; the
        // same holds for amount in PurchaseInfo.
        _columnsProduct.put("minPrice", new TableInfo.Column("minPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("logos", new TableInfo.Column("logos", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingProduct = TableInfo.read(db, "Product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "Product(es.zenvivex.laligatvott.localData.entities.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsUserSubscription = new HashMap<String, TableInfo.Column>(14);
        _columnsUserSubscription.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("effectiveStartDate", new TableInfo.Column("effectiveStartDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("effectiveEndDate", new TableInfo.Column("effectiveEndDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("nextRenewalDate", new TableInfo.Column("nextRenewalDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("paymentProvider", new TableInfo.Column("paymentProvider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("productRatePlan", new TableInfo.Column("productRatePlan", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("productRatePlans", new TableInfo.Column("productRatePlans", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("categoryType", new TableInfo.Column("categoryType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("parentCategoryType", new TableInfo.Column("parentCategoryType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("parentCategoryId", new TableInfo.Column("parentCategoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSubscription.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoUserSubscription = new TableInfo("UserSubscription", _columnsUserSubscription, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingUserSubscription = TableInfo.read(db, "UserSubscription");
        if (!_infoUserSubscription.equals(_existingUserSubscription)) {
          return new RoomOpenHelper.ValidationResult(false, "UserSubscription(es.zenvivex.laligatvott.localData.entities.UserSubscription).\n"
                  + " Expected:\n" + _infoUserSubscription + "\n"
                  + " Found:\n" + _existingUserSubscription);
        }
        final HashMap<String, TableInfo.Column> _columnsContainer = new HashMap<String, TableInfo.Column>(12);
        _columnsContainer.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("thumbnails", new TableInfo.Column("thumbnails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("subContainers", new TableInfo.Column("subContainers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("videos", new TableInfo.Column("videos", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("isHighLight", new TableInfo.Column("isHighLight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("pageType", new TableInfo.Column("pageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("customRoute", new TableInfo.Column("customRoute", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("pagination", new TableInfo.Column("pagination", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContainer.put("overlay", new TableInfo.Column("overlay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoContainer = new TableInfo("Container", _columnsContainer, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingContainer = TableInfo.read(db, "Container");
        if (!_infoContainer.equals(_existingContainer)) {
          return new RoomOpenHelper.ValidationResult(false, "Container(es.zenvivex.laligatvott.localData.entities.Container).\n"
                  + " Expected:\n" + _infoContainer + "\n"
                  + " Found:\n" + _existingContainer);
        }
        // AdsTimeLives is the smallest table: a TEXT id as key and an INTEGER time, both required.
        final HashMap<String, TableInfo.Column> _columnsAdsTimeLives = new HashMap<String, TableInfo.Column>(2);
        _columnsAdsTimeLives.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdsTimeLives.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAdsTimeLives = new TableInfo("AdsTimeLives", _columnsAdsTimeLives, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAdsTimeLives = TableInfo.read(db, "AdsTimeLives");
        if (!_infoAdsTimeLives.equals(_existingAdsTimeLives)) {
          return new RoomOpenHelper.ValidationResult(false, "AdsTimeLives(es.zenvivex.laligatvott.localData.entities.AdsTimeLives).\n"
                  + " Expected:\n" + _infoAdsTimeLives + "\n"
                  + " Found:\n" + _existingAdsTimeLives);
        }
        // Seventeen columns with transactionId as the single key; freeTrialId is the only one
        // built with notNull false.
        final HashMap<String, TableInfo.Column> _columnsPurchaseInfo = new HashMap<String, TableInfo.Column>(17);
        _columnsPurchaseInfo.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("surname", new TableInfo.Column("surname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("postalCode", new TableInfo.Column("postalCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("paymentGatewayType", new TableInfo.Column("paymentGatewayType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("categoryType", new TableInfo.Column("categoryType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("productGroupId", new TableInfo.Column("productGroupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("freeTrialId", new TableInfo.Column("freeTrialId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseInfo.put("pending", new TableInfo.Column("pending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPurchaseInfo = new TableInfo("PurchaseInfo", _columnsPurchaseInfo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPurchaseInfo = TableInfo.read(db, "PurchaseInfo");
        if (!_infoPurchaseInfo.equals(_existingPurchaseInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "PurchaseInfo(es.zenvivex.laligatvott.localData.entities.PurchaseInfo).\n"
                  + " Expected:\n" + _infoPurchaseInfo + "\n"
                  + " Found:\n" + _existingPurchaseInfo);
        }
        // Reached only when all ten tables matched; a valid result with no message lets the open
        // complete.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a8dd9dadc93910882d89ac29875517b0", "a8dd9dadc93910882d89ac29875517b0");
    // Builds the SQLite open configuration from the same context and file name Room was given,
    // with the RoomOpenHelper callback that drives create, migrate, validate and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The actual open helper comes from the factory in the configuration, so the SQLite
    // implementation is chosen by whoever built the database, not by this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The invalidation tracker watches the ten listed tables so that queries observing them can be
  // rerun after a write. Both maps are empty: no table has FTS shadow tables and no database view
  // maps onto underlying tables.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must stay the same as the tables created in createAllTables; a table left out of
    // this list would not notify its observers after writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","LanguageSettingsSelected","Team","Video","Sport","Product","UserSubscription","Container","AdsTimeLives","PurchaseInfo");
  }

  // Empties every table but keeps the schema, the version and the room_master_table row, so the
  // database opens normally afterwards without a migration.
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread; RoomDatabase throws here unless main-thread queries were
    // allowed when the database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten DELETE statements run in one transaction, so if any of them throws, the
      // transaction is never marked successful and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `LanguageSettingsSelected`");
      _db.execSQL("DELETE FROM `Team`");
      _db.execSQL("DELETE FROM `Video`");
      _db.execSQL("DELETE FROM `Sport`");
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `UserSubscription`");
      _db.execSQL("DELETE FROM `Container`");
      _db.execSQL("DELETE FROM `AdsTimeLives`");
      _db.execSQL("DELETE FROM `PurchaseInfo`");
      // Marked successful only after the last DELETE, so endTransaction commits only when all ten
      // tables were emptied.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is always closed, whether the deletes
      // committed or threw.
      super.endTransaction();
      // A full write-ahead-log checkpoint moves the committed deletions into the main database
      // file; the query's cursor is closed right away because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside an open SQLite transaction, so it is skipped when the caller
      // wrapped this call in its own transaction; otherwise it rebuilds the file to release the
      // space the deleted rows took.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation needs, so Room can
  // check that the converters given to the database builder cover them. The map has one entry per
  // DAO, ten in all.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdsTimeLivesDao.class, AdsTimeLivesDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContainerDao.class, ContainerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TeamDao.class, TeamDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LanguageSettingsDataAccess.class, LanguageSettingsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductDao.class, ProductDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PurchaseInfoDao.class, PurchaseInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SportDao.class, SportDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserSubscriptionDao.class, UserSubscriptionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VideoDao.class, VideoDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }

  // Returns an empty set: this database declares no auto-migration specs that the builder would
  // need to supply.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new empty list on every call, so no automatic migration steps come from this class;
  // moving between schema versions relies on whatever the database builder was configured with.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Uses double-checked locking: a non-null field is returned without locking, otherwise the lock
  // on this database is taken and the field is checked again, so two threads racing here still end
  // up with one shared AdsTimeLivesDaoImpl. The other nine getters follow the same pattern.
  @Override
  public AdsTimeLivesDao getAdsTimeLivesDao() {
    if (_adsTimeLivesDao != null) {
      return _adsTimeLivesDao;
    } else {
      synchronized(this) {
        if(_adsTimeLivesDao == null) {
          _adsTimeLivesDao = new AdsTimeLivesDaoImpl(this);
        }
        return _adsTimeLivesDao;
      }
    }
  }

  // Same lazy pattern as above; the first call creates a ContainerDaoImpl and every later call
  // returns that object.
  @Override
  public ContainerDao getContainerDao() {
    if (_containerDao != null) {
      return _containerDao;
    } else {
      synchronized(this) {
        if(_containerDao == null) {
          _containerDao = new ContainerDaoImpl(this);
        }
        return _containerDao;
      }
    }
  }

  // Returns the TeamDao held in _teamDao, creating one TeamDaoImpl on the first call and reusing
  // it afterwards.
  @Override
  public TeamDao getFavoriteTeamsDao() {
    if (_teamDao != null) {
      return _teamDao;
    } else {
      synchronized(this) {
        if(_teamDao == null) {
          _teamDao = new TeamDaoImpl(this);
        }
        return _teamDao;
      }
    }
  }

  // The first call builds a LanguageSettingsDaoImpl under the lock; later calls return it without
  // locking.
  @Override
  public LanguageSettingsDataAccess getLanguageSettingsDao() {
    if (_languageSettingsDataAccess != null) {
      return _languageSettingsDataAccess;
    } else {
      synchronized(this) {
        if(_languageSettingsDataAccess == null) {
          _languageSettingsDataAccess = new LanguageSettingsDaoImpl(this);
        }
        return _languageSettingsDataAccess;
      }
    }
  }

  // Creates a ProductDaoImpl once per database instance and returns it thereafter.
  @Override
  public ProductDao getProductDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDaoImpl(this);
        }
        return _productDao;
      }
    }
  }

  // Lazily builds one PurchaseInfoDaoImpl; the second null check inside the lock keeps a racing
  // thread from replacing it.
  @Override
  public PurchaseInfoDao getPurchaseInfoDao() {
    if (_purchaseInfoDao != null) {
      return _purchaseInfoDao;
    } else {
      synchronized(this) {
        if(_purchaseInfoDao == null) {
          _purchaseInfoDao = new PurchaseInfoDaoImpl(this);
        }
        return _purchaseInfoDao;
      }
    }
  }

  // Returns the cached SportDaoImpl, building it on the first call under the database lock.
  @Override
  public SportDao getSportDao() {
    if (_sportDao != null) {
      return _sportDao;
    } else {
      synchronized(this) {
        if(_sportDao == null) {
          _sportDao = new SportDaoImpl(this);
        }
        return _sportDao;
      }
    }
  }

  // One UserDaoImpl is built per database instance, on the first call, and then reused.
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  // Same double-checked creation for UserSubscriptionDaoImpl; all getters share the same lock,
  // this database object.
  @Override
  public UserSubscriptionDao getUserSubscriptionDao() {
    if (_userSubscriptionDao != null) {
      return _userSubscriptionDao;
    } else {
      synchronized(this) {
        if(_userSubscriptionDao == null) {
          _userSubscriptionDao = new UserSubscriptionDaoImpl(this);
        }
        return _userSubscriptionDao;
      }
    }
  }

  // The first call builds a VideoDaoImpl bound to this database; later calls return that same
  // object.
  @Override
  public VideoDao getVideoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDaoImpl(this);
        }
        return _videoDao;
      }
    }
  }
}
