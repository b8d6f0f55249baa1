/*
 * Drives the channel screen in the user's profile. viewCreated first shows an empty channel item,
 * then loads the channel through a use case. A channel with sections is published in full; one
 * without sections gives a header-only item built from its thumbnail and title. A null channel or
 * a load error gives a header with blank strings. After loading, a screen-view event is tracked
 * for the stored user, and navigation state is kept apart from the channel state.
 */
package es.zenvivex.laligatv.mobile.features.profile.myChannel

import analytics.ScreenHierarchyMapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import channel.ui.ChannelItem
import channel.ui.ContentState
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.mychannel.GetMyChannelUseCase

class MbMyChannelViewModel(
    private val telemetry: AnalyticsTracker,
    private val getMyChannelUseCase: GetMyChannelUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
) : BaseViewModel() {
    private val uiState = MutableLiveData<ChannelItem>()
    val uiStateLiveData: MutableLiveData<ChannelItem> get() = uiState
    private val navigationEvents = MutableLiveData<ContentState>()
    val navigationEventsLiveData: LiveData<ContentState> get() = navigationEvents

/**
 * No screen view is tracked when there is no stored user, and onError ignores failures so tracking
 * leaves the channel state unchanged.
 */
private fun sendTelemetry() {
	launchUseCase(

		operation = {
			val user = getStoredUserUseCase(Unit)
			user?.let {
				telemetry.trackScreen(
					ScreenHierarchyMapper(CommonScreenNames.PERFIL_MI_CANAL).buildHierarchy(),
					it.toUserModel(),
					createAppInfo()
				)
			}

		},
		onError = {
			// Telemetry failures are ignored
		}
	)
}

    /**
     * Setting Empty means a LiveData observer that subscribes again receives Empty instead of the
     * last navigation event.
     */
    fun resetNavigation() {
        navigationEvents.value = ContentState.Empty
    }

    fun viewCreated() {
        uiState.value = ChannelItem.EmptyChannelItem
        executeUseCase({
            val channel = getMyChannelUseCase(Unit)
            // Null and blank thumbnail or title values all become empty strings, so observers
            // always get a ChannelItem.
            channel?.let {
                if (it.sections.isNotEmpty()) {
                    val channelWithData = ChannelItem.ChannelItemWithData(it)
                    uiState.postValue(channelWithData)
                } else {
                    uiState.value = ChannelItem.ChannelHeaderItem(
                        it.thumbnail.orEmpty(),
                        it.title.orEmpty()
                    )
                }
            } ?: run {
                uiState.value = ChannelItem.ChannelHeaderItem(
                   "",
                    ""
                )
            }
        }, onError = {
            uiState.value = ChannelItem.ChannelHeaderItem("", "")
        }, finally = {
            sendTelemetry()
        })
    }
}
