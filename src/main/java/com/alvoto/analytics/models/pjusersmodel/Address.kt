/*
 * Holds the user's address fields, each null until set, which Gson writes under snake_case names.
 */
package com.alvoto.analytics.models.pjusersmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's address, sent inside PJDSDKUser.
 */
class Address {
    @SerializedName("country_code") @Expose var countryCode: String? = null
    @SerializedName("locality") @Expose var locality: String? = null
    @SerializedName("postal_code") @Expose var postalCode: String? = null
    /**
     * Coordinates are strings, so Gson writes them as JSON strings, not numbers.
     */
    @SerializedName("latitude") @Expose var latitude: String? = null
    @SerializedName("longitude") @Expose var longitude: String? = null
}
