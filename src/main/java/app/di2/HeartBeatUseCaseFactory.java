/*
 * Returns the HeartBeatUseCase the passed UseCaseModule builds from a SessionApi, throwing
 * NullPointerException if the module returns null.
 */
package app.di2;

import api.repository.SessionApi;
import providers.Factory;
import dagger.internal.Preconditions;
import heartbeat.HeartBeatUseCase;

public final class HeartBeatUseCaseFactory implements Factory<HeartBeatUseCase> {
    public static HeartBeatUseCase create(UseCaseModule module, SessionApi nagra) {
        return Preconditions.checkNotNullFromProvides(module.provideNagraStore(nagra));
    }
}
