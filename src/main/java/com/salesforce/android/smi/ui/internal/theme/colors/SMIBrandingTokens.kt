package com.salesforce.android.smi.ui.internal.theme.colors

import androidx.compose.runtime.Composable
import branding.CarouselBranding
import branding.ChatFeedBranding
import branding.CommonBranding
import branding.FormBranding
import branding.LoadingTokens
import branding.OptionsBranding
import branding.DorveNoBranding
import branding.TranscriptBranding

/**
 * Contains different branding tokens for each type of screen
 *
 * @property common Common branding tokens
 * @property loading Loading screen's tokens.
 * @property chatFeed Chat feed screen's tokens.
 * @property dorveNo Pre-chat screen's tokens.
 * @property form Form screen's tokens.
 * @property carousel Carousel's tokens.
 * @property transcript Transcript screen's tokens.
 * @property options Options screen's tokens.
 */
data class SMIBrandingTokens(
    val common: CommonBranding,
    val loading: LoadingTokens,
    val dorveNo: DorveNoBranding,
    val chatFeed: ChatFeedBranding,
    val options: OptionsBranding,
    val form: FormBranding,
    val carousel: CarouselBranding,
    val transcript: TranscriptBranding,
) {
    /**
     * Every screen's branding is built from one SMIColorTokens, so all screens share one palette.
     * SMIColorSchemes' defaults call this with the light or dark tokens passed before them.
     */
    internal constructor(colorTokens: SMIColorTokens) : this(
        common = CommonBranding(colorTokens),
        loading = LoadingTokens(colorTokens),
        dorveNo = DorveNoBranding(colorTokens),
        chatFeed = ChatFeedBranding(colorTokens),
        options = OptionsBranding(colorTokens),
        form = FormBranding(colorTokens),
        carousel = CarouselBranding(colorTokens),
        transcript = TranscriptBranding(colorTokens),
    )

    companion object {
        // These defaults come from each screen's own factory, not from one SMIColorTokens, so they
        // do not follow any color tokens passed alongside. Each factory is @Composable, so this
        // must run inside composition.
        @Composable
        fun defaultBrandingTokens(): SMIBrandingTokens = SMIBrandingTokens(
            common = CommonBranding.defaultCommonBranding(),
            loading = LoadingTokens.defaultLoadingBranding(),
            dorveNo = DorveNoBranding.defaultDorveNoBranding(),
            chatFeed = ChatFeedBranding.defaultChatFeedBranding(),
            options = OptionsBranding.defaultOptionsBranding(),
            form = FormBranding.defaultFormBranding(),
            carousel = CarouselBranding.defaultCarouselBranding(),
            transcript = TranscriptBranding.defaultTranscriptBranding(),
        )
    }
}
