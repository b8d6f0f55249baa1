/*
 * Holds the twelve colors that style the carousel message component and offers three ways to build
 * them. They can be passed one by one, mapped from a shared SMIColorTokens palette, or read from
 * Android color resources during composition. Every color is a private val that only the primary
 * constructor sets, so an instance never changes after it is built, and callers read colors
 * through the getter methods. Equality, hashing and the string form all cover the same twelve
 * fields in constructor order. Brandings built from identical colors therefore compare equal
 * whether they came from tokens, resources or direct values.
 */
package branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import app.res.ResourceIds
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens

/**
 * The branding scope for the carousel messaging component.
 */
class CarouselBranding public constructor(
    private val carouselTitleText: Color,
    private val carouselSubTitleText: Color,
    private val carouselButtonText: Color,
    private val carouselButtonTextDisabled: Color,
    private val carouselButtonBackground: Color,
    private val carouselBackground: Color,
    private val carouselProgressIndicatorActive: Color,
    private val carouselProgressIndicatorInActive: Color,
    private val carouselSelectedHighlight: Color,
    private val carouselSelectedIconForeground: Color,
    private val carouselSelectedIconBackground: Color,
    private val carouselImageBackground: Color,
) {

    /**
     * Maps the palette onto carousel roles, with several roles sharing one token. surfaceHighlight
     * feeds the button text, the active progress indicator, the selected highlight and the
     * selected icon background. secondary feeds the disabled button text and the inactive
     * indicator, onBackground feeds both the button background and the carousel background, and
     * title and subtitle both take onSecondary. Changing one token in the palette recolors every
     * role tied to it.
     */
    public constructor(colorTokens: SMIColorTokens) : this(
        carouselTitleText = colorTokens.onSecondary,
        carouselSubTitleText = colorTokens.onSecondary,
        carouselButtonText = colorTokens.surfaceHighlight,
        carouselButtonTextDisabled = colorTokens.secondary,
        carouselButtonBackground = colorTokens.onBackground,
        carouselBackground = colorTokens.onBackground,
        carouselProgressIndicatorActive = colorTokens.surfaceHighlight,
        carouselProgressIndicatorInActive = colorTokens.secondary,
        carouselSelectedHighlight = colorTokens.surfaceHighlight,
        carouselSelectedIconForeground = colorTokens.secondaryActive,
        carouselSelectedIconBackground = colorTokens.surfaceHighlight,
        carouselImageBackground = colorTokens.surfaceVariant,
    )

    /**
     * Each getter returns its stored color unchanged, with no fallback to another color or
     * computation, and the getters are listed alphabetically rather than in constructor order.
     */
    public fun getCarouselBackground(): Color = carouselBackground

    public fun getCarouselButtonText(): Color = carouselButtonText

    public fun getCarouselButtonTextDisabled(): Color = carouselButtonTextDisabled

    public fun getCarouselImageBackground(): Color = carouselImageBackground

    public fun getCarouselProgressIndicatorActive(): Color = carouselProgressIndicatorActive

    public fun getCarouselProgressIndicatorInActive(): Color = carouselProgressIndicatorInActive

    public fun getCarouselSelectedHighlight(): Color = carouselSelectedHighlight

    public fun getCarouselSelectedIconBackground(): Color = carouselSelectedIconBackground

    public fun getCarouselSelectedIconForeground(): Color = carouselSelectedIconForeground

    public companion object {
        /**
         * Must run inside a composition, because colorResource is a composable call that resolves
         * each id against the current context's resources. The arguments are positional, so their
         * order has to match the primary constructor's parameter list. Every parameter is a Color,
         * so swapping two lines would compile and quietly swap those two colors.
         */
        @Composable
        public fun defaultCarouselBranding(): CarouselBranding = CarouselBranding(
            colorResource(ResourceIds.carouselTitleText),
            colorResource(ResourceIds.carouselSubTitleText),
            colorResource(ResourceIds.carouselButtonText),
            colorResource(ResourceIds.carouselButtonTextDisabled),
            colorResource(ResourceIds.carouselButtonBackground),
            colorResource(ResourceIds.carouselBackground),
            colorResource(ResourceIds.carouselProgressIndicatorActive),
            colorResource(ResourceIds.carouselProgressIndicatorInActive),
            colorResource(ResourceIds.carouselSelectedHighlight),
            colorResource(ResourceIds.carouselSelectedIconForeground),
            colorResource(ResourceIds.carouselSelectedIconBackground),
            colorResource(ResourceIds.carouselImageBackground),
        )
    }

    /**
     * Compares the twelve colors pairwise in constructor order and returns false at the first pair
     * that differs. The identity check skips every comparison when both references point to the
     * same object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarouselBranding) return false

        if (carouselTitleText != other.carouselTitleText) return false
        if (carouselSubTitleText != other.carouselSubTitleText) return false
        if (carouselButtonText != other.carouselButtonText) return false
        if (carouselButtonTextDisabled != other.carouselButtonTextDisabled) return false
        if (carouselButtonBackground != other.carouselButtonBackground) return false
        if (carouselBackground != other.carouselBackground) return false
        if (carouselProgressIndicatorActive != other.carouselProgressIndicatorActive) return false
        if (carouselProgressIndicatorInActive != other.carouselProgressIndicatorInActive) return false
        if (carouselSelectedHighlight != other.carouselSelectedHighlight) return false
        if (carouselSelectedIconForeground != other.carouselSelectedIconForeground) return false
        if (carouselSelectedIconBackground != other.carouselSelectedIconBackground) return false
        // The last pair is returned directly, so the result is true only when all eleven earlier
        // checks passed and this pair also matches.
        return carouselImageBackground == other.carouselImageBackground
    }

    /**
     * Folds the same twelve fields that equals compares into one Int using the multiply-by-31
     * scheme, so equal brandings always produce equal hashes. For two fields with hashes 1 and 2
     * the fold gives 31 * 1 + 2 = 33, and large intermediate values simply wrap on Int overflow.
     */
    override fun hashCode(): Int {
        var result = carouselTitleText.hashCode()
        result = 31 * result + carouselSubTitleText.hashCode()
        result = 31 * result + carouselButtonText.hashCode()
        result = 31 * result + carouselButtonTextDisabled.hashCode()
        result = 31 * result + carouselButtonBackground.hashCode()
        result = 31 * result + carouselBackground.hashCode()
        result = 31 * result + carouselProgressIndicatorActive.hashCode()
        result = 31 * result + carouselProgressIndicatorInActive.hashCode()
        result = 31 * result + carouselSelectedHighlight.hashCode()
        result = 31 * result + carouselSelectedIconForeground.hashCode()
        result = 31 * result + carouselSelectedIconBackground.hashCode()
        result = 31 * result + carouselImageBackground.hashCode()
        return result
    }

    /**
     * Writes out all twelve fields by name, each followed by its color's own toString, in the same
     * order that equals and hashCode use.
     */
    override fun toString(): String {
        return "CarouselBranding(" +
            "carouselTitleText=$carouselTitleText, " +
            "carouselSubTitleText=$carouselSubTitleText, " +
            "carouselButtonText=$carouselButtonText, " +
            "carouselButtonTextDisabled=$carouselButtonTextDisabled, " +
            "carouselButtonBackground=$carouselButtonBackground, " +
            "carouselBackground=$carouselBackground, " +
            "carouselProgressIndicatorActive=$carouselProgressIndicatorActive, " +
            "carouselProgressIndicatorInActive=$carouselProgressIndicatorInActive, " +
            "carouselSelectedHighlight=$carouselSelectedHighlight, " +
            "carouselSelectedIconForeground=$carouselSelectedIconForeground, " +
            "carouselSelectedIconBackground=$carouselSelectedIconBackground, " +
            "carouselImageBackground=$carouselImageBackground)"
    }
}
