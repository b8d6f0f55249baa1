/*
 * Declares the Retrofit calls for the content backend: pages, channels, competitions, teams,
 * sports, video URIs, search and continue-watching progress. Every method is a suspend function
 * that returns Response. A non-2xx reply therefore comes back as a value the caller must check
 * with isSuccessful, while a network failure still throws. Paths that start with a slash resolve
 * from the host root and drop any path in the base URL. The mychannel path has no leading slash,
 * so it is appended to the base URL's path.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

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
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface BackendApi {

    @GET("api/pages/mychannel/{language}")
    suspend fun getMyChannel(
        @Path("language") language: String,
    ): Response<MyChannelDto>

    /**
     * Fetches a page from an address the caller builds; an absolute URL here overrides the
     * Retrofit base URL.
     */
    @GET
    suspend fun getMyChannelCustomRoute(
        @Url fullPath: String,
    ): Response<MyChannelPageDto>

    @GET("/api/linearChannels")
    suspend fun getLinearChannels(): Response<List<LinealChannelDto>>

    @GET("/api/competitions/{id}/metadata")
    suspend fun getCompetition(
        @Path("id") id: String,
    ): Response<CompetitionDto>

    @GET("/api/competitions/{id}")
    suspend fun getCompetitions(
        @Path("id") id: String,
    ): Response<List<CompetitionDto>>

    @GET("/api/sports")
    suspend fun getSports(): Response<List<SportDto>>

    @GET("/api/clubs")
    suspend fun getClubs(): Response<List<TeamDto>>

    /**
     * Retrofit binds path values by name, so teamId fills {id} even though it is the first
     * argument. Both values are URL-encoded, so a slash inside one becomes %2F.
     */
    @GET("/api/teams/{competitionId}/{id}")
    suspend fun getTeam(
        @Path("id") teamId: String,
        @Path("competitionId") competitionId: String
    ): Response<TeamDto>

    @GET("/api/programTypes")
    suspend fun getProgramTypes(): Response<List<ProgramTypeDto>>

    @GET("/api/pages/{id}/videos")
    suspend fun getPage(
        @Path("id") id: String,
    ): Response<ResponseDto>

    /**
     * Uses the same path as getPage and adds paging queries. For example, id x, page 2 and size 20
     * request /api/pages/x/videos?pageNumber=2&pageSize=20.
     */
    @GET("/api/pages/{id}/videos")
    suspend fun getPagePagination(
        @Path("id") id: String,
        @Query("pageNumber") page: Int,
        @Query("pageSize") pageSize: Int
    ): Response<ResponseDto>

    /**
     * makeSearch and getCustomRoute have the same shape: each sends a GET to the given URL and
     * parses a list of items.
     */
    @GET
    suspend fun makeSearch(
        @Url fullPath: String
    ): Response<List<ItemDto>>

    @GET
    suspend fun getCustomRoute(
        @Url fullPath: String
    ): Response<List<ItemDto>>

    @GET("/api/search/schema")
    suspend fun getPetitionSchema(
        @Query("id") id: String
    ): Response<PetitionSchemaDto>

    @GET("/api/videos/{id}/uris")
    suspend fun getUri(
        @Path("id") videoId: String
    ): Response<ResponseUriDto>

    @GET("/api/videos/{id}/configuration/{type}")
    suspend fun getUriConfig(
        @Path("id") videoId: String,
        @Path("type") type: String
    ): Response<ResponseUriConfigDto>

    @GET("/api/videos/related/{id}")
    suspend fun getRelatedVideos(
        @Path("id") videoId: String
    ): Response<List<ItemDto>>

    @GET("/api/fans/{id}/continueWatching")
    suspend fun getContinueWatching(
        @Path("id") fanId: String
    ): Response<ContinueWatchingPageDto>

    /**
     * Posts progress to the same path that getContinueWatching reads; the Unit type discards the
     * response body.
     */
    @POST("/api/fans/{id}/continueWatching")
    suspend fun sendContinueWatching(
        @Path("id") fanId: String,
        @Body continueWatching: SendContinueWatchingDto
    ): Response<Unit>
}
