/*
 * Hosts the supply type navigation layout under a material toolbar whose title is cleared and
 * whose navigation button uses the same back handling. On back it packs the view model's
 * supplyTypes into a fresh intent under SUPPLY_TYPE_TAG, returns it with code 20011 and finishes.
 * The view model is created lazily through the injected factory. The companion holds bundle keys
 * and a request code; only SUPPLY_TYPE_TAG is read here.
 */
package com.zenlano.android.pc2_ui.ui.supplies

import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.core.dagger.HasSupportFragmentInjector

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.io.Serializable

import javax.inject.Inject

class SupplyTypeActivity : PCBaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return dispatchingAndroidInjector
    }


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is created on first read, and factoryProducer reads viewModelFactory at that
     * point, so a read before injection throws UninitializedPropertyAccessException.
     */
    private val supplyTypeActivityViewModel: SupplyTypeViewModel
            by viewModels(factoryProducer = { viewModelFactory })

    companion object {
        val SUPPLY_PACKAGES_TAG: String = "SupplyPackages"
        val SUPPLY_TYPE_TAG: String = "SupplyTypes"
        val SUPPLY_TYPE_REQUEST_CODE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.useMaterialToolBar = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.supply_type_nav)
        setupToolbar()
    }


    override fun setupToolbar() {
        super.setupToolbar()
        toolBar?.setNavigationOnClickListener()
        {
            onBackPressed()
        }
        // The title is cleared after the base setup.
        toolBar?.title = ""
    }

    override fun onBackPressed() {

        // A new Intent is built, so unlike SupplyMainActivity the starting intent's extras are not
        // sent back.
        val intent = Intent()
        val bundle = Bundle()

        // The cast fails at run time if supplyTypes is not Serializable.
        bundle.putSerializable(SUPPLY_TYPE_TAG,  supplyTypeActivityViewModel.supplyTypes as Serializable)
        intent.putExtras(bundle)
        // The result is set before super.onBackPressed, so it is in place when the activity
        // closes.
        setResult(20011, intent)


        super.onBackPressed()
        finish()
    }


}
