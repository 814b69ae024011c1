/*
 * Static helpers shared by the care-plan models. They match items by case-insensitive text,
 * numeric ID or PointCare ID, and detect duplicate descriptions. They also copy and convert lists
 * and render texts as HTML. Further helpers build input validators whose maximum length comes from
 * the schema column for each item type, and create new care-plan items including the ID -1 "add
 * custom" placeholder.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.IText;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventions;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;

import java.util.ArrayList;
import java.util.List;

public final class CarePlanUtilities
{
	/**
	 * Compares each item's text with the description, ignoring case. A null description matches
	 * nothing.
	 */
	public static <T extends IText> boolean exists(String description, List<T> list)
	{
		for (T searchItem : list)
		{
			if (searchItem.getText().equalsIgnoreCase(description))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns every item whose text matches another element's text, ignoring case. Both members of
	 * a pair are included. For example ["Pain", "pain", "Fall"] gives ["Pain", "pain"]. The
	 * contains check adds each item at most once.
	 */
	static <T extends IText> List<T> getDuplicates(List<T> list)
	{
		List<T> duplicates = new ArrayList<T>();

		for (T item : list)
		{
			// Include items that exist multiple times - but only once...
			if (exists(item, list) && !duplicates.contains(item))
			{
				duplicates.add(item);
			}
		}
		return duplicates;
	}

	private CarePlanUtilities()
	{
		// Prevent instantiation - static class...
	}
	
	/**
	 * Negated class that matches any character other than tab, newline, carriage return, 0x00–0x7F
	 * and 0xA0–0xFF. Every CarePlanItemType uses it.
	 */
	static final String CHARACTER_FILTERS = "[^\t\n\r\\x00-\\x7F\\xA0-\\xFF]";
	
	/**
	 * Returns the index of the first item with the same numeric ID. It compares int values, so
	 * equal Integer instances match, and skips items with a null ID. A null id or a null or empty
	 * list gives default_value.
	 */
	public static <T extends IText> int find(Integer iId, List<T> list, int default_value)
	{
		if (iId != null && !com.zenlano.core.Utilities.isNullOrEmpty(list))
		{
			for (int x = 0; x < list.size(); x++)
			{
				IText item = list.get(x);

				if (item.getID() != null && iId.intValue() == item.getID().intValue())
				{
					// We have found an existing item that matches the ID...
					return x;
				}
			}
		}
		return default_value;
	}

	/**
	 * Matches case-sensitively with equals, unlike findByDescription.
	 */
	static <T extends IText> int findByPointCareID(String pointCareId, List<T> list, int default_value)
	{
		if (pointCareId != null && !com.zenlano.core.Utilities.isNullOrEmpty(list))
		{
			for (int x = 0; x < list.size(); x++)
			{
				if (pointCareId.equals(list.get(x).getPointCareID()))
				{
					// We have found an existing item that matches the ID...
					return x;
				}
			}
		}
		return default_value;
	}
	
	/**
	 * Skips the search item itself by reference, so a text that occurs once is not counted as its
	 * own duplicate.
	 */
	private static <T extends IText> boolean exists(T searchItem, List<T> list)
	{
		for (T item : list)
		{
			if (item != searchItem)
			{
				if (item.getText().equalsIgnoreCase(searchItem.getText()))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the index of the first case-insensitive text match, or default_value for null text
	 * or a null or empty list.
	 */
	public static <T extends IText> int findByDescription(String text, List<T> list, int default_value)
	{
		if (text != null && !com.zenlano.core.Utilities.isNullOrEmpty(list))
		{
			for (int x = 0; x < list.size(); x++)
			{
				if (text.equalsIgnoreCase(list.get(x).getText()))
				{
					// We have found an existing item that matches the description...
					return x;
				}
			}
		}
		return default_value;
	}

	/**
	 * The caption fills the resource format, then each duplicate is appended on its own line. For
	 * example, "Goals" with ["A", "B"] gives the message followed by "\nA\nB".
	 */
	public static String getDuplicateErrorMessage(String caption, List<String> duplicates)
	{
		StringBuilder sb = new StringBuilder(String.format(ResourceString.patient_careplan_validation_duplicates.toString(), caption));

		for (String duplicateText : duplicates)
		{
			sb.append("\n");
			sb.append(duplicateText);
		}

		return sb.toString();
	}

	/**
	 * Each text is escaped by htmlSafe. "<br><br>" goes only between items, so there is no
	 * trailing break and an empty list gives "".
	 */
	public static <T extends IText> String getAsHtml(List<T> source)
	{
    	StringBuilder sb = new StringBuilder();
    	for (int iIdx = 0; iIdx < source.size(); iIdx++)
    	{
    		sb.append(com.zenlano.core.Utilities.htmlSafe(source.get(iIdx).getText()));
    		if (iIdx < source.size() - 1) sb.append("<br><br>");
		}
    	return sb.toString();
	}
    /**
     * Returns a new list whose elements are new objects built by each type's one-argument
     * constructor, in source order.
     */
    public static List<PatientCarePlanProblemSetIntervention> copyInterventions(List<PatientCarePlanProblemSetIntervention> source)
	{
		List<PatientCarePlanProblemSetIntervention> interventions = new ArrayList<PatientCarePlanProblemSetIntervention>(source.size());
	    for (int i = 0; i < source.size(); i++)
	    {
	    	interventions.add(new PatientCarePlanProblemSetIntervention(source.get(i)));
	    }
	    return interventions;
	}

    public static List<PatientCarePlanProblemSetGoal> copyGoals(List<PatientCarePlanProblemSetGoal> source)
	{
		List<PatientCarePlanProblemSetGoal> goals = new ArrayList<PatientCarePlanProblemSetGoal>(source.size());
	    for (int i = 0; i < source.size(); i++)
	    {
	    	goals.add(new PatientCarePlanProblemSetGoal(source.get(i)));
	    }
	    
	    return goals;
	}
    
    /**
     * Keeps source order. Adding at index equals appending here, because the list grows by one
     * each step.
     */
    public static <T extends IText> List<String> getAsStringList(List<T> source)
    {
    	List<String> result = new ArrayList<String>(source.size());
    	
    	for (int index = 0; index < source.size(); index++)
    	{
    		result.add(index, source.get(index).getText());
    	}

		return result;
    }
    
    /**
     * Reads the column length from the schema for the table and column mapped to each type. The
     * throw is reached only by a constant with no case here, and all four current constants have
     * one.
     */
    private static int getMaxLength(CarePlanItemType itemType)
    {
		switch (itemType)
		{
			case Problem:
				return BusinessApplication.getSchemaTableColumn(TABLE_NAME_PROBLEM, COLUMN_NAME_PROBLEM).getLength(); 
			
			case Goal:
				return BusinessApplication.getSchemaTableColumn(TABLE_NAME_GOAL, COLUMN_NAME_GOAL).getLength(); 

			case Intervention:
				return BusinessApplication.getSchemaTableColumn(TABLE_NAME_INTERVENTION, COLUMN_NAME_INTERVENTION).getLength(); 

			case InterventionOutcome:
				return BusinessApplication.getSchemaTableColumn(TABLE_NAME_INTERVENTION_OUTCOME, COLUMN_NAME_INTERVENTION_OUTCOME).getLength(); 
		}
    
		throw new UnsupportedValueException(String.format("%s is not implemented.", itemType.toString()));
    }
    
	private static final String TABLE_NAME_PROBLEM = "PatientCarePlanProblems";
	private static final String COLUMN_NAME_PROBLEM = "description";

	private static final String TABLE_NAME_GOAL = "PatientCarePlanGoals";
	private static final String COLUMN_NAME_GOAL = "description";

	private static final String TABLE_NAME_INTERVENTION = "PatientCarePlanInterventions";
	private static final String COLUMN_NAME_INTERVENTION = "description";

	private static final String TABLE_NAME_INTERVENTION_OUTCOME = "PatientCarePlanInterventionsDocumentation";
	private static final String COLUMN_NAME_INTERVENTION_OUTCOME = "response";

    /**
     * The validator's counter limit comes from getMaxLength, so the type's schema column must be
     * registered.
     */
    static PatientCarePlanTextInputValidator createValidator(CarePlanItemType carePlanItemType, String hintText, List<String> existingText)
    {
    	PatientCarePlanTextInputValidator textInputValidator = new PatientCarePlanTextInputValidator(carePlanItemType, existingText);

    	textInputValidator.setHintText(hintText);
    	textInputValidator.setCounterMaxLength(getMaxLength(carePlanItemType));
    	textInputValidator.setExistingTexts(existingText);
    	
    	return textInputValidator;
    }

	/**
	 * Resets the filter: it clears the validator error, empties the filter text, hides the clear
	 * control and disables the Add New control.
	 */
	public static void clearFilter(IBaseView baseView, PatientCarePlanTextInputValidator textInputSearchValidator, int filterPresenterID, int clearFilterPresenterID, int addNewPresenterID)
	{
		textInputSearchValidator.clearError();

		baseView.setText(filterPresenterID, "");
		baseView.setVisible(clearFilterPresenterID, IBaseView.VisibilityType.GONE);
		baseView.setEnabled(addNewPresenterID, false);
	}

	/**
	 * Same as the public overload, but leaves the Add New control as it is.
	 */
	static void clearFilter(IBaseView baseView, PatientCarePlanTextInputValidator textInputSearchValidator, int filterPresenterID, int clearFilterPresenterID)
	{
		textInputSearchValidator.clearError();
		baseView.setText(filterPresenterID, "");
		baseView.setVisible(clearFilterPresenterID, IBaseView.VisibilityType.GONE);
	}

	/**
	 * An ID of -1 marks the placeholder made by createNewItem or getTemplateCarePlanProblems.
	 */
	public static boolean isAddNewText(CarePlanItemType itemType, IText item)
	{
		return itemType != null && item.getID() == -1;
	}

	/**
	 * Requires an ID or a non-empty PointCare ID, plus non-empty text at least MinCharactersLength
	 * long. For example, Problem "ab" with ID 5 gives false (2 < 3), while InterventionOutcome "a"
	 * with ID 5 gives true.
	 */
	static boolean itemDescriptionHasMinimumRequiredLength(CarePlanItemType carePlanItemType, IText item)
	{
		return (item.getID() != null || !com.zenlano.core.Utilities.isNullOrEmpty(item.getPointCareID())) && 
			!com.zenlano.core.Utilities.isNullOrEmpty(item.getText()) && item.getText().length() >= carePlanItemType.MinCharactersLength;
	}

	/**
	 * Any non-null ID counts, including the -1 placeholder.
	 */
	static boolean isFromCarePlanTemplate(IText item)
	{
		return item.getID() != null;
	}

	public static IText newInstance(CarePlanItemType carePlanItemType, String description)
	{
		return newInstance(carePlanItemType, description, null, null);
	}

	/**
	 * Passes null as the first constructor argument. InterventionOutcome reaches default and
	 * throws.
	 */
	public static IText newInstance(CarePlanItemType carePlanItemType, String description, Integer id, Integer masterId)
	{
		switch (carePlanItemType)
		{
			case Problem:
				return new CarePlanProblems(null, id, masterId, description);

			case Goal:
				return new CarePlanGoals(null, id, masterId, description);

			case Intervention:
				return new CarePlanInterventions(null, id, masterId, description);

			default:
				throw new UnsupportedValueException(String.format("Unsupported CarePlanItemType: %s", carePlanItemType.toString()));
		}
	}
	
	/**
	 * Builds the placeholder that isAddNewText recognises by its ID of -1, with the type's
	 * AddCustomText as its description.
	 */
	public static IText createNewItem(CarePlanItemType carePlanItemType)
	{
		return newInstance(carePlanItemType, carePlanItemType.AddCustomText, -1, null);
	}

	/**
	 * Always false for types whose asterisk detection is disabled, which here means only
	 * InterventionOutcome.
	 */
	public static boolean asteriskDetected(CarePlanItemType carePlanItemType, IText itemToTest)
	{
		if (carePlanItemType.mAsteriskDetectionEnabled == false)
			return false;
		else
			return com.zenlano.core.Utilities.containsAsterisk(itemToTest.getText());
	}
}
