/*
 * Holds the problems being added on a care-plan screen alongside the patient's existing problems.
 * Every add, edit or remove rebuilds the validator's list of existing texts from added plus
 * existing problems, so duplicate checks see both. validateAllAddedProblems returns the first
 * error message, or "" when all added problems pass.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.android.pc.datasource.CarePlanDataSource;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanProblems;

import java.util.ArrayList;
import java.util.List;

public class PatientCarePlanAddEditProblemModel
{
	private final int _disciplineid;
	/**
	 * Kept as passed in, so changes the caller makes to this list show up in getAllProblemList.
	 */
	private final List<PatientCarePlanProblemSet> _existingProblemList;
	private final List<PatientCarePlanProblemSet> _addedProblemList = new ArrayList<PatientCarePlanProblemSet>();
	private final PatientCarePlanTextInputValidator _textInputSearchValidator;
	private final CarePlanDataSource _templateCarePlanDataSource;

	public PatientCarePlanAddEditProblemModel(int csvid, int patientid, int disciplineid, List<PatientCarePlanProblemSet> existingProblems, CarePlanDataSource problemsDataSource)
	{
		
		_disciplineid = disciplineid;
		_templateCarePlanDataSource = problemsDataSource;
		_existingProblemList = existingProblems;
		// The added list is still empty here, so the validator starts with only the existing
		// problems' texts.
		_textInputSearchValidator = CarePlanUtilities.createValidator(CarePlanItemType.Problem, ResourceString.patient_careplan_hint_problem.toString(), CarePlanUtilities.getAsStringList(getAllProblemList()));
	}

	/**
	 * Builds a fresh list each call, with added problems first and then existing ones.
	 */
	private List<PatientCarePlanProblemSet> getAllProblemList()
	{
		List<PatientCarePlanProblemSet> all = new ArrayList<PatientCarePlanProblemSet>();
		all.addAll(_addedProblemList);
		all.addAll(_existingProblemList);
		return all;
	}
	
	/**
	 * Clears errors left by an earlier validation so that only current failures stay marked.
	 * Errors on existing problems are not reset here.
	 */
	private void resetErrorOnAddedProblemList()
	{
		if (!com.zenlano.core.Utilities.isNullOrEmpty(_addedProblemList))
		{
			for (PatientCarePlanProblemSet set : _addedProblemList)
			{
				set.setError(null);
			}
		}

	}
	/**
	 * Checks in this order: at least one added problem, then each added problem's own validation
	 * (returning the first failure), then duplicates across added and existing problems. Every
	 * duplicate is marked with the error, even an existing one. For example, added "Pain" with
	 * existing "pain" marks both.
	 */
	public String validateAllAddedProblems()
	{
		resetErrorOnAddedProblemList();
		
		// Validate Problems
		if (com.zenlano.core.Utilities.isNullOrEmpty(_addedProblemList)) return "You must add at least one problem";
		for (PatientCarePlanProblemSet planSet : _addedProblemList)
		{
			String result = planSet.validateProblemOnly();
			if (!com.zenlano.core.Utilities.isNullOrEmpty(result)) return result;
		}

		List<PatientCarePlanProblemSet> duplicates = CarePlanUtilities.getDuplicates(getAllProblemList());
		String error = String.format(ResourceString.patient_careplan_validation_text_duplicate.toString(), CarePlanItemType.Problem.Type);
		if (!com.zenlano.core.Utilities.isNullOrEmpty(duplicates))
		{
			for (PatientCarePlanProblemSet duplicate : duplicates)
			{
				duplicate.setError(error);
			}

			return "Problems can not be duplicated";
		}
		else
		{
			return "";
		}
	}

	/**
	 * Out-of-range positions are ignored. The text is trimmed, null becomes "", and the
	 * transaction type is re-evaluated for an update before the validator list is refreshed.
	 */
	public void updateProblemText(int currentPosition, String text)
	{
		if (currentPosition >= 0 && currentPosition < _addedProblemList.size())
		{
			PatientCarePlanProblems addedProblem = _addedProblemList.get(currentPosition).getItem();

			addedProblem.setDescription(text == null ? "" : text.trim());
			addedProblem.setTransType(TransactionType.evalTranstypeForUpdate(addedProblem.getTransType()).Code);

			_textInputSearchValidator.setExistingTexts(CarePlanUtilities.getAsStringList(getAllProblemList()));
		}
	}
	
	public PatientCarePlanTextInputValidator getTextInputSearchValidator()
	{
		return _textInputSearchValidator;
	}

	public List<PatientCarePlanProblemSet> getAddedProblemList()
	{
		return _addedProblemList;
	}
	
	/**
	 * Wraps the template problem in a problem set, appends it and refreshes the validator's texts.
	 */
	public void addProblem(CarePlanProblems carePlanProblem)
	{
		PatientCarePlanProblemSet set = PatientCarePlanDataConverter.createPatientProblemSet(carePlanProblem);
		_addedProblemList.add(set);
		_textInputSearchValidator.setExistingTexts(CarePlanUtilities.getAsStringList(getAllProblemList()));
	}
	
	/**
	 * Out-of-range positions are ignored and leave the validator unchanged.
	 */
	public void removeFromAddedProblemList(int itemPosition)
	{
		if (itemPosition >= 0 && itemPosition < _addedProblemList.size())
		{
			_addedProblemList.remove(itemPosition);
			_textInputSearchValidator.setExistingTexts(CarePlanUtilities.getAsStringList(getAllProblemList()));
		}
	}
	
	/**
	 * Appends the ID -1 placeholder to the list the data source returned. That list must accept
	 * add and now ends with the placeholder.
	 */
	public List<CarePlanProblems> getTemplateCarePlanProblems()
	{
		// add 'Add New' problem
		List<CarePlanProblems> problems = _templateCarePlanDataSource.getProblemsByDiscipline(_disciplineid);
		
		CarePlanProblems problem = new CarePlanProblems(null, -1, null, CarePlanItemType.Problem.AddCustomText);
		problems.add(problems.size(), problem);
		
		return problems;
	}
}
