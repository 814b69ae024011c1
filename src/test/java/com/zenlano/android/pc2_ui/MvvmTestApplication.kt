package com.zenlano.android.pc2_ui

import com.zenlano.android.pc.dagger.DaggerPCAppComponent
import com.zenlano.android.pc.dagger.PCAppModule
import com.zenlano.android.pc.ui.PCApplication
import com.zenlano.core.Logger
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.business.BusinessTestApplication
import com.zenlano.pc.business.PCState
import java.io.File

/**
 * Test helper: the PCApplication without its start-up (settings, check-in, system services), on a
 * database made from pcschema.xml; start() builds and injects its Dagger component as
 * onSettingsChanged does.
 */
class MvvmTestApplication : PCApplication() {
    private var testDatabase: IDatabase? = null

    override fun onCreate() {}

    override fun getDatabase(): IDatabase? = testDatabase

    /** An error that a screen catches and shows fails the test instead. */
    override fun showUnCaughtExceptionErrorMessage(ex: Throwable) {
        throw AssertionError(ex)
    }

    fun start(folder: File) {
        Logger.setLogDir(folder.path)
        testDatabase = BusinessTestApplication.createDatabase(folder)
        PCState.setCurrentPCState(PCState(testDatabase))
        DaggerPCAppComponent.builder()
            .pcAppModule(PCAppModule(this))
            .pcApplication(this)
            .build()
            .inject(this)
    }
}
