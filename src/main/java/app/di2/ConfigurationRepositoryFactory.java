/*
 * Builds ConfigurationRepository from a FileStringCache, an IConfigurationDataSource and two
 * Strings through AppProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import app.cache.FileStringCache;
import es.zenvivex.laligatvott.data.repository.ConfigurationRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IConfigurationDataSource;
import providers.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {
    public static ConfigurationRepository create(
            FileStringCache stringCache,
            IConfigurationDataSource config,
            String loginPrompt,
            String tenantId) {
        // loginPrompt and tenantId share the String type, so only their position tells them apart.
        return Preconditions.checkNotNullFromProvides(
            AppProvidersModule.INSTANCE.provideConfigurationRepository(stringCache, config, loginPrompt, tenantId)
        );
    }
}
