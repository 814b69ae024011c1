/*
 * Hosts the supplies navigation layout under a material toolbar whose navigation button goes
 * through the same back handling as the system back key. On back it sends the starting intent back
 * as the result, with code 10002 and its presenter tag set to -1. The options menu opens the notes
 * editor or the client menu by starting MVP views from GlobalScope coroutines. Activity results
 * are passed on to the fragment in the nav host. The view model is field-injected, and
 * dispatchingAndroidInjector serves fragment injection.
 */
package com.zenlano.android.pc2_ui.ui.supplies

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.presenters.ClientMenuPresenter
import com.zenlano.pc.business.presenters.notes.NotesEditorPresenter
import com.zenlano.pc.business.presenters.reports.DemographicsReportPresenter
import com.zenlano.pc.constants.ViewTypes

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SupplyMainActivity : PCBaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return dispatchingAndroidInjector
    }

    @Inject
    lateinit var mainActivityViewModel: SupplyMainViewModel



    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set ahead of both super.onCreate and setupToolbar, so both calls see it set.
        this.useMaterialToolBar = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.supply_nav)
        // The toolbar is set up only after setContentView has put the supply_nav layout in place.
        setupToolbar()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // When toolBar is null, no listener is attached; otherwise toolbar back and system back
        // return the same result.
        toolBar?.setNavigationOnClickListener()
        {
            onBackPressed()
        }
    }


    override fun onBackPressed() {
        // reset the presenter tag before returning the result to the caller
        intent.putExtra("BaseView_PresenterTag", -1)
        // The result is the intent that started this activity, carrying its own extras plus the
        // reset tag.
        setResult(10002, intent)
        // Pass on the back button press to Fragment Manager Backstack
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning true means the menu is always shown.
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.supply_main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        // Only these two ids start a view; every item, including these two, is still passed to
        // super, and super's value is returned.
        if (id == R.id.add_coord_note) {
              // The work runs on GlobalScope, which is not bound to this activity's lifecycle, and
              // errors from startMVPView go to the activity's coroutineExceptionHandler.
              GlobalScope.launch(this.coroutineExceptionHandler){
                val notesHelper = mainActivityViewModel.notesHelper
                // The notes editor gets the current PCState, an empty list and the view model's
                // notes helper.
                startMVPView(
                    ViewTypes.NotesEditor,
                    NotesEditorPresenter(PCState.getCurrentPCState(),arrayListOf(),notesHelper)
                )
            }
        }
        else if (id == R.id.add_medical_record) {
              GlobalScope.launch(this.coroutineExceptionHandler){
                startMVPView(
                    ViewTypes.ClientMenu,
                    ClientMenuPresenter(PCState.getCurrentPCState())
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If no fragment is found under my_nav_host_fragment, the result goes no further than this
        // activity.
        supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)?.let { frag ->
            frag.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun launchPayorSourceReport() {
        // Unlike the menu actions, this launch passes no exception handler.
        GlobalScope.launch {
            startMVPView(
                ViewTypes.DemographicsReport, DemographicsReportPresenter(
                    PCState.getCurrentPCState(),
                    "viewfundsource", ""
                )
            )
        }
    }
}
