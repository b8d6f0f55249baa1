/*
 * Creates the PurchaseInfo table for version 16, keyed by transactionId, with freeTrialId as its
 * only nullable column. A failure is printed and the step still returns normally.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class Migration15To16 : BaseMigration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS `PurchaseInfo` (`transactionId` TEXT NOT NULL, `email` TEXT NOT NULL, `language` TEXT NOT NULL, `sku` TEXT NOT NULL, `name` TEXT NOT NULL, `surname` TEXT NOT NULL, `postalCode` TEXT NOT NULL, `state` TEXT NOT NULL, `paymentGatewayType` TEXT NOT NULL, `currency` TEXT NOT NULL, `amount` REAL NOT NULL, `categoryType` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `productGroupId` TEXT NOT NULL, `freeTrialId` TEXT, `pending` INTEGER NOT NULL, PRIMARY KEY(`transactionId`))")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
