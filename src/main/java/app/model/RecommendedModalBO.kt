/*
 * Carries the title, description and two button texts of a modal.
 */
package app.model

data class RecommendedModalBO(
    val modalTitle: String,
    val modalDescription: String,
    val modalGoButton: String,
    val modalCloseButton: String
)
