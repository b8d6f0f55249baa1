/*
 * Shares a video as plain text through the system chooser, first reporting the share to analytics
 * when a user is stored locally. Live videos are tracked with the live-share label and all others
 * with the video share label, along with a DMP event. With no current user, tracking is skipped
 * but the share still opens.
 */
package app.share

import analytics.ScreenHierarchyMapper
import android.content.Context
import android.content.Intent
import app.mapper2.createAppInfo
import app.mapper2.toLocalUserModel
import app.mapper2.toVideoSummary
import datasource.UserLocalDataSource
import app.video.isLive
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.VideoBO

class ShareManager (
    private val context: Context,
    private val telemetry: AnalyticsTracker,
    private val userDataSource: UserLocalDataSource
) {
    fun shareVideo(video: VideoBO) {
        userDataSource.getCurrentUser()?.let { user ->
            val interactionLabel = if (video.isLive()) CommonInteractionValues.COMPARTIR_DIRECTO.toString()
                else CommonVideoInteractionValues.SHARE.toString()
            telemetry.trackVideo(interactionLabel, video.toVideoSummary(), user.toLocalUserModel(), createAppInfo(), video.id, ScreenHierarchyMapper(CommonScreenNames.SHARED).buildHierarchy(video.name))
            telemetry.trackKruxEvent(DmpInteractionValues.ACCION_VIDEO_COMPARTIR.toString(), video.name, user.toLocalUserModel())
        }
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The second format argument is a space, then the client URL and the video id joined
            // with no separator, e.g. " <url>123", filled in alongside the video name.
            val shareText = context.getString(R.string.share_video_deeplink, video.name, " ${context.getString(R.string.share_client_url)}${video.id}")
            putExtra(Intent.EXTRA_TEXT, shareText)
            // The chooser makes the system show the app picker every time instead of a remembered
            // default.
            context.startActivity(Intent.createChooser(this, context.getString(R.string.share_title)))
        }
    }
}
