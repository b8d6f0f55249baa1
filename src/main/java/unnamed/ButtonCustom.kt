/*
 * Shows a round white button that plays a timed animation once after it appears: the icon steps
 * through several drawables, and a label slides out while the button widens, then shrinks back.
 * ExpandableImageButton keeps five remembered state holders. A chain of LaunchedEffect blocks
 * keyed on those flags runs the sequence, each block setting the flag that starts the next. The
 * top-level accessor functions only read or write those holders. ButtonLabel draws the text,
 * ButtonImage draws the crossfaded icon, and HelpChatbotButton supplies an uppercased string
 * resource and a click callback.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import es.zenvivex.laligatv.R
import kotlinx.coroutines.delay
import java.util.Locale

/**
 * Reading .value inside a composable subscribes it to the state, so the width target, label
 * visibility and effect keys follow each change.
 */
fun isLabelVisible(state: MutableState<Boolean>): Boolean = state.value
fun isHintShown(state: MutableState<Boolean>): Boolean = state.value
fun setHintShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun isPopupShown(state: MutableState<Boolean>): Boolean = state.value
fun setPopupShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setLabelVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getAnimatedSize(state: State<Dp>): Dp = state.value

fun getIconRes(state: MutableIntState): Int = state.intValue
fun setIconRes(state: MutableIntState, value: Int) {
    state.intValue = value
}

fun isTimerRunning(state: MutableState<Boolean>): Boolean = state.value
fun setTimerRunning(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
fun ExpandableImageButton(
    iconRes: Int,
    text: String,
    modifier: Modifier = Modifier,
    collapsedSize: Dp = 56.dp, // mida normal
    boxHeight :Int,
    boxWidth: Int,
    click:     (Unit) -> Unit
) {
    // The holders are remembered without keys, so the sequence survives recomposition but replays
    // if the button leaves and re-enters the composition.
    val labelVisible = remember { mutableStateOf(false) }
    // Starts at the passed icon; a later change to iconRes is not picked up, because remember has
    // no key.
    val iconResState = remember { mutableIntStateOf(iconRes) }
    val isTimerRunning = remember { mutableStateOf(false) }
    val isHintShown = remember { mutableStateOf(false) }
    val isPopupShown = remember { mutableStateOf(false) }

    // Width widens while the label is visible
    val animatedSize = animateDpAsState(
        targetValue = if (isLabelVisible(labelVisible)) 200.dp else collapsedSize,
        animationSpec = tween(durationMillis = 1000)
    )
    // Runs once per entry into the composition. After 500 ms it shows chat_1_star and raises the
    // timer flag, which starts the effect keyed on that flag.
    LaunchedEffect(Unit) {
        delay(500)
        setIconRes(iconResState, R.drawable.chat_1_star)
        setTimerRunning(isTimerRunning, true)
    }

    // Runs separately from the icon chain: the label appears at about 5000 ms, and the label-keyed
    // effect hides it 3500 ms later, at about 8500 ms.
    LaunchedEffect(Unit) {
        delay(5000)
        setLabelVisible(labelVisible, true)
    }

    // A change of key cancels the running block and starts a new one. The if ignores the restart
    // caused by resetting the flag to false. At about 1500 ms this shows chat_stars and raises the
    // hint flag.
    LaunchedEffect(isTimerRunning(isTimerRunning)) {
        if (isTimerRunning(isTimerRunning)) {
            delay(1000)
            setIconRes(iconResState, R.drawable.chat_stars)
            setTimerRunning(isTimerRunning, false)
            setHintShown(isHintShown, true)
        }
    }

    // At about 3000 ms, 1500 ms after the hint flag, this shows alex_chat and passes control on to
    // the popup flag.
    LaunchedEffect(isHintShown(isHintShown)) {
        if (isHintShown(isHintShown)) {
            delay(1500)
            setIconRes(iconResState, R.drawable.alex_chat)
            setHintShown(isHintShown, false)
            setPopupShown(isPopupShown, true)
        }
    }

    // At about 8500 ms the icon returns to chat_stars. Nothing raises a flag after this, so it
    // stays the final icon.
    LaunchedEffect(isPopupShown(isPopupShown)) {
        if (isPopupShown(isPopupShown)) {
            delay(5500)
            setIconRes(iconResState, R.drawable.chat_stars)
            setPopupShown(isPopupShown, false)
        }
    }

    LaunchedEffect(isLabelVisible(labelVisible)) {
        if (isLabelVisible(labelVisible)) {
            delay(3500)
            setLabelVisible(labelVisible, false)
        }
    }

    // Width follows the tween from collapsedSize to 200.dp over 1000 ms while height stays
    // collapsedSize, so the CircleShape shows as a pill when widened.
    Surface(
        modifier = modifier
            .width(getAnimatedSize(animatedSize))
            .height(collapsedSize)
            .clickable { click(Unit) },
        shape = CircleShape,
        color = Color.White
    ) {
        Box(modifier = Modifier.size(boxWidth.dp, boxHeight.dp), contentAlignment = Alignment.CenterEnd) {
            // The label grows from its start edge over 3000 ms, slower than the width tween. No
            // exit is given, so AnimatedVisibility uses its default fade and shrink.
            AnimatedVisibility(
                visible = isLabelVisible(labelVisible),
                enter = expandHorizontally(
                    animationSpec = tween(3000),
                    expandFrom = Alignment.Start,
                    clip = true
                )
            ) {
                ButtonLabel(text).Content(this)
            }
            // Declared after the label, so the icon is drawn over it; each change of resource
            // fades over 800 ms.
            Crossfade(targetState = getIconRes(iconResState), animationSpec = tween(durationMillis = 800)) { resId ->
                ButtonImage(collapsedSize).Content(resId)
            }
        }
    }
}


/**
 * Clip comes before padding, so the cropped image is drawn 4.dp inside the edge of the clipped
 * circle.
 */
@Composable
fun drawCircleImage(iconRes: Int, size: Dp = 56.dp) {
    Image(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .padding(4.dp),
        contentScale = ContentScale.Crop
    )
}

/**
 * Taps in the 8.dp padding reach the Column's clickable and taps on the button reach the
 * Surface's; both call clicked.
 */
@Composable
fun HelpChatbotButton(clicked:     () -> Unit) {
    Column(
        modifier = Modifier.padding(8.dp)
            .clickable { clicked() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExpandableImageButton(
            iconRes = R.drawable.chat_0_stars,
            text = stringResource(R.string.help_chatbot).uppercase(Locale.getDefault()),
            boxHeight = 100,
            boxWidth = 100,
            click = { clicked() },
        )
    }
}
