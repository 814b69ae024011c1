/*
 * Drives the backup and restore work chains end to end under Robolectric. setUp wires a minimal
 * App whose collaborators are reflection fakes and starts the gateway. It also stores 2,500,000
 * random bytes in a Visits table and installs a synchronous WorkManager whose worker factory gets
 * the real backup and identity services. The first test checks the order of gateway calls, the zip
 * rebuilt from the shards, and the database restored from them. The second checks that a restore
 * with no backup reports NoBackup to an observer and stops. tearDown clears the WorkManager
 * delegate, gateway, database and folder so tests share no state.
 */
package com.zenlano.android.communications.backups

import android.app.Application
import android.content.Context
import android.content.RestrictionsManager
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.zenlano.android.communications.dagger.NetworkServiceModule
import com.zenlano.android.communications.dagger.WebServicesModule
import com.zenlano.android.core.android.ApplicationAPI
import com.zenlano.android.core.android.ManagedConfigurationsHelper
import com.zenlano.android.db.sqlite.Database
import com.zenlano.core.Client
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.INetworkAPI
import com.zenlano.interfaces.IStorageAPI
import com.zenlano.interfaces.ISystemAPI
import com.zenlano.interfaces.constants.HCHBApplications
import com.zenlano.interfaces.IUserCredentials
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.gateway.ApimGateway

/**
 * Runs the backup and restore chains through WorkManager against the stand-in APIM gateway (IDP
 * and backup service) on the address pc.config names, with the program's worker factory, the
 * services and clients its Dagger modules provide, and its database class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BackupChainTest.App::class)
class BackupChainTest {
    /** The application as the workers see it: only what the backup chain reads. */
    class App : Application(), IApplication by fake<IApplication>() {
        /**
         * This is null until setUp fills it; getUserCredentialCache hands it straight to the
         * workers.
         */
        var credentials: IUserCredentials? = null
        lateinit var systemApi: ISystemAPI
        lateinit var db: IDatabase
        lateinit var dbPath: String
        override fun getGlobalContext(): Context = this
        override fun getUserCredentialCache(): IUserCredentials? = credentials
        override fun getSystem(): ISystemAPI = systemApi
        override fun getDatabase(): IDatabase = db
        override fun getDatabasePath(): String = dbPath
        /**
         * Answers true without looking at the file.
         */
        override fun isDatabasePopulated(): Boolean = true
        /**
         * Both Application and IApplication declare getPackageManager, so Kotlin needs an explicit
         * choice. This one takes Application's real method rather than the fake's, which would
         * throw.
         */
        override fun getPackageManager(): PackageManager = super<Application>.getPackageManager()
    }

    /** Stands for the caller's preprocessing or post-processing step. */
    class MarkStep(context: Context, params: WorkerParameters) : BackupWorker(context, params) {
        override fun work(output: Data.Builder) {
            // The backup test later finds this file in the zip as additional/note.txt, which
            // proves the preprocessing step ran before zipping.
            File(additionalFilesStagingFolder, "note.txt").writeText("added by preprocessing")
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var folder: File
    private lateinit var gateway: ApimGateway

    @Before
    fun setUp() {
        folder = Files.createTempDirectory("backup-chain").toFile()
        gateway = ApimGateway.start(app)
        // Android hands an app without managed configurations an empty bundle (Robolectric: null).
        shadowOf(app.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
        Client.Client = HCHBApplications.Pointcare // as PCApplication sets it
        // applicationConfig is read once and its value dropped; the ApplicationAPI itself becomes
        // the "Application" answer of the system fake.
        val settings = ApplicationAPI(app, ManagedConfigurationsHelper()).apply { applicationConfig }

        // The fake answers by method name only, so these values serve every overload. The test
        // later looks the backup up under "nurse|X1", the username and server code given here.
        app.credentials = fake<IUserCredentials>("getUsername" to "nurse", "getAgentID" to 7, "getLoginPassword" to "secret", "getServerCode" to "X1")
        // Per-user data lives under folder/data; the backup test checks afterwards that
        // data/nurse/backups is gone.
        val storage = IStorageAPI.StorageProperties().apply { dataDir = File(folder, "data").path }
        // The keys are the method names ISystemAPI declares; any other call on it fails the test.
        app.systemApi = fake<ISystemAPI>(
            "Storage" to fake<IStorageAPI>("getRecommendedStorageLocationFor" to storage),
            "Application" to settings,
            "Network" to fake<INetworkAPI>("areNetworksAvailable" to true),
        )
        app.dbPath = File(folder, "main.db").path
        app.db = Database(app.dbPath, "", null, app).apply { open() }
        // The blob column carries the bulk that forces sharding, and note is the value the restore
        // check looks for.
        app.db.execNonQueryRaw("CREATE TABLE Visits (id INTEGER, note TEXT, blob BLOB)")
        // Incompressible data, so that the zip needs three shards of 1,000,000 bytes.
        app.db.execNonQueryRaw("INSERT INTO Visits VALUES (1, 'first visit', randomblob(2500000))")

        // The modules are built directly, so the workers get the same service and client objects
        // the modules provide to the program.
        val network = NetworkServiceModule()
        val services = WebServicesModule()
        // WorkManager as its test support sets it up: workers run on the calling thread, the work
        // database is in memory, and this instance replaces any left from an earlier test. The
        // default process is named: with the app's manifest (its <application> meta-data) Robolectric
        // leaves applicationInfo.processName null, and WorkManager then takes this for a secondary
        // process and schedules nothing.
        val configuration = Configuration.Builder()
            .setDefaultProcessName(app.packageName)
            .setExecutor(SynchronousExecutor())
            .setWorkerFactory(BackupRestoreWorkerFactory(services.provideBackupService(app),
                services.provideIdpService(network.provideOkHttpClient(network.provideOkHttpLoggingInterceptor()), app)))
            .build()
        // setDelegate makes WorkManager.getInstance return this instance; it must be in place
        // before startBackup or startRestore enqueue anything.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
    }

    @After
    fun tearDown() {
        // Clearing the delegate makes the next setUp install a fresh in-memory queue instead of
        // reusing this one.
        WorkManagerImpl.setDelegate(null)
        ApimGateway.stop()
        // The database is closed before its folder is deleted.
        app.db.close()
        folder.deleteRecursively()
    }

    @Test
    fun backupUploadsTheStagedDatabaseInShardsAndRestoreBringsItBack() {
        startBackup(app, MarkStep::class.java)
        val backupSteps = awaitChain()
        assertTrue(backupSteps.all { it.state == WorkInfo.State.SUCCEEDED })

        // Session first, shards in order, commit last; the token is fetched once and cached.
        val calls = gateway.backups.calls.toList()
        // The backup must open a session before any shard is sent.
        assertEquals("POST /Sessions", calls.first())
        assertTrue(calls.last().startsWith("DELETE /Sessions/"))
        val puts = calls.drop(1).dropLast(1)
        // Three shards: 2,500,000 incompressible bytes plus zip overhead exceed 2 × 1,000,000 but
        // stay under 3 × 1,000,000.
        assertEquals(3, puts.size)
        // Each PUT ends in the shard's three-digit number, in upload order.
        assertEquals(listOf("-001", "-002", "-003"), puts.map { it.takeLast(4) })
        // Five gateway calls share one token, issued once.
        assertEquals(1, gateway.idp.issued)
        // The local staging folder must be gone once the upload completes.
        assertFalse(File(folder, "data/nurse/backups").exists())

        // Sorting by key makes the fold join the shards in order, rebuilding the zip byte for
        // byte.
        val shards = gateway.backups.backupOf("nurse|X1").toSortedMap()
        val entries = unzip(shards.values.fold(ByteArray(0)) { zip, shard -> zip + shard })
        assertEquals("added by preprocessing", String(entries.getValue("additional/note.txt")))
        // The staged entry is written to a file so that SQLite can open it read-only.
        val staged = File(folder, "staged-copy.db").apply { writeBytes(entries.getValue("staged.database")) }
        SQLiteDatabase.openDatabase(staged.path, null, SQLiteDatabase.OPEN_READONLY).use { copy ->
            copy.rawQuery("SELECT note, length(blob) FROM Visits", null).use {
                assertTrue(it.moveToFirst())
                assertEquals("first visit", it.getString(0))
                // A length of 2500000 shows the random blob came through whole.
                assertEquals(2500000, it.getInt(1))
            }
        }

        // The restore downloads the shards again and puts the backed-up database in place.
        app.db.execNonQueryRaw("DELETE FROM Visits")
        // The rows were deleted just above, so a count of 1 at the end can only come from the
        // restored copy.
        startRestore(app, MarkStep::class.java)
        val restoreSteps = awaitChain()
        assertTrue(restoreSteps.all { it.state == WorkInfo.State.SUCCEEDED })
        assertEquals(1, app.db.execIntScalar(app.db.createQuery("SELECT COUNT(*) FROM Visits WHERE note = 'first visit'")))
    }

    @Test
    fun restoreWithoutABackupReportsNoBackupAndStops() {
        // A hand-made owner stands in for an activity; it is set to RESUMED so LiveData treats the
        // observer as active and delivers state changes.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val failures = ArrayList<BackupObserver.Failure>()
        startRestore(app, MarkStep::class.java).observe(owner, object : BackupObserver {
            override fun started() {}
            override fun retried(reason: BackupObserver.Retry) {}
            override fun finished() {}
            override fun canceled() {}
            override fun failed(reason: BackupObserver.Failure) { failures.add(reason) }
            override fun staged() {}
        })
        val steps = awaitChain()
        // The step states reach the observer through LiveData on the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper until a failure arrives or 10 seconds pass; if none arrives, the
        // assertion below fails rather than the test hanging.
        while (failures.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf(BackupObserver.Failure.NoBackup), failures)
        // Only the staging folder was made; nothing after the failed step ran.
        assertEquals(1, steps.count { it.state == WorkInfo.State.SUCCEEDED })
        // Only the listing call reached the gateway: no session was opened and nothing was
        // downloaded.
        assertEquals(listOf("GET /Files"), gateway.backups.calls.toList())
    }

    /** Waits until every step queued under the chain's unique name has finished. */
    private fun awaitChain(): List<WorkInfo> {
        // Polls for up to 120 seconds, idling the main looper each round so main-thread work can
        // proceed.
        val manager = WorkManager.getInstance(app)
        val deadline = System.currentTimeMillis() + 120_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val steps = manager.getWorkInfosForUniqueWork("BackupDB").get()
            // An empty list means nothing is queued yet, so polling goes on rather than returning
            // early.
            if (steps.isNotEmpty() && steps.all { it.state.isFinished }) return steps
            Thread.sleep(20)
        }
        throw AssertionError("the chain did not finish")
    }

    /**
     * Reads every file entry into memory by name, skipping directory entries; a repeated name
     * overwrites the earlier entry.
     */
    private fun unzip(zip: ByteArray): Map<String, ByteArray> {
        val entries = HashMap<String, ByteArray>()
        ZipInputStream(zip.inputStream()).use { zis ->
            while (true) {
                val entry = zis.nextEntry ?: break
                if (!entry.isDirectory) entries[entry.name] = zis.readBytes()
            }
        }
        return entries
    }
}

/** An interface whose listed methods answer fixed values; any other call fails the test. */
inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T {
    // toMap keeps the last pair when a name repeats.
    val map = answers.toMap()
    // reified T lets the proxy implement T's interface at run time, using T's own class loader.
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        if (method.declaringClass == Any::class.java) {
            // Object's own methods get identity answers, so a fake can be compared, hashed and
            // printed; toString gives the interface's simple name.
            return@newProxyInstance when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> T::class.java.simpleName
            }
        }
        // Matching ignores the arguments, so every call to a listed name returns the same value.
        if (!map.containsKey(method.name)) throw UnsupportedOperationException("${T::class.java.simpleName}.${method.name}")
        map[method.name]
    } as T
}
