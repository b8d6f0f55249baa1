/*
 * Fourteen profile section kinds; valueOf matches each name exactly as spelled, including case.
 */
package es.zenvivex.laligatvott.domain.enums

enum class ProfileFragmentTypeBO {
    Unknow,
    WellaRa,
    PurchaseSubscription,
    AdSubscription,
    PurchasePPV,
    RecomendedContent,
    MyChannel,
    Notifications,
    Country,
    Consents,
    Debug,
    OtherDevices,
    Support,
    OneTrust;
}
