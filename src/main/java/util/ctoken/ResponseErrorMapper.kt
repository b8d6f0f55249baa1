/*
 * Retrofit responses are unwrapped here. A successful response with a body yields that body, or a
 * ResponseCTokenDto built from it. Otherwise the HTTP code and error body become a
 * BusinessException whose ErrorType comes from mapHttpError, with 403 bodies parsed for a finer
 * reason.
 */
package util.ctoken

import androidx.annotation.VisibleForTesting
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.remotedata.dto.DeleteAccountErrorDto
import es.zenvivex.laligatvott.remotedata.dto.ErrorBody403Dto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseCTokenDto
import es.zenvivex.laligatvott.remotedata.enums.ErrorType403
import java.net.HttpURLConnection.HTTP_CONFLICT
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_PAYMENT_REQUIRED
import java.net.HttpURLConnection.HTTP_PRECON_FAILED
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import okhttp3.ResponseBody
import retrofit2.Response

@VisibleForTesting
fun mapHttpError(
    code: Int,
    errorBody: ResponseBody?,
): ErrorType {
    // Codes other than 401, 402, 403 and 409, such as 404 or 500, map to UNEXPECTED.
    return when (code) {
        HTTP_FORBIDDEN -> mapForbiddenError(errorBody)
        HTTP_UNAUTHORIZED -> ErrorType.UNAUTHORIZED
        HTTP_CONFLICT -> ErrorType.CONFLICT
        HTTP_PAYMENT_REQUIRED -> ErrorType.SUBSCRIPTION_NEEDED
        else -> ErrorType.UNEXPECTED
    }
}

@VisibleForTesting
fun mapForbiddenError(errorBody: ResponseBody?): ErrorType {
    // A 403 without a body is treated as a geo block.
    if (errorBody == null) return ErrorType.GEOBLOKED

    // An OkHttp response body can be read only once, so its text is taken once and parsed from the
    // string.
    val copyOfErrorBody = errorBody.string()
    val errorType = ErrorBody403Dto.parse(copyOfErrorBody).type
    // The when has no else branch, so each ErrorType403 value must be listed, and a null type also
    // maps to GEOBLOKED.
    return when (errorType) {
        ErrorType403.GeoLicense,
        null -> ErrorType.GEOBLOKED
        ErrorType403.PlatformLicense -> ErrorType.PLATFORM_LICENSE
        ErrorType403.ProxyDetection -> ErrorType.PROXY_DETECTION
        ErrorType403.Registered -> ErrorType.UNREGISTERED
    }
}

fun <T : Any> Response<T>.toCTokenDto(): ResponseCTokenDto {
    val response = body()
    if (!isSuccessful || response == null) {
        throw BusinessException(
            mapHttpError(code(), errorBody()),
            "${this}.code() ${this}.message()"
        )
    }
    // Absent headers give null fields, and the token is the body's toString.
    return ResponseCTokenDto(
        transactionId = headers()["x-ctoken-notifications-TransactionId"],
        paymentProvider = headers()["x-ctoken-notifications-PaymentProvider"],
        token = response.toString(),
    )
}

fun <T : Any> Response<T>.getBodyOrThrow(): T {
    val response = body()
    if (!isSuccessful || response == null) {
        throw BusinessException(
            mapHttpError(code(), errorBody()),
            "${this}.code() ${this}.message()"
        )
    }
    return response
}

fun <T : Any> Response<T>.getBodyOrThrowAccountError(): T {
    val response = body()
    if (!isSuccessful || response == null) {
        // A 412 with a body is parsed as an account deletion error that keeps the title's
        // bracketed part, so "Active {plan}" becomes "[{plan}]" and a null title gives "[]". A 412
        // without a body falls through to UNEXPECTED.
        if (code() == HTTP_PRECON_FAILED && errorBody() != null) {
            val errorBodyString = errorBody()!!.charStream().readText()
            val deleteAccountErrorDto = DeleteAccountErrorDto.parse(errorBodyString)
            throw BusinessException(ErrorType.ACCOUNT_SUBSCRIPTION_ACTIVE, deleteAccountErrorDto.title.orEmpty().extractBracketed())
        }
        throw BusinessException(
            mapHttpError(code(), errorBody()),
            "${this}.code() ${this}.message()"
        )
    }
    return response
}
