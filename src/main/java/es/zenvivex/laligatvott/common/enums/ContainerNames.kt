/*
 * Names content containers; toString gives the lowercase name, so MYCHANNEL prints as "mychannel".
 */
package es.zenvivex.laligatvott.common.enums

enum class ContainerNames {

    HOME, MYCHANNEL, FAVORITE, PLAYING, SCHEDULED
    ;

    override fun toString(): String {
        return name.lowercase()
    }
}
