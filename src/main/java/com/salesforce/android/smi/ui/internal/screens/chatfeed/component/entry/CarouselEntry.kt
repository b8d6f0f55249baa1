/*
 * Renders a choices carousel entry in the chat feed as a row of cards you can swipe, with
 * indicator dots below it. CarouselEntry reads the first selected option from the message's
 * response content and opens the pager on the card that holds that option. It scales and fades the
 * other cards by their distance from the current page. Each card shows the image matched by its
 * title item's image id, a title, a subtitle and a button for its first option that calls
 * onSelection. The dots share the pager's PagerState, so they follow swipes and can also scroll
 * the pager.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.dimens.AppDimens
import app.res.ResourceIds
import browser.blend
import coil.compose.AsyncImage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Composes the pager and dots in a fixed-width column. The caller's modifier is passed on to the
 * row, the pager, each page Box, the card content and the dots, so any size or padding in it
 * repeats at each of those levels.
 */
@Composable
internal fun CarouselEntry(
    modifier: Modifier = Modifier,
    carousel: ChoicesFormat.CarouselFormat,
    message: Message?,
    onSelection: (OptionItem) -> Unit,
    activeColor: Color = MaterialTheme.branding.carousel.getCarouselProgressIndicatorActive(),
    inactiveColor: Color = MaterialTheme.branding.carousel.getCarouselProgressIndicatorInActive(),
    dotSize: Dp = 11.dp,
) {
    val carouselItems = carousel.items
    // Only a selections response counts as a choice. Any other content, or a null message, leaves
    // the id null and no card is shown as selected.
    val selectedOptionId = (message?.content as? ChoicesResponseFormat.ChoicesResponseSelectionsFormat)
        ?.selectedOptions?.firstOrNull()?.optionId

    val coroutineScope = rememberCoroutineScope()

    // With no selection the pager starts on the first card. Otherwise it starts on the first card
    // that lists an option with the selected id. For example, if the id belongs to the third
    // card's options, the pager starts on page 2.
    val selectedPage =
        if (selectedOptionId == null) 0
        else carouselItems.indexOfFirst { carouselItem ->
                carouselItem.optionItemList.any { interactionItem -> interactionItem.optionId == selectedOptionId }
            }

    // pageCount is a lambda, so the pager reads the current item count each time it needs it.
    // initialPage is only used when the state is first remembered.
    val pagerState = rememberPagerState(
        pageCount = { carouselItems.size },
        initialPage = selectedPage,
    )
    // An assertive live region makes accessibility services announce changes in the pager's
    // content right away. The traversal group keeps each card's children together in screen-reader
    // order.
    val semanticsModifier =
        Modifier.semantics(mergeDescendants = false) {
            // Assertive announcements interrupt whatever the screen reader is saying. Polite mode
            // would wait for it to finish.
            liveRegion = LiveRegionMode.Assertive
            isTraversalGroup = true
        }

    Column(
        modifier = Modifier
            .width(AppDimens.SizeDimens.sizeXxl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) lets the pager take the whole width of the row, which holds nothing else.
            HorizontalPager(
                modifier = modifier
                    .weight(1f)
                    .then(semanticsModifier),
                state = pagerState
            ) { page ->
                val cornerRadius = AppDimens.MarginDimens.marginM
                // The result is the signed distance in pages from the page in view, and it
                // includes the drag progress. For example, if currentPage is 1 and the fraction is
                // 0.5, page 1 has offset 0.5 and page 2 has offset -0.5.
                val pageOffset = pagerState.currentPage - page + pagerState.currentPageOffsetFraction
                val baseScale = 0.75f
                // At offset 0 the scale is 1.0, at offset ±1 it is 0.75, and at ±0.5 it is 0.875.
                // At ±2 the step is negative, giving a scale of 0.5.
                val scaleStep = 0.25f * (1f - abs(pageOffset))  // scale down card by 25% based on pageOffset
                val scale = baseScale + scaleStep

                // The scale and alpha are applied through graphicsLayer and alpha, so they change
                // only how the card is drawn and leave the pager's measured page size unchanged.
                Box(
                    modifier = modifier
                        .graphicsLayer {
                            scaleX = scale
                            scaleY = scale
                        }
                        .alpha(scale.coerceIn(0f, 1f))  // fade out card based on pageOffset, make invisible once scale is under 0
                        .clip(RoundedCornerShape(cornerRadius)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The image and the option list both come from the same carousel item, chosen
                    // by page index.
                    CarouselCardItem(
                        modifier = modifier,
                        cornerRadius = cornerRadius,
                        asset = carousel.findImageByInteractionItem(carouselItems[page]),
                        interactions = carouselItems[page],
                        onSelection = onSelection,
                        message = message
                    )
                }
            }
        }

        // The coroutine scope is passed in because a click on a dot has to launch the suspend
        // scroll call.
        IndicatorDots(
            modifier = modifier,
            items = carouselItems,
            state = pagerState,
            activeColor = activeColor,
            inactiveColor = inactiveColor,
            dotSize = dotSize,
            scope = coroutineScope
        )
    }
}

/** The carousel image the card's title item names by its image id. */
private fun ChoicesFormat.CarouselFormat.findImageByInteractionItem(item: TitleItem.TitleItemWithInteractions): FileAsset.ImageAsset? =
    images.firstOrNull { it.id == item.titleItem.imageId }

/**
 * Draws one fixed-size elevated card: the image area on top and the text column with its button
 * below.
 */
@Composable
private fun CarouselCardItem(
    cornerRadius: Dp,
    modifier: Modifier,
    asset: FileAsset.ImageAsset?,
    interactions: TitleItem.TitleItemWithInteractions,
    onSelection: (OptionItem) -> Unit,
    message: Message?
) {
    // Works out the selected id again from the message, using the same rule as CarouselEntry. It
    // has to match for the highlighted card to agree with the starting page.
    val selectedOptionId = (message?.content as? ChoicesResponseFormat.ChoicesResponseSelectionsFormat)
        ?.selectedOptions?.firstOrNull()?.optionId
    // The card counts as selected when any of its options has the selected option id.
    val isSelected = interactions.optionItemList.firstOrNull { it.optionId == selectedOptionId } != null
    // An unselected card still gets a border modifier, but with zero width and a transparent
    // colour, so the modifier chain stays the same for both states.
    val borderWidth = if (isSelected) AppDimens.BorderDimens.borderThin else AppDimens.noSpacing
    val borderColor = if (isSelected) MaterialTheme.branding.carousel.getCarouselSelectedHighlight() else Color.Transparent

    // The border uses the card's own rounded shape, so the highlight follows the card's corners.
    ElevatedCard(
        modifier = Modifier
            .width(AppDimens.SizeDimens.sizeXxxl)
            .height(AppDimens.SizeDimens.sizeMax)
            .padding(AppDimens.SpacingDimens.spacingS)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(cornerRadius)
            ),
        shape = RoundedCornerShape(cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.branding.carousel.getCarouselBackground()
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = AppDimens.InsetDimens.insetSmall
        ),
    ) {
        // The image sits above the text column because the card content is laid out as a column.
        CarouselImage(modifier = modifier, asset = asset, isSelected = isSelected)
        CarouselTextColumn(
            interactions = interactions,
            modifier = modifier,
            onSelection = onSelection,
            message = message
        )
    }
}

/**
 * Fills 60% of the card's height. Both the image or placeholder and the check icon are centred in
 * the same Box.
 */
@Composable
private fun CarouselImage(
    modifier: Modifier,
    asset: FileAsset.ImageAsset?,
    isSelected: Boolean
) {
    // The background colour shows through behind a placeholder icon or an image that does not fill
    // the area.
    Box(
        modifier = modifier
            .background(MaterialTheme.branding.carousel.getCarouselImageBackground())
            .fillMaxHeight(fraction = 0.6f)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        val file = asset?.file
        if (file != null) {
            // A selected card's image is drawn at alpha 0.2, so the check icon drawn over it
            // stands out.
            AsyncImage(
                model = file,
                contentDescription = stringResource(ResourceIds.imageDescription),
                alpha = if (isSelected) 0.2f else 1f,
                modifier = modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Shown when there is no asset or the asset has no file.
            Icon(
                painter = MaterialTheme.icons.placeholderImage,
                contentDescription = stringResource(ResourceIds.imagePlaceholderDescription),
                modifier = Modifier.size(AppDimens.PaddingDimens.paddingXLarge),
                tint = MaterialTheme.branding.common.iconForeground.blend(
                    MaterialTheme.icons.placeholderImage
                )
            )
        }

        // Drawn after the image, so it sits on top of it in the Box. It is a circular badge
        // because the background is clipped to CircleShape and the icon is padded inside it.
        if (isSelected) Icon(
            painter = MaterialTheme.icons.check,
            contentDescription = stringResource(ResourceIds.selectedDescription),
            tint = MaterialTheme.branding.carousel.getCarouselSelectedIconForeground().blend(
                MaterialTheme.icons.check
            ),
            modifier = Modifier
                .size(AppDimens.PaddingDimens.paddingLarge)
                .background(
                    color = MaterialTheme.branding.carousel.getCarouselSelectedIconBackground(),
                    shape = CircleShape
                )
                .padding(AppDimens.SpacingDimens.spacingXs)
        )
    }
}

/**
 * Places the title and subtitle in the space above the card's single action button.
 */
@Composable
private fun CarouselTextColumn(
    interactions: TitleItem.TitleItemWithInteractions,
    modifier: Modifier,
    onSelection: (OptionItem) -> Unit,
    message: Message?
) {
    // Bottom arrangement together with the weighted inner column keeps the button at the bottom
    // edge of the card.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = AppDimens.SpacingDimens.spacingS,
                top = AppDimens.SpacingDimens.spacingS,
                end = AppDimens.SpacingDimens.spacingS
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With fill set to true, the inner column takes all the height the button leaves free, and
        // its text is centred in that space.
        Column(
            modifier = Modifier
                .weight(1f, true),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = interactions.titleItem.title,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
                modifier = modifier.padding(bottom = AppDimens.SpacingDimens.spacingXxs)
            )

            // The subtitle is left out entirely when it is null, so the title stays centred on its
            // own.
            interactions.titleItem.subTitle?.let { subtitle ->
                Text(
                    text = subtitle,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = modifier,
                )
            }
        }

        // Only the first option becomes a button, and a card with no options shows none. The
        // button is enabled only while message is null. Once the entry has any message, the button
        // is disabled and uses the disabled text colour.
        interactions.optionItemList.firstOrNull()?.let { firstInteractionItem ->
            TextButton(
                onClick = { onSelection(firstInteractionItem) },
                enabled = message == null,
                modifier = modifier,
            ) {
                Text(
                    text = firstInteractionItem.titleItem.title,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    color = if (message == null) {
                        // Chooses the text colour from the same message == null test that enables
                        // the button, so its look matches its state.
                        MaterialTheme.branding.carousel.getCarouselButtonText()
                    } else {
                        MaterialTheme.branding.carousel.getCarouselButtonTextDisabled()
                    }
                )
            }
        }
    }
}

/**
 * Draws one tappable dot per carousel item. The dot for the pager's current page is drawn in the
 * active colour.
 */
@Composable
private fun IndicatorDots(
    modifier: Modifier,
    items: List<TitleItem.TitleItemWithInteractions>,
    state: PagerState,
    activeColor: Color,
    inactiveColor: Color,
    dotSize: Dp,
    scope: CoroutineScope
) {
    Row(
        modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Reading state.currentPage here means the dots recompose when the pager settles on a new
        // page.
        repeat(items.size) { iteration ->
            val color = if (state.currentPage == iteration) activeColor else inactiveColor
            // The clip comes before size and background, so both the fill and the tap area are
            // circular. The padding sits outside the clip and keeps the dots apart.
            Box(
                modifier
                    .padding(AppDimens.SpacingDimens.spacingXxs)
                    .clip(CircleShape)
                    .size(dotSize)
                    .background(color)
                    .clickable {
                        // animateScrollToPage suspends, so the click starts it in the
                        // composition-bound scope, which is cancelled when the entry leaves the
                        // composition.
                        scope.launch {
                            state.animateScrollToPage(iteration)
                        }
                    }
            )
        }
    }
}
