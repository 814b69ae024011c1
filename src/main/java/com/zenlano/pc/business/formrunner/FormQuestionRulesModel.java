/*
 * Turns the rule rows stored for a form type into per-question rules, and runs the matching
 * validators whenever a dependent question is checked. The constructor fetches the rows from the
 * data source and builds one FormQuestionRule from each. validate then filters the rules by the
 * question's ID and picks a handler by rule type and life-cycle event. It records the outcome, the
 * hint text and the answers to delete in shared fields, which the getters expose until the next
 * call.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.datasource.FormQuestionRulesDataSource;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.formrunner.validationhandlers.BaseFormRunnerValidationHandler;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.FormAnswers;
import com.zenlano.pc.interfaces.lw.FormQuestionRules;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormQuestionRulesModel
{

    private final AllAnsweredMap _answeredMap;
    private final FormQuestionRulesDataSource _formQuestionDependDataSource;
    private List<FormQuestionRules> _formQuestionRules;
    /**
     * Replaced at the start of each validate call and readable afterwards through
     * getLastValidationResult; setLastValidationResult can overwrite it from outside.
     */
    private FormQuestionRulesValidationResult _lastValidationResult;
    /**
     * Union of the answers that each rule's latest validator run asked to delete, kept in step
     * with each rule's own list by setDeletedQuestions.
     */
    private List<AnsweredQuestion> _deleteQuestions;
    private Map<FormQuestionRuleTypes, BaseFormRunnerValidationHandler> _validators;
    private List<FormQuestionRule> _rules = new ArrayList<FormQuestionRule>();
    /**
     * Holds the hint of the most recent failing validator; a later validate call in which nothing
     * fails leaves it as it was.
     */
    private String _hintText = "";

    /**
     * The rules are built once here and the set of rules does not change afterwards; the
     * validators map and the answered map are used as given.
     */
    public FormQuestionRulesModel(AllAnsweredMap answeredMap, FormQuestionRulesDataSource formQuestionDependencyDataSource, FormType formType, Map<FormQuestionRuleTypes, BaseFormRunnerValidationHandler> validators)
    {
        _answeredMap = answeredMap;
        _formQuestionDependDataSource = formQuestionDependencyDataSource;
        _deleteQuestions = new ArrayList<AnsweredQuestion>();
        _validators = validators;
        loadDependencies(formType);
        loadRules();
    }

    /**
     * The rules list starts as null, so when the data source is set it is always queried from the
     * constructor. If the data source is null, the error is logged; if that call returns, the
     * rules list stays null and loadRules creates no rules.
     */
    private void loadDependencies(FormType formType)
    {
        if (_formQuestionDependDataSource == null)
        {
            Logger.errorThrowInDebug(this.getClass().getSimpleName(), new NullPointerException("_formQuestionDependDataSource has not been initialized"));
            return;
        }

        if (Utilities.isNullOrEmpty(_formQuestionRules))
        {
            _formQuestionRules = _formQuestionDependDataSource.loadFormQuestionRulesByFormType(formType.getFType());
        }
    }

    private void loadRules()
    {
        // A null or empty result from the data source leaves the form without rules, and validate
        // then always returns Success.
        if (_formQuestionRules != null && !_formQuestionRules.isEmpty())
        {
            for (FormQuestionRules rule : _formQuestionRules)
            {
                // Rule type IDs are mapped through FormQuestionRuleTypes.getRuleTypeByID, and the
                // hard-stop flag is carried over as the row's boxed value.
                createRule(getSourceFormAnswer(rule), getDependentFormAnswer(rule), FormQuestionRuleTypes.getRuleTypeByID(rule.getRuleTypeID()), rule.getHardStopOnError());
            }
        }
    }

    /**
     * Missing answer or form IDs default to an empty string and 0 so the FormAnswers can still be
     * built; the question ID is unboxed, so a row without a source question ID throws a
     * NullPointerException.
     */
    private FormAnswers getSourceFormAnswer(FormQuestionRules rule)
    {
        return new FormAnswers((rule.getSourceAID() == null) ? "" : rule.getSourceAID().toString(),
                               (rule.getSourceFID() == null) ? 0   : rule.getSourceFID(),
                               rule.getSourceFType(),
                               rule.getSourceQID().intValue());
    }

    /**
     * Same defaults as the source side, applied to the dependent columns; the dependent question
     * ID is what validate matches against.
     */
    private FormAnswers getDependentFormAnswer(FormQuestionRules rule)
    {
        return new FormAnswers((rule.getDependentAID() == null) ? "" : rule.getDependentAID().toString(),
                               (rule.getDependentFID() == null) ? 0   : rule.getDependentFID(),
                               rule.getDependentFType(),
                               rule.getDependentQID().intValue());
    }

    private void createRule(FormAnswers sourceAnswers, FormAnswers dependentAnswers, FormQuestionRuleTypes validatorType, Boolean isHardStopOnError)
    {
        FormQuestionRule rule = new FormQuestionRule(sourceAnswers, dependentAnswers, validatorType, isHardStopOnError);
        _rules.add(rule);
    }

    /**
     * Scans the map for a key identical to the requested type and returns its handler, or null
     * when none is registered, in which case validate skips the rule.
     */
    private BaseFormRunnerValidationHandler getFormValidator(FormQuestionRuleTypes validatorType)
    {
        for (Map.Entry<FormQuestionRuleTypes, BaseFormRunnerValidationHandler> entry : _validators.entrySet())
        {
            if (entry.getKey() == validatorType)
                return _validators.get(entry.getKey());
        }

        return null;
    }

    // Runs every validator whose rule depends on the given question; the last failing rule determines the result.
    public FormQuestionRulesValidationResult validate(DisplayedQuestion dependentQuestion, FormQuestionLifeCycleEvents lifeCycleEvent)
    {
        // Each call starts from a success result, so a question with no matching rules, or whose
        // validators all pass, reports Success with no message or note.
        _lastValidationResult = new FormQuestionRulesValidationResult(FormQuestionRulesValidationResult.ResultCode.Success, null, false, null, false);

        for (FormQuestionRule rule : _rules)
        {
            FormAnswers currentFormAnswers = rule.getDependentFormAnswer();
            // Only rules whose dependent side is this question are considered; the rule's source
            // answer is passed along to the validator.
            if (currentFormAnswers.getQuestionID() == dependentQuestion.getQuestionID())
            {
                BaseFormRunnerValidationHandler validator = getFormValidator(rule.getValidatorType());
                // A handler with no execute-on-event set runs on every life-cycle event; otherwise
                // it runs only when the event matches.
                if (validator != null && (validator.getExecuteOnEvent() == null || (validator.getExecuteOnEvent() == lifeCycleEvent)))
                {
                    validator.validate(dependentQuestion, rule.getSourceFormAnswer(), _answeredMap);
                    if (validator.hasErrors())
                    {
                        // Each failure overwrites the one before, so with two failing rules for
                        // the same question only the later rule's message, hard-stop flag and note
                        // survive; a failure always marks the coordination note as required.
                        _lastValidationResult = new FormQuestionRulesValidationResult(FormQuestionRulesValidationResult.ResultCode.Exception, validator.getValidationMessage(), rule.getHardStopOnError(), validator.getCoordinationNote(), true);
                        _hintText = validator.getHintText();
                    }

                    // Runs whether or not the validator failed, so a passing run clears the
                    // answers this rule queued for deletion earlier.
                    setDeletedQuestions(validator, rule);
                }
            }
        }

        return _lastValidationResult;
    }

    public FormQuestionRulesValidationResult getLastValidationResult()
    {
        return _lastValidationResult;
    }

    /**
     * Replaces the entries the rule's earlier validation added, so a conflict that is gone no
     * longer deletes answers.
     */
    private void setDeletedQuestions(BaseFormRunnerValidationHandler validator, FormQuestionRule rule)
    {
        // Example: if the rule's last run queued answers A and B and this run queues only B, then
        // A and B are removed from the shared list and B is added back, so A is no longer marked
        // for deletion.
        _deleteQuestions.removeAll(rule._deletedQuestions);
        rule._deletedQuestions.clear();
        List<AnsweredQuestion> DeletedQuestions = validator.getDeletedQuestions();
        if (DeletedQuestions != null && !DeletedQuestions.isEmpty())
        {
            _deleteQuestions.addAll(DeletedQuestions);
            rule._deletedQuestions.addAll(DeletedQuestions);
        }
    }

    /**
     * Returns the live field rather than a copy, so callers see the changes made by later validate
     * calls.
     */
    public List<AnsweredQuestion> getDeletedQuestions()
    {
        return _deleteQuestions;
    }

    public void setLastValidationResult(FormQuestionRulesValidationResult validationResult)
    {
        _lastValidationResult = validationResult;
    }

    public String getHintText()
    {
        return _hintText;
    }

    /**
     * Non-static inner class holding one rule row's converted data; the outer class reads and
     * writes its _deletedQuestions list directly to track which shared deletions belong to this
     * rule.
     */
    private class FormQuestionRule
    {
        private FormAnswers _sourceFormAnswers;
        private FormAnswers _dependFormAnswers;
        private FormQuestionRuleTypes _validatorType;
        private Boolean _hardStopOnError;
        private final List<AnsweredQuestion> _deletedQuestions = new ArrayList<AnsweredQuestion>();

        public FormQuestionRule(FormAnswers sourceFormAnswers, FormAnswers dependFormAnswers, FormQuestionRuleTypes validatorType, Boolean hardStopOnError)
        {
            _sourceFormAnswers = sourceFormAnswers;
            _dependFormAnswers = dependFormAnswers;
            _validatorType = validatorType;
            _hardStopOnError = hardStopOnError;
        }

        public FormAnswers getSourceFormAnswer()
        {
            return _sourceFormAnswers;
        }

        public FormAnswers getDependentFormAnswer()
        {
            return _dependFormAnswers;
        }

        public Boolean getHardStopOnError()
        {
            return _hardStopOnError;
        }

        public FormQuestionRuleTypes getValidatorType()
        {
            return _validatorType;
        }
    }
}
