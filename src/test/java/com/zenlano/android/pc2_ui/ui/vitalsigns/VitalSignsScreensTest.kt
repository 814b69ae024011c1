/*
 * Runs the vital-sign list and edit screens under Robolectric with a paused main looper, against a
 * test application started on a fresh temporary folder before each test. Nothing posted to the
 * main thread runs until a test idles the looper, so each step idles explicitly, and settle polls
 * for views or rows that appear only after background loading. The edit-screen tests build the
 * activity from an intent listing the selected vital-sign type ids, find each vital sign's
 * fragment, and fetch its view model through a ViewModelProvider owned by that fragment and built
 * with its factory, so the test reads the instance the fragment uses. They then type into the
 * bound fields, press Save or answer dialogs, and check the view model or the saved database row.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zenlano.android.pc2_ui.MvvmTestApplication
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceAnkleEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsCircumferenceCalfEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsHeadCircumferenceEditFragment
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalSignsTemperatureFragment
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel
import com.zenlano.interfaces.HDateTime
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The vital-sign screens, opened with the view models their Dagger component injects. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = MvvmTestApplication::class)
class VitalSignsScreensTest {
    /**
     * JUnit creates and deletes this folder around each test, so every test's application starts
     * on empty storage.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Set in setUp before each test.
     */
    private lateinit var app: MvvmTestApplication

    @Before
    fun setUp() {
        // The cast holds because the Config annotation makes MvvmTestApplication the application
        // for this class.
        app = RuntimeEnvironment.getApplication() as MvvmTestApplication
        app.start(folder.root)
    }

    /**
     * Polls until found returns non-null and hands that value back. Each pass advances the paused
     * main looper by 50 ms of fake time and then asks found. It gives up with an AssertionError
     * once 5 seconds of real time have passed. For example, a field that appears on the third pass
     * is returned after about 150 ms of looper time.
     */
    private fun <T> settle(found: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // idleFor moves the paused looper's clock forward and runs the main-thread tasks that
            // become due within that span.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            found()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("not shown in time")
            // Idling only runs the main looper, so a short real sleep lets background loading move
            // on before the next pass.
            Thread.sleep(20)
        }
    }

    @Test
    fun listOpensWithInjectedViewModel() {
        // Only create() is called, and the idle then runs the tasks it posted before injection and
        // the list view are checked.
        val activity = Robolectric.buildActivity(VitalSignsListActivity::class.java).create().get()
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.mainActivityViewModel)
        assertNotNull(activity.findViewById(R.id.list))
    }

    @Test
    fun temperatureEnteredInTheEditCardReachesTheViewModelCheck() {
        // The extra lists the type ids to show, here temperature alone, so exactly one temperature
        // fragment is expected and single() fails on any other count.
        val intent = Intent(app, VitalSignsEditScreenActivity::class.java)
            .putIntegerArrayListExtra("SelectedVitalSigns", arrayListOf(VitalSigns.TEMP.TypeId))
        val activity = Robolectric.buildActivity(VitalSignsEditScreenActivity::class.java, intent).create().start().get()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotNull(activity.viewModel)

        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<VitalSignsTemperatureFragment>().single()
        // With the fragment as owner, the provider returns the instance the fragment already
        // holds, which is what the final assertSame confirms.
        val viewModel = ViewModelProvider(fragment, fragment.viewModelFactory)[VitalSignsTemperatureViewModel::class.java]
        assertTrue(viewModel.isDataEmpty())

        // the card's fields are laid out once the view model has loaded (on the IO dispatcher)
        val field = settle { fragment.requireView().findViewById<EditText>(R.id.temperatureEditText) }
        // findBinding returns the binding whose layout holds the field. Running its pending
        // bindings attaches the view model before text is set, so the next setText reaches
        // temperatureValue.
        val card = DataBindingUtil.findBinding<ViewDataBinding>(field)
        // the card is bound to the fragment's view model, as the frame after loading would bind it
        card!!.executePendingBindings()
        field.setText("98.6")
        // Runs the main-thread work the text change posted before the view model is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertEquals("98.6", viewModel.temperatureValue.get())
        assertFalse(viewModel.isDataEmpty())
        // no method chosen yet, so the reading does not pass the check
        assertFalse(viewModel.isValid())
        // A second lookup with the same owner and factory yields the same instance, so the reading
        // does not go to a separate copy.
        assertSame(viewModel, ViewModelProvider(fragment, fragment.viewModelFactory)[VitalSignsTemperatureViewModel::class.java])
    }

    @Test
    fun enteredCircumferencesStayWhenTheClearSignalIsResetWhileAnotherFieldHasFocus() {
        // Three type ids open three cards, one fragment each, which the single() lookups below
        // depend on.
        val intent = Intent(app, VitalSignsEditScreenActivity::class.java).putIntegerArrayListExtra("SelectedVitalSigns",
            arrayListOf(VitalSigns.HEADCIRC.TypeId, VitalSigns.ANKLE.TypeId, VitalSigns.CALF.TypeId))
        val activity = Robolectric.buildActivity(VitalSignsEditScreenActivity::class.java, intent).create().start().get()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val fragments = activity.supportFragmentManager.fragments
        val head = fragments.filterIsInstance<VitalSignsHeadCircumferenceEditFragment>().single()
        val calf = fragments.filterIsInstance<VitalSignsCircumferenceCalfEditFragment>().single()
        val ankle = fragments.filterIsInstance<VitalSignsCircumferenceAnkleEditFragment>().single()
        // The head fragment exposes its factory as vmFactory and is read as the base edit view
        // model, while the calf fragment uses the circumference view model.
        val headModel = ViewModelProvider(head, head.vmFactory)[VitalSignsBaseEditViewModelImpl::class.java]
        val calfModel = ViewModelProvider(calf, calf.viewModelFactory)[VitalSignsCircumferenceViewModel::class.java]

        // a head and a calf circumference are entered, then the empty ankle field takes the focus
        val headField = settle { head.requireView().findViewById<EditText>(R.id.text_input_reference) }
        // Binding first is what lets the setText below reach headModel.currentValue.
        DataBindingUtil.findBinding<ViewDataBinding>(headField)!!.executePendingBindings()
        headField.setText("35")
        val calfField = settle { calf.requireView().findViewById<EditText>(R.id.editTextResult) }
        DataBindingUtil.findBinding<ViewDataBinding>(calfField)!!.executePendingBindings()
        calfField.setText("14")
        // The ankle and calf cards share the editTextResult id, so the activity tells them apart
        // by the type code passed with it below.
        assertNotNull(ankle.requireView().findViewById<EditText>(R.id.editTextResult))
        // Marks the ankle field as the focused view, so neither the head nor the calf field has
        // focus when the clear signal changes.
        activity.setCurrentViewInFocusId(R.id.editTextResult, VitalSigns.ANKLE.TypeCode)
        assertEquals("35", headModel.currentValue.get())
        assertEquals("14", calfModel.currentValue.get())

        // the clear signal is set back to false: no clear was asked for
        headModel.clearVitalSignEditView.value = false
        // Both signals are set to false before the idle, so the observers see both changes in one
        // pass.
        calfModel.clearVitalSignEditView.value = false
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The entered values must survive a false clear signal even though the focus lies in
        // another card.
        assertEquals("35", headModel.currentValue.get())
        assertEquals("14", calfModel.currentValue.get())
    }

    @Test
    fun useCurrentTimeSavesTheReadingAtTheCurrentTime() {
        // openTemperature opens a visit dated 2020-01-06 and waits for the temperature field.
        val (activity, viewModel) = openTemperature()
        // A method is set as well, so the reading is complete and valid before Save is pressed.
        viewModel.temperatureValue.set("98.6")
        viewModel.method.set("Oral")

        // a reading date off the visit's day is picked, and Save asks about the time
        activity.viewModel.setFormattedDate("Oct 05, 2020")
        // Save is pressed with a reading date that differs from the visit's date, so it asks about
        // the time in a dialog.
        activity.findViewById<View>(R.id.save_button).performClick()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val box = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button is the choice the test name describes: save the reading at the
        // current time.
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // start() opened this database. The test reads the saved row directly instead of going
        // through the view model.
        val db = app.database!!
        // The save can finish after the click, so the query is polled until a temperature row
        // exists.
        val saved = settle {
            val query = db.createQuery("SELECT timeofreading FROM VitalSignReadings WHERE vitalsigncode = @code")
            query.addParameter("@code", VitalSigns.TEMP.TypeCode)
            val result = db.execQuery(query)
            // Returns the first matching reading's time, or null so that settle keeps polling.
            if (result.moveNext()) result.getDateTimeAt("timeofreading") else null
        }
        // Only the day is compared, because the current time moves on during the test.
        assertTrue(saved.isSameDayAs(HDateTime()))
    }

    @Test
    fun temperatureThatIsNotANumberIsRefusedOnSave() {
        val (activity, viewModel) = openTemperature()
        // A non-numeric value with a method set, so the check fails on the value alone.
        viewModel.temperatureValue.set("abc")
        viewModel.method.set("Oral")

        activity.findViewById<View>(R.id.save_button).performClick()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Save sets the "Required" error on the result and stops before any dialog, so no time
        // question is shown.
        assertEquals("Required", viewModel.resultErrorValue.get())
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    /** Opens the edit screen of a visit's temperature and gives it with the temperature's view model. */
    private fun openTemperature(): Pair<VitalSignsEditScreenActivity, VitalSignsTemperatureViewModel> {
        // Opens a visit dated 2020-01-06 before the screen is built. The current-time test picks a
        // reading date that differs from it.
        app.openVisit(HDateTime(2020, 1, 6))
        val intent = Intent(app, VitalSignsEditScreenActivity::class.java)
            .putIntegerArrayListExtra("SelectedVitalSigns", arrayListOf(VitalSigns.TEMP.TypeId))
        val activity = Robolectric.buildActivity(VitalSignsEditScreenActivity::class.java, intent).create().start().get()
        // Lets the creation work posted to the main thread run before the fragments are looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<VitalSignsTemperatureFragment>().single()
        val viewModel = ViewModelProvider(fragment, fragment.viewModelFactory)[VitalSignsTemperatureViewModel::class.java]
        // Waits until the view model has loaded and laid out the field, so the values the tests
        // set are not overwritten by the load.
        settle { fragment.requireView().findViewById<EditText>(R.id.temperatureEditText) }
        return Pair(activity, viewModel)
    }
}
