/*
 * Builds LanguageRepository from a LanguageSettingsLocalDataSource and an IDspDataSource via
 * ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.LanguageRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource;
import providers.Factory;
import dagger.internal.Preconditions;
import datasource.LanguageSettingsLocalDataSource;

public final class LanguageRepositoryFactory implements Factory<LanguageRepository> {
    public static LanguageRepository create(LanguageSettingsLocalDataSource localDataSource, IDspDataSource dspDataSource) {
        // The local source goes first, matching this method's parameter order.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideLanguageRepository(localDataSource, dspDataSource)
        );
    }
}
