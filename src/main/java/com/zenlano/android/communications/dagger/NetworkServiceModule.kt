/*
 * Supplies a CDN API client through a chain of providers: the logging interceptor feeds the OkHttp
 * client, which feeds Retrofit, which creates the ICDNApi implementation. No provider carries a
 * scope annotation, so Dagger builds new instances for each request it serves.
 */
package com.zenlano.android.communications.dagger

import com.zenlano.android.communications.network.ICDNApi
import com.zenlano.business.BasePresenter
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkServiceModule {
    @Provides
    fun provideOkHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        // At level NONE the interceptor stays attached to the client but records nothing.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        return interceptor
    }

    @Provides
    fun provideOkHttpClient(logging: HttpLoggingInterceptor): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()
    }

    @Provides
    fun provideRetrofit(http: OkHttpClient): Retrofit {
        // The base URL is read each time Retrofit is provided, so it follows the current setting.
        // Retrofit rejects a base URL whose path does not end in a slash.
        val baseUrl:String = BasePresenter.getSystemAPI().Application().getCDNServiceURL()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(http)
            .build()
    }

    @Provides
    fun provideICDNApi(retrofit: Retrofit): ICDNApi {
        return retrofit.create(ICDNApi::class.java)
    }
}
