package app.scheduled.hilt

import app.share.ShareManager
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import es.zenvivex.laligatv.mobile.features.main.mychannel.MbMyChannelFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesFragment
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment
import hilt.fragment.SchedulesFragmentInjector
import javax.inject.Provider
import ui.injection.MyChannelFragmentInjector

/**
 * The injectors of part main; the app component implements these interfaces by delegating here.
 * Only the scheduled-video screen has members to inject; the channel and schedules screens have none.
 */
class MainFragmentInjectors(
    private val telemetry: Provider<AnalyticsTracker>,
    private val shareManager: Provider<ShareManager>
) : ScheduledFragmentInjector, SchedulesFragmentInjector, MyChannelFragmentInjector {

    override fun injectScheduledVideo(fragment: MbScheduledVideoFragment) {
        ScheduledVideoSetters.setVideoCallbacks(fragment, shareManager.get())
        ScheduledVideoSetters.setTelemetry(fragment, telemetry.get())
    }

    override fun inject(mbSchedulesFragment: MbSchedulesFragment) = Unit

    override fun inject(fragment: MbMyChannelFragment) = Unit
}
