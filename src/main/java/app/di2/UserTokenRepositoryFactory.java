/*
 * Builds UserTokenRepository from an IOauthApiDataSource, a CTokenCaller and four Strings via
 * ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.UserTokenRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IOauthApiDataSource;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller;
import providers.Factory;
import dagger.internal.Preconditions;

public final class UserTokenRepositoryFactory implements Factory<UserTokenRepository> {
    public static UserTokenRepository create(
            IOauthApiDataSource oauthDataSource,
            CTokenCaller tokenCaller,
            String clientId,
            String policyId,
            String path,
            String redirectUri) {
        // clientId, policyId, path and redirectUri are all Strings passed by position, so any
        // reordering compiles yet hands the provider the wrong values.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideUserTokenRepository(oauthDataSource, tokenCaller, clientId, policyId, path, redirectUri)
        );
    }
}
