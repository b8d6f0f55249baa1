/*
 * Supplies two lists of string key and value pairs.
 */
package api.repository

interface SettingsPairSource {
    fun getFirstPairs(): List<Pair<String, String>>
    fun getSecondPairs(): List<Pair<String, String>>
}
