/*
 * Sealed type for the main screen's actions; its only subtype carries a purchase and a user.
 */
package es.zenvivex.laligatv.mobile.features.main

import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import es.zenvivex.laligatvott.domain.model.UserBO

sealed class MainActivityActions {

    class OpenWebSocket(val purchase: PurchaseInfoBO, val user: UserBO) : MainActivityActions()

}
