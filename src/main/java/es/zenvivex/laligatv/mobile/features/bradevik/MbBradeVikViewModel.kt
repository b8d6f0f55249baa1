/*
 * Drives a legal-document screen. initialize optionally tracks a screen view, then routes the
 * legal type: terms become a Terms state, and privacy loads HTML inside launchSafe and posts it as
 * Html. Tapped links reach handleUrl, which posts mailto links and other URIs as distinct events.
 * Both LiveData are set with postValue, so they may be written from any thread.
 */
package es.zenvivex.laligatv.mobile.features.bradevik

import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.LegalFileType
import es.zenvivex.laligatvott.domain.usecase.legal.GetPrivacyPolicyUseCase
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase

class MbBradeVikViewModel
constructor(
    private val privacyPolicyUseCase: GetPrivacyPolicyUseCase,
    private val telemetry: AnalyticsTracker,
    private val storedUserUseCase: GetCurrentUserUseCase
) : BaseViewModel() {

    val stateLiveData = MutableLiveData<LegalState>()
    /** Cleared by the screen once handled, so a view made again is not handed the same event. */
    val eventLiveData = MutableLiveData<LegalEvent?>()

    fun showLoading() {
        stateLiveData.postValue(LegalState.Loading)
    }

    @VisibleForTesting
    fun getPrivacyPolicy() {
        // orEmpty turns a null policy into empty HTML, the same value the error branch posts, so a
        // missing policy and a failure look alike to the screen.
        launchSafe({ stateLiveData.postValue(LegalState.Html(privacyPolicyUseCase.execute(Unit).orEmpty())) },
               { stateLiveData.postValue(LegalState.Html("")) })
    }

    @VisibleForTesting
    fun dispatchLegalType(legalType: String) {
        // A type matching neither branch posts nothing and leaves the current state unchanged.
        when (legalType) {
            LegalFileType.TERMS.toString() -> {
                stateLiveData.postValue(LegalState.Terms)
            }
            LegalFileType.PRIVACY.toString() -> {
                getPrivacyPolicy()
            }
        }
    }

    fun handleUrl(url: String) {
        // A mailto link stays a raw string; any other link is parsed into a Uri before posting.
        if (url.startsWith("mailto:")) {
            eventLiveData.postValue(LegalEvent.OpenEmail(url))
        } else {
            eventLiveData.postValue(LegalEvent.OpenUri(Uri.parse(url)))
        }
    }

    @VisibleForTesting
    fun sendAnalytics(analyticsHierarchy: AnalyticsHierarchy) {
        launchSafe(
            {
                val user = storedUserUseCase.execute(Unit)
                // With no stored user no screen view is tracked, and the empty error handler
                // swallows failures.
                if (user != null) {
                    telemetry.trackScreen(analyticsHierarchy, user.toUserModel(), createAppInfo())
                }
            },
            {})
    }

    fun initialize(analyticsHierarchy: AnalyticsHierarchy?, legalType: String?) {
        analyticsHierarchy?.let { sendAnalytics(it) }
        // A null or empty type posts the Empty event and sets no state.
        if (legalType.isNullOrEmpty()) {
            eventLiveData.postValue(LegalEvent.Empty)
        } else {
            dispatchLegalType(legalType)
        }
    }
}
