package immersive

/**
 * What ImmersibleScreen hands its content: whether the immersive dialog is showing, a toggle for it,
 * and the action that shows a snack bar message (a no-op inside the dialog).
 */
internal class ConsentsEvent(
    val isImmersive: Boolean,
    val onToggle: () -> Unit,
    val onAction: (String) -> Unit,
)
