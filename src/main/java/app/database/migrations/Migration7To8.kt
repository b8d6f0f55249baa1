/*
 * Rebuilds User for version 8 by creating new_user, copying the first User row into it with the
 * auth data re-serialised through AuthInfoConverter and the guest columns packed into one Guest
 * value via GuestConverter, then dropping User and renaming new_user to User. The cursor is closed
 * in finally before the drop. An empty User table yields an empty new User table. Any failure is
 * printed and rethrown.
 */
package app.database.migrations

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase
import app.adverts.PrefsStore
import app.data.converters.AuthInfoConverter
import app.data.converters.GuestConverter
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.Guest
import app.security2.JsonProvider

class Migration7To8: BaseMigration(7, 8) {
    /**
     * getColumnIndex returns -1 for a missing column; the annotation silences lint's check on
     * passing that result to the getters.
     */
    @SuppressLint("Range")
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            PrefsStore.instance.clearCachedContainers()
            // authInfo is the only nullable column; all others, including zip and city which were
            // nullable in version 7, are NOT NULL.
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_user` (`entityKeyUser` INTEGER NOT NULL, `idUser` TEXT NOT NULL, `contactEmail` TEXT NOT NULL, `country` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, `surname` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `zip` TEXT NOT NULL, `city` TEXT NOT NULL, `authInfo` TEXT, `guest` TEXT NOT NULL, PRIMARY KEY(`entityKeyUser`))")
            val cursor = database.query("SELECT * FROM User")
            try {
            // Only the first row is read; any further User rows are not copied into new_user.
            if (cursor.moveToFirst()) {
                val encryptedAuthInfo =
                    cursor.getString(cursor.getColumnIndex("encryptedAuthInfo"))
                // The stored encryptedAuthInfo string is parsed as JSON into AuthInfo and then
                // serialised again by the converter.
                val auth = JsonProvider.instance.getJsonParser().fromJson(
                    encryptedAuthInfo,
                    AuthInfo::class.java
                )
                val authJson = AuthInfoConverter().serialize(auth)
                // entityKeyUser is copied as an integer and stays the primary key.
                val entityKeyUser = cursor.getInt(cursor.getColumnIndex("entityKeyUser"))
                val idUser = cursor.getString(cursor.getColumnIndex("idUser"))
                val country = cursor.getString(cursor.getColumnIndex("country"))
                val contactEmail = cursor.getString(cursor.getColumnIndex("contactEmail"))
                val language = cursor.getString(cursor.getColumnIndex("language"))
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val surname = cursor.getString(cursor.getColumnIndex("surname"))
                val avatarUrl = cursor.getString(cursor.getColumnIndex("avatarUrl"))
                val zip = cursor.getString(cursor.getColumnIndex("zip"))
                val city = cursor.getString(cursor.getColumnIndex("city"))
                val id = cursor.getString(cursor.getColumnIndex("id"))
                val token = cursor.getString(cursor.getColumnIndex("token"))
                val expires = cursor.getLong(cursor.getColumnIndex("expires"))
                val languageGuest = cursor.getString(cursor.getColumnIndex("languageGuest"))
                val countryGuest = cursor.getString(cursor.getColumnIndex("countryGuest"))
                // If any of these values is null, !! throws. The remaining steps are then skipped,
                // and the error is passed on to the caller.
                val guest = Guest(id!!, token!!, expires, languageGuest!!, countryGuest!!)
                val guestJson = GuestConverter().serialize(guest)
                // Values are bound as text; a missing value is stored as "null"
                database.execSQL(
                    "INSERT INTO new_user (entityKeyUser, idUser, contactEmail, country, language, name, surname, avatarUrl, zip, city, authInfo, guest) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf<Any?>(
                        entityKeyUser, idUser.toString(), contactEmail.toString(), country.toString(),
                        language.toString(), name.toString(), surname.toString(), avatarUrl.toString(),
                        zip.toString(), city.toString(), authJson.toString(), guestJson.toString()
                    )
                )
            }
            } finally {
                cursor.close()
            }
            // The drop runs only after the copy and the cursor close, and the rename gives the new
            // table the old name User.
            database.execSQL("DROP TABLE User")
            database.execSQL("ALTER TABLE `new_user` RENAME TO `User`")
        } catch (ex: Throwable) {
            ex.printStackTrace()
            throw ex
        }
    }
}
