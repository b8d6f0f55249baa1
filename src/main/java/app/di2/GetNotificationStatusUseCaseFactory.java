/*
 * Returns the GetNotificationStatusUseCase that provideNotificationsWriter builds from a
 * StatusFlag on the passed UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.StatusFlag;
import app.notification.usecase.GetNotificationStatusUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetNotificationStatusUseCaseFactory implements Factory<GetNotificationStatusUseCase> {
    public static GetNotificationStatusUseCase create(UseCaseModule module, StatusFlag source) {
        return Preconditions.checkNotNullFromProvides(module.provideNotificationsWriter(source));
    }
}
