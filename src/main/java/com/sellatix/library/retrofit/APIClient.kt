package com.sellatix.library.retrofit

import android.util.Log
import com.sellatix.library.context.SellatixContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIClient {
    companion object {
        private var retrofit: Retrofit? = null

        fun getApiClient(): Retrofit? {
            val logging = HttpLoggingInterceptor()
            // BODY level logs headers and full request and response bodies; it is only enabled
            // when debug logging is switched on for the "APIClient" tag.
            logging.level = if (Log.isLoggable("APIClient", Log.DEBUG)) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            val httpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(logging).build()
            // Builds a new OkHttp client and Retrofit on every call. The cached field only holds
            // the latest one, and BASE_URL is read again each time.
            retrofit = Retrofit.Builder()
                    .baseUrl(SellatixContext.BaseUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build()
            return retrofit
        }
    }
}
