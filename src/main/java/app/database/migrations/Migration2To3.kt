/*
 * Moves to version 3 by dropping and recreating Container, Product, UserSubscription and Video in
 * that order, so all four lose their rows; the container cache in PrefsStore is cleared after
 * Container is rebuilt. Container gains pageType, UserSubscription gets nextRenewalDate as its
 * only nullable column, and Video is keyed by id plus storedType.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import app.adverts.PrefsStore

class Migration2To3 : BaseMigration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("DROP TABLE Container")
            database.execSQL("CREATE TABLE IF NOT EXISTS `Container` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `thumbnails` TEXT NOT NULL, `type` INTEGER NOT NULL, `subContainers` TEXT NOT NULL, `videos` TEXT NOT NULL, `isHighLight` INTEGER NOT NULL, `pageType` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // Because this runs after the Container rebuild, a failure in those first two
            // statements leaves the cached containers uncleared.
            PrefsStore.instance.clearCachedContainers()
            database.execSQL("DROP TABLE Product")
            database.execSQL("CREATE TABLE IF NOT EXISTS Product (`id` TEXT NOT NULL, `sku` TEXT NOT NULL, `name` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, `effectiveEndDate` TEXT NOT NULL, `productRatePlans` TEXT NOT NULL, `inApps` TEXT NOT NULL, `categories` TEXT NOT NULL, `description` TEXT NOT NULL, `categoryType` TEXT NOT NULL, `level` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            database.execSQL("DROP TABLE UserSubscription")
            database.execSQL("CREATE TABLE IF NOT EXISTS `UserSubscription` (`id` TEXT NOT NULL, `sku` TEXT NOT NULL, `name` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, `effectiveEndDate` TEXT NOT NULL, `nextRenewalDate` TEXT, `paymentProvider` TEXT NOT NULL, `productRatePlan` TEXT NOT NULL, `productRatePlans` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `categoryType` TEXT NOT NULL, `parentCategoryType` TEXT NOT NULL, `parentCategoryId` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // If any earlier statement throws, the remaining drops and creates are skipped and the
            // error is printed and rethrown.
            database.execSQL("DROP TABLE Video")
            // With PRIMARY KEY(id, storedType) the same id may appear once per storedType, for
            // example id a with storedType 0 and again with storedType 1.
            database.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `containerId` TEXT NOT NULL, `type` INTEGER NOT NULL, `thumbnails` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `manifest` TEXT NOT NULL, `storedType` INTEGER NOT NULL, `liveDuration` TEXT NOT NULL, `layoutInformation` TEXT NOT NULL, `adTags` TEXT NOT NULL, `subscriptions` TEXT NOT NULL, `durationSeconds` INTEGER NOT NULL, `ppv` INTEGER NOT NULL, PRIMARY KEY(`id`, `storedType`))")
        } catch (ex: Throwable) {
            ex.printStackTrace()
            throw ex
        }
    }

}
