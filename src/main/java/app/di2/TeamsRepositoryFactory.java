/*
 * Builds TeamsRepository from favourite-teams and user local sources, IDspDataSource and
 * IBackendDataSource, a PrefsStore, a Moshi instance and a login prompt via
 * ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import app.adverts.PrefsStore;
import com.squareup.moshi.Moshi;
import es.zenvivex.laligatvott.data.repository.TeamsRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource;
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource;
import providers.Factory;
import dagger.internal.Preconditions;
import datasource.FavoriteTeamsLocalDataSource;
import datasource.UserLocalDataSource;

public final class TeamsRepositoryFactory implements Factory<TeamsRepository> {
    /**
     * The factory holds no fields; each call forwards these seven inputs and returns whatever the
     * provider builds from them.
     */
    public static TeamsRepository create(
            FavoriteTeamsLocalDataSource localDataSource,
            IDspDataSource dspDataSource,
            UserLocalDataSource localSettings,
            PrefsStore store,
            IBackendDataSource backendDataSource,
            Moshi adapter,
            String loginPrompt) {
        // loginPrompt is the only String and goes last. The adapter is a Moshi passed through as
        // given.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideTeamsRepository(localDataSource, dspDataSource, localSettings, store, backendDataSource, adapter, loginPrompt)
        );
    }
}
