/*
 * Builds an encrypted Room database and wraps it in Room-backed data sources. provideDatabase
 * loads the SQLCipher native library, takes its passphrase from getAndroidId, and uses
 * tryOpenDatabase to test whether the existing file opens with that passphrase. If the test fails,
 * the file is deleted, and buildEncryptedDatabase then creates or opens it with the same
 * passphrase and name. The provide...DataSource methods each take the AppDatabase that
 * provideDatabase returns and wrap it in a new data source object.
 */
package di.database

import android.content.Context
import androidx.room.Room
import app.adverts.PrefsStore
import app.database.migrations.*
import app.util3.getAndroidId
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import es.zenvivex.laligatvott.localDataSource.datasources.FavoriteTeamsRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.LanguageSettingsRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.ProductRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.SportsRoomDatasource
import es.zenvivex.laligatvott.localDataSource.datasources.UserSubscriptionRoomDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.VideosRoomDataSource
import datasource.AdsTimeLivesLocalDataSource
import datasource.ContainerLocalDataSource
import datasource.FavoriteTeamsLocalDataSource
import datasource.ISportsLocalDataSource
import datasource.LanguageSettingsLocalDataSource
import datasource.ProductLocalDataSource
import datasource.PurchaseLocalDataSource
import datasource.UserLocalDataSource
import datasource.UserSubscriptionLocalDataSource
import datasource.VideosLocalDataSource
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import roomdatasource.AdsTimeLivesRoomDataSource
import roomdatasource.ContainerRoomDataSource
import roomdatasource.PurchaseRoomDataSource
import roomdatasource.UserRoomDataSource

class DatabaseModule{

    companion object{
        /**
         * Both the open test and the Room builder use this name, so they act on the same file. If
         * the name is changed, the deletion step never touches a file stored under the old name.
         */
        private const val DATABASE_NAME = "encrypted_db"
    }

    /**
     * Like every other provide...DataSource method here, this returns a new wrapper on each call.
     * It keeps no state of its own, so callers decide whether to reuse the result.
     */
    fun provideAccountDataSource(db: AppDatabase): AdsTimeLivesLocalDataSource {
        return AdsTimeLivesRoomDataSource(db)
    }

    // Checks that the existing database can be opened and read with the given passphrase.
    fun Context.tryOpenDatabase(
        passphrase: String,
        databaseName: String
    ): Result<Unit> {
        // The try catches any Throwable, not only a wrong-key error. Any failure, such as a
        // missing file or a native error, therefore becomes Result.failure, and provideDatabase
        // deletes the file for all of them.
        return try {
            val dbPath = getDatabasePath(databaseName).path
            val db = SQLiteDatabase.openDatabase(
                dbPath,
                passphrase,
                null,
                0,
                null
            )

            // SQLCipher reports a wrong key only when the file is first read, so this query forces
            // the check. The use block closes the handle even if the query throws.
            db.use {
                it.rawExecSQL("SELECT count(*) FROM sqlite_master;")
            }

            Result.success(Unit)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    fun provideCacheDataSource(db: AppDatabase): ContainerLocalDataSource {
        return ContainerRoomDataSource(db)
    }

    fun provideDatabase(appContext: Context): AppDatabase {
        // The native library must be loaded before tryOpenDatabase, because that method makes the
        // first SQLCipher call.
        System.loadLibrary("sqlcipher")

        val passphrase = appContext.getAndroidId()

        val testResult = appContext.tryOpenDatabase(
            passphrase = passphrase,
            databaseName = DATABASE_NAME
        )

        // A database that cannot be opened with the current passphrase is discarded and recreated.
        testResult.exceptionOrNull()?.let {
            // The deletion ignores what went wrong, so the encrypted data is lost whenever the
            // test fails for any reason.
            appContext.deleteDatabase(DATABASE_NAME)
        }

        return appContext.buildEncryptedDatabase(
            passphrase = passphrase,
            databaseName = DATABASE_NAME
        )
    }

    fun provideFavoriteTeamsDataSource(db: AppDatabase): FavoriteTeamsLocalDataSource {
        return FavoriteTeamsRoomDataSource(db)
    }

    fun Context.buildEncryptedDatabase(
        passphrase: String,
        databaseName: String
    ): AppDatabase {

        // Kotlin's toByteArray encodes the passphrase as UTF-8. The open test passes the same
        // passphrase as a String, so changing the encoding here could make the two paths key the
        // file differently.
        val factory = SupportOpenHelperFactory(passphrase.toByteArray())

        // With fallbackToDestructiveMigration, Room drops and recreates the tables for any upgrade
        // step that the listed migrations do not cover, losing their rows. allowMainThreadQueries
        // stops Room from throwing when a query runs on the main thread.
        return Room.databaseBuilder(
            this,
            AppDatabase::class.java,
            databaseName
        )
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .addMigrations(
                Migration1To2(),
                Migration2To3(),
                Migration3To4(),
                Migration4To5(),
                Migration5To6(),
                Migration6To7(),
                Migration7To8(),
                Migration10To11(),
                Migration11To12(),
                Migration12To13(),
                Migration13To14(),
                Migration14To15(),
                Migration15To16(),
                Migration16To17()
            )
            .openHelperFactory(factory)
            .build()
    }

    fun provideLanguageSettingsDataSource(db: AppDatabase): LanguageSettingsLocalDataSource {
        return LanguageSettingsRoomDataSource(db)
    }

    fun provideProductDataSource(db: AppDatabase): ProductLocalDataSource {
        return ProductRoomDataSource(db)
    }

    fun providePurchaseDataSource(db: AppDatabase): PurchaseLocalDataSource {
        return PurchaseRoomDataSource(db)
    }

    /**
     * Returns the shared PrefsStore.instance rather than building a new object.
     */
    fun provideClock(): PrefsStore {
        return PrefsStore.instance
    }

    fun provideSportsDataSource(db: AppDatabase): ISportsLocalDataSource {
        return SportsRoomDatasource(db)
    }

    fun provideUserDataSource(db: AppDatabase): UserLocalDataSource {
        return UserRoomDataSource(db)
    }

    fun provideUserSubscriptionDataSource(db: AppDatabase): UserSubscriptionLocalDataSource {
        return UserSubscriptionRoomDataSource(db)
    }

    fun provideVideosDataSource(db: AppDatabase): VideosLocalDataSource {
        return VideosRoomDataSource(db)
    }

}
