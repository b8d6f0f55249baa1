/*
 * Bundles six colors: text and input placeholders, sent and received bubble fills, an avatar and a
 * background. An instance can be passed directly, derived from an SMIColorTokens palette, or read
 * from Android color resources by the composable defaultLoadingBranding. Equality, hashing and
 * printing all go field by field.
 */
package branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens
import app.res.ResourceIds

public class LoadingTokens(
    public val textPlaceholder: Color,
    public val sentBubbleBackground: Color,
    public val receivedBubbleBackground: Color,
    public val avatar: Color,
    public val background: Color,
    public val inputTextPlaceholder: Color,
) {
  /**
   * Three fields share surfaceSecondary and two share onBackground, so changing either token moves
   * all of those fields together. Only background takes the palette's background token.
   */
  public constructor(
      colorTokens: SMIColorTokens,
  ) : this(
      textPlaceholder = colorTokens.surfaceSecondary,
      sentBubbleBackground = colorTokens.surfaceSecondary,
      receivedBubbleBackground = colorTokens.onBackground,
      avatar = colorTokens.onBackground,
      background = colorTokens.background,
      inputTextPlaceholder = colorTokens.surfaceSecondary,
  )

  /**
   * Checks all six fields in declaration order and returns false at the first mismatch. A null or
   * any other type fails the is-check.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoadingTokens) return false

    if (textPlaceholder != other.textPlaceholder) return false
    if (sentBubbleBackground != other.sentBubbleBackground) return false
    if (receivedBubbleBackground != other.receivedBubbleBackground) return false
    if (avatar != other.avatar) return false
    if (background != other.background) return false
    if (inputTextPlaceholder != other.inputTextPlaceholder) return false

    return true
  }

  /**
   * Uses the same 31-multiplier fold over the same field order, so equal values always hash alike.
   * A new field must be added here, in equals and in toString.
   */
  override fun hashCode(): Int {
    var result = textPlaceholder.hashCode()
    result = 31 * result + sentBubbleBackground.hashCode()
    result = 31 * result + receivedBubbleBackground.hashCode()
    result = 31 * result + avatar.hashCode()
    result = 31 * result + background.hashCode()
    result = 31 * result + inputTextPlaceholder.hashCode()
    return result
  }

  override fun toString(): String {
    return "LoadingBranding(textPlaceholder=$textPlaceholder, sentBubbleBackground=$sentBubbleBackground, receivedBubbleBackground=$receivedBubbleBackground, avatar=$avatar, background=$background, inputTextPlaceholder=$inputTextPlaceholder)"
  }

  public companion object {

    /**
     * Must be called from a composition. Each field reads the ResourceIds entry named with a
     * loading prefix, and its value follows the current configuration's resources.
     */
    @Composable
    public fun defaultLoadingBranding(): LoadingTokens = LoadingTokens(
        textPlaceholder = colorResource(id = ResourceIds.loadingTextPlaceholder),
        sentBubbleBackground = colorResource(id = ResourceIds.loadingSentBubbleBackground),
        receivedBubbleBackground = colorResource(id = ResourceIds.loadingReceivedBubbleBackground),
        avatar = colorResource(id = ResourceIds.loadingAvatar),
        background = colorResource(id = ResourceIds.loadingBackground),
        inputTextPlaceholder = colorResource(id = ResourceIds.loadingInputTextPlaceholder),
    )
  }
}
