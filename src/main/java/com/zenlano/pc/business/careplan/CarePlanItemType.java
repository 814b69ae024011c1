/*
 * Lists the kinds of care-plan items and the text, minimum length, character filter and asterisk
 * setting used when each kind is entered. CarePlanUtilities reads these values to build
 * validators, create placeholder items and test descriptions.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.pc.business.ResourceString;

public enum CarePlanItemType
{
	/**
	 * Arguments are, in order: type name, minimum length, character filter, add-custom text,
	 * search hint, label and asterisk-detection flag.
	 */
	Problem("Problem", 3, CarePlanUtilities.CHARACTER_FILTERS, ResourceString.patient_careplan_addcustom_problem.toString(), ResourceString.patient_careplan_hint_problem.toString(), "Problems", true),
	Goal("Goal", 3, CarePlanUtilities.CHARACTER_FILTERS, ResourceString.patient_careplan_addcustom_goal.toString(), ResourceString.patient_careplan_hint_goal.toString(), "Goals", true),
	Intervention("Intervention", 3, CarePlanUtilities.CHARACTER_FILTERS, ResourceString.patient_careplan_addcustom_intervention.toString(), ResourceString.patient_careplan_hint_intervention.toString(), "Interventions", true),
	/**
	 * Intervention outcomes need only one character and skip asterisk detection. newInstance does
	 * not support this type.
	 */
	InterventionOutcome("Intervention Outcome", 1, CarePlanUtilities.CHARACTER_FILTERS, ResourceString.patient_careplan_addcustom_intervention_outcome.toString(), ResourceString.patient_careplan_hint_intervention_outcome.toString(), "Intervention Outcome", false);

	public final String Type;
	public final String SearchHintText;
	public final String LabelText;
	/**
	 * Used as the description of the ID -1 placeholder item. It is also the key for
	 * findByAddCustomText.
	 */
	public final String AddCustomText;

	public final String CharacterFiltersRegex;
	/**
	 * Checked by CarePlanUtilities.itemDescriptionHasMinimumRequiredLength.
	 */
	public final int MinCharactersLength;
	
	/**
	 * When false, CarePlanUtilities.asteriskDetected returns false without looking at the text.
	 */
	public final boolean mAsteriskDetectionEnabled;

	CarePlanItemType(String type, int minCharactersLength, String characterFilterRegEx, String addCustomText, String searchHintText, String labelText, boolean asteriskDetectionEnabled)
	{
		Type = type;
		MinCharactersLength = minCharactersLength;
		
		CharacterFiltersRegex = characterFilterRegEx;
		AddCustomText = addCustomText;
		SearchHintText = searchHintText;

		LabelText = labelText;
		
		mAsteriskDetectionEnabled = asteriskDetectionEnabled;
	}

	/**
	 * Matches case-insensitively and returns the first constant in declaration order. It returns
	 * null when nothing matches, including for a null argument.
	 */
	public static CarePlanItemType findByAddCustomText(String addCustomText)
	{
		for (CarePlanItemType searchType : CarePlanItemType.values())
		{
			if (searchType.AddCustomText.equalsIgnoreCase(addCustomText))
			{
				return searchType;
			}
    	}

		return null;
	}
}
