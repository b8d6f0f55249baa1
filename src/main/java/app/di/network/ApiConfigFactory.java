package app.di.network;

import config.ApiConfig;

import datasource.UserLocalDataSource;

import providers.Factory;
import providers.Preconditions;

/**
 * Only the static provide method is usable; get() always throws.
 */
public final class ApiConfigFactory implements Factory<ApiConfig> {
    @Override
    public ApiConfig get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static ApiConfig provide(NetworkModule module, UserLocalDataSource userLocalDataSource) {
        // Built by createUserManager from the local data source; null results throw.
        return Preconditions.checkProvidesNotNull(module.createUserManager(userLocalDataSource));
    }
}
