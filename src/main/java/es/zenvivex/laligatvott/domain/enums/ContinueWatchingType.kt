package es.zenvivex.laligatvott.domain.enums

/**
 * Three continue-watching modes: NONE, RESUME and START, in that order.
 */
enum class ContinueWatchingType {
    NONE, RESUME, START;
}
