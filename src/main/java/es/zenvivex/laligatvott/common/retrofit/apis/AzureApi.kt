/*
 * Declares the Retrofit endpoints for the app's main backend: media containers and videos,
 * anonymous, social and email login with token refresh, user info, search, TV code pairing, and
 * sport, competition and team lookup. Methods returning Call give a request the caller must
 * execute or enqueue, while the Observable ones give RxJava streams that send the request when
 * subscribed. Paths with a leading slash replace any path in the base URL, whereas the few without
 * one resolve relative to it.
 */
package es.zenvivex.laligatvott.common.retrofit.apis

import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.models.dspmodels.Guest
import es.zenvivex.laligatvott.common.models.dto.GroupIdDto
import es.zenvivex.laligatvott.common.models.dto.LoginEmailDto
import es.zenvivex.laligatvott.common.models.dto.LoginEmailRefreshDto
import es.zenvivex.laligatvott.common.models.dto.LoginSocialDto
import es.zenvivex.laligatvott.common.models.dto.LoginSocialRefreshDto
import es.zenvivex.laligatvott.common.models.entities.Competition
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.InfoLoginTv
import es.zenvivex.laligatvott.common.models.entities.helpers.Manifest
import es.zenvivex.laligatvott.common.models.entities.helpers.Season
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import es.zenvivex.laligatvott.common.models.entities.search.SearchAutocompletition
import es.zenvivex.laligatvott.common.models.entities.search.SearchResult
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.models.entities.videos.VideoPager

import app.core.mobile.features.context.ContextInfo

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AzureApi {
    @get:GET("/api/media/channels")
    val channels: Call<List<Container>>

    @GET("/api/media/container/{id}")
    fun getContainers(@Path("id") containerId: String): Call<Container>

    /**
     * videoId fills the path and containerId goes in the query, e.g.
     * /api/media/container/video-related/v1?containerId=c9.
     */
    @GET("/api/media/container/video-related/{id}")
    fun getContainerRelated(@Path("id") videoId: String, @Query("containerId") containerId: String): Call<Container>

    /**
     * page is a path segment sent as given; e.g. id c9 with page 2 requests
     * /api/v2/media/container/c9/videos/2.
     */
    @GET("/api/v2/media/container/{id}/videos/{page}")
    fun getVideosForContainer(@Path("id") containerId: String, @Path("page") page: String): Call<VideoPager>

    /**
     * Same path as getVideosForContainer, plus a size query parameter.
     */
    @GET("/api/v2/media/container/{id}/videos/{page}")
    fun getVideosForContainerWithSize(@Path("id") containerId: String, @Path("page") page: String, @Query("size") size: Int): Call<VideoPager>

    @GET("/api/v2/media/video/{id}/url")
    fun getVideoUrl(@Path("id") containerId: String): Call<Manifest>

    /**
     * POST with no request body.
     */
    @POST("/api/authn/login/anonymous")
    fun anonymousLogin(): Call<AuthInfo>

    /**
     * Read through a property getter, like channels.
     */
    @get:GET("/api/user/info")
    val contextInfo: Call<ContextInfo>

    @GET("/api/v4/media/item/{id}")
    fun getVideoInfo(@Path("id") videoId: String): Call<Video>

    /**
     * No leading slash, so this path resolves against the base URL's own path.
     */
    @GET("api/media/videos-recommended/{recommendedGroupId}")
    fun getRecommendedByGroup(@Path("recommendedGroupId") groupId: String): Call<List<Video>>

    /**
     * The caller supplies the complete Authorization header value; Content-Type is fixed and the
     * body is serialized by the registered converter.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/authn/login/social")
    fun loginSocial(@Header("Authorization") authorizationHeader: String, @Body loginSocialDto: LoginSocialDto): Call<AuthInfo>

    @Headers("Content-Type: application/json")
    @POST("/api/authn/login/social/refresh")
    fun refreshSocialToken(@Header("Authorization") authorizationHeader: String, @Body loginSocialDto: LoginSocialRefreshDto): Call<AuthInfo>

    @Headers("Content-Type: application/json")
    @POST("/api/authn/login/email")
    fun loginEmail(@Header("Authorization") authorizationHeader: String, @Body loginEmailDto: LoginEmailDto): Call<AuthInfo>

    /**
     * The current token goes in the Authorization header, alongside a refresh body.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/authn/login/email/refresh")
    fun refreshEmailToken(@Header("Authorization") oldToken: String, @Body loginEmailRefreshDto: LoginEmailRefreshDto): Call<AuthInfo>

    @get:GET("api/user/recommended-group")
    val groupId: Call<GroupIdDto>

    @GET("/api/dsp/token")
    fun getGuestToken(@Query("type") tokenType: String): Call<Guest>

    /**
     * customRoute fills the segment after /api/ and is URL-encoded, so a slash in it becomes %2F
     * rather than a new segment. Each list becomes repeated query parameters, e.g.
     * favoriteVideoIds=a&favoriteVideoIds=b; a null list omits that parameter and null elements
     * are skipped.
     */
    @GET("/api/{customRoute}")
    fun getCustomRouteData(
            @Path("customRoute") customRoute: String,
            @Query("favoriteVideoIds") favoriteVideosId: List<String?>?,
            @Query("watchLaterVideoIds") watchLater: List<String?>?,
            @Query("program") programmedLivesIds: List<String?>?,
            @Query("sportsIds") sportsIds: List<String?>?,
            @Query("teamsIds") teamsIds: List<String?>?): Call<List<Video>>

    /**
     * text is sent as a URL-encoded query parameter.
     */
    @GET("/api/search/autocomplete")
    fun makeAutocompletition(@Query("text") text: String): Call<SearchAutocompletition>

    @GET("/api/v3/search/search")
    fun makeSearch(@Query("text") text: String): Call<SearchResult>

    /**
     * Returns the raw body, leaving parsing to the caller.
     */
    @get:GET("api/conf/tv/code")
    val tVLoginCode: Call<ResponseBody?>?

    @PUT("api/conf/tv/token/{code}")
    fun setTvLoginInfo(@Path("code") code: String?, @Body body: InfoLoginTv?): Call<ResponseBody?>?

    @GET("api/conf/tv/token/{code}")
    fun getTVLoginInfo(@Path("code") code: String?): Call<InfoLoginTv>

    /**
     * A null language omits the query parameter.
     */
    @GET("/api/teams/sports")
    fun getSports(@Query("language") language: String?): Call<List<Sport>>

    /**
     * The trailing slash is part of the requested path; a null sportType omits the query
     * parameter.
     */
    @GET("/api/teams/competitions/")
    fun getCompetitions(@Query("sportType") sportType: String?): Observable<List<Competition>>

    @GET("/api/teams/competition/{competitionId}/current-season")
    fun getTeamsByCompetitionForCurrentSeason(@Path("competitionId") competitionId: String?): Observable<Season?>?

    @GET("/api/teams/team/{id}")
    fun getTeamInfo(@Path("id") id: String): Observable<Team>

    /**
     * Overload of getVideosForContainerWithSize that also sends sportType; the two are told apart
     * by parameter count.
     */
    @GET("/api/v2/media/container/{id}/videos/{page}")
    fun getVideosForContainerWithSize(@Path("id") containerId: String, @Path("page") page: String, @Query("size") size: Int, @Query("sportType") sportType: String): Call<VideoPager>

    /**
     * Observable form of getVideosForContainerWithSize without sportType.
     */
    @GET("/api/v2/media/container/{id}/videos/{page}")
    fun getVideosForContainerObservable(@Path("id") containerId: String, @Path("page") page: String, @Query("size") size: Int): Observable<VideoPager>

    @GET("/api/v4/media/item/{id}")
    fun getVideoInfoObservable(@Path("id") videoId: String): Observable<Video>
}
