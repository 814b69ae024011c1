/*
 * Runs PCApplication in tests without its start-up work. onCreate does nothing, so a test must
 * call start with a folder before anything reads the database, the PC state or injected members.
 * start builds a database in that folder, makes it the current PCState and injects the Dagger
 * graph. signIn then sets the client, a system API that returns the app's configuration and an
 * available network, and the signed-in credentials. openVisit writes the least rows one visit
 * needs and loads them through PCState, which leaves a visit open and marked as in progress.
 */
package com.zenlano.android.pc2_ui

import android.content.RestrictionsManager
import android.os.Bundle
import com.zenlano.android.communications.backups.fake
import com.zenlano.android.core.android.ApplicationAPI
import com.zenlano.android.core.android.ManagedConfigurationsHelper
import com.zenlano.android.pc.dagger.AppInjector
import com.zenlano.android.pc.dagger.DaggerPCAppComponent
import com.zenlano.android.pc.dagger.PCAppModule
import com.zenlano.android.pc.ui.PCApplication
import com.zenlano.android.pc.ui.HostedPCApplication
import com.zenlano.core.Client
import com.zenlano.core.Logger
import com.zenlano.core.UserCredentials
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.INetworkAPI
import com.zenlano.interfaces.ISettings
import com.zenlano.interfaces.ISystemAPI
import com.zenlano.interfaces.IUserCredentials
import com.zenlano.interfaces.constants.HCHBApplications
import com.zenlano.pc.business.BusinessTestApplication
import com.zenlano.pc.business.PCState
import java.io.File
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: the PCApplication without its start-up (check-in, system services) and with the device's own settings, on a
 * database made from pcschema.xml; start() builds and injects its Dagger component as
 * onSettingsChanged does.
 */
class MvvmTestApplication : PCApplication() {
    /**
     * Null until start runs, so getDatabase returns null before then.
     */
    private var testDatabase: IDatabase? = null

    override fun onCreate() {}

    override fun getDatabase(): IDatabase? = testDatabase

    /**
     * Lazy, so the device settings are read on the first getSettings call, once the application
     * exists.
     */
    private val testSettings by lazy { HostedPCApplication.deviceSettings(this) }

    override fun getSettings(): ISettings = testSettings

    private var webServices: ISystemAPI? = null

    /**
     * Before signIn this falls back to the parent's system API.
     */
    override fun getSystem(): ISystemAPI? = webServices ?: super.getSystem()

    /**
     * Signs in signedInUser() and gives the app what its web-service calls read of the system
     * services: the program's ApplicationAPI on pc.config, and a network.
     */
    fun signIn() {
        Client.Client = HCHBApplications.Pointcare
        // An empty restrictions bundle, so reading the managed configuration finds no keys.
        shadowOf(getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
        // Reading applicationConfig inside apply loads the configuration now; the value itself is
        // discarded.
        val settings = ApplicationAPI(this, ManagedConfigurationsHelper()).apply { applicationConfig }
        // fake builds each interface from name-to-value pairs. Application yields the settings,
        // and Network yields an INetworkAPI whose areNetworksAvailable is true.
        webServices = fake<ISystemAPI>("Application" to settings, "Network" to fake<INetworkAPI>("areNetworksAvailable" to true))
        userCredentialCache = signedInUser()
    }

    /** An error that a screen catches and shows fails the test instead. */
    override fun showUnCaughtExceptionErrorMessage(ex: Throwable) {
        // Wrapping the exception keeps the original as the cause in the test failure.
        throw AssertionError(ex)
    }

    fun start(folder: File) {
        // Clears settings left by an earlier test before the new database is made.
        BusinessTestApplication.forgetSettings()
        Logger.setLogDir(folder.path)
        testDatabase = BusinessTestApplication.createDatabase(folder)
        // Has to come before the injection and openVisit, because both read the current PCState.
        PCState.setCurrentPCState(PCState(testDatabase))
        DaggerPCAppComponent.builder()
            .pcAppModule(PCAppModule(this))
            .pcApplication(this)
            .build()
            .inject(this)
        AppInjector.init(this, null, null, null, this)
    }

    /**
     * Opens a subsequent SN visit (csvid 7) of episode 5, whose care started on soc: the rows a
     * synced visit has, loaded through PCState's own refresh, as the visit screen opens it.
     */
    fun openVisit(soc: HDateTime) {
        // Throws if start was not called first.
        val db = testDatabase!!
        // The rows go in so that each one follows the rows it refers to. The discipline comes
        // before the service code, the service line and branch before the demographics, and the
        // episode before the visit.
        for (sql in listOf(
            "INSERT INTO Disciplines (dsc_code, dsc_id) VALUES ('SN', 1)",
            "INSERT INTO ServiceCodes (SvcCode, SvcCodeid, VisitType, Discipline, PointCareFormat, active)" +
                " VALUES ('SN01', 10, 'ROUTINE', 'SN', 'B', 'Y')",
            "INSERT INTO ServiceLines (id, type) VALUES (1, 1)",
            "INSERT INTO Branches (code) VALUES ('B1')",
            "INSERT INTO Demographics (epiid, serviceline, branchcode, locationTypeID, episodestartdate)" +
                " VALUES (5, 1, 'B1', 1, @soc)",
            "INSERT INTO Patients1 (csvid, epiid, SvcCode, VisitDate, VisitStatus, VisitNumber) VALUES (7, 5, 'SN01', @soc, 'U', 1)"
        )) {
            val query = db.createQuery(sql)
            // Only statements that name @soc get the date, so the episode's start and the visit's
            // date are both soc.
            if (sql.contains("@soc")) query.addParameter("@soc", soc)
            db.execNonQuery(query)
        }
        val pcState = PCState.getCurrentPCState()
        pcState.refreshPatientEpisodeAndVisit(7)
        // Marks the visit as in progress once its rows are loaded.
        pcState.setInVisitFlag(true)
    }
}

/** The credentials login leaves: nurse (agent 7) of server code X1, with a database key. */
fun signedInUser(): IUserCredentials {
    // Credentials with agent 7 and a 32-byte database key; the encryption and signature keys are
    // null.
    val keys = fake<IUserCredentials>("getAgentID" to 7, "getUserDatabaseKey" to ByteArray(32) { it.toByte() },
        "getUserEncryptionKeyBytes" to null, "getUserSignatureKeyBytes" to null)
    return UserCredentials(keys, "X1", "nurse", 7, "secret", null, true, false)
}
