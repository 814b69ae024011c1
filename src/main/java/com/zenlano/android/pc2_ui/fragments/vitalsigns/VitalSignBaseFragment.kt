/*
 * Shared base for vital-sign form fragments: it wires focus and click listeners on text and
 * dropdown fields, reports the focused field to VitalSignsEditScreenActivity, and range-checks a
 * text field when it loses focus. A flag set in onCreate when savedInstanceState exists marks a
 * recreated fragment, and the first dropdown focus post or clear request after that consumes the
 * flag instead of acting. In onResume the fragment observes the view model's
 * clearVitalSignEditView; a true value runs the clear only if the focused field passes validation,
 * then resets the value to false. save() emits NONE at once, then SUCCESS, INVALID or EXCEPTION
 * from a background coroutine.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenlano.android.pc2_ui.interfaces.IFormRunnerFragment
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsHistoryActivity
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel
import com.zenlano.core.Logger
import com.zenlano.interfaces.constants.Constants
import com.zenlano.pc.business.formrunner.FormRunnerAuxiliaryResponse
import kotlinx.coroutines.Dispatchers

abstract class VitalSignBaseFragment : IFormRunnerFragment() {

    /**
     * Must be assigned by the subclass before onResume, save or isValid run, because reading an
     * unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var baseViewModel: VitalSignsBaseViewModel
    /**
     * True after recreation from saved state; whichever of the dropdown post or performClear runs
     * first resets it to false and skips its own action once.
     */
    private var configration: Boolean = false

    /**
     * Only a true value triggers a clear; the false that performClear posts back is ignored here.
     */
    private val clearEditViewObserver = Observer<Boolean> {
        if (it)
            performClear()
    }

    abstract fun getRowId(): Int

    /**
     * The code is passed under the extra key "VitalSignCode".
     */
    fun showHistory(vitalSignCode: String) {
        val intent = Intent(activity, VitalSignsHistoryActivity::class.java)
        intent.putExtra("VitalSignCode", vitalSignCode)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            configration = true
        }
    }

    //only for dropdown fields
    protected fun setDropdownFocusListener(fieldFiew: AutoCompleteTextView) {
        fieldFiew.onFocusChangeListener = View.OnFocusChangeListener { v, isFocused ->
            if (isFocused) {
                val dropdownFocusFiew = v as AutoCompleteTextView
                // Posting defers the check until the view has finished handling the focus change,
                // so a focus event arriving right after recreation clears the flag instead of
                // opening the list.
                dropdownFocusFiew.post {
                    if (!configration) {
                        dropdownFocusFiew.showDropDown()
                    } else {
                        configration = false
                    }
                }
                // The field is enabled and the soft keyboard hidden on every focus gain, whether
                // or not the list opens.
                dropdownFocusFiew.isEnabled = true
                hideSoftKeyBoard(v)
            } else {
                // Losing focus closes the dropdown until focus returns.
                (v as AutoCompleteTextView).dismissDropDown()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val vitalSignEditScreenActivity = activity
        // The clear signal is observed only when the host is the edit screen; in any other
        // activity nothing is observed.
        if (vitalSignEditScreenActivity is VitalSignsEditScreenActivity)
            vitalSignEditScreenActivity.let {
                // A single observer tied to the fragment; repeated onResume calls reuse it.
                baseViewModel.clearVitalSignEditView.observe(this@VitalSignBaseFragment, clearEditViewObserver)
            }
    }

    //if validation is passed then perform clear
    private fun performClear() {
        if (!configration) {
            // A clear proceeds only when the focused field passes its range check; the signal is
            // then reset to false, so redelivery of the last value to the observer cannot repeat
            // the clear.
            if (validateFocusedViewData()) {
                baseViewModel.onClearClicked()
                baseViewModel.clearVitalSignEditView.postValue(false)
            }
        } else {
            configration = false
        }
    }

    //validates the range of the field in focus when shown in the edit screen
    fun validateFocusedViewData(): Boolean {
        // Outside the edit screen there is no focused-field check, so validation counts as passed.
        val vitalSignEditScreenActivity = activity
        if (vitalSignEditScreenActivity is VitalSignsEditScreenActivity)
            return vitalSignEditScreenActivity.validateFocusedView()

        return true
    }

    //show the dropdown on click when no field is in focus
    fun setViewOnClickListener(view: View) {
        view.setOnClickListener {
            if (activity is VitalSignsEditScreenActivity) {
                val validatorActivityVitalSign = activity as VitalSignsEditScreenActivity
                // -1 means no text field currently holds focus, which is the value
                // validateLosingFocus sets after a valid entry; while a field is focused, clicks
                // do nothing.
                if (validatorActivityVitalSign.currentViewInFocusId == -1) {
                    if (view is AutoCompleteTextView) {
                        view.showDropDown()
                    }
                }
            }
        }
    }

    /**
     * Emits NONE first, then runs on Dispatchers.IO. The edit source is set to FORM_RUNNER before
     * the validity check. A valid reading is saved and reported with its value and id, an invalid
     * one yields INVALID, and any exception is logged and yields EXCEPTION.
     */
    override fun save(): LiveData<FormRunnerAuxiliaryResponse> = liveData(Dispatchers.IO) {
        emit(FormRunnerAuxiliaryResponse(Constants.ResponseStatus.NONE))
        try {
            baseViewModel.editsource = Constants.VitalEditSource.FORM_RUNNER.ordinal
            if (baseViewModel.isValid()) {
                baseViewModel.saveVitalSignReadings(false)
                emit(FormRunnerAuxiliaryResponse(baseViewModel.readingValue(), baseViewModel.vitalSignReadingsId(), Constants.ResponseStatus.SUCCESS))
            } else {
                emit(FormRunnerAuxiliaryResponse(Constants.ResponseStatus.INVALID))
            }
        } catch (e: Exception) {
            Logger.error(this::class.simpleName, e)
            emit(FormRunnerAuxiliaryResponse(Constants.ResponseStatus.EXCEPTION))
        }
    }

    /**
     * Unlike save, this also shows the view model's error when the data is invalid.
     */
    override fun isValid(): Boolean {
        if (!baseViewModel.isValid()) {
            baseViewModel.showError()
            return false
        }
        return true
    }

    fun setFocusChangeListener(view: View, vitalCode: String) {
        view.onFocusChangeListener = View.OnFocusChangeListener { view, isFocused ->
            if (!isFocused) {
                if (view is TextInputEditText) {
                    validateLosingFocus(view, vitalCode)
                }
            } else {
                if (activity is VitalSignsEditScreenActivity) {
                    if (view is TextInputEditText) {
                        (activity as VitalSignsEditScreenActivity).setCurrentViewInFocusId(view.id, vitalCode)
                    } else {
                        showDropdownList(view, vitalCode)
                    }
                }
            }
        }
    }

    private fun validateLosingFocus(view: TextInputEditText, vitalSignCode: String) {
        // An empty field is not range-checked and leaves the recorded focus id unchanged.
        if (view.text.isNullOrEmpty()) {
            return
        } else {
            val vitalSignsEditScreenActivity = activity as VitalSignsEditScreenActivity

            val isValid = vitalSignsEditScreenActivity.validateRange(vitalSignCode)

            // The grandparent is taken as the TextInputLayout wrapping this input. A blank error
            // marks it as errored, and the focus id stays set, so dropdown clicks stay blocked
            // until a valid value is entered.
            if (!isValid) {
                ((view.parent.parent) as TextInputLayout).error = "  "
            } else {
                if (activity is VitalSignsEditScreenActivity) {
                    // A valid value clears the focus record so dropdowns can open on click again.
                    vitalSignsEditScreenActivity.setCurrentViewInFocusId(-1, "")
                }
            }
        }
    }

    private fun showDropdownList(view: View, vitalSignCode: String) {
        // A null window token means the view is not attached to a window, so nothing is shown.
        if (view.windowToken != null) {
            val vitalSignsEditScreenActivity = activity as VitalSignsEditScreenActivity
            if (vitalSignsEditScreenActivity.currentViewInFocusId == -1) {
                if (view is AutoCompleteTextView) {
                    view.showDropDown()
                    hideSoftKeyBoard(view)
                }
            }
        }
    }

    fun hideSoftKeyBoard(view: View) {
        val inputMethodManager: InputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
