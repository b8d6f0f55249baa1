package localdata

import app.adverts.PrefsStore

/** The Nagra session token kept on the device between setup, heartbeat and teardown. */
interface ISSMLocalDataSource {
    fun saveSessionToken(sessionToken: String)
    fun getSessionToken(): String
    fun clear()
}

/** Keeps the token in PrefsStore's SSM entry. */
class SSMLocalDataSource(private val prefs: PrefsStore) : ISSMLocalDataSource {
    override fun saveSessionToken(sessionToken: String) = prefs.saveSessionToken(sessionToken)
    override fun getSessionToken(): String = prefs.getSsm().sessionToken
    override fun clear() = prefs.clearSsm()
}
