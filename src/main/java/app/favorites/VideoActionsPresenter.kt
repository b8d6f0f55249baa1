/*
 * Handles favorite actions for a video: saving, removing and sharing it, each arriving through a
 * VideoPlaybackListener callback. Saving and removing run the injected store or delete lambda and
 * then notify MbMainActivityViewModel with a key from buildVideoKey, so both paths must build the
 * key the same way. Analytics events go out only when a current user was found at construction.
 * The store, delete and view-model calls happen either way.
 */
package app.favorites

import analytics.ScreenHierarchyMapper
import analytics2.PlayerAnalytics
import app.listeners.VideoPlaybackListener
import app.mapper2.createAppInfo
import app.mapper2.toLocalUserModel
import app.mapper2.toVideoSummary
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import di.database.DataSourceProvider
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.MbMainActivityViewModel
import es.zenvivex.laligatv.mobile.features.snackbar.SnackbarDialog
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import app.share.ShareManager

class VideoActionsPresenter(
    private val activity: MbMainActivity,
    private val telemetry: AnalyticsTracker,
    private val shareManager: ShareManager,
    private val storeFavoriteVideo: (VideoBO) -> Unit,
    private val deleteVideo: (VideoBO) -> Unit,
    private val mainActivityViewModel: MbMainActivityViewModel
) : VideoPlaybackListener  {
    private val userDataSource = dagger.hilt.android.EntryPointAccessors.fromApplication(activity.applicationContext, DataSourceProvider::class.java).userDataSource()
    /**
     * Read once when the presenter is built. A user who signs in or out later is not seen, so the
     * telemetry branches keep the state from construction.
     */
    private val user: User? = userDataSource.getCurrentUser()

    /**
     * Adds the video to favorites. For a known user it sends a DMP event and a video event, then
     * saves, updates the view model and shows the favorite snackbar with tab redirection as
     * requested.
     */
    override fun onVideoOpen(video: VideoBO, enableTabRedirection: Boolean) {
        if (user != null) {
            telemetry.trackKruxEvent(
                DmpInteractionValues.ACCION_VIDEO_FAVORITO.toString(),
                video.name,
                user.toLocalUserModel()
            )

            telemetry.trackVideoEvent(
                CommonVideoInteractionValues.ADD_FAVORITE.toString(),
                video.toVideoSummary(),
                PlayerAnalytics("NAT_AND", 0L, 0L),
                user.toLocalUserModel(),
                createAppInfo(),
                "",
                analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.VIDEO).buildHierarchy(video.name)
            )
        }

        storeFavoriteVideo(video)
        mainActivityViewModel.onAddVideoFavorite(buildVideoKey(video))
        activity.showSnackbar(SnackbarDialog.Type.FAVORITE, enableTabRedirection = enableTabRedirection)
    }

    /**
     * Shares the video through ShareManager. No favorite state changes here.
     */
    override fun onVideoFavorite(video: VideoBO) {
        shareManager.shareVideo(video)
    }

    override fun onVideoRemove(video: VideoBO) {
        if (user != null) {
            telemetry.trackKruxEvent(
                DmpInteractionValues.ACCION_VIDEO_BORRAR.toString(),
                video.name,
                user.toLocalUserModel()
            )
        }
        // Deletion runs whether or not a user is known. The key sent to the view model must match
        // the one built when the video was added.
        deleteVideo(video)
        mainActivityViewModel.onDeleteVideoFavorite(buildVideoKey(video))
    }

    private fun buildVideoKey(video: VideoBO): String {
        // Format is name;id;thumbnail;name. For example, name "A", id "7", thumbnail "u" gives "A;7;u;A".
        return video.name + ";" + video.id + ";" + video.thumbnails.toString() + ";" + video.name
    }
}
