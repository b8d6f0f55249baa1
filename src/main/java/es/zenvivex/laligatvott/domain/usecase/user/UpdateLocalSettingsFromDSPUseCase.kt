/*
 * Copies a signed-in user's DSP settings into local storage: country code, favourite and scheduled
 * videos, and favourite sports. The entry point first clears local videos and calls
 * setFavoriteClubs(true). It returns false for anonymous users. Otherwise it runs the four syncs
 * concurrently in one coroutine scope. Each sync reads the first settings entry's appConfiguration
 * as a JSON array and catches its own exceptions, so one failing sync does not cancel the others.
 * Only the favourite sports sync decides the returned Boolean.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.isAnonymous
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.model.DspSettings
import app.model.Sport2
import org.json.JSONArray
import org.json.JSONException
import api.repository.ClubRepository
import api.repository.LanguageRepository2
import api.repository.SportsRepository2
import api.repository.UserRepository2
import api.repository.VideoRepository

class UpdateLocalSettingsFromDSPUseCase(
    private val  userRepository: UserRepository2,
    private val  languageRepository: LanguageRepository2,
    private val  sportsRepository: SportsRepository2,
    private val  videosRepository: VideoRepository,
    private val  teamsRepository: ClubRepository) : UseCase<Unit, Boolean>() {

    override suspend fun useCaseFunction(params: Unit): Boolean {
        // These resets run before the anonymous check, so anonymous users also lose their local
        // videos; a null user from fetchUser throws NullPointerException here.
        videosRepository.clearVideos()
        teamsRepository.setFavoriteClubs(true)
        val user = userRepository.fetchUser()!!
        if (user.isAnonymous()) {
            return false
        }
        return coroutineScope {

            val syncCountryDeferred = async { syncCountry(user) }
            val syncFavoriteVideosDeferred = async { syncFavoriteVideos(user) }
            val syncScheduledVideosDeferred = async { syncScheduledVideos(user) }
            val syncFavoriteSportsDeferred = async { syncFavoriteSports(user) }

            // The three Unit results are only awaited so every sync finishes before returning;
            // selectResult ignores them.
            val results = listOf(syncCountryDeferred.await(), syncFavoriteVideosDeferred.await(), syncScheduledVideosDeferred.await())

            selectResult(results, syncFavoriteSportsDeferred.await())
        }
    }

    // Only the favourite sports sync decides the outcome
    private fun selectResult(results: List<Unit>, lastResult: Boolean): Boolean {
        return lastResult
    }

    internal suspend fun syncFavoriteSports(user: UserBO): Boolean {
        return try {
            val favoriteSports = userRepository.getDspSettings(user, DSPSettingsTypeBO.FAVOURITE_SPORT_IDS)
            // An empty settings list returns false and leaves saved sports unchanged.
            if (favoriteSports.isEmpty()) return false

            val finalList = arrayListOf<Sport2>()
            val sportsList = sportsRepository.getSavedSports()
            val favoriteSportsJSON = JSONArray(favoriteSports[0].appConfiguration)
            // The outer loop follows JSON order and matches codes case-insensitively against saved
            // sports: ["FUT","x"] with saved code "fut" keeps only that sport. Unknown codes are
            // dropped, and a code listed twice adds its sport twice.
            for (i in 0 until favoriteSportsJSON.length()) {
                for (sport in sportsList) {
                    if (favoriteSportsJSON.getString(i).equals(sport.code, ignoreCase = true)) {
                        finalList.add(sport)
                    }
                }
            }
            sportsRepository.saveSports(finalList)
            // True whenever the array has any entry, even if none matched a saved sport and an
            // empty list was saved.
            hasDspSettings(favoriteSports)
        }catch (throwable: Throwable){
            false
        }
    }

    internal suspend fun syncFavoriteVideos(user: UserBO) {
        try {
            val favoriteVideosIds = userRepository.getDspSettings(user, DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS)

            if (favoriteVideosIds.isEmpty()) return
            // Malformed JSON throws here and is swallowed, leaving stored favourites as they were.
            if (toStringList(favoriteVideosIds).isEmpty()) return

            val videosFetched = videosRepository.solveVideosById(toStringList(favoriteVideosIds), StoredTypeBO.FAVORITE)
            // The old favourites are cleared only after solveVideosById succeeds, so a failed
            // fetch keeps the previous set.
            videosRepository.clearStoredType(StoredTypeBO.FAVORITE)
            videosRepository.saveVideos(videosFetched)
        }catch (throwable: Throwable){
        }
    }

    internal suspend fun syncScheduledVideos(user: UserBO) {
        try {
            val savedVideosIds = userRepository.getDspSettings(user, DSPSettingsTypeBO.PROGRAMMED_VIDEO_IDS)

            if (savedVideosIds.isEmpty()) return
            if (toStringList(savedVideosIds).isEmpty()) return

            val videosFetched = videosRepository.solveVideosById(toStringList(savedVideosIds), StoredTypeBO.SCHEDULED)
            videosRepository.clearStoredType(StoredTypeBO.SCHEDULED)
            videosRepository.saveVideos(videosFetched)
        }catch (throwable: Throwable){
        }
    }

    internal suspend fun syncCountry(user: UserBO) {
        try {
            val countryList = userRepository.getDspSettings(user, DSPSettingsTypeBO.COUNTRY)
            if (countryList.isEmpty()) return
            val finalString = languageRepository.serializeDspSettings(countryList)
            // A null serialization leaves the stored country code unchanged.
            if (finalString != null) {
                languageRepository.setCountryCode(finalString)
            }
        }catch (throwable: Throwable){
        }
    }

    /**
     * Reads only the first entry, so an empty list throws; callers check emptiness first.
     * Duplicates are removed in first-seen order, so ["a","b","a"] gives ["a","b"].
     */
    fun toStringList(dspSettingsBOList: List<DspSettings>): List<String> {
        val jsonArray = JSONArray(dspSettingsBOList[0].appConfiguration)
        val list = mutableListOf<String>()
        for (i in 0 until jsonArray.length()) {
            list.add(jsonArray.getString(i))
        }
        return list.distinct()
    }

    fun hasDspSettings(list: List<DspSettings>): Boolean {

        return try {
            // Only JSONException is caught; an empty list would throw IndexOutOfBoundsException,
            // which the caller's emptiness check prevents.
            val jsonArray = JSONArray(list[0].appConfiguration)
            jsonArray.length() != 0
        } catch (e: JSONException) {
            e.printStackTrace()
            false
        }
    }
}
