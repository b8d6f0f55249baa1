/*
 * Contract that BasePurchaseSubscriptionFragment casts its generated component to, then injects
 * itself through.
 */
package app.product.list;

import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionFragmentParent;

public interface PurchaseSubscriptionInjector {
    void inject(MbPurchaseSubscriptionFragmentParent page);
}
