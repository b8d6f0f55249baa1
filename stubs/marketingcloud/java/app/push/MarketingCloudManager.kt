// Stand-in for the marketing-cloud push and in-app messaging session (Salesforce Marketing Cloud SDK, not
// served by Maven Central): keeps the contact key and push setting; shows no in-app message.
package app.push

import android.content.Context
import es.zenvivex.laligatvott.localData.entities.User

class MarketingCloudManager {
    var initialized = false
        private set
    var contactKey: String? = null
        private set
    var pushEnabled = false
        private set

    fun initializeSdk(context: Context) {
        initialized = true
    }

    fun registerContactKey(user: User) {
        contactKey = user.idUser
    }

    fun showInAppMessagesIfReady(context: Context) {
    }

    fun setPushEnabled(enabled: Boolean) {
        pushEnabled = enabled
    }
}
