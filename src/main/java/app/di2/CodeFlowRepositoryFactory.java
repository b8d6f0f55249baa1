/*
 * Builds CodeFlowRepository from a local user source, an OAuth API source, a CTokenCaller and
 * three Strings through ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.CodeFlowRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IOauthApiDataSource;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller;
import providers.Factory;
import dagger.internal.Preconditions;
import datasource.UserLocalDataSource;

public final class CodeFlowRepositoryFactory implements Factory<CodeFlowRepository> {
    public static CodeFlowRepository create(UserLocalDataSource userDataSource,
                                            IOauthApiDataSource oauthDataSource,
                                            CTokenCaller caller,
                                            String clientId,
                                            String loginPrompt,
                                            String redirectUri) {
        // clientId, loginPrompt and redirectUri are all Strings and reach the provider by
        // position, so reordering them compiles silently but passes the wrong values.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideCodeFlowRepository(userDataSource, oauthDataSource, caller, clientId, loginPrompt, redirectUri)
        );
    }
}
