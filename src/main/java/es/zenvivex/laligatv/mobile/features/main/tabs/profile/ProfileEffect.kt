/*
 * Two one-shot profile effects that carry no data: dismiss or refresh.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

sealed class ProfileEffect {
  object Dismiss : ProfileEffect()
  object Refresh : ProfileEffect()
}
