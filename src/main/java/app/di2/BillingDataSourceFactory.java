/*
 * Wraps a BillingDataSource into a BillingFacade via
 * AppProvidersModule.INSTANCE.provideBillingFacade; a null result throws NullPointerException
 * instead of reaching the caller.
 */
package app.di2;

import billing.facade.BillingFacade;
import es.zenvivex.laligatvott.billing.datasources.BillingDataSource;
import providers.Factory;
import dagger.internal.Preconditions;

public final class BillingDataSourceFactory implements Factory<BillingFacade> {
    public static BillingFacade create(BillingDataSource dataSource) {
        return Preconditions.checkNotNullFromProvides(AppProvidersModule.INSTANCE.provideBillingFacade(dataSource));
    }
}
