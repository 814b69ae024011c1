/*
 * Drives PlottingActivity inside a Robolectric application that MvvmTestApplication starts in a
 * fresh temporary folder with a visit opened. The main looper is paused, so posted work runs only
 * when a test idles it. The first test never starts ApimGateway or signs in, and it only checks
 * what the screen does before any plotting. The second starts both before the screen opens, feeds
 * one service-code frequency into the view model, and reads the plotted entries back from the
 * result intent the activity finishes with.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.os.Looper
import android.widget.TextView
import com.zenlano.android.pc2_ui.MvvmTestApplication
import com.zenlano.android.pc2_ui.R
import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.clientcalendar.frequencybasedplotting.Every
import com.zenlano.pc.clientcalendar.frequencybasedplotting.Frequency
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCode
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies
import com.zenlano.pc.interfaces.lw.PatientCalendar
import kotlinx.serialization.json.Json
import standin.gateway.ApimGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration
import org.junit.After

/** The smart-plotting screen of an open visit, with the view model its Dagger component injects. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = MvvmTestApplication::class)
class PlottingScreenTest {
    /**
     * Gives each test a new directory for the application's data, which JUnit deletes afterwards,
     * so no test sees another's rows.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Runs after every test, so a gateway started by a test is stopped before the next one begins.
     */
    @After
    fun stopGateway() = ApimGateway.stop()

    @Test
    fun showsTheEpisodeAndAsksForFrequenciesBeforePlotting() {
        val app = RuntimeEnvironment.getApplication() as MvvmTestApplication
        app.start(folder.root)
        app.openVisit(HDateTime(2026, 11, 1))

        val activity = Robolectric.buildActivity(PlottingActivity::class.java).create().start().get()
        // In paused looper mode the activity's posted work waits until this call, and idleFor also
        // advances the clock by 100 ms so short delayed tasks run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // an episode without an end date runs 60 days from its start of care
        assertEquals("Current Episode: 12/01/2026 - 01/29/2027",
            activity.findViewById<TextView>(R.id.smartplottingCurrentEpisodeDaterangeLabel).text.toString())
        assertTrue(activity.viewModel.isEmpty())

        // With the view model still empty and no gateway running in this test, pressing Plot is
        // expected to set noVisitFrequenciesListed.
        activity.findViewById<android.view.View>(R.id.btnPlotVisits).performClick()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotNull(activity.viewModel.noVisitFrequenciesListed.value)
    }

    @Test
    fun plotsTheListedFrequencyThroughTheService() {
        val app = RuntimeEnvironment.getApplication() as MvvmTestApplication
        app.start(folder.root)
        // Midnight at the start of the current day, so every visit plotted for today or later
        // compares at or after it.
        val today = HDateTime(HDate.valueOf(HDateTime()), 0, 0, 0)
        app.openVisit(today)
        // The gateway is started and the user signed in before the activity is built, so the plot
        // request has a service to reach.
        ApimGateway.start(app)
        app.signIn()

        val activity = Robolectric.buildActivity(PlottingActivity::class.java).create().start().get()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // the frequency editor hands back SN01 twice a week for three weeks
        val sn01 = ServiceCode("SN", "SN01", "Skilled nursing", 10)
        activity.viewModel.importEditBundle(android.os.Bundle().apply {
            writeServiceCodeFrequencies(ServiceCodeFrequencies(sn01, listOf(Frequency(2, Every.WEEK, 3))))
        })
        activity.findViewById<android.view.View>(R.id.btnPlotVisits).performClick()
        // Plotting finishes the activity once the service answers, and that work runs off the main
        // thread. Each round sleeps 20 ms for it and then idles the looper, for at most about 10
        // seconds, and rounds after the activity finishes do nothing.
        repeat(500) {
            if (!activity.isFinishing) {
                Thread.sleep(20)
                Shadows.shadowOf(Looper.getMainLooper()).idle()
            }
        }

        assertTrue(activity.isFinishing)
        val entries = Json.decodeFromString<List<PatientCalendar>>(
            Shadows.shadowOf(activity).resultIntent.getStringExtra("ClientCalendarEntries")!!)
        // Two visits a week for three weeks gives 2 × 3 = 6 entries.
        assertEquals(6, entries.size)
        // inside the episode, which runs 60 days from its start of care
        val end = today.add(java.util.Calendar.DATE, 60)
        for (entry in entries) {
            assertEquals("SN01", entry.Codes)
            assertTrue(entry.TimeStamp!! >= today && entry.TimeStamp!! < end)
        }
    }
}
