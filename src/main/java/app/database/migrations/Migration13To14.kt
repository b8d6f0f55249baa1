/*
 * Rebuilds the Video table for version 14 with the same column list as the version 11 table, after
 * clearing cached containers, so stored videos are dropped.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import app.adverts.PrefsStore

class Migration13To14 : BaseMigration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            PrefsStore.instance.clearCachedContainers()
            database.execSQL("DROP TABLE Video")
            database.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `containerId` TEXT NOT NULL, `type` INTEGER NOT NULL, `thumbnails` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `manifest` TEXT NOT NULL, `storedType` INTEGER NOT NULL, `liveDuration` TEXT NOT NULL, `layoutInformation` TEXT NOT NULL, `adTags` TEXT NOT NULL, `subscriptions` TEXT NOT NULL, `durationSeconds` INTEGER NOT NULL, `ppv` INTEGER NOT NULL, `labelURL` TEXT NOT NULL, `continueWatching` TEXT NOT NULL, PRIMARY KEY(`id`, `storedType`))")
        } catch (ex: Throwable) {
            ex.printStackTrace()
            throw ex
        }
    }
}
