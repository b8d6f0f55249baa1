/*
 * Two kinds of item the remote layer tells apart: video or page.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class ItemTypeDto {
    VIDEO,PAGE
}
