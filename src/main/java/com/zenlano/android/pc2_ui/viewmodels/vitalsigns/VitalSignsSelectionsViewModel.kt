/*
 * Loads vital-sign selections from the repository on a background coroutine and publishes them
 * through LiveData. The list keeps only codes from TEMP through INSTEP and drops codes already
 * recorded by the form runner. On the sender dashboard, resetSelections also removes codes that
 * already have readings and clears every flag. Otherwise, updateRequired copies required flags and
 * display order from the sorted type list and adjusts them for pediatric collection and ROC order
 * visits. The UI then changes flags in place and reads the chosen type IDs back with
 * getSelectedVitals.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.android.pc2_ui.viewmodels.PCBaseViewModel
import com.zenlano.core.Utilities
import com.zenlano.pc.business.PCState
import com.zenlano.pc.constants.VisitFormat
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import com.zenlano.pc.interfaces.lw.VitalSignTypes
import com.zenlano.pc.interfaces.lw.VitalSignsSelections
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class VitalSignsSelectionsViewModel @Inject constructor(val repo: VitalSignsRepository, private val pcState: PCState) :
    PCBaseViewModel() {
    /**
     * Read only when initSelections starts its coroutine, so it must be set before that call.
     */
    var isSenderDashboard = false
    var isVitalsCompleted = false
    var workflowCode = -1

    /**
     * Passed to sortVitalSigns, and when false, updateRequired clears the LENGTH and HEADCIRC
     * selections.
     */
    var mCollectPeds = false
    var editScreenStarted = false


    open var vitalSignSelections: MutableLiveData<List<VitalSignsSelections>> = MutableLiveData()

    /**
     * Empty until initSelections loads it, so isVitalSignRequired returns false before then.
     */
    private var mVitalSignTypes: List<VitalSignTypes>? = listOf()

    open fun initSelections(defaultDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // Repository reads run on the given dispatcher, which is IO by default, so results are
        // published with postValue rather than by setting the value directly.
        viewModelScope.launch(defaultDispatcher + coroutineExceptionHandler) {
            val vsSelections = repo.getVitalSignSelections()
            val formRunnerVitals: List<VitalSignReadings>? = repo.getVitalSignsBaseHelperRepo().formRunnerVitalsByCsvID
            val vitalSignCodesToExclude = arrayListOf<String>()
            if (!formRunnerVitals.isNullOrEmpty()) {
                formRunnerVitals.forEach {
                    vitalSignCodesToExclude.add(it.getvitalsigncode())
                }
            }
            // Must be assigned before updateRequired or resetSelections runs, because both read
            // the type list.
            mVitalSignTypes = repo.getVitalSignTypeList()
            // only vital signs from TEMP through INSTEP are offered for selection
            var resultList =
                if (!isSenderDashboard) updateRequired(vsSelections?.filter { vitalSign ->
                    val vitalSignType = VitalSigns.getByTypeCode(vitalSign.vitalSignCode)
                    ((vitalSignType != null) && (vitalSignType >= VitalSigns.TEMP && vitalSignType <= VitalSigns.INSTEP))
                }) else resetSelections(vsSelections?.filter { vitalSign ->
                    val vitalSignType = VitalSigns.getByTypeCode(vitalSign.vitalSignCode)
                    ((vitalSignType != null) && (vitalSignType >= VitalSigns.TEMP && vitalSignType <= VitalSigns.INSTEP))
                })
            // Runs one filter pass per form-runner reading, so readings for TEMP and PULSE remove
            // both of those selections.
            if (!formRunnerVitals.isNullOrEmpty()) {
                formRunnerVitals.forEach {
                    resultList =
                        resultList?.filter { vitalSignSelection ->
                            vitalSignSelection.vitalSignCode != it.getvitalsigncode()
                        }
                }
            }

            resultList = resultList?.sorted()
            vitalSignSelections.postValue(resultList)
            // Posted after the list, so observers of this flag can expect the selections to be
            // populated.
            isInitialized.postValue(true)
        }
    }

    private fun resetSelections(vsSelections: List<VitalSignsSelections>?): List<VitalSignsSelections>? {
        val vsReadings = repo.getVitalSignReadings()
        val currentTypeVitals: List<VitalSignTypes>? =
            mVitalSignTypes?.let { repo.getVSModel().sortVitalSigns(it, mCollectPeds) }
        var updatedSelectionList: List<VitalSignsSelections>? = vsSelections

        // A reading coded BPSYSTOLIC has that code replaced by the BLOODPRESSURE code, so an
        // existing systolic reading removes the BLOODPRESSURE selection.
        if (!vsReadings.isNullOrEmpty()) {
            // drop selections that already have a reading; a systolic reading counts as blood pressure
            updatedSelectionList = vsSelections?.filter { vitalSign ->
                    vsReadings.find { vsReading ->
                        vsReading.getvitalsigncode().replace(
                            VitalSigns.BPSYSTOLIC.TypeCode,
                            VitalSigns.BLOODPRESSURE.TypeCode
                        ).equals(vitalSign.vitalSignCode)
                    } == null
            }
        }

        // Every remaining selection starts unselected; selections with no matching type keep their
        // current display order.
        updatedSelectionList?.forEach { vitalSignsSelections ->
            vitalSignsSelections.selected = 'N'
            val matchingVitalSign =
                currentTypeVitals?.firstOrNull { it.vitalSignCode.equals(vitalSignsSelections.vitalSignCode) }
            matchingVitalSign?.apply {
                vitalSignsSelections.displayOrder = displayOrder
            }
        }
        return updatedSelectionList
    }

    fun updateSelectedById(checked: Boolean, vitalSignTypeId: Int) {
        modifyVitalSignsSelection(vitalSignTypeId, checked)
    }

    /**
     * Mutates the stored item in place without posting, so observers are not notified, but
     * getSelectedVitals sees the change. An unknown typeId does nothing.
     */
    private fun modifyVitalSignsSelection(typeId: Int, isSelected: Boolean) {
        vitalSignSelections.value?.firstOrNull { it.vitalSignTypeId == typeId }?.selected =
            Utilities.boolean2DBFlagChar(isSelected)
    }

    var isInitialized = MutableLiveData(false)

    /**
     * Reads fieldRequired from the loaded type list, not from the selection, so the ROC override
     * made in updateRequired is not reflected here.
     */
    fun isVitalSignRequired(vsTypeId: Int): Boolean {
        val selection = mVitalSignTypes?.firstOrNull { it.vitalSignTypeId.equals(vsTypeId) }
        return selection != null && Utilities.toBoolean(selection.fieldRequired)
    }

    fun getSelectedVitals(): ArrayList<Int> {
        val vitalsignSelected = arrayListOf<Int>()
        vitalSignSelections.value?.let { vitalSigns ->
            vitalsignSelected.addAll(vitalSigns.filter { it.selected.equals('Y') }
                .map { it.vitalSignTypeId }.toList())
        }

        // Only the first occurrence of each blood-pressure component ID is removed, leaving the
        // combined entries.
        vitalsignSelected.remove(VitalSigns.BPDIASTOLIC.TypeId)
        vitalsignSelected.remove(VitalSigns.BPSYSTOLIC.TypeId)

        return vitalsignSelected
    }

    fun getBackgroundProcessCompleted(): LiveData<Boolean>? {
        return repo.BackgrounProcessCompleted
    }

    fun markTaskCompleted(completedFlag: Boolean = true) {
        repo.markTaskCompleted(completedFlag)
    }

    fun getOnCollectPeds(): Boolean {
        return mCollectPeds
    }

    /**
     * Acts only when the value changes, and then reapplies required flags and ordering to the
     * current list. The non-null assertion requires that the list has already been loaded.
     */
    @Bindable
    fun setOnCollectPeds(value: Boolean) {
        if (mCollectPeds != value) {
            mCollectPeds = value

            vitalSignSelections.postValue(updateRequired(vitalSignSelections.value)!!)
        }
    }

    /**
     * Mutates each selection object in place and returns a sorted list of those same objects.
     */
    private fun updateRequired(vsSelections: List<VitalSignsSelections>?): List<VitalSignsSelections>? {
        val currentTypeVitals: List<VitalSignTypes>? =
            mVitalSignTypes?.let { repo.getVSModel().sortVitalSigns(it, mCollectPeds) }

        vsSelections?.forEach { vitalSignsSelections ->
            val matchingVitalSign =
                currentTypeVitals?.firstOrNull {
                    it.vitalSignCode != null && it.vitalSignCode.equals(vitalSignsSelections.vitalSignCode)
                }
            matchingVitalSign?.apply {
                vitalSignsSelections.fieldRequired = fieldRequired
                vitalSignsSelections.displayOrder = displayOrder

                // Applied only to selections that have a matching type, so an unmatched LENGTH
                // selection keeps its flag.
                if (!mCollectPeds && (
                            vitalSignsSelections.vitalSignCode.equals(VitalSigns.LENGTH.TypeCode) ||
                                    vitalSignsSelections.vitalSignCode.equals(VitalSigns.HEADCIRC.TypeCode)
                            )
                ) {
                    vitalSignsSelections.selected = 'N'
                }
            }
            // This local value shadows the injected pcState, so the visit check uses the
            // repository's state.
            val pcState = repo.getPcState()

            // During a visit with an ROC order format, HEIGHT and WEIGHT become required. This
            // runs after the type's own flag is copied, so it overrides that flag.
            if ((vitalSignsSelections.vitalSignCode.equals(VitalSigns.HEIGHT.TypeCode) || vitalSignsSelections.vitalSignCode.equals(
                    VitalSigns.WEIGHT.TypeCode
                )) && pcState.isInVisit
            ) {
                val visitFormat: VisitFormat = pcState.Visit.visitFormat
                if (visitFormat.isRocOrderVisitFormat) vitalSignsSelections.fieldRequired = 'Y'
            }
        }
        return vsSelections?.sorted()
    }
}
