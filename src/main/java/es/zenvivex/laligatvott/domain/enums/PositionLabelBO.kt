/*
 * Nine positions across top, middle and bottom rows, plus NONE last.
 */
package es.zenvivex.laligatvott.domain.enums

enum class PositionLabelBO {
    TOP_RIGHT,
    TOP_LEFT,
    TOP_CENTER,
    MIDDLE_LEFT,
    MIDDLE_CENTER,
    MIDDLE_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,
    NONE;
}
