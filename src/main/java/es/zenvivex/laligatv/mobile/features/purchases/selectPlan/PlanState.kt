/*
 * Sealed plan-selection states; four cases carry a Product, and PlanWithClubs also carries its
 * Team2 clubs.
 */
package es.zenvivex.laligatv.mobile.features.purchases.selectPlan

import app.model.Team2
import es.zenvivex.laligatvott.localData.entities.Product

sealed class PlanState {
    class PlanWithClubs(val product: Product, val clubs: List<Team2>): PlanState()
    class ProductDetails(val product: Product): PlanState()
    class ProductPayment(val product: Product): PlanState()
    class ProductError(val product: Product): PlanState()
    /**
     * The only state without a product, shared as a single instance.
     */
    object IdleState: PlanState()
}
