/*
 * Exercises AssessmentCategoriesPresenter and the physical-assessment form rules over a visit
 * opened by VisitJobs. Setup inserts three categories with their forms and one question, which is
 * active only on the first category's form, and moves the third category to another service code.
 * One test clicks through the list: the empty category gives a message, the first opens the form
 * runner, and a saved answer row checks it off. The other feeds FormQuestionRulesModel a hospice
 * reset rule and checks that the assessment answer is marked for deletion only while the signature
 * answer differs.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.android.pc.datasource.SwiftIntegrationDataSource;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.SwiftIntegrationModel;
import com.zenlano.android.pc.datasource.FormQuestionRulesDataSource;
import com.zenlano.pc.business.formrunner.AllAnsweredMap;
import com.zenlano.pc.business.formrunner.DisplayedAnswer;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormQuestionLifeCycleEvents;
import com.zenlano.pc.business.formrunner.FormQuestionRuleTypes;
import com.zenlano.pc.business.formrunner.FormQuestionRulesModel;
import com.zenlano.pc.business.formrunner.PhysicalAssessmentFormRunnerPresenter;
import com.zenlano.pc.business.formrunner.validationhandlers.BaseFormRunnerValidationHandler;
import com.zenlano.pc.business.formrunner.validationhandlers.ResetPhysicalAssmtAnswerValidator;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.IPossibleAnswer;
import com.zenlano.pc.interfaces.lw.FormQuestionsJoinQuestions;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The physical assessment of a visit, up to the form runner that FormRunnerScriptingTest
 * covers: the visit's service code lists its categories, a category opens the form runner on its
 * form, one without active questions does not, and the item is complete once the form's answers
 * are saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssessmentCategoriesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = VisitJobs.createDatabase(folder.getRoot());
        // The presenters read the visit and its episode through this state.
        _pcstate = VisitJobs.openVisit(_db);
        category(1, "Cardiovascular", 50);
        category(2, "Neurological", 51);
        category(3, "Respiratory (other service)", 52);
        // Category 3 now belongs to PT01, so the list below shows only categories 1 and 2.
        VisitJobs.exec(_db, "UPDATE AssessCategories SET ServiceCode = 'PT01' WHERE assessID = 3");
        VisitJobs.exec(_db, "INSERT INTO Questions (questionid, description, active) VALUES (500, 'Heart sounds', 'Y')");
        VisitJobs.exec(_db, "INSERT INTO FormQuestions (FormID, QuestionID, seq, active) VALUES (50, 500, 1, 'Y')");
        // Question 500 is active on form 50 and inactive on form 51, so category 2 has no active
        // question, and form 52 has none at all.
        VisitJobs.exec(_db, "INSERT INTO FormQuestions (FormID, QuestionID, seq, active) VALUES (51, 500, 1, 'N')");
    }

    /**
     * The id doubles as Seq, so the list order follows the id; only the description is bound as a
     * parameter.
     */
    private void category(final int id, final String description, final int form)
    {
        VisitJobs.exec(_db, "INSERT INTO AssessCategories (assessID, description, formId, Seq, ServiceCode, Location,"
                + " Integumentary, newintegumentary) VALUES (" + id + ", @d, " + form + ", " + id
                + ", 'SN01', 'PHYSICAL ASSESSMENT', 'N', 'N')", "@d", description);
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    private static boolean checked(final Object row)
    {
        // Reads the first SET_IMAGE attribute of the row and compares its object with 1020; a row
        // without such an attribute counts as unchecked.
        for (IListHolder.RowAttribute attribute : ((IListHolder) row).getRowAttributes())
            if (attribute.Action == IListHolder.AttributeType.SET_IMAGE)
                return Integer.valueOf(1020).equals(attribute.Obj);
        return false;
    }

    @Test
    public void categoryOpensItsFormAndIsCompleteOnceAnswered()
    {
        final SwiftIntegrationModel swift = new SwiftIntegrationModel(new SwiftIntegrationDataSource(_db,
                BusinessApplication.getApplication(), false, false, null, null), VisitJobs.EPIID, VisitJobs.VISIT_DATE);
        final AssessmentCategoriesPresenter categories = new AssessmentCategoriesPresenter(_pcstate, swift);
        final VisitJobs.View view = new VisitJobs.View();
        categories.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        // Two rows: Cardiovascular at 0 and Neurological at 1.
        assertEquals(2, categories.getListItemCount(FormBasedVisitItemBasePresenter.LIST));
        assertFalse(checked(categories.getListItemData(FormBasedVisitItemBasePresenter.LIST, 0)));

        // Row 1's form has only an inactive question, so the click returns false, opens nothing
        // and shows the message.
        assertFalse(categories.onListItemClick(1));
        assertEquals(Collections.singletonList("There are no forms to load for this category."), view.messages);
        // Row 0 opens the form runner; each entry of view.started holds the view type first.
        assertTrue(categories.onListItemClick(0));
        assertEquals(ViewTypes.FormRunner, view.started.get(0)[0]);
        final PhysicalAssessmentFormRunnerPresenter form = view.lastStarted();

        // the form runner's save of the form's answers, then its close
        VisitJobs.exec(_db, "INSERT INTO FormAnswers (csvid, FormID, ParentFormID, QuestionID) VALUES (7, 50, 50, 500)");
        // After childFinished the row inserted above counts, so row 0 is checked and the item is
        // complete.
        categories.childFinished(form);
        assertTrue(checked(categories.getListItemData(FormBasedVisitItemBasePresenter.LIST, 0)));
        assertTrue(categories.isVisitItemComplete());
    }

    @Test
    public void theSignatureFormsAnswerNoLongerInConflictLeavesTheAssessmentsAnswer() throws Exception
    {
        // a hospice visit; the agency's rule: the signature form's question 700 agrees with the assessment's 500
        ReflectionHelpers.callInstanceMethod(_pcstate.Episode, "setServiceLineTypeID", ReflectionHelpers.ClassParameter.from(int.class, 2));
        // An active rule with no hard stop: its source is question 500 on forms of type 'A', and
        // its dependent is question 700 on type 'S'.
        VisitJobs.exec(_db, "INSERT INTO FormQuestionRules (Id, Active, RuleTypeID, SourceQID, SourceFType, DependentQID, DependentFType,"
                + " HardStopOnError) VALUES (1, 'Y', 2, 500, 'A', 700, 'S', 'N')");
        final AllAnsweredMap answered = new AllAnsweredMap();
        answered.createNewQuestionMap();
        // Question 500 is answered on form 50, type 'A', with Dr Adams; this is the answer the
        // rule may delete.
        final AnsweredQuestion assessed = new AnsweredQuestion(500, 50, 50, 0, 0, 0, 'A');
        assessed.setAnswer("Dr Adams");
        answered.putQuestion(assessed);
        final Map<FormQuestionRuleTypes, BaseFormRunnerValidationHandler> validators = new EnumMap<>(FormQuestionRuleTypes.class);
        // Only the hospice reset validator is registered for the rules model to call.
        validators.put(FormQuestionRuleTypes.HospiceResetPhysicalAssmtAnswer,
                new ResetPhysicalAssmtAnswerValidator(_pcstate, FormQuestionLifeCycleEvents.OnNext, null));
        final FormQuestionRulesModel rules = new FormQuestionRulesModel(answered,
                new FormQuestionRulesDataSource(_db, BusinessApplication.getApplication()), FormType.ELECTRONIC_SIGNATURE, validators);

        // another name, then Next: the assessment's answer is to be deleted at save; changed to the same name, then Next: no longer
        final FormQuestionsJoinQuestions lw = new FormQuestionsJoinQuestions(1, 'Y', "T", 70, 1, null, null, null, 0,
                null, null, 700, 1, 'N', null, 1, 'Y', null, null, "Attending physician", 'N', null, 700, null);
        final DisplayedQuestion signed = new DisplayedQuestion(null, new AnsweredQuestion(700, 70, 0, 0, 0, 0, 'S'), lw, "Attending physician");
        signed.setPossibleAnswers(new DisplayedAnswer(signed, 0, (IPossibleAnswer) null));
        // Dr Baker differs from the assessment's Dr Adams.
        signed.getQuestionData().setAnswer("Dr Baker");
        rules.validate(signed, FormQuestionLifeCycleEvents.OnNext);
        // One question is marked for deletion at save.
        assertEquals(1, rules.getDeletedQuestions().size());
        signed.getQuestionData().setAnswer("Dr Adams");
        rules.validate(signed, FormQuestionLifeCycleEvents.OnNext);
        // Validating again with matching names clears the mark, so each validate re-evaluates the
        // rule rather than only adding to the list.
        assertTrue(rules.getDeletedQuestions().isEmpty());
    }
}
