/*
 * Supplies request headers as name and value pairs; a List allows repeated names.
 */
package api.repository

interface RequestHeaderSource {
    fun getRequestHeaders(): List<Pair<String, String>>
}
