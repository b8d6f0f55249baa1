/*
 * Record describing one tab bar entry.
 */
package app.model

import es.zenvivex.laligatvott.domain.enums.TabBarNameBO
import es.zenvivex.laligatvott.domain.enums.TabTypesBO

/**
 * The name and both icons are integers rather than text, and sit alongside a tab type and a
 * screen-name value.
 */
data class TabBar(
    val name: Int,
    val tabType: TabTypesBO,
    val screenNames: TabBarNameBO,
    val icon: Int,
    val iconActive: Int
)
