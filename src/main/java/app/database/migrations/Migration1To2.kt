/*
 * Upgrades from version 1 to 2 by adding columns to video, UserSubscription and Product, dropping
 * Competition and creating Container; the first failing statement stops the rest and is rethrown.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 : BaseMigration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // SQLite will not add a NOT NULL column without a default, so existing rows get ''
            // here.
            database.execSQL("ALTER TABLE video ADD COLUMN  `subscriptions` TEXT NOT NULL DEFAULT '' ")
            database.execSQL("ALTER TABLE UserSubscription ADD COLUMN  `paymentProvider` TEXT NOT NULL DEFAULT '' ")
            database.execSQL("DROP TABLE Competition")
            database.execSQL("CREATE TABLE IF NOT EXISTS `Container` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `thumbnails` TEXT NOT NULL, `type` INTEGER NOT NULL, `subContainers` TEXT NOT NULL, `videos` TEXT NOT NULL, `isHighLight` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            database.execSQL("ALTER TABLE Product ADD COLUMN  `inApps` TEXT NOT NULL DEFAULT '' ")
        } catch (ex: Throwable) {
            ex.printStackTrace()
            throw ex
        }
    }

}
