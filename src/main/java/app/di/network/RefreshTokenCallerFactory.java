/*
 * Creates the RefreshTokenCaller from the DSPOauthApi and four certificate strings through
 * NetworkModule.createRefreshTokenCaller.
 */
package app.di.network;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPOauthApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.RefreshTokenCaller;

import providers.Factory;
import providers.Preconditions;

public final class RefreshTokenCallerFactory implements Factory<RefreshTokenCaller> {
    @Override
    public RefreshTokenCaller get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * The four strings share one type, so only their order (development, stage, beta, production)
     * tells the module which is which. A null result throws.
     */
    public static RefreshTokenCaller provide(NetworkModule module, DSPOauthApi dspOauthAPI, String certDevelopmentString, String certStageString, String certBetaString, String certProductionString) {
        return Preconditions.checkProvidesNotNull(module.createRefreshTokenCaller(dspOauthAPI, certDevelopmentString, certStageString, certBetaString, certProductionString));
    }
}
