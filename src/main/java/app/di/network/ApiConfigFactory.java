/*
 * Yields the UserSessionState by passing the user local data source to
 * NetworkModule.createUserManager. The returned value is either non-null or an exception is
 * thrown.
 */
package app.di.network;

import app.security.UserSessionState;

import datasource.UserLocalDataSource;

import providers.Factory;
import providers.Preconditions;

public final class ApiConfigFactory implements Factory<UserSessionState> {
    @Override
    public UserSessionState get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static UserSessionState provide(NetworkModule module, UserLocalDataSource userLocalDataSource) {
        return Preconditions.checkProvidesNotNull(module.createUserManager(userLocalDataSource));
    }
}
