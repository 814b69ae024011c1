/*
 * Starts the program's application with a test database and a signed-in user, points WorkManager
 * at a synchronous instance, and runs EvvAutoSyncBackgrounder once per check. Each check leaves an
 * encrypted voice file and a Signatures row naming it. It then reads back from ApimGateway what
 * the worker uploaded under the user and server code, and how many tokens the gateway's identity
 * provider issued. Setup order matters: settings are cleared and the server code is set before the
 * worker reads them, and the WorkManager delegate is replaced before any work is enqueued.
 */
package com.zenlano.pc.business

import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.zenlano.android.pc.ui.HostedPCApplication
import com.zenlano.android.pc2_ui.signedInUser
import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.IStorageAPI
import java.io.File
import lib.core.crypto.EncryptedFileHandler
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import standin.gateway.ApimGateway

/**
 * The EVV auto-sync worker, run by WorkManager in the started program (its SystemAPI's
 * EvvController and TokenClient, the voice recordings folder of its storage API), sends the voice
 * files of signed-out visits to the stand-in APIM gateway on the address pc.config names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EvvAutoSyncTest.App::class)
class EvvAutoSyncTest {
    /** The started program, with the database a logged-in user has open. */
    class App : HostedPCApplication() {
        var testDatabase: IDatabase? = null
        override fun getDatabase(): IDatabase? = testDatabase
    }

    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var gateway: ApimGateway

    @Before
    fun setUp() {
        gateway = ApimGateway.start(app)
        // Gives the root path free blocks in Robolectric's StatFs shadow, so StatFs queries on it
        // report free space.
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000)
        app.userCredentialCache = signedInUser()
        app.testDatabase = BusinessTestApplication.createDatabase(folder.root)
        BusinessTestApplication.forgetSettings()
        // X1 becomes the server part of the nurse|X1 upload folder that is checked below.
        Settings.SERVER_CODE.setValue("X1")
        val configuration = Configuration.Builder()
            .setDefaultProcessName(app.packageName)
            .setExecutor(SynchronousExecutor())
            .build()
        // The synchronous executor runs each worker on the thread that enqueues it, and the
        // delegate makes WorkManager.getInstance return this instance.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
    }

    @After
    fun tearDown() {
        // Clearing the delegate lets the next test's setUp install a fresh WorkManager.
        WorkManagerImpl.setDelegate(null)
        ApimGateway.stop()
        app.testDatabase?.close()
    }

    @Test
    fun signedOutVisitsVoiceFileReachesTheService() {
        val voice = "voice of the client".toByteArray()
        val file = signedOutVoiceFile("visit7", voice)

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())

        // The upload keeps the .3gp name from the Signatures row, while the local file is named
        // .enc; the uploaded content must equal the original bytes, so the worker decrypted it.
        assertArrayEquals(voice, gateway.voiceVerification.filesOf("nurse|X1")["visit7.3gp"])
        // The local encrypted copy is removed after the upload.
        assertFalse(file.exists())

        // the next run reuses the token, whose expiry the worker reads from it
        signedOutVoiceFile("visit8", "second".toByteArray())
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        assertEquals(setOf("visit7.3gp", "visit8.3gp"), gateway.voiceVerification.filesOf("nurse|X1").keys)
        assertEquals(1, gateway.idp.issued)
    }

    @Test
    fun anExpiredTokenIsRefusedAndTheWorkerAsksForANewOne() {
        gateway.idp.lifetimeSeconds = 1
        signedOutVoiceFile("visit7", "first".toByteArray())
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        val token = app.userCredentialCache.getToken("electronicvisitverification-%TOKEN_ENV%.api")
        assertEquals(1, gateway.idp.issued)

        // Once it has expired, the gateway refuses the token the worker was given.
        Thread.sleep(2100)
        val put = Request.Builder().url(app.system.Application().evvUrl + "EVV/other.3gp")
            .header("Authorization", "Bearer $token").put("x".toByteArray().toRequestBody()).build()
        // A direct PUT with the first token gets 401. This shows that the gateway enforces expiry,
        // so the later success must come from a new token.
        assertEquals(401, OkHttpClient().newCall(put).execute().use { it.code })

        signedOutVoiceFile("visit8", "second".toByteArray())
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        // The second run noticed the expiry and asked for a second token before uploading.
        assertEquals(2, gateway.idp.issued)
        assertEquals(setOf("visit7.3gp", "visit8.3gp"), gateway.voiceVerification.filesOf("nurse|X1").keys)
    }

    /** A voice signature as sign-out leaves it: encrypted in the user's folder, named on a signed-out visit. */
    private fun signedOutVoiceFile(name: String, voice: ByteArray): File {
        val db = app.testDatabase!!
        val insert = db.createQuery("INSERT INTO Signatures (voicesignaturefilename, VisitStatus) VALUES (@name, 'C')")
        insert.addParameter("@name", "$name.3gp")
        db.execNonQuery(insert)
        val dir = app.system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.VOICE_RECORDING).dataDir
        // The file is encrypted with the signed-in user's database key, which is the key the
        // worker needs to read it.
        return File(dir, "$name.enc").also { EncryptedFileHandler(app.userCredentialCache.userDatabaseKey).save(voice, it.path) }
    }

    private fun runWorker(): WorkInfo.State {
        val request = OneTimeWorkRequest.from(EvvAutoSyncBackgrounder::class.java)
        val manager = WorkManager.getInstance(app)
        manager.enqueue(request)
        // Polls up to 3000 times, 20 ms apart, for about a minute before giving up.
        repeat(3000) {
            // Idling the main looper runs what WorkManager posted there, so the state of the work
            // can advance.
            shadowOf(Looper.getMainLooper()).idle()
            val state = manager.getWorkInfoById(request.id).get().state
            // Returns the first finished state, SUCCEEDED or otherwise, for the caller to check.
            if (state.isFinished) return state
            Thread.sleep(20)
        }
        throw AssertionError("the worker did not finish")
    }
}
