/*
 * Adds the AdsTimeLives table keyed by id for version 13; a failure is printed and not rethrown.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class Migration12To13: BaseMigration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS AdsTimeLives (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
