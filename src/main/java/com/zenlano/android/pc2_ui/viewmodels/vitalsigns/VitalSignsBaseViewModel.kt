/*
 * Base for vital sign edit view models: it declares the operations each editor must supply and
 * holds the bindable state they share. initBase must run before getVitalSignType, isValueInRange
 * or the required marker can do anything, since they depend on baseRepo, which starts null.
 * maxExceeded is a bindable property whose setter calls the subclass's onMaxExceededChanged on a
 * real change and then notifies binding.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.pc2_ui.BR
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.constants.Constants
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xml.sax.SAXException
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException

abstract class VitalSignsBaseViewModel: PCBaseViewModel() {
    /**
     * lateinit, so reading it before initBase throws.
     */
    lateinit var vitalSignCode:String
    var editsource:Int = Constants.VitalEditSource.VISIT_ACTION.ordinal

    private var baseRepo: VitalSignsRepository? = null

    abstract fun showHistory()
    abstract fun isMaxEnabled():Boolean
    abstract fun isNewEmptyVitalSign():Boolean
    abstract fun onClearClicked()
    abstract fun BackGroundProcessCompleted():MutableLiveData<Boolean>
    abstract fun isValid():Boolean
    abstract fun showError()
    abstract fun resetError()
    abstract fun updateTimeOfReading(timeOfReadings: HDateTime)
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    abstract fun isDirty():Boolean
    abstract fun saveVitalSignDateTime(date: String, time: String)
    abstract fun saveVitalSignReadings(unableToCollectAll:Boolean)
    abstract fun setVitalSignReadings(vsr: VitalSignReadings) // set the Vital Sign Reading for initialization
    abstract fun onMaxExceededChanged()

    open fun vitalSignReadingsId(): String {
        return ""
    }

    open fun readingValue(): String {
        return ""
    }

    val isMaxButtonEnabled: ObservableField<Boolean> = ObservableField(false)
    val clearVitalSignEditView = MutableLiveData(false)
    val validateViewDataOnHistoryClicked = MutableLiveData(false)
    var isInitialized = MutableLiveData(false)
    open fun validateOnClearCliced(){
        clearVitalSignEditView.postValue(true)
    }

    var requiredChar: MutableLiveData<String>? = MutableLiveData<String>()


    open fun initBase(vitalSignRepo: VitalSignsRepository,vsCode:String){
        this.baseRepo= vitalSignRepo
        vitalSignCode=vsCode
        setRequiredCharacter(vsCode)
    }

    open fun getVitalSignType(vsCode: String) = baseRepo?.getVitalSignsType(vsCode)

    private fun setRequiredCharacter(vsCode: String) {
        // Without a repository no lookup is made and requiredChar keeps no value.
        if (baseRepo == null){
            return

        }
        // The lookup runs on ioCoroutineContext, hence postValue; "*" is posted only for required
        // types, and nothing is posted otherwise.
        viewModelScope.launch {
            withContext(ioCoroutineContext){
            if (true == baseRepo?.isVitalSignTypeRequired(vsCode)){
                requiredChar?.postValue("*")
            }
            notifyChange()

           }
        }
    }

    open fun isValueInRange(value: String, vsCode:String): Boolean {
       // Empty or non-numeric text counts as in range, leaving emptiness to isValid.
       if (value.isEmpty() || value.toDoubleOrNull()==null){
           return true

        }
       // Both bounds are inclusive: with min 30 and max 45, "45" passes and "45.1" fails; with no
       // repository or no type found, the result is false.
       baseRepo?.getVitalSignsType(vsCode)?.let{
         return  value.toDouble() >= it.minReading.toDouble()  &&   value.toDouble() <= it.maxReading.toDouble()
       }
       return false
    }

    private var mMaxExceeded = false

    /**
     * @return [true] if max exceeded
     */
    // Data-Binding properties
    @get:Bindable
    var maxExceeded: Boolean
        get() = mMaxExceeded
        set(maxVal) {
            // The guard stops a repeated set from calling onMaxExceededChanged again, which would
            // flip maxButton back.
            if (mMaxExceeded != maxVal) {
                mMaxExceeded = maxVal
                onMaxExceededChanged()
                notifyPropertyChanged(BR.maxExceeded)
            }
        }
}
