package com.zenlano.android.pc.dagger

import com.zenlano.android.pc.datasource.PresenterDataSource
import com.zenlano.android.pc.db.BaseDataSource

import dagger.Binds
import dagger.Module

//Use this module to bind the data-sources necessary for a particular feature we are injecting
@Module
abstract class PCDataModule {
    /**
     * Any component including this module gets PresenterDataSource as BaseDataSource, so it must
     * not also include PCAppModule's provider of the same type.
     */
    @Binds
    abstract fun bindBaseDataSource(dataSource: PresenterDataSource): BaseDataSource
}
