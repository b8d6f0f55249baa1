/*
 * Supplies the AccessTokenAuthenticator by handing two local data sources, a refresh-token caller
 * and two API clients to NetworkModule, then rejecting a null result.
 */
package app.di.network;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.AccessTokenAuthenticator;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.RefreshTokenCaller;

import datasource.PurchaseLocalDataSource;
import datasource.UserLocalDataSource;

import providers.Factory;
import providers.Preconditions;

public final class AccessTokenAuthenticatorFactory implements Factory<AccessTokenAuthenticator> {
    @Override
    public AccessTokenAuthenticator get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * The five arguments reach createAccessTokenAuthenticator in the same order. If the module
     * returns null, checkProvidesNotNull throws a NullPointerException instead of passing the null
     * on.
     */
    public static AccessTokenAuthenticator provide(NetworkModule module, UserLocalDataSource userLocalDataSource, PurchaseLocalDataSource purchaseLocalDataSource, RefreshTokenCaller refreshTokenCaller, IdentityApi authenticationApi, SubscriptionApi subscriptionApi) {
        return Preconditions.checkProvidesNotNull(module.createAccessTokenAuthenticator(userLocalDataSource, purchaseLocalDataSource, refreshTokenCaller, authenticationApi, subscriptionApi));
    }
}
