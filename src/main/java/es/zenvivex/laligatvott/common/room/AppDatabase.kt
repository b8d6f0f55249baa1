/*
 * Declares the Room database that holds the app's local data in eight entity tables and exposes
 * one DAO accessor per table. Room generates the concrete implementation of this abstract class.
 * The Room data sources in this package take an instance and call these accessors to reach their
 * DAO. The registered type converters let Room store fields whose types are not plain SQLite
 * columns, such as lists, nested objects, maps and dates, by converting them to storable values on
 * write and back on read.
 */
package es.zenvivex.laligatvott.common.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import es.zenvivex.laligatvott.localData.entities.Container
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.localData.entities.Team
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localDataSource.daos.ContainerDao
import es.zenvivex.laligatvott.localDataSource.daos.LanguageSettingsDao
import es.zenvivex.laligatvott.localDataSource.daos.ProductDao
import es.zenvivex.laligatvott.localDataSource.daos.SportDao
import es.zenvivex.laligatvott.localDataSource.daos.TeamDao
import es.zenvivex.laligatvott.localDataSource.daos.UserDao
import es.zenvivex.laligatvott.localDataSource.daos.UserSubscriptionDao
import es.zenvivex.laligatvott.localDataSource.daos.VideoDao
import es.zenvivex.laligatvott.localDataSource.typeconverters.CategoryConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.CompetitionConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.ContainerConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.ContainerListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.DateConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.ImageConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.ImageListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.IntListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.LanguageListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.LocalizedTextConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.MapConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.PaymentMethodConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.PriceConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.ProductConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.ProductListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.PromotionConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.PropertiesConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.RightsConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.SeasonConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.SportConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.SportListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.StringListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.TagListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.TeamConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.TeamListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.UserSubscriptionConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.UserSubscriptionListConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.VideoConverter
import es.zenvivex.laligatvott.localDataSource.typeconverters.VideoListConverter

/**
 * Each listed entity becomes one table. Room compares version 6 with the schema of the database on
 * disk when it opens. If an entity changes and this number is not raised, the open fails. Raising
 * it needs a migration or a destructive fallback set on the database builder, or existing installs
 * cannot open the file.
 */
@Database(
    entities = [User::class, LanguageSettingsSelected::class, Team::class,
        Video::class, Sport::class, Product::class, UserSubscription::class, Container::class],
    version = 6
)
/**
 * Converters registered at database level apply to every entity and DAO of this database. Any
 * entity field whose type Room cannot store directly needs a matching to/from pair in one of these
 * classes, or the Room compile step fails. TagListConverter is listed twice.
 */
@TypeConverters(
    StringListConverter::class,
    TeamListConverter::class,
    SportListConverter::class,
    ProductListConverter::class,
    ImageConverter::class,
    ImageListConverter::class,
    VideoListConverter::class,
    TeamConverter::class,
    UserSubscriptionListConverter::class,
    LanguageListConverter::class,
    UserSubscriptionConverter::class,
    PriceConverter::class,
    ContainerListConverter::class,
    CategoryConverter::class,
    MapConverter::class,
    SportConverter::class,
    PropertiesConverter::class,
    ProductConverter::class,
    RightsConverter::class,
    TagListConverter::class,
    DateConverter::class,
    CompetitionConverter::class,
    VideoConverter::class,
    TagListConverter::class,
    IntListConverter::class,
    ContainerConverter::class,
    SeasonConverter::class,
    PaymentMethodConverter::class,
    LocalizedTextConverter::class,
    PromotionConverter::class
)

/**
 * Room supplies the implementation, so instances are obtained through Room's database builder
 * rather than constructed directly. The data sources below share one instance so that every DAO
 * works on the same database file.
 */
abstract class AppDatabase : RoomDatabase(){
    /**
     * Each accessor returns the DAO that Room generates for its table. The data sources call their
     * accessor once, at construction, and keep the result.
     */
    abstract fun userDao(): UserDao
    abstract fun teamDao(): TeamDao
    abstract fun languageSettingsDao(): LanguageSettingsDao
    abstract fun productDao(): ProductDao
    abstract fun videoDao(): VideoDao
    abstract fun sportDao(): SportDao
    abstract fun userSubscriptionDao(): UserSubscriptionDao
    abstract fun containerDao(): ContainerDao
}
