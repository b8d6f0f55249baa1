/*
 * Moves the schema from version 10 to 11 by clearing the cached containers in PrefsStore and
 * rebuilding the Video table, so stored video rows are discarded rather than copied.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import app.adverts.PrefsStore

class Migration10To11 : BaseMigration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            PrefsStore.instance.clearCachedContainers()
            // DROP TABLE has no IF EXISTS, so a missing Video table throws here and the create
            // below never runs.
            database.execSQL("DROP TABLE Video")
            database.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `containerId` TEXT NOT NULL, `type` INTEGER NOT NULL, `thumbnails` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `manifest` TEXT NOT NULL, `storedType` INTEGER NOT NULL, `liveDuration` TEXT NOT NULL, `layoutInformation` TEXT NOT NULL, `adTags` TEXT NOT NULL, `subscriptions` TEXT NOT NULL, `durationSeconds` INTEGER NOT NULL, `ppv` INTEGER NOT NULL, `labelURL` TEXT NOT NULL, `continueWatching` TEXT NOT NULL, PRIMARY KEY(`id`, `storedType`))")
        } catch (ex: Exception) {
            // A failure is printed, then passed on to the caller.
            ex.printStackTrace()
            throw ex
        }
    }
}
