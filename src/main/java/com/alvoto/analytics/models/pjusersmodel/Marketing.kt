/*
 * Holds a user's marketing consent for each channel plus a do-not-sell flag, as booleans that Gson
 * writes with snake_case keys.
 */
package com.alvoto.analytics.models.pjusersmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * None of the six flags has a default, so all must be given at construction; this doNotSell is
 * separate from the one in Cookies.
 */
class Marketing(

    @SerializedName("sms_marketing_allowed")
    @Expose
    var smsMarketingAllowed: Boolean,

    @SerializedName("email_marketing_allowed")
    @Expose
    var emailMarketingAllowed: Boolean,

    @SerializedName("mail_marketing_allowed")
    @Expose
    var mailMarketingAllowed: Boolean,

    @SerializedName("call_marketing_allowed")
    @Expose
    var callMarketingAllowed: Boolean,

    @SerializedName("push_notification_marketing_allowed")
    @Expose
    var pushNotificationMarketingAllowed: Boolean,

    @SerializedName("do_not_sell")
    @Expose
    var doNotSell: Boolean
)
