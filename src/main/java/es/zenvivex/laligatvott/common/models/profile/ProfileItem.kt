/*
 * Immutable profile menu entry holding an image, an optional icon, an optional deep-link path and
 * an optional ProfileFragment.
 */
package es.zenvivex.laligatvott.common.models.profile

import app.core.mobile.features.profile.menu.ProfileFragment

class ProfileItem(val image: Int,
                  val name: String, val icon: Int?, val deeplinkPath: String?, val fragment: ProfileFragment?)
