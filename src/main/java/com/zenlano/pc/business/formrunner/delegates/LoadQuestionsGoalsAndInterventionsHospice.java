/*
 * Loads goals and interventions questions. On hospice episodes whose visit layout has no Pathways
 * item, it limits root questions to those already answered on this visit or present in the
 * patient's plan of care for the visit's pathway. init builds the filter lists once in the
 * constructor, and canCreateQuestion only reads them afterwards. Child branches are never
 * filtered. Construction throws InvalidParameterException when the helper's form type is neither
 * interventions nor goals.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.PathwaysQuery;
import com.zenlano.android.pc.db.query.PatientPlanOfCareQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormQuestion;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.PatientPlanOfCare;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class LoadQuestionsGoalsAndInterventionsHospice extends LoadQuestionsInterventionsAndGoals {

    private final PCState _pcstate;
    /**
     * Null means no filtering. It stays null for non-hospice episodes, when the layout has
     * Pathways, or when no pathway can be found.
     */
    private List<FormQuestion> _includeOnlyQuestionsInThisList;
    /**
     * Only read when the include list is non-empty. That can only happen after this list has been
     * filled, because it is built before the pathway lookup.
     */
    private List<FormQuestion> _completedQuestionsList;

    public LoadQuestionsGoalsAndInterventionsHospice(IDatabase db, PCState pcstate, FormRunnerHelper helper) {
        super(db, helper);
        _pcstate = pcstate;
        // Runs after the super constructor, so _helper and _db are available.
        init();
    }

    private void init() {

        final FormType fType = _helper.getFormType();

        if(fType != FormType.INTERVENTIONS && fType != FormType.GOALS)
            throw new InvalidParameterException("fType can only be Interventions or Goals");

        // These early returns leave both lists null, so every question passes canCreateQuestion.
        if(!_pcstate.Episode.isHospiceServiceLine()) return;
        if(VisitLayout.hasItem(_pcstate, VisitItem.Pathways)) return;

        final FormAnswersQuery formAnswerQuery = new FormAnswersQuery(_db);

        // Loads the form and question pairs already answered on this visit for the current form
        // type character.
        final List<IFormAnswers> completedQuestionsList = formAnswerQuery.loadBy(_pcstate.Visit.getCsvID(), fType.getFType(), null);

        _completedQuestionsList = new ArrayList<FormQuestion>(completedQuestionsList.size());
        for(IFormAnswers fa : completedQuestionsList)
            _completedQuestionsList.add(new FormQuestion(fa.getFormID(),fa.getQuestionID()));


        // check which goals/interventions are in the patient plan of care.

        final int pathwayID = (new PathwaysQuery(_db)).getPathwayID(_pcstate.Visit.getServiceCodeID(),_pcstate.Episode.getServiceLineID());
        // if we cannot determine which pathway we are going to use we cannot filter any question based on the Plan of care
        if(pathwayID <= 0) return;

        final List<PatientPlanOfCare> interventionList = (new PatientPlanOfCareQuery(_db)).loadInterventionsBy(_pcstate.Episode.getEpiID(), pathwayID);
        final List<PatientPlanOfCare> goalsList =  (new PatientPlanOfCareQuery(_db)).loadGoalsBy(_pcstate.Episode.getEpiID(), pathwayID);

        // now populate the filter list
        _includeOnlyQuestionsInThisList = new ArrayList<FormQuestion>(interventionList.size() + goalsList.size());
        // Plan-of-care interventions are matched as (form ID, intervention ID) pairs.
        for(final PatientPlanOfCare ipc : interventionList)
            _includeOnlyQuestionsInThisList.add(new FormQuestion(ipc.getformid(), ipc.getinterventionid()));

        // include goals in this list
        if(_helper.getPCState().Visit.getVisitFormat().isInterventionsNoGoalsVisitFormat()) return;
        for(final PatientPlanOfCare gpc : goalsList)
            _includeOnlyQuestionsInThisList.add(new FormQuestion(gpc.getformid(), gpc.getgoalid()));
    }

    @Override
    protected boolean canCreateQuestion(final DisplayedQuestion parent, final IFormQuestion question) {
        // A null or empty plan-of-care list disables filtering entirely.
        if(_includeOnlyQuestionsInThisList == null || _includeOnlyQuestionsInThisList.size() == 0) return true;

        // we use the filter lists only for root questions not for child branches.
        if(parent != null)  return true;

        // pre-populate questions that the user answered or exists in the Plan Of Care
        for(FormQuestion item : _completedQuestionsList)
            if(item.getFormID() == question.getFormID() && item.getQuestionID() == question.getQuestionID())
                return true;

        for(FormQuestion item : _includeOnlyQuestionsInThisList) {
            if(item.getFormID() == question.getFormID() && item.getQuestionID() == question.getQuestionID())
                return true;
        }

        return false;
    }
}
