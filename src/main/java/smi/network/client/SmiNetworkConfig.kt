/*
 * Supplies subclasses with shared networking setup: an OkHttp builder with fixed timeouts, a
 * Retrofit builder, an HTTP logging interceptor whose level follows a java.util.logging logger,
 * and Moshi instances for JSON. buildMoshi picks its adapter set from the runtime type of this,
 * and errorAdapter is built from that Moshi during construction. parseErrorMessage then uses
 * errorAdapter to pull a message out of an error response body.
 */
package smi.network.client

import adapters.AdapterRegistry
import com.salesforce.android.smi.network.internal.api.authorization.AuthorizationService
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType
import com.salesforce.android.smi.network.internal.adapters.MessageTimestampsAdapter
import com.salesforce.android.smi.network.internal.adapters.URIAdapter
import com.salesforce.android.smi.network.internal.adapters.UUIDAdapter
import com.salesforce.android.smi.network.internal.api.rest.RestService
import com.salesforce.android.smi.network.internal.api.sse.ServerSentEventsService
import com.salesforce.android.smi.network.internal.dto.response.ErrorBody
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.DeploymentType
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * Property initializers run top to bottom inside this constructor, before any subclass
 * initializer, so buildMoshi runs before subclass fields are set but already sees the subclass
 * type.
 */
abstract class SmiNetworkConfig {
  companion object {
    fun newClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
    fun newRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()
  }

  /**
   * Must stay declared above errorAdapter: buildMoshi reads it during construction, and moving it
   * below would leave it null at that point.
   */
  private val defaults = AdapterRegistry()

  /**
   * Read once at construction; a level such as FINE, or no level set (null), falls to HEADERS.
   */
  private val logLevel: HttpLoggingInterceptor.Level = when (Logger.getLogger("com.salesforce.android.smi").level) {
    Level.OFF -> HttpLoggingInterceptor.Level.NONE
    Level.INFO -> HttpLoggingInterceptor.Level.BASIC
    Level.ALL -> HttpLoggingInterceptor.Level.BODY
    else -> HttpLoggingInterceptor.Level.HEADERS
  }

  /**
   * For subclasses outside the three service types, this adapter comes from a Moshi with only
   * KotlinJsonAdapterFactory.
   */
  val errorAdapter = buildMoshi().adapter(ErrorBody::class.java)

  val networkConfig =
    HttpLoggingInterceptor().apply { level = logLevel }

  /**
   * Each instance gets its own builder with 20-second connect, read and write timeouts.
   */
  val clientBuilder =
    newClientBuilder().connectTimeout(20.toLong(), TimeUnit.SECONDS).readTimeout(20.toLong(), TimeUnit.SECONDS).writeTimeout(
      20.toLong(), TimeUnit.SECONDS)

  val retrofitBuilder =
    newRetrofitBuilder()

  fun parseErrorMessage(body: ResponseBody?): String? {
    // ResponseBody.string reads the whole body and closes it, so it cannot be read again; read
    // errors are not caught here.
    val rawErrorBody = body?.string()
    return rawErrorBody?.let {
      // Null comes back when the JSON parses to null or has no message, and malformed JSON or any
      // adapter exception also yields null.
      try {
        val errorBody = errorAdapter.fromJson(rawErrorBody)
        errorBody?.message
      } catch (e: Exception) {
        null
      }
    }
  }

  fun buildMoshi(): Moshi {

    // Only AuthorizationService, RestService and ServerSentEventsService instances get the full adapter
    // set, including fallbacks for the five listed enums.
    return if (this is AuthorizationService || this is RestService || this is ServerSentEventsService) {
      // Moshi consults adapters in the order added, so the registry adapters and enum fallbacks
      // take precedence and KotlinJsonAdapterFactory, last, handles remaining Kotlin classes; an
      // unknown enum string decodes to its fallback, e.g. an unrecognized ConversationEntryType
      // value becomes UnknownEntry instead of failing.
      Moshi.Builder()
        .add(defaults.firstAdapter())
        .add(defaults.secondAdapter())
        .add(defaults.thirdAdapter())
        .add(defaults.fourthAdapter())
        .add(defaults.fifthAdapter())

        .add(defaults.sixthAdapter())
        .add(defaults.seventhAdapter())
        .add(defaults.eighthAdapter())
        .add(defaults.ninthAdapter())
        .add(defaults.tenthAdapter())
        .add(defaults.eleventhAdapter())
        .add(defaults.twelfthAdapter())
        .add(defaults.thirteenthAdapter())
        .add(defaults.fourteenthAdapter())
        .add(defaults.fifteenthAdapter())
        .add(defaults.sixteenthAdapter())
        // Enum(s)
        .add(
          ConversationEntryType::class.java,
          EnumJsonAdapter.create(ConversationEntryType::class.java)
            .withUnknownFallback(ConversationEntryType.UnknownEntry)
        )
        .add(
          DorveNoFieldType::class.java,
          EnumJsonAdapter.create(DorveNoFieldType::class.java)
            .withUnknownFallback(DorveNoFieldType.Text)
        )
        .add(
          DeploymentType::class.java,
          EnumJsonAdapter.create(DeploymentType::class.java)
            .withUnknownFallback(DeploymentType.Mobile)
        )
        .add(
          ParticipantChangedOperation::class.java,
          EnumJsonAdapter.create(ParticipantChangedOperation::class.java)
            .withUnknownFallback(ParticipantChangedOperation.Unknown)
        )
        // Used to handle MessageReason enum
        .add(
          MessageReason::class.java,
          EnumJsonAdapter.create(MessageReason::class.java)
            .withUnknownFallback(MessageReason.Unknown)
        ) //Adapters
        .add(UUIDAdapter())
        .add(URIAdapter())
        .add(MessageTimestampsAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()
    } else {
      // Every other subclass gets only KotlinJsonAdapterFactory, and errorAdapter is built from this
      // same Moshi.
      Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    }
  }
}
