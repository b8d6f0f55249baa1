package com.alvoto.analytics

import android.content.Context
import com.google.gson.GsonBuilder
import com.alvoto.analytics.models.PJGlobalContext
import com.alvoto.analytics.models.pjusersmodel.PJDSDKUser

object UsersManagement {


    /**
     * The context is read once, when this object first loads. If PJGlobalContext has none at that
     * point, every method here throws at the !! below.
     */
    private val context: Context? = PJGlobalContext.getContext()
    private var USERS_PREF = "PJDSDK_USERS_PREF" // Shared Pref Tag
    private var USERS_DATA = "USERS_DATA" // Shared Pref Tag


    /**
     * Save the users object.
     */
    fun saveUsersObject(usersObject: String) {
        val pref = context!!.getSharedPreferences(USERS_PREF, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(USERS_DATA, usersObject)
        editor.apply() // Saving data
    }

    /**
     * Clear Saved Data.
     */
    fun clearUserObject() {
        val pref = context!!.getSharedPreferences(
            USERS_PREF,
            Context.MODE_PRIVATE
        )
        val editor = pref.edit()
        // This removes every key in USERS_PREF, not only USERS_DATA.
        editor.clear() // Clear all pref.
        editor.apply()
    }

    /**
     * Get the saved users object, or null if none is saved.
     */
    fun getUsersObject(): PJDSDKUser? {
        val preferences = context!!.getSharedPreferences(USERS_PREF, Context.MODE_PRIVATE)
        // A missing key and a stored empty string both lead to null.
        val strObject = preferences.getString(USERS_DATA, "")

        if (strObject != null && !strObject.isEmpty()) {
            val gson = GsonBuilder().create()
            return gson.fromJson(strObject, PJDSDKUser::class.java)
        }
        return null
    }
}
