/*
 * Drives the supplies screens on a started MvvmTestApplication with an open visit, using rows
 * inserted straight into its database. setUp inserts one supply type, one supply and one
 * PatientSupplies row. The first test waits for the activity's view model to publish them, then
 * checks the joined row and the Save button. The second binds one adapter view holder to two
 * requisition details in turn and checks that only the second item's delivery method rows end up
 * in it.
 */
package com.zenlano.android.pc2_ui.ui.supplies

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.zenlano.android.pc2_ui.MvvmTestApplication
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.ItemSupplyReqBinding
import com.zenlano.android.pc2_ui.ui.adapters.supplies.SupplyRequisitionAdapter
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.business.SupplyRequisitionDetail
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo
import com.zenlano.pc.interfaces.lw.SupplyDeliveryMethods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** The supplies screen of an open visit, with the view models its Dagger component injects. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = MvvmTestApplication::class)
class SupplyScreensTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication() as MvvmTestApplication
        // start is given the rule's folder, which TemporaryFolder creates anew for each test.
        app.start(folder.root)
        app.openVisit(HDateTime(2026, 11, 1))
        val db: IDatabase = app.database!!
        // The three inserts link by key: the supply refers to type 3, and the PatientSupplies row
        // refers to supply 30 and type 3 with QuantityUsed 2, which the first test reads back.
        for (sql in listOf(
            "INSERT INTO SupplyTypes (SupplyTypeID, Description, active) VALUES (3, 'Wound care', 'Y')",
            "INSERT INTO Supplies (SupplyID, supplyTypeID, Description, active, vendorid, vendoritemnumber, formulary)" +
                " VALUES (30, 3, 'Gauze 4x4', 'Y', 8, 'G44', 'Y')",
            "INSERT INTO PatientSupplies (epiid, csvid, SupplyID, SupplyTypeID, NewSupply, QuantityUsed, transtype)" +
                " VALUES (5, 7, 30, 3, 'Y', 2, 'A')"
        )) db.execNonQuery(db.createQuery(sql))
    }

    @Test
    fun episodeSuppliesListOnTheOpenedScreen() {
        val activity = Robolectric.buildActivity(SupplyMainActivity::class.java).create().start().get()
        assertNotNull(activity.mainActivityViewModel)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as SupplyFragment

        // The loop gives both other threads (by sleeping) and the paused main looper (by idling it
        // in 50 ms steps) time to publish a value, for at most five seconds; if none arrives, the
        // !! below fails.
        val end = System.currentTimeMillis() + 5000
        while (fragment.mainActivityViewModel.supplyTypesLiveData.value == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // single() also fails if more than one supply is listed, so the setUp row must be the only
        // one.
        val supply = fragment.mainActivityViewModel.supplyTypesLiveData.value!!.single()
        assertEquals("Wound care", supply.supplyTypeDescription)
        assertEquals("Gauze 4x4", supply.supplyDescription)
        assertEquals(2, supply.quantityUsed)
        assertEquals("Save", fragment.requireView().findViewById<TextView>(R.id.btnSave).text.toString())
    }

    @Test
    fun aRowRecycledBeforeItsDeliveryMethodsArriveShowsOnlyTheNewItemsRows() {
        val db: IDatabase = (RuntimeEnvironment.getApplication() as MvvmTestApplication).database!!
        db.execNonQuery(db.createQuery("INSERT INTO SupplyDeliveryMethods (active, AllowBranchToClient, AllowVendorToClient," +
            " description, sdmid, shortname) VALUES ('Y', 'Y', 'Y', 'Ship to patient', 1, 'Ship')"))
        val activity = Robolectric.buildActivity(SupplyMainActivity::class.java).create().start().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as SupplyFragment
        // Both details map this one method to quantity 1 and differ only in spId, 31 and 32, which
        // is also the last argument of their pkg.
        val method = SupplyDeliveryMethods('Y', 'Y', 'Y', "Ship to patient", 1, "Ship")
        val details = listOf(31, 32).map { spId ->
            SupplyRequisitionDetail(linkedMapOf(method to 1), 8, spId).apply {
                pkg = SuppliesJoinSPJoinSPDRJoinSVInfo(null, 'Y', "Gauze 4x4", 'Y', 30, 3, 8, "G44", null, 'Y', 'N', 'Y', 'N',
                    'N', 'Y', "Box", 10, null, spId, 30, 1, null, 'Y', null, null, null, 'Y', 0.0, 2.5, null, null, null, spId)
            }
        }
        val adapter = SupplyRequisitionAdapter(details, fragment.mainActivityViewModel, fragment.viewLifecycleOwner)

        // the holder is bound to the first item, then recycled for the second before either list arrives
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // Rows are counted in the holder's delivery method container until the first one appears,
        // waiting at most five seconds.
        val rows = (holder.binding as ItemSupplyReqBinding).deliveryMethodsQuantities
        val end = System.currentTimeMillis() + 5000
        while (rows.childCount == 0 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // A further pause and idle after the first rows appear gives any delivery still pending
        // for the first item time to land; had it been applied to the recycled holder, the count
        // would exceed one.
        Thread.sleep(300)
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(1, rows.childCount)
    }
}
