/*
 * Persists onboarding flags, sheet display flags, rating state and session and video counters in
 * the given SharedPreferences, each setter writing one key through an editor and committing it
 * with apply(). The sheet logic couples two counters: addSessions moves the stored sheet count to
 * the session count plus an offset only while a profile or notification sheet is pending, and
 * shouldShowSheets fires once the session count reaches that stored value. resetOnboarding
 * restores the onboarding flag and both sheet flags.
 */
package app.sheet.base

import android.content.SharedPreferences

class AppPreferences(private val preferences: SharedPreferences) {


    //region Sheets

    fun addSessions(sessions: Int) {
        // For example, 3 sessions so far plus 2 schedules the sheets for the fifth session; with
        // neither sheet pending nothing moves.
        if (isProfileSheetShown() || isNotificationSheetShown())
            setSheetCount(getSessionCount() + sessions)
    }

    fun resetOnboarding() {
        // -1 is the same as getSheetCount's default, so while session counts stay non-negative it
        // never matches one, and the sheets wait until addSessions schedules them.
        resetSheetCount()
        setOnboarding(true)
        setProfileSheetShown(true)
        setNotificationSheetShown(true)
    }

    fun setNotificationSheetShown(show: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("showNotificationSheet", show)
        editor.apply()
    }

    fun setProfileSheetShown(show: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("showProfileSheet", show)
        editor.apply()
    }

    fun setRatingShown(showRating: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("showRating", showRating)
        editor.apply()
    }

    fun isNotificationSheetShown(): Boolean {
        // Defaults to true, so a fresh install treats both sheets as pending.
        return preferences.getBoolean("showNotificationSheet", true)
    }

    fun isProfileSheetShown(): Boolean {
        return preferences.getBoolean("showProfileSheet", true)
    }

    fun isRatingShown(): Boolean {
        return preferences.getBoolean("showRating", false)
    }

    /**
     * Sheets show only on the session where the counts are equal; once the session count passes
     * the stored sheet count they stay hidden until addSessions moves it again.
     */
    fun shouldShowSheets() =
        getSessionCount() == getSheetCount() && (isProfileSheetShown() || isNotificationSheetShown())

    //endregion

    //region Setter Getter

    fun setOnboarding(isOnboarding: Boolean) {
        val editor = preferences.edit()
        // Stored values live under this exact key string, so changing it would reset the flag to
        // its default of true.
        editor.putBoolean("isOboarding", isOnboarding)
        editor.apply()
    }

    fun isOnboarding(): Boolean = preferences.getBoolean("isOboarding", true)

    fun setRatedState(isRatedState: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("isRatedState", isRatedState)
        editor.apply()
    }

    fun isRatedState(): Boolean = preferences.getBoolean("isRatedState", false)

    fun setSessionCount(sessionCount: Int) {
        val editor = preferences.edit()
        editor.putInt("SessionCount", sessionCount)
        editor.apply()
    }

    fun resetSheetCount() = setSheetCount(-1)

    fun getSheetCount() = preferences.getInt("SheetCount", -1)

    fun incrementSessionCount() = setSessionCount(getSessionCount() + 1)

    fun incrementVideosCount() = setVideosCount(getVideosCount() + 1)

    fun setSheetCount(sheetCount: Int) {
        val editor = preferences.edit()
        editor.putInt("SheetCount", sheetCount)
        editor.apply()
    }

    fun getSessionCount() = preferences.getInt("SessionCount", 0)

    fun setVideosCount(videosCount: Int) {
        val editor = preferences.edit()
        editor.putInt("VideosCount", videosCount)
        editor.apply()
    }
    fun getVideosCount() = preferences.getInt("VideosCount", 0)



    //endregion
}
