/*
 * Supplies the Room schema migrations for the chat database (7 to 8, 12 to 13 and 13 to 14) and
 * exposes them through the migrations array. Each migration opens its own transaction on the
 * database Room passes in and reports progress through the shared log helpers. The 7 to 8 step
 * rebuilds the auth token table so it is keyed by the authenticated flag. The 12 to 13 step
 * rebuilds the option item table so one option can belong to several parents, and adds
 * cross-reference tables. The 13 to 14 step copies every auth row into the separate
 * AuthorizationDatabase, reads each one back to check it, and then drops the local table.
 */
package com.salesforce.android.smi.core.internal.data.local.migration

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.annotation.VisibleForTesting
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.salesforce.android.smi.common.internal.util.SingletonHolder
import com.salesforce.android.smi.core.internal.data.local.AuthorizationDatabase
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseAuthorizationToken
import com.salesforce.android.smi.network.data.domain.auth.Auth
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking

/**
 * The default authDatabase is built from the application context rather than the passed context;
 * tests can supply their own instance through this constructor.
 */
internal class Migrations @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) constructor(
    context: Context,
    private val authDatabase: AuthorizationDatabase = AuthorizationDatabase.instance(context.applicationContext),
) {
    private val migration7to8 = object : Migration(7, 8) {
        val tag = "Migration7to8"
        val logger = Logger.getLogger(tag)

        // Picks the token with the later issuedAt claim, so a row with issuedAt 200 replaces an
        // existing one with 100, while a tie keeps the existing one because the comparison is
        // strict. A row missing either the jwt or the refresh token leaves the current choice
        // unchanged, and a parsed token is always marked unauthenticated.
        fun pickNewerAuth(existingAuth: Auth?, jwt: String?, refreshToken: String?): Auth? {
            return if (jwt != null && refreshToken != null) {
                val newAuth = Auth.parseJwt(jwt, refreshToken = refreshToken, isAuthenticated = false)
                if (existingAuth == null || newAuth.claims.issuedAt > existingAuth.claims.issuedAt) {
                    newAuth
                } else {
                    existingAuth
                }
            } else {
                existingAuth
            }
        }

        // Only the most recently issued auth token is carried over to the migrated table.
        override fun migrate(db: SupportSQLiteDatabase) {
            // The transaction is opened before the new table is created, so table creation, copy,
            // drop and rename are committed together.
            db.beginTransaction()
            // Making isAuthenticated the primary key allows at most one row per flag value in the
            // rebuilt table.
            db.execSQL("CREATE TABLE IF NOT EXISTS `_new_DatabaseAuthorizationToken` \n" +
                    "(`jwt` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `lastEventId` TEXT NOT NULL DEFAULT '0', \n" +
                    "`isAuthenticated` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`isAuthenticated`))")

            try {
                db.query("SELECT jwt, refreshToken FROM DatabaseAuthorizationToken").use { result ->
                val jwtIndex = result.getColumnIndex("jwt")
                val refreshIndex = result.getColumnIndex("refreshToken")
                var auth: Auth? = null
                // Folds every row through pickNewerAuth, so auth ends up holding the newest
                // complete token or null.
                while (result.moveToNext()) {
                    auth = pickNewerAuth(auth,
                            jwt = if (result.isNull(jwtIndex)) null else result.getString(jwtIndex),
                            refreshToken = if (result.isNull(refreshIndex)) null else result.getString(refreshIndex))
                }
                // auth is null when the old table is empty or no row had both a jwt and a refresh
                // token.
                if (auth != null) {
                    val values = ContentValues()
                    values.put("jwt", auth.rawJwt)
                    values.put("refreshToken", auth.refreshToken)
                    values.put("lastEventId", "0")
                    // The carried-over token is stored as unauthenticated with lastEventId reset
                    // to "0".
                    values.put("isAuthenticated", false)
                    // The new table is empty at this point and receives at most this one row, so
                    // the conflict mode does not come into play here.
                    db.insert("_new_DatabaseAuthorizationToken", SQLiteDatabase.CONFLICT_ROLLBACK, values)
                } else {
                    logger.log(Level.INFO, "No existing authorization tokens found")
                }
                }
                logSuccess(logger)
            } catch (e: java.lang.Exception) {
                logFailure(logger, e)
            } finally {
                // This runs in finally, so the old table is dropped and replaced, and the
                // transaction is marked successful, whether or not the copy succeeded.
                db.execSQL("DROP TABLE `DatabaseAuthorizationToken`")
                db.execSQL("ALTER TABLE `_new_DatabaseAuthorizationToken` RENAME TO `DatabaseAuthorizationToken`")
                logTransactionEnd(logger)
                db.setTransactionSuccessful()
                db.endTransaction()
            }
        }
    }

    private val migration12to13 = object : Migration(12, 13) {
        val tag = "Migration12to13"
        val logger = Logger.getLogger(tag)

        override fun migrate(db: SupportSQLiteDatabase) {
            // The tables created before the try are in the same transaction, so they are discarded
            // along with the copied data if a later step throws.
            db.beginTransaction()
            logger.log(Level.INFO, "Migration transaction begin")

            // DatabaseOptionItem schema change
            // Add new poly entry for 'FormOptionItem' in 'parentId'
            // Add new poly entry for 'FormOptionItemSelection' in 'parentId'
            // Create new 'DatabaseFormOptionItemCrossRef' with poly entry for 'FormOptionItem'
            // Copy over previous migration data to new table
            // Free old tables

            // ============================================================
            // DatabaseOptionItem -> _new_DatabaseOptionItem
            // ============================================================
            // Create table _new_DatabaseOptionItem
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `_new_DatabaseOptionItem` (\n" +
                        "`optionId` TEXT NOT NULL, \n" +
                        "`title` TEXT, \n" +
                        "`type` TEXT NOT NULL, \n" +
                        "`sortId` INTEGER NOT NULL, \n" +
                        "`optionValue` TEXT DEFAULT NULL, \n" +
                        "`parentId` TEXT NOT NULL, \n" +
                        "PRIMARY KEY(`optionId`,`parentId`)\n" +
                        ")"
            )

            // Create table _new_DatabaseFormOptionItemCrossRef
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `_new_DatabaseFormOptionItemCrossRef` (\n" +
                        "`parentSectionId` INTEGER NOT NULL, \n" +
                        "`parentId` TEXT NOT NULL, \n" +
                        "PRIMARY KEY(`parentSectionId`,`parentId`),\n" +
                        "FOREIGN KEY(`parentSectionId`) REFERENCES `DatabaseSelectInput`(`parentSectionId`) ON UPDATE CASCADE ON DELETE CASCADE \n" +
                        ")"
            )

            // ============================================================
            // DatabaseItemWithInteractionsCrossRef
            // ============================================================
            // Create table DatabaseItemWithInteractionsCrossRef
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `DatabaseItemWithInteractionsCrossRef` (\n" +
                        "`itemId` INTEGER NOT NULL, \n" +
                        "`parentId` TEXT NOT NULL, \n" +
                        "PRIMARY KEY(`itemId`,`parentId`),\n" +
                        "FOREIGN KEY(`itemId`) REFERENCES `DatabaseItemWithInteractions`(`itemId`) ON UPDATE CASCADE ON DELETE CASCADE \n" +
                        ")"
            )
            // Non-unique index on 'parentId'
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_DatabaseItemWithInteractionsCrossRef_parentId` \n" +
                        "ON `DatabaseItemWithInteractionsCrossRef` (`parentId`)"
            )

            // Options are copied once for each parent they are linked to, so an option in two
            // cross-reference tables yields two rows that differ only in parentId. An option with
            // no cross-reference row is not copied, because each insert uses an inner join. With
            // INSERT OR REPLACE, a later insert overwrites an earlier row that has the same
            // optionId and parentId.
            try {
                // ============================================================
                // Migrate DatabaseOptionItem -> _new_DatabaseOptionItem
                // ============================================================
                // Migrate entries with a 'DatabaseOptionItemCrossRef.entryId'
                db.execSQL(
                    "INSERT OR REPLACE INTO _new_DatabaseOptionItem (optionId, title, type, sortId, optionValue, parentId)\n" +
                            "SELECT DatabaseOptionItem.optionId as optionId, title, type, sortId, optionValue, DatabaseOptionItemCrossRef.entryId as parentId \n" +
                            "FROM DatabaseOptionItem\n" +
                            "JOIN DatabaseOptionItemCrossRef ON DatabaseOptionItem.optionId=DatabaseOptionItemCrossRef.optionId")

                // Migrate entries with a 'DatabaseFormOptionItemSelectionCrossRef.id'
                db.execSQL(
                    "INSERT OR REPLACE INTO _new_DatabaseOptionItem (optionId, title, type, sortId, optionValue, parentId)\n" +
                            "SELECT DatabaseOptionItem.optionId as optionId, title, type, sortId, optionValue, DatabaseFormOptionItemSelectionCrossRef.id as parentId \n" +
                            "FROM DatabaseOptionItem\n" +
                            "JOIN DatabaseFormOptionItemSelectionCrossRef ON DatabaseOptionItem.optionId=DatabaseFormOptionItemSelectionCrossRef.optionId")

                // Migrate entries with a 'DatabaseFormOptionItemCrossRef.parentSectionId'
                db.execSQL(
                    "INSERT OR REPLACE INTO _new_DatabaseOptionItem (optionId, title, type, sortId, optionValue, parentId)\n" +
                            "SELECT DatabaseOptionItem.optionId as optionId, title, type, sortId, optionValue, \n" +
                            "    'FormOptionItemCrossRef' || CAST(DatabaseFormOptionItemCrossRef.parentSectionId AS VARCHAR(255)) as parentId\n" + // unique key per section
                            "FROM DatabaseOptionItem\n" +
                            "JOIN DatabaseFormOptionItemCrossRef ON DatabaseOptionItem.optionId=DatabaseFormOptionItemCrossRef.optionId")

                // ============================================================
                // Migrate DatabaseFormOptionItemCrossRef -> _new_DatabaseFormOptionItemCrossRef
                // ============================================================
                db.execSQL(
                    "INSERT OR REPLACE INTO _new_DatabaseFormOptionItemCrossRef (parentSectionId, parentId)\n" +
                            "SELECT DatabaseFormOptionItemCrossRef.parentSectionId, \n" +
                            "    'FormOptionItemCrossRef' || CAST(DatabaseFormOptionItemCrossRef.parentSectionId AS VARCHAR(255)) as parentId\n" + // unique key per section
                            "FROM DatabaseFormOptionItemCrossRef")

                // Each old table is dropped before its replacement takes its name, since the
                // rename would fail while the old name still exists.
                db.execSQL("DROP TABLE `DatabaseOptionItem`")
                db.execSQL("ALTER TABLE `_new_DatabaseOptionItem` RENAME TO `DatabaseOptionItem`")
                db.execSQL("DROP TABLE `DatabaseFormOptionItemCrossRef`")
                db.execSQL("ALTER TABLE `_new_DatabaseFormOptionItemCrossRef` RENAME TO `DatabaseFormOptionItemCrossRef`")
                // Non-unique index on 'parentId'
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_DatabaseFormOptionItemCrossRef_parentId` \n" +
                            "ON `DatabaseFormOptionItemCrossRef` (`parentId`)"
                )


                logSuccess(logger)
                // The transaction is marked successful only after every statement has run. The
                // catch rethrows, so on failure endTransaction rolls everything back and Room sees
                // the error.
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                logFailure(logger, e)
                throw e
            } finally {
                logTransactionEnd(logger)
                db.endTransaction()
            }
        }
    }

    private val migration13to14 = object : Migration(13, 14) {
        private val tag = "Migration13to14"
        private val logger = Logger.getLogger(tag)

        override fun migrate(db: SupportSQLiteDatabase) {
            db.beginTransaction()
            logger.log(Level.INFO, "Migration transaction begin")

            try {
                // Rows are gathered into a list first, so the cursor is closed before anything is
                // written to the other database.
                val authEntries = mutableListOf<DatabaseAuthorizationToken>()
                db.query("SELECT jwt, refreshToken, isAuthenticated, lastEventId FROM DatabaseAuthorizationToken").use {
                    val jwtIndex = it.getColumnIndex("jwt")
                    val refreshTokenIndex = it.getColumnIndex("refreshToken")
                    val isAuthenticatedIndex = it.getColumnIndex("isAuthenticated")
                    val lastIdIndex = it.getColumnIndex("lastEventId")

                    while (it.moveToNext()) {
                        // isAuthenticated is stored as an integer: 1 becomes true and any other
                        // value becomes false.
                        val authEntry = DatabaseAuthorizationToken(
                                jwt = it.getString(jwtIndex),
                                refreshToken = it.getString(refreshTokenIndex),
                                isAuthenticated = it.getInt(isAuthenticatedIndex) == 1,
                                lastEventId = it.getString(lastIdIndex)
                        )
                        authEntries.add(authEntry)
                    }
                }

                logger.log(Level.INFO, "Migrate existing auth tokens: ${authEntries.size}")

                authEntries.forEach { entry ->
                    logger.log(Level.INFO, "Migrate auth entry start")
                    // The DAO calls run under runBlocking, which blocks the migration thread until
                    // each save or lookup finishes.
                    runBlocking {
                        authDatabase.authorizationTokenDao().save(entry)
                    }

                    // Verify the entry was stored unchanged in the new table
                    runBlocking {
                        // The stored row is fetched by its authenticated flag; a missing row fails
                        // checkNotNull, and a changed flag, jwt or refresh token throws with that
                        // field's name. lastEventId is not compared. Any of these exceptions
                        // reaches the catch below, so the local table is not dropped.
                        checkNotNull(authDatabase.authorizationTokenDao().findAuthenticated(entry.isAuthenticated)).also {
                            if (it.isAuthenticated != entry.isAuthenticated) {
                                throw IllegalStateException("isAuthenticated")
                            }

                            if (it.jwt != entry.jwt) {
                                throw IllegalStateException("jwt")
                            }

                            if (it.refreshToken != entry.refreshToken) {
                                throw IllegalStateException("refreshToken")
                            }
                        }
                    }
                    logger.log(Level.INFO, "Migrate auth entry end")
                }

                logSuccess(logger)
                // The table is dropped only after every entry has been saved and verified.
                db.execSQL("DROP TABLE `DatabaseAuthorizationToken`")

                db.setTransactionSuccessful()
            } catch (e: Exception) {
                logFailure(logger, e)
                throw e
            } finally {
                logTransactionEnd(logger)
                db.endTransaction()
            }
        }
    }

    /**
     * Holds the three migrations in ascending order of their start versions.
     */
    val migrations = arrayOf<Migration>(migration7to8, migration12to13, migration13to14)

    private fun logSuccess(logger: Logger) {
        logger.log(Level.INFO, "Migration end successful")
    }

    private fun logTransactionEnd(logger: Logger) {
        logger.log(Level.INFO, "Migration transaction end")
    }

    /**
     * Failures are logged at INFO level with only the exception message, not the stack trace.
     */
    private fun logFailure(logger: Logger, e: Exception) {
        logger.log(Level.INFO, "Migration failure: ${e.message}")
    }

    /**
     * The companion passes the constructor reference to SingletonHolder with Context as its
     * argument type; this is how callers outside tests obtain Migrations.
     */
    companion object Factory : SingletonHolder<Migrations, Context>(::Migrations)
}
