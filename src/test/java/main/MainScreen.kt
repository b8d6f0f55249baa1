package main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adverts.PrefsStore
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.localData.entities.User
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.robolectric.Robolectric

/** What the main-screen tests share: a stored user's MbMainActivity as the splash opens it, and its tab bar. */
object MainScreen {

    /** [intent]: the one the splash hands on, e.g. with a deep link. */
    fun open(intent: android.content.Intent? = null): Pair<MbMainActivity, MbHandlerFragment> {
        Onboarding.splashDone()
        runBlocking { Onboarding.component.userDataSource().saveUser(User().apply { idUser = "fan-1001"; name = "Ana" }) }
        PrefsStore.setOnboardingFinished(true)
        return start(intent)
    }

    /** MbMainActivity started with [intent], once its tab bar is shown. */
    fun start(intent: android.content.Intent?): Pair<MbMainActivity, MbHandlerFragment> {
        val activity = Robolectric.buildActivity(MbMainActivity::class.java, intent).setup().get()
        var handler: MbHandlerFragment? = null
        Onboarding.waitFor {
            handler = activity.supportFragmentManager.fragments.filterIsInstance<MbHandlerFragment>().firstOrNull()
            handler?.viewPager?.adapter != null
        }
        return activity to handler!!
    }

    /** Clicks the tab of [type] as the user does and returns the fragment it shows. */
    fun tab(handler: MbHandlerFragment, type: TabTypesBO): androidx.fragment.app.Fragment {
        val index = (handler.viewPager.adapter as app.containers.MainTabsAdapter).navBar.indexOfFirst { it.tabType == type }
        handler.tabs.selectTab(handler.tabs.getTabAt(index)); repeat(10) { Onboarding.idle() }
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
