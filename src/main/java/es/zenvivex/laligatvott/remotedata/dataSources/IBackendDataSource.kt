/*
 * Suspend contract for the content backend: pages, item lists, teams, competitions, sports,
 * program types, linear channels, a personal channel, stream URIs and continue-watching progress.
 * All members are suspend functions, so callers must run inside a coroutine. Ids are plain strings
 * passed through unchanged, and the DTO types are returned as the backend shapes them.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.SendContinueWatchingDto
import es.zenvivex.laligatvott.remotedata.dto.backend.CompetitionDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ContinueWatchingPageDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto
import es.zenvivex.laligatvott.remotedata.dto.backend.LinealChannelDto
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelDto
import es.zenvivex.laligatvott.remotedata.dto.backend.MyChannelPageDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ProgramTypeDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseUriConfigDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseUriDto
import es.zenvivex.laligatvott.remotedata.dto.backend.SportDto
import es.zenvivex.laligatvott.remotedata.dto.backend.TeamDto
import es.zenvivex.laligatvott.remotedata.dto.search.PetitionSchemaDto

/**
 * Each call returns the response body or throws (BackendDataSource). The fullPath methods take a complete route rather than an id. sendContinueWatching returns nothing.
 */
interface IBackendDataSource {
    suspend fun getPage(id: String): ResponseDto
    suspend fun getCustomRoute(fullPath: String): List<ItemDto>
    suspend fun getMychannelCustomRoute(fullPath: String): MyChannelPageDto
    /**
     * Search shares the item-list return type of getCustomRoute, so results can feed the same item
     * handling.
     */
    suspend fun makeSearch(fullPath: String): List<ItemDto>
    /**
     * A team is looked up within a competition, so both ids are required.
     */
    suspend fun getTeam(teamId: String, competitionId: String): TeamDto
    suspend fun getClubs(): List<TeamDto>
    suspend fun getCompetitions(id: String): List<CompetitionDto>
    suspend fun getCompetition(id: String): CompetitionDto
    suspend fun getSports(): List<SportDto>
    suspend fun getProgramTypes(): List<ProgramTypeDto>
    suspend fun getLinearChannels(): List<LinealChannelDto>
    suspend fun getRelatedVideos(id: String): List<ItemDto>
    suspend fun getMyChannel(language: String): MyChannelDto
    suspend fun getUri(id: String): ResponseUriDto
    /**
     * Same id as getUri plus a type string selecting which configuration to return.
     */
    suspend fun getUriConfig(id: String, type: String): ResponseUriConfigDto
    suspend fun getContinueWatching(fanId: String): ContinueWatchingPageDto
    /**
     * Writes progress for the same fan whose list getContinueWatching reads. The parameter is
     * spelled fandId here.
     */
    suspend fun sendContinueWatching(fandId: String, continueWatching: SendContinueWatchingDto)
    suspend fun getPetitionSchema(id: String): PetitionSchemaDto
}
