/*
 * Exposes two LiveData signals, notification and profile, that only ever receive true:
 * showAllSheets emits both, and the other two methods emit only notification. Values are set
 * directly, so calls must come from the main thread.
 */
package app.sheet.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotificationProfileViewModel() : ViewModel() {

    private val notificationLive = MutableLiveData<Boolean>()
    private val profileLive = MutableLiveData<Boolean>()

    fun dismissNotificationSheet() {
        notificationLive.value = true
    }

    fun showAllSheets() {
        profileLive.value = true
        notificationLive.value = true
    }
    fun markNotificationShown() {
        notificationLive.value = true
    }

    fun getNotification(): LiveData<Boolean> = notificationLive
    fun getProfile(): LiveData<Boolean> = profileLive

}
