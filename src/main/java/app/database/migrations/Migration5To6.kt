/*
 * Recreates Video for version 6 after clearing the container cache; its columns match the table
 * built in version 5, so the step only empties it.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import app.adverts.PrefsStore

class Migration5To6 : BaseMigration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            PrefsStore.instance.clearCachedContainers()
            database.execSQL("DROP TABLE Video")
            database.execSQL("CREATE TABLE IF NOT EXISTS Video (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `containerId` TEXT NOT NULL, `type` INTEGER NOT NULL, `thumbnails` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `manifest` TEXT NOT NULL, `storedType` INTEGER NOT NULL, `liveDuration` TEXT NOT NULL, `layoutInformation` TEXT NOT NULL, `adTags` TEXT NOT NULL, `subscriptions` TEXT NOT NULL, `durationSeconds` INTEGER NOT NULL, `ppv` INTEGER NOT NULL, `labelURL` TEXT NOT NULL, PRIMARY KEY(`id`, `storedType`))")
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
    }
}
