/*
 * Lists the user actions in the purchase flow as sealed event types, each carrying its payload: a
 * product, a season, competition season and sport strings, a team list, loading, or back.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import es.zenvivex.laligatvott.localData.entities.Product
import app.model.Season2
import app.model.Team2

sealed class PurchaseEvent {
    object LoadingEvent : PurchaseEvent()

    class ProductSelectedEvent(
        val product: Product,
    ) : PurchaseEvent()

    class SeasonSelectedEvent(
        val season: Season2,
    ) : PurchaseEvent()

    class CompetitionSelectedEvent(
        val season: String,
        val sport: String,
    ) : PurchaseEvent()

    class TeamsSelectedEvent(
        val teams: List<Team2>,
    ) : PurchaseEvent()

    object BackEvent : PurchaseEvent()
}
