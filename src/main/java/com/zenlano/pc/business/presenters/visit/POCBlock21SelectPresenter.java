/*
 * Lets the user review and edit the order and goal text of a visit's treatment codes, and builds
 * numbered order text from the codes marked treated. The first constructor loads every code for
 * the visit and lets the user page through them. The pathways constructor holds at most one code
 * and also lists future interventions and goals for a problem statement. The list _b21 and the
 * index _position are the shared state, and every change is followed by updateBlock21 and then
 * updateControls to redraw the view. onSave saves only once every code has been displayed and
 * validated() passes, then stores the text returned by get485Text.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.datasource.PatientPOCOrdersGoalsDataSource;
import com.zenlano.android.pc.db.query.AnswersQuery;
import com.zenlano.android.pc.db.query.FutureInterventionsAndGoalsQuery;
import com.zenlano.android.pc.db.query.NDPFormPickerQuery;
import com.zenlano.android.pc.db.query.PatientTreatmentCodesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PatientPOCOrdersGoalsModel;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SwiftIntegrationModel;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.FutureInterventionAndGoals;
import com.zenlano.pc.interfaces.lw.PatientPOCOrdersGoals;
import com.zenlano.pc.interfaces.lw.PatientTreatmentCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POCBlock21SelectPresenter extends PCBasePresenter
{
    /**
     * View ids passed to _view to find controls. The POCB_ prefix marks the block's navigation
     * buttons, text fields, checkboxes and counter.
     */
    public static final int POCB_TREATMENT_CODE = 1;
    public static final int POCB_START = 2;
    public static final int POCB_LEFT = 3;
    public static final int POCB_RIGHT = 4;
    public static final int POCB_END = 5;
    public static final int POCB_SAVE = 11;
    public static final int POCB_CANCEL = 12;
    public static final int MOVEMENT_LAYOUT = 15;
    public static final int ID_TITLE = 16;
    public static final int TABLE_ID = 17;
    public static final int POCB_COUNT = 14;
    public static final int POCB_ROORDERTEXT = 20;
    public static final int POCB_ROGOALTEXT = 21;
    public static final int POCB_ORDERTEXT= 22;
    public static final int POCB_GOALTEXT = 23;
    public static final int POCB_IS_WOUND_RELATED = 18;

    /**
     * A goal id equal to this value (-1) marks a future-intervention row as having no further
     * goals, and such rows are never grouped with earlier rows.
     */
    private static int _failureCondition = -1;

    private static final int MENUITEM_CLIENT_MENU = 50;

    public static final int LAYOUT_INTERVENTION = 61;
    public static final int LAYOUT_GOAL = 62;
    public static final int LAYOUT_FUTUREINGTITLE = 63;
    public static final int LBL_ORDER = 40;
    public static final int LBL_GOAL = 41;

    /**
     * Numbered order text set by setup485Text after a successful save and read through get485Text.
     * It stays null until then.
     */
    private String _485Text;
    
    /**
     * Treatment codes being edited, each holding the most recent order and goal text. _position
     * indexes into this list.
     */
    private List<PatientTreatmentCodes> _b21 = new ArrayList<PatientTreatmentCodes>();

    /**
     * Future intervention and goal rows for the pathway's problem statement. They are loaded only
     * on the first onCreated, when _pathwayID is non-zero.
     */
    private List<FutureInterventionAndGoals> _futureInGs = new ArrayList<FutureInterventionAndGoals>();

    private PatientPOCOrdersGoalsModel _modelPatientPOCOrdersGoals;
    
    /**
     * Index of the displayed code. It stays -1 until setInitialPosition finds at least one code,
     * and getCurrentBlock21Info resets it to 0 when out of range.
     */
    private int _position = -1;
    
    public int _activeTabId = LBL_ORDER;
    /**
     * True only for the pathways constructor. In that mode navigation is hidden, the save button
     * follows the treated flag, and save() skips the per-code database write.
     */
    public boolean _launchedFromPathways =false;
    private ValidationHelper _validationHelper = new ValidationHelper();

    /**
     * Makes onCreated mark the first code treated and run the future-goals query only once, on the
     * first call.
     */
    private Boolean _firstTimeLoad = true;
    /**
     * Zero in the first constructor, which makes onCreated skip the future interventions and goals
     * lookup.
     */
    private int _pathwayID;

    private FutureInterventionsAndGoalsQuery figq;
    private int _treatmentCodeQuestionID;
    /**
     * Maps an intervention id to a comma-separated list of visit numbers, gathered from repeated
     * rows by groupingDataForDisplay and read when labelling intervention rows.
     */
    private Map<Integer,String> visitsTotalList;
    private SwiftIntegrationModel mSwiftIntegrationModel;

    /**
     * Navigation targets handled by movePosition.
     */
    enum BlockControl
    {
        START,
        LEFT,
        RIGHT,
        END
    }
    
    /**
     * Loads all treatment codes for the current visit. The code load and the cache load run inside
     * one database transaction.
     */
    public POCBlock21SelectPresenter(final PCState pcstate, SwiftIntegrationModel swiftIntegrationModel)
    {
        super(pcstate);
        figq = new FutureInterventionsAndGoalsQuery(_db);
        _pathwayID=0;
        visitsTotalList = new HashMap<Integer, String>();
        // The model must exist before loadPatientTreatmentCodes, which calls getMostRecentText on
        // it for each code.
        _modelPatientPOCOrdersGoals = 
                new PatientPOCOrdersGoalsModel(new PatientPOCOrdersGoalsDataSource(getDataSource()), _pcstate, null);

        _db.beginTransaction();
        
        loadPatientTreatmentCodes();
        loadPatientGoalCardCache();
        
        _db.commitTransaction();
        mSwiftIntegrationModel = swiftIntegrationModel;
    }

    /**
     * Used when opening from a pathway for a single code. _b21 holds that code's most recent text,
     * or stays empty when theCode is null, so _position then stays -1.
     */
    public POCBlock21SelectPresenter(final PCState pcstate, PatientTreatmentCodes theCode, 
            Integer pathwayID, Integer treatmentCodeQuestionID, SwiftIntegrationModel swiftIntegrationModel)
    {
        super(pcstate);
        figq = new FutureInterventionsAndGoalsQuery(_db);
        visitsTotalList = new HashMap<Integer, String>();
        _pathwayID = pathwayID;
        _launchedFromPathways = true;
        _treatmentCodeQuestionID = treatmentCodeQuestionID;

        _modelPatientPOCOrdersGoals =
                new PatientPOCOrdersGoalsModel(new PatientPOCOrdersGoalsDataSource(getDataSource()), _pcstate, null);

        if (theCode != null)
        {
            // get the most recent text for the code we are saving
            _b21.add(_modelPatientPOCOrdersGoals.getMostRecentText(theCode));
        }

        setInitialPosition();
        loadPatientGoalCardCache();
        mSwiftIntegrationModel = swiftIntegrationModel;
    }
    
    /**
     * Fetches the visit's codes by its csv id and swaps each one for the version carrying the most
     * recent order and goal text. The position is then set to the first code, if there is one.
     */
    private void loadPatientTreatmentCodes()
    {
        final List<PatientTreatmentCodes> patcodes = new PatientTreatmentCodesQuery(_db)
            .loadPatientTreatmentCodesWithTcCode(_pcstate.Visit.getCsvID()); 

        for (final PatientTreatmentCodes code : patcodes)
        {
            _b21.add(_modelPatientPOCOrdersGoals.getMostRecentText(code));
        }
        
        setInitialPosition();
    }

    /**
     * Draws the future rows, or a single header row saying none were found when the list is empty.
     */
    private void loadPatientInGs() {
        if (!_futureInGs.isEmpty()) {
            showFutureInterventionAndGoals();
        }
        else{
            noFutureInterventionAndGoalsFound();
        }

    }

    private void noFutureInterventionAndGoalsFound() {

        POCFutureInGHeaderForTreatmentCodesPresenter pocHeaderFutureSetVisitPresenter = 
            new POCFutureInGHeaderForTreatmentCodesPresenter("No Future Interventions Or Goals");
        _view.addTableRow(TABLE_ID, LAYOUT_FUTUREINGTITLE, 
                false, pocHeaderFutureSetVisitPresenter, ViewTypes.PocLabelHeaderPresenter, pocHeaderFutureSetVisitPresenter);
    }


    /**
     * Adds a header row, then one table row per future intervention and goal entry in list order.
     * An entry is grouped (skipped) when its goal id and its intervention id were both seen on
     * earlier entries and its goal id is not -1. For an entry that is not grouped: if its
     * intervention was already seen, only a goal row is added. If its intervention differs from
     * the previous entry's, an intervention row is added. A goal row is then added unless one
     * already was. The last entry's goal text gets two trailing newlines to pad the end of the
     * table.
     */
    private void showFutureInterventionAndGoals() {
        // Grouping must run first because it rebuilds visitsTotalList, which the intervention
        // labels below read.
        removingIndicies(groupingDataForDisplay());

        final int size = _futureInGs.size();
        int count = 0;
        boolean hasFutureIG = false;

        if (size > 0) { hasFutureIG = true; }

        if (hasFutureIG) {

            POCFutureInGHeaderForTreatmentCodesPresenter pocHeaderFutureSetVisitPresenter =
                    new POCFutureInGHeaderForTreatmentCodesPresenter("Visit Interventions and Goals");
            _view.addTableRow(TABLE_ID, LAYOUT_FUTUREINGTITLE, false, pocHeaderFutureSetVisitPresenter, ViewTypes.PocLabelHeaderPresenter, pocHeaderFutureSetVisitPresenter);

            List<Integer> goalIDList = new ArrayList<Integer>();
            List<Integer> intvIDList = new ArrayList<Integer>();

            boolean canGroup = false;
            boolean addedGoal = false;
            int priorIntvID = 0;

            for (final FutureInterventionAndGoals intvIG : _futureInGs) {


                count++;
                addedGoal = false;

                // Checks membership in the ids seen so far and not in pairs, so goal 7 from one
                // entry and intervention 5 from another are enough to group a later (5, 7) entry.
                if (!goalIDList.contains(intvIG.get_goalId())
                        || !intvIDList.contains(intvIG.get_interventionId())
                        || _failureCondition == intvIG.get_goalId()) 
                {
                            canGroup = false;
                }
                else { canGroup = true; }

                if (!canGroup){
                    if (intvIDList.contains(intvIG.get_interventionId()))
                    {
                        if (count == size && intvIG.get_goalId() != _failureCondition)  
                        {
                            POCFutureGoalsForTreatmentCodesPresenter pocPresenter =
                                    new POCFutureGoalsForTreatmentCodesPresenter(intvIG.get_goaltext() + "\n" + "\n");
                            _view.addTableRow(TABLE_ID, LAYOUT_GOAL, false, pocPresenter, ViewTypes.POCBlock21Goal, pocPresenter);
                            addedGoal = true;
                        }
                        else if(intvIG.get_goalId() != _failureCondition)
                        {
                            POCFutureGoalsForTreatmentCodesPresenter pocPresenter =
                                    new POCFutureGoalsForTreatmentCodesPresenter(intvIG.get_goaltext());
                            _view.addTableRow(TABLE_ID, LAYOUT_GOAL, false, pocPresenter, ViewTypes.POCBlock21Goal, pocPresenter);
                            addedGoal = true;
                        }
                    }
                    else if (intvIG.get_interventionId() != priorIntvID)
                    {
                        // Example: entries (intervention 5, visits "2") then (5, "4") leave
                        // visitsTotalList[5] = "4". The first entry's "2" is not contained in "4",
                        // so its label reads "Visit Number", a tab, then "2, 4".
                        if (!Utilities.isNullOrEmpty(visitsTotalList.get(intvIG.get_interventionId()))) {

                            POCFutureInterventionsForTreatmentCodesPresenter pocPresenter;

                            if (visitsTotalList.get(intvIG.get_interventionId()).contains(intvIG.get_visits()) 
                                    && intvIG.get_goalId() != _failureCondition) 
                            {
                                pocPresenter =
                                        new POCFutureInterventionsForTreatmentCodesPresenter(
                                                "Interventions:" + "\t"+ "Visit Number:" + "\t" +
                                                        visitsTotalList.get(intvIG.get_interventionId()).toString(), 
                                                        intvIG.get_interventiontext(), 
                                                        intvIG.get_goaltext());
                            }
                            else if (intvIG.get_goalId() != _failureCondition){
                                pocPresenter =
                                        new POCFutureInterventionsForTreatmentCodesPresenter(
                                                "Interventions:" + "\t"+ "Visit Number" + "\t" + intvIG.get_visits() + ", " +
                                                        visitsTotalList.get(intvIG.get_interventionId()).toString(), 
                                                        intvIG.get_interventiontext(), 
                                                        intvIG.get_goaltext());
                            }
                            else {
                                pocPresenter =
                                        new POCFutureInterventionsForTreatmentCodesPresenter(
                                                "Interventions:" + "\t"+ "Visit Number" + "\t" + intvIG.get_visits() + ", " +
                                                        visitsTotalList.get(intvIG.get_interventionId()).toString(), 
                                                        intvIG.get_interventiontext(), 
                                                        "\n");
                            }
                            _view.addTableRow(TABLE_ID, LAYOUT_INTERVENTION, false, pocPresenter, ViewTypes.POCBlock21Intevention, pocPresenter);
                        }
                        else if (intvIG.get_goalId() != _failureCondition) {

                            POCFutureInterventionsForTreatmentCodesPresenter pocPresenter =
                                    new POCFutureInterventionsForTreatmentCodesPresenter(
                                            "Interventions:" + "\t"+ "Visit Number" + "\t" + intvIG.get_visits(), 
                                            intvIG.get_interventiontext(), 
                                            intvIG.get_goaltext());
                            _view.addTableRow(TABLE_ID, LAYOUT_INTERVENTION, false, pocPresenter, ViewTypes.POCBlock21Intevention, pocPresenter);
                        }
                    }

                    if (count == size && !addedGoal && intvIG.get_goalId() != _failureCondition) {

                        POCFutureGoalsForTreatmentCodesPresenter pocPresenter =
                                new POCFutureGoalsForTreatmentCodesPresenter(intvIG.get_goaltext() + "\n" + "\n");
                        _view.addTableRow(TABLE_ID, LAYOUT_GOAL, false, pocPresenter, ViewTypes.POCBlock21Goal, pocPresenter);
                    }
                    else if (!addedGoal && intvIG.get_goalId() != _failureCondition){

                        POCFutureGoalsForTreatmentCodesPresenter pocPresenter =
                                new POCFutureGoalsForTreatmentCodesPresenter(intvIG.get_goaltext());
                        _view.addTableRow(TABLE_ID, LAYOUT_GOAL, false, pocPresenter, ViewTypes.POCBlock21Goal, pocPresenter);
                    }
                    else if (intvIG.get_goalId() == _failureCondition){
                        //NO FURTHER GOALS
                        POCFutureInterventionsForTreatmentCodesPresenter pocPresenter =
                                new POCFutureInterventionsForTreatmentCodesPresenter(
                                        "Interventions:" + "\t"+ "Visit Number" + "\t" + intvIG.get_visits(), 
                                        intvIG.get_interventiontext()+ "\n", 
                                        intvIG.get_goaltext() + "\n");
                        _view.addTableRow(TABLE_ID, LAYOUT_INTERVENTION, false, pocPresenter, ViewTypes.POCBlock21Intevention, pocPresenter);
                    }

                }

                // Recorded after the checks, so each entry is compared only against earlier
                // entries.
                priorIntvID = intvIG.get_interventionId();
                intvIDList.add(priorIntvID);
                goalIDList.add(intvIG.get_goalId());

            }

        }
        else{
            noFutureInterventionAndGoalsFound();
        }
    }


    /**
     * Walks _futureInGs and, for each entry whose goal id and intervention id both appeared
     * earlier (goal id not -1), appends its visits to that intervention's entry in a fresh
     * visitsTotalList. It returns the list positions of those repeated entries. The first entry
     * for an intervention adds no visits of its own.
     */
    private List<Integer> groupingDataForDisplay() {
        visitsTotalList = new HashMap<Integer, String>();
        final List<Integer> goalIDList = new ArrayList<Integer>();
        final List<Integer> intvIDList = new ArrayList<Integer>();
        final List<Integer> IndiciesToRemove = new ArrayList<Integer>();
        int myIterator = 0;

        for (final FutureInterventionAndGoals intvIG : _futureInGs) {


            if (goalIDList.contains(intvIG.get_goalId()) 
                    && intvIDList.contains(intvIG.get_interventionId()) 
                    && _failureCondition != intvIG.get_goalId()){

                if (!Utilities.isNullOrEmpty(visitsTotalList.get(intvIG.get_interventionId()))) {
                    String currentVisitList = visitsTotalList.get(intvIG.get_interventionId());
                    currentVisitList = currentVisitList + ", " + intvIG.get_visits();
                    visitsTotalList.put(intvIG.get_interventionId(), currentVisitList);
                }
                else { visitsTotalList.put(intvIG.get_interventionId(), intvIG.get_visits());}

                IndiciesToRemove.add(myIterator);

            }

            intvIDList.add(intvIG.get_interventionId());
            goalIDList.add(intvIG.get_goalId());

            myIterator++;
        }
        return IndiciesToRemove;
    }

    private void removingIndicies(List<Integer> IndiciesToRemove) {

        for (Integer IndicestoRemove : IndiciesToRemove) {
            _futureInGs.remove(IndicestoRemove);
        }

    }
    /**
     * Points at the first code when any exist, otherwise leaves _position unchanged.
     */
    private void setInitialPosition()
    {
        if (_b21.size() > 0)
            _position = 0;
    }
    
    /**
     * On first creation it ticks the current code's treated box through onCheckedChanged(1, ...),
     * where 1 is POCB_TREATMENT_CODE. It also fetches future interventions and goals for pathway
     * launches. Every call then redraws the future rows, the current code and the control states.
     */
    @Override
    public void onCreated(IBaseView view)
    {
        hideControlsIfSingle();
        
        // With no codes both read-only fields show a message, and updateBlock21 returns early, so
        // the message is not overwritten.
        if (_b21.size() == 0)
        {
            _view.setText(POCB_ROORDERTEXT, "No treatment codes available.  You must complete Diagnoses/Procedures, Pathways, and Problem Statement selection prior to editing LOCATOR 21");
            _view.setText(POCB_ROGOALTEXT, "No treatment codes available.  You must complete Diagnoses/Procedures, Pathways, and Problem Statement selection prior to editing LOCATOR 21");
        }
        // The editable order and goal fields accept at most 7900 characters.
        _view.setMaxLength(POCB_GOALTEXT, 7900);
        _view.setMaxLength(POCB_ORDERTEXT, 7900);
        if (_firstTimeLoad) {
            onCheckedChanged(1, true);

            _firstTimeLoad = false;
            if (_pathwayID!= 0){
                final List<Integer> possibleAnswerFormIDs = getPossibleAnswerFormIDs();

                // The query runs only with at least one form id. A null list from the depth cap in
                // getPossibleAnswerFormIDs also leaves _futureInGs as it was.
                if (!Utilities.isNullOrEmpty(possibleAnswerFormIDs)){
                    _futureInGs  = figq.getFutureInterventionsAndGoalsForProblemStatement(_treatmentCodeQuestionID, possibleAnswerFormIDs);
                }
            }
        }
        loadPatientInGs();
        updateBlock21();
        updateControls();
        // The control with this id is hidden for every service line other than Home Health.
        if (! (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID))
        {
            _view.setVisible(1500020, IBaseView.VisibilityType.GONE);
        }

        populatePatientGoalCard();
    }

    /**
     * Collects the form picked for the visit's service code and pathway, then adds child forms one
     * level at a time until a level has no children. Example: form 10 with child 11, which has
     * child 12, gives [10, 11, 12]. It returns an empty list when no form is found, and null once
     * more than 1000 levels have been walked.
     */
    public List<Integer> getPossibleAnswerFormIDs(){
        final List<Integer> formIds = new ArrayList<Integer>();
        final Integer formID = getFormID(_pathwayID);
        List<Integer> childFormIds;

        if(formID== null){
            return formIds;
        }
        else{
            formIds.add(formID);

            // Always true here, because formID was just added.
            if (!formIds.isEmpty()) {
                int i = 0;
                childFormIds = AnswersQuery.getChildFormIds(_db,formIds);
                if (!childFormIds.isEmpty()) {
                    formIds.addAll(childFormIds);
                }
                do {
                    if (childFormIds.isEmpty()) { break; }
                    childFormIds = AnswersQuery.getChildFormIds(_db,childFormIds);
                    if (!childFormIds.isEmpty()) { formIds.addAll(childFormIds);}
                    i++;
                    if (i > 1000) {

                        /*The recursion didn't end.. This is a problem.. But we will return null to error out gracefully.*/
                        return null;
                    }
                }while (true);
            }
        }

        return formIds;
    }

    /**
     * Looks up the form for the visit's service code and the given pathway. It returns null when
     * the query finds none.
     */
    public Integer getFormID(int pathWayID){
        return (new NDPFormPickerQuery(_db)).getFormID(_pcstate.Visit.getServiceCodeID(), pathWayID);
    }

    /**
     * Returns null if there are no items, or if we cannot find a valid item at the current position
     */
    private PatientTreatmentCodes getCurrentBlock21Info()
    {
        if (_b21.size() > 0)
        {
            if (_position < 0 || _position >= _b21.size()) _position = 0;
            return _b21.get(_position);
        }
        
        return null;
    }
    
    // This should work in:
    // -all patients
    // -no data
    // -displaying patients
    // -movement in between records (because we manage that)
    private void updateBlock21()
    {        
        // Nothing to show without codes. The no-codes message set in onCreated is left in place.
        if (_b21.size() <= 0)
        {
            return;
        }
        //get data
        PatientTreatmentCodes data = this.getCurrentBlock21Info();
        
        updateCustomTabs();
        
        // Empty order or goal text clears the fields.
        if (!Utilities.isNullOrEmpty(data.getOrderText()))
        {
          _view.setText(POCB_ROORDERTEXT, data.getOrderText());
          _view.setText(POCB_ORDERTEXT, data.getOrderText());
        }
        else
        {
          _view.setText(POCB_ROORDERTEXT, "");
          _view.setText(POCB_ORDERTEXT, "");
        }
        if(!Utilities.isNullOrEmpty(data.getGoalText()))
        {
          _view.setText(POCB_ROGOALTEXT, data.getGoalText());
          _view.setText(POCB_GOALTEXT, data.getGoalText());

        }
        else
        {
          _view.setText(POCB_ROGOALTEXT, "");
          _view.setText(POCB_GOALTEXT, "");
        }
        
        // set title
        _view.setText(POCB_TREATMENT_CODE, data.getTreatCodeText());
        _view.setCheckButton(POCB_TREATMENT_CODE, data.getIsTreated());
        
        // The wound-related checkbox is refreshed only when Swift integration is active for the
        // visit, matching its visibility in updateControls.
        if (mSwiftIntegrationModel.isSwiftIntegrationActivatedForCurrentVisit()) {
            _view.setCheckButton(POCB_IS_WOUND_RELATED, data.getIsWoundRelated());
        }

        // One-based counter, e.g. position 0 of three codes shows "1/3".
        final String text = String.format("%d/%d", _position + 1, _b21.size()); 
        _view.setText(POCB_COUNT, text);

        // onSave checks this flag, so the user must display every code at least once before
        // saving.
        data.setViewed(true);
    }
    /**
     * Both the order tab and the goal tab get the selected background.
     */
    public void updateCustomTabs(){
        _view.setBackgroundImage(LBL_ORDER, Icons.Backgrounds.CUSTOM_TAB_BG_SELECTED);
        _view.setBackgroundImage(LBL_GOAL, Icons.Backgrounds.CUSTOM_TAB_BG_SELECTED);
    }
    
    /**
     * Enables navigation from the current position and switches between read-only and editable
     * text. Editable fields and the wound-related box show only when the current code is treated.
     * Example: three codes at position 0 enable RIGHT and END but not LEFT and START.
     */
    private void updateControls()
    {
        boolean isOrderTextEnabled = false;
        boolean isLeftEnabled = false;
        boolean isRightEnabled = false;
        boolean isEndEnabled = false;
        boolean isTreatmentCodeEnabled = false;
        
        int currentSize = _b21.size();

        if (currentSize == 0)
        {
            // turn these off
            isLeftEnabled = false;
        }
        else
        {
            int maxValue = _b21.size() - 1;
            PatientTreatmentCodes data = getCurrentBlock21Info();
            
        
            isLeftEnabled = _position > 0;
            isRightEnabled = _position < maxValue;
            isEndEnabled = _position < maxValue;
            isTreatmentCodeEnabled = true;
    
            if (null == data || data.getIsTreated() == false) {
                isOrderTextEnabled = false;
            }
            else {
                isOrderTextEnabled = true;
            }
        }

        //set state
        _view.setEnabled(POCB_LEFT, isLeftEnabled);
        _view.setEnabled(POCB_RIGHT, isRightEnabled);
        
        // START shares LEFT's state, since both are useless on the first code. END shares RIGHT's
        // rule.
        _view.setEnabled(POCB_START, isLeftEnabled);
        _view.setEnabled(POCB_END, isEndEnabled);
        _view.setEnabled(POCB_TREATMENT_CODE, isTreatmentCodeEnabled);

        _view.setVisible(POCB_ROORDERTEXT, isOrderTextEnabled ? IBaseView.VisibilityType.GONE :
            IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(POCB_ROGOALTEXT, isOrderTextEnabled ? IBaseView.VisibilityType.GONE :
            IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(POCB_GOALTEXT, isOrderTextEnabled ? IBaseView.VisibilityType.VISIBLE :
            IBaseView.VisibilityType.GONE);
        _view.setVisible(POCB_ORDERTEXT, isOrderTextEnabled ? IBaseView.VisibilityType.VISIBLE :
            IBaseView.VisibilityType.GONE);
        _view.setVisible(POCB_IS_WOUND_RELATED, isOrderTextEnabled && mSwiftIntegrationModel.isSwiftIntegrationActivatedForCurrentVisit() ? 
            IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        
        if (_launchedFromPathways) showSaveButtonOnlyIfTreated();
    }        
    
    /**
     * In pathways mode there is only one code, so the movement controls are hidden and the title
     * is replaced.
     */
    private void hideControlsIfSingle()
    {
        if (_launchedFromPathways)
        {
            _view.setVisible(MOVEMENT_LAYOUT, IBaseView.VisibilityType.GONE);
            
            showSaveButtonOnlyIfTreated();
            
            _view.setText(ID_TITLE, "Order and Goal");
            _view.forceUIUpdate();
        }
    }       
       
    /**
     * Toggling the treated or wound-related box writes into the current code and redraws. Treated
     * is stored as 1 or 0. The event is consumed even with no current code.
     */
    @Override
    public boolean onCheckedChanged(final int viewID, final boolean value)
    {
        switch (viewID)
        {
            case POCB_TREATMENT_CODE:
            {
                PatientTreatmentCodes data = getCurrentBlock21Info();
                if (data != null)
                {
                    data.setTreat(value ? 1 : 0);
                    updateBlock21();
                    updateControls();
                }
                return true;
            }
            case POCB_IS_WOUND_RELATED: 
            {
                PatientTreatmentCodes data = getCurrentBlock21Info();
                if (data != null)
                {
                    data.setIsWoundRelated(value);
                    updateBlock21();
                    updateControls();
                }
                return true;
            }
            default:
                break;
        }
        
        return super.onCheckedChanged(viewID, value);
    }

    /**
     * Checks only the first code, which in pathways mode is the only one.
     */
    public void showSaveButtonOnlyIfTreated() {
        if (!_b21.isEmpty() && _b21.get(0).getIsTreated()) { _view.setVisible(POCB_SAVE, IBaseView.VisibilityType.VISIBLE); }
        else { _view.setVisible(POCB_SAVE, IBaseView.VisibilityType.GONE); }
    }
    
    /**
     * Edits go straight into the current code's order or goal text. The event is consumed even
     * when there is no current code.
     */
    @Override
    public boolean onTextEditChanged(final int viewID, final String text)
    {
        switch (viewID)
        {
            case POCB_ORDERTEXT:
            {
                PatientTreatmentCodes data = getCurrentBlock21Info();
                if (data != null)
                {
                    data.setOrderText(text);
                }
                return true;
            }
            
            case POCB_GOALTEXT:
            {
                PatientTreatmentCodes data = getCurrentBlock21Info();
                if (data != null)
                {
                    data.setGoalText(text);
                }
                return true;
            }
            default:
                break;
        }
        
        return super.onTextEditChanged(viewID, text);
    }

    /**
     * Returns LEAVE when no code is dirty, and in pathways mode also when the single code is not
     * treated. Otherwise the user is asked to leave, save or stay.
     */
    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        boolean isAnyDirty = false;
        for (PatientTreatmentCodes data : _b21)
        {
            if (data.isDirty())
            {
                isAnyDirty = true;
                break;
            }
        }
        
        if (!isAnyDirty) return IBasePresenter.CancelQueryBehavior.LEAVE;
        else
        {
            if (_launchedFromPathways) {
                if (!_b21.get(0).getIsTreated()) {
                    return IBasePresenter.CancelQueryBehavior.LEAVE;
                }
            }
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
    }
    
    /**
     * Leaving a pathway launch without saving clears the treated flag on its single code.
     */
    @Override
    public void onDiscard()
    {
        if (_launchedFromPathways) {
            final PatientTreatmentCodes block21Data = getCurrentBlock21Info();

            if (block21Data != null) {
                block21Data.setTreat(0);
            }
        }
    }

    /**
     * Blocks saving until every code has been displayed. It then validates, and on success saves,
     * builds the numbered order text, sets the save result code and closes the view. When
     * validation fails, only the first message is shown.
     */
    @Override
    public void onSave()
    {
        boolean allViewed = true;
        for (PatientTreatmentCodes data : _b21) {
            if (!data.getViewed()) {
                allViewed = false;
                break;
            }
        }
        if (!allViewed) {
            this._view.showMessageBox("You must review all orders before saving your changes",
                    IBaseView.IconType.ERROR);
        } else if (validated()) {
            save();
            setup485Text();
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        } else {
            final ValidationHelper.ValidationMessage[] validationMessages = _validationHelper.getValidationMessages();
            _view.showMessageBox(validationMessages[0].Message);
        }
    }
    
    /**
     * Each navigation button moves the position and then redraws the code and the control states,
     * in that order, so the enabled states follow the new position.
     */
    @Override
    public boolean onButtonPressed(final int viewID)
    {
        switch (viewID)
        {
            case POCB_CANCEL:
                onBackRequested();
                return true;
            case POCB_SAVE:
                onSave();
                return true;
            case POCB_START:
                movePosition(BlockControl.START);
                updateBlock21();
                updateControls();
                return true;
            case POCB_END:
                movePosition(BlockControl.END);
                updateBlock21();
                updateControls();
                return true;
            case POCB_LEFT:
                movePosition(BlockControl.LEFT);
                updateBlock21();
                updateControls();
                return true;
            case POCB_RIGHT:
                movePosition(BlockControl.RIGHT);
                updateBlock21();
                updateControls();
                return true;
        }
        
        return super.onButtonPressed(viewID);
    }     

    private void setup485Text()
    {
        _485Text = generate485Text(_b21);
    }

    /**
     * Numbers the order text of treated codes that are not in the DELETED state, from 1 with no
     * gaps, each followed by two CRLFs. Example: A treated, B untreated, C treated gives "1. A",
     * "2. C".
     */
    public static String generate485Text(List<PatientTreatmentCodes> _listPatientTreatmentCodes)
    {
        final StringBuilder sb = new StringBuilder();
        int i = 1;

        for (final PatientTreatmentCodes data : _listPatientTreatmentCodes)
        {
            if (data.getIsTreated())
            {
                if (data.getLWState() != LWBase.LWStates.DELETED)
                {
                    sb.append(i).append(". ").append(data.getOrderText()).append("\r\n").append("\r\n");
                    i += 1;
                }
            }
        }
        return sb.toString();
    }

    public String get485Text()
    {
        return _485Text;
    }
    
    /**
     * Moves the position and then clamps it to the list bounds. Example: RIGHT at index 2 of three
     * codes gives 3, which is clamped back to 2. With an empty list the result is -1.
     */
    private void movePosition(final BlockControl bc)
    {
        switch(bc)
        {
            case LEFT:
                _position -= 1;
                break;
            case RIGHT:
                _position += 1;
                break;
            case END:
                _position = _b21.size()-1;
                break;
            case START:
                _position = 0;
                break;
        }
        
        if (_position < 0) _position = 0;
        if (_position >= _b21.size()) _position = _b21.size()-1;
    }
    
    /**
     * Stamps every code with the visit's csv id and status, and copies it into the orders-goals
     * cache entry found by getOGT, or into a new one. The cache is saved once after the loop, and
     * the names of the treated codes are logged.
     */
    private void save()
    {
        List<String> treatedOrders = new ArrayList<String>();
        PatientPOCOrdersGoals tbo;
            
        for (final PatientTreatmentCodes data : _b21)
        {
            data.setcsvid(_pcstate.Visit.getCsvID());
            data.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);

            if( data.getIsTreated()) {
                treatedOrders.add(data.getTreatCodeText());
            }
            tbo = _modelPatientPOCOrdersGoals.getOGT(data);

            if (null == tbo) {
                tbo = new PatientPOCOrdersGoals();
            }

            _modelPatientPOCOrdersGoals.updatePatientPOCOrdersGoalsCache(data, tbo);

            //persist to db
            if (!_launchedFromPathways)
                PatientTreatmentCodesQuery.saveLW(_db, data);
        }

        _modelPatientPOCOrdersGoals.savePatientPOCOrdersGoalsCache();

        if( !treatedOrders.isEmpty() ) {
            Logger.info(logTag(), "Treated Locator21s: " + Utilities.join(treatedOrders));
        }
    }

    /**
     * Fails when no code is treated, or when a treated code's order or goal text still has an
     * asterisk. An asterisk in the order is reported before one in the goal. The scan stops at the
     * first incomplete code and moves the view to it, so the user lands on the code to fix.
     */
    private boolean validated() {
        _validationHelper.clear();

        boolean hasAtLeastOneOrderSelected = false;
        for (PatientTreatmentCodes data : _b21) {
            if (data.getIsTreated()) {
                hasAtLeastOneOrderSelected = true;
            }
        }
        if (!hasAtLeastOneOrderSelected) {
            _validationHelper.addMessage(
                    "You must have at least one order selected to complete Locator 21",
                    ValidationHelper.SeverityLevel.Error);
        }

        boolean hasIncompleteOrder = false;
        int idx = 0;

        for (PatientTreatmentCodes data : _b21) {
            if (data.getIsTreated()) {
                final String order = data.getOrderText();
                final String goal = data.getGoalText();
                String readableLocation = "";

                if (order != null && order.contains("*")) {
                    readableLocation = "Order";
                } else if (goal != null && goal.contains("*")) {
                    readableLocation = "Goal";
                }

                // readableLocation starts as "" and is never null, so only the length test decides
                // here.
                if (readableLocation != null && readableLocation.length() > 0) {
                    final String errorTemplate = "You have an incomplete %1$s. Please replace the asterisk with %2$s info.";
                    hasIncompleteOrder = true;
                    _validationHelper.addMessage(String.format(errorTemplate, readableLocation,
                            readableLocation), ValidationHelper.SeverityLevel.Error);
                    _position = idx;

                    break;
                }
            }

            idx++;
        }

        if (hasIncompleteOrder) {
            updateBlock21();
            updateControls();
        }

        return (_validationHelper.getMessageCount() == 0);
    }

    /**
     * In pathways mode this is the single code being edited, or null if none was given.
     */
    public PatientTreatmentCodes getSingleResult()
    {
        return _b21.isEmpty() ? null : _b21.get(0);
    }
    
    @Override
    public void onMenuSetup()
    {
        this._view.setupMenuItem(0, MENUITEM_CLIENT_MENU, 0,
            ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }

    /**
     * A data error while opening the client menu is rethrown unchecked, so the app stops rather
     * than continuing.
     */
    @Override
    public boolean onOptionsItemSelected(final int id)
    {
        switch (id)
        {
            case MENUITEM_CLIENT_MENU:
                try
                {
                    _view.startView(ViewTypes.ClientMenu, new ClientMenuPresenter(_pcstate));
                    return true;
                }
                catch (final HRecertDataException e)
                {
                    throw new RuntimeException(e); // force crash
                }
        }
        
        return super.onOptionsItemSelected(id);
    }
    
}
