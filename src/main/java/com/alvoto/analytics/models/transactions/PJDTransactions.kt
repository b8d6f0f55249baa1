package com.alvoto.analytics.models.transactions

import com.alvoto.analytics.constants.TransactionType
import ga.a_2
import ga.c_2

/**
 * Every field is nullable and starts null, so any may be absent.
 */
class PJDTransactions {
    @a_2
    @c_2("meta")
    var meta: HashMap<String, String>? = null

    @a_2
    @c_2("order_id")
    var orderId: String? = null

    @a_2
    @c_2("products")
    var products: List<Product>? = null

    @a_2
    @c_2("subtotal")
    var subtotal: Double? = null

    @a_2
    @c_2("tax")
    var tax: Double? = null

    @a_2
    @c_2("total")
    var total: Double? = null

    @a_2
    @c_2("transacted_at")
    var transactedAt: String? = null

    /**
     * Private setter: code outside this class cannot assign type directly.
     */
    @a_2
    @c_2("type")
    var type: TransactionType? = null
        private set

    @a_2
    @c_2("user_id")
    var userId: String? = null
}
