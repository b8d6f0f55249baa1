package es.zenvivex.laligatv.mobile.features.sheet

/**
 * Expanded, Collapsed and Hidden are singletons, while Draggable and Hideable are new instances
 * that each carry an enabled flag.
 */
sealed class SheetVisibility {
    object Expanded : SheetVisibility()
    object Collapsed : SheetVisibility()
    class Draggable(val enabled: Boolean) : SheetVisibility()
    class Hideable(val enabled: Boolean) : SheetVisibility()
    object Hidden : SheetVisibility()
}
