/*
 * Keeps two LiveData signals for the notification and profile sheets, each only ever set to true.
 * showAllSheets sets both, while the other two methods set only notification, directly and
 * therefore on the main thread.
 */
package app.sheet.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SheetsViewModel : ViewModel() {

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
