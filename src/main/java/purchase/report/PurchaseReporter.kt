/*
 * Records one purchase report through AnalyticsLogger. The three required identifiers are always
 * added as parameters, and each optional value is added only when it is non-null. A non-null
 * report tag also logs an event. The logger is looked up from InstanceHolder anew for every step,
 * so each step reaches whatever getLogger returns at that moment.
 */
package purchase.report

import ads.analytics.AnalyticsLogger
import es.zenvivex.laligatv.mobile.features.purchases.log.PurchaseReportType
import util.holder.InstanceHolder

class PurchaseReporter {
    fun logPurchase(
        categoryId: String,
        categoryType: String,
        productId: String,
        userId: String?,
        purchaseToken: String?,
        reportTag: PurchaseReportType?,
        debugMessage: String?,
    ) {
        AnalyticsLogger.getLogger(InstanceHolder).addParam(
            "categoryId",
            categoryId
        )
        AnalyticsLogger.getLogger(InstanceHolder).addParam(
            "categoryType",
            categoryType
        )

        AnalyticsLogger.getLogger(InstanceHolder).addParam(
            "productId",
            productId
        )
        if (userId != null)
            AnalyticsLogger.getLogger(InstanceHolder).addParam(
                "userId",
                userId
            )

        if (purchaseToken != null)
            AnalyticsLogger.getLogger(InstanceHolder).addParam(
                "purchaseToken",
                purchaseToken
            )
        if (reportTag != null)
            // Uses the enum constant's name as the event name. With a null tag, no event is logged
            // at all.
            AnalyticsLogger.getLogger(InstanceHolder).logEvent(
                reportTag.name
            )
        if (debugMessage != null)
            AnalyticsLogger.getLogger(InstanceHolder).addParam(
                "debugMessage",
                debugMessage
            )
    }

}
