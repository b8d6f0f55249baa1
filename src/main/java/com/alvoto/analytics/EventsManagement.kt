/*
 * Keeps analytics events in SharedPreferences through a Context taken once from PJGlobalContext
 * when the object is first used. The event queue is stored as one JSON array under
 * EVENTS_COLLECTION in EVENTS_PREF, and appending reads the whole list, adds to it and writes it
 * all back. A single pending event lives separately under TEMP_EVENTS_PREF, and EVENTS_ID_PREF
 * holds a numeric id set from the clock. If no context is available at first use, every method
 * reaching a !! throws.
 */
package com.alvoto.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.alvoto.analytics.models.PJGlobalContext
import com.alvoto.analytics.models.eventsmodel.Event
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList

object EventsManagement {

    @SuppressLint("StaticFieldLeak")
    private val context: Context? = PJGlobalContext.getContext()
    private var EVENTS_PREF = "EVENTS_PREF"
    private var EVENTS_ID_PREF = "EVENTS_ID_PREF"
    private var EVENTS_ID = "EVENTS_ID"
    private var TEMP_EVENTS_PREF = "TEMP_EVENTS_PREF"
    private var EVENT_DATA = "EVENT_DATA"
    private var EVENTS_COLLECTION = "EVENTS_COLLECTION"

    /**
     * Replaces the whole stored list; commit blocks until written. The full JSON is logged under
     * TEMP_A.
     */
    fun saveEventsListInPreference(eventsList: List<Event>) {
        val gSon = Gson()
        val eventsListJson = gSon.toJson(eventsList)
        val sharedPreferences: SharedPreferences? = context?.getSharedPreferences(EVENTS_PREF,
            Context.MODE_PRIVATE
        )
        val editor = sharedPreferences!!.edit()
        editor.putString(EVENTS_COLLECTION, eventsListJson)
        editor.commit()
        Log.d("TEMP_A", eventsListJson)
    }

    /**
     * A TypeToken supplies the generic list type for Gson. A missing or empty value yields a new
     * empty mutable list, so callers can always add to the result.
     */
    fun getSavedEventsListFromPreference(): MutableList<Event> {
        val sharedPreferences: SharedPreferences? = context?.getSharedPreferences(EVENTS_PREF,
            Context.MODE_PRIVATE
        )
        val eventsListJson = sharedPreferences?.getString(EVENTS_COLLECTION, "")
        if (!eventsListJson.isNullOrEmpty()) {
            val type: Type? = object : TypeToken<List<Event?>?>() {}.type
            val eventsList: MutableList<Event>? = GsonBuilder().create().fromJson<MutableList<Event>>(eventsListJson, type)
            if (eventsList != null) {
                return eventsList
            }
        }
        return mutableListOf()
    }

    // Passing new data to list
    fun passEventObjectToDataSet(eventModel: Event?) {
        val eventsList = getSavedEventsListFromPreference()
        if (eventsList.isNotEmpty()) {
            eventsList.add(eventModel!!)
            saveEventsListInPreference(eventsList)
        } else {
            val newEventsList: MutableList<Event> = ArrayList()
            newEventsList.add(eventModel!!)
            saveEventsListInPreference(newEventsList)
        }
    }



    /**
     * apply writes in the background, so an immediate read in another process may miss the value.
     */
    fun saveTEMPEventObjectInPref(eventObject: String ) {
        val sharedPreferences: SharedPreferences =
            context?.getSharedPreferences(TEMP_EVENTS_PREF, Context.MODE_PRIVATE)!!
        val editor = sharedPreferences.edit()
        editor.putString(EVENT_DATA, eventObject)
        editor.apply()
    }

    /**
     * When nothing is stored, this returns a blank Event() instead of null.
     */
    fun getTEMPEventObjectFromPreference(): Event? {
        val sharedPreferences: SharedPreferences =
            context?.getSharedPreferences(TEMP_EVENTS_PREF, Context.MODE_PRIVATE)!!
        val eventObjectJson = sharedPreferences.getString(EVENT_DATA, "")
        var eventModel: Event? = Event()
        if (!eventObjectJson.isNullOrEmpty()) {
            val gSon = GsonBuilder().create()
            eventModel = gSon.fromJson(eventObjectJson, Event::class.java)
        }
        return eventModel
    }

    /**
     * Writes the same key as saveTEMPEventObjectInPref, fully replacing the pending event.
     */
    fun updateTEMPEventObjectInPref(eventObject: String ) {
        val sharedPreferences: SharedPreferences =
            context?.getSharedPreferences(TEMP_EVENTS_PREF, Context.MODE_PRIVATE)!!
        val editor = sharedPreferences.edit()
        editor.putString(EVENT_DATA, eventObject)
        editor.apply()
    }



    /**
     * Clears every key in EVENTS_PREF; the pending event and the id, stored in other files, are
     * kept.
     */
    fun clearEventsData() {
        val sharedPreferences: SharedPreferences? = context?.getSharedPreferences(EVENTS_PREF, Context.MODE_PRIVATE)
        val editor = sharedPreferences!!.edit()
        editor.clear()
        editor.commit()
    }

    /**
     * The id becomes the current epoch milliseconds, so each call gives a new value.
     */
    fun changeEventsPreferenceId() {
        val sharedPreferences: SharedPreferences = context?.getSharedPreferences(EVENTS_ID_PREF, Context.MODE_PRIVATE)!!
        val editor = sharedPreferences.edit()
        editor.putLong(EVENTS_ID, System.currentTimeMillis())
        editor.apply()
    }

    /**
     * Returns 0 until changeEventsPreferenceId has run; it never returns null despite the nullable
     * type.
     */
    fun getEventsPreferenceId(): Long? {
        val sharedPreferences: SharedPreferences = context?.getSharedPreferences(EVENTS_ID_PREF, Context.MODE_PRIVATE)!!
        return sharedPreferences.getLong(EVENTS_ID, 0)
    }

}
