/*
 * Adapts BackendApi to the IBackendDataSource contract used by the remote data layer. Every method
 * makes one suspending call on the injected api, passes its arguments through unchanged, then
 * hands the response to getBodyOrThrow and returns what that yields. The class holds no state
 * beyond the api reference, so its calls need no set order. Nothing here catches anything, so
 * whatever the api or getBodyOrThrow throws reaches the caller unchanged.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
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
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi
import util.ctoken.getBodyOrThrow

/**
 * Internal, so code outside the module reaches it only through IBackendDataSource; the api comes
 * in through the constructor rather than being built here.
 */
internal class BackendDataSource(private val api: BackendApi) : IBackendDataSource {

    override suspend fun getClubs(): List<TeamDto> {
        val response = api.getClubs()

        return response.getBodyOrThrow()
    }

    override suspend fun getCompetition(id: String): CompetitionDto {
        val response = api.getCompetition(id)

        return response.getBodyOrThrow()
    }

    override suspend fun getCompetitions(id: String): List<CompetitionDto> {
        val response = api.getCompetitions(id)

        return response.getBodyOrThrow()
    }

    override suspend fun getContinueWatching(fanId: String): ContinueWatchingPageDto {
        val response = api.getContinueWatching(fanId)

        return response.getBodyOrThrow()
    }

    /**
     * fullPath is forwarded verbatim, so the caller must already have built any path or query text
     * it needs.
     */
    override suspend fun getCustomRoute(
        fullPath: String
    ): List<ItemDto> {
        val response = api.getCustomRoute(fullPath)

        return response.getBodyOrThrow()
    }

    override suspend fun getLinearChannels(): List<LinealChannelDto> {
        val response = api.getLinearChannels()

        return response.getBodyOrThrow()
    }

    override suspend fun getMyChannel(language: String): MyChannelDto {
        val response = api.getMyChannel(language)

        return response.getBodyOrThrow()
    }

    /**
     * The override keeps the interface's name while delegating to the api's
     * getMyChannelCustomRoute; both take the same fullPath.
     */
    override suspend fun getMychannelCustomRoute(fullPath: String): MyChannelPageDto {
        val response = api.getMyChannelCustomRoute(fullPath)

        return response.getBodyOrThrow()
    }



    override suspend fun getPage(id: String): ResponseDto {
        val response = api.getPage(id)

        return response.getBodyOrThrow()
    }

    override suspend fun getPetitionSchema(id: String): PetitionSchemaDto {
        val response = api.getPetitionSchema(id)

       return response.getBodyOrThrow()
    }

    override suspend fun getProgramTypes(): List<ProgramTypeDto> {
        val response = api.getProgramTypes()

        return response.getBodyOrThrow()
    }

    override suspend fun getRelatedVideos(id: String): List<ItemDto> {
        val response = api.getRelatedVideos(id)

        return response.getBodyOrThrow()
    }

    override suspend fun getSports(): List<SportDto> {
        val response = api.getSports()

        return response.getBodyOrThrow()
    }

    /**
     * Arguments reach the api in this order, teamId then competitionId; both are plain strings, so
     * swapping them at a call site would still compile.
     */
    override suspend fun getTeam(
        teamId: String,
        competitionId: String
    ): TeamDto {
        val response = api.getTeam(teamId, competitionId)

        return response.getBodyOrThrow()
    }


    override suspend fun getUri(id: String): ResponseUriDto {
        val response = api.getUri(id)

        return response.getBodyOrThrow()
    }

    /**
     * The same ordering rule holds: id then type, both strings, passed positionally.
     */
    override suspend fun getUriConfig(
        id: String,
        type: String
    ): ResponseUriConfigDto {
        val response = api.getUriConfig( id, type)

        return response.getBodyOrThrow()
    }

    /**
     * As with getCustomRoute, the search path is passed through untouched and the result is a flat
     * list of items.
     */
    override suspend fun makeSearch(
        fullPath: String
    ): List<ItemDto> {
        val response = api.makeSearch( fullPath)

        return response.getBodyOrThrow()
    }

    override suspend fun sendContinueWatching(
        fandId: String,
        continueWatching: SendContinueWatchingDto
    ) {
        // The id arrives as fandId, and its value is handed to the api without checks.
        val response = api.sendContinueWatching(fandId,continueWatching)
        // The unwrapped body is dropped, but the call still runs so that whatever getBodyOrThrow
        // does with the response also applies to this write.
        response.getBodyOrThrow()
    }


}
