/*
 * Creates the GuestTokenAuthenticator from the user local data source and an IdentityApi through
 * NetworkModule.createGuestTokenAuthenticator.
 */
package app.di.network;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.GuestTokenAuthenticator;

import datasource.UserLocalDataSource;

import providers.Factory;
import providers.Preconditions;

public final class GuestTokenAuthenticatorFactory implements Factory<GuestTokenAuthenticator> {
    @Override
    public GuestTokenAuthenticator get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * GuestIdentityApiFactory and TenantApiFactory both take a GuestTokenAuthenticator parameter,
     * which matches this result type. A null result throws.
     */
    public static GuestTokenAuthenticator provide(NetworkModule module, UserLocalDataSource userLocalDataSource, IdentityApi authenticationApi) {
        return Preconditions.checkProvidesNotNull(module.createGuestTokenAuthenticator(userLocalDataSource, authenticationApi));
    }
}
