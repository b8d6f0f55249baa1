/*
 * Builds SubscriptionRepository from four local data sources and one remote
 * ISubscriptionDataSource via ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.SubscriptionRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.ISubscriptionDataSource;
import providers.Factory;
import dagger.internal.Preconditions;
import datasource.ProductLocalDataSource;
import datasource.PurchaseLocalDataSource;
import datasource.UserLocalDataSource;
import datasource.UserSubscriptionLocalDataSource;

public final class SubscriptionRepositoryFactory implements Factory<SubscriptionRepository> {
    public static SubscriptionRepository create(
            ProductLocalDataSource productLocalDataSource,
            UserLocalDataSource userLocalDataSource,
            UserSubscriptionLocalDataSource userSubscriptionLocalDataSource,
            ISubscriptionDataSource subscriptionDataSource,
            PurchaseLocalDataSource purchaseLocalDataSource) {
        // Each of the five arguments has a different declared type and is forwarded in this
        // method's parameter order; a change to the provider's parameters must be mirrored in this
        // call.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideSubscriptionRepository(productLocalDataSource, userLocalDataSource, userSubscriptionLocalDataSource, subscriptionDataSource, purchaseLocalDataSource)
        );
    }
}
