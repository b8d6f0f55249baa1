package com.alvoto.analytics.models.pjusersmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.HashMap

class PJDSDKUser(
    @SerializedName("permissions")
    @Expose
    var permissions: Permissions
) {
    /**
     * id is nullable here, though the user-report message lists it as required.
     */
    var id: String? = null

    /**
     * User address
     */
    var address: Address? = null

    /**
     * User email
     */
    var email: String? = null

    /**
     * User phone
     */
    var phone: String? = null

    /**
     * Phone country code
     */
    var phone_country_code: String? = null

    /**
     * DOB
     * Must be in yyyy-MM-dd format
     */
    var dob: String? = null

    /**
     * Gender
     */
    var gender: String? = null

    /**
     * User Nationality
     */
    var nationality: String? = null

    /**
     * User Secondary Nationality
     */
    var secondary_nationality: String? = null

    /**
     * User Residence
     */
    var residence: String? = null

    /**
     * Membership
     */
    var membership: Membership? = null

    /**
     * First name
     */
    var first_name: String? = null

    /**
     * Last name
     */
    var last_name: String? = null

    /**
     * Custom meta
     * Hashmap of String, String
     */
    var meta: HashMap<String, String>? = null

}
