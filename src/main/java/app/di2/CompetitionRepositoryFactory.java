/*
 * Builds CompetitionRepository from an IBackendDataSource through
 * ProvidersModule.INSTANCE.provideCompetitionRepository; if that returns null,
 * checkNotNullFromProvides throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.CompetitionRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource;
import providers.Factory;
import dagger.internal.Preconditions;

public final class CompetitionRepositoryFactory implements Factory<CompetitionRepository> {
    public static CompetitionRepository create(IBackendDataSource backendDataSource) {
        return Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.provideCompetitionRepository(backendDataSource));
    }
}
