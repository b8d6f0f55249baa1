/*
 * Holds the category, stage, subscriptions and tag info parsed from JSON. Each getter puts an
 * empty object in place of a missing value, while the public subscriptions list is left as parsed.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.dto.subscription.Subscription
import java.io.Serializable

class LayoutInformation : Serializable {

    @Expose
    @SerializedName("category")
    private var category: LocalizedString? = null

    /**
     * Mapped from the JSON key stage, not matchday.
     */
    @Expose
    @SerializedName("stage")
    private var matchday: Matchday? = null

    @Expose
    @SerializedName("subscriptions")
    @JvmField
    var subscriptions: List<Subscription>? = null

    @Expose
    @SerializedName("tag_info")
    private var tagInfo: TagInfo? = null

    fun getCategory(): LocalizedString = category ?: LocalizedString()

    fun getMatchday(): Matchday = matchday ?: Matchday()

    /**
     * The fallback TagInfo wraps an empty LocalizedString, so
     * getTagInfo().getName().getPreferredString() yields an empty string.
     */
    fun getTagInfo(): TagInfo = tagInfo ?: TagInfo(LocalizedString())
}
