/*
 * Drives one problem's edit screen from a PatientCarePlanEditModel. The view reads its rows from a
 * ListHolder tree of goal groups and intervention children, rebuilt after every change. Pickers
 * open as child views, and their Save results come back through childFinished, which uses
 * mPickingInterventionsFor to tell goals from interventions. Removals are confirmed in a message
 * box and change the problem set in place. Only onSave hands the problem set to the
 * PatientCarePlanModel, after validation; back closes with Cancel without updating the plan.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.PatientCarePlanViewMode;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IText;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventions;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the goals and interventions of one care plan problem: goals are added through the goal
 * picker, a goal's interventions through the intervention picker opened by tapping the goal, and a
 * long press removes a goal or intervention. Saving puts the edited problem set into the plan.
 */
public class PatientCarePlanEditPresenter extends PCVisitItemBasePresenter
{
    /**
     * View ids that the screen's widgets and list rows are bound to; ERROR_TEXT shows refusal and
     * validation messages and is set to "" to clear them.
     */
    public static final int TEXTVIEW_PROBLEM = 1;
    public static final int BUTTON_ADD_GOAL = 2;
    public static final int LIST = 3;
    public static final int LIST_ROW_GOAL = 4;
    public static final int LIST_ROW_GOAL_TEXT = 5;
    public static final int LIST_ROW_INTERVENTION = 6;
    public static final int LIST_ROW_INTERVENTION_TEXT = 7;
    public static final int ERROR_TEXT = 8;
    public static final int MENU_SAVE = 9;

    private final PatientCarePlanEditModel mModel;
    private final PatientCarePlanModel mPlanModel;
    /**
     * Rebuilt from the problem set by createList on every change, so it holds no edits of its own.
     */
    private ListHolder mListHolder;
    /** The goal whose intervention picker is open; null while the goal picker is. */
    private PatientCarePlanProblemSetGoal mPickingInterventionsFor;

    /**
     * The view mode is the care plan screen's; in and out of a visit the problem is edited the
     * same way.
     */
    public PatientCarePlanEditPresenter(final PCState pcstate,
                                        final PatientCarePlanEditModel model,
                                        final PatientCarePlanModel planModel,
                                        final PatientCarePlanViewMode viewMode)
    {
        super(pcstate);
        mModel = model;
        mPlanModel = planModel;
        createList();
    }

    /** The edited problem set, saved or not. */
    public PatientCarePlanProblemSet getResult()
    {
        return mModel.getProblemSet();
    }

    private void createList()
    {
        mListHolder = new ListHolder(0);
        // Each goal becomes a group row and its interventions child rows. The domain object is the
        // row's tag, and onListItemClick and onListItemLongClick receive that tag back.
        for (final PatientCarePlanProblemSetGoal goal : mModel.getProblemSet().getGoals())
        {
            final ListHolder goalRow = new ListHolder(LIST_ROW_GOAL);
            goalRow.setText(LIST_ROW_GOAL_TEXT, goal.getText());
            goalRow.setReturnTagReference(goal);
            for (final PatientCarePlanProblemSetIntervention intervention : goal.getInterventions())
            {
                final ListHolder row = new ListHolder(LIST_ROW_INTERVENTION);
                row.setText(LIST_ROW_INTERVENTION_TEXT, intervention.getText());
                row.setReturnTagReference(intervention);
                goalRow.addChild(row);
            }
            mListHolder.addGroup(goalRow);
        }
    }

    private void refresh()
    {
        // The adapter is stopped while createList replaces mListHolder and started again once the
        // new tree is complete. The groups are then expanded so each goal shows its interventions.
        _view.stopAdapter(LIST);
        createList();
        _view.startAdapter(LIST);
        for (int ix = 0; ix < mListHolder.size(); ix++)
            _view.expandListViewGroup(LIST, ix);
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        _view.setText(TEXTVIEW_PROBLEM, mModel.getProblemSet().getText());
        _view.setText(ERROR_TEXT, "");
        // Every goal group starts expanded, as after a refresh.
        for (int ix = 0; ix < mListHolder.size(); ix++)
            _view.expandListViewGroup(LIST, ix);

        // A problem reached through the add chain gets its goals chosen first.
        if (mModel.getProblemSet().getGoals().isEmpty())
            launchGoalPicker();
    }

    @Override
    public boolean onButtonPressed(final int id)
    {
        // Other buttons return false, so they are reported as not handled.
        if (id != BUTTON_ADD_GOAL)
            return false;
        launchGoalPicker();
        return true;
    }

    private void launchGoalPicker()
    {
        // Cleared first so childFinished reads this picker's result as goals. The forward flag is
        // reset so only this picker's forward button can start the intervention chain.
        mPickingInterventionsFor = null;
        mModel.setNavigateForward(false);
        // The goals already on the problem and the problem's template goals go to the picker as
        // separate lists, each copied into a new IText list.
        final PatientCarePlanMultiSelectPickerModel<IText> picker = new PatientCarePlanMultiSelectPickerModel<IText>(
                CarePlanItemType.Goal,
                new ArrayList<IText>(mModel.getProblemSet().getGoals()),
                new ArrayList<IText>(mModel.getTemplateGoals()),
                "Add Goals", true, mModel.getProblemSet().getText(), mPlanModel, mModel);
        _view.startView(ViewTypes.PatientCarePlanMultiSelectPicker, new PatientCarePlanMultiSelectPickerPresenter<IText>(_pcstate, picker));
    }

    private void launchInterventionPicker(final PatientCarePlanProblemSetGoal goal)
    {
        // Set before the picker opens, since childFinished tells the two pickers apart only
        // through this field.
        mPickingInterventionsFor = goal;
        final PatientCarePlanMultiSelectPickerModel<IText> picker = new PatientCarePlanMultiSelectPickerModel<IText>(
                CarePlanItemType.Intervention,
                new ArrayList<IText>(goal.getInterventions()),
                new ArrayList<IText>(mModel.getTemplateInterventions(goal)),
                "Add Interventions", false, goal.getText(), mPlanModel, mModel);
        _view.startView(ViewTypes.PatientCarePlanMultiSelectPicker, new PatientCarePlanMultiSelectPickerPresenter<IText>(_pcstate, picker));
    }

    /**
     * Adds what a picker chose. After the goal picker's forward button, the intervention picker
     * follows for the first goal that has no interventions.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void childFinished(final IBasePresenter child)
    {
        // Results from any other child, and picker results other than Save, change nothing.
        if (!(child instanceof PatientCarePlanMultiSelectPickerPresenter) || child.getResultCode() != ResultCodes.Save.Code)
            return;

        // The casts below rely on each picker returning items of the kind it was opened for:
        // CarePlanGoals from the goal picker, CarePlanInterventions from the intervention picker.
        final List<IText> selected = ((PatientCarePlanMultiSelectPickerPresenter<IText>) child).getSelectedItems();
        final String errors;
        if (mPickingInterventionsFor == null)
        {
            final List<CarePlanGoals> goals = new ArrayList<CarePlanGoals>();
            for (final IText item : selected)
                goals.add((CarePlanGoals) item);
            errors = mModel.addGoals(goals);
        }
        else
        {
            final List<CarePlanInterventions> interventions = new ArrayList<CarePlanInterventions>();
            for (final IText item : selected)
                interventions.add((CarePlanInterventions) item);
            errors = mModel.addInterventions(mPickingInterventionsFor, interventions);
        }
        // An empty errors text clears any earlier message. The list is rebuilt even when some
        // items were refused, since others may have been added.
        _view.setText(ERROR_TEXT, errors);
        refresh();

        // Only after the goal picker: with goal A having interventions and goal B having none, the
        // intervention picker opens for B, and the return keeps it to one picker. That picker's
        // result arrives with mPickingInterventionsFor set, so the chain goes no further.
        if (mPickingInterventionsFor == null && mModel.isNavigateForward())
        {
            for (final PatientCarePlanProblemSetGoal goal : mModel.getProblemSet().getGoals())
            {
                if (goal.getInterventions().isEmpty())
                {
                    launchInterventionPicker(goal);
                    return;
                }
            }
        }
    }

    @Override
    public void onListItemClick(final int listViewId, final int groupPosition, final Object rowTag)
    {
        // Only goal rows react; a tap on an intervention row does nothing.
        if (rowTag instanceof PatientCarePlanProblemSetGoal)
            launchInterventionPicker((PatientCarePlanProblemSetGoal) rowTag);
    }

    @Override
    public void onListItemLongClick(final int listViewId, final int position, final Object rowTag, final long dataId)
    {
        // Rows whose tag is neither a goal nor an intervention cannot be removed.
        if (!(rowTag instanceof PatientCarePlanProblemSetGoal) && !(rowTag instanceof PatientCarePlanProblemSetIntervention))
            return;

        // The chosen button is returned here, so the removal below runs only when Delete is
        // picked; Cancel leaves everything as it was.
        final ResourceString answer = _view.showMessageBox(
                "Are you sure you wish to remove " + ((IText) rowTag).getText() + "?",
                new ResourceString[] {ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL},
                IBaseView.IconType.QUESTION);
        if (answer != ResourceString.ACTION_DELETE)
            return;

        if (rowTag instanceof PatientCarePlanProblemSetGoal)
        {
            mModel.getProblemSet().removeGoal((PatientCarePlanProblemSetGoal) rowTag);
        }
        else
        {
            // An intervention row's tag does not say which goal owns it, so every goal is searched
            // and the intervention is removed from each goal whose list contains it.
            for (final PatientCarePlanProblemSetGoal goal : mModel.getProblemSet().getGoals())
            {
                if (goal.getInterventions().contains(rowTag))
                    goal.removeIntervention((PatientCarePlanProblemSetIntervention) rowTag);
            }
        }
        // Rebuilt in both cases so the removed row disappears.
        refresh();
    }

    @Override
    public int getListItemCount(final int listViewId)
    {
        // One group per goal.
        return mListHolder.size();
    }

    @Override
    public int getListItemCount(final int listViewId, final int groupPosition)
    {
        // The children of a group are that goal's interventions.
        return mListHolder.getGroup(groupPosition).size();
    }

    @Override
    public Object getListItemData(final int listViewId, final int groupPosition)
    {
        // Returns the ListHolder group itself, whose text and tag were set in createList.
        return mListHolder.getGroup(groupPosition);
    }

    @Override
    public Object getListItemData(final int listViewId, final int groupPosition, final int childPosition)
    {
        return mListHolder.getChild(groupPosition, childPosition);
    }

    @Override
    public void onMenuSetup()
    {
        // The only menu item is Save, and onOptionsItemSelected checks for its id, MENU_SAVE.
        _view.setupMenuItem(0, MENU_SAVE, 1, ResourceString.ACTION_SAVE.toString(), -1);
    }

    @Override
    public boolean onOptionsItemSelected(final int menuItemId)
    {
        // Other menu items fall through to the base presenter.
        if (menuItemId != MENU_SAVE)
            return super.onOptionsItemSelected(menuItemId);
        onSave();
        return true;
    }

    /**
     * A valid problem set replaces the plan's one and closes as Save; otherwise its message shows.
     */
    @Override
    public void onSave()
    {
        // A non-empty message keeps the screen open and shows the message; the plan is not
        // touched.
        final String error = mModel.isValid();
        if (!Utilities.isNullOrEmpty(error))
        {
            _view.setText(ERROR_TEXT, error);
            return;
        }
        // The plan is updated before the result code is set and the view closes, so the update is
        // done by the time the screen reports Save.
        mPlanModel.updateProblemSet(mModel.getProblemSet());
        _resultCode = ResultCodes.Save.Code;
        _view.close();
    }

    @Override
    public void onBackRequested()
    {
        // Closes with Cancel without calling updateProblemSet; getResult still returns the edited
        // problem set.
        _resultCode = ResultCodes.Cancel.Code;
        _view.close();
    }
}
