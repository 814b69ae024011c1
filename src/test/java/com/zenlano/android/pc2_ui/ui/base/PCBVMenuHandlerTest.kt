/*
 * Checks that PCBVMenuHandler keeps items and changes made before any Menu exists and applies them
 * in setupMenu: item 7 is added, retitled and disabled first, and the RoboMenu then shows the new
 * title and the disabled state.
 */
package com.zenlano.android.pc2_ui.ui.base

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu

/** The MVVM screens' options menu, built from the items the handler holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PCBVMenuHandlerTest {
    @Test
    fun anAddedItemIsInTheMenuWithTheTitleAndStateSetBeforeTheMenuExists() {
        val handler = PCBVMenuHandler()
        handler.addMenuItem(0, 7, 0, "Sync", 0, true)
        handler.changeMenuItem(7, "Sync now")
        handler.setEnableMenuItem(7, false)

        val menu = RoboMenu(RuntimeEnvironment.getApplication())
        handler.setupMenu(menu)

        assertEquals("Sync now", menu.findItem(7).title)
        assertFalse(menu.findItem(7).isEnabled)
    }
}
