/*
 * Clears cached containers, then recreates Container with customRoute added for version 4;
 * existing container rows are lost, and a failure is printed without being rethrown.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import app.adverts.PrefsStore

class Migration3To4 : BaseMigration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            PrefsStore.instance.clearCachedContainers()
            // If this drop fails, the cache has already been cleared.
            database.execSQL("DROP TABLE Container")
            database.execSQL("CREATE TABLE IF NOT EXISTS `Container` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `thumbnails` TEXT NOT NULL, `type` INTEGER NOT NULL, `subContainers` TEXT NOT NULL, `videos` TEXT NOT NULL, `isHighLight` INTEGER NOT NULL, `pageType` TEXT NOT NULL, `customRoute` TEXT NOT NULL, PRIMARY KEY(`id`))")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
