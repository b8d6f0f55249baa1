/*
 * Holds the twenty-three colors that style the chat feed, from the message list background and the
 * sent and received bubbles to avatars, timestamps, the typing indicator, the banner, the list
 * picker title, camera button states and placeholders. As with the carousel scope, it can be built
 * from explicit colors, from a shared SMIColorTokens palette, or from Android color resources
 * during composition. Each color is a private val fixed at construction, so an instance never
 * changes afterwards. Getter methods expose the colors, while equals, hashCode and toString all
 * cover the full set of twenty-three fields in constructor order.
 */
package branding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import app.res.ResourceIds
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorTokens

/**
 * ChatFeedBranding controls the colors of various elements
 * within the chat messaging entries and feed.
 *
 * @param chatBackground is the background color of the message list
 * @param sentBubbleBackground is the color of the chat bubble background for sent messages
 * @param sentBubbleText is the color of the chat bubble text for sent messages
 * @param receivedBubbleBackground is the color of the chat bubble background for received messages
 * @param receivedBubbleBorder is the color of the border on chat bubble messages
 * @param receivedBubbleText color of the chat bubble text for received messages
 * @param avatarBackground color of the avatar background.
 * @param avatarForeground color of the avatar text.
 * @param timestamp color of the timestamp in the message list.
 * @param chatSeparator color of the separator between messages in the list.
 * @param unknownEntryErrorIconBackground color of the warning background for an unknown message.
 * @param typingIndicatorText is the color of the text on the typing indicator
 * @param bannerText is the color the text on the banner
 * @param bannerBackground is the color of the background on the banner
 */

public class ChatFeedBranding public constructor(
    private val chatBackground: Color,
    private val sentBubbleBackground: Color,
    private val sentBubbleText: Color,
    private val receivedBubbleBackground: Color,
    private val receivedBubbleBorder: Color,
    private val receivedBubbleText: Color,
    private val avatarBackground: Color,
    private val avatarForeground: Color,
    private val timestamp: Color,
    private val chatSeparator: Color,
    private val unknownEntryErrorIconBackground: Color,
    private val typingIndicatorText: Color,
    private val bannerText: Color,
    private val bannerBackground: Color,
    private val listPickerTitleText: Color,
    private val listPickerTitleBackground: Color,
    private val cameraButtonActive: Color,
    private val cameraButtonBgActive: Color,
    private val cameraButtonFocused: Color,
    private val cameraButtonBgFocused: Color,
    private val cameraButtonPressed: Color,
    private val cameraButtonBgPressed: Color,
    private val placeholderBackground: Color
) {

    /**
     * Derives every role from the palette and reuses tokens across roles. primary supplies the
     * chat background, banner text and placeholder background. secondary supplies the timestamp,
     * typing indicator text and banner background, so the banner pairs the same two tokens as the
     * feed with their roles swapped. For the camera button, the active state draws secondaryActive
     * on onSecondaryTransparent, while the pressed state draws surfaceHighlight on
     * secondaryActive, so pressing moves the active foreground color into the background.
     */
    public constructor(colorTokens: SMIColorTokens) : this(
        chatBackground = colorTokens.primary,
        sentBubbleBackground = colorTokens.surfaceHighlight,
        sentBubbleText = colorTokens.secondaryActive,
        receivedBubbleBackground = colorTokens.onBackground,
        receivedBubbleBorder = colorTokens.warning,
        receivedBubbleText = colorTokens.onSecondarySemiTransparent,
        avatarBackground = colorTokens.surfaceHighlight,
        avatarForeground = colorTokens.secondaryActive,
        timestamp = colorTokens.secondary,
        chatSeparator = colorTokens.onSecondaryVariant,
        unknownEntryErrorIconBackground = colorTokens.primaryVariant,
        typingIndicatorText = colorTokens.secondary,
        bannerText = colorTokens.primary,
        bannerBackground = colorTokens.secondary,
        listPickerTitleText = colorTokens.onSecondarySemiTransparent,
        listPickerTitleBackground = colorTokens.onBackground,
        cameraButtonActive = colorTokens.secondaryActive,
        cameraButtonBgActive = colorTokens.onSecondaryTransparent,
        cameraButtonFocused = colorTokens.surfaceHighlight,
        cameraButtonBgFocused = colorTokens.secondaryHighlight,
        cameraButtonPressed = colorTokens.surfaceHighlight,
        cameraButtonBgPressed = colorTokens.secondaryActive,
        placeholderBackground = colorTokens.primary,
    )

    /**
     * Each getter hands back its stored color as is, with no defaulting or derivation. The getters
     * are listed alphabetically, so the constructor, not this list, is the reference for parameter
     * order.
     */
    public fun getAvatarBackground(): Color = avatarBackground

    public fun getAvatarForeground(): Color = avatarForeground

    public fun getBannerBackground(): Color = bannerBackground

    public fun getBannerText(): Color = bannerText

    public fun getChatBackground(): Color = chatBackground

    public fun getChatSeparator(): Color = chatSeparator

    public fun getListPickerTitleBackground(): Color = listPickerTitleBackground

    public fun getListPickerTitleText(): Color = listPickerTitleText

    public fun getPlaceholderBackground(): Color = placeholderBackground

    public fun getReceivedBubbleBackground(): Color = receivedBubbleBackground

    public fun getReceivedBubbleBorder(): Color = receivedBubbleBorder

    public fun getReceivedBubbleText(): Color = receivedBubbleText

    public fun getSentBubbleBackground(): Color = sentBubbleBackground

    public fun getSentBubbleText(): Color = sentBubbleText

    public fun getTimestamp(): Color = timestamp

    public fun getTypingIndicatorText(): Color = typingIndicatorText

    public fun getUnknownEntryErrorIconBackground(): Color = unknownEntryErrorIconBackground

    /**
     * Kept in the companion object so a default branding can be built from resources without first
     * having a palette or an existing instance.
     */
    public companion object {
        /**
         * Must be called from a composable context, because colorResource resolves each id against
         * the current context's resources during composition. All twenty-three arguments are
         * positional Colors, so their order must match the primary constructor exactly; a swapped
         * pair still compiles and silently exchanges the two colors. Each resource id carries the
         * same name as the parameter it fills, which makes a misordered line visible when the two
         * lists are read side by side.
         */
        @Composable
        public fun defaultChatFeedBranding(): ChatFeedBranding = ChatFeedBranding(
            colorResource(ResourceIds.chatBackground),
            colorResource(ResourceIds.sentBubbleBackground),
            colorResource(ResourceIds.sentBubbleText),
            colorResource(ResourceIds.receivedBubbleBackground),
            colorResource(ResourceIds.receivedBubbleBorder),
            colorResource(ResourceIds.receivedBubbleText),
            colorResource(ResourceIds.avatarBackground),
            colorResource(ResourceIds.avatarForeground),
            colorResource(ResourceIds.timestamp),
            colorResource(ResourceIds.chatSeparator),
            colorResource(ResourceIds.unknownEntryErrorIconBackground),
            colorResource(ResourceIds.typingIndicatorText),
            colorResource(ResourceIds.bannerText),
            colorResource(ResourceIds.bannerBackground),
            colorResource(ResourceIds.listPickerTitleText),
            colorResource(ResourceIds.listPickerTitleBackground),
            colorResource(ResourceIds.cameraButtonActive),
            colorResource(ResourceIds.cameraButtonBgActive),
            colorResource(ResourceIds.cameraButtonFocused),
            colorResource(ResourceIds.cameraButtonBgFocused),
            colorResource(ResourceIds.cameraButtonPressed),
            colorResource(ResourceIds.cameraButtonBgPressed),
            colorResource(ResourceIds.placeholderBackground),
        )
    }

    /**
     * Compares the twenty-three colors pairwise in constructor order and stops at the first pair
     * that differs, while the identity check returns true at once for the same reference. A field
     * added to the constructor needs a matching line here, in hashCode and in toString. Without
     * that, two brandings differing only in that color would compare equal, and the hash and the
     * printed form would ignore it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatFeedBranding) return false

        // The comparisons use Color's own equality, so two colors match only when their stored
        // values are equal, whichever constructor produced them.
        if (chatBackground != other.chatBackground) return false
        if (sentBubbleBackground != other.sentBubbleBackground) return false
        if (sentBubbleText != other.sentBubbleText) return false
        if (receivedBubbleBackground != other.receivedBubbleBackground) return false
        if (receivedBubbleBorder != other.receivedBubbleBorder) return false
        if (receivedBubbleText != other.receivedBubbleText) return false
        if (avatarBackground != other.avatarBackground) return false
        if (avatarForeground != other.avatarForeground) return false
        if (timestamp != other.timestamp) return false
        if (chatSeparator != other.chatSeparator) return false
        if (unknownEntryErrorIconBackground != other.unknownEntryErrorIconBackground) return false
        if (typingIndicatorText != other.typingIndicatorText) return false
        if (bannerText != other.bannerText) return false
        if (bannerBackground != other.bannerBackground) return false
        if (listPickerTitleText != other.listPickerTitleText) return false
        if (listPickerTitleBackground != other.listPickerTitleBackground) return false
        if (cameraButtonActive != other.cameraButtonActive) return false
        if (cameraButtonBgActive != other.cameraButtonBgActive) return false
        if (cameraButtonFocused != other.cameraButtonFocused) return false
        if (cameraButtonBgFocused != other.cameraButtonBgFocused) return false
        if (cameraButtonPressed != other.cameraButtonPressed) return false
        if (cameraButtonBgPressed != other.cameraButtonBgPressed) return false
        // Returning the final comparison directly means the result is true only when every earlier
        // check has passed and the placeholder backgrounds also match.
        return placeholderBackground == other.placeholderBackground
    }

    /**
     * Combines the same fields as equals into one Int by multiplying the running result by 31
     * before adding each next hash, which keeps equal brandings on equal hashes. For three fields
     * whose hashes are 1, 2 and 3 the fold gives 31 * 1 + 2 = 33 and then 31 * 33 + 3 = 1026.
     * Because the multiplier is applied at each step, the result depends on field order, and
     * overflow past Int range wraps.
     */
    override fun hashCode(): Int {
        var result = chatBackground.hashCode()
        result = 31 * result + sentBubbleBackground.hashCode()
        result = 31 * result + sentBubbleText.hashCode()
        result = 31 * result + receivedBubbleBackground.hashCode()
        result = 31 * result + receivedBubbleBorder.hashCode()
        result = 31 * result + receivedBubbleText.hashCode()
        result = 31 * result + avatarBackground.hashCode()
        result = 31 * result + avatarForeground.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + chatSeparator.hashCode()
        result = 31 * result + unknownEntryErrorIconBackground.hashCode()
        result = 31 * result + typingIndicatorText.hashCode()
        result = 31 * result + bannerText.hashCode()
        result = 31 * result + bannerBackground.hashCode()
        result = 31 * result + listPickerTitleText.hashCode()
        result = 31 * result + listPickerTitleBackground.hashCode()
        result = 31 * result + cameraButtonActive.hashCode()
        result = 31 * result + cameraButtonBgActive.hashCode()
        result = 31 * result + cameraButtonFocused.hashCode()
        result = 31 * result + cameraButtonBgFocused.hashCode()
        result = 31 * result + cameraButtonPressed.hashCode()
        result = 31 * result + cameraButtonBgPressed.hashCode()
        result = 31 * result + placeholderBackground.hashCode()
        return result
    }

    /**
     * Prints every one of the twenty-three fields as name=value, each value taken from its color's
     * own toString, in the same order as equals and hashCode.
     */
    override fun toString(): String {
        return "ChatFeedBranding(" +
            "chatBackground=$chatBackground, " +
            "sentBubbleBackground=$sentBubbleBackground, " +
            "sentBubbleText=$sentBubbleText, " +
            "receivedBubbleBackground=$receivedBubbleBackground, " +
            "receivedBubbleBorder=$receivedBubbleBorder, " +
            "receivedBubbleText=$receivedBubbleText, " +
            "avatarBackground=$avatarBackground, " +
            "avatarForeground=$avatarForeground, " +
            "timestamp=$timestamp, " +
            "chatSeparator=$chatSeparator, " +
            "unknownEntryErrorIconBackground=$unknownEntryErrorIconBackground, " +
            "typingIndicatorText=$typingIndicatorText, " +
            "bannerText=$bannerText, " +
            "bannerBackground=$bannerBackground, " +
            "listPickerTitleText=$listPickerTitleText, " +
            "listPickerTitleBackground=$listPickerTitleBackground, " +
            "cameraButtonActive=$cameraButtonActive, " +
            "cameraButtonBgActive=$cameraButtonBgActive, " +
            "cameraButtonFocused=$cameraButtonFocused, " +
            "cameraButtonBgFocused=$cameraButtonBgFocused, " +
            "cameraButtonPressed=$cameraButtonPressed, " +
            "cameraButtonBgPressed=$cameraButtonBgPressed, " +
            "placeholderBackground=$placeholderBackground)"
    }
}
