package app.di2;

import android.app.Application;
import app.adverts.PrefsStore;
import app.notification.NotificationSettings;
import providers.Factory;
import providers.Preconditions;

public final class ApplicationBillingFactory implements Factory<NotificationSettings> {
    public static NotificationSettings create(Application application, PrefsStore prefsStore) {
        // Produces NotificationSettings from the Application and the prefs store.
        return Preconditions.d(ProvidersModule.INSTANCE.provideNotificationSettings(application, prefsStore));
    }
}
