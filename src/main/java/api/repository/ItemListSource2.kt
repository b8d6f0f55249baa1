/*
 * Supplies a list of TabBar items without suspending.
 */
package api.repository

import app.model.TabBar

interface ItemListSource2 {
    fun getItemList(): List<TabBar>
}
