package es.zenvivex.laligatv.mobile.features.sheet

/**
 * Four data-free screen states, so a when over them can be exhaustive.
 */
sealed class ScreenState {
    object Loading : ScreenState()
    object Ready : ScreenState()
    object Failed : ScreenState()
    object Empty : ScreenState()
}
