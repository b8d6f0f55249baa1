package profile

import androidx.fragment.app.Fragment
import app.adverts.PrefsStore
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatvott.localData.entities.User
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding

/** The main screen of a stored user with its profile tab selected, as the tests of the profile menu start. */
object ProfileTab {

    /** Ana of the stand-in's data, signed in with her password: a stored user with a token the stand-in accepts. */
    fun signedIn(backend: stubs.backend.BackendStub): User {
        val form = okhttp3.FormBody.Builder().add("grant_type", "password").add("username", "ana@example.test").add("password", "ana-pass-1").build()
        val body = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.baseUrl() + "tenant/oauth2/v2.0/token").post(form).build()).execute().use { it.body!!.string() }
        val token = com.google.gson.JsonParser.parseString(body).asJsonObject
        return User().apply {
            idUser = "fan-1001"; name = "Ana"; surname = "Ruiz"; contactEmail = "ana@example.test"
            authInfo = es.zenvivex.laligatvott.localData.entities.AuthInfo(token.get("access_token").asString, token.get("refresh_token")?.asString ?: "")
        }
    }

    /** The user [open] stored last. */
    lateinit var user: User

    fun open(backend: stubs.backend.BackendStub): MbProfileFragment {
        Onboarding.splashDone()
        user = signedIn(backend)
        runBlocking { Onboarding.component.userDataSource().saveUser(user) }
        PrefsStore.setOnboardingFinished(true)
        return of(org.robolectric.Robolectric.buildActivity(MbMainActivity::class.java).setup().get())
    }

    /** The profile tab of the main screen [activity], selected as a user taps it in the tab bar. */
    fun of(activity: MbMainActivity): MbProfileFragment {
        var handler: MbHandlerFragment? = null
        Onboarding.waitFor {
            handler = activity.supportFragmentManager.fragments.filterIsInstance<MbHandlerFragment>().firstOrNull()
            handler?.viewPager?.adapter != null
        }
        val tabs = handler!!.tabs
        for (i in 0 until tabs.tabCount) {
            tabs.selectTab(tabs.getTabAt(i)); repeat(10) { Onboarding.idle() }
            if (handler!!.currentFragment is MbProfileFragment) break
        }
        val profile = handler!!.currentFragment as MbProfileFragment
        Onboarding.waitFor { profile.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(es.zenvivex.laligatv.R.id.rv_account_profile)?.adapter != null }
        return profile
    }

    /** Clicks the menu entry titled [name] (a string resource) in either list of the profile menu. */
    fun clickEntry(profile: MbProfileFragment, name: Int) {
        testing.UserTap.tap(entry(profile, name)); repeat(10) { Onboarding.idle() }
    }

    /** The menu entry titled [name] (a string resource) in either list of the profile menu. */
    fun entry(profile: MbProfileFragment, name: Int): android.view.View {
        val text = profile.getString(name)
        val lists = listOf(es.zenvivex.laligatv.R.id.rv_account_profile, es.zenvivex.laligatv.R.id.rv_settings_profile)
            .map { profile.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(it) }
        for (list in lists) {
            for (i in 0 until list.childCount) {
                val name = list.getChildAt(i).findViewById<android.widget.TextView>(es.zenvivex.laligatv.R.id.tv_profile_item_name)
                if (name.text.toString() == text) return name.parent as android.view.View
            }
        }
        throw AssertionError("no entry '$text' in " + lists.flatMap { l -> (0 until l.childCount).flatMap { texts(l.getChildAt(it)) } })
    }

    private fun texts(v: android.view.View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen of type [T] the profile tab shows, once its view is made. */
    inline fun <reified T : Fragment> screen(profile: MbProfileFragment): T {
        Onboarding.waitFor { shown(profile) is T && shown(profile)?.view != null }
        return shown(profile) as T
    }

    /** The screen the profile tab shows now (the last one opened in its container). */
    fun shown(profile: MbProfileFragment): Fragment? {
        repeat(10) { Onboarding.idle() }
        return profile.childFragmentManager.fragments.lastOrNull { it.isAdded }
    }
}
