package es.zenvivex.laligatv.mobile.features.main.tabs.profile

/**
 * What the user changed in a selection screen opened from recommended content: FirstOption the
 * followed teams, SecondOption the followed sports.
 */
sealed class SharedContentState {
    object FirstOption : SharedContentState()
    object SecondOption : SharedContentState()
}
