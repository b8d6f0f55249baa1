/*
 * Interface for objects that supply the user, user-subscription and videos local data sources, one
 * accessor each.
 */
package di.database

import datasource.UserLocalDataSource
import datasource.UserSubscriptionLocalDataSource
import datasource.VideosLocalDataSource

interface DataSourceProvider {
    fun userSubscriptionDataSource(): UserSubscriptionLocalDataSource
    fun userDataSource(): UserLocalDataSource
    fun videosDataSource(): VideosLocalDataSource
}
