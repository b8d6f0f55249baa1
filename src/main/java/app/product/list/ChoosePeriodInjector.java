/*
 * Contract that BaseChoosePeriodSubscriptionFragment casts its generated component to, then
 * injects itself through.
 */
package app.product.list;

import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionFragment;

public interface ChoosePeriodInjector {
    void inject(MbChoosePeriodSubscriptionFragment page);
}
