package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.os.Looper
import android.widget.TextView
import com.zenlano.android.pc2_ui.MvvmTestApplication
import com.zenlano.android.pc2_ui.R
import com.zenlano.interfaces.HDateTime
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

/** The smart-plotting screen of an open visit, with the view model its Dagger component injects. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = MvvmTestApplication::class)
class PlottingScreenTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun showsTheEpisodeAndAsksForFrequenciesBeforePlotting() {
        val app = RuntimeEnvironment.getApplication() as MvvmTestApplication
        app.start(folder.root)
        app.openVisit(HDateTime(2026, 11, 1))

        val activity = Robolectric.buildActivity(PlottingActivity::class.java).create().start().get()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // an episode without an end date runs 60 days from its start of care
        assertEquals("Current Episode: 12/01/2026 - 01/29/2027",
            activity.findViewById<TextView>(R.id.smartplottingCurrentEpisodeDaterangeLabel).text.toString())
        assertTrue(activity.viewModel.isEmpty())

        activity.findViewById<android.view.View>(R.id.btnPlotVisits).performClick()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotNull(activity.viewModel.noVisitFrequenciesListed.value)
    }
}
