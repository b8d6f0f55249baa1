/*
 * Backs the PPV purchases screen by running use cases through the base class's executeUseCase and
 * publishing results on two LiveData streams: listState for progress and documents, and events for
 * one-shot actions. Downloading and sharing an invoice both fetch the same stream and emit it as a
 * share event. Screen tracking reports only when a stored user exists.
 */
package es.zenvivex.laligatv.mobile.features.purchases.ppv

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import analytics.ScreenHierarchyMapper

import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.subscription.usecase.GetInvoiceUseCase
import app.usecase.GetCurrentUserUseCase

import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames

import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.subscription.GetDocumentUseCase

class MbPurchasesPPVViewModel(
    private val getInvoiceUseCase: GetInvoiceUseCase,
    private val getDocumentUseCase: GetDocumentUseCase,
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase
) : BaseViewModel() {

    private val events = MutableLiveData<PpvEvent>()
    fun ppvEvents(): LiveData<PpvEvent> = this.events

    private val listState = MutableLiveData<ListState>()
    fun listStates(): LiveData<ListState> = this.listState

    fun trackScreen() {
        sendTelemetry()
    }

    fun loadDocuments() {
        getDocuments()
    }

    fun downloadInvoice(documentId: String) {
        getInvoice(documentId)
    }

    fun shareInvoice(documentId: String) {
        getInvoice(documentId)
    }

    fun openVideo(videoId: String) {
        events.value = PpvEvent.OpenVideo(videoId)
    }

    fun onOpenVideoClick(videoId: String) {
        events.value = PpvEvent.OpenVideo(videoId)
    }

    fun showPurchaseDialog(videoId: String, documentId: String, isAvailable: Boolean) {
        events.value = PpvEvent.ShowPurchaseDialog(videoId, documentId, isAvailable)
    }

    @VisibleForTesting
    fun getDocuments() {

        listState.value = ListState.Loading

        // An error still publishes an empty Documents list, so the view gets a list in either
        // case. onFinish then sets Loaded. LiveData keeps only its latest value, so an observer
        // that was inactive in between sees only Loaded and not the documents.
        executeUseCase(
            action = {

                val documents= getDocumentUseCase.execute(Unit)
                listState.value = ListState.Documents(documents)
            },
            onError = {

                listState.value = ListState.Documents(emptyList())
            },
            onFinish = {

                listState.value = ListState.Loaded
            })
    }


    @VisibleForTesting
    fun getInvoice(documentId: String) {
        listState.value = ListState.Loading
        // Errors emit no event; only the Loaded state from onFinish tells the view the request
        // ended. The file name is the document id plus .pdf, so id 42 gives 42.pdf.
        executeUseCase(  action = {
            val inputStream = getInvoiceUseCase.execute(documentId)
            events.value = PpvEvent.ShareVideo(inputStream, "$documentId.pdf")
        },   onError = {
        },   onFinish = {

            listState.value = ListState.Loaded
        })
    }


    private fun sendTelemetry() {
        // A null user sends nothing, and the empty onError drops any failure.
        executeUseCase(
            action = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let { user ->
                    telemetry.trackScreen(
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PERFIL_COMPRAS_PPV).buildHierarchy(),
                        userAnalytics = user.toUserModel(),
                        appAnalytics = createAppInfo()
                    )
                }
            },
            onError = {
            })
    }
}
