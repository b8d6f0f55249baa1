/*
 * Groups a season list with a sport list as one input value.
 */
package app.model

data class CompetitionListByIdWithSportInput(
    val seasonList: List<Season2>,
    val sportList: List<Sport2>
)
