/*
 * Contract that BaseSelectCompetitionFragment casts its generated component to, then injects
 * itself through.
 */
package app.product.list;

import es.zenvivex.laligatv.mobile.features.purchases.MbSelectCompetitionFragment;

public interface SelectCompetitionInjector {
    void inject(MbSelectCompetitionFragment page);
}
