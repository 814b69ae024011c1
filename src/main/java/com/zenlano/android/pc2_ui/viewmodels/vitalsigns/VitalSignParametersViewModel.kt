/*
 * Holds editable upper and lower limits for each vital sign, loading them from the repository on
 * creation and saving them back. Loading runs on ioDispatcher and posts the mapped view state to
 * data. updateValue edits that view state in place from user text and refreshes a per-vital-sign
 * error flag obtained through observeError. saveData writes only when no flag is true and reports
 * the outcome through SaveStatus.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenlano.android.pc2_data.mapper.VitalSignParamMapper
import com.zenlano.android.pc2_ui.model.VitalSignsParameterModel
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.core.Logger
import com.zenlano.interfaces.constants.Constants
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignParameters

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineDispatcher

class VitalSignParametersViewModel @Inject constructor(private val mRepository: VitalSignsParameterModel,
                                                       private val ioDispatcher: CoroutineDispatcher) : PCBaseViewModel() {
    enum class Parameter {
        UPPER,
        LOWER
    }

    /**
     * Set to true once an edit changes a parsed limit value; nothing here resets it.
     */
    var mHasChanged:Boolean = false
    var canEditParameters = true
    var newOrderId:String = ""
    private val mParamMapper = VitalSignParamMapper()
    var requestCode = -1

    private var mDomainData = VitalSignParameters()

    private val mViewData = MutableLiveData<VitalParamViewState>()
    val data : LiveData<VitalParamViewState>
        get() = mViewData


    fun saveData(){
        //check if we have any errros before saving
        val errors =  errorHashMap.filterValues {
            it.value?: false
        }

        // With any flagged error nothing is saved and SaveStatus keeps its previous value.
        if(errors.isEmpty()) {
            viewModelScope.launch(ioCoroutineContext) {
                try {
                    // When requestCode is 20010 and a new order id is present, the mapped domain
                    // object gets that order id before it is saved.
                    if (requestCode == 20010 && newOrderId.isNotEmpty()) {
                        val dataDo = mParamMapper.mapToDomain(mViewData.value!!)
                        dataDo.setorderid(newOrderId)
                        mRepository.saveParameters(dataDo)
                    }
                    else{
                        mRepository.saveParameters(mParamMapper.mapToDomain(mViewData.value!!))
                    }
                    SaveStatus.postValue(Constants.ResponseStatus.SUCCESS)
                } catch (e: Exception) {
                    Logger.error("VitalSignParameterssViewModel", e)
                    SaveStatus.postValue(Constants.ResponseStatus.EXCEPTION)
                }
            }
        }
    }

    private suspend fun initVitalParams(){
        withContext(ioDispatcher){
            val data = mRepository.loadParameters()
            // The loaded domain object is kept and its mapped view form is posted, so observers of
            // data receive it on the main thread.
            mDomainData = data!!
            mViewData.postValue(mParamMapper.mapFromDomain(mDomainData))
        }
    }

    /*
        Per vital sign error flag, set when the upper limit is below the lower limit
     */
    private val errorHashMap = HashMap<VitalSigns, MutableLiveData<Boolean>>()

    /**
     * Creates the flag on first request, starting at false; updateError posts only to flags that
     * exist, so vital signs never observed are never flagged.
     */
    fun observeError(vitalSigns: VitalSigns): LiveData<Boolean> {
        if (errorHashMap[vitalSigns] == null) {
            errorHashMap[vitalSigns] = MutableLiveData(false)
        }
        return errorHashMap[vitalSigns]!!
    }

    var SaveStatus = MutableLiveData(Constants.ResponseStatus.NONE)

    init {

        viewModelScope.launch {
            initVitalParams()
        }

    }

    /**
     * Compares parsed numbers, not raw text: for TEMP, changing "37" to "37.0" parses to 37.0 both
     * times and is ignored. An accepted edit is written into the current view state object, then
     * checked against the other existing limit.
     */
    fun updateValue(type: VitalSigns, param: Parameter, updatedText: String?) {
        val lowerLimit = mViewData.value?.getParam(type)?.lowerLimit
        val upperLimit = mViewData.value?.getParam(type)?.upperLimit

        val currentParamLow = getParamFromText(type, lowerLimit)?.toDouble()
        val currentParamHigh = getParamFromText(type, upperLimit)?.toDouble()

        val newUpdatedParam = getParamFromText(type, updatedText)

        when (param) {
            Parameter.LOWER -> {
                if (!isTheSame(getParamFromText(type,lowerLimit), newUpdatedParam)) {
                    mViewData.value?.getParam(type)?.lowerLimit = updatedText
                    mHasChanged = true
                    updateError(type, newUpdatedParam?.toDouble(), currentParamHigh)
                }
            }
            Parameter.UPPER -> {
                if (!isTheSame(getParamFromText(type,upperLimit), newUpdatedParam)) {
                    mViewData.value?.getParam(type)?.upperLimit = updatedText
                    mHasChanged = true
                    updateError(type, currentParamLow, newUpdatedParam?.toDouble())
                }
            }
        }
    }

    private fun updateError(type: VitalSigns, lowerLimit: Double?, upperLimit: Double?) {
        // Flags only when both limits parse and the upper is non-negative yet below the lower:
        // lower 100 with upper 90 gives true; upper -1 or an unparsable limit gives false.
        if(upperLimit != null && lowerLimit != null && upperLimit >= 0 && upperLimit < lowerLimit) {
            errorHashMap[type]?.postValue(true)
        } else {
            errorHashMap[type]?.postValue(false)
        }
    }

    private fun getParamFromText(type: VitalSigns, text: String?) : Number? {
        return when (type) {
            // These vital signs accept decimals; any other parses as Int, so "37.5" there yields
            // null.
            VitalSigns.INR,
            VitalSigns.O2SAT,
            VitalSigns.PT,
            VitalSigns.TEMP,
            VitalSigns.WEIGHTKGS,
            VitalSigns.ANKLE,
            VitalSigns.CALF,
            VitalSigns.HEADCIRC,
            VitalSigns.INSTEP,
            VitalSigns.MIDUPPERARM,
            VitalSigns.MUAC,
            VitalSigns.THIGH-> {
                text?.toDoubleOrNull()
            }
            else -> {
                text?.toIntOrNull()
            }
        }

    }

    private fun isTheSame(number: Number?, other: Number?) : Boolean {
        return number == other
    }

    /**
     * Runs the repository call on ioDispatcher within viewModelScope; the caller returns at once
     * without waiting for it.
     */
    fun markTaskCompleted(completedFlag: Boolean = true)
    {
        viewModelScope.launch {
            async (ioDispatcher){
               mRepository.markTaskCompleted(completedFlag)
            }.await()
        }
    }

}
