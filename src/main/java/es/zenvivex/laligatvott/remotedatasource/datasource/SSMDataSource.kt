/*
 * Gets, refreshes and ends streaming session tokens through NagraApi, and turns failed session
 * requests into BusinessException. getSessionToken checks the response itself. On success it
 * returns the body. If there is an error body, parseErrorBody reads it with Moshi and handleError
 * maps it to an exception. With no error body, it throws a plain BusinessException.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import androidx.annotation.VisibleForTesting
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.remotedata.dataSources.ISSMDataSource
import es.zenvivex.laligatvott.remotedata.dto.NagraErrorCodes
import es.zenvivex.laligatvott.remotedata.dto.NagraErrorDto
import es.zenvivex.laligatvott.remotedata.dto.NagraSessionDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.NagraApi
import app.util3.toBusinessException
import util.ctoken.getBodyOrThrow
import java.io.IOException
import retrofit2.Response

class SSMDataSource(private val api: NagraApi): ISSMDataSource {

    // Always throws; error code 1007 in the error body means the session limit was reached.
    @VisibleForTesting
    @Throws(BusinessException::class)
    fun handleError(result: Response<NagraSessionDto>) {
        try {
            val nagraErrorDto = parseErrorBody(result)
            val errorCode = nagraErrorDto?.errorCode
            if (errorCode == NagraErrorCodes.LIMIT_SESSIONS_EXCEEDED) {
                throw BusinessException(ErrorType.LIMIT_SESSIONS)
            }
            throw BusinessException()
        } catch (e: Throwable) {
            // This catch also gets the BusinessException thrown inside the try, so the
            // session-limit case, the generic case and any parsing failure all pass through
            // toBusinessException.
            throw e.toBusinessException()
        }
    }

    @VisibleForTesting
    @Throws(IOException::class)
    fun parseErrorBody(result: Response<NagraSessionDto>): NagraErrorDto? {
        // A new reflection-based Moshi instance is built on each call.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val jsonAdapter = moshi.adapter(NagraErrorDto::class.java)
        // The !! requires an error body, and getSessionToken only calls this after checking for
        // one.
        return jsonAdapter.fromJson(result.errorBody()!!.source())
    }

    override suspend fun getSessionToken(authorization: String): NagraSessionDto {
        return api.getSessionToken(authorization).run {
            when {
                isSuccessful -> body()!!
                errorBody() != null -> {
                    handleError(this)
                    // handleError always throws, so this null is never returned. It only gives the
                    // branch a nullable type, which the elvis fallback covers.
                    null
                }
                else -> throw BusinessException()
            }
        } ?: NagraSessionDto("")
    }

    override suspend fun heartBeat(authorization: String): NagraSessionDto {
        // Unlike getSessionToken, an error here is not parsed for the session-limit code.
        return api.heartBeat(authorization).getBodyOrThrow()
    }

    override suspend fun teardown(sessionToken: String): Boolean {
        // A non-2xx status gives false, not an exception. Exceptions from the call itself are not
        // caught.
        return api.teardown(sessionToken).isSuccessful
    }

}
