package purchase.report

import app.crashreport.AnalyticsLogger
import app.reporting.ReportingHub
import es.zenvivex.laligatv.mobile.features.purchases.log.PurchaseReportType

class PurchaseReporter {
    companion object {

    }

    /**
     * Sends one purchase's fields to the analytics logger. Null optional values are skipped rather
     * than sent as empty params.
     */
    fun logPurchase(
        categoryId: String,
        categoryType: String,
        productId: String,
        userId: String?,
        purchaseToken: String?,
        reportTag: PurchaseReportType?,
        debugMessage: String?,
    ) {
        AnalyticsLogger.get(ReportingHub).putString(
            "categoryId",
            categoryId
        )
        AnalyticsLogger.get(ReportingHub).putString(
            "categoryType",
            categoryType
        )

        AnalyticsLogger.get(ReportingHub).putString(
            "productId",
            productId
        )
        if (userId != null)
            AnalyticsLogger.get(ReportingHub).putString(
                "userId",
                userId
            )

        if (purchaseToken != null)
            AnalyticsLogger.get(ReportingHub).putString(
                "purchaseToken",
                purchaseToken
            )
        // The event is logged after the id, type, product, user and token params are added but
        // before debugMessage. Moving this call changes which params come before the event.
        if (reportTag != null)
            AnalyticsLogger.get(ReportingHub).log(
                reportTag.name
            )
        if (debugMessage != null)
            AnalyticsLogger.get(ReportingHub).putString(
                "debugMessage",
                debugMessage
            )
    }

}
