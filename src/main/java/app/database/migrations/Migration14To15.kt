/*
 * Adds mobileNumber to User; SQLite requires the DEFAULT '' for a NOT NULL added column, and
 * failures are only printed.
 */
package app.database.migrations

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration14To15 : BaseMigration(14, 15) {
    @SuppressLint("Range")
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE `User` ADD COLUMN `mobileNumber` TEXT NOT NULL DEFAULT ''")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
