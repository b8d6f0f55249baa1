/*
 * A Room row for a sport keyed by id; active starts false on each new instance.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Sport(
  @PrimaryKey
  var id: String = "",
  var name: LocalizedString? = null,
  var code: String = "",
) {
  var active = false
}
