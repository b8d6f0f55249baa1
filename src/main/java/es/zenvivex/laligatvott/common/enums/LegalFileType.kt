/*
 * Maps legal document kinds to the strings toString returns, such as TERMS to "terms".
 */
package es.zenvivex.laligatvott.common.enums

enum class LegalFileType(private val type: String){

    TERMS("terms"), PRIVACY("privacy")
    ;
    override fun toString(): String {
        return type
    }
}
