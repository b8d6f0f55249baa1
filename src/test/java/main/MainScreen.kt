package main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adverts.PrefsStore
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.localData.entities.User
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the main-screen tests share: a stored user's MbMainActivity as the splash opens it (or from the splash itself), and its tab bar. */
object MainScreen {

    /** [intent]: the one the splash hands on, e.g. with a deep link. */
    fun open(intent: Intent? = null): Pair<MbMainActivity, MbHandlerFragment> {
        Onboarding.splashDone()
        runBlocking { Onboarding.component.userDataSource().saveUser(User().apply { idUser = "fan-1001"; name = "Ana" }) }
        PrefsStore.setOnboardingFinished(true)
        return start(intent)
    }

    /** Ana signed in, from the splash as a [link] (or the launcher) starts it: the splash fetches the products, then hands on to the main screen. */
    fun openFromSplash(backend: stubs.backend.BackendStub, link: Uri? = null): Pair<MbMainActivity, MbHandlerFragment> =
        start(splashToMain(backend, link))

    /** Ana signed in, the splash started (by [link] or the launcher), its consent banner accepted: the intent it opens the main screen with. */
    fun splashToMain(backend: stubs.backend.BackendStub, link: Uri? = null): Intent {
        Onboarding.splashDone()
        runBlocking { Onboarding.component.userDataSource().saveUser(profile.ProfileTab.signedIn(backend)) }
        PrefsStore.setOnboardingFinished(true)
        val splash = Robolectric.buildActivity(MbSplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val started = mutableListOf<Intent>()
        Onboarding.waitFor { Onboarding.answerConsentBanner(splash); started += generateSequence { shadowOf(splash).nextStartedActivity }; started.any { it.component?.className == MbMainActivity::class.java.name } }
        return started.firstOrNull { it.component?.className == MbMainActivity::class.java.name } ?: error(started.toString())
    }

    /** The controller of the MbMainActivity [start] last started, for Android's own steps on it (leaving the app, turning the phone). */
    lateinit var controller: org.robolectric.android.controller.ActivityController<MbMainActivity>

    /** MbMainActivity started with [intent], once its tab bar is shown. */
    fun start(intent: Intent?): Pair<MbMainActivity, MbHandlerFragment> {
        controller = Robolectric.buildActivity(MbMainActivity::class.java, intent).setup()
        val activity = controller.get()
        var handler: MbHandlerFragment? = null
        Onboarding.waitFor {
            handler = activity.supportFragmentManager.fragments.filterIsInstance<MbHandlerFragment>().firstOrNull()
            handler?.viewPager?.adapter != null
        }
        return activity to handler!!
    }

    /** The user presses Back on the main screen. */
    fun back() { controller.get().onBackPressedDispatcher.onBackPressed(); repeat(10) { Onboarding.idle() } }

    /** The system ends the app in the background, then brings its main screen back from the saved state: what it held in memory (its view models) is gone. */
    fun restore(): MbMainActivity {
        val state = android.os.Bundle()
        controller.pause().saveInstanceState(state).stop().destroy()
        val parcel = android.os.Parcel.obtain().apply { writeBundle(state); setDataPosition(0) }
        controller = Robolectric.buildActivity(MbMainActivity::class.java, controller.intent).setup(parcel.readBundle(javaClass.classLoader))
        parcel.recycle()
        return controller.get()
    }

    /** The stand-in serving its data (tenant configuration, catalogue) with [from] replaced by [to]. */
    fun backendWith(from: String, to: String): stubs.backend.BackendStub {
        val data = stubs.backend.BackendStub::class.java.getResourceAsStream("/stubs/backend/data.json")!!.reader().readText()
        org.junit.Assert.assertTrue(from in data)
        val file = java.io.File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.replace(from, to)) }
        System.setProperty("stub.data", file.path)
        try { return stubs.backend.BackendStub.start() } finally { System.clearProperty("stub.data") }
    }

    /** Taps the tab of [type] as the user does and returns the fragment it shows. */
    fun tab(handler: MbHandlerFragment, type: TabTypesBO): androidx.fragment.app.Fragment {
        val index = (handler.viewPager.adapter as app.containers.MainTabsAdapter).navBar.indexOfFirst { it.tabType == type }
        testing.UserTap.tap(handler.tabs.getTabAt(index)!!.view); repeat(10) { Onboarding.idle() }
        return handler.currentFragment
    }

    /** The video rows (items of a VideoViewHolder) shown under [view], in its lists and the lists nested in their rows. */
    fun videoRows(view: View?): List<View> = when (view) {
        is RecyclerView -> (0 until view.childCount).map { view.getChildAt(it) }
            .flatMap { if (view.getChildViewHolder(it).javaClass.simpleName == "VideoViewHolder") listOf(it) else videoRows(it) }
        is ViewGroup -> (0 until view.childCount).flatMap { videoRows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row of the video titled [title] in [list], scrolled to. */
    fun videoRow(list: RecyclerView, title: String): View? {
        Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return (0 until list.adapter!!.itemCount).firstNotNullOfOrNull { i ->
            list.scrollToPosition(i); repeat(3) { Onboarding.idle() }
            videoRows(list).firstOrNull { title in texts(it) }
        }
    }

    /** The fragments shown under [manager], at any depth. */
    fun fragments(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The texts shown under [view]. */
    fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
