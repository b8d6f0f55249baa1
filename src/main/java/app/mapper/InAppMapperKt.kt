package app.mapper

import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.remotedata.dto.subscription.InAppDto

// Falls back to a weight of 1000 when the value is missing or not a number.
fun parsePeso(pesoC: String?): Int {
    var peso = 1000
    if (pesoC != null) {
        try {
            // Any parse failure, such as overflow or a decimal value, keeps the default.
            peso = pesoC.toInt()
        } catch (e: Throwable) {
        }
    }
    return peso
}


/**
 * A missing sku or type becomes an empty string.
 */
fun InAppDto.toInAppBO(): InAppBO = InAppBO(this.sku ?: "", this.type ?: "", parsePeso(this.pesoC))

fun List<InAppDto>?.toInAppBOList(): List<InAppBO> = this?.map { it.toInAppBO() }?.toList().orEmpty()
