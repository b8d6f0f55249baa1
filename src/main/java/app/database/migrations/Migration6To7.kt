/*
 * Adds nullable zip and city to User, clears the container cache and rebuilds Container with
 * pagination for version 7.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import app.adverts.PrefsStore

class Migration6To7 : BaseMigration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // These columns allow NULL but default to '', so existing User rows read ''. Errors in
            // this step are printed and not rethrown.
            database.execSQL("ALTER TABLE User ADD COLUMN  `zip` TEXT DEFAULT '' ")
            database.execSQL("ALTER TABLE User ADD COLUMN  `city` TEXT DEFAULT '' ")
            PrefsStore.instance.clearCachedContainers()
            database.execSQL("DROP TABLE Container")
            database.execSQL("CREATE TABLE IF NOT EXISTS Container (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `thumbnails` TEXT NOT NULL, `type` INTEGER NOT NULL, `subContainers` TEXT NOT NULL, `videos` TEXT NOT NULL, `isHighLight` INTEGER NOT NULL, `pageType` TEXT NOT NULL, `customRoute` TEXT NOT NULL, `pagination` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
