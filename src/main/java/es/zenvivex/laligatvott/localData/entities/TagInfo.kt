/*
 * Wraps a tag's nullable localized name in a Serializable object.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

class TagInfo(
  var name: LocalizedString?,
) :
  Serializable
