/*
 * Builds the two profile menu lists from ConfigStore flags, subscription state from
 * SubscriptionsUtils and purchased PPV products in PrefsStore. Each call builds a new list, so it
 * reflects the flags and state at that moment. The primary list keeps a fixed order: subscription
 * entry, invoices, recommended content, notifications, country, consents, CMP and my channel.
 * Country and consents are always present. The secondary list holds devices and help and can be
 * empty.
 */
package channel.ui

import api.repository.PairedListSource
import app.adverts.PrefsStore
import app.config4.ConfigStore
import app.model.ProfileItemBO
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler.Path
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

class ProfileMenuProvider : PairedListSource {

    override fun getPrimaryList(): List<ProfileItemBO> =
        ArrayList<ProfileItemBO>().apply {
            // At most one subscription row is added: users with subscriptions get the summary
            // entry, and users without them get the wallet entry only when products exist.
            if (ConfigStore.isOffersEnabledGetter) {
                if (SubscriptionsUtils.hasUserSubscriptions()) {
                    // The alert marks users who have subscriptions but none active; for example,
                    // hasUserSubscriptions true and hasActiveSubscriptions false gives ic_alert.
                    val summaryIcon = if(SubscriptionsUtils.hasActiveSubscriptions()) null else   R.drawable.ic_alert
                    add(
                        ProfileItemBO(
                            image = R.drawable.ic_your_subscriptions,
                            name = R.string.your_suscription,
                            icon = summaryIcon,
                            deeplinkPath = Path.SUBSCRIPTION.toString(),
                            type = ProfileFragmentTypeBO.WellaRa
                        )
                    )
                } else {
                    if (SubscriptionsUtils.hasProducts()){
                        // When adRefreshMax is true the type is PurchaseSubscription; when it is
                        // false the type is AdSubscription.
                        val fragmentType = if (ConfigStore.adRefreshMax) ProfileFragmentTypeBO.PurchaseSubscription else ProfileFragmentTypeBO.AdSubscription
                        add(
                            ProfileItemBO(
                                image = R.drawable.ic_subscription_wallet,
                                name = R.string.subscription_title,
                                deeplinkPath = Path.SUBSCRIPTION.toString(),
                                type = fragmentType
                            )
                        )
                   }
                }
            }

            // Invoices needs both the offers flag and at least one purchased PPV product.
            if (ConfigStore.isOffersEnabledGetter && PrefsStore.instance.getProductsPpvPurchased().isNotEmpty()) {
                add(
                    ProfileItemBO(
                        image = R.drawable.ic_purchases_menu,
                        name = R.string.user_profile_section_invoices,
                        deeplinkPath = Path.INVOICES.toString(),
                        type = ProfileFragmentTypeBO.PurchasePPV
                    )
                )
            }

            if (ConfigStore.isAutoPlayGetter) {
                add(
                    ProfileItemBO(
                        image = R.drawable.ic_favorite,
                        name = R.string.recommended_content_title,
                        deeplinkPath = "",
                        type = ProfileFragmentTypeBO.RecomendedContent
                    )
                )
            }

            // Notifications is gated by isMenuEnabled, while help in the secondary list uses the
            // separate isMenuEnabledGetter flag.
            if (ConfigStore.isMenuEnabled) add(
                ProfileItemBO(
                    image = R.drawable.ic_notification,
                    name = R.string.notifications,
                    deeplinkPath = Path.NOTIFICATIONS.toString(),
                    type = ProfileFragmentTypeBO.Notifications
                )
            )
            // Country and consents are added with no condition.
            add(
                ProfileItemBO(
                    image = R.drawable.ic_web,
                    name = R.string.user_country,
                    deeplinkPath = Path.COUNTRY.toString(),
                    type = ProfileFragmentTypeBO.Country
                )
            )
          
            add(
                ProfileItemBO(
                    image = R.drawable.ic_subscription_center,
                    name = R.string.consents_center,
                    deeplinkPath = Path.CONSENTS.toString(),
                    type = ProfileFragmentTypeBO.Consents
                )
            )
     
            if (ConfigStore.isLocationRequiredGetter) {
                add(
                    ProfileItemBO(
                        image = R.drawable.ic_cmp,
                        name = R.string.user_profile_section_cmp,
                        deeplinkPath = "",
                        type = ProfileFragmentTypeBO.OneTrust
                    )
                )
            }

            // My channel is gated by isOffersEnabled, a different flag from the
            // isOffersEnabledGetter checks above.
            if (ConfigStore.isOffersEnabled) {
                add(
                    ProfileItemBO(
                        image = R.drawable.ic_my_channel,
                        name = R.string.my_channel_title,
                        deeplinkPath = "",
                        type = ProfileFragmentTypeBO.MyChannel
                    )
                )
            }

        }

    /**
     * Devices is added when minDuration is true and help when isMenuEnabledGetter is true, so with
     * both false this list is empty.
     */
    override fun getSecondaryList(): List<ProfileItemBO> {
        return ArrayList<ProfileItemBO>().apply {
            if (ConfigStore.minDuration) {
                add(
                    ProfileItemBO(
                        image = R.drawable.ic_devices,
                        name = R.string.devices,
                        deeplinkPath = Path.OTHER_DEVICES.toString(),
                        type = ProfileFragmentTypeBO.OtherDevices
                    )
                )
            }
            if (ConfigStore.isMenuEnabledGetter) add(
                ProfileItemBO(
                    image = R.drawable.ic_help,
                    name = R.string.help,
                    deeplinkPath = Path.HELP.toString(),
                    type = ProfileFragmentTypeBO.Support
                )
            )
        }
    }
}
