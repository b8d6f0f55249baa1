/*
 * Names the transaction kinds, each mapped to a lowercase string such as food_and_bev.
 */
package com.alvoto.analytics.constants

enum class TransactionType(val transactionType: String) {
    TICKET("ticket"),
    MERCHANDISE("merchandise"),
    FOOD_AND_BEVERAGES("food_and_bev"),
    OTT_SUBSCRIPTION("ott_subscription")
}
