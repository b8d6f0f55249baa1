/*
 * Room Migration base that each schema step extends with its versions.
 */
package app.database.migrations

import androidx.room.migration.Migration

abstract class BaseMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion)
