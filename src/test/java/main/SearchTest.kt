package main

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import deeplink.DeepLinkRegistry
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.search.MbSearchFragment
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7 of the main screen: a search link opens explore's search, empty; the text typed finds its videos. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val backend = stubs.backend.BackendStub.start()

    @After
    fun stop() = backend.stop()

    @Test
    fun theSearchLinkOpensSearchAndTypedTextFindsVideos() {
        val link = Intent(Onboarding.app, MbMainActivity::class.java).putExtra(DeepLinkRegistry.extraKey, Uri.parse("laligatv://search"))
        val (activity, _) = MainScreen.open(link)
        var search: MbSearchFragment? = null
        Onboarding.waitFor { search = MainScreen.fragments(activity.supportFragmentManager).filterIsInstance<MbSearchFragment>().firstOrNull { it.isResumed }; search != null }
        val view = search!!.requireView()
        val field = view.findViewById<EditText>(R.id.et_search_edittext)
        assertTrue(field.text.isEmpty() && view.findViewById<android.view.View>(R.id.search_empty_view).isShown)
        assertTrue(backend.recentRequests().none { "text=" in it })

        field.setText("hoops")
        Onboarding.waitFor { "Capital Hoops vs Coast Baskets" in MainScreen.texts(view.findViewById(R.id.rv_search_content)) }
        val shown = MainScreen.texts(view.findViewById(R.id.rv_search_content))
        assertTrue(shown.toString() + backend.recentRequests(), "Capital Hoops vs Coast Baskets" in shown && shown.none { "North City" in it })
    }
}
