package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.AnatomicalLocationsQuery;
import com.zenlano.android.pc.db.query.EpisodeFlagsQuery;
import com.zenlano.android.pc.db.query.PatientICCWoundImagesQuery;
import com.zenlano.android.pc.db.query.PatientICCWoundsQuery;
import com.zenlano.android.pc.db.query.WoundAnswersQuery;
import com.zenlano.android.pc.db.query.WoundGroupsQuery;
import com.zenlano.android.pc.db.query.WoundLocationDescriptorsQuery;
import com.zenlano.android.pc.db.query.WoundQuestionsQuery;
import com.zenlano.android.pc.db.query.WoundReasonsQuery;
import com.zenlano.android.pc.db.query.WoundTypesQuery;
import com.zenlano.android.pc.db.query.WoundsQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.lw.EpisodeFlags;
import com.zenlano.pc.interfaces.lw.WoundAnswerSummary;
import com.zenlano.pc.interfaces.lw.WoundAnswers;
import com.zenlano.pc.interfaces.lw.WoundGroups;
import com.zenlano.pc.interfaces.lw.WoundHistoryAnswers;
import com.zenlano.pc.interfaces.lw.WoundQuestions;
import com.zenlano.pc.interfaces.lw.wounds.AnatomicalLocations;
import com.zenlano.pc.interfaces.lw.wounds.IWound;
import com.zenlano.pc.interfaces.lw.wounds.IWoundQuestionAndAnswer;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWoundImages;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.WoundHistories;
import com.zenlano.pc.interfaces.lw.wounds.WoundLocationDescriptors;
import com.zenlano.pc.interfaces.lw.wounds.WoundReasonTypes;
import com.zenlano.pc.interfaces.lw.wounds.WoundReasons;
import com.zenlano.pc.interfaces.lw.wounds.WoundTypes;
import com.zenlano.pc.interfaces.lw.wounds.Wounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * WoundHelper is a utility class that will provide the wound
 * objects for interaction with the user.  This methodology is intended
 * to avoid loading the same data over and over again across objects.
 */
public class WoundHelper
{
    private final static String LOG_TAG = "WoundHelper";

    /* Required related objects.  These are reloaded with the patient objects.
     * Note: If these are changed to non-final they *MUST* be refactored to handle the reload correctly.
     */
    private final PCState _pcState;
    private final IDatabase _db;
    private final int _epiid;
    private final int _csvid;

    /**
     * This will contain the list of wounds sent from the server.
     * It should only be populated once per patient.
     */
    private List<Wounds> _historicWoundList;

    /**
     * This list will contain all wounds of the patient, including copies of the historic wounds.
     */
    private List<PatientICCWounds> _newWoundList = new ArrayList<PatientICCWounds>();

    /**
     * This list will contain the fixed wounds type list.
     */
    private List<WoundTypes> _woundTypeList;

    /**
     * This list will contain the fixed wound reasons list.
     */
    private List<WoundReasons> _woundReasonsList;

    /**
     * This will contain the fixed location descriptor list.
     */
    private List<WoundLocationDescriptors> _woundLocationDescriptorList;

    /**
     * This will contain the list of anatomical locations for the patient's anatomical figure version.
     */
    private List<AnatomicalLocations> _anatomicalLocationList;

    /**
     * This will contain the list of questions to show on the summary.
     */
    private List<WoundQuestions> _summaryQuestions;

    /**
     * This will contain the current WoundGroup to be used in various situations.
     */
    private WoundGroups _currentWoundGroup = null;

    /**
     * This will contain the highest generated wound identifier.  It is only used *locally*
     * so it is not guaranteed to be the highest value in the DB anymore!
     */
    private Integer _lastGeneratedWoundID = null;

    /**
     * This will contain the patient anatomical figure version.
     */
    private String _patientAnatomicalFigureVersion = null;

    /* Caches answerID -> answer text. */
    private final Map<Integer, String> _answerIDtoAnswerTextMap = new HashMap<Integer, String>();

    /*For the purposes of showing a summary of assessments.*/
    private List<WoundSummaryItem> _woundSummaryList = new ArrayList<WoundSummaryItem>();

    /*SpecialItem QuestionID that will feed into the summary.*/
    public static final int LxWxD_questionID = -764373147;
    private static final String LxWxD_description = "LxWxD (CM)";

    private static final String DASH = " - ";

    /**
     * This is the main constructor.  It will require both pcState and the database
     * object as they will be used throughout.
     */
    public WoundHelper(IDatabase db, PCState pcstate)
    {
        _db = db;
        _pcState = pcstate;
        _epiid = pcstate.Episode.getEpiID();
        _csvid = pcstate.Visit.getCsvID();

        // The order matters. init() loads the lookup lists and the wound group, and
        // loadPatientData() builds the wounds and summaries that rely on them.
        init();
        loadPatientData();
    }

    private void init()
    {
        _woundTypeList = new WoundTypesQuery(_db).getAllWoundTypes();
        _woundReasonsList = new WoundReasonsQuery(_db).getAllWoundReasons();
        _woundLocationDescriptorList = new WoundLocationDescriptorsQuery(_db).load();
        // This resolves the figure version first. If the episode flag is missing, null is passed
        // on and the version is looked up again on the next call.
        _anatomicalLocationList = new AnatomicalLocationsQuery(_db).getAll(getPatientAnatomicalFigureVersion());
        // Outside a visit, today's date at midnight picks the wound group.
        HDateTime visitDate = _pcState.isInVisit()
                ? _pcState.Visit.getVisitDate()
                : new HDateTime().setTimePartZero();

        _currentWoundGroup = new WoundGroupsQuery(_db).getGroupForVisit(visitDate);
    }

    /**
     * This method will translate historical wounds and build new wounds where necessary.
     * Reload should be called when the patient objects need to be reloaded.
     */
    private void loadPatientData()
    {
        _historicWoundList = new WoundsQuery(_db).loadByEpiid(_epiid);
        refreshNewWounds();
        loadSummary();
    }

    private void refreshNewWounds()
    {
        // During a visit only that visit's wounds are loaded. Outside a visit the whole episode is
        // loaded. Either way, historic wounds with no match are then copied in.
        if (_pcState.isInVisit())
        {
            _newWoundList = new PatientICCWoundsQuery(_db).loadByPatientICCWoundsCsvid(_csvid);
        }
        else
        {
            _newWoundList = new PatientICCWoundsQuery(_db).loadByPatientICCWoundsEpiid(_epiid);
        }

        // First, ensure we don't have duplicates for the same wound (new and historic)
        boolean isOriginal = true;
        for (Wounds historic  : _historicWoundList)
        {
            for (PatientICCWounds newWound  : _newWoundList)
            {
                // If we have a new wound with the same woundID as the historic, link it and move to the next Historic
                if (newWound.getWoundID() == historic.getWoundID() ) {
                    newWound.setHistoricWound(historic);
                    isOriginal = false;

                    break;
                }
            }

            if (isOriginal == true)
            {
                // We have hit the end of the _newWoundList and not found a match between the
                // historic wound and a wound in the newWoundList
                PatientICCWounds copiedWound = copyWoundForModification(historic);
                // Adding to the list after the inner loop has finished is deliberate. Doing it
                // inside the for-each would throw a ConcurrentModificationException.
                _newWoundList.add(copiedWound);
            }

            isOriginal = true;
        }

        // Once all of the duplication has been removed, sort the remainder
        Collections.sort(_newWoundList);
    }

    /**
     * This will return the patient wounds, optionally only the active ones.
     */
    public List<IWound> getWounds(boolean activeOnly)
    {
        List<IWound> returnList = new ArrayList<IWound>();

        for (PatientICCWounds newWound : _newWoundList)
        {
            if (activeOnly && !newWound.isWoundActive())
                continue;
            returnList.add(newWound);
        }

        return returnList;
    }

    public List<PatientICCWounds> getPatientWounds(boolean activeOnly)
    {
        List<PatientICCWounds> returnList = new ArrayList<PatientICCWounds>();

        for (PatientICCWounds newWound : _newWoundList)
        {
            if (activeOnly && !newWound.isWoundActive())
                continue;
            returnList.add(newWound);
        }

        return returnList;
    }

    public Wounds getHistoricalWoundByID(Integer woundId)
    {
        List<Wounds> historicWoundList = getWoundsSentFromServer();
        for (Wounds wound : historicWoundList)
        {
            if (wound.getWoundID() == woundId.intValue())
                return wound;
        }
        return null;
    }

    public PatientICCWounds getWoundByID(Integer woundId)
    {
        for (PatientICCWounds wound : _newWoundList)
        {
            if (wound.getWoundID() == woundId.intValue())
                return wound;
        }
        return null;
    }

    public boolean hasInactiveWounds()
    {
        for (PatientICCWounds wound : _newWoundList)
            if (!wound.isWoundActive())
                return true;
        return false;
    }

    public boolean hasActiveWounds()
    {
        return !getWounds(true).isEmpty();
    }

    public boolean hasWounds()
    {
        return !_newWoundList.isEmpty();
    }

    private List<Wounds> getWoundsSentFromServer()
    {
        return _historicWoundList;
    }

    public AnatomicalLocations getAnatomicalLocation(Integer locationID)
    {
        if (locationID == null)
            return null;

        for (AnatomicalLocations entity : _anatomicalLocationList )
        {
            if (locationID.equals(entity.getLocationID()))
                return entity;
        }

        // An unknown ID never returns null here. A placeholder "Unknown" location is built and
        // cached in the list, so later lookups of the same ID find it without logging again.
        Logger.warning(LOG_TAG, "Null anatomical location: " + locationID );
        AnatomicalLocations loc = new AnatomicalLocations();
        loc.setActive('Y');
        // The polygon repeats one point, so the placeholder has no area.
        loc.setBoundingBox("POLYGON ((1000 1000, 1000 1000, 1000 1000, 1000 1000, 1000 1000))");
        loc.setDescription("Unknown");
        loc.setGender('A');
        loc.setHierarchy("/0/");
        loc.setHierarchyLevel(1);
        loc.setImageName("blank");
        loc.setLocationID(locationID);
        loc.setParent("/");
        loc.setShortDescription("Unknown");
        _anatomicalLocationList.add(loc);

        return loc;
    }

    public AnatomicalLocations getAnatomicalLocationDetailImage(Integer locationID) {
        AnatomicalLocations location = getAnatomicalLocation(locationID);
        List<Integer> hierarchyIDList = location.getHierarchyList();
        // The last hierarchy level is dropped, so this returns the parent location. For hierarchy
        // [3, 17, 42] it looks up "/3/17/".
        int levelsToInclude = hierarchyIDList.size() - 1;
        return getAnatomicalLocationByHierarchy(hierarchyIDList, levelsToInclude);
    }


    private AnatomicalLocations getAnatomicalLocationByHierarchy(List<Integer> hierarchyIDList,
            int levelsToInclude) {
        // A null or empty hierarchy list gives null instead of looking up "/".
        if (Utilities.isNullOrEmpty(hierarchyIDList))
            return null;

        // Hierarchy keys begin and end with '/', and each ID is followed by '/', as in "/3/17/".
        StringBuilder sb = new StringBuilder("/");
        for (int i = 0; i < hierarchyIDList.size(); i++) {
            if (i == levelsToInclude)
                break;
            sb.append(hierarchyIDList.get(i));
            sb.append('/');
        }

        return getAnatomicalLocationByHierarchy(sb.toString());
    }

    public AnatomicalLocations getAnatomicalLocationByHierarchy(Integer hierarchyID)
    {
        if (hierarchyID == null)
            return null;

        // This builds a single-level key, so 5 becomes "/5/".
        return getAnatomicalLocationByHierarchy("/"+hierarchyID+"/");
    }

    private AnatomicalLocations getAnatomicalLocationByHierarchy(String hierarchy)
    {
        for (AnatomicalLocations entity : _anatomicalLocationList)
        {
            if (hierarchy.equals(entity.getHierarchy()))
                return entity;
        }
        return null;
    }

    public List<WoundTypes> getWoundTypes()
    {
        return _woundTypeList;
    }

    public WoundTypes getWoundType(IWound wound)
    {
        Integer woundTypeID = wound.getWoundTypeID();
        if (woundTypeID == null) {
            Logger.warning(LOG_TAG, "woundType not set:" + getWoundDescription(wound)) ;
            return null;
        }

        return getWoundType(woundTypeID);
    }


    public WoundTypes getWoundType(Integer woundTypeID)
    {
        if (woundTypeID == null)
            return null;

        for (WoundTypes type : _woundTypeList)
        {
            if (woundTypeID.equals( type.getID()) )
                return type;
        }

        Logger.warning(LOG_TAG, "woundTypeID not found:" + woundTypeID) ;
        return null;
    }

    /**
     * Return a list of wound reasons matching the specified type
     * @param type - type to match, or null for all types
     * @param activeOnly - Consider only active wound reasons
     */
    public List<WoundReasons> getWoundReasons(WoundReasonTypes type, boolean activeOnly)
    {
        List<WoundReasons> types = new ArrayList<WoundReasons>();
        for (WoundReasons reason : _woundReasonsList)
        {
            // A null type matches every reason. activeOnly drops reasons whose Active flag is not
            // true.
            if ( (type == null || type.isType(reason.getWoundReasonType()))
                    && (!activeOnly || Utilities.toBoolean(reason.getActive())) )
                types.add(reason);
        }
        return types;
    }

    /**
     * Determine if the specified reasonID is of the specified type
     * @param activeOnly - Consider only active wound reasons
     */
    public boolean isWoundReasonType(Integer reasonID
            , WoundReasonTypes type
            , boolean activeOnly)
    {
        if (reasonID == null) {
            return false;
        }
        List<WoundReasons> reasons = getWoundReasons(type, activeOnly);
        for (WoundReasons reason : reasons) {
            if (reasonID.equals(reason.getReasonID()))
            {
                return true;
            }
        }
        return false;
    }

    public WoundReasons getWoundReasons(int reasonID)
    {
        for (WoundReasons reason : _woundReasonsList)
        {
            // Reasons without an ID are skipped, because unboxing a null ID in the comparison
            // below would throw.
            if (reason.getReasonID() == null ) {
                continue;
            }
            if (reasonID == reason.getReasonID() )
            {
                return reason;
            }
        }
        return null;
    }

    /**
     * Get a list of all active wound location descriptors.
     */
    public List<WoundLocationDescriptors> getActiveWoundLocationDescriptors()
    {
       List<WoundLocationDescriptors> returnList = new ArrayList<WoundLocationDescriptors>();

       for (WoundLocationDescriptors obj : _woundLocationDescriptorList)
       {
           if (Utilities.toBoolean(obj.getActive()))
               returnList.add(obj);
       }
       return returnList;
    }

    public List<WoundLocationDescriptors> getWoundLocationDescriptor(String ids)
    {
        List<WoundLocationDescriptors> woundlocationDescriptorList = new ArrayList<WoundLocationDescriptors>();

        if(ids == null)
            return woundlocationDescriptorList;
        // ids is a delimited list of descriptor IDs. Unknown IDs are skipped, so the result can be
        // shorter than the input or empty.
        List<Integer> idList = Utilities.splitToIntegers(ids);
        for(Integer locid : idList)
        {
            WoundLocationDescriptors obj = getWoundLocationDescriptor(locid);
            if(obj != null)
                woundlocationDescriptorList.add(obj);
        }

        return woundlocationDescriptorList;
    }

    private WoundLocationDescriptors getWoundLocationDescriptor(Integer id)
    {
        if (id == null)
            return null;

        for (WoundLocationDescriptors entity : _woundLocationDescriptorList)
        {
            if (id.equals(entity.getWoundLocationID()))
                return entity;
        }

        return null;
    }

    public int getNewWoundID()
    {
        if (_lastGeneratedWoundID != null)
        {
            // decrement the ID so it is "new"
            return --_lastGeneratedWoundID;
        }

        // If we have not generated a wound ID yet, check to see if there are any in the DB.
        Integer newWoundID = new PatientICCWoundsQuery(_db).getNewWoundIDForEpiid(_epiid);
        // The database value is taken as the starting point, and the first ID returned is one
        // below it.
        if (newWoundID != null)
        {
            _lastGeneratedWoundID = newWoundID;
            return --_lastGeneratedWoundID;
        }

        // Still not wound ID, so we need to look for wounds received from server.
        Integer serverWoundID = new WoundsQuery(_db).getHighestWoundIDForEpiid(_epiid);
        // Server wound IDs are flipped negative so that locally generated IDs stay apart from
        // positive server IDs. For example, a highest server ID of 57 gives -57, and the first new
        // ID is -58.
        _lastGeneratedWoundID = -Math.abs(serverWoundID);

        return --_lastGeneratedWoundID;
    }

    public int getNewWoundNumber()
    {
        Integer newWoundNumber = new PatientICCWoundsQuery(_db).getHighestWoundNumberForEpiid(_epiid);

        Integer highestHistoricWoundNumber = new WoundsQuery(_db).getHighestWoundNumberForEpiid(_epiid);

        // The next number is one above the highest of the local and server wound numbers. For
        // example, local 3 and server 5 give 6.
        if(highestHistoricWoundNumber > newWoundNumber)
            return highestHistoricWoundNumber + 1;

        return newWoundNumber + 1;
    }

    public String getWoundDescription(QuestionAndAnswerSet set) {
        // Handle null for flexibility
        if (set == null)
            return "";

        // A historical set still describes its current wound, but takes the reason and date from
        // its history. The flag stays false, so the type comes from the wound rather than from the
        // history.
        if (set.isHistorical()) {
            return getWoundDescription(
                set._currentLW
                , /*woundHistory*/ set.getWoundHistories()
                , /*historical*/false );
        }

        return getWoundDescription(set._currentLW);
    }

    public String getWoundDescription(IWound wound)
    {
        return getWoundDescription(wound
                , /*woundHistory*/null
                , /*historical*/false);
    }

    public String getWoundDescription(WoundHistories woundHistory)
    {
        // With no woundID there is no server wound to look up, so this falls through to the
        // "Invalid Wound" text.
        if (woundHistory.getWoundID() == null)
            return getWoundDescription(/*wound=*/null
                , /*woundHistory*/woundHistory
                , /*historical*/true );

        Wounds wound = null;
        // Need to get wound data from Wounds table
        List<Wounds> woundsList = getWoundsSentFromServer();
        for (Wounds item : woundsList) {
            // The comparison is done on the values returned by the getters. If none matches, wound
            // stays null and the result is the "Invalid Wound #id" text.
            if (item.getWoundID() == woundHistory.getWoundID() )
            {
                wound = item;
                break;
            }
        }
        return getWoundDescription(wound
                , /*woundHistory*/woundHistory
                , /*historical*/true );
    }

    public String getWoundDescription(IWound wound
            , WoundHistories woundHistory
            , boolean historical)
    {
        if (wound == null)
        {
            if (woundHistory != null) {
                return "Invalid Wound #"  + woundHistory.getWoundID();
            }
            else {
                return "Invalid Wound";
            }
        }

        // This method will build a wound description
        // e.g. #1 Left - LowerLeg - Chafe [Inactivated date]
        int woundNumber = wound.getWoundNumber();
        StringBuilder desc = new StringBuilder("#");
        desc.append(woundNumber);
        desc.append(' ');

        annotateWithWoundLocation(desc, wound);

        // The anatomical location lookup never returns null for a non-null ID, because it falls
        // back to "Unknown". A null ID gives null, and then nothing is appended.
        AnatomicalLocations loc = getAnatomicalLocation(wound.getAnatomicalLocation());
        if (loc != null) {
            desc.append(loc.getShortDescription());
        }

        // Handle historical
        String woundTypeShortText = null;
        // Retrieve the wound type info (either from history or current)
        if (historical) {
            woundTypeShortText = getWoundTypeShortDescription(woundHistory);
        }
        else {
            woundTypeShortText = getWoundTypeShortDescription(wound);
        }

        if (woundTypeShortText != null) {
            desc.append(DASH);
            desc.append(woundTypeShortText);
        }

        // Set initial values for wound reason and date of assessment
        // we'll need to override them if we have a wound history
        Integer woundReasonIDPatient = null;
        HDateTime dateAssessed = null;

        // Retrieve the wound reason and date assessed (either from history or current)
        if (woundHistory != null) {
            woundReasonIDPatient = woundHistory.getWoundReasonID();
            dateAssessed = woundHistory.getDateAssessed();
        }
        else if (wound instanceof PatientICCWounds){
            PatientICCWounds patientWound = (PatientICCWounds) wound;
            woundReasonIDPatient = patientWound.getWoundReasonID();
            dateAssessed = patientWound.getDateAssessed();
        }

        annotateWithWoundReason(desc, woundReasonIDPatient, dateAssessed);
        return desc.toString();
    }

    private void annotateWithWoundLocation(StringBuilder desc, IWound wound) {
        List<WoundLocationDescriptors> descriptorList = getWoundLocationDescriptor(wound.getWoundLocationID());
        // Blank short descriptions are left out. The trailing dash is only added when some text
        // was written.
        if (!descriptorList.isEmpty()) {
            List<String> locationText = new ArrayList<>();
            for (WoundLocationDescriptors item : descriptorList) {
                if (!Utilities.isNullOrEmpty( item.getShortDescription() ))
                    locationText.add(item.getShortDescription());
            }

            if (!locationText.isEmpty()) {
                desc.append(Utilities.join(locationText));
                desc.append(DASH);
            }
        }
    }

    private void annotateWithWoundReason(StringBuilder desc, Integer woundReasonIDPatient,
            HDateTime dateAssessed) {
        // Add the reason and date if applicable
        if (woundReasonIDPatient != null && dateAssessed != null)
        {
            // Reason Inactivate / Reactivate / Restage is appended to the description
            WoundReasons woundReason = getWoundReasons(woundReasonIDPatient);
            if (woundReason == null)
                return;

            // The date is shown as month-day-year.
            String date = HDateTime.DateFormat_MDY.format(dateAssessed);

            if (WoundReasonTypes.INACTIVATE_WOUND.isType(woundReason.getWoundReasonType())) {
                desc.append(" [Inactivated ");
                desc.append(date);
                desc.append(']');
            }
            else if (WoundReasonTypes.REACTIVATE_WOUND.isType(woundReason.getWoundReasonType()))
            {
                desc.append(" [Reactivated ");
                desc.append(date);
                desc.append(']');
            }
            else if (WoundReasonTypes.RESTAGE_PRESSURE_ULCER.isType(woundReason.getWoundReasonType())) {
                desc.append(" [Restaged ");
                desc.append(date);
                desc.append(']');
            }
        }
    }

    private String getWoundTypeShortDescription(IWound wound) {

        String woundTypeOther = wound.getWoundTypeOther();
        Integer woundTypeID = wound.getWoundTypeID();

        return getWoundTypeShortDescription(woundTypeOther, woundTypeID);
    }

    public String getWoundTypeShortDescription(WoundHistories wound) {
        if (wound == null) {
            return null;
        }
        String woundTypeOther = wound.getWoundTypeOther();
        Integer woundTypeID = wound.getWoundTypeID();
        return getWoundTypeShortDescription(woundTypeOther, woundTypeID);
    }


    private String getWoundTypeShortDescription(String woundTypeOther, Integer woundTypeID) {
        // If other is specified we want to use, the user input, other information
        if (!Utilities.isNullOrEmpty( woundTypeOther )) {
            return woundTypeOther;
        }
        if (woundTypeID == null) {
            return null;
        }
        WoundTypes type = getWoundType(woundTypeID);
        if (type != null) {
            return type.getShortDescription();
        }
        return null;
    }

    public void reload()
    {
        refreshNewWounds();
        loadSummary();
    }

    /**
     * Loads the patient wounds and assessment question/answers
     */
    private void loadSummary()
    {
        // A new list is built rather than the old one cleared, so callers holding the previous
        // list keep a consistent snapshot. Summaries are matched to wounds by woundID.
        _woundSummaryList = new ArrayList<WoundSummaryItem>();
        for (PatientICCWounds wound : _newWoundList)
        {
            List<PatientICCWoundImages> images = new PatientICCWoundImagesQuery(_db)
                    .loadPatientICCWoundImagesByEpiidAndWoundID(wound.getepiid(), wound.getWoundID());
            // Each summary item receives this helper, so it must be built after the lookup lists
            // and the wound group are loaded.
            WoundSummaryItem item = new WoundSummaryItem(_pcState, _db, this, wound, images);
            item.loadSummary();
            _woundSummaryList.add(item);
        }
    }

    public List<WoundSummaryItem> getSummary()
    {
        return _woundSummaryList;
    }

    public WoundSummaryItem getSummary(int woundID)
    {
        for (WoundSummaryItem item : _woundSummaryList)
        {
            if (item.getWound().getWoundID() == woundID)
            {
                return item;
            }
        }
        return null;
    }
    /**
     * This method will perform the necessary copying from a historical wound.
     * This method will set the WoundReasonID to 2 and the date assessed to now.
     */
    private PatientICCWounds copyWoundForModification(IWound wound)
    {
        PatientICCWounds returnVal = null;

        /*If the param is PatientICCWounds, it is new in our system.*/
        if (wound instanceof PatientICCWounds)
            returnVal = (PatientICCWounds) wound;

        if (wound instanceof Wounds)
        {
            Wounds original = (Wounds) wound;
            PatientICCWounds newObj = new PatientICCWounds();
            newObj.setAnatomicalLocation(original.getAnatomicalLocation());

            // The copy belongs to the current visit and episode, not to the visit where the server
            // recorded it.
            newObj.setcsvid(_pcState.Visit.getCsvID());
            newObj.setepiid(_pcState.Episode.getEpiID());
            newObj.setOnsetDate(original.getOnsetDate());
            newObj.setWoundActive(original.getWoundActive());
            // The "Original" fields keep the server values, so changes to active state or type can
            // later be detected.
            newObj.setWoundActiveOriginal(original.getWoundActive());
            newObj.setWoundID(original.getWoundID());
            newObj.setWoundNumber(original.getWoundNumber());
            newObj.setWoundLocationID(original.getWoundLocationID());
            newObj.setWoundTypeID(original.getWoundTypeID());
            newObj.setWoundTypeIDOriginal(original.getWoundTypeID());
            newObj.setWoundTypeOther(original.getWoundTypeOther());
            newObj.setCareProvidedTemplate(original.getCareProvidedTemplate());
            newObj.setWoundReasonID(2);
            setDateAssessed(newObj);

            newObj.setHistoricWound(original);
            newObj.setGroupID(getCurrentGroupID());
            returnVal = newObj;
        }

        return returnVal;
    }

    /**
     * Sets the date assessed to now, or, when in a visit on another day, to the visit date with the current time.
     */
    private void setDateAssessed(PatientICCWounds lw)
    {
        setDateAssessed(_pcState, lw);
    }

    public static void setDateAssessed(PCState pcState, PatientICCWounds lw)
    {
        // Outside a visit, or on the visit day, the current time is used. On another day the visit
        // date is kept and the current time of day is put on it.
        HDateTime now = new HDateTime();

        if (pcState.isInVisit() && !now.isSameDayAs(pcState.Visit.getVisitDate()))
        {
            lw.setDateAssessed(pcState.Visit.getVisitDate()
                    .setHours(now.getHours())
                    .setMinutes(now.getMinutes())
                    .setSeconds(now.getSeconds())
                    .setMilliseconds(now.getMilliseconds())
            );
        }
        else
        {
            lw.setDateAssessed(now);
        }
    }

    /**
     * Method used to set the WoundReason on the wound and save it
     * @param wound - wound to modify
     * @param reason - new reason
     */
    public void setWoundReason(PatientICCWounds wound, WoundReasons reason) {
        wound.setWoundReasonID(reason.getReasonID());
        setDateAssessed(wound);
        PatientICCWoundsQuery.saveLW(_db, wound);
    }

    /**
     * This method will return *true* when a wound is considered to be completely documented.
     */
    public boolean isDocumentationComplete(PatientICCWounds wound)
    {
        return isCompleteOrders(wound)
                && isCompleteAssessment(wound)
                && isCompleteWoundCareProvided(wound);
    }

    public boolean isDocumentationStarted(PatientICCWounds wound, List<PatientICCWoundImages> woundImages)
    {
        return isWoundImageComplete(wound, woundImages)
                || isCompleteOrders(wound)
                || isCompleteAssessment(wound)
                || isCompleteWoundCareProvided(wound);
    }

    public boolean isCompleteOrders(PatientICCWounds wound)
    {
        return wound.hasOrderCurrent();
    }

    public boolean isWoundImageComplete(PatientICCWounds wound, List<PatientICCWoundImages> woundImages)
    {
        // When wound images are turned off, the image step counts as complete.
        if (!Settings.WOUND_IMAGE_ENABLED.getValueAsBoolean())
            return true;

        for (PatientICCWoundImages image : woundImages)
        {
            // An inactive wound never counts as having an image, even if one is stored.
            if (image.get_WoundID().intValue() == wound.getWoundID() &&
                    image.get_epiid().equals(wound.getepiid())
                    && wound.isWoundActive())
                return true;
        }

        return false;
    }

    public List<WoundQuestions> getSummaryQuestions()
    {
        // The result is cached after the first call, so the header removal and merging below run
        // once per helper.
        if (_summaryQuestions != null)
            return _summaryQuestions;

        _summaryQuestions = new WoundQuestionsQuery(_db).loadSummaryQuestions(getCurrentGroupID());

        boolean containsLWXWXD = false;
        Iterator<WoundQuestions> itr = _summaryQuestions.iterator();
        while(itr.hasNext())
        {
            WoundQuestions wq = itr.next();
            // Rows without a question ID are headers and are dropped.
            if (wq.getQuestionID()==null)
            {
                itr.remove(); // this is a header
                continue; //skip
            }
            //Search for the L/W/D and remove them from the summary view, if found replace with L X W X D
            String questionText = wq.getquestiontext();
            // Length, width and depth are replaced by a single combined row at the top. A combined
            // row is added if any one of the three is present.
            if ("LENGTH (CM)".equals(questionText) || "WIDTH (CM)".equals(questionText) || "DEPTH (CM)".equals(questionText))
            {
                containsLWXWXD = true;
                itr.remove();
            }
        }
        if (containsLWXWXD)
        {
            WoundQuestions wq = new WoundQuestions();
            wq.setquestionid(LxWxD_questionID);
            wq.setquestionshorttext(LxWxD_description);
            wq.setquestiontext(LxWxD_description);
            wq.setsummaryvisible('Y');
            _summaryQuestions.add(0, wq);
        }
        return _summaryQuestions;
    }

    public void populateListAnswers(List<? extends IWoundQuestionAndAnswer> allAnswerList)
    {
        IWoundQuestionAndAnswer lengthAnswer = null;
        IWoundQuestionAndAnswer widthAnswer = null;
        IWoundQuestionAndAnswer depthAnswer = null;
        for (IWoundQuestionAndAnswer answer : allAnswerList)
        {
            // Answers with no question type are skipped entirely, and they are not counted as a
            // dimension.
            if (answer.getQuestionType() == null)
                continue;

            String questionText = answer.getquestiontext();
            if ("LENGTH (CM)".equals(questionText))
                lengthAnswer = answer;
            else if ("WIDTH (CM)".equals(questionText))
                widthAnswer = answer;
            else if ("DEPTH (CM)".equals(questionText))
                depthAnswer = answer;

            populateAnswer(answer);
        }

        // Length and width are both needed. A missing depth, or any missing answer, shows as "0".
        // For example, 4, 2 and no depth give "4x2x0".
        if (lengthAnswer != null && widthAnswer != null)
        {
            //This is a special case of Length x Width x Depth
            StringBuilder dimensions = new StringBuilder();
            dimensions.append(lengthAnswer.getanswer() != null ? lengthAnswer.getanswer() : "0");
            dimensions.append("x");
            dimensions.append(widthAnswer.getanswer() != null ? widthAnswer.getanswer() : "0");
            dimensions.append("x");
            dimensions.append(depthAnswer != null && depthAnswer.getanswer() != null ? depthAnswer.getanswer() : "0" );

            // The length answer is rewritten in place into the combined text row, and the width
            // and depth entries are removed. This happens after the loop, so the list is not
            // changed while it is being iterated.
            if (lengthAnswer instanceof  WoundHistoryAnswers)
            {
                WoundHistoryAnswers answer = (WoundHistoryAnswers) lengthAnswer;
                answer.setanswer(dimensions.toString());
                answer.setanswertype(FormRunnerQuestionType.TEXT.DBTypeCodeWounds);
                answer.setquestionshorttext(LxWxD_description);
                answer.setquestiontext(LxWxD_description);
                answer.setsummaryvisible('Y');
                answer.setWHA_QuestionID(LxWxD_questionID);
            }
            else if (lengthAnswer instanceof WoundAnswerSummary)
            {
                WoundAnswerSummary summary = (WoundAnswerSummary) lengthAnswer;
                summary.setanswer(dimensions.toString());
                summary.setPWAD_answertype(FormRunnerQuestionType.TEXT.DBTypeCodeWounds);
                summary.setquestionshorttext(LxWxD_description);
                summary.setquestiontext(LxWxD_description);
                summary.setsummaryvisible('Y');
                summary.setPWAD_questionid(LxWxD_questionID);
            }
            allAnswerList.remove(widthAnswer);
            allAnswerList.remove(depthAnswer);
        }
    }
    private void populateAnswer(IWoundQuestionAndAnswer wqaa)
    {
        switch(wqaa.getQuestionType())
        {
        case SINGLE_LIST:
        case MULTIPLE_LIST:
        case YES_NO_LIST:

            String answers = wqaa.getanswer();

            // Empty list answers are left as they are. Any other value is a list of answer IDs
            // that gets turned into text.
            if (Utilities.isNullOrEmpty(wqaa.getanswer()))
                return;

            // In case we have got invalid numbers we don't want to throw
            // We will mitigate by simply logging.
            try
            {
                List<String> translatedAnswerList = getAnswerTextFromAnswerIDs(Utilities.splitToIntegers(answers));
                wqaa.setanswer(Utilities.join(translatedAnswerList));
            }
            catch(NumberFormatException nfe)
            {
                // A value that cannot be parsed is kept unchanged and logged, so one bad answer
                // does not stop the summary.
                Logger.warning("WoundSummaryItem", "QID " + wqaa.getQuestionID() + " has bad answer: " + answers);
            }

            break;
        default:
            //Free form answer
            break;
        }
    }

    private List<String> getAnswerTextFromAnswerIDs(List<Integer> idList)
    {
        List<String> returnList = new ArrayList<String>();
        WoundAnswersQuery query = new WoundAnswersQuery(_db);

        for (Integer answerID: idList)
        {
            //This caches the answerID->answerText
            String answer = _answerIDtoAnswerTextMap.get(answerID);
            if (answer == null)
            {
                WoundAnswers answerObj = query.loadAnswer(answerID);
                if (answerObj != null)
                {
                    // The short answer is preferred, and the displayed answer is the fallback.
                    if (answerObj.getshortanswer() != null)
                        answer = answerObj.getshortanswer();
                    else if (answerObj.getdisplayedanswer() != null)
                        answer = answerObj.getdisplayedanswer();
                    else
                        answer = "Answer not found";
                }
                else
                    answer = "Answer not found";

                _answerIDtoAnswerTextMap.put(answerID, answer);
            }
            returnList.add(answer);
        }

        return returnList;
    }

    /**
     * This will return the group ID of the current wound group, or null if there is none
     */
    public Integer getCurrentGroupID()
    {
        if (_currentWoundGroup != null)
            return _currentWoundGroup.getGroupID();
        return null;
    }

    /*The Group defines which questions the patient assessment displays.*/
    public WoundGroups getCurrentGroup()
    {
        return _currentWoundGroup;
    }

    /*
     * Method checks if the assessment is complete: either the summary considers the questions answered, or a not-assessed reason is set.
     */
    public boolean isCompleteAssessment(PatientICCWounds wound)
    {
        // A reason given for not assessing counts as complete even when no questions were
        // answered.
        return isCompleteAssessmentQuestionsAndAnswers(wound) || wound.getNotAssessedReasonID() != null;
    }

    public boolean isCompleteAssessmentQuestionsAndAnswers(PatientICCWounds wound)
    {
        WoundSummaryItem summaryItem = getSummary(wound.getWoundID());
        // A wound without a summary item, such as one added after the last reload, counts as
        // incomplete.
        if (summaryItem == null)
            return false;
        return summaryItem.isAssessmentComplete();
    }


    public boolean isCompleteWoundCareProvided(PatientICCWounds wound)
    {
        // Either care-provided text or a reason for not providing care completes this step.
        return wound.getCareProvidedText() != null
                || wound.getCareNotProvidedReasonID() != null;
    }

    public String getPatientAnatomicalFigureVersion()
    {
        // A missing flag is not cached, so every call queries again until a value exists.
        if (_patientAnatomicalFigureVersion == null)
        {
            EpisodeFlags episodeFlag = new EpisodeFlagsQuery(_db).loadByEpisodeFlagsEpiidAndFlag(_pcState.Episode.getEpiID(), "ICCAnatomicalFigureVersion");
            if (episodeFlag == null || Utilities.isNullOrEmpty(episodeFlag.getvalue()))
            {
                Logger.warning(getClass().getSimpleName(), "No ICCAnatomicalFigureVersion for epiid " + _pcState.Episode.getEpiID());
                return null;
            }
            _patientAnatomicalFigureVersion = episodeFlag.getvalue();
        }
        return _patientAnatomicalFigureVersion;
    }

    public List<IWound> getAssociatedWoundsForOrder(Integer orderId)
    {
        List<IWound> associatedWounds = new ArrayList<IWound>();
        for (Wounds wound : _historicWoundList)
        {
            // Only server wounds are checked, so wounds created locally are never linked to an
            // order here.
            if (orderId.equals(wound.getOrderID()))
            {
                associatedWounds.add(wound);
            }
        }
        return associatedWounds;
    }

    public boolean shouldShowWoundImageAction(IWound wound) {
        // Every condition must hold: the image setting, device compatibility, an active wound, and
        // the branch setting.
        boolean woundImageEnabled = Settings.WOUND_IMAGE_ENABLED.getValueAsBoolean() &&
                BusinessApplication.getApplication().getSystem().Device().isDeviceCompatible(21)
                && wound.isWoundActive() && _pcState.Episode.isWoundImageEnabledBranchSetting();
        return woundImageEnabled;
    }
}
