/*
 * Builds a NotificationSettings from an Application and a PrefsStore through
 * ProvidersModule.INSTANCE; checkNotNullFromProvides throws NullPointerException instead of
 * returning a null result.
 */
package app.di2;

import android.app.Application;
import app.adverts.PrefsStore;
import app.notification.NotificationSettings;
import providers.Factory;
import dagger.internal.Preconditions;

public final class ApplicationBillingFactory implements Factory<NotificationSettings> {
    public static NotificationSettings create(Application application, PrefsStore prefsStore) {
        return Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.provideNotificationSettings(application, prefsStore));
    }
}
