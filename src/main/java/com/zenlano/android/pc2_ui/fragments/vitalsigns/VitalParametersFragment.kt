/*
 * Builds the vital-sign parameter input screen. onCreateView wraps a data source over the business
 * application's database, together with the current PC state, into a model, and gets a view model
 * at activity scope through a factory. It binds that view model to the inflated input layout
 * through VitalParamController and locks inputs when editing is not allowed. The host drives the
 * rest: onNext saves through the view model, and discard shows a confirmation dialog and hands
 * back its result stream. onAttach must inject first, because the factory needs the injected
 * ioDispatcher.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zenlano.android.pc.datasource.PresenterDataSource
import com.zenlano.android.pc2_data.repository.VitalSignsParameterDataSource
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.controllers.base.DiscardDialogController
import com.zenlano.android.pc2_ui.controllers.vitals.VitalParamController
import com.zenlano.android.pc2_ui.factory.VitalSignParametersViewModelFactory
import com.zenlano.android.pc2_ui.model.VitalSignsParameterModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignParametersViewModel
import com.zenlano.android.ui.controls.databinding.ViewConfirmationDialogLightBinding
import com.zenlano.android.ui.controls.databinding.ViewParameterInputBinding
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.interfaces.IApplication
import com.zenlano.pc.business.BusinessApplication
import com.zenlano.pc.business.PCState
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class VitalParametersFragment : Fragment(), Injectable, HasSupportFragmentInjector{
    private lateinit var mViewModel: VitalSignParametersViewModel
    private lateinit var mBinding: ViewParameterInputBinding
    private lateinit var viewModelFactory: VitalSignParametersViewModelFactory

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val repository = VitalSignsParameterDataSource(PresenterDataSource(BusinessApplication.getApplication().database,
                BusinessApplication.getApplication() as IApplication
        ))

        val model = VitalSignsParameterModel(repository, PCState.getCurrentPCState())
        // The factory receives ioDispatcher, so it depends on the injection done in onAttach
        // having already run.
        viewModelFactory = VitalSignParametersViewModelFactory(repo = model, ioDispatcher = ioDispatcher)

        mBinding = ViewParameterInputBinding.inflate(LayoutInflater.from(context))
        activity?.let {
            // Using the activity as store owner scopes the view model to the activity, so other
            // fragments asking the same way share this instance and its state.
            mViewModel = ViewModelProvider(
                it as ViewModelStoreOwner,
                viewModelFactory as ViewModelProvider.Factory
            )[VitalSignParametersViewModel::class.java]
        }

        // The controller receives mViewModel, so this call must stay after the view model is
        // obtained above.
        VitalParamController(mBinding, mViewModel).observe(this)

        // Read-only: disable every input but keep buttons usable
        if(!mViewModel.canEditParameters) {
            for(c in mBinding.root.touchables) {
                if(c !is Button) {
                    c.isEnabled = false
                }
                // Focus is cleared on buttons as well, so no control, enabled or not, stays
                // focused in read-only mode.
                c.clearFocus()
            }
        }
        return mBinding.root
    }

    fun onNext(){
        mViewModel.saveData()

    }

    /**
     * The dialog is only shown here; the returned Observable carries the Boolean from
     * DiscardDialogController.observe, and the caller subscribes to act on it.
     */
    fun discard(): Observable<Boolean> {

        val dialog = DiscardDialogController(ViewConfirmationDialogLightBinding.inflate(layoutInflater))
        dialog.setText(resources.getString(R.string.discard_parameter))
        dialog.show()
        return dialog.observe()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so ioDispatcher and childFragmentInjector are set
        // before onCreateView reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Child fragments request their injector from this fragment, served by the injected
     * dispatcher.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector

}
