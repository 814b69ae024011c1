package com.zenlano.android.pc2_ui.ui.vitalsigns

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zenlano.android.pc2_ui.MvvmTestApplication
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsTemperatureFragment
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel
import com.zenlano.pc.constants.VitalSigns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** The vital-sign screens, opened with the view models their Dagger component injects. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = MvvmTestApplication::class)
class VitalSignsScreensTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var app: MvvmTestApplication

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as MvvmTestApplication
        app.start(folder.root)
    }

    private fun <T> settle(found: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            found()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("not shown in time")
            Thread.sleep(20)
        }
    }

    @Test
    fun listOpensWithInjectedViewModel() {
        val activity = Robolectric.buildActivity(VitalSignsListActivity::class.java).create().get()
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.mainActivityViewModel)
        assertNotNull(activity.findViewById(R.id.list))
    }

    @Test
    fun temperatureEnteredInTheEditCardReachesTheViewModelCheck() {
        val intent = Intent(app, VitalSignsEditScreenActivity::class.java)
            .putIntegerArrayListExtra("SelectedVitalSigns", arrayListOf(VitalSigns.TEMP.TypeId))
        val activity = Robolectric.buildActivity(VitalSignsEditScreenActivity::class.java, intent).create().start().get()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotNull(activity.viewModel)

        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<VitalSignsTemperatureFragment>().single()
        val viewModel = ViewModelProvider(fragment, fragment.viewModelFactory)[VitalSignsTemperatureViewModel::class.java]
        assertTrue(viewModel.isDataEmpty())

        // the card's fields are laid out once the view model has loaded (on the IO dispatcher)
        val field = settle { fragment.requireView().findViewById<EditText>(R.id.temperatureEditText) }
        val card = DataBindingUtil.findBinding<ViewDataBinding>(field)
        // the card is bound to the fragment's view model, as the frame after loading would bind it
        card!!.executePendingBindings()
        field.setText("98.6")
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertEquals("98.6", viewModel.temperatureValue.get())
        assertFalse(viewModel.isDataEmpty())
        // no method chosen yet, so the reading does not pass the check
        assertFalse(viewModel.isValid())
        assertSame(viewModel, ViewModelProvider(fragment, fragment.viewModelFactory)[VitalSignsTemperatureViewModel::class.java])
    }
}
