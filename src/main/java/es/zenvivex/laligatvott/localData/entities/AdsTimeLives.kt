/*
 * Room table that stores one Long time per string id.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The id is the primary key, so each id holds one time value.
 */
@Entity
data class AdsTimeLives(
    @PrimaryKey val id: String,
    val time: Long
) : Serializable
