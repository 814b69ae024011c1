/*
 * Drives a hospice plan-of-care screen for the current visit's episode. It lists the problem
 * statements (NDPs) on the plan and, for a chosen NDP, that NDP's interventions and goals. The
 * user can add entries from per-pathway choice lists or remove existing ones. Data is loaded from
 * PatientPlanOfCareQuery at construction and again whenever an NDP is opened. Every screen change
 * rebuilds a ListHolder tree, which the view reads back through the getListItem callbacks. A mode
 * field and parallel mode and search stacks act as navigation history; each add or remove is saved
 * at once and sets a dirty flag, which on close resets the visit's interventions-and-goals forms.
 */
package com.zenlano.pc.business.presenters.planofcare;

import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.PathwaysQuery;
import com.zenlano.android.pc.db.query.PatientInterGoalFormsQuery;
import com.zenlano.android.pc.db.query.PatientPlanOfCareQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.business.helpers.SearchHelper;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.formrunner.FormRunnerSingleton;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.PatientPlanOfCare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

/**
 * Uses the base class's _view for UI calls, _db for queries and _pcstate for the current visit and
 * episode.
 */
public class HospicePlanOfCareListPresenter extends PCVisitItemBasePresenter {

    /**
     * Screens the presenter can show; Code is a one-letter tag and Description is the text
     * returned by toString.
     */
    public enum POCPresenterMode {
        ADDNDP('N', "Add Problem Statement"),
        ADDINTERVENTION('I', "Add Intervention"),
        ADDGOAL('G', "Add Goal"),
        NDPLIST('L', "Problem Statement List"),
        VIEWEDITNDP('E', "View Edit Interventions and Goals");

        private POCPresenterMode(char code, String desc) {
            Code = code;
            Description = desc; }

        @Override
        public String toString() {
            return this.Description.toString();
        }

        public final char Code;
        public final String Description;
    }

    /**
     * NDPs already on the episode's plan for the pathway; shown in NDPLIST mode and used to filter
     * the NDP choices, and kept in sequence order after each add.
     */
    protected List<PatientPlanOfCare> _ndps = new ArrayList<PatientPlanOfCare>();
    /**
     * Every NDP offered for the pathway, unfiltered; reloaded only when empty, in onAddNDPButton.
     */
    protected List<PatientPlanOfCare> _ndpSelections = new ArrayList<PatientPlanOfCare>();
    /**
     * Interventions on the plan under the NDP in _ndpId; replaced each time an NDP is opened for
     * view/edit.
     */
    protected List<PatientPlanOfCare> _interventions = new ArrayList<PatientPlanOfCare>();
    /**
     * Every intervention offered for the pathway and NDP, before existing interventions are
     * filtered out.
     */
    protected List<PatientPlanOfCare> _interventionSelections = new ArrayList<PatientPlanOfCare>();
    /**
     * Goals on the plan under the NDP in _ndpId; replaced along with _interventions when an NDP is
     * opened.
     */
    protected List<PatientPlanOfCare> _goals = new ArrayList<PatientPlanOfCare>();
    /**
     * Every goal offered for the pathway and NDP, before existing goals are filtered out.
     */
    protected List<PatientPlanOfCare> _goalSelections = new ArrayList<PatientPlanOfCare>();
    /**
     * Root of the row tree the view reads; each populatePOCListHolders call replaces it with a new
     * tree, so holders from an earlier build no longer match the screen.
     */
    protected ListHolder _listHolder = null;
    /**
     * Modes to return to. Both stacks are changed only together, in pushModeAndSearch and
     * popModeAndSearch, so they keep the same depth and each saved mode gets back its own search
     * text.
     */
    protected Stack<POCPresenterMode> _pocModeStack = new Stack<POCPresenterMode>();
    protected Stack<String> _pocSearchStack = new Stack<String>();
    /**
     * The screen starts on the NDP list with an empty search, which is also the state an empty
     * stack leads back to.
     */
    private POCPresenterMode _currentMode = POCPresenterMode.NDPLIST;
    private String _currentSearch = "";
    /**
     * Set once in loadData; every later plan-of-care query is filtered by it.
     */
    private int _pathwayId = 0;
    /**
     * NDP whose children are loaded; it must be set before loadInterventionsAndGoalData and before
     * the intervention or goal choice reloads.
     */
    private int _ndpId = 0;
    /**
     * NDP opened in view/edit mode; setupControlsForMode puts its description into the title.
     */
    private PatientPlanOfCare _currentPOC = null;
    /**
     * Set by every add and remove; read on final close to decide whether the intervention and goal
     * forms must be reset.
     */
    private boolean _dirty = false;

    /**
     * Serves as the root holder's id and as the "not set" value when deciding whether a row is an
     * intervention or a goal.
     */
    public static final int BAD_ID = 0;
    /**
     * Ids of controls and row layouts in the view. POC_NDP_LIST is the single expandable list used
     * in every mode.
     */
    public static final int POC_TITLE_TEXT_VIEW = 1;
    public static final int POC_SEARCH_VIEW = 2;
    public static final int POC_NDP_LIST = 3;
    public static final int POC_BUTTON_LAYOUT = 4;
    public static final int POC_ADD_NDP_BUTTON = 5;
    public static final int POC_ADD_INTERVENTION_BUTTON = 6;
    public static final int POC_ADD_GOAL_BUTTON = 7;
    public static final int POC_GROUP_LAYOUT = 10;
    public static final int POC_GROUP_DISCRIPTION_TEXT_VIEW = 11;
    public static final int POC_ITEM_VIEW = 12;
    public static final int POC_ITEM_DISCRIPTION_TEXT_VIEW = 13;

    /**
     * Labels passed to PatientPlanOfCare.toString for log lines. The WITH_CHILDREN label marks a
     * removal that also cleared the NDP's interventions and goals.
     */
    public static final String POC_TYPE_PROBLEM_STATEMENT = "PROBLEM STATEMENT";
    public static final String POC_TYPE_PROBLEM_STATEMENT_WITH_CHILDREN = "PROBLEM STATEMENT WITH CHILDREN";
    public static final String POC_TYPE_INTERVENTION = "INTERVENTION";
    public static final String POC_TYPE_GOAL = "GOAL";

    /**
     * Data and the first row tree are built before any view exists, so onCreated only has to set
     * texts, expand the first group and limit the search box.
     */
    public HospicePlanOfCareListPresenter(PCState state) {
        super(state);
        loadData();
        populatePOCListHolders();
    }

    private void loadData() {
        // The pathway comes from the visit's service code and the episode's service line.
        _pathwayId = new PathwaysQuery(_db).getPathwayID(_pcstate.Visit.getServiceCodeID(), _pcstate.Episode.getServiceLineID());
        PatientPlanOfCareQuery q = new PatientPlanOfCareQuery(_db);
        _ndps = q.loadNDPByEpiid(_pcstate.Episode.getEpiID(), _pathwayId);
        // Choices depend only on the pathway, whereas the plan's NDPs also depend on the episode.
        _ndpSelections = q.loadNDPSelections(_pathwayId);
    }

    /**
     * Needs _ndpId already set, because all four queries filter by it; the episode id limits only
     * the plan rows, not the choices.
     */
    private void loadInterventionsAndGoalData() {
        PatientPlanOfCareQuery q = new PatientPlanOfCareQuery(_db);
        _interventions = q.loadInterventions(_pcstate.Episode.getEpiID(), _pathwayId, _ndpId);
        _interventionSelections = q.loadInterventionSelections(_pathwayId, _ndpId);
        _goals = q.loadGoals(_pcstate.Episode.getEpiID(), _pathwayId, _ndpId);
        _goalSelections = q.loadGoalSelections(_pathwayId, _ndpId);
    }

    @Override
    public void onCreated(final IBaseView view) {
        super.onCreated(view);

        _view.setText(POC_TITLE_TEXT_VIEW, "HOSPICE PLAN OF CARE");
        _view.setText(POC_SEARCH_VIEW, _currentSearch);
        // Group 0 is the only group in most modes, and in view/edit mode it is the Interventions
        // group.
        _view.expandListViewGroup(POC_NDP_LIST, 0);

        setupInputRestrictions();
    }

    @Override
    public void onMenuSetup() {
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }

    private void setupInputRestrictions() {
        // Caps typed searches at 40 characters.
        _view.setMaxLength(POC_SEARCH_VIEW, 40);
    }

    private void populatePOCListHolders() {
        // A new root each time, so no rows from the previous mode remain.
        _listHolder = new ListHolder(BAD_ID);

        // An empty search shows every row as plain text. Otherwise only matches are kept, and they
        // are shown with markup.
        boolean hasSearch = !"".equals(_currentSearch);

        if (inNDPListMode()) {
            // Show the existing NDP List
            ListHolder group = new ListHolder(POC_GROUP_LAYOUT);
            group.setText(POC_GROUP_DISCRIPTION_TEXT_VIEW, "Pathways");
            _listHolder.addGroup(group);

            // The placeholder row carries no tag, which is how onListItemClick tells it apart from
            // a real entry.
            if (_ndps.size() == 0) {
                ListHolder item = new ListHolder(POC_ITEM_VIEW);
                item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, ResourceString.HPOC_No_NDP_Message.toString());
                group.addChild(item);
            } else {
                for (PatientPlanOfCare ndp : _ndps) {
                    ListHolder item = new ListHolder(POC_ITEM_VIEW);
                    if (hasSearch) {
                        // searchAndDecorate returns null when the text does not match, which drops
                        // the row; a match comes back marked up, hence setTextHTML. If the search
                        // filters out every row, the group is left empty with no placeholder,
                        // because the placeholder depends only on the unfiltered list.
                        String result = SearchHelper.searchAndDecorate(ndp.getDescription(), _currentSearch, null);
                        if (result != null) {
                            item.setTextHTML(POC_ITEM_DISCRIPTION_TEXT_VIEW, result);
                            item.setReturnTagReference(ndp);
                            group.addChild(item);
                        }
                    } else {
                        item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, ndp.getDescription());
                        item.setReturnTagReference(ndp);
                        group.addChild(item);
                    }
                }
            }
        } else if (inAddNDPMode()) {
            // If in Add NDP mode, only show the NDP selection List
            ListHolder group = new ListHolder(POC_GROUP_LAYOUT);
            group.setText(POC_GROUP_DISCRIPTION_TEXT_VIEW, "Insert Problem Statement");
            _listHolder.addGroup(group);

            // Works on a filtered copy, so NDPs already in the plan can no longer
            // be chosen. The field keeps every choice offered for the pathway.
            List<PatientPlanOfCare> ndpSelections = removeExistingPOCsFromSelections(_ndpSelections, _ndps);

            // Checked after filtering, so the message also shows when every offered NDP is already
            // on the plan.
            if (ndpSelections.size() == 0) {
                ListHolder item = new ListHolder(POC_ITEM_VIEW);
                item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, ResourceString.HPOC_No_NDP_Selection_Message.toString());
                group.addChild(item);
            } else {
                for (PatientPlanOfCare ndp : ndpSelections) {
                    ListHolder item = new ListHolder(POC_ITEM_VIEW);
                    if (hasSearch) {
                        String result = SearchHelper.searchAndDecorate(ndp.getDescription(), _currentSearch, null);
                        if (result != null) {
                            item.setTextHTML(POC_ITEM_DISCRIPTION_TEXT_VIEW, result);
                            item.setReturnTagReference(ndp);
                            group.addChild(item);
                        }
                    } else {
                        item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, ndp.getDescription());
                        item.setReturnTagReference(ndp);
                        group.addChild(item);
                    }
                }
            }
        } else if (inAddInterventionMode()) {
            // If in Add Intervention mode, only show the Intervention selection List
            ListHolder group = new ListHolder(POC_GROUP_LAYOUT);
            group.setText(POC_GROUP_DISCRIPTION_TEXT_VIEW, "Insert Interventions");
            _listHolder.addGroup(group);

            // Same filtering for interventions. The field keeps every choice offered for the
            // NDP.
            List<PatientPlanOfCare> interventionSelections = removeExistingPOCsFromSelections(_interventionSelections, _interventions);

            // As with NDPs, checked after filtering, so this message also covers the case where
            // every offered intervention is already on the plan.
            if (interventionSelections.size() == 0) {
                ListHolder item = new ListHolder(POC_ITEM_VIEW);
                item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, ResourceString.HPOC_No_Intervention_Selection_Message.toString());
                group.addChild(item);
            } else {
                for (PatientPlanOfCare intervention : interventionSelections) {
                    ListHolder item = new ListHolder(POC_ITEM_VIEW);
                    if (hasSearch) {
                        String result = SearchHelper.searchAndDecorate(intervention.getDescription(), _currentSearch, null);
                        if (result != null) {
                            item.setTextHTML(POC_ITEM_DISCRIPTION_TEXT_VIEW, result);
                            item.setReturnTagReference(intervention);
                            group.addChild(item);
                        }
                    } else {
                        item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, intervention.getDescription());
                        item.setReturnTagReference(intervention);
                        group.addChild(item);
                    }
                }
            }
        } else if (inAddGoalMode()) {
            // If in Add Goal mode, only show the Goal selection List
            ListHolder group = new ListHolder(POC_GROUP_LAYOUT);
            group.setText(POC_GROUP_DISCRIPTION_TEXT_VIEW, "Insert Goals");
            _listHolder.addGroup(group);

            // Same filtering for goals. The field keeps every choice offered for the
            // NDP.
            List<PatientPlanOfCare> goalSelections = removeExistingPOCsFromSelections(_goalSelections, _goals);

            // Checked after filtering, like the NDP and intervention cases.
            if (goalSelections.isEmpty()) {
                ListHolder item = new ListHolder(POC_ITEM_VIEW);
                item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, ResourceString.HPOC_No_Goal_Selection_Message.toString());
                group.addChild(item);
            } else {
                for (PatientPlanOfCare goal : goalSelections) {
                    ListHolder item = new ListHolder(POC_ITEM_VIEW);
                    if (hasSearch) {
                        String result = SearchHelper.searchAndDecorate(goal.getDescription(), _currentSearch, null);
                        if (result != null) {
                            item.setTextHTML(POC_ITEM_DISCRIPTION_TEXT_VIEW, result);
                            item.setReturnTagReference(goal);
                            group.addChild(item);
                        }
                    } else {
                        item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, goal.getDescription());
                        item.setReturnTagReference(goal);
                        group.addChild(item);
                    }
                }
            }
        } else if (inViewEditInterventionsGoalsMode()) {
            // Interventions are added as group 0 and goals as group 1;
            // onListItemClickToAddInterventionOrGoalOnEmptyRow depends on this order.
            ListHolder interventionGroup = new ListHolder(POC_GROUP_LAYOUT);
            interventionGroup.setText(POC_GROUP_DISCRIPTION_TEXT_VIEW, "Interventions");
            ListHolder goalGroup = new ListHolder(POC_GROUP_LAYOUT);
            goalGroup.setText(POC_GROUP_DISCRIPTION_TEXT_VIEW, "Goals");
            _listHolder.addGroup(interventionGroup);
            _listHolder.addGroup(goalGroup);

            // In View/Edit mode, show the interventions and goals of the current NDP
            if (_interventions.isEmpty()) {
                ListHolder item = new ListHolder(POC_ITEM_VIEW);
                item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, ResourceString.HPOC_No_Intervention_Message.toString());
                interventionGroup.addChild(item);
            } else {
                for (PatientPlanOfCare intervention : _interventions) {
                    ListHolder item = new ListHolder(POC_ITEM_VIEW);
                    item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, intervention.getDescription());
                    item.setReturnTagReference(intervention);
                    interventionGroup.addChild(item);
                }
            }
            if (_goals.isEmpty()) {
                ListHolder item = new ListHolder(POC_ITEM_VIEW);
                item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, ResourceString.HPOC_No_Goal_Message.toString());
                goalGroup.addChild(item);
            } else {
                for (PatientPlanOfCare goal : _goals) {
                    ListHolder item = new ListHolder(POC_ITEM_VIEW);
                    item.setText(POC_ITEM_DISCRIPTION_TEXT_VIEW, goal.getDescription());
                    item.setReturnTagReference(goal);
                    goalGroup.addChild(item);
                }
            }
        }
    }

    /**
     * Builds a new list so the caller's list stays complete, then drops each selection that
     * matches any existing POC. For example, choices A, B, C with B already on the plan return A,
     * C. The number of comparisons is the product of the two list sizes.
     */
    private List<PatientPlanOfCare> removeExistingPOCsFromSelections(List<PatientPlanOfCare> listOfSelections, List<PatientPlanOfCare> listOfPOCs) {
        List<PatientPlanOfCare> selectionsMinusPOCs = new ArrayList<PatientPlanOfCare>();
        selectionsMinusPOCs.addAll(listOfSelections);

        // iterate through given list of POC(s) to check if any of its equals any selection.
        // If so, remove from the selection
        for (PatientPlanOfCare aPOC : listOfPOCs) {
            for (PatientPlanOfCare aSelection : listOfSelections) {
                if (isSelectionSameAsPOC(aPOC, aSelection))
                    selectionsMinusPOCs.remove(aSelection);
            }
        }

        return selectionsMinusPOCs;
    }

    /**
     * Matches on the key fields of the two rows. A null care category on the plan row matches any
     * category on the choice. The other fields are compared with equals called on the plan row's
     * values, so those values must not be null there.
     */
    public boolean isSelectionSameAsPOC(PatientPlanOfCare aPOC, PatientPlanOfCare aSelection) {
        return aPOC.getpathwayid().equals(aSelection.getpathwayid())
                && aPOC.getndpid().equals(aSelection.getndpid())
                && aPOC.getinterventionid().equals(aSelection.getinterventionid())
                && aPOC.getgoalid().equals(aSelection.getgoalid())
                && ( (aPOC.getcarecategoryid() == null) || (aPOC.getcarecategoryid().equals(aSelection.getcarecategoryid())) )
                && aPOC.getformid().equals(aSelection.getformid())
                && aPOC.getsequence().equals(aSelection.getsequence());
    }

    private boolean inViewEditInterventionsGoalsMode() {
        return (_currentMode == POCPresenterMode.VIEWEDITNDP);
    }

    private boolean inAddGoalMode() {
        return (_currentMode == POCPresenterMode.ADDGOAL);
    }

    private boolean inAddInterventionMode() {
        return (_currentMode == POCPresenterMode.ADDINTERVENTION);
    }

    private boolean inAddNDPMode() {
        return (_currentMode == POCPresenterMode.ADDNDP);
    }

    private boolean inNDPListMode() {
        return (_currentMode == POCPresenterMode.NDPLIST);
    }

    /**
     * Records where to return before switching to a sub-screen.
     */
    private void pushModeAndSearch() {
        _pocModeStack.push(_currentMode);
        _pocSearchStack.push(_currentSearch);
    }

    private void popModeAndSearch() {
        // Both stacks must be non-empty, or Stack.pop throws EmptyStackException. Callers pop only
        // in add modes, which are entered by a push, or after checking that the stack is not
        // empty.
        _currentMode = _pocModeStack.pop();
        _currentSearch = _pocSearchStack.pop();
    }

    @Override
    public void onListItemClick(int listViewId, int rowGroup, int rowInGroup, Object rowTag) {
        // Only real entries carry a PatientPlanOfCare tag. Placeholder rows and other untagged
        // rows take the else branch.
        if (rowTag != null) {
            // The row tree is changed only between stopAdapter and the matching startAdapter on
            // the list.
            _view.stopAdapter(POC_NDP_LIST);

            PatientPlanOfCare selection = (PatientPlanOfCare) rowTag;
            // The choice lists keep their rows, so an add saves a copy of the chosen row.
            if (inAddNDPMode() || inAddInterventionMode() || inAddGoalMode())
                selection = (PatientPlanOfCare) selection.clone();

            if (inAddNDPMode()) {
                // In Add NDP mode, selecting an item on the NDP list will add the selected NDP,
                addPOC(selection, POC_TYPE_PROBLEM_STATEMENT);
                _dirty=true;
                addToListOrderBySequenceId(_ndps, selection);
                popModeAndSearch();
                setupControlsForMode();
                populatePOCListHolders();
            }
            else if (inAddInterventionMode()) {
                // In Add Intervention mode, selecting an item on the NDP list will add the selected Intervention,
                addPOC(selection, POC_TYPE_INTERVENTION);
                _dirty=true;
                addToListOrderBySequenceId(_interventions, selection);
                popModeAndSearch();
                setupControlsForMode();
                populatePOCListHolders();
            }
            else if (inAddGoalMode()) {
                // In Add Goal mode, selecting an item on the NDP list will add the selected Goal,
                addPOC(selection, POC_TYPE_GOAL);
                _dirty=true;
                addToListOrderBySequenceId(_goals, selection);
                popModeAndSearch();
                setupControlsForMode();
                populatePOCListHolders();
            }
            else if (inViewEditInterventionsGoalsMode()) {
                // view edit intervention or goal mode
                onListItemClickToAddInterventionOrGoal(selection);
            }
            else if (inNDPListMode()) {
                // Problem Statement List Mode
                onListItemClickInNDPList(selection);
            }
            _view.startAdapter(POC_NDP_LIST);

        } else {

            // With no tag, only view/edit and NDP list modes react; in add modes, clicking the
            // placeholder does nothing.
            if (inViewEditInterventionsGoalsMode()) {
                // In View/Edit Intervention or Goal Mode, selecting an empty row will add a new Intervention or Goal depending on the group selected
                onListItemClickToAddInterventionOrGoalOnEmptyRow(rowGroup);
            }
            if (inNDPListMode()) {
                // In Problem Statement List Mode, selecting an empty row will add a new Problem Statement
                onListItemClickToAddNDPOnEmptyRow();
            }
        }
        // The base handler always runs last, for tagged and untagged rows alike.
        super.onListItemClick(listViewId, rowGroup, rowInGroup, rowTag);
    }

    /**
     * Appends the entry, then sorts by sequence. Collections.sort is stable, so entries with equal
     * sequence keep their order and the new one lands after them. For example, sequences 1, 3 plus
     * a new 2 give 1, 2, 3.
     */
    private void addToListOrderBySequenceId(List<PatientPlanOfCare> list, PatientPlanOfCare addPoc) {
        list.add(addPoc);
        Collections.sort(list, new Comparator<PatientPlanOfCare>() {
            @Override
            public int compare(PatientPlanOfCare left, PatientPlanOfCare right) {
                return left.getsequence().compareTo(right.getsequence());
            }
        });
    }

    /**
     * Offers add, open and remove for the tapped NDP; a null result means the menu was dismissed
     * and nothing happens.
     */
    private void onListItemClickInNDPList(PatientPlanOfCare selectedNDP) {
        ResourceString res;
        ResourceString[] menuChoices = new ResourceString[3];
        menuChoices[0] = ResourceString.ACTION_ADD_NDP;
        menuChoices[1] = ResourceString.ACTION_VIEW_EDIT_INTERVENTIONS_GOALS;
        menuChoices[2] = ResourceString.ACTION_REMOVE_NDP;
        res = _view.showContextMenu("Select Problem Statement Action", menuChoices);
        if (res != null) {
            switch (res) {
                case ACTION_ADD_NDP:
                    onAddNDPButton();
                    break;
                case ACTION_VIEW_EDIT_INTERVENTIONS_GOALS:
                    onViewEditInterventionsAndGoals(selectedNDP);
                    break;
                case ACTION_REMOVE_NDP:
                    onRemoveNDP(selectedNDP);
                    break;
            }
        }
    }

    private void onListItemClickToAddInterventionOrGoal(PatientPlanOfCare selectedInterOrGoal) {
        ResourceString res;
        // A row counts as an intervention when its intervention id is not BAD_ID, and otherwise as
        // a goal when its goal id is set. A row with neither gets no menu.
        if (selectedInterOrGoal.getinterventionid() != BAD_ID) {
            ResourceString[] menuChoices = new ResourceString[2];
            menuChoices[0] = ResourceString.ACTION_ADD_INTERVENTION;
            menuChoices[1] = ResourceString.ACTION_REMOVE_INTERVENTION;
            res = _view.showContextMenu("Select Intervention Action", menuChoices);
            if (res != null) {
                switch (res) {
                    case ACTION_ADD_INTERVENTION:
                        onAddIntervention();
                        break;
                    case ACTION_REMOVE_INTERVENTION:
                        onRemoveIntervention(selectedInterOrGoal);
                        break;
                }
            }

        } else if (selectedInterOrGoal.getgoalid() != BAD_ID) {
            ResourceString[] menuChoices = new ResourceString[2];
            menuChoices[0] = ResourceString.ACTION_ADD_GOAL;
            menuChoices[1] = ResourceString.ACTION_REMOVE_GOAL;
            res = _view.showContextMenu("Select Goal Action", menuChoices);
            if (res != null) {
                switch (res) {
                    case ACTION_ADD_GOAL:
                        onAddGoal();
                        break;
                    case ACTION_REMOVE_GOAL:
                        onRemoveGoal(selectedInterOrGoal);
                        break;
                }
            }
        }
    }

    private void onListItemClickToAddInterventionOrGoalOnEmptyRow(int rowGroup) {
        ResourceString res;

        // Group 0 is Interventions and group 1 is Goals, as built in view/edit mode; any other
        // group index does nothing.
        if (rowGroup == 0) {
            ResourceString[] menuChoices = new ResourceString[1];
            menuChoices[0] = ResourceString.ACTION_ADD_INTERVENTION;
            res = _view.showContextMenu("Select Problem Statement Action", menuChoices);
            if (res != null) {
                switch (res) {
                    case ACTION_ADD_INTERVENTION:
                        onAddIntervention();
                        break;
                }
            }
        } else if (rowGroup == 1) {
            ResourceString[] menuChoices = new ResourceString[1];
            menuChoices[0] = ResourceString.ACTION_ADD_GOAL;
            res = _view.showContextMenu("Select Problem Statement Action", menuChoices);
            if (res != null) {
                switch (res) {
                    case ACTION_ADD_GOAL:
                        onAddGoal();
                        break;
                }
            }
        }
    }

    /**
     * Reached from the NDP list when it has no real rows to tap, so add is the only choice
     * offered.
     */
    private void onListItemClickToAddNDPOnEmptyRow() {
        ResourceString res;
        ResourceString[] menuChoices = new ResourceString[1];
        menuChoices[0] = ResourceString.ACTION_ADD_NDP;
        res = _view.showContextMenu("Select Action", menuChoices);
        if (res != null) {
            switch (res) {
                case ACTION_ADD_NDP:
                    onAddNDPButton();
                    break;
            }
        }
    }

    private void setupControlsForMode() {
        // Called after every mode change. Add modes hide the whole button layout, while the list
        // and view/edit modes choose which add buttons show.
        switch(_currentMode) {
            case NDPLIST:
                _view.setText(POC_TITLE_TEXT_VIEW, "HOSPICE PLAN OF CARE");
                _view.setVisible(POC_BUTTON_LAYOUT, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(POC_SEARCH_VIEW, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(POC_ADD_NDP_BUTTON, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(POC_ADD_INTERVENTION_BUTTON, IBaseView.VisibilityType.GONE);
                _view.setVisible(POC_ADD_GOAL_BUTTON, IBaseView.VisibilityType.GONE);
                _view.expandListViewGroup(POC_NDP_LIST, 0);
                break;
            case ADDNDP:
                _view.setText(POC_TITLE_TEXT_VIEW, "ADD PROBLEM STATEMENT");
                _view.setVisible(POC_BUTTON_LAYOUT, IBaseView.VisibilityType.GONE);
                _view.setVisible(POC_SEARCH_VIEW, IBaseView.VisibilityType.VISIBLE);
                _view.expandListViewGroup(POC_NDP_LIST, 0);
                break;
            case VIEWEDITNDP:
                // Reads _currentPOC, which onViewEditInterventionsAndGoals sets before calling
                // here.
                _view.setText(POC_TITLE_TEXT_VIEW,"EDIT INTERVENTIONS AND GOALS \n PROBLEM STATEMENT: " + _currentPOC.getDescription());
                _view.setVisible(POC_BUTTON_LAYOUT, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(POC_SEARCH_VIEW, IBaseView.VisibilityType.GONE);
                _view.setVisible(POC_ADD_NDP_BUTTON, IBaseView.VisibilityType.GONE);
                _view.setVisible(POC_ADD_INTERVENTION_BUTTON, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(POC_ADD_GOAL_BUTTON, IBaseView.VisibilityType.VISIBLE);
                _view.expandListViewGroup(POC_NDP_LIST, 0);
                break;
            case ADDINTERVENTION:
                _view.setText(POC_TITLE_TEXT_VIEW, "ADD INTERVENTION");
                _view.setVisible(POC_BUTTON_LAYOUT, IBaseView.VisibilityType.GONE);
                _view.setVisible(POC_SEARCH_VIEW, IBaseView.VisibilityType.VISIBLE);
                _view.expandListViewGroup(POC_NDP_LIST, 0);
                break;
            case ADDGOAL:
                _view.setText(POC_TITLE_TEXT_VIEW, "ADD GOAL");
                _view.setVisible(POC_BUTTON_LAYOUT, IBaseView.VisibilityType.GONE);
                _view.setVisible(POC_SEARCH_VIEW, IBaseView.VisibilityType.VISIBLE);
                _view.expandListViewGroup(POC_NDP_LIST, 0);
                break;
        }
        // Runs in every mode, so the box shows the search restored by a pop or the one cleared by
        // a push.
        _view.setText(POC_SEARCH_VIEW, _currentSearch);
    }

    /**
     * Order matters: the push happens before the mode changes, and _ndpId is set before the
     * children load because the queries filter by it. The list is rebuilt before the controls are
     * set up.
     */
    private void onViewEditInterventionsAndGoals(PatientPlanOfCare selectedNDP) {
        _view.stopAdapter(POC_NDP_LIST);
        pushModeAndSearch();
        _currentMode = POCPresenterMode.VIEWEDITNDP;
        _currentSearch = "";
        _currentPOC = selectedNDP;
        _ndpId = selectedNDP.getndpid();
        loadInterventionsAndGoalData();
        populatePOCListHolders();
        setupControlsForMode();
        _view.startAdapter(POC_NDP_LIST);
    }

    /**
     * After a yes, the row is stamped with the current visit, marked by deletePOC, saved, and
     * dropped from the in-memory list so the rebuild no longer shows it. A no or a dismissed box
     * changes nothing.
     */
    private void onRemoveIntervention(PatientPlanOfCare selectedIntervention) {
        ResourceString res = _view.showMessageBox("Remove Intervention"
                , ResourceString.HPOC_Remove_Intervention_Confirmation.toString()
                , new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO }
                , IBaseView.IconType.QUESTION);
        if (res != null) {
            switch (res) {
                case ACTION_YES:
                    _view.stopAdapter(POC_NDP_LIST);
                    selectedIntervention.setcsvid(_pcstate.Visit.getCsvID());
                    deletePOC(selectedIntervention, POC_TYPE_INTERVENTION);
                    PatientPlanOfCareQuery.saveLW(_db, selectedIntervention);
                    _dirty=true;
                    _interventions.remove(selectedIntervention);
                    populatePOCListHolders();
                    _view.startAdapter(POC_NDP_LIST);
                    break;
            }
        }
    }

    /**
     * Same steps as onRemoveIntervention, applied to the goal list.
     */
    private void onRemoveGoal(PatientPlanOfCare selectedGoal) {
        ResourceString res = _view.showMessageBox("Remove Goal"
                , ResourceString.HPOC_Remove_Goal_Confirmation.toString()
                , new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO }
                , IBaseView.IconType.QUESTION);
        if (res != null) {
            switch (res) {
                case ACTION_YES:
                    _view.stopAdapter(POC_NDP_LIST);
                    selectedGoal.setcsvid(_pcstate.Visit.getCsvID());
                    deletePOC(selectedGoal, POC_TYPE_GOAL);
                    PatientPlanOfCareQuery.saveLW(_db, selectedGoal);
                    _dirty=true;
                    _goals.remove(selectedGoal);
                    populatePOCListHolders();
                    _view.startAdapter(POC_NDP_LIST);
                    break;
            }
        }
    }

    private void onRemoveNDP(PatientPlanOfCare selectedNDP) {
        // A plan must keep at least one problem statement, so removing the last one is refused
        // before any confirmation is shown.
        if (_ndps.size() == 1) {
            _view.showMessageBox(ResourceString.HPOC_Last_NDP_Remove_Error.toString(), IBaseView.IconType.ERROR);
        } else {
            ResourceString res = _view.showMessageBox("Remove Problem Statement"
                    , ResourceString.HPOC_Remove_NDP_Confirmation.toString()
                    , new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO }
                    , IBaseView.IconType.QUESTION);
            if (res != null) {
                switch (res) {
                    case ACTION_YES:
                        removeNDP(selectedNDP);
                        break;
                }
            }
        }
    }

    private void removeNDP(PatientPlanOfCare selectedNDP) {
        // Looks for children in the database using the NDP's episode, pathway and NDP ids. When
        // there are children, a second confirmation covers removing them too.
        if (PatientPlanOfCareQuery.ndpHasChildren(_db, selectedNDP.getepiid(), selectedNDP.getpathwayid(), selectedNDP.getndpid())) {
            // There are NDP children, show confirmation to remove all
            ResourceString res = _view.showMessageBox("Remove Problem Statement"
                    , ResourceString.HPOC_Remove_NDP_And_Children_Confirmation.toString()
                    , new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO }
                    , IBaseView.IconType.QUESTION);
            if (res != null) {
                switch (res) {
                    case ACTION_YES:
                        _view.stopAdapter(POC_NDP_LIST);
                        selectedNDP.setcsvid(_pcstate.Visit.getCsvID());
                        // The children are removed for the current visit before the NDP itself is
                        // marked and saved. _interventions and _goals are not touched, because
                        // they are reloaded whenever an NDP is opened.
                        PatientPlanOfCareQuery.removeChildrenOfNDP(_db, selectedNDP.getepiid(), _pcstate.Visit.getCsvID(), selectedNDP.getpathwayid(), selectedNDP.getndpid());
                        deletePOC(selectedNDP, POC_TYPE_PROBLEM_STATEMENT_WITH_CHILDREN);
                        PatientPlanOfCareQuery.saveLW(_db, selectedNDP);
                        _dirty=true;
                        _ndps.remove(selectedNDP);
                        populatePOCListHolders();
                        _view.startAdapter(POC_NDP_LIST);
                        break;
                }
            }
        } else {
            // Without children there is no second question; the confirmation in onRemoveNDP is
            // enough.
            _view.stopAdapter(POC_NDP_LIST);
            selectedNDP.setcsvid(_pcstate.Visit.getCsvID());
            deletePOC(selectedNDP, POC_TYPE_PROBLEM_STATEMENT);
            PatientPlanOfCareQuery.saveLW(_db, selectedNDP);
            _dirty=true;
            _ndps.remove(selectedNDP);
            populatePOCListHolders();
            _view.startAdapter(POC_NDP_LIST);
        }
    }

    @Override
    public boolean onButtonPressed(int id) {
        switch (id) {
            case POC_ADD_NDP_BUTTON:
                onAddNDPButton();
                return true;

            case POC_ADD_INTERVENTION_BUTTON:
                onAddIntervention();
                return true;

            case POC_ADD_GOAL_BUTTON:
                onAddGoal();
                return true;
        }
        return super.onButtonPressed(id);
    }

    /**
     * Enters ADDINTERVENTION on top of the current screen when any choice exists; otherwise it
     * shows an info message and stays put.
     */
    private void onAddIntervention() {

        if (_interventionSelections.isEmpty()) {
            // None were offered when loaded. So reload. Some might be available for selection now.
            _interventionSelections = new PatientPlanOfCareQuery(_db).loadInterventionSelections(_pathwayId, _ndpId);
        }
        // The check uses the unfiltered choices, so the add screen can still open and show its
        // no-selection row when every choice is already on the plan.
        if (!_interventionSelections.isEmpty()) {
            _view.stopAdapter(POC_NDP_LIST);
            pushModeAndSearch();
            _currentMode = POCPresenterMode.ADDINTERVENTION;
            _currentSearch = "";
            setupControlsForMode();
            populatePOCListHolders();
            _view.startAdapter(POC_NDP_LIST);
        } else {
            _view.showMessageBox(ResourceString.HPOC_No_Intervention_Selection_Found_Message.toString(), IBaseView.IconType.INFO);
        }
    }

    /**
     * Same flow as onAddIntervention, using the goal choices for the current _ndpId.
     */
    private void onAddGoal() {
        if (_goalSelections.isEmpty()) {
            // None were offered when loaded. So reload. Some might be available for selection now.
            _goalSelections = new PatientPlanOfCareQuery(_db).loadGoalSelections(_pathwayId, _ndpId);
        }
        if (!_goalSelections.isEmpty()) {
            _view.stopAdapter(POC_NDP_LIST);
            pushModeAndSearch();
            _currentMode = POCPresenterMode.ADDGOAL;
            _currentSearch = "";
            setupControlsForMode();
            populatePOCListHolders();
            _view.startAdapter(POC_NDP_LIST);
        } else {
            _view.showMessageBox(ResourceString.HPOC_No_Goal_Selection_Found_Message.toString(), IBaseView.IconType.INFO);
        }
    }

    /**
     * Same flow for NDP choices, which depend only on the pathway.
     */
    private void onAddNDPButton() {
        if (_ndpSelections.isEmpty()) {
            // None were offered when loaded. So reload. Some might be available for selection now.
            _ndpSelections = new PatientPlanOfCareQuery(_db).loadNDPSelections(_pathwayId);
        }
        if (!_ndpSelections.isEmpty()) {
            _view.stopAdapter(POC_NDP_LIST);
            pushModeAndSearch();
            _currentMode = POCPresenterMode.ADDNDP;
            _currentSearch = "";
            setupControlsForMode();
            populatePOCListHolders();
            _view.startAdapter(POC_NDP_LIST);
        } else {
            _view.showMessageBox(ResourceString.HPOC_No_NDP_Selection_Found_Message.toString(), IBaseView.IconType.INFO);
        }
    }

    /**
     * Runs only on final close, and only after an add or remove. It calls resetToPoc for the
     * episode, visit and pathway. Then, if that visit item was completed or either form type has
     * answers for this visit, it marks the task not completed, passes both form types' answers to
     * moveAnswersToFormAnswersLocal with the DELETE state, clears FormRunnerSingleton and asks the
     * user to revisit the item.
     */
    private void setupInterventionsAndGoalsModules() {
        if (_dirty) {
            Integer csvId = _pcstate.Visit.getCsvID();
            new PatientInterGoalFormsQuery(_db).resetToPoc(_pcstate.Episode.getEpiID(), csvId, _pathwayId);

            // Any one of the three conditions is enough: the task marked completed, or saved
            // answers of either the interventions or the goals form type.
            boolean isInterventionAndGoalsComplete =
                    (new CompletedItemsQuery(_db).isTaskCompleted(csvId, VisitItem.InterventionsAndGoals.Description) ||
                     !(new FormAnswersQuery(_db).loadByCsvidAndFormType(csvId, FormType.INTERVENTIONS.getFType(), null).isEmpty()) ||
                     !(new FormAnswersQuery(_db).loadByCsvidAndFormType(csvId, FormType.GOALS.getFType(), null).isEmpty()));

            if (isInterventionAndGoalsComplete) {
                new CompletedItemsQuery(_db).markTaskCompleted(csvId, VisitItem.InterventionsAndGoals.Description, false);

                FormAnswersQuery.moveAnswersToFormAnswersLocal(_db, csvId, null, FormType.INTERVENTIONS.getFType(),
                        AnsweredQuestion.AnswerState.DELETE.getCode(), null);
                FormAnswersQuery.moveAnswersToFormAnswersLocal(_db, csvId, null, FormType.GOALS.getFType(),
                        AnsweredQuestion.AnswerState.DELETE.getCode(), null);
                FormRunnerSingleton.clear();
                _view.showMessageBox("Please revisit " + VisitItem.InterventionsAndGoals.Description);
            }
        }
    }

    /**
     * Back and cancel unwind one level at a time. Only with an empty stack, which means back on
     * the starting NDP list, does the screen finalize and close with the Cancel result code.
     */
    private void onCancelButton() {
        if (!_pocModeStack.isEmpty()) {
            _view.stopAdapter(POC_NDP_LIST);
            popModeAndSearch();
            setupControlsForMode();
            populatePOCListHolders();
            _view.startAdapter(POC_NDP_LIST);
        }else{
            setupInterventionsAndGoalsModules();
            _resultCode = BasePresenter.ResultCodes.Cancel.Code;
            _view.close();
        }
    }

    /**
     * A row whose transaction type matches Add gets the DELETED local state instead of a Delete
     * transaction; any other row gets the Delete code. The caller saves it.
     */
    private void deletePOC(PatientPlanOfCare plan, String pocType) {
        if (TransactionType.Add.equals(plan.gettranstype())) {
            plan.setLWState(LWBase.LWStates.DELETED);
        } else {
            plan.settranstype(TransactionType.Delete.Code);
        }
        Logger.info(logTag(), "Del "+plan.toString(pocType));
    }

    /**
     * Stamps the current visit and episode, then looks for a matching stored row. If one is found,
     * that row is marked Update and saved in place of the passed one; otherwise the passed row is
     * saved as Add. Reassigning the parameter does not change the caller's reference, so the
     * caller's list holds the passed object.
     */
    private void addPOC(PatientPlanOfCare plan, String pocType) {
        plan.setcsvid(_pcstate.Visit.getCsvID());
        plan.setepiid(_pcstate.Episode.getEpiID());
        PatientPlanOfCare existingPlan = new PatientPlanOfCareQuery(_db).getPOCItem(plan);
        if (existingPlan != null) {
            existingPlan.settranstype(TransactionType.Update.Code);
            plan = existingPlan;
        } else {
            plan.settranstype(TransactionType.Add.Code);
        }
        PatientPlanOfCareQuery.saveLW(_db, plan);
        Logger.info(logTag(), "Add "+plan.toString(pocType));
    }

    @Override
    public void onBackRequested() {
        onCancelButton();
    }

    @Override
    public Object getListItemData(int listViewId, int groupPosition) {
        return _listHolder.getGroup(groupPosition);
    }

    @Override
    public Object getListItemData(int listViewId, int groupPosition, int itemPosition) {
        return _listHolder.getChild(groupPosition, itemPosition);
    }

    @Override
    public int getListItemCount(int listViewId, int groupPosition) {
        // Child count of a group, which includes placeholder rows, so a group shown with its
        // placeholder still counts one row.
        return _listHolder.getGroup(groupPosition).size();
    }

    @Override
    public int getListItemCount(int listViewId) {
        return _listHolder.size();
    }

    @Override
    public void setVisitItem(VisitItem visitItem, boolean isVisitItemComplete) {
        // The passed completion flag is ignored, and this item is always marked complete.
        _visitItem = visitItem;
        _visitItemComplete = true;
    }

    @Override
    public boolean onTextEditChanged(int id, String seq) {
        // Any text edit, whatever its id, becomes the search; a null keeps the previous search.
        // Each change rebuilds the rows for the current mode, and view/edit mode ignores the
        // search.
        if (seq != null) _currentSearch = seq;

        _view.stopAdapter(POC_NDP_LIST);
        populatePOCListHolders();
        _view.startAdapter(POC_NDP_LIST);
        return true;
    }

}
