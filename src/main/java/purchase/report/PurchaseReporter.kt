package purchase.report

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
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
        Firebase.crashlytics.setCustomKey(
            "categoryId",
            categoryId
        )
        Firebase.crashlytics.setCustomKey(
            "categoryType",
            categoryType
        )

        Firebase.crashlytics.setCustomKey(
            "productId",
            productId
        )
        if (userId != null)
            Firebase.crashlytics.setCustomKey(
                "userId",
                userId
            )

        if (purchaseToken != null)
            Firebase.crashlytics.setCustomKey(
                "purchaseToken",
                purchaseToken
            )
        // The event is logged after the id, type, product, user and token params are added but
        // before debugMessage. Moving this call changes which params come before the event.
        if (reportTag != null)
            Firebase.crashlytics.log(
                reportTag.name
            )
        if (debugMessage != null)
            Firebase.crashlytics.setCustomKey(
                "debugMessage",
                debugMessage
            )
    }

}
