/*
 * Wraps one SharedPreferences file, named after the app's package and private to it, behind typed
 * read and write helpers and a few fixed-key accessors. init must run before any other member,
 * because each one dereferences the stored instance with !! and throws NullPointerException
 * otherwise. The write overloads save with commit, which finishes before returning, while
 * setLoggedIn and the property setters save with apply, which returns first and writes in the
 * background.
 */
package com.sellatix.library.utils

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {


    private val preference_uuid = "preference_uuid"
    private const val preference_panel_status = "panel_status"
    private val preference_tutorial = "preference_tutorial"
    private var mSharedPref: SharedPreferences? = null

    private fun SharedPref() {}

    /**
     * Only the first call opens the file; later calls keep the existing instance, even when given
     * a different context.
     */
    fun init(context: Context) {
        if (mSharedPref == null)
            mSharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
    }

    fun write(key: String?, value: String?) {
        var prefsEditor = mSharedPref!!.edit()
        with(prefsEditor) {
            putString(key, value)
            commit()
        }
    }

    fun write(key: String?, value: Boolean) {
        val prefsEditor = mSharedPref!!.edit()
        with(prefsEditor) {
            putBoolean(key, value)
            commit()
        }
    }

    fun write(key: String?, value: Int?) {
        val prefsEditor = mSharedPref!!.edit()
        with(prefsEditor) {
            // A null value throws NullPointerException here, before anything is written.
            putInt(key, value!!)
            commit()
        }
    }

    fun read(key: String?, defValue: String?): String? {
        return mSharedPref!!.getString(key, defValue)
    }

    fun read(key: String?, defValue: Boolean): Boolean {
        return mSharedPref!!.getBoolean(key, defValue)
    }

    fun read(key: String?, defValue: Int): Int? {
        return mSharedPref!!.getInt(key, defValue)
    }

    fun setLoggedIn(value: Boolean) {
        // Stored under the key held in preference_tutorial; isLoggedIn reads the same key and
        // returns false until this has been called.
        mSharedPref!!.edit().putBoolean(preference_tutorial, value).apply()
    }
    fun isLoggedIn(): Boolean {
        return mSharedPref!!.getBoolean(preference_tutorial, false)
    }

    var UUID: String
        get() = mSharedPref!!.getString(preference_uuid, "").toString()
        set(uuid) {
            mSharedPref!!.edit().putString(preference_uuid, uuid).apply()
        }

    var panelStatus: String?
        get() = mSharedPref!!.getString(preference_panel_status, "")
        set(panelStatus) {
            mSharedPref!!.edit().putString(preference_panel_status, panelStatus).apply()
        }
}
