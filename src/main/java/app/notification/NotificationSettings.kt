/*
 * Backs StatusFlag with the all-notifications preference in PrefsStore for get and set, while
 * isEnabled queries the system's notification permission for the app, which the stored flag does
 * not change.
 */
package app.notification

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import api.repository.StatusFlag
import app.adverts.PrefsStore

class NotificationSettings(
    private val sharedPreference: PrefsStore,
    private val application: Application,
) : StatusFlag {

    override fun getStatus(): Boolean = sharedPreference.getNotificationAll()

    override fun setStatus(status: Boolean) = sharedPreference.setNotificationAll(status)

    override fun isEnabled(): Boolean = NotificationManagerCompat.from(application).areNotificationsEnabled()
}
