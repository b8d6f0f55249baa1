/*
 * HAR log body, written under the given field names. The secondary constructor sets only creator
 * and entries, leaving version at "1.2" and browser, pages and comment null.
 */
package har

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

import harmodel.Browser
import harmodel.Creator
import harmodel.Entry
import serialization.SerializedName

data class Log(
    @field:SerializedName("version") private val version: String = "1.2",
    @field:SerializedName("creator") private val creator: Creator,
    @field:SerializedName("browser") private val browser: Browser? = null,
    @field:SerializedName("pages") private val pages: List<Any?>? = null,
    @field:SerializedName("entries") private val entries: List<Entry>,
    @field:SerializedName("comment") private val comment: String? = null,
) {
    constructor(transactions: List<HttpTransaction>, creator: Creator) : this(
        creator = creator,
        entries = transactions.map {
            Entry(it)
        },
    )
}
