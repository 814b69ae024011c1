/*
 * Runs the supply requisition screen. It binds the layout to SupplyMainViewModel and watches that
 * view model's LiveData for supply types, requisitions, save status and no-supplies conflicts,
 * redrawing the lists and showing messages as values arrive. The add button opens
 * SupplyTypeActivity with the current catalog types, active requisitions and filter object, and
 * the returned bundle is fed back into the view model by onActivityResult. Back presses either
 * prompt to discard changes or exit directly, and each way out sets an activity result code before
 * finishing.
 */
package com.zenlano.android.pc2_ui.ui.supplies

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.SupplyMainFragmentBinding
import com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel
import com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel
import com.zenlano.android.pc2_ui.ui.adapters.supplies.SupplyRequisitionAdapter
import com.zenlano.android.pc2_ui.ui.adapters.supplies.SupplyTypeAdapter
import com.zenlano.android.pc2_ui.ui.base.SnackbarConfig
import com.zenlano.android.pc2_ui.ui.base.SnackbarUtils
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel
import com.zenlano.android.ui.controls.HCHBMsgBox
import com.zenlano.core.LWBase
import com.zenlano.core.Logger
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.core.dagger.Injectable
import com.zenlano.interfaces.IBaseView
import com.zenlano.interfaces.constants.Constants
import com.zenlano.pc.business.ResourceString
import com.zenlano.pc.business.SupplyRequisitionDetail
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo
import com.zenlano.pc.business.supply.SupplyFilterObj
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.io.Serializable
import javax.inject.Inject

class SupplyFragment : Fragment(), Injectable, HasSupportFragmentInjector {

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory
  /**
   * The owner lambda returns this fragment, so the view model is scoped to the fragment rather
   * than the activity. It is created lazily with the injected factory, so it must not be touched
   * before injection has run.
   */
  internal val mainActivityViewModel: SupplyMainViewModel by viewModels({ this }) {
    viewModelFactory
  }

  /**
   * Assigned in onCreateView, so every method that reads it must run after the view exists.
   */
  private lateinit var dataBindingUtil: SupplyMainFragmentBinding
  @Inject
  lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The callback is registered with this fragment as lifecycle owner and enabled from the start,
    // so it takes every back press while the fragment is started. The system's default back
    // handling does not run.
    activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        if (mainActivityViewModel.shouldShowPromptOnBack()) {
          val msgBoxOptions = arrayOf(
            ResourceString.ACTION_DISCARD.toString(),
            ResourceString.ACTION_CANCEL.toString()
          )

          // A message box with an empty title, offering discard and cancel.
          val myMsg = HCHBMsgBox(
            activity,
            "",
            ResourceString.SupplySaveDialogText.toString(),
            msgBoxOptions,
            IBaseView.IconType.NONE.ordinal
          )

          myMsg.setOnClickListener(object : HCHBMsgBox.OnClickListener {
            override fun onClicked(whichItem: Int) {
              // The choice is matched by comparing label text. Picking cancel does nothing and
              // leaves the screen open.
              if (msgBoxOptions[whichItem] == ResourceString.ACTION_DISCARD.toString()) {
                val resultIntent = Intent()
                resultIntent.putExtra("BaseView_PresenterTag", -1)
                // result code for discarding unsaved changes
                activity?.setResult(10002, resultIntent)
                activity?.finish()
              }
            }
          })
          myMsg.show(activity)
        } else {
          // Both exit paths put the same extra and differ only in the result code.
          val resultIntent = Intent()
          resultIntent.putExtra("BaseView_PresenterTag", -1)
          // result code for a plain exit
          activity?.setResult(10003, resultIntent)
          activity?.finish()
        }
      }
    })
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val bundle = activity?.intent?.extras
    // Extras may be absent when the activity is started without them, and then nothing is read.
    if (bundle != null && bundle.containsKey("requestCode")) {
      mainActivityViewModel.requestCode.value = bundle.getInt("requestCode")
      // request code used when a new order is being created
      if (mainActivityViewModel.requestCode.value != null && mainActivityViewModel.requestCode.value == 20010) {
        mainActivityViewModel.isNewOrder.value = true
        mainActivityViewModel.newOrderId.value = bundle.getString("NewOrderId") ?: ""
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    dataBindingUtil = DataBindingUtil.inflate(
      inflater,
      R.layout.supply_main_fragment,
      container,
      false
    )
    // Setting a lifecycle owner lets LiveData expressions in the layout update the views.
    dataBindingUtil.lifecycleOwner = this
    dataBindingUtil.viewmodel = mainActivityViewModel

    // SUCCESS shows a snackbar and passes both a phone anchor and a tablet anchor to
    // SnackbarUtils. INVALID only redraws the existing requisition rows. Any other status is
    // ignored.
    mainActivityViewModel.saveStatus.observe(viewLifecycleOwner, Observer { status ->
      run {
        if (status == Constants.ResponseStatus.SUCCESS) {
          val snackbarConfig = SnackbarConfig(
            coordinatorId = R.id.my_nav_host_fragment,
            textId = R.string.successfully_saved,
            phoneAnchorId = R.id.btnAdd,
            tabletAnchorId = R.id.supplyReqBottomNavBar
          )
          SnackbarUtils.displaySnackbar(requireActivity(), snackbarConfig)
        } else if (status == Constants.ResponseStatus.INVALID) {
          val supplyList = dataBindingUtil.supplyReqList
          // The type check guards against the adapter not existing yet, since
          // updateSupplyRequisitions sets it only after the first emission.
          if (supplyList.adapter is SupplyRequisitionAdapter) {
            (dataBindingUtil.supplyReqList.adapter as SupplyRequisitionAdapter).notifyDataSetChanged()
          }
        }
      }
    })

    initNoSuppliesConflictInformerObserver()

    // The catalog is opened first. The save state is then reset so an earlier SUCCESS status is
    // cleared, and the note field loses focus last.
    dataBindingUtil.btnAdd.setOnClickListener {
      onFloatingActionButtonPress()
      mainActivityViewModel.resetSaveState()
      clearFocus()
    }

    mainActivityViewModel.supplyTypesLiveData.observe(viewLifecycleOwner, Observer { supplyInfoModelList ->
      run {
        updateSupplyTypes(supplyInfoModelList)
      }
    })

    mainActivityViewModel.supplyRequisitions.observe(
      viewLifecycleOwner, Observer<List<SupplyRequisitionDetail?>> {
        // The emitted list is ignored, and the view model's active requisitions are shown instead.
        updateSupplyRequisitions(mainActivityViewModel.getActiveSupplyRequisitions)
      })

    dataBindingUtil.buttonPayorSource.setOnClickListener { onPayorSourceButtonPress() }
    // updateSupplyTypes casts this adapter unconditionally, so it must be set before supply types
    // are delivered.
    dataBindingUtil.supplyTypeList.adapter = SupplyTypeAdapter(mainActivityViewModel)
    mainActivityViewModel.loadSupplies()
    setNoteListTextStyle(dataBindingUtil)

    return dataBindingUtil.root
  }

  /**
   * With focus, the note field expands to five lines with a 150-character counter and help text.
   * When it loses focus while empty, it collapses to one line with no counter. When it loses focus
   * with text, it stays expanded.
   */
  private fun setNoteListTextStyle(dataBindingItem: SupplyMainFragmentBinding) {
    dataBindingItem.noteListText?.let {
      it.setOnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
          val hint = context?.resources?.getText(R.string.add_comment)
          val helpText = context?.resources?.getText(R.string.max_char_string)
          changeNoteListTextStyle(
            cursorVisible = true,
            hint = hint,
            helpText = helpText,
            counterEnabled = true,
            counterLength = 150,
            minLine = 5,
            maxLine = 5
          )
        } else {
          // The field is read through the binding rather than the listener's view argument.
          val noteListText = dataBindingUtil.noteListText!!.text
          if (noteListText == null || noteListText.isEmpty()) {
            val hint = context?.resources?.getText(R.string.add_comment)
            val helpText = ""
            changeNoteListTextStyle(
              cursorVisible = false,
              hint = hint,
              helpText = helpText,
              counterEnabled = false,
              counterLength = 0,
              minLine = 1,
              maxLine = 1
            )
          }
        }
      }
      it.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Any text change, including text set from code, expands the field again.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          val hint = context?.resources?.getText(R.string.add_comment)
          val helpText = context?.resources?.getText(R.string.max_char_string)
          changeNoteListTextStyle(
            cursorVisible = true,
            hint = hint,
            helpText = helpText,
            counterEnabled = true,
            counterLength = 150,
            minLine = 5,
            maxLine = 5
          )
        }
      })
    }
  }

  /**
   * Every view access is null-safe because these binding fields are nullable. Gravity is reset to
   * top-left on each call.
   */
  private fun changeNoteListTextStyle(
    cursorVisible: Boolean,
    hint: CharSequence?,
    helpText: CharSequence?,
    counterEnabled: Boolean,
    counterLength: Int,
    minLine: Int,
    maxLine: Int
  ) {
    dataBindingUtil.noteListText?.isCursorVisible = cursorVisible
    dataBindingUtil.noteListInputLayout?.hint = hint
    dataBindingUtil.noteListInputLayout?.helperText = helpText
    dataBindingUtil.noteListInputLayout?.isCounterEnabled = counterEnabled
    dataBindingUtil.noteListInputLayout?.counterMaxLength = counterLength
    dataBindingUtil.noteListText?.minLines = minLine
    dataBindingUtil.noteListText?.maxLines = maxLine
    dataBindingUtil.noteListText?.gravity = Gravity.TOP or Gravity.LEFT
  }

  private fun clearFocus() {
    // Focus is moved to the main layout first so that it does not pass to another input. Clearing
    // focus on the note field then fires its focus listener, which collapses the field if it is
    // empty.
    dataBindingUtil.mainLayout?.requestFocus()
    dataBindingUtil.noteListText?.clearFocus()
    dataBindingUtil.noteListText?.isCursorVisible = false
  }

  /**
   * The whole list is replaced and fully redrawn. No per-item diff is done.
   */
  private fun updateSupplyTypes(inTypes: List<SupplyInfoModel>) {
    (dataBindingUtil.supplyTypeList.adapter as SupplyTypeAdapter).viewitemlists = inTypes

    (dataBindingUtil.supplyTypeList.adapter as SupplyTypeAdapter).notifyDataSetChanged()
  }

  private fun updateSupplyRequisitions(inRequisitions: List<SupplyRequisitionDetail>?) {

    // A new adapter is built on every emission. Rows whose editStatus is DELETED are dropped, so
    // two rows with one deleted give an adapter of one. A null list is passed through as null.
    dataBindingUtil.supplyReqList.adapter =
      SupplyRequisitionAdapter(
        itemList = inRequisitions?.filter { it.editStatus != LWBase.LWStates.DELETED },
        viewModel = mainActivityViewModel,
        viewLifecycleOwner = viewLifecycleOwner
      )
    (dataBindingUtil.supplyReqList.adapter as SupplyRequisitionAdapter).notifyDataSetChanged()
    // Cost details are recalculated after each list change.
    mainActivityViewModel.updateCostDetails()
  }

  private fun initNoSuppliesConflictInformerObserver() {
    mainActivityViewModel.noSuppliesConflictInformer.observe(
      viewLifecycleOwner,
      Observer { noSuppliesConflict: Constants.NoSuppliesConflict ->
        when (noSuppliesConflict) {
          Constants.NoSuppliesConflict.ON_WITH_SUPPLIES_PRESENT -> {
            showNoSuppliesToggledOnWithSuppliesPresentDialog()
          }
          else -> {}
        }
      })
  }

  private fun showNoSuppliesToggledOnWithSuppliesPresentDialog() {
    val myMsgOptions = arrayOf(ResourceString.ACTION_OK.toString())
    val myMsg = HCHBMsgBox(
      activity, "",
      ResourceString.SUPPLY_NO_SUPPLIES_TOGGLED_ON_WITH_SUPPLIES_PRESENT.toString(),
      myMsgOptions, IBaseView.IconType.NONE.ordinal
    )
    myMsg.show(activity)
    // The flag is set back to false straight after show, without waiting for the user to press OK.
    mainActivityViewModel.noSupplies = false
  }

  fun onPayorSourceButtonPress() {
    if (activity is SupplyMainActivity) {
      (activity as SupplyMainActivity).launchPayorSourceReport()
    }

  }

  private fun onFloatingActionButtonPress() {
    // When search is denied, a dialog explains why and no activity is started.
    if (mainActivityViewModel.shouldDenySearch()) {
      showAdditionPreventionDialog()
    } else {
      val intent = Intent(context, SupplyTypeActivity::class.java)
      val extraBundle = Bundle()
      val catalogTypes = mainActivityViewModel.supplyTypes.value
      // An empty or null list is not put into the bundle. The filter object below is put in every
      // case.
      if (catalogTypes != null && !catalogTypes.isEmpty()) {
        extraBundle.putSerializable(SupplyTypeActivity.SUPPLY_TYPE_TAG, catalogTypes as Serializable)
      }
      val orderPackages = mainActivityViewModel.getActiveSupplyRequisitions
      if (orderPackages != null && !orderPackages.isEmpty()) {
        extraBundle.putSerializable(SupplyTypeActivity.SUPPLY_PACKAGES_TAG, orderPackages as Serializable)
      }
      extraBundle.putSerializable(
        "supplyfilterObj",
        mainActivityViewModel.supplyFilterObject as java.io.Serializable
      )

      intent.putExtras(extraBundle)
      // The catalog is started from the activity, so its result goes to the activity's
      // onActivityResult. This fragment's onActivityResult sees it only when the activity passes
      // it on.
      activity?.startActivityForResult(intent, SupplyTypeActivity.SUPPLY_TYPE_REQUEST_CODE)
    }
  }

  private fun showAdditionPreventionDialog() {
    val myMsgOptions = arrayOf(ResourceString.ACTION_OK.toString())
    val myMsg = HCHBMsgBox(
      activity, "",
      ResourceString.SUPPLY_ADD_NEW_SUPPLIES_WHEN_NO_SUPPLIES_TOGGLED_ON.toString(),
      myMsgOptions, IBaseView.IconType.NONE.ordinal
    )
    myMsg.show(activity)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The result code is not checked. Any result for this request that carries data is applied.
    if (requestCode == SupplyTypeActivity.SUPPLY_TYPE_REQUEST_CODE && data != null) {
      val extraBundle = data.extras
      val refreshedSupplyInfoModelList =
        extraBundle?.getSerializable(SupplyTypeActivity.SUPPLY_TYPE_TAG) as List<SupplyTypeRowViewModel>?
      if (refreshedSupplyInfoModelList != null) {
        Logger.info(
          javaClass.name,
          "supplyTypeView has " + refreshedSupplyInfoModelList.size + " rows"
        )
        // Types are refreshed only when the list is present. The filter object is stored before
        // the requisition list is rebuilt, and that list may be null.
        mainActivityViewModel.refreshSupplyTypesAdded(refreshedSupplyInfoModelList)
      }

      val refreshedSupplyPackages =
        extraBundle?.getSerializable(SupplyTypeActivity.SUPPLY_PACKAGES_TAG) as List<SuppliesJoinSPJoinSPDRJoinSVInfo>?

      mainActivityViewModel.supplyFilterObject =
        extraBundle?.getSerializable("supplyfilterObj") as SupplyFilterObj
      mainActivityViewModel.updateRequisitionList(refreshedSupplyPackages)
    }
  }

  /**
   * Hands out the injected child injector so that child fragments can be injected.
   */
  override fun supportFragmentInjector(): AndroidInjector<Fragment> {
    return childFragmentInjector
  }
}
