/*
 * Supplies the frequency editing options for smart plotting by wrapping the injected IDatabase;
 * unscoped, so each injection gets a new FrequencyEditingOptionsDataSource.
 */
package com.zenlano.android.pc.dagger

import com.zenlano.android.pc.clientcalendar.smartplotting.FrequencyEditingOptionsDataSource
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing

import dagger.Module
import dagger.Provides

@Module
class DbModule {
    @Provides
    fun provideSmartPlottingFrequencyOptions(db: IDatabase): FrequencyStringEditing.Options = FrequencyEditingOptionsDataSource(db)
}
