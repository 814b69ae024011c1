/*
 * Provides the web services that are built from an OkHttpClient and the IApplication. The token
 * and plotting services reuse the client injected from the graph. The backup service builds its
 * own client instead.
 */
package com.zenlano.android.communications.dagger

import com.zenlano.android.communications.backups.BackupService
import com.zenlano.android.communications.backups.BackupServiceImpl
import com.zenlano.android.communications.scheduling.FrequencyBasedPlottingService
import com.zenlano.android.communications.scheduling.FrequencyBasedPlottingServiceImpl
import com.zenlano.android.communications.token.IdpService
import com.zenlano.android.communications.token.IdpServiceImpl
import com.zenlano.interfaces.IApplication
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

@Module
class WebServicesModule {
    @Provides
    fun provideIdpService(http: OkHttpClient, app: IApplication): IdpService = IdpServiceImpl(http, app)

    @Provides
    fun provideBackupService(app: IApplication): BackupService {
        // This client has 40-second connect, read and write timeouts, so backup calls wait longer
        // than under OkHttp's 10-second defaults. It carries none of the shared client's
        // interceptors.
        val http = OkHttpClient.Builder()
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .build()
        return BackupServiceImpl(http, app)
    }

    @Provides
    fun provideSmartPlottingService(http: OkHttpClient, app: IApplication): FrequencyBasedPlottingService = FrequencyBasedPlottingServiceImpl(http, app)
}
