package com.sellatix.library.retrofit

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
            // BODY level logs headers and full request and response bodies.
            logging.level = HttpLoggingInterceptor.Level.BODY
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
