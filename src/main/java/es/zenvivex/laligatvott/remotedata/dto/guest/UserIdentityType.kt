/*
 * Enumerates exactly two identity kinds, AVID and MAID, with no data attached.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

enum class UserIdentityType {
    AVID, MAID
}
