package di.database

import localdatasource.UserLocalDataSource
import localdatasource.UserSubscriptionLocalDataSource
import localdatasource.VideosLocalDataSource

/**
 * Gives access to the user, subscription and video local data sources.
 */
interface DataSourceProvider {
    fun userSubscriptionDataSource(): UserSubscriptionLocalDataSource
    fun userDataSource(): UserLocalDataSource
    fun videosDataSource(): VideosLocalDataSource
}
