/*
 * Declares the Room database for the app's locally cached records: ten entity tables, schema
 * version 17, and the type converters Room uses to store fields that are not plain column types.
 * Room generates the concrete subclass. Each data source receives an instance, fetches one DAO
 * from it through an abstract getter, and runs all of its queries through that DAO.
 */
package es.zenvivex.laligatvott.localDataSource

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.data.converters.AdTagListConverter
import app.data.converters.CategoryListConverter
import app.data.converters.ContainerListConverter
import app.data.converters.ContainerTypeConverter
import app.data.converters.DurationConverter
import app.data.converters.EmptyMoshiConverterA
import app.data.converters.EmptyMoshiConverterB
import app.data.converters.AuthInfoConverter
import app.data.converters.GroupProductListConverter
import app.data.converters.GuestConverter
import app.data.converters.InAppListConverter
import app.data.converters.KindValueConverter
import app.data.converters.LayoutInformationConverter
import app.data.converters.LocalizedStringConverter
import app.data.converters.ManifestConverter
import app.data.converters.ProductRatePlanConverter
import app.data.converters.StoredTypeConverter
import app.data.converters.SubscriptionListConverter
import app.data.converters.ThumbnailConverter
import app.data.converters.VideoListConverter
import app.data.converters.VideoTypeConverter
import app.localdata.dao.AdsTimeLivesDao
import app.localdata.dao.ContainerDao
import app.localdata.dao.LanguageSettingsDataAccess
import app.localdata.dao.ProductDao
import app.localdata.dao.PurchaseInfoDao
import app.localdata.dao.SportDao
import app.localdata.dao.TeamDao
import app.localdata.dao.UserDao
import app.localdata.dao.UserSubscriptionDao
import app.localdata.dao.VideoDao
import es.zenvivex.laligatvott.localData.entities.AdsTimeLives
import es.zenvivex.laligatvott.localData.entities.Container
import es.zenvivex.laligatvott.localData.entities.LanguageSettingsSelected
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.PurchaseInfo
import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.localData.entities.Team
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localData.entities.Video

/**
 * Every class listed here becomes a table, so adding, removing or changing one alters the schema.
 * Room then requires the version number to change as well. Otherwise, opening an existing
 * on-device database fails with a schema-mismatch error, unless migrations or a destructive
 * fallback are configured where the database is built.
 */
@Database(
    entities = [User::class,
        LanguageSettingsSelected::class,
        Team::class,
        Video::class, Sport::class, Product::class, UserSubscription::class,
        Container::class, AdsTimeLives::class, PurchaseInfo::class],
    version = 17
)
/**
 * Room consults these converters whenever an entity or DAO field has a type it cannot store
 * directly. Each converter turns the value into a storable column value on write and back again on
 * read. An entity field whose type no listed converter handles makes Room's code generation fail
 * at build time.
 */
@TypeConverters(
    KindValueConverter::class,
    LocalizedStringConverter::class,
    VideoTypeConverter::class,
    StoredTypeConverter::class,
    ThumbnailConverter::class,
    DurationConverter::class,
    AdTagListConverter::class,
    LayoutInformationConverter::class,
    EmptyMoshiConverterB::class,
    ProductRatePlanConverter::class,
    SubscriptionListConverter::class,
    ContainerTypeConverter::class,
    ContainerListConverter::class,
    VideoListConverter::class,
    SubscriptionListConverter::class,
    GroupProductListConverter::class,
    InAppListConverter::class,
    CategoryListConverter::class,
    ManifestConverter::class,
    EmptyMoshiConverterA::class,
    AuthInfoConverter::class,
    GuestConverter::class
)
/**
 * Room implements each abstract getter in the generated subclass; each one takes no arguments and
 * returns the DAO for one area of the cached data.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getAdsTimeLivesDao(): AdsTimeLivesDao
    abstract fun getContainerDao(): ContainerDao
    /**
     * Returns the DAO for the Team table, which FavoriteTeamsRoomDataSource uses to read and write
     * favorite teams.
     */
    abstract fun getFavoriteTeamsDao(): TeamDao
    abstract fun getLanguageSettingsDao(): LanguageSettingsDataAccess
    abstract fun getProductDao(): ProductDao
    abstract fun getPurchaseInfoDao(): PurchaseInfoDao
    abstract fun getSportDao(): SportDao
    abstract fun getUserDao(): UserDao
    abstract fun getUserSubscriptionDao(): UserSubscriptionDao
    abstract fun getVideoDao(): VideoDao
}
