/*
 * Takes Product to version 17 by clearing cached containers and recreating the table with a new
 * hidden column; existing product rows are not carried over.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import app.adverts.PrefsStore

class Migration16To17 : BaseMigration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            PrefsStore.instance.clearCachedContainers()
            // Without IF EXISTS this drop throws when Product is missing; the exception is printed
            // and rethrown, so the upgrade does not complete.
            database.execSQL("DROP TABLE Product")
            database.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`id` TEXT NOT NULL, `sku` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, `effectiveEndDate` TEXT NOT NULL, `productRatePlans` TEXT NOT NULL, `inApps` TEXT NOT NULL, `categories` TEXT NOT NULL, `categoryType` TEXT NOT NULL, `level` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `offer` TEXT NOT NULL, `logo` TEXT NOT NULL, `label` TEXT NOT NULL, `icon` TEXT NOT NULL, `products` TEXT NOT NULL, " +
                    "`mainProductId` TEXT NOT NULL, `minPrice` REAL NOT NULL, `logos` TEXT NOT NULL, " +
                    "`title` TEXT NOT NULL, `hidden` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        } catch (ex: Exception) {
            ex.printStackTrace()
            throw ex
        }
    }
}
