/*
 * Returns the GetPushEnabledUseCase that provideNotificationsReader builds from a StatusFlag on
 * the passed UseCaseModule, or throws NullPointerException on null.
 */
package app.di2;

import api.repository.StatusFlag;
import app.notification.usecase.GetPushEnabledUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetPushEnabledUseCaseFactory implements Factory<GetPushEnabledUseCase> {
    public static GetPushEnabledUseCase create(UseCaseModule module, StatusFlag read) {
        return Preconditions.checkNotNullFromProvides(module.provideNotificationsReader(read));
    }
}
