/*
 * Returns the SetPushEnabledUseCase that provideNotificationsClearer builds from a StatusFlag on
 * the passed UseCaseModule, throwing NullPointerException on null.
 */
package app.di2;

import api.repository.StatusFlag;
import app.notification.usecase.SetPushEnabledUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class SetPushEnabledUseCaseFactory implements Factory<SetPushEnabledUseCase> {
    public static SetPushEnabledUseCase create(UseCaseModule module, StatusFlag write2) {
        return Preconditions.checkNotNullFromProvides(module.provideNotificationsClearer(write2));
    }
}
