/*
 * Runs the electronic-signature form through FormRunnerPresenter. Answers are saved with
 * SaveAnswersElectronic and checked by a rules model built from the helper's answered map and one
 * registered validator. When the user navigates away from a dirty question, a physician picker
 * holding typed-in text first asks the user to confirm, and then the OnNext rules run. On save,
 * each question that the rules model reports as deleted is removed from completed or temp answer
 * storage, and removing completed answers also resets the visit's physical assessment completed
 * items.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.datasource.FormAnswerDataSource;
import com.zenlano.android.pc.datasource.FormQuestionRulesDataSource;
import com.zenlano.android.pc.datasource.PhysicianDataSource;
import com.zenlano.android.pc.datasource.VisitDataSource;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PhysicianModel;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitModel;
import com.zenlano.pc.business.formrunner.delegates.ISaveFormRunnerAnswers;
import com.zenlano.pc.business.formrunner.delegates.SaveAnswersElectronic;
import com.zenlano.pc.business.formrunner.validationhandlers.BaseFormRunnerValidationHandler;
import com.zenlano.pc.business.formrunner.validationhandlers.ResetPhysicalAssmtAnswerValidator;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ElectronicSignatureRunnerPresenter extends FormRunnerPresenter
{
    /**
     * Starts at -1; the navigation check compares it against the current question's ID.
     */
    private int _lastValidatedQuestionID = -1;

    public ElectronicSignatureRunnerPresenter(final PCState pcstate, final String dbName, final List<Integer> primaryformIDs)
    {
        super(pcstate, dbName, primaryformIDs, FormType.ELECTRONIC_SIGNATURE, 0);

        setup();
        // Built after setup() has run, from the helper's answered map and the validators from
        // getValidators(); this is the only assignment of the final field.
        _formQuestionRulesModel = new FormQuestionRulesModel(_helper.getAnsweredMap(), new FormQuestionRulesDataSource(_db, getApplication()),  FormType.ELECTRONIC_SIGNATURE,getValidators());
    }

    @Override
    protected ISaveFormRunnerAnswers createSaveFormRunnerAnswers()
    {
        return new SaveAnswersElectronic(_db, _helper);
    }

    //region Form Question Rules Engine methods
    private final FormQuestionRulesModel _formQuestionRulesModel;

    /**
     * Builds an enum-keyed map with one rule: HospiceResetPhysicalAssmtAnswer is handled by
     * ResetPhysicalAssmtAnswerValidator, which is registered for OnNext and gets a PhysicianModel
     * over this presenter's data source.
     */
    public Map<FormQuestionRuleTypes, BaseFormRunnerValidationHandler> getValidators()
    {
        final Map<FormQuestionRuleTypes, BaseFormRunnerValidationHandler> validators = new EnumMap<FormQuestionRuleTypes, BaseFormRunnerValidationHandler>(FormQuestionRuleTypes.class);

        final PhysicianModel physicianModel = new PhysicianModel(new PhysicianDataSource(getDataSource()));

        validators.put(FormQuestionRuleTypes.HospiceResetPhysicalAssmtAnswer,
                new ResetPhysicalAssmtAnswerValidator(_pcstate, FormQuestionLifeCycleEvents.OnNext, physicianModel));

        return validators;
    }

    @Override
    protected boolean validateAnswerOnNavigate()
    {
        final DisplayedQuestion question = _helper.getCurrentQuestion();

        // Validation runs only when the question's data is dirty and its ID differs from
        // _lastValidatedQuestionID; otherwise navigation goes ahead.
        if(question.getQuestionData().isDirty() && _lastValidatedQuestionID != _helper.getCurrentQuestion().getQuestionID())
        {
            // If the user declines the physician prompt, navigation stops before any rule runs.
            if(!validatePhysicanPickerSelection())
            {
                return false;
            }
            return _helper.validateFormQuestionRules(_formQuestionRulesModel, question, FormQuestionLifeCycleEvents.OnNext);
        }
        return true;
    }

    public boolean validatePhysicanPickerSelection()
    {
        // True when no typed-in physician text is pending. Otherwise an OK/Cancel question box is
        // shown, and the result is true unless Cancel is chosen.
        return !validatePhysicianPickerTypeIn() || ((LibraryResourceString.ACTION_CANCEL != getView().showMessageBox(ResourceString.SearchAnswerPhysicianValidation.toString(), new Object[] { LibraryResourceString.ACTION_OK, LibraryResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION)));
    }

    /**
     * True only when the current question is a PHYSICIAN_PICKER whose first answer has a search
     * answer with a non-empty value that was not selected as an item. For example, typing a name
     * without picking a match gives true, while a picked match or an empty value gives false.
     */
    public boolean validatePhysicianPickerTypeIn()
    {
        boolean findTypedInResult = false;
        final SearchAnswerModel searchAnswerModel = _helper.getCurrentQuestion().getFirstAnswer().getSearchAnswer();

        if (searchAnswerModel != null)
        {
            if (_helper.getCurrentQuestion().getType() == FormRunnerQuestionType.PHYSICIAN_PICKER)
            {
                findTypedInResult = !Utilities.isNullOrEmpty(searchAnswerModel.getValue()) && !searchAnswerModel.isSelectedItem();
            }
        }

        return findTypedInResult;
    }
    //endregion

    @Override
    protected final void onFormSave()
    {
        final List<AnsweredQuestion> deletedQuestions =  _formQuestionRulesModel.getDeletedQuestions();
        for (AnsweredQuestion question : deletedQuestions)
        {
            deleteQuestion(question.getQuestionID(), question.getQuestionFormType());
        }
    }

    /**
     * True only when the answer belongs to qidToCheck and is a TEXT, DATE, PHYSICIAN_PICKER or
     * TEMPLATE_TEXT question; any other type or question ID gives false.
     */
    private boolean canDeleteQuestion(final IFormAnswers answerToCheck, int qidToCheck)
    {
        boolean deleteQuestion = false;

        if (answerToCheck.getQuestionID() == qidToCheck)
        {
            switch (answerToCheck.getQuestionType()){
                case TEXT:
                case DATE:
                case PHYSICIAN_PICKER:
                case TEMPLATE_TEXT:
                    deleteQuestion = true;
                    break;
            }
        }
        return deleteQuestion;
    }

   private void deleteQuestion(int questionID, char formType)
    {
        final FormAnswerModel formAnswerModel = new FormAnswerModel(new FormAnswerDataSource(getDataSource()));

        List<Integer>questionIDs = new ArrayList<Integer>();
        questionIDs.add(questionID);

        List<IFormAnswers> answers = formAnswerModel.loadCompletedByCsvidAndFormTypeAndQuestionIDs(_pcstate.Visit.getCsvID(), formType, questionIDs, null);

        // Stays true while completed answers are used and turns false only on the fallback to temp
        // answers; this decides below whether completed items are reset. If both lookups come back
        // empty, nothing is deleted or logged.
        boolean answerIsCompleted = true;

        if (Utilities.isNullOrEmpty(answers))
        {
            //It's possible that the answers are still being edited on a temp table. Look at temp tables then.
            answers = formAnswerModel.loadTempByCsvidAndFormTypeAndQuestionIDs(_pcstate.Visit.getCsvID(), formType, questionIDs);
            answerIsCompleted = false;
        }

        if (!Utilities.isNullOrEmpty(answers))
        {
            boolean questionForDeletion = false;
            // Every answer must pass canDeleteQuestion, and the loop stops at the first failure.
            // So questionForDeletion ends true only if all answers passed: TEXT then DATE passes,
            // while TEXT then any other type fails.
            for (IFormAnswers answer : answers)
            {
                questionForDeletion = canDeleteQuestion(answer, questionID);
                if (!questionForDeletion)
                    break;
            }

            if (questionForDeletion)
            {
                //If answer is completed, record for completed items then delete.
                if(answerIsCompleted)
                {
                    final VisitModel visitModel = new VisitModel(new VisitDataSource(getDataSource()), _pcstate);

                    // Parent-form answers are moved using PHYSICAL_ASSESSMENT whatever formType
                    // was passed, and then the visit's PHYSICAL ASSESSMENT completed items are
                    // reset.
                    formAnswerModel.moveAnswersToFormAnswersLocalbyQID(_pcstate.Visit.getCsvID(), questionID, FormType.PHYSICAL_ASSESSMENT);
                    visitModel.resetCompletedItems(_pcstate.Visit.getCsvID(), "PHYSICAL ASSESSMENT", false);
                }

                // Temp rows are deleted for both completed and temp answers, then the texts are
                // logged and FormRunnerSingleton is cleared.
                formAnswerModel.deleteTempByCsvIDQID(_pcstate.Visit.getCsvID(), questionID, formType);
                logDeletedAnswers(questionID, formType);

                FormRunnerSingleton.clear();
            }
            else
                Logger.warning(getClass().getSimpleName(), String.format("Trying to delete QID %d, which could be a parent question", questionID));
        }
    }

    /**
     * Reads the helper's in-memory answered map, not the database, for this question and form
     * type, and logs each non-empty answer text with the question ID and the visit's csv ID.
     */
    private void logDeletedAnswers(int questionID, char formType)
    {
        Collection<AnsweredQuestion> collection = _helper.getAnsweredMap().getQuestionsByFormType(questionID, formType);

        for(AnsweredQuestion al_question : collection )
        {
           for(ActualAnswer answer : al_question.getAnswered())
           {
                if(Utilities.isNullOrEmpty(answer.getText())) continue;

               Logger.info(getClass().getSimpleName(), String.format("Deleted Answer %s For QID %s For CSVID %s", answer.getText(), questionID, _pcstate.Visit.getCsvID()));
           }
        }
    }
}
