/*
 * Top-level HAR document whose secondary constructor wraps the transactions and creator in a Log,
 * which is written under the "log" key.
 */
package har

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

import harmodel.Creator
import serialization.SerializedName

data class Har(
    @field:SerializedName("log") private val log: Log,
) {
    constructor(transactions: List<HttpTransaction>, creator: Creator) : this(
        Log(
            transactions,
            creator,
        ),
    )
}
