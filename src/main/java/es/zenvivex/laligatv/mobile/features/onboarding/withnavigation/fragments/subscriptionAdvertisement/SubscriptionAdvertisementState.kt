/*
 * Singleton states telling the advertisement screen whether a guest or a member is viewing.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.subscriptionAdvertisement

sealed class SubscriptionAdvertisementState {
    object GuestState : SubscriptionAdvertisementState()
    object MemberState : SubscriptionAdvertisementState()
}
