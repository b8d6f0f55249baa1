/*
 * Updates delivered to the sports selector screen, one sealed subtype each for loaded texts, an
 * enabled flag and the loaded product groups.
 */
package es.zenvivex.laligatv.mobile.features.purchases.sportsselector

import es.zenvivex.laligatvott.localData.entities.GroupProduct
import app.model.LastItemSubscription

sealed class SportsSelectorUiModel {
    class TextsLoaded(val texts: LastItemSubscription) : SportsSelectorUiModel()
    class EnabledChanged(val enable: Boolean) : SportsSelectorUiModel()
    class GroupsLoaded(val products: List<GroupProduct>) : SportsSelectorUiModel()
}
