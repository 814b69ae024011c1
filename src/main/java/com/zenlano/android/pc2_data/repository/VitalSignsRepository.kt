/*
 * Caches vital-sign readings and the reference lists that describe them (pulse types, blood
 * pressure locations and positions, temperature types, respiration and O2 saturation
 * characteristics, circumference locations), and turns readings into display history rows.
 * Readings are read once into mVitalSignReadings and published through a MediatorLiveData.
 * getVitalSigns and refreshVSRadingsCache run initVSReadings on an IO worker scope, which drops
 * diastolic rows, writes the combined blood pressure value into systolic XML and loads reference
 * lists for the codes present. getHelper maps a type code to a type-specific helper that reads,
 * saves and deletes readings. History loading fills two maps keyed by reading, and two parsers
 * turn them into at most 50 VitalSignHistoryModel rows, using parseReading to pull text out of
 * reading XML.
 */
package com.zenlano.android.pc2_data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.zenlano.android.pc.datasource.DiseaseStateManagementDataSource
import com.zenlano.android.pc.datasource.NotesDataSource
import com.zenlano.android.pc.datasource.VitalSignsDataSource
import com.zenlano.android.pc.datasource.VitalSignsSelectionsDataSource
import com.zenlano.android.pc.db.query.CompletedItemsQuery
import com.zenlano.android.pc.db.query.PatientEncountersQuery
import com.zenlano.android.pc.db.query.PulseCharacteristicsQuery
import com.zenlano.android.pc.db.query.PulseTypesQuery
import com.zenlano.android.pc.db.query.VitalSignTypesQuery
import com.zenlano.android.pc2_ui.model.VitalSignHistoryModel
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.BMIModel
import com.zenlano.android.ui.utilities.toCapitalizedWords
import com.zenlano.android.ui.utilities.toTitleCase
import com.zenlano.core.Logger
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.constants.Constants.ResponseStatus
import com.zenlano.pc.business.BusinessApplication
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.vitalsigns.VitalSignFunctionalAssessmentStagingHelper
import com.zenlano.pc.business.vitalsigns.VitalSignLocationHelper
import com.zenlano.pc.business.vitalsigns.VitalSignParametersCheck
import com.zenlano.pc.business.vitalsigns.VitalSignsBMIHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsBloodPressureHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsBloodSugarHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsGirthHelper2
import com.zenlano.pc.business.vitalsigns.VitalSignsHeightHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsKarnofskyHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsModel
import com.zenlano.pc.business.vitalsigns.VitalSignsO2SatsHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsPainHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsPpsHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsProthrombinTimeHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsPulseHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsRespirationHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsSelectionsModel
import com.zenlano.pc.business.vitalsigns.VitalSignsTemperatureHelper
import com.zenlano.pc.business.vitalsigns.VitalSignsValidationResponse
import com.zenlano.pc.business.vitalsigns.VitalSignsWeightHelper
import com.zenlano.pc.constants.VisitStatus
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.VisitItem
import com.zenlano.pc.interfaces.lw.BPLocations
import com.zenlano.pc.interfaces.lw.BPPositions
import com.zenlano.pc.interfaces.lw.O2SatCharacteristics
import com.zenlano.pc.interfaces.lw.PatientEncounters
import com.zenlano.pc.interfaces.lw.PulseCharacteristics
import com.zenlano.pc.interfaces.lw.PulseTypes
import com.zenlano.pc.interfaces.lw.RespCharacteristics
import com.zenlano.pc.interfaces.lw.TempTypes
import com.zenlano.pc.interfaces.lw.VitalSignReadingHistory
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import com.zenlano.pc.interfaces.lw.VitalSignTypes
import com.zenlano.pc.interfaces.lw.VitalSignsSelections
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * pcState supplies the episode, visit, agent and patient ids used by queries and saves, and dB is
 * passed to every data source, query and helper built here.
 */
open class VitalSignsRepository @Inject constructor(private val pcState: PCState, private val dB: IDatabase) : PCBaseRepository() {

    fun getDB() = dB

    /**
     * Created lazily by initReferenceList or getVSModel, both from the same four collaborators, so
     * whichever runs first owns the single instance.
     */
    private var mVitalSignModel: VitalSignsModel? = null
   /**
    * Null or empty means loadVitalSignTypes will query again on the next call.
    */
   private var mVitalSignTypes: List<VitalSignTypes>? = null
   /**
    * Read only through getVitalSignsBaseHelperRepo, which builds it once with the TEMP type code;
    * it supplies BP locations, positions, temperature types and the generic delete path.
    */
   private lateinit var mVitalSignsBaseHelperRepo: VitalSignsBaseHelper
   private lateinit var mVitalSignsSelectionsModel: VitalSignsSelectionsModel
    /**
     * Set by updateOxygenSatInt and by getOxygenSatCharsString; the most recent call wins.
     */
    private var oxyCharSelectedList: MutableList<Int>? = null
    /**
     * Indexed as location id minus one by loadCircumferenceLocation and getCircLocation; null
     * until a load has run.
     */
    private var vitalSignLocations: MutableList<String>? = null

    private val mVitalSignsBaseHelper = MediatorLiveData<VitalSignsBaseHelper>()

    /**
     * The reading cache. An empty list makes getVitalSignReadings query again. initVSReadings,
     * addBMIReading, setVitalReadingsList and deleteVitalSigns assign a new list, so a reference
     * kept by a caller can go stale.
     */
    private var mVitalSignReadings: ArrayList<VitalSignReadings> = arrayListOf()

    /**
     * Cancelling viewModelJob cancels every load, validation, save and delete launched on
     * workerScope, which runs on Dispatchers.IO.
     */
    private var viewModelJob = Job()
    private val workerScope = CoroutineScope(Dispatchers.IO + viewModelJob)

    /**
     * Receives the row id of the last save through getHelper, and the current row on
     * getVitalSignReadingsRowID.
     */
    private val vsrRowid = MutableLiveData<Int>()

    /**
     * Stays -1 until a save through the getHelper path reads the helper's rowID.
     */
    private var row: Int = -1

    /**
     * Each data source is built once per repository from the injected database and the application
     * object, which is cast to IApplication.
     */
    val vsDS: VitalSignsDataSource = VitalSignsDataSource(dB, BusinessApplication.getApplication() as IApplication)
    val diseaseDS = DiseaseStateManagementDataSource(dB, BusinessApplication.getApplication() as IApplication)
    val notesDS = NotesDataSource(dB, BusinessApplication.getApplication() as IApplication)
    val vsParametersCheck = VitalSignParametersCheck(dB, pcState)

    /**
     * Maps each current-visit reading to a one-entry map of formatted time to display value;
     * rebuilt by loadHistory.
     */
    private val history = mutableMapOf<VitalSignReadings, Map<String, String>>()

    /**
     * Same shape as history, for readings from earlier visits.
     */
    private var historicalHistory = mutableMapOf<VitalSignReadingHistory, Map<String, String>>()

    /**
     * Rows built by the two history parsers; both stop adding once it holds 50 rows.
     */
    private val historyData = mutableListOf<VitalSignHistoryModel>()

    /**
     * A copy of historyData taken at the end of loadHistory and returned by getHistoryData.
     */
    private var historyDataMerger: List<VitalSignHistoryModel> = mutableListOf()

    private var mTempTypesList: MutableList<TempTypes> = mutableListOf()

    /**
     * setVitalReadingsList replaces this instance, so observers of the earlier one get no further
     * values.
     */
    private var mVitalSignReadingsLiveData = MediatorLiveData<List<VitalSignReadings>>()

    /**
     * Name lists are built from the object lists in query order, so index i of a name list matches
     * index i of its object list.
     */
    private var mPulseTypeNames = mutableListOf<String>()
    private var pulseCharNames = mutableListOf<String>()

    private var mPulseTypes = mutableListOf<PulseTypes>()
    private var mPulseCharacteristics = mutableListOf<PulseCharacteristics>()

    /**
     * Each string list holds the descriptions of the object list below it, in the same order.
     */
    private var mBPLocations = mutableListOf<String>()
    private var mBPLocationsList = mutableListOf<BPLocations>()
    private var mBPPositions = mutableListOf<String>()
    private var mBPPositionsList = mutableListOf<BPPositions>()
    private var mOxygenSatCharacteristics = mutableListOf<O2SatCharacteristics>()

    private var mRespirationTypes = mutableListOf<RespCharacteristics>()

    /**
     * Chooses the out-of-visit dashboard query in getVitalSignReadings and the save arguments in
     * saveNewVitalSignReadingsToDb.
     */
    private var mOutOfVisit = false

    open fun getPcState(): PCState {
        return pcState
    }

    /**
     * Affects which query getVitalSignReadings runs only while the cache is empty, so set it
     * before the first load or before a refresh.
     */
    fun setOutOfVisit(outOfVisit: Boolean) {
        mOutOfVisit = outOfVisit
    }

    open var BackgrounProcessCompleted = MutableLiveData<Boolean>()

    /**
     * Posted from the worker thread by validateAllVitalSigns.
     */
    var ValidationResponse = MutableLiveData<VitalSignsValidationResponse>()


    /**
     * Starts from a Validated response with an empty message, hands it and verifiedTypes to
     * runValidation on the IO scope, and posts the result. Callers observe ValidationResponse
     * instead of getting a return value.
     */
    open fun validateAllVitalSigns(verifiedTypes: List<VitalSignTypes>?) {
        var response = VitalSignsValidationResponse(VitalSignsValidationResponse.ResponseType.Validated, "")
        workerScope.launch {
            response = runValidation(response, verifiedTypes)
            ValidationResponse.postValue(response)
        }
    }

    /**
     * Tags each reading with the displayOrder of the first type whose code matches, taken from the
     * model's sorted type list. It then returns a new list ordered by time of reading, so
     * displayOrder is stored but does not set the order. A reading with no matching type gets a
     * null displayOrder, and a null input list throws at the final non-null assertion.
     */
    private fun sortReadings(vsReadings: List<VitalSignReadings>?): List<VitalSignReadings> {
        val vitalSignTypes = getVitalSignTypeList()?.let {
            getVSModel().sortVitalSigns(it, true)
        }
        vsReadings?.forEach { reading ->
            reading.displayOrder = vitalSignTypes?.firstOrNull { it.vitalSignCode != null && (it.vitalSignCode) == reading.getvitalsigncode() }?.displayOrder
        }
        // sortedBy is stable, so readings with equal times keep their input order.
        return vsReadings!!.sortedBy { it.gettimeofreading() }
    }

    /**
     * The returned LiveData emits NONE first and then SUCCESS or EXCEPTION. The episode, visit,
     * visit status and agent ids are read from pcState when the block runs, and any failure is
     * logged and never rethrown.
     */
    open fun saveClinicalExceptionNote(text: String) = liveData(ioCoroutineContext) {
        emit(ResponseStatus.NONE)
        try {
            NotesDataSource(getDB(), BusinessApplication.getApplication() as IApplication).saveClinicalExceptionNote(pcState.Episode.epiID, pcState.Visit.csvID, pcState.Visit.visitStatus.Code, pcState.Agent.agentID, text)
            emit(ResponseStatus.SUCCESS)
        } catch (e: Exception) {
            Logger.error(this.javaClass.name, e)
            emit(ResponseStatus.EXCEPTION)
        }
    }

    /**
     * Clears the cache so that getVitalSignReadings queries again, keeps everything but diastolic
     * rows, then merges BP values and loads reference lists before posting. If the filtered list
     * is empty, the later getVitalSignReadings calls in this method query again.
     */
    private suspend fun initVSReadings() {
        withContext(ioCoroutineContext) {
            mVitalSignReadings.clear()
            val lsReadings = getVitalSignReadings().filter { vitalSign -> vitalSign.getvitalsigncode() != VitalSigns.BPDIASTOLIC.TypeCode }
            // A fresh ArrayList, so later adds and removes on the cache do not touch lsReadings.
            mVitalSignReadings = ArrayList(lsReadings)
            // Must run after the cache is filled and before posting. lsReadings holds the same
            // reading objects, so the posted readings already carry the bpvalue element.
            updateBPValues()
            initReferenceList()
            mVitalSignReadingsLiveData.postValue(lsReadings)
        }
    }

    /**
     * Emits once from the IO context, loading the characteristics first if none are cached.
     */
    open fun getOxygenSatCharacteristics() = liveData(ioCoroutineContext) {
        emit(getOxygenCharacteristics())
    }

    /**
     * Makes sure the model exists, loads vital sign types and circumference locations on every
     * call, then loads the reference list each distinct code in the cache needs. referenceList
     * stops a code from being handled twice in one call. For example, readings PULSE, PULSE, TEMP
     * call loadPulseTypes once and loadTempTypes once.
     */
    private fun initReferenceList() {
    val referenceList = mutableListOf<String>()

        mVitalSignModel = if (mVitalSignModel == null) {
            VitalSignsModel(
                vsDS, diseaseDS,
                notesDS, vsParametersCheck, pcState
            )
        } else mVitalSignModel

        loadVitalSignTypes()
        loadCircumfrenceLocations()

        if (getVitalSignReadings().isNotEmpty()) {
            getVitalSignReadings().forEach { reading ->
                if (reading.getvitalsigncode() !in referenceList) {
                    when (reading.getvitalsigncode()) {

                        // Both codes need BP locations and positions, because history method text
                        // shows their descriptions.
                        VitalSigns.BLOODPRESSURE.TypeCode, VitalSigns.BPSYSTOLIC.TypeCode -> {
                            loadBPLocations()
                            loadBPPositions()
                        }
                        VitalSigns.RESPIRATIONS.TypeCode -> {
                            // Assigned without an emptiness check, so respiration characteristics
                            // are queried again on every call that meets a respiration reading.
                            mRespirationTypes =
                                VitalSignsRespirationHelper(
                                    dB, pcState
                                ).loadRespirationCharacteristics()
                        }
                        VitalSigns.PULSE.TypeCode -> {
                            loadPulseTypes()
                        }
                        VitalSigns.TEMP.TypeCode -> {
                            loadTempTypes()
                        }
                        VitalSigns.O2SAT.TypeCode -> {
                            mOxygenSatCharacteristics = VitalSignsO2SatsHelper(
                                dB,
                                pcState
                            ).loadO2SatsCharacteristics()
                        }
                    }
                    // Recorded even when no branch matched; a reading with a null code throws
                    // here.
                    referenceList.add(reading.getvitalsigncode()!!)
                }
            }
        }
    }

    // Embeds the combined blood pressure value into each systolic reading's XML
    private fun updateBPValues() {
        // getHelper always returns a blood pressure helper for this code, and it computes the
        // combined value for each systolic reading.
        val bpHelper = getHelper(VitalSigns.BLOODPRESSURE.TypeCode)

        getVitalSignReadings().forEach {
            if (it.getvitalsigncode()!! == VitalSigns.BPSYSTOLIC.TypeCode) {
                // A null flag counts as not exceeded, so only readings flagged 'Y' keep their XML
                // unchanged.
                if (false == (it.getinstrumentmaxexceeded() != null && it.getinstrumentmaxexceeded() == 'Y')) {
                    // The replace inserts before every closing reading tag in the string, and the
                    // reading text must be non-null.
                    it.setreading(it.getreading()!!.replace(
                        "</reading>",
                        "<bpvalue>${bpHelper?.getReadingValue(it)}</bpvalue></reading>"
                    ))
                }
            }
        }
    }

    /**
     * Builds the model on first use with the same arguments as initReferenceList, so both paths
     * share one instance.
     */
    open fun getVSModel(): VitalSignsModel {
        if (mVitalSignModel == null) {
            mVitalSignModel = VitalSignsModel(
                vsDS, diseaseDS,
                notesDS, vsParametersCheck, pcState
            )
        }
        return mVitalSignModel!!
    }

    /**
     * Queries only while the cached list is empty, so an empty database result is queried again on
     * each call.
     */
    open fun getOxygenCharacteristics(): List<O2SatCharacteristics> {
        if (mOxygenSatCharacteristics.isEmpty()) mOxygenSatCharacteristics = VitalSignsO2SatsHelper(
            dB,
            pcState
        ).loadO2SatsCharacteristics()
        return mOxygenSatCharacteristics
    }

    /**
     * Loads through the base helper only while the list is empty.
     */
    open fun getTemperatureTypeList(): MutableList<TempTypes> {
        if (mTempTypesList.isEmpty()) loadTempTypes()

        return mTempTypesList
    }

    open fun getBPPositionsList(): MutableList<BPPositions> {
        if (mBPPositionsList.isEmpty()) loadBPPositions()

        return mBPPositionsList
    }

    /**
     * Replaces only the object list; mBPPositions keeps its earlier descriptions.
     */
    open fun setBPPositionsList(bpPos: MutableList<BPPositions>) {
        mBPPositionsList = bpPos
    }

    open fun getBPPositions(): List<String> {
        if (mBPPositions.isEmpty()) loadBPPositions()

        return mBPPositions
    }

    /**
     * Replaces only the description list; mBPPositionsList is unchanged.
     */
    open fun setBPPositions(positions: MutableList<String>) {
        mBPPositions = positions
    }

    open fun getBPLocationsList(): MutableList<BPLocations> {
        if (mBPLocationsList.isEmpty()) loadBPLocations()

        return mBPLocationsList
    }

    /**
     * Replaces only the object list; mBPLocations keeps its earlier descriptions.
     */
    open fun setBPLocationsList(bpLocations: MutableList<BPLocations>) {
        mBPLocationsList = bpLocations
    }

    open fun getBPLocations(): List<String> {
        if (mBPLocations.isEmpty()) loadBPLocations()

        return mBPLocations
    }

    /**
     * Replaces only the description list; mBPLocationsList is unchanged.
     */
    open fun setBPLocations(locations: MutableList<String>) {
        mBPLocations = locations
    }

    open fun getRespirationTypes(): List<RespCharacteristics> {
        if (mRespirationTypes.isEmpty()) {
            mRespirationTypes =
                VitalSignsRespirationHelper(dB, pcState).loadRespirationCharacteristics()
        }
        return mRespirationTypes
    }

    /**
     * Built once with the TEMP type code, then reused for BP lists, temperature types and generic
     * deletes.
     */
    open fun getVitalSignsBaseHelperRepo(): VitalSignsBaseHelper {
        if (!this::mVitalSignsBaseHelperRepo.isInitialized)
            mVitalSignsBaseHelperRepo = VitalSignsBaseHelper(dB, pcState, VitalSigns.TEMP.TypeCode)

        return mVitalSignsBaseHelperRepo
    }

    /**
     * Queries only when the cache is empty, through a base helper with an empty type code.
     * mOutOfVisit picks the dashboard or out-of-visit dashboard rows, and sortReadings orders them
     * by time. Rows loaded here still include diastolic readings; only initVSReadings removes
     * them.
     */
    open fun getVitalSignReadings(): List<VitalSignReadings> {
        if (mVitalSignReadings.isEmpty()) {
            val vsBHelper = VitalSignsBaseHelper(dB, pcState, "")
            mVitalSignReadings.clear()
            if (!mOutOfVisit) {
                mVitalSignReadings.addAll(sortReadings(vsBHelper.byVitalSignCodeDashboard))
            } else {
                mVitalSignReadings.addAll(sortReadings(vsBHelper.byVitalSignCodeOutOfVisitDashboard))
            }
        }
        return mVitalSignReadings
    }

    /**
     * The four pulse getters each call loadPulseTypes, which fills all four lists at once.
     */
    open fun getPulseTypes(): MutableList<PulseTypes> {
        if (mPulseTypes.isEmpty()) loadPulseTypes()

        return mPulseTypes
    }

    open fun getPulseTypeNames(): MutableList<String> {
        if (mPulseTypeNames.isEmpty()) loadPulseTypes()

        return mPulseTypeNames
    }

    open fun getPulseCharacteristics(): MutableList<PulseCharacteristics> {
        if (mPulseCharacteristics.isEmpty()) loadPulseTypes()

        return mPulseCharacteristics
    }

    open fun getPulseCharacteristicNames(): MutableList<String> {
        if (pulseCharNames.isEmpty()) loadPulseTypes()

        return pulseCharNames
    }

    /**
     * Always goes through loadVitalSignTypes, which queries only while the list is null or empty.
     */
    open fun getVitalSignTypeList(): List<VitalSignTypes>? {
        loadVitalSignTypes()
        return mVitalSignTypes
    }

    private fun loadVitalSignTypes() {
        // Types are limited to the current episode's service line type.
        if (mVitalSignTypes.isNullOrEmpty()) mVitalSignTypes = VitalSignTypesQuery(dB)
            .getVitalSignTypesByServiceLineType(pcState
                .Episode
                .serviceLineTypeID)
    }

    private fun loadCircumfrenceLocations() {
        // Replaces the location list on every call, using the location helper for the CALF code.
        vitalSignLocations = VitalSignLocationHelper(dB, pcState, VitalSigns.CALF.TypeCode!!).loadVitalSignLocations()
    }

    /**
     * Uses the first type whose code matches exactly and lets the model decide with collectPeds.
     * The result is false when no type matches or the type list is null.
     */
    open fun isVitalSignTypeRequired(vitalSignType: String, collectPeds: Boolean = false): Boolean {
        val typeWanted = getVitalSignTypeList()?.filter { it.vitalSignCode != null && it.vitalSignCode!! == vitalSignType }?.firstOrNull()
        return typeWanted?.let { getVSModel().isRequired(it, collectPeds) } ?: false
    }

    /**
     * Built once, with its own selections data source.
     */
    open fun getVitalSelectionModel(): VitalSignsSelectionsModel {
        if (!this::mVitalSignsSelectionsModel.isInitialized) {
            mVitalSignsSelectionsModel = VitalSignsSelectionsModel(pcState,
                VitalSignsSelectionsDataSource(dB, BusinessApplication.getApplication() as IApplication)
            )
        }
        return mVitalSignsSelectionsModel
    }

    /**
     * Each of the four lists is filled only while empty, so calling this again after everything is
     * loaded runs no queries. Name lists are built from descriptions in query order.
     */
    fun loadPulseTypes() {
        if (mPulseTypes.isEmpty()) mPulseTypes = PulseTypesQuery(dB).getTypes()

        if (mPulseTypeNames.isEmpty()) {
            mPulseTypeNames.clear()
            mPulseTypes.forEach {
                mPulseTypeNames.add(it.description)
            }
        }

        if (mPulseCharacteristics.isEmpty())
            mPulseCharacteristics =
                PulseCharacteristicsQuery(dB).getCharacteristics()

        if (pulseCharNames.isEmpty()) {
            mPulseCharacteristics.forEach {
                pulseCharNames.add(it.description)
            }
        }
    }

    /**
     * Also reloads circumference locations, then takes the BP location objects from the shared
     * base helper and appends their descriptions to mBPLocations in list order.
     */
    open fun loadBPLocations() {
        vitalSignLocations = VitalSignLocationHelper(dB, pcState, VitalSigns.CALF.TypeCode!!).loadVitalSignLocations()

        mBPLocationsList = getVitalSignsBaseHelperRepo().bPlocations
        mBPLocationsList.forEach {
            mBPLocations.add(it.description)
        }
    }

    open fun loadBPPositions() {
        // Takes the positions from the shared base helper and appends their descriptions to
        // mBPPositions in list order.
        mBPPositionsList = getVitalSignsBaseHelperRepo().bpPositions
        mBPPositionsList.forEach {
            mBPPositions.add(it.description)
        }
    }

    /**
     * Returns null when the locationid element is missing or is not an integer.
     */
    fun getCircumferenceLocationInt(vitalSignReadings: VitalSignReadings) =
        VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "locationid").toIntOrNull()

    open fun getBloodSugarType(vitalSignReadings: VitalSignReadings) =
        VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "type")

    open fun getBloodSugarNotes(vitalSignReadings: VitalSignReadings) =
        VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "notes")

    /**
     * Exact description match; returns -1 when nothing matches, and a match with a null id throws.
     */
    fun getTemperatureTypeId(tempDescription: String): Int {
        getTemperatureTypeList().forEach {
            if (tempDescription == it.description) return it.tempTypeID!!
        }

        return -1
    }

     /**
      * Returns an empty string when no type has this id.
      */
     open fun getTemperatureMeasureType(typeId: Int): String {
        getTemperatureTypeList().forEach {
            if (typeId == it.tempTypeID) return it.description
        }

        return ""
    }

    open fun loadTempTypes() {
        // Replaces the list with the base helper's temperature types, with no emptiness check.
        mTempTypesList = getVitalSignsBaseHelperRepo().getTemperatureTypes()
    }

    /**
     * Exact description match; returns -1 when nothing matches, and a match with a null id throws.
     */
    open fun getBPLocationsId(s: String): Int {
        getBPLocationsList().forEach {
            if (s == it.description) return it.bpLocationID!!
        }
        return -1
    }

     /**
      * Returns an empty string when no location has this id.
      */
     open fun getBPLocationsDescription(i: Int): String {
        getBPLocationsList().forEach {
            if (i == it.bpLocationID) return it.description
        }
        return ""
    }

    /**
     * Exact description match; returns -1 when nothing matches, and a match with a null id throws.
     */
    open fun getBPPositionsId(s: String): Int {
        getBPPositionsList().forEach {
            if (s == it.description) return it.bpPosID!!
        }
        return -1
    }

    /**
     * Returns an empty string when no position has this id.
     */
    open fun getBPPositionsDescription(i: Int): String {
        getBPPositionsList().forEach {
            if (i == it.bpPosID) return it.description
        }
        return ""
    }

    /**
     * The LiveData is created with its value already set; no background work is involved.
     */
    open fun loadCircumferenceValue(vitalSignReadings: VitalSignReadings): LiveData<String> {
        val circumferenceValue = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "value")
        return MutableLiveData(circumferenceValue)
    }

    /**
     * locationid is 1-based into vitalSignLocations, so locationid 3 reads index 2. A missing or
     * non-numeric id leaves location null, and its toString text is what gets title-cased. An id
     * past the end of the list, or below 1, throws.
     */
    open fun loadCircumferenceLocation(
        vitalSignReadings: VitalSignReadings
    ): LiveData<String> {
        val sLocation = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "locationid")
        var location: String? = null

        val locId = sLocation.toIntOrNull()

        if (locId != null) {
            location = vitalSignLocations?.get(locId - 1)
        }

        return MutableLiveData(location.toString().toTitleCase())
    }

    /**
     * Passes no reading, so none of the per-type fields are filled in; a reading with a null code
     * throws.
     */
    fun getHelper(vitalSignReadings: VitalSignReadings): VitalSignsBaseHelper? {
        return getHelper(vitalSignReadings.getvitalsigncode()!!, null)
    }

    /**
     * Maps a type code to a new helper and returns null for codes it does not list. BPSYSTOLIC and
     * BLOODPRESSURE both map to the blood pressure helper. When a reading is given, the INR, NYHA,
     * PULSE, RESPIRATIONS and O2SAT helpers are filled from it so that saveToDb has the values.
     */
    fun getHelper(typeCode: String, vitalSignReadings: VitalSignReadings? = null): VitalSignsBaseHelper? {
        var helper: VitalSignsBaseHelper? = null

        when (typeCode) {
            VitalSigns.WEIGHT.TypeCode -> helper =
                VitalSignsWeightHelper(dB, pcState)
            VitalSigns.HEIGHT.TypeCode -> helper =
                VitalSignsHeightHelper(dB, pcState)
            VitalSigns.TEMP.TypeCode -> helper =
                VitalSignsTemperatureHelper(dB, pcState)
            VitalSigns.HEADCIRC.TypeCode -> helper =
                VitalSignsBaseHelper(dB, pcState, typeCode)
            VitalSigns.BPSYSTOLIC.TypeCode -> helper =
                VitalSignsBloodPressureHelper(dB, pcState)
            VitalSigns.BLOODPRESSURE.TypeCode -> helper =
                VitalSignsBloodPressureHelper(dB, pcState)
            VitalSigns.PROTH.TypeCode -> helper =
                VitalSignsProthrombinTimeHelper(dB, pcState)
            VitalSigns.KARNOFSKY.TypeCode -> helper =
                VitalSignsKarnofskyHelper(dB, pcState)
            VitalSigns.PPS.TypeCode -> helper =
                VitalSignsPpsHelper(dB, pcState)
            VitalSigns.PAIN.TypeCode -> helper =
                VitalSignsPainHelper(dB, pcState)
            VitalSigns.FAST.TypeCode -> helper =
                VitalSignFunctionalAssessmentStagingHelper(dB, pcState, VitalSigns.FAST.TypeCode)
            VitalSigns.LENGTH.TypeCode -> helper =
                VitalSignsBaseHelper(dB, pcState, VitalSigns.LENGTH.TypeCode)
            VitalSigns.GIRTH.TypeCode -> helper =
                VitalSignsGirthHelper2(dB, pcState)
            VitalSigns.INR.TypeCode -> {
                helper =
                    VitalSignsBaseHelper(dB, pcState, VitalSigns.INR.TypeCode)
                // Parses the whole reading string as a Double, so non-numeric text throws; with no
                // reading, _value stays null.
                helper._value = vitalSignReadings?.getreading()?.toDouble()
            }
            VitalSigns.NYHA.TypeCode -> {
                helper =
                    VitalSignsBaseHelper(dB, pcState, VitalSigns.NYHA.TypeCode)
                // Parses the whole reading string as an Int, so non-integer text throws.
                helper._value = vitalSignReadings?.getreading()?.toInt()
            }
            VitalSigns.BLOODSUGAR.TypeCode -> helper =
                VitalSignsBloodSugarHelper(dB, pcState)
            VitalSigns.MIDUPPERARM.TypeCode -> helper =
                VitalSignLocationHelper(dB, pcState, VitalSigns.MIDUPPERARM.TypeCode!!)
            VitalSigns.ANKLE.TypeCode -> helper =
                VitalSignLocationHelper(dB, pcState, VitalSigns.ANKLE.TypeCode!!)
            VitalSigns.CALF.TypeCode -> helper =
                VitalSignLocationHelper(dB, pcState, VitalSigns.CALF.TypeCode!!)
            VitalSigns.THIGH.TypeCode -> helper =
                VitalSignLocationHelper(dB, pcState, VitalSigns.THIGH.TypeCode!!)
            VitalSigns.INSTEP.TypeCode -> helper =
                VitalSignLocationHelper(dB, pcState, VitalSigns.INSTEP.TypeCode!!)
            VitalSigns.PULSE.TypeCode -> {
                helper =
                    VitalSignsPulseHelper(dB, pcState)
                if (vitalSignReadings != null) {
                    val pulseHelper = helper as VitalSignsPulseHelper
                    // getReadingValue must yield integer text, because toInt throws on anything
                    // else.
                    pulseHelper._pulse = pulseHelper.getReadingValue(vitalSignReadings).toInt()
                    pulseHelper._type = pulseHelper.getTypeId(vitalSignReadings)
                    pulseHelper._characteristics = VitalSignsPulseHelper.getCharIds(
                        vitalSignReadings
                    )
                }
            }
            VitalSigns.RESPIRATIONS.TypeCode -> {
                helper =
                    VitalSignsRespirationHelper(dB, pcState)
                if (vitalSignReadings != null) {
                    val respHelper = helper as VitalSignsRespirationHelper
                    // getReadingValue must yield integer text, because toInt throws on anything
                    // else.
                    respHelper._respirations = respHelper.getReadingValue(vitalSignReadings).toInt()
                    respHelper._characteristics = VitalSignsRespirationHelper.getCharIds(
                        vitalSignReadings
                    )
                }
            }
            VitalSigns.BODYMASSINDEX.TypeCode -> helper =
                VitalSignsBMIHelper(dB, pcState)
            VitalSigns.O2SAT.TypeCode -> {
                helper =
                    VitalSignsO2SatsHelper(dB, pcState)
                if (vitalSignReadings != null) {
                    val o2SatHelper = helper as VitalSignsO2SatsHelper
                    o2SatHelper._O2Sats = o2SatHelper.getReadingValue(vitalSignReadings).toDouble()
                    o2SatHelper._characteristicIDs = VitalSignsO2SatsHelper.getCharIds(
                        vitalSignReadings
                    )
                }
            }
        }
        return helper
    }

    private fun updateSelectedOxygenChars(selectedList: MutableList<Int>) {
        oxyCharSelectedList = selectedList
    }

    /**
     * Joins the descriptions of the selected ids, in selection order, with ", ", trimming
     * characters up to and including space. Ids with no characteristic are skipped, so a selection
     * of [3, 9] where only 3 exists yields just that one description.
     */
    open fun updateOxygenSatInt(selectedList: MutableList<Int>): String {
        updateSelectedOxygenChars(selectedList)

        val sb = StringBuffer()
        val list = getOxygenCharacteristics()
        for (anInt in selectedList) {
            for (item in list) {
                if (item.id == anInt) {
                    if (sb.isNotEmpty()) sb.append(", ")
                    sb.append(item.description.trim { c -> c <= ' ' })
                    break
                }
            }
        }
        return sb.toString()
    }

    open fun getVitalSigns(): LiveData<List<VitalSignReadings>> {
        // none { true } is true only for an empty list, so a load starts only when nothing is
        // cached.
        val items = mVitalSignReadings.none { true }

        if (items) {
            // The LiveData is returned at once and receives its value later through postValue;
            // failures go to coroutineExceptionHandler.
            workerScope.launch(context = coroutineExceptionHandler) {
                initVSReadings()
            }
        }
        return mVitalSignReadingsLiveData
    }

    /**
     * If the cache has no BMI reading, this appends the new one, re-sorts by time, swaps in the
     * new list and posts it. Otherwise it copies the reading text and time onto the newest cached
     * BMI reading in place and posts nothing.
     */
    fun addBMIReading(reading: VitalSignReadings) {
        val existingBmiReadings =
            mVitalSignReadings.filter { vsr -> vsr.getvitalsigncode() == VitalSigns.BODYMASSINDEX.TypeCode }
        val latestBmiReading = existingBmiReadings.maxByOrNull { it.gettimeofreading() }
        if (latestBmiReading == null) {
            val listReadings = arrayListOf<VitalSignReadings>()

            mVitalSignReadings.add(reading)

            // sortReadings also resets displayOrder on every cached reading.
            val updatedBMIReadings = sortReadings(mVitalSignReadings).map { it }

            listReadings.addAll(updatedBMIReadings)
            mVitalSignReadings = listReadings
            mVitalSignReadingsLiveData.postValue(mVitalSignReadings)
        } else {
            latestBmiReading.setreading(reading.getreading())
            latestBmiReading.settimeofreading(reading.gettimeofreading())
        }
    }

    open fun getVitalSignReadingsRowID(): MutableLiveData<Int> {
        // Before any save, this posts -1.
        vsrRowid.postValue(row)
        return vsrRowid
    }

    open fun getTemperatureVitalSignsBaseHelper(): MediatorLiveData<VitalSignsBaseHelper> {
        return mVitalSignsBaseHelper
    }

    open fun refreshVSRadingsCache() {
        // initVSReadings clears the cache first, so this reloads even when readings are cached.
        workerScope.launch(context = coroutineExceptionHandler) {
            initVSReadings()
        }
    }

    open fun markTaskCompleted(completedFlag: Boolean = true) {
        // Runs without waiting; the flag goes on the vital signs visit item of the current visit.
        workerScope.launch(Dispatchers.IO) {
            CompletedItemsQuery(getDB()).markTaskCompleted(pcState.Visit.csvID, VisitItem.VitalSigns.Description, completedFlag)
        }
    }

     @Synchronized
     open fun saveNewVitalSignReadingsToDb(vitalSignReadings: VitalSignReadings, value: Number? = null, vitalSignsHelper: VitalSignsBaseHelper? = null, editSource: Int? = null) {

        // With no helper given, getHelper builds one filled from the reading, an optional value
        // overrides its _value, and the row id is posted afterwards. In-visit saves use the
        // reading's encounter id with Complete status, and out-of-visit saves use the current
        // visit id with the reading's own status. An unknown code saves nothing and posts the
        // unchanged row.
        if(vitalSignsHelper == null)
        {
        val vsrHelper = getHelper(
            vitalSignReadings.getvitalsigncode()!!,
            vitalSignReadings
        )
        if (vsrHelper != null){
            if (value != null) vsrHelper._value = value

            if(!mOutOfVisit)
            {
                vsrHelper.saveToDb(
                    vitalSignReadings.getencounterid(),
                    VisitStatus.Complete.Code,
                    vitalSignReadings.gettimeofreading(),
                    vitalSignReadings
                )
            }
            else
            {
                vsrHelper.saveToDb(
                    pcState.Visit.csvID,
                    vitalSignReadings.getvisitstatus(),
                    vitalSignReadings.gettimeofreading(),
                    vitalSignReadings
                )
            }
        }

        if(vsrHelper!=null ) {
            // rowID is read after saveToDb, so it reflects the row just written.
            row = vsrHelper.rowID
        }
        vsrRowid.postValue(row)
        }
        else
        {
            // With a caller's helper, value is not applied and the row id is neither read nor
            // posted; both branches use the current visit id.
            if(!mOutOfVisit)
            {
                vitalSignsHelper.saveToDb(
                    pcState.Visit.csvID,
                    VisitStatus.Complete.Code,
                    vitalSignReadings.gettimeofreading(),
                    vitalSignReadings
                )
            }
            else
            {
                vitalSignsHelper.saveToDb(
                    pcState.Visit.csvID,
                    vitalSignReadings.getvisitstatus(),
                    vitalSignReadings.gettimeofreading(),
                    vitalSignReadings
                )
            }
        }
         }

    /**
     * Returns the reading of the given type with the latest time. A later reading replaces the
     * current one only when strictly newer, so the first of equal times wins. A null list, no
     * match, or a one-element list of another type returns null.
     */
    open fun getLastVitalSignReadings(vitalSignReadings: List<VitalSignReadings>?, type: VitalSigns): VitalSignReadings? {
        var lastReading: VitalSignReadings? = null

        vitalSignReadings?.forEach {
            if (it.getvitalsigncode() != type.TypeCode && vitalSignReadings.size == 1) {
                return null
            } else {
                if (lastReading == null) {
                    if (it.getvitalsigncode() == type.TypeCode) {
                        lastReading = it
                    }
                } else if (it.gettimeofreading().compareTo(lastReading!!.gettimeofreading()) > 0 &&
                    it.getvitalsigncode() ==
                    type.TypeCode
                ) {
                    lastReading = it
                }
            }
        }
        return lastReading
    }

    open fun deleteVSReading(vsHelper: VitalSignsBaseHelper, vsr: VitalSignReadings) {
        vsHelper.doDeleteOldReading(vsr)
    }

    /**
     * The index refers to mVitalSignReadings as it stands at call time. The read happens
     * synchronously, but the removal runs later on the worker. The outer try covers the synchronous
     * part, and failures inside the coroutine are rolled back within the coroutine.
     */
    fun deleteVitalSigns(index: Int, bmiModel: BMIModel? = null) {
        try {
            val vitalSigns = mVitalSignReadings[index]

            workerScope.launch(context = ioCoroutineContext) {
                getDB().beginTransaction(false)
                try {
                // Systolic readings are deleted through the blood pressure helper; every other
                // code goes through the shared TEMP base helper.
                if (VitalSigns.getByTypeCode(vitalSigns.getvitalsigncode()).equals(VitalSigns.BPSYSTOLIC)) {
                    val bpHelper =
                        getHelper(VitalSigns.BLOODPRESSURE.TypeCode, vitalSigns)
                    bpHelper?.doDeleteOldReading(vitalSigns)
                } else {
                    getVitalSignsBaseHelperRepo().doDeleteOldReading(vitalSigns)
                }

                // Removes by position after the database delete, inside the same transaction.
                mVitalSignReadings.removeAt(index)

                // Recomputes BMI after the removal; if the model reports its BMI as deleted, the
                // cache is replaced by the model's filtered list.
                bmiModel?.let { vsModel ->
                    vsModel.updateBMI()
                    if (vsModel.isDeleted) {
                        mVitalSignReadings = vsModel.removeBMIReadings(mVitalSignReadings)
                    }
                }
                mVitalSignReadingsLiveData.postValue(mVitalSignReadings)
                // The list is posted before the commit, so a failed commit rolls back the database
                // after observers already got the new list.
                getDB().commitTransaction()
                } catch (e: Exception) {
                    getDB().rollbackTransaction()
                    throw e
                }
            }
        } catch (e: Exception) {
            dB.rollbackTransaction()
            throw e
        }
    }

    open fun getVitalSignsTypes(): List<String> {
        val vsTypes: MutableList<String> = mutableListOf()
        return vsTypes
    }

    fun getHistoryData(typeCode: String): List<VitalSignHistoryModel> {
        // Locations are reloaded so that circumference history rows can resolve their location
        // text.
        loadCircumfrenceLocations()
        // A type code that getHelper does not know skips loadHistory, so the rows from the
        // previous load are returned.
        getHelper(typeCode, null)?.let {
            loadHistory(it)
        }
        return historyDataMerger
    }

    /**
     * Appends into the caller's list. Blood pressure pulls both systolic and diastolic history,
     * weight also pulls WEIGHTKGS, and girth also pulls GIRTHCMS. Any other type uses the helper's
     * own type id, which must not be null.
     */
    fun loadHistoricalReadings(
        historicalReadings: ArrayList<VitalSignReadingHistory>,
        helper: VitalSignsBaseHelper
    ) {
        when (helper._typeCodeId) {
            VitalSigns.BPSYSTOLIC.TypeId, VitalSigns.BPDIASTOLIC.TypeId -> {
                historicalReadings.addAll(helper.getHistoryByVitalSignCodeId(VitalSigns.BPSYSTOLIC.TypeId))
                historicalReadings.addAll(helper.getHistoryByVitalSignCodeId(VitalSigns.BPDIASTOLIC.TypeId))
            }
            VitalSigns.WEIGHT.TypeId -> {
                historicalReadings.addAll(helper.getHistoryByVitalSignCodeId(VitalSigns.WEIGHT.TypeId))
                historicalReadings.addAll(helper.getHistoryByVitalSignCodeId(VitalSigns.WEIGHTKGS.TypeId))
            }
            VitalSigns.GIRTH.TypeId -> {
                historicalReadings.addAll(helper.getHistoryByVitalSignCodeId(VitalSigns.GIRTH.TypeId))
                historicalReadings.addAll(helper.getHistoryByVitalSignCodeId(VitalSigns.GIRTHCMS.TypeId))
            }
            else -> {
                historicalReadings.addAll(helper.getHistoryByVitalSignCodeId(helper._typeCodeId!!))
            }
        }
    }

    /**
     * Rebuilds the per-reading date-to-value maps for the current visit and for history, then
     * appends the formatted rows to historyData. historyData is cleared first, so each call holds
     * only the rows of its own type.
     */
    fun loadHistory(helper: VitalSignsBaseHelper) {
        // Current-visit readings for the helper's type code.
        val readingsByType = helper.getByVitalSignCode(helper._typeCode)

        val historicalReadings = ArrayList<VitalSignReadingHistory>()

        loadHistoricalReadings(historicalReadings, helper)
        // All three collections are cleared before filling. mutableMapOf keeps insertion order, so
        // rows follow query order.
        history.clear()
        historicalHistory.clear()
        historyData.clear()

        // Current visit history list
        for (vsr in readingsByType) {
            val timeHistory = vsr.gettimeofreading()
            val readingHelper = helper.getReadingValue(vsr)
            val historyData = HashMap<String, String>()
            // Each reading gets a one-entry map whose key is the formatted time and whose value is
            // the helper's display value.
            historyData[HDateTime.DateFormat_MDY_HM_AMPM.format(timeHistory)] = readingHelper
            history[vsr] = historyData
        }

        // Historical readings
        if (historicalReadings.isNotEmpty()) {
            for (vsr in historicalReadings) {
                // Diastolic rows get no history entry of their own; getHistoricalReadingValue
                // still receives the whole list, diastolic rows included.
                if (vsr.gettypeid() == VitalSigns.BPDIASTOLIC.TypeId) continue
                val timeHistory = vsr.gettimeofreading()
                val readingHelper = helper.getHistoricalReadingValue(vsr, historicalReadings)
                val historyData = HashMap<String, String>()
                historyData[HDateTime.DateFormat_MDY_HM_AMPM.format(timeHistory)] = readingHelper
                historicalHistory[vsr] = historyData
            }
        }

        // Current-visit rows are added first and history rows after them, sharing the 50-row cap,
        // so 50 current readings leave no room for history.
        parseCurrentVisitHistory(helper)

        parseVitalSignReadingHistory()

        historyDataMerger = historyData.toList()
    }

    /**
     * For each historical entry, builds method text from the type id and the entry's ids, adds
     * unit suffixes, and appends a row until historyData holds 50.
     */
    private fun parseVitalSignReadingHistory() {
        if (historicalHistory.isNotEmpty()) {
            // Historical visit history list
            var method = ""
            for (vsr in historicalHistory.entries) {
                if (historyData.size >= 50) break
                method = ""
                val code = vsr.key.gettypeid()
                when (code) {
                    VitalSigns.TEMP.TypeId -> {
                        // Uses the description of the stored temperature type id, or an empty
                        // string if that id is unknown.
                        if (vsr.key.tempType != null) method = getTemperatureMeasureType(
                            vsr.key.tempType!!
                        )
                    }
                    VitalSigns.BLOODSUGAR.TypeId -> {
                        // Stored as a character code and shown through getBloodSugarType.
                        vsr.key.bloodSugarType?.let { method = getBloodSugarType(it.toString()) }
                    }
                    VitalSigns.RESPIRATIONS.TypeId -> method = getRespirationTypesById(getVitalHistoryListByKey(vsr.key))
                    VitalSigns.PULSE.TypeId -> {
                        val typeId = vsr.key.pulseType
                        if (typeId != null) {
                            val histPulseType = getPulseTypeById(typeId)
                            method =
                                histPulseType + " ; " + getPulseCharacteristicByIds(
                                    getVitalHistoryListByKey(
                                        vsr.key
                                    )
                                )
                        }
                    }
                    VitalSigns.O2SAT.TypeId -> method = loadChosenCharacteristics(
                        getVitalHistoryListByKey(
                            vsr.key
                        )
                    )
                    VitalSigns.BPSYSTOLIC.TypeId,
                    VitalSigns.BLOODPRESSURE.TypeId -> {
                        // Method text is set only when a location is stored; the position must
                        // then be present, because the non-null assertion throws otherwise.
                        val loc = vsr.key.bpLocation
                        if (loc != null) {
                            val histLoc = this.getBPLocationsDescription(loc)
                            val pos = vsr.key.bpPosition
                            val histPos = this.getBPPositionsDescription(pos!!)
                            method = "$histLoc ; $histPos"
                        }
                    }
                    VitalSigns.WEIGHT.TypeId -> {
                        // Shows the stored unit followed by the weight method.
                        if (vsr.key.uom != null) { method = vsr.key.uom + ": " + vsr.key.weightMethod }
                    }
                    VitalSigns.GIRTH.TypeId -> {
                        if (vsr.key.uom != null) method = vsr.key.uom!!
                    }
                    VitalSigns.CALF.TypeId, VitalSigns.ANKLE.TypeId, VitalSigns.THIGH.TypeId, VitalSigns.INSTEP.TypeId, VitalSigns.MIDUPPERARM.TypeId -> {
                        var multipleAnswer: List<Int>? = null

                        vsr.key.visitVitalReadingID?.let {
                            multipleAnswer =
                                getVSModel().getVitalSignMultiAnswerByVisitVitalReadingID(it)
                        }

                        // This runs after the visit-id lookup, so when both ids are set the
                        // client-id answer is the one used.
                        vsr.key.clientVitalReadingID?.let {
                            multipleAnswer =
                                getVSModel().getVitalSignMultiAnswerByClientVitalReadingID(it)
                        }

                        // The first answer is a 1-based index into the circumference location
                        // list.
                        if (!multipleAnswer.isNullOrEmpty()) method =
                            getCircLocation(multipleAnswer!!.toMutableList()[0])
                    }
                }

                // Each map has one entry, so its first key is the formatted time and the value is
                // the display value.
                var readingValue =
                    vsr.value.getValue(vsr.value.keys.first())

                // Karnofsky and PPS get a percent sign, PROTH gets " Sec" and HEIGHT gets "
                // Inches".
                if (vsr.key.gettypeid() == VitalSigns.KARNOFSKY.TypeId
                    || vsr.key.gettypeid() == VitalSigns.PPS.TypeId
                ) {
                    readingValue = "$readingValue%"
                }
                if (vsr.key.gettypeid() == VitalSigns.PROTH.TypeId) {
                    readingValue = "$readingValue Sec"
                }
                if (vsr.key.gettypeid() == VitalSigns.HEIGHT.TypeId) {
                    readingValue = "$readingValue Inches"
                }
                val historyModel = VitalSignHistoryModel(
                    readingValue,
                    method, vsr.value.keys.first()
                )
                historyData.add(historyModel)
            }
        }
    }

    /**
     * Maps "F" and "R" to their labels; any other code gives an empty string.
     */
    private fun getBloodSugarType(bsType: String): String {
        return when (bsType) {
            "F" -> {
                "Fasting"
            }
            "R" -> {
                "Random"
            }
            else -> String()
        }
    }

    /**
     * The visit reading id takes precedence here; an empty list is returned when neither id is
     * set.
     */
    private fun getVitalHistoryListByKey(vitalHistory: VitalSignReadingHistory): List<Int> {
        if (vitalHistory.visitVitalReadingID != null) {

            return getVSModel()
                .getVitalSignMultiAnswerByVisitVitalReadingID(vitalHistory.visitVitalReadingID!!)
        }

        if (vitalHistory.clientVitalReadingID != null) {
            return getVSModel()
                .getVitalSignMultiAnswerByClientVitalReadingID(vitalHistory.clientVitalReadingID!!)
        }
        return emptyList()
    }

    /**
     * Builds the method text for each current-visit reading from its XML, using the same suffixes
     * and 50-row cap as the history parser. helper is used only for PULSE, where it must be a
     * pulse helper or the cast throws.
     */
    private fun parseCurrentVisitHistory(helper: VitalSignsBaseHelper?) {
        if (history.isNotEmpty()) {
            for (vsr in history.entries) {
                if (historyData.size >= 50) break
                var s: String?
                val historyDateTime = vsr.key.getvitalsigncode()
                when (historyDateTime) {
                    VitalSigns.TEMP.TypeCode ->
                        s = if (parseReading(vsr.key.getreading()!!, false).toInt() >= 0) {
                            getTemperatureMeasureType(
                                parseReading(vsr.key.getreading()!!, false).toInt()
                            )
                        } else ""
                    VitalSigns.BLOODSUGAR.TypeCode -> {
                        // excludeOthers keeps only the first element text parseReading finds.
                        s = parseReading(vsr.key.getreading()!!, true)
                    }
                    VitalSigns.RESPIRATIONS.TypeCode -> s = getRespirationTypes(vsr.key)
                    VitalSigns.PULSE.TypeCode -> {
                        val currPulseType =
                            (helper as VitalSignsPulseHelper).getTypeId(vsr.key)
                        val pulseType = getPulseTypeById(currPulseType)
                        val pulseChars = VitalSignsPulseHelper.getCharIds(vsr.key)
                        //If pulseChars are not null, append them
                        val pulseCharsVal =
                            if (pulseChars.isNullOrEmpty()) "" else " ; ${getPulseCharacteristicByIds(
                                pulseChars
                            )}"
                        s = "$pulseType$pulseCharsVal"
                    }
                    VitalSigns.O2SAT.TypeCode -> s = getOxygenSatCharsString(vsr.key)
                    VitalSigns.BPSYSTOLIC.TypeCode,
                    VitalSigns.BLOODPRESSURE.TypeCode -> {
                        s = getBloodPressureHistoryMethod(vsr.key)
                    }
                    VitalSigns.WEIGHT.TypeCode -> {
                        s = parseReading(vsr.key.getreading()!!, false)
                    }
                    VitalSigns.CALF.TypeCode, VitalSigns.ANKLE.TypeCode, VitalSigns.THIGH.TypeCode, VitalSigns.INSTEP.TypeCode, VitalSigns.MIDUPPERARM.TypeCode -> {
                        // The first text parseReading returns is taken as a 1-based location
                        // index.
                        s =
                            parseReading(vsr.key.getreading()!!, false).toInt().let { getCircLocation(it) }
                    }
                    else -> {
                        // All element texts that parseReading collects, joined with ": ".
                        s = parseReading(vsr.key.getreading()!!, false)
                    }
                }

                var readingValue =
                    vsr.value.getValue(vsr.value.keys.first())

                if (vsr.key.getvitalsigncode() == VitalSigns.KARNOFSKY.TypeCode ||
                    vsr.key.getvitalsigncode() == VitalSigns.PPS.TypeCode
                ) {
                    readingValue = "$readingValue%"
                }
                if (vsr.key.getvitalsigncode() == VitalSigns.PROTH.TypeCode) {
                    readingValue = "$readingValue Sec"
                }
                if (vsr.key.getvitalsigncode() == VitalSigns.HEIGHT.TypeCode) {
                    readingValue = "$readingValue Inches"
                }
                val historyModel = VitalSignHistoryModel(
                    readingValue,
                    s!!,
                    vsr.value.keys.first()
                )
                historyData.add(historyModel)
            }
        }
    }

    /**
     * 1-based index; a null location list gives an empty string, and an index outside the list
     * throws.
     */
    private fun getCircLocation(chipValue: Int): String {
        return vitalSignLocations?.get(chipValue - 1) ?: ""
    }

    /**
     * Reads the location and position ids from the reading XML. With both present the result is
     * "location description: position description"; with only one, it is that description alone;
     * with neither, it is empty.
     */
    private fun getBloodPressureHistoryMethod(vitalSignReadings: VitalSignReadings): String {
        val strMethod = StringBuilder("")
        val loc = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "location")
        val pos = VitalSignsBaseHelper.getXmlValue(vitalSignReadings, "position")
        if (loc.isNotEmpty()) strMethod.append(getBPLocationsDescription(loc.toInt()))
        if (pos.isNotEmpty()) {
            if (strMethod.isEmpty()) {
                strMethod.append(getBPPositionsDescription(pos.toInt()))
            } else strMethod.append(": " + getBPPositionsDescription(pos.toInt()))
        }
        return strMethod.toString()
    }

    open fun getRespirationTypes(vitalSignReading: VitalSignReadings): String {
        val respIds = VitalSignsRespirationHelper.getCharIds(vitalSignReading)
        return getRespirationTypesById(respIds)
    }

    /**
     * Unknown ids are dropped. Descriptions longer than three characters go through
     * toCapitalizedWords, and shorter ones are kept as stored. joinToString separates the results
     * with ", ".
     */
    open fun getRespirationTypesById(respList: List<Int>): String {
        val respTypeList: MutableList<String> = mutableListOf()
        for (item in respList) {
            var respType = getRespirationTypeById(item)
            if (respType != null) {
                if (respType.length > 3) respType = respType.toCapitalizedWords()
                if (respType != null) respTypeList.add(respType)
            }
        }
        return respTypeList.joinToString()
    }

    /**
     * Reads the cached list without loading it, so this is empty until loadTempTypes or
     * getTemperatureTypeList has run.
     */
    open fun getTemperatureTypes(): List<String> {
        val temperatureTypes = mutableListOf<String>()
        for (tempItem in mTempTypesList) {
            temperatureTypes.add(tempItem.description)
        }
        return temperatureTypes
    }

    /**
     * Loads pulse types if needed, then returns null when no type has this id.
     */
    open fun getPulseTypeById(pulseTypeId: Int): String? {
        for (typeItem in getPulseTypes()) {
            if (pulseTypeId == typeItem.pulseTypeID) {
                return typeItem.description
            }
        }
        return null
    }

    /**
     * Builds the description text in id order, adding ", " once the builder is non-blank; map is
     * used only for its side effect.
     */
    open fun getPulseCharacteristicByIds(pulseCharacteristicId: List<Int>): String {

        val sb = StringBuilder()

        pulseCharacteristicId.map { id ->
            if (sb.isNotBlank()) {
                sb.append(", ")
            }
            val pulseChars = getPulseCharacteristics().firstOrNull { it.pulseCharID != null && it.pulseCharID == id }
            sb.append(pulseChars?.description)
        }
        return sb.toString()
    }

    private fun getRespirationTypeById(respirationTypeId: Int): String? {
        for (typeItem in getRespirationTypes()) {
            if (respirationTypeId == typeItem.respCharID) {
                return typeItem.description
            }
        }
        return null
    }

    open fun getRespirationTypesData() = liveData(ioCoroutineContext) {
        emit(getRespirationTypes())
    }

    open fun getOxygenSatCharsString(vitalSignReadings: VitalSignReadings): String {

        val list = VitalSignsO2SatsHelper.getCharIds(vitalSignReadings)
        // Also records these ids as the current O2 saturation selection.
        oxyCharSelectedList = list

        return loadChosenCharacteristics(list)
    }

    /**
     * Descriptions follow the order of the given ids and are trimmed of characters up to and
     * including space; an empty list gives an empty string.
     */
    fun loadChosenCharacteristics(list: List<Int>): String {
        if (list.isNotEmpty()) {
            val sb = StringBuffer()
            for (anInt in list) {
                if (sb.isNotEmpty()) sb.append(", ")
                getOxygenCharacteristics().firstOrNull { anInt == it.id }?.let {
                    sb.append(it.description.trim { c -> c <= ' ' })
                }
            }
            return sb.toString()
        } else return ""
    }

    /**
     * A new location helper for the reading's code on each call; a null reading gives null.
     */
    open fun getLocationHelper(vitalSignReading: VitalSignReadings?): VitalSignLocationHelper? {
        val sSection = vitalSignReading?.getvitalsigncode() ?: ""
        return if (vitalSignReading != null) VitalSignLocationHelper(
            dB,
            getPcState(),
            sSection
        ) else null
    }

    /**
     * One selection per vital sign type except BMI, carrying the agent, patient, type id, display
     * order and required flag, with fixed 'N' and 'S' flags and id 0. Returns null when the type
     * list is null.
     */
    open fun getVitalSignSelections(): List<VitalSignsSelections>? {

        return getVitalSignTypeList()?.filter { it.vitalSignCode != VitalSigns.BMI.TypeCode }?.map {
            VitalSignsSelections(
                0L,
                pcState.Agent.agentID,
                null,
                pcState.Patient.patientID,
                'N',
                'S',
                null,
                it.vitalSignCode,
                null,
                null,
                it.vitalSignTypeId,
                it.displayOrder,
                it.fieldRequired,
                it.vitalSignCode
            )
        }
    }

    /**
     * Swaps in both the list and a new LiveData whose value is set synchronously, so this must run
     * on the main thread. Earlier observers must subscribe again through getVitalSigns.
     */
    fun setVitalReadingsList(vitalSignReadings: ArrayList<VitalSignReadings>) {
        mVitalSignReadings = vitalSignReadings
        mVitalSignReadingsLiveData = MediatorLiveData()
        mVitalSignReadingsLiveData.value = mVitalSignReadings
    }

    fun loadEncounters(): List<PatientEncounters> {
        val encounterQuery = PatientEncountersQuery(dB)
        // Encounters for the current episode.
        return encounterQuery.loadByPatientEncountersEpiid(getPcState().Episode.epiID)
    }

    fun getVitalSignsType(vsCode: String): VitalSignTypes? {
        // Matches the code case-insensitively and returns the first match.
        return (getVitalSignTypeList()?.firstOrNull { it.vitalSignCode.equals(vsCode, ignoreCase = true) })
    }

    companion object {
        /**
         * Walks the reading XML and collects element text. On the reading or value start tag it
         * advances once, so the element right after that tag has its text skipped. For any other
         * start tag it takes the text of the next event. For
         * "<reading><value>98</value><type>2</type><site>4</site></reading>" the result is "2: 4",
         * or "2" with excludeOthers. Empty elements add nothing. Parse errors are logged and
         * rethrown.
         */
        @JvmStatic fun parseReading(reading: String, excludeOthers: Boolean): String {
            val strMethod = StringBuilder("")
            try {
                val factory = XmlPullParserFactory.newInstance()
                // Namespace-aware, so tag names are compared by local name.
                factory.isNamespaceAware = true
                val xpp = factory.newPullParser()
                xpp.setInput(StringReader(reading))
                var evtType = xpp.eventType
                while (evtType != XmlPullParser.END_DOCUMENT) {
                    var txt: String?
                    if (evtType == XmlPullParser.START_TAG && xpp.name == "reading" ||
                        evtType == XmlPullParser.START_TAG && xpp.name == "value"
                    ) {
                        xpp.next()
                    } else if (evtType == XmlPullParser.START_TAG) {
                        xpp.next()
                        txt = xpp.text
                        if (txt != null) {
                            if (strMethod.isEmpty()) {
                                strMethod.append(txt)
                            } else if (!excludeOthers) {
                                strMethod.append(
                                    ": $txt"
                                )
                            }
                        }
                    }
                    // After a collected text this step moves past that text, so the same text is
                    // never read twice.
                    evtType = xpp.next()
                }
            } catch (e: Exception) {
                Logger.info("Reapository except on parsing reading string: ", e.message)
                throw e
            }
            return strMethod.toString()
        }
    }

}
