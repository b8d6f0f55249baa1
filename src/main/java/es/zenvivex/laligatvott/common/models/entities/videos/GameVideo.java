/*
 * Extends Video with a match's local and away teams, held both as Team objects and as name
 * strings.
 */
package es.zenvivex.laligatvott.common.models.entities.videos;

import es.zenvivex.laligatvott.common.models.entities.helpers.Team;

public class GameVideo extends Video {

    private Team localTeam;
    private Team awayTeam;

    private String localTeamName;
    private String awayTeamName;

}
