/*
 * Builds the app's networking objects: a Moshi instance, an OkHttp builder restricted to TLS 1.2,
 * header interceptors, token authenticators and one Retrofit interface per backend. Each API
 * factory takes an OkHttpClient.Builder, adds its interceptors and authenticator, builds the
 * client and binds Retrofit to a base URL that is either passed in or read from ConfigStore. The
 * authenticators take API instances and callers as arguments, so those must be created first, and
 * APIs that use an authenticator can only be built after it exists. Each factory receives its
 * Moshi as an argument, so the adapters registered in createMoshi apply wherever that instance is
 * passed.
 */
package app.di.network

import android.content.Context
import com.squareup.moshi.Moshi
import app.config4.ConfigStore
import app.security.UserSessionState
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.AnalyticsPublicApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPOauthApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.NagraApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.TenantApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.AccessTokenAuthenticator
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.GuestTokenAuthenticator
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.RefreshTokenCaller
import es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers.BigDecimalAdapter
import es.zenvivex.laligatvott.remotedatasource.retrofit.jsondeserializers.OfferJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import network.interceptor.AuthorizationInterceptor
import network.interceptor.CTokenInterceptor
import network.interceptor.CommonHeadersInterceptor
import network.interceptor.PlatformHeaderInterceptor
import network.interceptor.ProOnlyInterceptor
import network.interceptor.SessionHeadersInterceptor
import network.interceptor.UserAgentInterceptor
import datasource.PurchaseLocalDataSource
import datasource.UserLocalDataSource
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Has no fields. Each method builds and returns a new object from its arguments and ConfigStore
 * values, so calling a method twice gives two separate instances.
 */
class NetworkModule {

  /**
   * Builds the CTokenCaller inline from the given SubscriptionApi and purchase store, so the
   * CTokenCaller used here is separate from any instance made by createCTokenCaller. OkHttp calls
   * an authenticator when a response is 401 so it can supply a retried request.
   */
  fun createAccessTokenAuthenticator(
    userLocalDataSource: UserLocalDataSource,
    purchaseLocalDataSource: PurchaseLocalDataSource,
    refreshTokenCaller: RefreshTokenCaller,
    identityApiWithOutAutenticator: IdentityApi,
    subscriptionApiWithOutAutenticator: SubscriptionApi
  ) = AccessTokenAuthenticator(
    userLocalDataSource,
    identityApiWithOutAutenticator,
    refreshTokenCaller,
    CTokenCaller(subscriptionApiWithOutAutenticator, purchaseLocalDataSource)
  )

  /**
   * Unlike the access-token authenticator, this one gets only the user store and an IdentityApi,
   * with no refresh or CToken caller.
   */
  fun createGuestTokenAuthenticator(
    userLocalDataSource: UserLocalDataSource,
    identityApiWithOutAutenticator: IdentityApi
  ) = GuestTokenAuthenticator(
    userLocalDataSource,
    identityApiWithOutAutenticator
  )

  /**
   * Returns an unbuilt builder so each API factory can add its own interceptors before calling
   * build. The read timeout is 30 seconds, and the connect and write timeouts keep OkHttp's
   * defaults.
   */
  fun createOkHttpClientBuilder(context: Context, specs: List<ConnectionSpec>, isPro: Boolean): OkHttpClient.Builder {
    val builder =
      OkHttpClient.Builder()
        .connectionSpecs(specs)
        .readTimeout(30, TimeUnit.SECONDS)

    // Only non-pro builds get this extra interceptor.
    if (!isPro) {
      // Application interceptors run in the order they are added, so this one runs before any
      // interceptor that an API factory adds later.
      builder.addInterceptor(ProOnlyInterceptor())
    }
    return builder
  }

  fun createConnectionSpecs(): List<ConnectionSpec> {
    // Starts from MODERN_TLS but allows only TLS 1.2, so TLS 1.3-only servers fail the handshake.
    // The list has no CLEARTEXT spec, so plain-http base URLs cannot connect.
    val connectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
      .tlsVersions(TlsVersion.TLS_1_2)
      .build()
    return listOf(connectionSpec)
  }

  fun createAnalyticsPublicApi(
    okHttpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    userManager: UserSessionState,
    accessTokenAuthenticator: AccessTokenAuthenticator,
    identityApiHeaderInterceptor: PlatformHeaderInterceptor,
    userAgentInterceptor: UserAgentInterceptor
  ): AnalyticsPublicApi {
    // OkHttp builders are mutable, so these calls change the builder that was passed in. A builder
    // reused across factories would carry these interceptors and this authenticator into later
    // clients, which is why each API needs its own builder from createOkHttpClientBuilder.
    val okHttpClient = okHttpClientBuilder
      .addInterceptor(AuthorizationInterceptor(userManager))
      .addInterceptor(userAgentInterceptor)
      .addInterceptor(identityApiHeaderInterceptor)
      .authenticator(accessTokenAuthenticator)
      .build()

    // No call adapter factory is registered, so this interface cannot declare RxJava return types.
    // withNullSerialization writes null properties into request bodies, while the other APIs here
    // leave them out.
    val retrofit = Retrofit.Builder()
      .baseUrl(ConfigStore.getClientId())
      .client(okHttpClient)
      .addConverterFactory(
        MoshiConverterFactory.create(moshi).asLenient().withNullSerialization()
      )
      .build()

    return retrofit.create(AnalyticsPublicApi::class.java)
  }

  /**
   * Builds a single AuthorizationInterceptor for callers to share. The analytics and subscription
   * factories build their own instances from userManager instead.
   */
  fun createAuthenticatorHeaderInterceptor(userManager: UserSessionState) = AuthorizationInterceptor(userManager)

  fun createCTokenCaller(
    subscriptionApi: SubscriptionApi,
    purchaseLocalDataSource: PurchaseLocalDataSource
  ) = CTokenCaller(subscriptionApi, purchaseLocalDataSource)

  fun createCTokenInterceptor(
    userManager: UserSessionState
  ) = CTokenInterceptor(userManager)

  fun createDSPOauthApi(
    okHttpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    tenantApiUrl: String
  ): DSPOauthApi {
    // Only an exactly empty value triggers the fallback. A whitespace-only appUrl is not empty, so
    // it is used untrimmed, whereas for example a tenantApiUrl with a trailing space has the space
    // removed before use.
    val appUrl: String = ConfigStore.getGoogleKey()
    // Falls back to the tenant API URL when no dedicated URL is configured.
    val baseUrl = if (appUrl.isEmpty()) tenantApiUrl.trim() else appUrl

    // Adds no interceptors and no authenticator, so OAuth calls carry only what the given builder
    // already holds, such as ProOnlyInterceptor on non-pro builds.
    val okHttpClient = okHttpClientBuilder.build()

    val retrofit = Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(okHttpClient)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(
        MoshiConverterFactory.create(moshi).asLenient()
      )
      .build()

    return retrofit.create(DSPOauthApi::class.java)
  }

  fun createDSPApi(
    okHttpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    accessTokenAuthenticator: AccessTokenAuthenticator
  ): DSPApi {
    // Retrofit rejects a base URL that does not parse, or that has path segments but no trailing
    // slash, so a bad ConfigStore value makes build throw IllegalArgumentException.
    val baseUrl: String = ConfigStore.getHeaderTitle()

    val okHttpClient = okHttpClientBuilder
      .authenticator(accessTokenAuthenticator)
      .build()

    val retrofit = Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(okHttpClient)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(
        MoshiConverterFactory.create(moshi).asLenient()
      )
      .addConverterFactory(ScalarsConverterFactory.create())
      .build()

    return retrofit.create(DSPApi::class.java)
  }

  fun createIdentityApi(
    okHttpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    guestTokenAuthenticator: GuestTokenAuthenticator,
    identityUrl: String,
    identityApiHeaderInterceptor: PlatformHeaderInterceptor
  ): IdentityApi {

    // A 401 from the identity service goes to the guest-token authenticator, not the access-token
    // one.
    val okHttpClient = okHttpClientBuilder
      .addInterceptor(identityApiHeaderInterceptor)
      .authenticator(guestTokenAuthenticator)
      .build()

    val retrofit = Retrofit.Builder()
      .baseUrl(identityUrl)
      .client(okHttpClient)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(
        MoshiConverterFactory.create(moshi).asLenient()
      )
      .build()

    return retrofit.create(IdentityApi::class.java)
  }

  fun createIdentityApiHeaderInterceptor(
    appId: String,
    clientId64: String,
    clientId: String,
    tenantId: String
  ) = PlatformHeaderInterceptor(appId, clientId64, clientId, tenantId)

  /**
   * Builds the same client and Retrofit setup as createIdentityApi but with no authenticator, so a
   * 401 is returned to the caller unchanged rather than retried.
   */
  fun createIdentityApiNoAuthenticator(
    okHttpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    identityUrl: String,
    identityApiHeaderInterceptor: PlatformHeaderInterceptor
  ): IdentityApi {

    val okHttpClient = okHttpClientBuilder
      .addInterceptor(identityApiHeaderInterceptor)
      .build()

    val retrofit = Retrofit.Builder()
      .baseUrl(identityUrl)
      .client(okHttpClient)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(
        MoshiConverterFactory.create(moshi).asLenient()
      )
      .build()

    return retrofit.create(IdentityApi::class.java)
  }

  /**
   * Moshi checks adapters in the order they are registered, so the BigDecimal and offer adapters
   * take priority and the reflective Kotlin factory, added last, handles every remaining type.
   */
  fun createMoshi(): Moshi = Moshi.Builder()
    .add(BigDecimalAdapter)
    .add(OfferJsonAdapter())
    .add(KotlinJsonAdapterFactory())
    .build()

  fun createNagraApi(
    moshi: Moshi,
    okHttpClientBuilder: OkHttpClient.Builder,
    nagraUrl: String
  ): NagraApi {
    // Uses a strict Moshi converter with no asLenient, so malformed JSON that the lenient APIs
    // would accept fails here. The builder is built inline with no interceptors of its own.
    return Retrofit.Builder()
      .baseUrl(nagraUrl)
      .client(okHttpClientBuilder.build())
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()
      .create(NagraApi::class.java)
  }

  fun createBackendApi(
    okHttpClientBuilder: OkHttpClient.Builder,
    authenticatorHeaderInterceptor: AuthorizationInterceptor,
    cTokenInterceptor: CTokenInterceptor,
    accessTokenAuthenticator: AccessTokenAuthenticator,
    moshi: Moshi,
    pageHeaderInterceptor: CommonHeadersInterceptor,
    userAgentInterceptor: UserAgentInterceptor,
  ): BackendApi {

    // Interceptors run in this order: common page headers, then authorization, user agent and
    // CToken. A later interceptor can overwrite a header set by an earlier one.
    val okHttpClient = okHttpClientBuilder
      .addInterceptor(pageHeaderInterceptor)
      .addInterceptor(authenticatorHeaderInterceptor)
      .addInterceptor(userAgentInterceptor)
      .addInterceptor(cTokenInterceptor)
      .authenticator(accessTokenAuthenticator)
      .build()

    val retrofit = Retrofit.Builder()
      .baseUrl(ConfigStore.getHostKey())
      .client(okHttpClient)
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()

    return retrofit.create(BackendApi::class.java)
  }

  /**
   * Passes all five arguments to the RefreshTokenCaller constructor in this order. The DSPOauthApi
   * is normally the one from createDSPOauthApi.
   */
  fun createRefreshTokenCaller(
    dspOauthApi: DSPOauthApi,
    policySigninSignup: String,
    clientId: String,
    dspCompleteScope: String,
    redirectUrl: String
  ) = RefreshTokenCaller(dspOauthApi, policySigninSignup, clientId, dspCompleteScope, redirectUrl)

  fun createSubscriptionApi(
    okHttpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    accessTokenAuthenticator: AccessTokenAuthenticator,
    userManager: UserSessionState,
    subscriptionsInterceptor: SessionHeadersInterceptor,
    userAgentInterceptor: UserAgentInterceptor
  ): SubscriptionApi {

    // Builds a new AuthorizationInterceptor instead of taking a shared one. Its base URL comes
    // from the same ConfigStore getter as createUnauthenticatedSubscriptionApi.
    val okHttpClient = okHttpClientBuilder
      .addInterceptor(AuthorizationInterceptor(userManager))
      .addInterceptor(userAgentInterceptor)
      .addInterceptor(subscriptionsInterceptor)
      .authenticator(accessTokenAuthenticator)
      .build()

    val retrofit = Retrofit.Builder()
      .baseUrl(ConfigStore.getIsSharingFlag())
      .client(okHttpClient)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(
        MoshiConverterFactory.create(moshi).asLenient()
      )
      .build()

    return retrofit.create(SubscriptionApi::class.java)
  }

  /**
   * Same interceptors and base URL as createSubscriptionApi but with no authenticator, so a 401
   * response is not retried.
   */
  fun createUnauthenticatedSubscriptionApi(
    okHttpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    userManager: UserSessionState,
    subscriptionsInterceptor: SessionHeadersInterceptor,
    userAgentInterceptor: UserAgentInterceptor
  ): SubscriptionApi {

    val okHttpClient = okHttpClientBuilder
      .addInterceptor(AuthorizationInterceptor(userManager))
      .addInterceptor(userAgentInterceptor)
      .addInterceptor(subscriptionsInterceptor)
      .build()

    val retrofit = Retrofit.Builder()
      .baseUrl(ConfigStore.getIsSharingFlag())
      .client(okHttpClient)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(
        MoshiConverterFactory.create(moshi).asLenient()
      )
      .build()

    return retrofit.create(SubscriptionApi::class.java)
  }

  /**
   * The SessionHeadersInterceptor arguments are in the order appId, tenantId, clientId64, which
   * differs from the order taken by the page and identity header interceptors.
   */
  fun createSubscriptionsInterceptor(
    userManager: UserSessionState,
    appId: String,
    tenantId: String,
    clientId64: String
  ) = SessionHeadersInterceptor(userManager, appId, tenantId, clientId64)

  fun createTenantApi(
    okHttpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    guestTokenAuthenticator: GuestTokenAuthenticator,
    tenantApiUrl: String,
    pageHeaderInterceptor: CommonHeadersInterceptor
  ): TenantApi {

    val okHttpClient = okHttpClientBuilder
      .addInterceptor(pageHeaderInterceptor)
      .authenticator(guestTokenAuthenticator)
      .build()

    val retrofit = Retrofit.Builder()
      .baseUrl(tenantApiUrl)
      .client(okHttpClient)
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()

    return retrofit.create(TenantApi::class.java)
  }

  /**
   * Both values are passed unchanged to the interceptor, which the backend, analytics and
   * subscription clients share.
   */
  fun createUserAgentInterceptor(userAgent: String, playerReferer: String) = UserAgentInterceptor(userAgent, playerReferer)

  /**
   * Wraps the user store in a new UserSessionState, which the authorization, CToken and
   * session-header interceptors take as their argument.
   */
  fun createUserManager(userLocalDataSource: UserLocalDataSource) = UserSessionState(userLocalDataSource)

  /**
   * The same CommonHeadersInterceptor type is added to both the backend and tenant clients. It is
   * the only header interceptor here that takes a language code.
   */
  fun createPageHeaderInterceptor(
    appId: String,
    clientId64: String,
    tenantId: String,
    defaultLanguageCode: String
  ) = CommonHeadersInterceptor(appId, clientId64, tenantId, defaultLanguageCode)

}
