/*
 * Pages through the treatment-code order details supplied by an IValidateOrder and edits them one
 * at a time. The constructor keeps the details that are not deleted and may pre-mark them treated.
 * updateScreen then redraws the text fields, the navigation buttons and a table of future
 * interventions and goals for the detail at _currentIndex. The button, check and text handlers
 * move that index or write edits back into the current detail. On save, the validator checks every
 * detail: with no errors each detail and its cached orders/goals record is saved, otherwise the
 * error codes become one message box.
 */
package com.zenlano.pc.business.services.orders;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PatientPOCOrdersGoalsModel;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.visit.POCFutureGoalsForTreatmentCodesPresenter;
import com.zenlano.pc.business.presenters.visit.POCFutureInGHeaderForTreatmentCodesPresenter;
import com.zenlano.pc.business.presenters.visit.POCFutureInterventionsForTreatmentCodesPresenter;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.FutureInterventionAndGoals;
import com.zenlano.pc.interfaces.lw.PatientPOCOrdersGoals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrderTemplatePresenter extends PCBasePresenter
{
    /**
     * Goal id that marks an entry with no goal; such entries are never treated as repeats and are
     * drawn as intervention rows carrying their own visit number.
     */
    public static int _failureCondition = -1;
    /**
     * Set by sortingVisitsForDisplay before the table loop reads it. It is "ALL" unless every
     * grouped visit value parses as a number; in that case it is the sorted list of all grouped
     * visit numbers, e.g. "3, 5, 7".
     */
    private String visitsTotalString;

    /**
     * TABLE_ID names the one table that updateScreen clears and refills; the LAYOUT_ constants
     * pick the row layout for intervention, goal and header rows.
     */
    public static final int TABLE_ID              = 17;
    public static final int LAYOUT_INTERVENTION   = 61;
    public static final int LAYOUT_GOAL           = 62;
    public static final int LAYOUT_FUTUREINGTITLE = 63;

    enum BlockControl {START,LEFT,RIGHT,END};


    /**
     * Non-deleted details in the order the validator returned them; _currentIndex is kept in
     * 0..size-1 by the navigation handlers, and stays 0 when the list is empty.
     */
    List<NewOrderDetailWrapper> _details = new ArrayList<NewOrderDetailWrapper>(0);
    int _currentIndex = 0;
    /**
     * Intervention id mapped to the comma-joined visit numbers of its repeated entries; rebuilt
     * for every detail shown by groupingDataForDisplay.
     */
    private Map<Integer, String> visitsTotalList = new HashMap<Integer, String>();


    IValidateOrder _validor;
    /**
     * Cache of orders/goals records, filled per detail during save and written out once after all
     * details are saved.
     */
    private PatientPOCOrdersGoalsModel _modelPatientPOCOrdersGoals;

    /**
     * Deleted details are dropped before initializeDetail runs, so they never count in the "n / N"
     * label or in navigation; defaultToTreated is worked out once and applied to every kept
     * detail.
     */
    public NewOrderTemplatePresenter(final PCState pcState, final IValidateOrder validor,final String orderid, PatientPOCOrdersGoalsModel modelPatientPOCOrdersGoals)
    {
        super(pcState);
        _validor = validor;
        _modelPatientPOCOrdersGoals = modelPatientPOCOrdersGoals;
        final Boolean autoPopulate = true;

        final boolean defaultToTreated = getDefaultToTreated();

        final NewOrderDetailWrapper[] details = _validor.getDetails(autoPopulate,false);

        for(final NewOrderDetailWrapper detail: details)
        {
            if (detail.getLW().getLWState() != LWBase.LWStates.DELETED)
            {
                initializeDetail(detail, defaultToTreated);

                _details.add(detail);
            }
        }
    }
	/**
	 * Both edit boxes are capped before the first draw, and finishWorkInProgress runs only after
	 * the first screen has been filled in.
	 */
	@Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        _view.setMaxLength(NOT_GOAL_TEXT,7900);
        _view.setMaxLength(NOT_ORDER_TEXT,7900);
        updateScreen();

		_view.finishWorkInProgress();
    }
    /**
     * Redraws everything for the current detail. With no details, every control is hidden and a
     * single header row explains why; otherwise fields, table and navigation are rebuilt from the
     * detail at _currentIndex.
     */
    private void updateScreen()
    {
        final NewOrderDetailWrapper detail = getCurrentDetail();
        if (detail == null)
        {
            _view.setVisible(NOT_TREATMENT_CODE, IBaseView.VisibilityType.GONE);
            _view.setVisible(NOT_PREVIOUS, IBaseView.VisibilityType.GONE);
            _view.setVisible(NOT_NEXT, IBaseView.VisibilityType.GONE);
            _view.setVisible(NOT_END, IBaseView.VisibilityType.GONE);
            _view.setVisible(NOT_START, IBaseView.VisibilityType.GONE);

            _view.setVisible(NOT_GOAL_TEXT, IBaseView.VisibilityType.GONE);
            _view.setVisible(NOT_ORDER_TEXT, IBaseView.VisibilityType.GONE);
            _view.setVisible(NOT_ORDER_LABEL, IBaseView.VisibilityType.GONE);
            _view.setVisible(NOT_GOAL_LABEL,IBaseView.VisibilityType.GONE);


            // Order type 2 gets the message about removed problem statements; any other type gets
            // the setup message.
            if (_validor.getOrderType().intValue() == 2)
            {
                final POCFutureInGHeaderForTreatmentCodesPresenter futureInterventionPresenter = new POCFutureInGHeaderForTreatmentCodesPresenter("All Problem Statements were removed from the Plan of Care.\nGo back and select \"Edit Problem Statements\" \nto add any necessary Problem Statements.");
                _view.addTableRow(TABLE_ID, LAYOUT_FUTUREINGTITLE, false, futureInterventionPresenter, ViewTypes.PocLabelHeaderPresenter, futureInterventionPresenter);
            }
            else
            {
                final POCFutureInGHeaderForTreatmentCodesPresenter futureInterventionPresenter = new POCFutureInGHeaderForTreatmentCodesPresenter("No Problem statements were found.\nPlease check your Pathways setup \n ");
                _view.addTableRow(TABLE_ID, LAYOUT_FUTUREINGTITLE, false, futureInterventionPresenter, ViewTypes.PocLabelHeaderPresenter, futureInterventionPresenter);
            }
        }
        else
        {


            // A null or empty goal hides both the goal label and the goal box, so only the order
            // text is shown.
            if ((detail.getGoalText() == null) || (detail.getGoalText().length() == 0))
            {
                _view.setVisible(NOT_GOAL_LABEL, IBaseView.VisibilityType.GONE);
                _view.setVisible(NOT_GOAL_TEXT, IBaseView.VisibilityType.GONE);
            }
            else
            {
                _view.setText(NOT_GOAL_TEXT, detail.getGoalText());
                _view.setVisible(NOT_GOAL_LABEL, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(NOT_GOAL_TEXT, IBaseView.VisibilityType.VISIBLE);
            }

            _view.setText(NOT_ORDER_TEXT, detail.getOrderText());
            _view.setText(NOT_TREATMENT_CODE, detail._tcCode);

            // The checkbox mirrors treat > 0, and both edit boxes follow the checkbox, which is
            // the same rule onCheckedChanged applies when the user toggles it.
            _view.setCheckButton(NOT_TREATMENT_CODE,  detail.getTreat() > 0);


            _view.setEnabled(NOT_ORDER_TEXT, _view.isChecked(NOT_TREATMENT_CODE));

            _view.setEnabled(NOT_GOAL_TEXT, _view.isChecked(NOT_TREATMENT_CODE));

            // The counter is 1-based: the third of five details reads "3 / 5".
            _view.setText(NOT_COUNT, String.format("%d / %d"
                                               , _currentIndex + 1
                                               , _details.size()));



            //future interventions and goals
            Boolean hasFutureInGs = false;
            List<FutureInterventionAndGoals> _futureInGs = detail.getFutureInGs();
            int  sizeofFutureInterventionsGoal = 0 ;

            if (_futureInGs != null)
            {
                // Grouping must run before the drawing loop because it refills visitsTotalList,
                // which the intervention rows read. Its result is handed to removingIndicies, and
                // the size taken afterwards drives the last-entry check in the loop.
                List<Integer> IndiciesToRemove = groupingDataForDisplay(_futureInGs);
                _futureInGs = removingIndicies(IndiciesToRemove, _futureInGs);
                sizeofFutureInterventionsGoal = _futureInGs.size();

                if (sizeofFutureInterventionsGoal > 0)
                    hasFutureInGs = true;
            }

            // Rows from the previously shown detail are cleared so that navigating does not pile
            // rows up.
            _view.removeTableRows(TABLE_ID);

            if (hasFutureInGs && _futureInGs != null)
            {
                final POCFutureInGHeaderForTreatmentCodesPresenter futureInHeaderPresenter = new POCFutureInGHeaderForTreatmentCodesPresenter("Visit Interventions and Goals");
                _view.addTableRow(TABLE_ID, LAYOUT_FUTUREINGTITLE, false,futureInHeaderPresenter,ViewTypes.PocLabelHeaderPresenter, futureInHeaderPresenter);

                // _goalIds and _interventionIds record every entry already passed,
                // _intervention_int holds the previous entry's intervention id, and tempCounter is
                // the 1-based position used to spot the last entry, whose goal row gets two
                // trailing newlines.
                List<Integer> _goalIds = new ArrayList<Integer>();
                List<Integer> _interventionIds = new ArrayList<Integer>();
                int tempCounter = 0;
                int _intervention_int = 0;
                Boolean itemIsDuplicate;

                // Runs after grouping so that visitsTotalString is built from this detail's
                // visitsTotalList.
                sortingVisitsForDisplay(_futureInGs);

                for (final FutureInterventionAndGoals futureInterventionAndGoals : _futureInGs)
                {
                    tempCounter++;
                    itemIsDuplicate = false;

                    // An entry counts as a repeat when its goal id and its intervention id have
                    // each been seen on some earlier entry (not necessarily the same one) and it
                    // has a goal; a repeat draws nothing but is still recorded below.
                    if (_goalIds.contains(futureInterventionAndGoals.get_goalId()) && _interventionIds.contains(futureInterventionAndGoals.get_interventionId()) && futureInterventionAndGoals.get_goalId() != _failureCondition)
                        itemIsDuplicate = true;

                    if(itemIsDuplicate == false)
                    {
                        // Known intervention: only a goal row is drawn, and itemIsDuplicate is set
                        // so the goal branches further down do not add a second goal row. A
                        // goal-less entry skips both branches here and is drawn by the final
                        // goal-less branch below.
                        if(_interventionIds.contains(futureInterventionAndGoals.get_interventionId()))
                        {
                            if (tempCounter == sizeofFutureInterventionsGoal && futureInterventionAndGoals.get_goalId() != _failureCondition) //last visit for a Goal
                            {
                                final POCFutureGoalsForTreatmentCodesPresenter futureGoalPresenter = new POCFutureGoalsForTreatmentCodesPresenter(futureInterventionAndGoals.get_goaltext() + "\n" + "\n");
                                _view.addTableRow(TABLE_ID, LAYOUT_GOAL, false, futureGoalPresenter, ViewTypes.POCBlock21Goal, futureGoalPresenter);
                                itemIsDuplicate = true;


                            }
                            else if (futureInterventionAndGoals.get_goalId() != _failureCondition)
                            {
                                final POCFutureGoalsForTreatmentCodesPresenter futureGoalPresenter = new POCFutureGoalsForTreatmentCodesPresenter(futureInterventionAndGoals.get_goaltext());
                                _view.addTableRow(TABLE_ID, LAYOUT_GOAL, false, futureGoalPresenter, ViewTypes.POCBlock21Goal, futureGoalPresenter);
                                itemIsDuplicate = true;
                            }
                        }
                        else
                        {
                            // The intervention id is new here, so this test only filters an id of
                            // 0 on the first entry, because _intervention_int starts at 0.
                            if (futureInterventionAndGoals.get_interventionId() != _intervention_int)
                            {
                                // When this intervention has grouped visits, the label lists them.
                                // A goal entry whose visits appear in its group shows the group.
                                // Any other goal entry shows visitsTotalString, prefixed with its
                                // own visit when missing. A goal-less entry shows its own visit
                                // followed by the group, with a newline in place of goal text.
                                // Example: visits "2", visitsTotalString "5, 7" gives "Visit
                                // Number\t2, 5, 7".
                                if (!Utilities.isNullOrEmpty(visitsTotalList.get(futureInterventionAndGoals.get_interventionId())))
                                {
                                    POCFutureInterventionsForTreatmentCodesPresenter futureInterventionPresenter;
                                    if(visitsTotalList.get(futureInterventionAndGoals.get_interventionId()).contains(futureInterventionAndGoals.get_visits()) && futureInterventionAndGoals.get_goalId() != _failureCondition)
                                        futureInterventionPresenter = new POCFutureInterventionsForTreatmentCodesPresenter("Interventions:" + "\t" + "Visit Number:" + "\t" + visitsTotalList.get(futureInterventionAndGoals.get_interventionId()).toString()  , futureInterventionAndGoals.get_interventiontext(), futureInterventionAndGoals.get_goaltext());
                                    else if(futureInterventionAndGoals.get_goalId() != _failureCondition)
                                    {
                                        if(visitsTotalString.contains(futureInterventionAndGoals.get_visits().toString()))
                                            futureInterventionPresenter = new POCFutureInterventionsForTreatmentCodesPresenter("Interventions:" + "\t" + "Visit Number" + "\t" + visitsTotalString, futureInterventionAndGoals.get_interventiontext(), futureInterventionAndGoals.get_goaltext());
                                        else
                                            futureInterventionPresenter = new POCFutureInterventionsForTreatmentCodesPresenter("Interventions:" + "\t" + "Visit Number" + "\t" + futureInterventionAndGoals.get_visits() + ", " + visitsTotalString, futureInterventionAndGoals.get_interventiontext(), futureInterventionAndGoals.get_goaltext());
                                    }
                                    else
                                        futureInterventionPresenter = new POCFutureInterventionsForTreatmentCodesPresenter("Interventions:" + "\t" + "Visit Number" + "\t" + futureInterventionAndGoals.get_visits()  + ", " + visitsTotalList.get(futureInterventionAndGoals.get_interventionId()).toString()  , futureInterventionAndGoals.get_interventiontext(), "\n");

                                    _view.addTableRow(TABLE_ID, LAYOUT_INTERVENTION, false, futureInterventionPresenter, ViewTypes.POCBlock21Intevention, futureInterventionPresenter);
                                }
                                else if (futureInterventionAndGoals.get_goalId() != _failureCondition)
                                {
                                    final POCFutureInterventionsForTreatmentCodesPresenter futureInterventionPresenter = new POCFutureInterventionsForTreatmentCodesPresenter("Interventions:" + "\t" + "Visit Number" + "\t" + futureInterventionAndGoals.get_visits(), futureInterventionAndGoals.get_interventiontext(), futureInterventionAndGoals.get_goaltext());
                                    _view.addTableRow(TABLE_ID, LAYOUT_INTERVENTION, false, futureInterventionPresenter, ViewTypes.POCBlock21Intevention, futureInterventionPresenter);
                                }
                            }
                        }

                        // A new intervention is followed by its goal row; on the last entry the
                        // goal text gets two newlines for spacing below the table.
                        if (tempCounter == sizeofFutureInterventionsGoal  && itemIsDuplicate == false && futureInterventionAndGoals.get_goalId() != _failureCondition)
                        {
                            final POCFutureGoalsForTreatmentCodesPresenter futureGoalPresenter = new POCFutureGoalsForTreatmentCodesPresenter(futureInterventionAndGoals.get_goaltext() + "\n" + "\n");
                            _view.addTableRow(TABLE_ID, LAYOUT_GOAL, false, futureGoalPresenter, ViewTypes.POCBlock21Goal, futureGoalPresenter);
                        }
                        else if (itemIsDuplicate == false && futureInterventionAndGoals.get_goalId() != _failureCondition)
                        {
                            final POCFutureGoalsForTreatmentCodesPresenter futureGoalPresenter = new POCFutureGoalsForTreatmentCodesPresenter(futureInterventionAndGoals.get_goaltext());
                            _view.addTableRow(TABLE_ID, LAYOUT_GOAL, false, futureGoalPresenter, ViewTypes.POCBlock21Goal, futureGoalPresenter);
                        }
                        else if(futureInterventionAndGoals.get_goalId() == _failureCondition)
                        {
                            final POCFutureInterventionsForTreatmentCodesPresenter futureInterventionPresenter = new POCFutureInterventionsForTreatmentCodesPresenter("Interventions:" + "\t" + "Visit Number" + "\t" + futureInterventionAndGoals.get_visits(), futureInterventionAndGoals.get_interventiontext() + "\n" , futureInterventionAndGoals.get_goaltext() + "\n");
                            _view.addTableRow(TABLE_ID, LAYOUT_INTERVENTION, false, futureInterventionPresenter, ViewTypes.POCBlock21Intevention, futureInterventionPresenter);
                        }
                    }

                    // Recorded after every entry, repeats included, so later entries are compared
                    // against all earlier ones.
                    _intervention_int = futureInterventionAndGoals.get_interventionId();
                    _interventionIds.add(_intervention_int);
                    _goalIds.add(futureInterventionAndGoals.get_goalId());
                }
            }
            else
            {
               // No entries survived grouping, so the table shows a single "none" header row
               // instead.
               noFutureInterventionAndGoalsFound();
            }

            // The first detail disables start/previous and the last disables end/next; with one
            // detail all four are disabled.
            if (_currentIndex == 0)
            {
                _view.setEnabled(NOT_START,    false);
                _view.setEnabled(NOT_PREVIOUS, false);
            }
            else
            {
                _view.setEnabled(NOT_START,    true);
                _view.setEnabled(NOT_PREVIOUS, true);
            }

            if (_currentIndex == _details.size() - 1)
            {
                _view.setEnabled(NOT_END,  false);
                _view.setEnabled(NOT_NEXT, false);
            }
            else
            {
                _view.setEnabled(NOT_END, true);
                _view.setEnabled(NOT_NEXT, true);
            }

            // initializeDetail checks this flag, so a detail that has been shown is no longer
            // forced to treated.
            getCurrentDetail().setViewed(true);
        }
    }
	/**
	 * For each detail, in turn: note it for the audit log if treat is exactly 1 and it has a code;
	 * refresh its cache record when code, order text and goal text are all non-empty; then save
	 * the detail. The cache is flushed once, after the loop.
	 */
	private void save()
	{
		final List<String> treatedList = new ArrayList<String>();
		
		for (final NewOrderDetailWrapper detail : _details )
		{
			//collecting all the treated ones
			if (( detail.getTreat() == 1) && ( detail._tcCode != null) )
			{
				treatedList.add(detail._tcCode);
			}

            //Before saving the goal and order, creating PatientPOCOrdersGoals.
            if (!Utilities.isNullOrEmpty(detail._tcCode)  && !Utilities.isNullOrEmpty(detail._orderText) && !Utilities.isNullOrEmpty(detail._goalText) )
            {
                // An existing record for this detail is reused; a new one is created when none
                // exists, so the cache update always has a target.
                PatientPOCOrdersGoals patientPOCOrdersGoals = _modelPatientPOCOrdersGoals.getOGT(detail);
                if (patientPOCOrdersGoals == null)
                {
                    patientPOCOrdersGoals = new PatientPOCOrdersGoals();
                }

                //Update the dto with updated information
                _modelPatientPOCOrdersGoals.updatePatientPOCOrdersGoalsCache(detail, patientPOCOrdersGoals);
            }

		    detail.saveToLW();
		}

        _modelPatientPOCOrdersGoals.savePatientPOCOrdersGoalsCache();
		//audit the treated ones.
		if (!treatedList.isEmpty())
		{
			// The log line is written only when at least one detail is treated.
			Logger.info(logTag(), "Treated Locator21s: "+Utilities.join(treatedList));
		}
	}

    /**
     * Walks the entries in order and treats any entry whose goal id and intervention id were both
     * seen earlier, and which has a goal, as a repeat. Its visits are appended under its
     * intervention id, and its 0-based position is returned. Example: (goal 1, int 10, "2"), (1,
     * 10, "5"), (1, 10, "7") gives {10: "5, 7"} and [1, 2]; the first occurrence's visit is not
     * included.
     */
    private List<Integer> groupingDataForDisplay(final List<FutureInterventionAndGoals> _futureInGs)
    {
        // A fresh map on every call keeps the previous detail's groups from carrying over.
        visitsTotalList  = new HashMap<Integer, String>();

        List<Integer> _goalIds = new ArrayList<Integer>();
        List<Integer> _interventionIds = new ArrayList<Integer>();
        Boolean itemIsDuplicate;
        int tempCounter = 0;
        List<Integer> IndiciesToRemove = new ArrayList<Integer>();

        for (final FutureInterventionAndGoals futureInterventionAndGoals : _futureInGs)
        {
            itemIsDuplicate = false;

            if (_goalIds.contains(futureInterventionAndGoals.get_goalId()) && _interventionIds.contains(futureInterventionAndGoals.get_interventionId()) && futureInterventionAndGoals.get_goalId() != _failureCondition)
                itemIsDuplicate = true;

            if(itemIsDuplicate)
            {
                if (!Utilities.isNullOrEmpty(visitsTotalList.get(futureInterventionAndGoals.get_interventionId())))
                    visitsTotalList.put(futureInterventionAndGoals.get_interventionId(), visitsTotalList.get(futureInterventionAndGoals.get_interventionId()) + ", " + futureInterventionAndGoals.get_visits());
                else
                    visitsTotalList.put(futureInterventionAndGoals.get_interventionId(), futureInterventionAndGoals.get_visits());

                IndiciesToRemove.add(tempCounter);
            }

            _interventionIds.add(futureInterventionAndGoals.get_interventionId());
            _goalIds.add(futureInterventionAndGoals.get_goalId());

            tempCounter++;
        }

        return  IndiciesToRemove;
    }

    /**
     * visitsTotalString starts as "ALL" and keeps that value when there are no groups, when any
     * group mentions "ALL" in any case, or when parsing throws. Otherwise every grouped visit
     * number across all interventions is parsed, sorted ascending and joined with ", ". Example:
     * {10: "5, 7", 12: "3"} gives "3, 5, 7".
     */
    private void sortingVisitsForDisplay(List<FutureInterventionAndGoals> _futureInGs)
    {
        visitsTotalString = "ALL";
        try
        {
            boolean duplicateFound;
            // Duplicate cleanup runs before counting so that the array length matches the values
            // that are parsed next.
            visitsTotalListRemoveDuplicates();

            duplicateFound= false;

            for (String visits : visitsTotalList.values())
            {
                if (visits.toUpperCase().contains("ALL"))
                    duplicateFound = true;
            }

            if (!duplicateFound && visitsTotalList.size() > 0)
            {
                int i = 0;
                int length = 0;

                // each space in a value marks one more visit number
                for (String visits : visitsTotalList.values())
                {
                    length++;

                    if (visits.contains(" "))
                    {
                        // Splitting "5, 7, 9" at spaces gives three parts, so two more slots are
                        // added to the one already counted for this value.
                        length += visits.split(" ").length - 1;
                    }
                }

                int[] _visitsArray = new int[length];

                for (String visit : visitsTotalList.values())
                {
                    // A value without spaces holds one number; a non-numeric value throws
                    // NumberFormatException, which is caught below and leaves "ALL".
                    if (!visit.contains(" "))
                    {
                        visit = visit.replaceAll(",", "");
                        _visitsArray[i] = Integer.valueOf(visit);
                    }
                    else
                    {
                        // With the commas removed, "3, 5" becomes "3 5", and it is split at
                        // each space into 3 and 5.
                        visit = visit.replaceAll(",", "");
                        String[] parts = visit.split(" ");
                        _visitsArray[i] = Integer.valueOf(parts[0]);
                        for (int p = 1; p < parts.length; p++)
                        {
                            i++;
                            _visitsArray[i] = Integer.valueOf(parts[p]);
                        }
                    }
                    // Moves past the last slot written, so the next value starts in a fresh slot.
                    i++;
                }

                Arrays.sort(_visitsArray);

                StringBuilder builder = new StringBuilder();
                int countLength = 0;
                for (i = 0; i < length; i++)
                {
                    int toAppend = _visitsArray[i];
                    // Every number except the last is followed by ", ", so the joined string has
                    // no trailing separator.
                    if (countLength < length - 1)
                        builder.append(toAppend + ", ");
                    else
                        builder.append(toAppend);

                    countLength++;
                }
                visitsTotalString = builder.toString();
            }
        }
        catch (Exception exc)
        {
            // visitsTotalString is assigned only after a full successful pass, so on any failure
            // it is still "ALL"; the entries are logged to help trace which values failed.
            Logger.error("New Order Interventions and Goals","sorting failed: " + exc.getMessage());
            Logger.error("New Order Interventions and Goals","information: " + _futureInGs);
        }
    }

    /**
     * For each value containing commas, each piece is compared with the one before it, trimmed and
     * ignoring case; when two neighbours match, the whole value is replaced by that single piece,
     * e.g. "5, 5" becomes "5". Changing a value through setValue is allowed while iterating the
     * entry set.
     */
    private void visitsTotalListRemoveDuplicates()
    {

        for(Map.Entry<Integer, String> item : visitsTotalList.entrySet())
        {
            if(item.getValue().contains(","))
            {
                String[] separatedVisits;
                String previousValue = "";

                separatedVisits = item.getValue().split(",");

                for(String visits: separatedVisits)
                {
                    if (visits.trim().equalsIgnoreCase(previousValue.trim()))
                    {
                        item.setValue(previousValue.trim());
                    }
                    previousValue = visits;
                }
            }
        }
    }

    /**
     * Changes the given list in place and returns that same list, so updateScreen's reassignment
     * keeps the same reference.
     */
    private List<FutureInterventionAndGoals > removingIndicies (List<Integer> IndiciesToRemove,List<FutureInterventionAndGoals> _futureInGs)
    {
        for (Integer ToRemove : IndiciesToRemove)
        {
            _futureInGs.remove(ToRemove);
        }

        return  _futureInGs;
    }

    /**
     * Used when no future entries remain, so the table still shows a header row instead of being
     * left empty.
     */
    private void noFutureInterventionAndGoalsFound()
    {
        final POCFutureInGHeaderForTreatmentCodesPresenter futureInterventionPresenter = new POCFutureInGHeaderForTreatmentCodesPresenter("No Future Interventions Or Goals");
        _view.addTableRow(TABLE_ID, LAYOUT_FUTUREINGTITLE, false, futureInterventionPresenter, ViewTypes.PocLabelHeaderPresenter, futureInterventionPresenter);
    }

    @Override
    public void onSave()
    {
        // The validator sees the order type and an array of all kept details. An empty map saves,
        // sets the Save result and closes; otherwise only the messages are shown, nothing is saved
        // and the screen stays open.
        final Map<Integer, Object> errorMessages = _validor.validateTreatment(_validor.getOrderType(), getDetails());

        if (errorMessages.size() == 0)
        {
            save();
            setResultCode(BasePresenter.ResultCodes.Save);
            _view.close();
        }
        else
        {
            handleErrorMap(errorMessages);
        }
    }

    @Override
    public boolean onCheckedChanged(final int id, final boolean isChecked)
    {
        // The id is ignored because the treatment code is the only check button; the edit boxes
        // are enabled or disabled even when there is no detail.
        if (getCurrentDetail() != null)
            getCurrentDetail().setTreat((isChecked ? 1 : 0));
        _view.setEnabled(NOT_ORDER_TEXT, isChecked);
        _view.setEnabled(NOT_GOAL_TEXT, isChecked);
        return true;
    }

    @Override
    public boolean onTextEditChanged(final int id, final String text)
    {
        // Each change is written straight into the current detail, so edits survive moving to
        // another detail and are what save() later stores.
        if (id == NOT_GOAL_TEXT)
        {
            getCurrentDetail().setGoalText(text);
        }

        if (id == NOT_ORDER_TEXT)
        {
            getCurrentDetail().setOrderText(text);
        }
        return false;
    }

    @Override
    public boolean onButtonPressed(final int id)
    {
        // NOT_TREATMENT_CODE does nothing here because onCheckedChanged handles it. Next and
        // previous are bounds-checked, and every navigation case redraws the screen.
        switch (id)
        {
        case NOT_TREATMENT_CODE:
            break;
        case NOT_CANCEL:
            _view.close();
            break;
        case NOT_SAVE:
            onSave();
            break;
        case NOT_END:
            _currentIndex = _details.size() - 1;
            updateScreen();
            break;
        case NOT_START:
            _currentIndex = 0;
            updateScreen();
            break;
        case NOT_NEXT:
            if (_currentIndex < _details.size() - 1)
                _currentIndex++;
            updateScreen();
            break;
        case NOT_PREVIOUS:
            if (_currentIndex > 0)
                _currentIndex--;
            updateScreen();
            break;
        default:
            break;
        }
        return true;
    }


    /**
     * Returns null only when there are no details; updateScreen and onCheckedChanged test for it.
     */
    private NewOrderDetailWrapper getCurrentDetail()
    {
        if (_details.size() > 0)
            return _details.get(_currentIndex);
        else
            return null;
    }

    /**
     * Copies the list into a new array in the same order for the validator; the list itself is not
     * handed out.
     */
    private NewOrderDetailWrapper[] getDetails()
    {
        final NewOrderDetailWrapper[] details = new NewOrderDetailWrapper[_details.size()];

        int index = 0;
        for(final NewOrderDetailWrapper detail : _details)
        {
            details[index] = detail;

            index++;
        }

        return details;
    }

    private void handleErrorMap(final Map<Integer, Object> errorMessages)
    {
        final StringBuffer message = new StringBuffer();
		// Each known code adds one line; codes 3 and 9 add the same message, and unknown codes add
		// nothing. Lines follow the map's iteration order, and the box is shown even if no line
		// was added.
		for (final Map.Entry<Integer, Object> anEntry : errorMessages.entrySet() )

		{
			// keys are the validation codes reported by IValidateOrder
			switch(anEntry.getKey())
			{
			case 1:
				message.append(ResourceString.Order_Validate_OrderType + "\n");
				break;
			case 3:
				message.append(ResourceString.Order_Validate_SendToPhysician + "\n");
				break;
            case 4:
				message.append(ResourceString.Order_Validate_ViewAllOrders + "\n");
				break;
			case 5:
				message.append(ResourceString.Order_Validate_TreatAnOrder + "\n");
				break;
			case 2:
				message.append(ResourceString.Order_Validate_WoundCare + "\n");
				break;
			case 6:
				message.append(ResourceString.Order_Validate_AsteriskOrder + "\n");
				break;
            case 7:
				message.append(ResourceString.Order_Validate_AsteriskGoal + "\n");
				break;
			case 8:
				message.append(ResourceString.Order_Validate_OrderText  + "\n");
				break;
			case 9:
				message.append(ResourceString.Order_Validate_SendToPhysician  + "\n");
				break;
			}
		}
		_view.showMessageBox(message.toString());
    }

    /**
     * returns true when the order type is POC U and the client setting is On.
     *
     * @return boolean what the state is of the Settings value ALL_TREATMENT_CODES_DEFAULT_TO_SELECTED_ON_POCU_ORDER for a POC U order
     */
    private boolean getDefaultToTreated()
    {
        // A null order type short-circuits to false before isPOCUpdateOrderType or the setting is
        // consulted.
        return _validor.getOrderType() != null &&
                OrderType.isPOCUpdateOrderType(_validor.getOrderType()) &&
                Settings.ALL_TREATMENT_CODES_DEFAULT_TO_SELECTED_ON_POCU_ORDER.getValueAsBoolean();
    }

    /**
     * Sets the value of the detail is treated or not according to the value of defaultToTreated
     *
     * @param defaultToTreated value of whether order type is POCU and corresponding setting
     * @param detail values of the detail
     */
    private void initializeDetail(final NewOrderDetailWrapper detail, final boolean defaultToTreated)
    {
        //if defaulting to treated and the detail has not been viewed
        if (!detail.getViewed() && defaultToTreated)
        {
            // This only ever raises treat to 1; a detail that is not defaulted keeps whatever
            // treat value the validator gave it.
            detail.setTreat(1);
        }
    }

	/**
	 * Control ids used as switch case labels, so they must stay distinct compile-time constants.
	 */
	public static final int NOT_TREATMENT_CODE = 1;   //checkbutton - treatment code
	public static final int NOT_START = 2;            //button - start
	public static final int NOT_PREVIOUS = 3;         //button - previous
	public static final int NOT_NEXT = 4;             //button - next
	public static final int NOT_END  = 5;             //button - end
	public static final int NOT_ORDER_TEXT = 7;       //editbox - ordertext
	public static final int NOT_GOAL_TEXT = 8;        //editbox - goaltext
	public static final int NOT_ORDER_LABEL = 9;      //text label
	public static final int NOT_GOAL_LABEL = 10;      //text label
	public static final int NOT_SAVE = 11;            //button - save
	public static final int NOT_CANCEL = 12;          //button - cancel
	public static final int NOT_COUNT = 14;           //text label - "n/N"

}
