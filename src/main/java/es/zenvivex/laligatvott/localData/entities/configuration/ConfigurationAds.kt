/*
 * Describes one ad configuration entry: where it shows, its URL, its type, its ad server and a
 * nested AdUnits, as a Serializable value. Equality, hashing and toString all cover the same five
 * fields, and adUnits is handled through its own equals, hashCode and toString.
 */
package es.zenvivex.laligatvott.localData.entities.configuration

import java.io.Serializable

class ConfigurationAds(
    val position: String,
    val url: String,
    val type: String,
    val adServer: String,
    val adUnits: AdUnits
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigurationAds) return false

        if (position != other.position) return false
        if (url != other.url) return false
        if (type != other.type) return false
        if (adServer != other.adServer) return false
        // Uses AdUnits.equals, so two entries match only when their lives and vods strings also
        // match.
        if (adUnits != other.adUnits) return false

        return true
    }

    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + adServer.hashCode()
        result = 31 * result + adUnits.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConfigurationAds(position=$position, url=$url, type=$type, adServer=$adServer, adUnits=$adUnits)"
    }
}
