/*
 * Version 5 rebuilds Product with offer, logo, label and icon and rebuilds Video with labelURL,
 * after clearing cached containers; rows in both tables are dropped.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import app.adverts.PrefsStore

class Migration4To5 : BaseMigration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            PrefsStore.instance.clearCachedContainers()
            database.execSQL("DROP TABLE Product")
            database.execSQL("CREATE TABLE IF NOT EXISTS Product (`id` TEXT NOT NULL, `sku` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, `effectiveEndDate` TEXT NOT NULL, `productRatePlans` TEXT NOT NULL, `inApps` TEXT NOT NULL, `categories` TEXT NOT NULL, `categoryType` TEXT NOT NULL, `level` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `offer` TEXT NOT NULL, `logo` TEXT NOT NULL, `label` TEXT NOT NULL, `icon` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // If the Product statements fail, control jumps to the catch and Video is never
            // rebuilt; since the error is only printed, migrate still returns normally.
            database.execSQL("DROP TABLE Video")
            // Video is keyed by id and storedType together, so one id can have one row per
            // storedType.
            database.execSQL("CREATE TABLE IF NOT EXISTS Video (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `containerId` TEXT NOT NULL, `type` INTEGER NOT NULL, `thumbnails` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `manifest` TEXT NOT NULL, `storedType` INTEGER NOT NULL, `liveDuration` TEXT NOT NULL, `layoutInformation` TEXT NOT NULL, `adTags` TEXT NOT NULL, `subscriptions` TEXT NOT NULL, `durationSeconds` INTEGER NOT NULL, `ppv` INTEGER NOT NULL, `labelURL` TEXT NOT NULL, PRIMARY KEY(`id`, `storedType`))")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
