/*
 * Exercises the app's repositories as its dependency graph builds them: the AppComponent is taken
 * from the Robolectric application's Hilt-generated component, and each test starts its own
 * backend server and stops it afterwards. Tests call repository and use-case methods inside
 * runBlocking and compare results with the recent-request log as the failure message. Only the
 * search test needs configure first: it gives the active network internet capability, starts
 * ConfigurationViewModel and pumps the main looper until a configuration state exists.
 */
package data

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.di.AppComponent
import es.zenvivex.laligatvott.common.activities.ConfigurationViewModel
import app.model.GetAdsTimeLive
import app.model.SendContinueWatching
import es.zenvivex.laligatvott.domain.model.AdsTimeLivesBO
import es.zenvivex.laligatvott.domain.video.AddAdsTimeLiveUseCase
import es.zenvivex.laligatvott.domain.video.GetAdsTimeLiveUseCase
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.backend.BackendStub

/** The component's repositories as the app builds them, against the backend stand-in and the app's database. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    private lateinit var backend: BackendStub
    private lateinit var component: AppComponent

    @Before
    fun start() {
        backend = BackendStub.start()
        // The cast fails unless the test application is a Hilt generated component manager whose
        // component is an AppComponent.
        component = (RuntimeEnvironment.getApplication() as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as AppComponent
    }

    @After
    fun stop() = backend.stop()

    /** The splash's step: a guest and the tenant configuration (server addresses, search schema). */
    private fun configure() {
        // Marks the active network as having internet, so code that checks the active network's
        // capabilities finds a connection.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
        val model = component.createViewModel(ConfigurationViewModel::class.java) as ConfigurationViewModel
        model.activityCreated()
        val end = System.currentTimeMillis() + 20_000
        // Idles the main looper so posted work runs, then sleeps 50 ms so background work can
        // progress; after 20 s it returns even with no state, and the test's own assertions then
        // decide.
        while (model.configurationState.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun clubsComeFromTheBackendAndFavouriteTeamsAreKept() = runBlocking {
        val clubs = component.clubRepository.getClubs()
        assertTrue(backend.recentRequests().toString(), clubs.map { it.id }.containsAll(listOf("tm-north", "tm-south")))

        // The filter keeps only clubs the backend returned, so if "tm-river" is absent only
        // "tm-north" is saved.
        val favourites = clubs.filter { it.id == "tm-north" || it.id == "tm-river" }
        component.clubRepository.saveTeams(favourites)
        // The lists are compared in order, so the saved clubs must come back in the order they
        // were saved.
        assertEquals(favourites.map { it.id }, component.clubRepository.getSavedClubs().map { it.id })
    }

    @Test
    fun searchFiltersVideosByTheText() = runBlocking {
        configure()
        val repository = component.searchRepository
        val paths = repository.getSearchPaths()
        // The empty query is the baseline; the "Hoops" result must be non-empty and strictly
        // smaller than it.
        val all = repository.searchVideos(paths, "")
        val found = repository.searchVideos(paths, "Hoops")
        assertTrue(backend.recentRequests().toString(), found.isNotEmpty() && found.size < all.size)
        assertTrue(found.all { it.name.contains("Hoops", ignoreCase = true) })
    }

    @Test
    fun continueWatchingPositionIsSentAndReadBack() = runBlocking {
        // The id read back below, "fan-cw", is the id of the user saved here.
        component.userDataSource().saveUser(User().apply { idUser = "fan-cw" })
        component.videoRepository.sendContinueWatching(SendContinueWatching(VideoBO(id = "v-vod-free"), "VIEW", 42L, "VOD"))

        val item = component.backendDataSource.getContinueWatching("fan-cw").items.orEmpty().single { it.id == "v-vod-free" }
        // The 42 sent as the position is expected back as both timeshift and lastViewed.
        assertEquals(backend.recentRequests().toString(), 42, item.continueWatching?.timeshift)
        assertEquals(42L, item.continueWatching?.lastViewed)
    }

    /** A live video shows ads again only once the no-preroll seconds have passed since the stored ad time. */
    @Test
    fun liveAdsWaitForTheNoPrerollSeconds() = runBlocking {
        // Worked example: with the stored time 1 000 000 and a 60 s window, 1 030 000 is 30 000
        // later and shows no ads, 1 061 000 is 61 000 later and shows them, and "v-other" has no
        // stored time, so it shows them.
        AddAdsTimeLiveUseCase(component.videoRepository).execute(AdsTimeLivesBO("v-live", 1_000_000L))
        val check = GetAdsTimeLiveUseCase(component.videoRepository)
        assertFalse(check.execute(GetAdsTimeLive(AdsTimeLivesBO("v-live", 1_030_000L), 60)))
        assertTrue(check.execute(GetAdsTimeLive(AdsTimeLivesBO("v-live", 1_061_000L), 60)))
        assertTrue(check.execute(GetAdsTimeLive(AdsTimeLivesBO("v-other", 1_030_000L), 60)))
    }

    /** Two paged containers at once each load their own videos. */
    @Test
    fun pagedContainersLoadTheirOwnVideos() = runBlocking {
        val first = component.containerRepository.getContainerPagingVideos("leagues-cup")
        // The second container is requested but never collected; the first must still yield only
        // its own video, so the two loaders share no state.
        component.containerRepository.getContainerPagingVideos("leagues-hoops")
        // A presenter whose event handler does nothing; only its size and snapshot are read.
        val shown = object : PagingDataPresenter<VideoBO>(Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<VideoBO>) {}
        }
        val job = launch(Dispatchers.IO) { first.collectLatest { shown.collectFrom(it) } }
        // Waits up to 200 × 50 ms, that is 10 s, for the first page, then cancels the collecting
        // job before the assertion.
        for (i in 0 until 200) if (shown.size == 0) delay(50)
        job.cancel()
        assertEquals(backend.recentRequests().toString(), listOf("v-live-paid"), shown.snapshot().items.map { it.id })
    }
}
