package app.di

import android.app.Application
import androidx.lifecycle.ViewModel
import app.di2.DeviceInfoFactory
import app.di2.RatingManagerFactory
import app.di2.SharedPreferencesFactory
import app.logging.CrashlyticsTree
import app.sheet.base.AppPreferences
import cf.a_2
import datasource.ProductLocalDataSource
import datasource.UserLocalDataSource
import datasource.UserSubscriptionLocalDataSource
import datasource.VideosLocalDataSource
import di.database.DataSourceProvider
import di.database.DatabaseModule
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import java.util.Properties

/**
 * The app's component: builds each class through the modules and factories (app/di, app/di2, app/di3,
 * di/database), once per process where the module scoped it, and injects the application, the
 * activities and fragments; view models with constructor parameters are made here (a_2.Models).
 * The screens of other parts are injected by their own injectors, joined here by delegation.
 */
class AppComponent(
    private val application: Application,
    private val settings: Properties,
) : a_2.Models, DataSourceProvider {

    /** A build setting; empty where the build names none. */
    fun setting(key: String): String = settings.getProperty(key, "")

    private val databaseModule = DatabaseModule()
    private val database by lazy { databaseModule.provideDatabase(application) }

    val crashlyticsTree by lazy { CrashlyticsTree() }
    val productLocalDataSource: ProductLocalDataSource by lazy { databaseModule.provideProductDataSource(database) }
    private val userLocalDataSource: UserLocalDataSource by lazy { databaseModule.provideUserDataSource(database) }
    private val userSubscriptionLocalDataSource: UserSubscriptionLocalDataSource by lazy {
        databaseModule.provideUserSubscriptionDataSource(database)
    }
    private val videosLocalDataSource: VideosLocalDataSource by lazy { databaseModule.provideVideosDataSource(database) }

    override fun userSubscriptionDataSource() = userSubscriptionLocalDataSource
    override fun userDataSource() = userLocalDataSource
    override fun videosDataSource() = videosLocalDataSource

    fun injectMbOttApplication(app: MbOttApplication) {
        app.mbRateApp = RatingManagerFactory.create()
        app.remoteConfigClient = DeviceInfoFactory.create()
        app.spRating = AppPreferences(SharedPreferencesFactory.create(application))
        app.userLocalDataSource = userLocalDataSource
        // TODO(data graph): app.guestRepository = GuestRepositoryFactory.create(userLocalDataSource, guest data
        // source, PlayServicesChecker, UserIdentityUtils, language) once IGuestDataSource has its implementation.
    }

    /** Splash view models (ConfigurationViewModel, SplashActivityViewModel, MbSplashViewModel) come with
     * the data graph; until then the owner's own factory answers. */
    override fun createViewModel(modelClass: Class<*>): ViewModel? = null
}
