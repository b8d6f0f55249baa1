/*
 * Creates the DRM session manager provider for playback, so that license requests go through a
 * dedicated OkHttp client. Each call builds a new client, data source factory and provider, and
 * nothing is kept between calls.
 */
package ads.player

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import app.license.LicenseRenewalInterceptor
import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import java.util.concurrent.TimeUnit

class DrmProviderFactory(private val context: Context) {
    @OptIn(
        UnstableApi::class
    )
    fun createDrmSessionManagerProvider(): DefaultDrmSessionManagerProvider {

        // Connections are limited to the restricted TLS cipher set at TLS 1.2 only. The pool keeps
        // at most two idle connections for one minute, and every request passes through
        // LicenseRenewalInterceptor.
        val httpClient =
            OkHttpClient.Builder()
                .connectionSpecs(
                    listOf(
                        ConnectionSpec.Builder(ConnectionSpec.RESTRICTED_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .build()
                    )
                )
                .connectionPool(
                    ConnectionPool(
                        2,
                        1,
                        TimeUnit.MINUTES
                    )
                )
                .addInterceptor(
                    LicenseRenewalInterceptor()
                )
                .build()

        // DefaultDataSource.Factory wraps the OkHttp factory, so network URIs are fetched with the
        // client above.
        val httpDataSourceFactory: DataSource.Factory =
            DefaultDataSource.Factory(
                context,
                OkHttpDataSource.Factory(httpClient)
            )

        val drmSessionManagerProvider =
            DefaultDrmSessionManagerProvider()
        // License requests made by sessions from this provider use this factory instead of the
        // default HTTP stack.
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(
            httpDataSourceFactory
        )

        return drmSessionManagerProvider
    }
}
