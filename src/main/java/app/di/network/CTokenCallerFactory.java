/*
 * Creates the CTokenCaller from the SubscriptionApi and the purchase local data source through
 * NetworkModule.createCTokenCaller.
 */
package app.di.network;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller;

import datasource.PurchaseLocalDataSource;

import providers.Factory;
import providers.Preconditions;

public final class CTokenCallerFactory implements Factory<CTokenCaller> {
    @Override
    public CTokenCaller get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static CTokenCaller provide(NetworkModule module, SubscriptionApi subscriptionApi, PurchaseLocalDataSource purchaseLocalDataSource) {
        return Preconditions.checkProvidesNotNull(module.createCTokenCaller(subscriptionApi, purchaseLocalDataSource));
    }
}
