package smi.network.client

import adapters.AdapterRegistry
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
import enumadapters.EnumFallbackAdapter
import events.ConsentsEvent
import factories.BaseAdapterFactory
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import logging.HttpLogger
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

abstract class SmiNetworkConfig {
  companion object {
    fun newClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
    fun newRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()
  }

  /**
   * This must stay declared above errorAdapter. Property initializers run top to bottom, and
   * buildMoshi reads defaults.
   */
  private val defaults = AdapterRegistry()

  /**
   * Maps the level of the "com.salesforce.android.smi" logger to the HTTP log level. An unset
   * (null) level, or any level other than OFF, INFO or ALL, gives HEADERS.
   */
  private val logLevel: HttpLoggingInterceptor.Level = when (Logger.getLogger("com.salesforce.android.smi").level) {
    Level.OFF -> HttpLoggingInterceptor.Level.NONE
    Level.INFO -> HttpLoggingInterceptor.Level.BASIC
    Level.ALL -> HttpLoggingInterceptor.Level.BODY
    else -> HttpLoggingInterceptor.Level.HEADERS
  }

  /**
   * Built while this base class is being constructed. The `is` checks in buildMoshi still see the
   * runtime subclass, so this adapter matches the one the subclass uses.
   */
  val errorAdapter = buildMoshi().adapter(ErrorBody::class.java)

  val networkConfig =
    HttpLogger().withLevel(logLevel)

  val clientBuilder =
    newClientBuilder().connectTimeout(20.toLong(), TimeUnit.SECONDS).readTimeout(20.toLong(), TimeUnit.SECONDS).writeTimeout(
      20.toLong(), TimeUnit.SECONDS)

  val retrofitBuilder =
    newRetrofitBuilder()

  /**
   * This reads the body, which can be consumed only once. It returns null for a null body,
   * unparseable JSON, any thrown exception, or a missing message.
   */
  fun parseErrorMessage(body: ResponseBody?): String? {
    val rawErrorBody = body?.string()
    return rawErrorBody?.let {
      try {
        val errorBody = errorAdapter.fromJson(rawErrorBody)
        errorBody?.message
      } catch (e: Exception) {
        null
      }
    }
  }

  fun buildMoshi(): Moshi {

    // Only ConsentsEvent, RestService and ServerSentEventsService instances get the full adapter
    // set, including fallbacks for the five listed enums.
    return if (this is ConsentsEvent || this is RestService || this is ServerSentEventsService) {
      Moshi.Builder()
        .a(defaults.firstAdapter())
        .a(defaults.secondAdapter())
        .a(defaults.thirdAdapter())
        .a(defaults.fourthAdapter())
        .a(defaults.fifthAdapter())

        .a(defaults.sixthAdapter())
        .a(defaults.seventhAdapter())
        .a(defaults.eighthAdapter())
        .a(defaults.ninthAdapter())
        .a(defaults.tenthAdapter())
        .a(defaults.eleventhAdapter())
        .a(defaults.twelfthAdapter())
        .a(defaults.thirteenthAdapter())
        .a(defaults.fourteenthAdapter())
        .a(defaults.fifteenthAdapter())
        .a(defaults.sixteenthAdapter())
        // Enum(s)
        .c(
          ConversationEntryType::class.java,
          EnumFallbackAdapter.forEnum(ConversationEntryType::class.java)
            .withFallback(ConversationEntryType.UnknownEntry)
        )
        .c(
          DorveNoFieldType::class.java,
          EnumFallbackAdapter.forEnum(DorveNoFieldType::class.java)
            .withFallback(DorveNoFieldType.Text)
        )
        .c(
          DeploymentType::class.java,
          EnumFallbackAdapter.forEnum(DeploymentType::class.java)
            .withFallback(DeploymentType.Mobile)
        )
        .c(
          ParticipantChangedOperation::class.java,
          EnumFallbackAdapter.forEnum(ParticipantChangedOperation::class.java)
            .withFallback(ParticipantChangedOperation.Unknown)
        )
        // Used to handle MessageReason enum
        .c(
          MessageReason::class.java,
          EnumFallbackAdapter.forEnum(MessageReason::class.java)
            .withFallback(MessageReason.Unknown)
        ) //Adapters
        .b(UUIDAdapter())
        .b(URIAdapter())
        .b(MessageTimestampsAdapter())
        .a(BaseAdapterFactory())
        .build()
    } else {
      // Every other subclass gets only BaseAdapterFactory, and errorAdapter is built from this
      // same Moshi.
      Moshi.Builder()
        .a(BaseAdapterFactory())
        .build()
    }
  }
}
