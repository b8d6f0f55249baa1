/*
 * Routes renderer reports by type: a decoder init fallback becomes a DecoderInitializationFallback
 * warning sent to the deficiency service, decoded metadata goes to the listener with the window
 * index resolved by the analytics collector, and a rendered frame triggers the fallback callback.
 * Warnings and metadata are delivered through coroutines launched on a main scope, while the frame
 * callback runs on the calling thread. dispose cancels that scope, so launched work that has not
 * yet run is dropped, and it clears the listener and the callback.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.analytics.AnalyticsCollector
import com.bitmovin.player.core.decoding.RendererEvent
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.metadata.DecoderFallbackListener
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * This processor separates the responsibilities of receiving the renderer report and handling the
 * signaling to the relevant parties that can process the reported data.
 */
internal class RendererReportProcessor(
    scopeProvider: ScopeProvider,
    private val analyticsCollector: AnalyticsCollector,
    private val playerDeficiencyService: DeficiencyService,
) : RendererReportHandler {
    /**
     * Owned by this processor and cancelled in dispose, after which launched blocks no longer run.
     */
    private val scope = scopeProvider.createMainScope("RendererReportProcessor")
    private var listener: DecoderFallbackListener? = null
    private var fallbackCallback: (() -> Unit)? = null

    override fun setListener(listener: DecoderFallbackListener?) {
        this.listener = listener
    }

    override fun setFallbackCallback(fallbackCallback: (() -> Unit)?) {
        this.fallbackCallback = fallbackCallback
    }

    override fun dispose() {
        scope.cancel()
        setListener(null)
        setFallbackCallback(null)
    }

    override fun onRendererReport(rendererIndex: Int, report: RendererEvent) {
        when (report) {
            is RendererEvent.DecoderInitFallback -> reportDecoderInitFailure(rendererIndex, report)
            is RendererEvent.MetadataDecoded -> reportCodecFallback(report)
            // Called synchronously rather than launched on the scope; with no callback set this
            // does nothing.
            RendererEvent.FrameRendered -> fallbackCallback?.invoke()
        }
    }

    private fun reportDecoderInitFailure(
        decoderType: Int,
        report: RendererEvent.DecoderInitFallback,
    ) {
        // The renderer index is used as the decoder type; an index with no name from
        // DecoderTypeNames produces no warning.
        val decoderName = DecoderTypeNames.nameFor(decoderType) ?: return
        scope.launch {
            val message = buildString {
                append("Decoder init of $decoderName decoder ${report.failedMediaCodecInfo.name} ")
                append("failed with ${report.failedException.message}.\n")
                append("Try fallback to ${report.fallbackMediaCodecInfo.name}")
            }

            playerDeficiencyService.dispatch(
                PlayerEvent.Warning(
                    PlayerWarningCode.DecoderInitializationFallback,
                    message,
                ),
            )
        }
    }

    private fun reportCodecFallback(report: RendererEvent.MetadataDecoded) {
        // Resolved on the calling thread before the launch, so the coroutine uses the captured
        // index.
        val windowIndex = analyticsCollector.getWindowIndexForPeriod(report.mediaPeriodId)

        scope.launch {
            // The listener is read when the coroutine runs, so a listener cleared before then
            // receives nothing.
            listener?.onMetadataDecoded(report.metadata, windowIndex, report.mediaPeriodId)
        }
    }
}
