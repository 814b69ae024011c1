/*
 * Connects a vital-sign limits form to VitalSignParametersViewModel in both directions: each lower
 * and upper limit field reports its edits to the view model, and each new view state is written
 * back into the fields. observe() registers the state observer and then wires every field once, so
 * it should be called a single time per form. Wiring sets titles, hints, input filters, a
 * ParamWatcher per field and an error observer per vital sign. Blood pressure differs because one
 * form row holds two signs, systolic and diastolic, with four fields in total.
 */
package com.zenlano.android.pc2_ui.controllers.vitals

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.zenlano.android.manager.ResourceManager
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils.getVitalSignTypeDisplayTitle
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalParamViewState
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignParametersViewModel
import com.zenlano.android.ui.controls.databinding.ComponentVitalParamEditBinding
import com.zenlano.android.ui.controls.databinding.ComponentVitalParamEditBloodPressureBinding
import com.zenlano.android.ui.controls.databinding.ComponentVitalParamEditDecimalBinding
import com.zenlano.android.ui.controls.databinding.ViewParameterInputBinding
import com.zenlano.android.ui.resources.TextDrawable
import com.zenlano.android.ui.utilities.DecimalDigitsInputFilter
import com.zenlano.pc.constants.VitalSigns

/**
 * Holds no state of its own beyond the form binding and the view model; the views and the view
 * model hold all values.
 */
class VitalParamController(private val mBinding: ViewParameterInputBinding,
                           private val mViewModel: VitalSignParametersViewModel) {
    /**
     * The state observer is added before the watchers exist. If the owner is already started and
     * data holds a value, LiveData can deliver it during this call, so that first fill reaches the
     * fields before any ParamWatcher is attached and is not echoed back. A null state emitted
     * later throws at the !! assertion.
     */
    fun observe(owner: LifecycleOwner){
        mViewModel.data.observe(owner, Observer<VitalParamViewState?> { data -> updateAllBindings(data!!) })
        // Calling observe() again would attach a second watcher to every field, so each edit would
        // be sent to the view model twice.
        initAllBindings(owner)
    }

    /**
     * Each non-blood-pressure row goes through one of two initBinding overloads, picked at compile
     * time by the type of the generated binding property. The overload decides whether the fields
     * get the integer or the decimal input filter, so changing a row's layout type changes its
     * filter.
     */
    private fun initAllBindings(owner: LifecycleOwner){
        //Initial Binding of all Bindings. There must be an individual case for each one here.
        var type = VitalSigns.TEMP
        initBinding(type , mBinding.paramTemp, owner)

        type = VitalSigns.PULSE
        initBinding(type, mBinding.paramPulse, owner)

        type = VitalSigns.RESPIRATIONS
        initBinding(type, mBinding.paramResp, owner)

        // Blood pressure has no single VitalSigns value here, so it takes a separate path rather
        // than the type-and-binding pattern around it.
        var bindingBlood = mBinding.paramBlood
        initBindingBlood(bindingBlood, owner)

        type = VitalSigns.WEIGHT
        initBinding(type, mBinding.paramWeight, owner)

        type = VitalSigns.WEIGHTKGS
        initBinding(type, mBinding.paramWeightKg, owner)

        type = VitalSigns.ANKLE
        initBinding(type, mBinding.paramAnkle, owner)

        type = VitalSigns.BMI
        initBinding(type, mBinding.paramBmi, owner)

        type = VitalSigns.CALF
        initBinding(type, mBinding.paramCalf, owner)

        type = VitalSigns.FAST
        initBinding(type, mBinding.paramFast, owner)

        type = VitalSigns.FBS
        initBinding(type, mBinding.paramFbs, owner)

        type = VitalSigns.GIRTH
        initBinding(type, mBinding.paramGirth, owner)

        type = VitalSigns.GIRTHCMS
        initBinding(type, mBinding.paramGirthCms, owner)

        type = VitalSigns.HEADCIRC
        initBinding(type, mBinding.paramHeadCircumference, owner)

        type = VitalSigns.INR
        initBinding(type, mBinding.paramInr, owner)

        type = VitalSigns.INSTEP
        initBinding(type, mBinding.paramInstep, owner)

        type = VitalSigns.KARNOFSKY
        initBinding(type, mBinding.paramKarnofsky, owner)

        type = VitalSigns.MUAC
        initBinding(type, mBinding.paramMuac, owner)

        type = VitalSigns.NYHA
        initBinding(type, mBinding.paramNyha, owner)

        type = VitalSigns.O2SAT
        initBinding(type, mBinding.paramO2Sat, owner)

        type = VitalSigns.PAIN
        initBinding(type, mBinding.paramPain, owner)

        type = VitalSigns.PPS
        initBinding(type, mBinding.paramPps, owner)

        type = VitalSigns.PT
        initBinding(type, mBinding.paramPt, owner)

        type = VitalSigns.RBS
        initBinding(type, mBinding.paramRbs, owner)

        type = VitalSigns.THIGH
        initBinding(type, mBinding.paramThigh, owner)
    }

    /**
     * Integer variant, used for rows whose binding is ComponentVitalParamEditBinding.
     */
    private fun initBinding(type: VitalSigns, binding: ComponentVitalParamEditBinding, owner: LifecycleOwner){
        //Initial Binding for vital parameters. Will bind the title, hints and input filters.
        binding.title.root.text = getVitalSignTypeDisplayTitle(type.TypeCode)
        binding.lowerLimit.root.hint = "Lower Limit"
        binding.upperLimit.root.hint = "Upper Limit"
        // The second filter argument is 0 here, where the decimal overload and the blood-pressure
        // fields pass 2.
        binding.lowerLimit.textInputReference.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(3, 0))
        binding.upperLimit.textInputReference.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(3, 0))

        //Add TextWatcher to each textInputReference, and observe errors from the VM.
        binding.lowerLimit.textInputReference.addTextChangedListener(ParamWatcher(binding.lowerLimit.textInputReference, type, VitalSignParametersViewModel.Parameter.LOWER, mViewModel))
        binding.upperLimit.textInputReference.addTextChangedListener(ParamWatcher(binding.upperLimit.textInputReference,type, VitalSignParametersViewModel.Parameter.UPPER, mViewModel))
        // Only the upper-limit field shows the error message, even when the lower-limit edit
        // caused it; the lower field is never given an error. False clears the message by passing
        // null.
        mViewModel.observeError(type).observe(owner, Observer<Boolean> { visible ->
            if (visible){
                binding.upperLimit.textInputReference.setError(binding.root.getContext().getString(R.string.param_limit_error))
            } else{
                binding.upperLimit.textInputReference.setError(null)
            }
        })
    }

    /**
     * Decimal variant; apart from the filter argument it matches the integer overload line for
     * line, so a change to one usually needs the same change in the other.
     */
    private fun initBinding(type: VitalSigns, binding: ComponentVitalParamEditDecimalBinding, owner: LifecycleOwner){
        //Initial Binding for vital parameters. Will bind the title, hints and input filters.
        binding.title.root.text = getVitalSignTypeDisplayTitle(type.TypeCode)
        binding.lowerLimit.root.hint = "Lower Limit"
        binding.upperLimit.root.hint = "Upper Limit"
        binding.lowerLimit.textInputReference.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(3, 2))
        binding.upperLimit.textInputReference.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(3, 2))

        //Add TextWatcher to each textInputReference, and observe errors from the VM.
        binding.lowerLimit.textInputReference.addTextChangedListener(ParamWatcher(binding.lowerLimit.textInputReference, type, VitalSignParametersViewModel.Parameter.LOWER, mViewModel))
        binding.upperLimit.textInputReference.addTextChangedListener(ParamWatcher(binding.upperLimit.textInputReference,type, VitalSignParametersViewModel.Parameter.UPPER, mViewModel))
        mViewModel.observeError(type).observe(owner, Observer<Boolean> { visible ->
            if (visible){
                binding.upperLimit.textInputReference.setError(binding.root.getContext().getString(R.string.param_limit_error))
            } else{
                binding.upperLimit.textInputReference.setError(null)
            }
        })
    }

    /**
     * All four fields share this row's title, but each field's value and error go to the view
     * model under BPSYSTOLIC or BPDIASTOLIC, not under BLOODPRESSURE.
     */
    private fun initBindingBlood(binding: ComponentVitalParamEditBloodPressureBinding, owner: LifecycleOwner){
        //Initial Binding for blood pressure. Specific case because of two vital parameters being linked.
        val type = VitalSigns.BLOODPRESSURE
        binding.title.root.text = getVitalSignTypeDisplayTitle(type.TypeCode)
        // The hints here come from string resources read through the outer layout's context,
        // unlike the fixed English hints of the other rows; the !! throws if that layout is null.
        binding.lowerLimitSystolic.root.hint = mBinding.parametersLayout!!.context.getString(R.string.vital_sign_systolic_lower_limit)
        binding.upperLimitSystolic.root.hint = mBinding.parametersLayout!!.context.getString(R.string.vital_sign_systolic_upper_limit)
        binding.lowerLimitDiastolic.root.hint = mBinding.parametersLayout!!.context.getString(R.string.vital_sign_diastolic_lower_limit)
        binding.upperLimitDiastolic.root.hint = mBinding.parametersLayout!!.context.getString(R.string.vital_sign_diastolic_upper_limit)
        binding.lowerLimitSystolic.textInputReference.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(3, 2))
        binding.upperLimitSystolic.textInputReference.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(3, 2))
        binding.lowerLimitDiastolic.textInputReference.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(3, 2))
        binding.upperLimitDiastolic.textInputReference.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(3, 2))

        // The lower/upper parameter and the systolic/diastolic type must match the field they
        // watch, or edits land in the wrong slot of the view state.
        binding.lowerLimitSystolic.textInputReference.addTextChangedListener(ParamWatcher(binding.lowerLimitSystolic.textInputReference, VitalSigns.BPSYSTOLIC, VitalSignParametersViewModel.Parameter.LOWER, mViewModel))
        binding.upperLimitSystolic.textInputReference.addTextChangedListener(ParamWatcher(binding.upperLimitSystolic.textInputReference,VitalSigns.BPSYSTOLIC, VitalSignParametersViewModel.Parameter.UPPER, mViewModel))
        binding.lowerLimitDiastolic.textInputReference.addTextChangedListener(ParamWatcher(binding.lowerLimitDiastolic.textInputReference, VitalSigns.BPDIASTOLIC, VitalSignParametersViewModel.Parameter.LOWER, mViewModel))
        binding.upperLimitDiastolic.textInputReference.addTextChangedListener(ParamWatcher(binding.upperLimitDiastolic.textInputReference,VitalSigns.BPDIASTOLIC, VitalSignParametersViewModel.Parameter.UPPER, mViewModel))

        // Each blood-pressure sign has its own error stream, and as with the other rows only its
        // upper-limit field shows the message.
        mViewModel.observeError(VitalSigns.BPSYSTOLIC).observe(owner, Observer<Boolean> { visible ->
            if (visible){
                binding.upperLimitSystolic.textInputReference.setError(binding.root.getContext().getString(R.string.param_limit_error))
            } else{
                binding.upperLimitSystolic.textInputReference.setError(null)
            }
        })
        mViewModel.observeError(VitalSigns.BPDIASTOLIC).observe(owner, Observer<Boolean> { visible ->
            if (visible){
                binding.upperLimitDiastolic.textInputReference.setError(binding.root.getContext().getString(R.string.param_limit_error))
            } else{
                binding.upperLimitDiastolic.textInputReference.setError(null)
            }
        })
    }

    /**
     * Runs on every state emission and rewrites all rows in the same order as initAllBindings; a
     * row added to one list and not the other is either never filled or never wired.
     */
    private fun updateAllBindings(state: VitalParamViewState){
        //Bind all Bindings. There must be an individual case for each one here.
        var type = VitalSigns.TEMP
        updateBinding(type , mBinding.paramTemp, state)

        type = VitalSigns.PULSE
        updateBinding(type, mBinding.paramPulse, state)

        type = VitalSigns.RESPIRATIONS
        updateBinding(type, mBinding.paramResp, state)

        var bindingBlood = mBinding.paramBlood
        updateBindingBlood(bindingBlood, state)

        type = VitalSigns.WEIGHT
        updateBinding(type, mBinding.paramWeight, state)

        type = VitalSigns.WEIGHTKGS
        updateBinding(type, mBinding.paramWeightKg, state)

        type = VitalSigns.ANKLE
        updateBinding(type, mBinding.paramAnkle, state)

        type = VitalSigns.BMI
        updateBinding(type, mBinding.paramBmi, state)

        type = VitalSigns.CALF
        updateBinding(type, mBinding.paramCalf, state)

        type = VitalSigns.FAST
        updateBinding(type, mBinding.paramFast, state)

        type = VitalSigns.FBS
        updateBinding(type, mBinding.paramFbs, state)

        type = VitalSigns.GIRTH
        updateBinding(type, mBinding.paramGirth, state)

        type = VitalSigns.GIRTHCMS
        updateBinding(type, mBinding.paramGirthCms, state)

        type = VitalSigns.HEADCIRC
        updateBinding(type, mBinding.paramHeadCircumference, state)

        type = VitalSigns.INR
        updateBinding(type, mBinding.paramInr, state)

        type = VitalSigns.INSTEP
        updateBinding(type, mBinding.paramInstep, state)

        type = VitalSigns.KARNOFSKY
        updateBinding(type, mBinding.paramKarnofsky, state)

        type = VitalSigns.MUAC
        updateBinding(type, mBinding.paramMuac, state)

        type = VitalSigns.NYHA
        updateBinding(type, mBinding.paramNyha, state)

        type = VitalSigns.O2SAT
        updateBinding(type, mBinding.paramO2Sat, state)

        type = VitalSigns.PAIN
        updateBinding(type, mBinding.paramPain, state)

        type = VitalSigns.PPS
        updateBinding(type, mBinding.paramPps, state)

        type = VitalSigns.PT
        updateBinding(type, mBinding.paramPt, state)

        type = VitalSigns.RBS
        updateBinding(type, mBinding.paramRbs, state)

        type = VitalSigns.THIGH
        updateBinding(type, mBinding.paramThigh, state)
    }

    /**
     * Decimal-row overload; it and the integer overload below differ only in the binding type they
     * accept.
     */
    private fun updateBinding(type: VitalSigns, binding: ComponentVitalParamEditDecimalBinding, data: VitalParamViewState) {
        //Bind changes to state to XML Binding textInputReferences. State is a VitalParamViewState which should contain
        //Lower and Upper limits for all the vital sign parameters.
        val newLower: String? = data.getParam(type).lowerLimit
        val newUpper: String? = data.getParam(type).upperLimit
        // A value that fails isSet leaves the field's current text in place instead of clearing
        // it, so a limit reset to a placeholder in the state is not reflected on screen.
        if (isSet(newLower))
            // setText fires the field's ParamWatcher, which sends the same text back to
            // updateValue, so every fill also reports a value to the view model.
            binding.lowerLimit.textInputReference.setText(newLower)
        if (isSet(newUpper))
            binding.upperLimit.textInputReference.setText(newUpper)
    }

    private fun updateBinding(type: VitalSigns, binding: ComponentVitalParamEditBinding, data: VitalParamViewState) {
        //Bind changes to state to XML Binding textInputReferences. State is a VitalParamViewState which should contain
        //Lower and Upper limits for all the vital sign parameters.
        val newLower: String? = data.getParam(type).lowerLimit
        val newUpper: String? = data.getParam(type).upperLimit
        if (isSet(newLower))
            binding.lowerLimit.textInputReference.setText(newLower)
        if (isSet(newUpper))
            binding.upperLimit.textInputReference.setText(newUpper)
    }

    /**
     * Reads systolic and diastolic limits separately from the state and fills the four
     * blood-pressure fields with the same isSet rule as the other rows.
     */
    private fun updateBindingBlood(binding: ComponentVitalParamEditBloodPressureBinding, data: VitalParamViewState) {
        //Bind changes to state to XML Binding textInputReferences. State is a VitalParamViewState which should contain
        //Lower and Upper limits for all the vital sign parameters.
        val newSLower: String? = data.getParam(VitalSigns.BPSYSTOLIC).lowerLimit
        val newSUpper: String? = data.getParam(VitalSigns.BPSYSTOLIC).upperLimit
        val newDLower: String? = data.getParam(VitalSigns.BPDIASTOLIC).lowerLimit
        val newDUpper: String? = data.getParam(VitalSigns.BPDIASTOLIC).upperLimit
        if (isSet(newSLower))
            binding.lowerLimitSystolic.textInputReference.setText(newSLower)
        if (isSet(newSUpper))
            binding.upperLimitSystolic.textInputReference.setText(newSUpper)
        if (isSet(newDLower))
            binding.lowerLimitDiastolic.textInputReference.setText(newDLower)
        if (isSet(newDUpper))
            binding.upperLimitDiastolic.textInputReference.setText(newDUpper)
    }

    /**
     * Treats null, the literal text "null" and the forms "-1", "-1.0" and "-1.0f" as not set. For
     * example "-1.0" gives false and the field keeps its old text, while "-1.00" or an empty
     * string gives true and is written.
     */
    private fun isSet(str: String?): Boolean{
        //Given a string value, returns whether it holds an actual limit rather than null or a -1 placeholder.
        return (str != null && str != "null" && str != "-1" && str != "-1.0f" && str != "-1.0")
    }

    /**
     * One instance is created per field; it remembers which vital sign and which limit that field
     * stands for, so the view model can tell the fields apart.
     */
    class ParamWatcher(mTextInputReference: TextInputEditText,
                       mType: VitalSigns,
                       mParam: VitalSignParametersViewModel.Parameter,
                       mViewModel: VitalSignParametersViewModel) : TextWatcher {
        //ParamWatcher is a TextWatcher that manages an individual textInputReference type and parameter and sends
        //the updates to the ViewModel.
        private val mTextInputReference: TextInputEditText = mTextInputReference
        /**
         * Given as a plain field so that updateValue and the drawable lookup use the sign this
         * field was created for.
         */
        private val mType: VitalSigns = mType
        private val mParam: VitalSignParametersViewModel.Parameter = mParam
        private val mViewModel: VitalSignParametersViewModel = mViewModel

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        /**
         * Both branches send the new text to the view model, so clearing a field is reported as
         * well; only the end drawable differs. An empty field loses its drawable, and any other
         * text shows the drawable for the sign.
         */
        override fun afterTextChanged(updatedText: Editable?) {
            if (updatedText.isNullOrEmpty()){
                clearDrawable()
                // For a null Editable, toString() on the nullable value yields the text "null",
                // the same text that isSet treats as not set.
                mViewModel.updateValue(mType, mParam, updatedText.toString())
            } else {
                updateDrawable()
                mViewModel.updateValue(mType, mParam, updatedText.toString())
            }
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * The drawable is rebuilt on every non-empty edit, not only on the first character.
         */
        private fun updateDrawable() {
            //Update the Drawable according to the drawable identifier in the enum type VitalSigns.
            val draw = mType.getIdentifier()
            // When the sign has no identifier, any drawable already shown is left unchanged.
            if (draw != null)
                // In the relative setter the third slot is the end side, so the text drawable
                // appears after the typed value, with start, top and bottom left empty.
                mTextInputReference.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, TextDrawable(draw, ResourceManager(mTextInputReference.context)), null)
        }

        /**
         * Called on every edit that leaves the field empty, whether or not a drawable is present.
         */
        private fun clearDrawable(){
            //Remove Drawable from textInputReference.
            mTextInputReference.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }
}
