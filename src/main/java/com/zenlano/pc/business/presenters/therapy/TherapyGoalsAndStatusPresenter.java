/*
 * Shows one therapy category's items as a list of current and previous goals, status and comments,
 * adding short-term and long-term goal columns and dates when the therapy data uses STG/LTG.
 * Tapping a row opens a single-item editor, and a long-press offers history, clear and carryover
 * actions that save that one item straight away. The options menu starts a multi-select on the
 * list. The ticked rows are merged into a template item, a child view or date picker collects one
 * value, and childFinished or the picker result applies it to every ticked row before the whole
 * category is committed. The multi-select mode, template and confirmed rows are presenter fields
 * that must stay in step across these calls.
 */
package com.zenlano.pc.business.presenters.therapy;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IResourcesAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.reports.TherapyHistoryReportPresenter;
import com.zenlano.pc.business.therapy.TherapyCategoryInfo;
import com.zenlano.pc.business.therapy.TherapyHelper;
import com.zenlano.pc.business.therapy.TherapyItemInfo;
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.VitalSignsUtil;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItemAnswers;

import java.util.ArrayList;
import java.util.Map;

public final class TherapyGoalsAndStatusPresenter extends PCBasePresenter
{
	/**
	 * Element ids written into each row's ListHolder by getListItemData. The _CURRENT_ and
	 * _PREVIOUS_ text ids carry this visit's values and the prior ones, and the _COLUMN ids only
	 * ever receive a foreground color.
	 */
	public static final int LISTVIEW_ITEM_VIEW = 10;
	public static final int LISTITEM_NAME = 12;
	public static final int LISTITEM_CURRENT_GOAL = 13;
	public static final int LISTITEM_CURRENT_LTG_GOAL = 14;
	public static final int LISTITEM_CURRENT_STATUS = 15;
	public static final int LISTITEM_CURRENT_COMMENTS = 16;
	public static final int LISTITEM_CURRENT_LTG_COMMENTS = 17;
	public static final int LISTITEM_CURRENT_STG_DATE = 18;
	public static final int LISTITEM_CURRENT_LTG_DATE = 19;
	public static final int LISTITEM_PREVIOUS_GOAL = 20;
	public static final int LISTITEM_PREVIOUS_LTG_GOAL = 21;
	public static final int LISTITEM_PREVIOUS_STATUS = 22;
	public static final int LISTITEM_PREVIOUS_COMMENTS = 23;
	public static final int LISTITEM_PREVIOUS_LTG_COMMENTS = 24;
	public static final int LISTITEM_PREVIOUS_STG_DATE = 25;
	public static final int LISTITEM_PREVIOUS_LTG_DATE = 26;
	public static final int EMPTY_LIST_TEXTVIEW = 27;
	public static final int LISTITEM_GOAL_COLUMN = 28;
	public static final int LISTITEM_STG_DATE_COLUMN = 29;
	public static final int LISTITEM_COMMENTS_COLUMN = 30;
	public static final int LISTITEM_LTG_COLUMN = 31;
	public static final int LISTITEM_LTG_DATE_COLUMN = 32;
	public static final int LISTITEM_LTG_COMMENTS_COLUMN = 33;
	public final static int LISTITEM_ICON = 11;
	
	public static final int CONTEXT_MENUITEM_SETCARRYOVER = 200;
	public static final int CONTEXT_MENUITEM_SHOWHISTORY = 201;
	
	/**
	 * Menu ids added in onMenuSetup and handled in onOptionsItemSelected. Each MENU_MULTI_ id may
	 * start a multi-select in the matching MULTISELECT_TYPE_ mode, while MENU_VITALSIGNS opens
	 * vital signs instead.
	 */
	public static final int MENU_MULTI_SET_GOAL = 100;
	public static final int MENU_MULTI_SET_LTG_GOAL = 101;
	public static final int MENU_MULTI_SET_STATUS = 102;
	public static final int MENU_MULTI_SET_COMMENT = 103;
	public static final int MENU_MULTI_SET_LTG_COMMENT = 104;
	public static final int MENU_MULTI_SET_STG_DATE = 105;
	public static final int MENU_MULTI_SET_LTG_DATE = 106;
	public static final int MENU_MULTI_CARRYOVER = 107;
	public static final int MENU_VITALSIGNS = 108;
	
	/**
	 * View ids for the title text set in onCreated and for the single list that every refresh,
	 * adapter restart and multi-select in this presenter targets.
	 */
	public static final int TITLEBAR = 2;
	public static final int LISTVIEW = 1;

	/**
	 * Read once from the therapy data in the constructor. Everywhere below it decides whether
	 * short-term/long-term goal fields, columns, menu entries, prompts and checks take part.
	 */
	private boolean _useSTGLTG;
	private final TherapyHelper _therapyData;
	private final TherapyCategoryInfo _categoryInfo;
	/**
	 * Collects the messages of one performValidations pass; it is cleared at the start of each
	 * pass and read afterwards by onBackRequested.
	 */
	private final ValidationHelper _validationHelper;
	/**
	 * Fixed at construction from the visit layout, and only decides whether onMenuSetup adds the
	 * vital signs entry.
	 */
	private boolean _hasVitalSigns;

	/**
	 * Keeps the shared therapy helper and the category whose items are listed. It reads the
	 * STG/LTG setting and the vital signs flag once; neither is checked again later.
	 */
	public TherapyGoalsAndStatusPresenter(PCState pcstate,
			TherapyHelper therapyData,
			final TherapyCategoryInfo categoryInfo)
	{
		super(pcstate);
		
		_validationHelper = new ValidationHelper();
		
		_useSTGLTG = false;
		
		_therapyData = therapyData;
		_categoryInfo = categoryInfo;
		
		_useSTGLTG = _therapyData.isUsingSTGLTG();
		
		_hasVitalSigns = VisitLayout.hasItem(_pcstate, VisitItem.VitalSigns);
		
		Logger.info("Therapy", "Entering therapy category \"" + categoryInfo.getCategoryDescription() + "\"");
	}
		
	public TherapyCategoryInfo getCategoryInfo()
	{
		return _categoryInfo;
	}
	
	@Override
	public void onCreated(final IBaseView baseView)
	{
		super.onCreated(baseView);
		
		_view.setText(TITLEBAR, _categoryInfo.getCategoryDescription());
	}
	
	@Override
	public int getListItemCount(final int listViewId)
	{
		// The row count is the size of the category's item list. Positions in getListItemData and
		// the keys in selectionChangedHelper index that same list, so the row at position n is
		// item n.
		return _categoryInfo._therapyItems.size();
	}
	
	@Override
	public Object getListItemData(final int listViewId, final int position)
	{
		// Builds a new row for the item at this position. The item itself becomes the row's return
		// tag: onListItemClick and onListItemLongClick cast rowTag back to TherapyItemInfo, and
		// onMultiSelectFinished does the same with the checked values.
		final TherapyItemInfo data = _categoryInfo._therapyItems.get(position);
		final Integer currentGoal = data.getCurrentGoal();
		final ListHolder returnValue = new ListHolder(LISTVIEW_ITEM_VIEW);
		
		returnValue.setReturnTagReference(data);
		returnValue.setText(LISTITEM_NAME, data.getDescription());
		// Goals and statuses are stored as answer ids, so each one is turned into display text
		// through the item's own answer list, for both this visit and the previous one.
		returnValue.setText(LISTITEM_CURRENT_GOAL, data.getAnswerText(currentGoal));

		returnValue.setText(LISTITEM_CURRENT_STATUS, data.getAnswerText(data.getCurrentStatus()));
		
		returnValue.setText(LISTITEM_PREVIOUS_GOAL, data.getAnswerText(data.getPreviousGoal()));
		returnValue.setText(LISTITEM_PREVIOUS_STATUS, data.getAnswerText(data.getPreviousStatus()));
		
		// STG/LTG cells, dates and column colors are filled only in that mode; otherwise those ids
		// are left unset on the holder.
		if (_useSTGLTG)
		{
		    returnValue.setText(LISTITEM_CURRENT_LTG_GOAL, data.getAnswerText(data.getCurrentLTGGoal()));
		    returnValue.setText(LISTITEM_PREVIOUS_LTG_GOAL, data.getAnswerText(data.getPreviousLTGGoal()));
		    
		    returnValue.setText(LISTITEM_CURRENT_LTG_COMMENTS, data.getCurrentLTGComments());
		    returnValue.setText(LISTITEM_PREVIOUS_LTG_COMMENTS, data.getPreviousLTGComments());
		    
		    returnValue.setText(LISTITEM_CURRENT_STG_DATE, data.getCurrentSTGDateAsString());
		    returnValue.setText(LISTITEM_PREVIOUS_STG_DATE, data.getPreviousSTGDateAsString());
		    
		    returnValue.setText(LISTITEM_CURRENT_LTG_DATE, data.getCurrentLTGDateAsString());
		    returnValue.setText(LISTITEM_PREVIOUS_LTG_DATE, data.getPreviousLTGDateAsString());
		    
		    final IResourcesAPI resources = BusinessApplication.getApplication().getSystem().Resources();
		    
		    // A met short-term goal paints the goal, STG date and comment columns in the
		    // TextColorPurple resource color, and an unmet one uses ColumnHeadingColor. The
		    // long-term block below does the same for the LTG columns using ltgGoalHasBeenMet, so
		    // the two halves of one row can differ.
		    if (data.goalHasBeenMet()){
		        returnValue.setForegroundColor(LISTITEM_GOAL_COLUMN, resources.getResourceColor("TextColorPurple"));
		        returnValue.setForegroundColor(LISTITEM_STG_DATE_COLUMN, resources.getResourceColor("TextColorPurple"));
		        returnValue.setForegroundColor(LISTITEM_COMMENTS_COLUMN, resources.getResourceColor("TextColorPurple"));
		    }else{
		        returnValue.setForegroundColor(LISTITEM_GOAL_COLUMN, resources.getResourceColor("ColumnHeadingColor"));
		        returnValue.setForegroundColor(LISTITEM_STG_DATE_COLUMN, resources.getResourceColor("ColumnHeadingColor"));
		        returnValue.setForegroundColor(LISTITEM_COMMENTS_COLUMN, resources.getResourceColor("ColumnHeadingColor"));
		    }
		    
		    if (data.ltgGoalHasBeenMet()){
		        returnValue.setForegroundColor(LISTITEM_LTG_COLUMN, resources.getResourceColor("TextColorPurple"));
		        returnValue.setForegroundColor(LISTITEM_LTG_DATE_COLUMN, resources.getResourceColor("TextColorPurple"));
		        returnValue.setForegroundColor(LISTITEM_LTG_COMMENTS_COLUMN, resources.getResourceColor("TextColorPurple"));
		    }else{
		        returnValue.setForegroundColor(LISTITEM_LTG_COLUMN, resources.getResourceColor("ColumnHeadingColor"));
		        returnValue.setForegroundColor(LISTITEM_LTG_DATE_COLUMN, resources.getResourceColor("ColumnHeadingColor"));
		        returnValue.setForegroundColor(LISTITEM_LTG_COMMENTS_COLUMN, resources.getResourceColor("ColumnHeadingColor"));
		    }
		}
		
		// The carryover icon and the comments are filled in both modes, outside the STG/LTG block.
		returnValue.setImage(LISTITEM_ICON, data.getCarryoverIcon());
		
		returnValue.setText(LISTITEM_CURRENT_COMMENTS, data.getCurrentComments());
		returnValue.setText(LISTITEM_PREVIOUS_COMMENTS, data.getPreviousComments());
				
		// Whether the row can be ticked is worked out from the current multi-select mode and
		// template. Outside a multi-select the mode is MULTISELECT_TYPE_NONE, and
		// isItemMultiSelectable gives false for it.
		returnValue.setSelectableInMultiSelectMode(isItemMultiSelectable(data));
		
		return returnValue;
	}
	
	private boolean performValidations()
	{
		// Every item's validations write into the one helper, and the pass succeeds only when no
		// item produced a message. Clearing first keeps messages from an earlier back attempt out
		// of this count.
		_validationHelper.clear();
		for (TherapyItemInfo item : _categoryInfo._therapyItems)
			_therapyData.runTherapyValidations(item, _validationHelper, _view);
		
		return _validationHelper.getMessageCount() == 0; 		
	}
	
	@Override
	public void onBackRequested()
	{
		// Back closes the screen only after a clean validation pass, unless the long-term goal
		// prompt keeps the user here. A failed pass shows the messages and closes only for
		// assistants.
		if(performValidations())
		{
			/* All is good... Check to see whether we want the therapy nurse to set 
			 * long term goals here.
			 */
			if (_useSTGLTG 
				&& _categoryInfo.promptForLTG()
				&& _therapyData.getTherapyMode() == TherapyHelper.TherapyMode.ALL)
			{
				// The prompt text is the suggestion header followed by the short description of
				// each qualifying item, separated by blank lines.
				final StringBuilder sb = new StringBuilder();
				sb.append(ResourceString.Th_SuggestLTGMultiSele.toString());
				sb.append("\n\n");
				
				boolean neededLTGs = false;
				for (TherapyItemInfo item : _categoryInfo._therapyItems)
				{
					// An item qualifies when the agent may set its goal, it already has a current
					// status and it still has no current long-term goal. For example, an item with
					// a status but no LTG goal is listed, while an item with no status is not.
					if (item.canAgentSetGoal() 
						&& item.hasCurrentStatus()
						&& !item.hasCurrentLTGGoal())
					{
						neededLTGs = true;
						sb.append(item.getDescriptionShort());
						sb.append("\n\n");
					}
				}
				
				// If the user agrees to set the goals, the method returns without closing so they
				// can do so. Declining, or having no qualifying item, falls through to close.
				if (neededLTGs)
				{
					// They missed an LTG set. Ask them if they would like to do 
					// one now?
					if (_therapyData.userWantsToSetALTG(sb.toString(), _view))
						return;
				}
			}
			
			// Otherwise, we don't need to worry about it.
			_view.close();
		}
		else
		{
			// in case of an error, show a data validation error.
			final StringBuilder sb = new StringBuilder();
			// Assistants get a review header and everyone else an errors header; each validation
			// message follows, separated by blank lines.
			sb.append(_therapyData.isAgentAnAssistant() ? ResourceString.Th_ReviewMessages.toString() : ResourceString.Th_ReviewErrors.toString());
			sb.append("\n\n");
			final ValidationHelper.ValidationMessage[] messages = _validationHelper.getValidationMessages();
			for (ValidationHelper.ValidationMessage message :  messages)
			{
				sb.append(message.Message);
				sb.append("\n\n");
			}
			
			// Non-assistants get an error box and stay on the screen, so they cannot leave until
			// the problems are resolved.
			if (!_therapyData.isAgentAnAssistant())
				_view.showMessageBox(sb.toString(), IBaseView.IconType.ERROR );
			else 
			{
				// in case of assistant showing the error message and allowing 
				// to exit the module, otherwise they will get stuck
				_view.showMessageBox(sb.toString(), IBaseView.IconType.WARNING);
				_view.close();
			}
			
		}		
	}
	
	/**
	 * Answers whether a row may be ticked in the current mode. Goal, LTG goal and status modes
	 * need the row to be compatible with the template once one exists. Goal mode under STG/LTG,
	 * LTG goal mode, comment mode under STG/LTG and both date modes also need an effective status.
	 * For example, in LTG goal mode with no template yet, an item without an effective status
	 * gives false and one with a status gives true. Carryover mode asks the item itself, and NONE
	 * or unknown modes give false.
	 */
	private boolean isItemMultiSelectable(final TherapyItemInfo item)
	{
		boolean returnValue = false;
		final boolean hasEffectiveStatus = item.hasEffectiveStatus();
		
		switch(_multiSelectMode)
		{
			case MULTISELECT_TYPE_GOAL:
				if(_useSTGLTG)
					returnValue = 
						(_multiSelectTemplateItem == null 
							|| _multiSelectTemplateItem.answersAreCompatibleForDataEntry(item))
						&& hasEffectiveStatus;
				else
					returnValue = 
						_multiSelectTemplateItem == null 
						|| _multiSelectTemplateItem.answersAreCompatibleForDataEntry(item);
				break;
			case MULTISELECT_TYPE_LTG_GOAL:
				returnValue = 
					((_multiSelectTemplateItem == null)
						||_multiSelectTemplateItem.answersAreCompatibleForDataEntry(item))
							&& hasEffectiveStatus;
				break;
			case MULTISELECT_TYPE_STATUS:
				returnValue = 
					_multiSelectTemplateItem == null 
					|| _multiSelectTemplateItem.answersAreCompatibleForDataEntry(item);
				return returnValue;
			case MULTISELECT_TYPE_COMMENT:
				// In STG/LTG mode only rows with an effective status may take a comment; otherwise
				// every row qualifies.
				returnValue = !_useSTGLTG || hasEffectiveStatus;
				break;
			case MULTISELECT_TYPE_LTG_COMMENT:
				returnValue = hasEffectiveStatus;
				break;
			case MULTISELECT_TYPE_STG_DATE:
				returnValue = hasEffectiveStatus;
				break;
			case MULTISELECT_TYPE_LTG_DATE:	
				returnValue = hasEffectiveStatus;
				break;
			case MULTISELECT_TYPE_CARRYOVER: 
				returnValue = item.allowCarryoverDecision();
				break;
			default:
				break;
		}
		
		return returnValue;
	}
	
	/**
	 * Decides whether a row may be ticked while picking items for a goal or status edit. With no
	 * selection, the template is cleared and any row is allowed. The first tick makes the row at
	 * that key the template, so later rows are checked against it in isMultiSelectable. Any other
	 * change is allowed.
	 */
	private boolean selectionChangedHelper(final Map<Integer,Object> selected, final int position, final boolean newValue)
	{
		// The single entry's key is used as an index into the category's item list, so keys are
		// row positions. A template, once set, stays while more rows are ticked and is dropped
		// only when the selection becomes empty. Every path returns true, so rows are excluded
		// only through each row's selectable flag from isItemMultiSelectable.
		final int size = selected.size();
		switch(size)
		{
			case 0:
				_multiSelectTemplateItem = null;
				return true;
			case 1:
				if(newValue && _multiSelectTemplateItem == null){
                    final Map.Entry<Integer,Object> entry = selected.entrySet().iterator().next();
                    _multiSelectTemplateItem = _categoryInfo._therapyItems.get(entry.getKey());
					return true;
				}else{
					return true;
				}
			default:
				return true;
		}
	}	
	
	/**
	 * Multi-select state: the mode chosen by the last menu action, the rows confirmed in the last
	 * onMultiSelectFinished, and the template item. The template is reset when a multi-select
	 * starts, may be set by selectionChangedHelper while rows are ticked, and is replaced by the
	 * merged item on confirm. The save methods read the template and the confirmed rows after the
	 * child view returns.
	 */
	private int _multiSelectMode = MULTISELECT_TYPE_NONE;
	private ArrayList<TherapyItemInfo> _multiSelectedItems = new ArrayList<TherapyItemInfo>();
	private TherapyItemInfo _multiSelectTemplateItem = null;
	
	/**
	 * The mode is set and the template cleared before the view begins selecting, so
	 * isItemMultiSelectable and selectionChangedHelper see the new mode from the first row.
	 */
	private void startMultiSelect(final int multiSelectType, final MultiSelectTypes multiSelectPresenter)
	{
		_multiSelectMode = multiSelectType;
		_multiSelectTemplateItem = null;
		_view.startMultiSelect(LISTVIEW, multiSelectPresenter);
	}
	
	@Override
	public boolean onOptionsItemSelected(final int menuItemId)
	{
		// Goal, LTG goal and both date entries share one gate. Assistants are refused first, then
		// read-only goals, then categories with no settable goals, each with its own notification,
		// and the multi-select starts only when all checks pass. Every handled id returns true
		// whether or not a multi-select started.
		switch (menuItemId)
		{
			case MENU_MULTI_SET_GOAL:
				if (_therapyData.isAgentAnAssistant())
				{
					_view.showNotification(ResourceString.Th_GoalNotAuthorized.toString());
				}
				else if (_therapyData.goalsAreReadOnly())
				{
					_view.showNotification(ResourceString.Th_GoalsCantBeSet.toString());
				}
				else if (!_categoryInfo.hasSettableGoals())
				{
					_view.showNotification(ResourceString.Th_NoSettableGoals.toString());
				}
				else
				{
					final String multiSelectTitle;
					final String button1Text;
					final String instructionsText;
					// Titles and instructions name short-term goals in STG/LTG mode and plain
					// goals otherwise. Both variants use GoalMultiSelectType, so each tick goes
					// through selectionChangedHelper.
					if (_useSTGLTG)
					{
						multiSelectTitle = ResourceString.Th_SetSTGGoal_MultiTitle.toString();
						button1Text = ResourceString.Th_SetSTGGoal_Button.toString();
						instructionsText = ResourceString.Th_SetSTGGoal_MultiSeleInstr.toString();
					}
					else
					{
						multiSelectTitle = ResourceString.Th_SetGoal_MultiTitle.toString();
						button1Text = ResourceString.Th_SetGoal_Button.toString();
						instructionsText = ResourceString.Th_SetGoal_MultiSeleInstr.toString();
					}
					startMultiSelect(MULTISELECT_TYPE_GOAL, 
										new GoalMultiSelectType(this,
																multiSelectTitle,
																button1Text,
																ResourceString.ACTION_CANCEL.toString(),
																instructionsText));
				}
				return true;
			case MENU_MULTI_SET_LTG_GOAL:
				if (_therapyData.isAgentAnAssistant())
				{
					_view.showNotification(ResourceString.Th_GoalNotAuthorized.toString());
				}
				else if (_therapyData.goalsAreReadOnly())
				{
					_view.showNotification(ResourceString.Th_GoalsCantBeSet.toString());
				}
				else if (!_categoryInfo.hasSettableGoals())
				{
					_view.showNotification(ResourceString.Th_NoSettableGoals.toString());
				}
				else
				{
					startMultiSelect(MULTISELECT_TYPE_LTG_GOAL,
										new GoalMultiSelectType(this, 
																ResourceString.Th_SetLTGGoal_MultiTitle.toString(),
																ResourceString.Th_SetLTGGoal_Button.toString(), 
																ResourceString.ACTION_CANCEL.toString(),
																ResourceString.Th_SetLTGGoal_MultiSeleInstr.toString()));
				}
				return true;
			// Status has no authorization or read-only check here and always starts. Its selection
			// type also makes the first ticked row the template.
			case MENU_MULTI_SET_STATUS:
				startMultiSelect(MULTISELECT_TYPE_STATUS,
									new StatusMultiSelectType(this, 
																ResourceString.Th_SetStatus_MultiTitle.toString(), 
																ResourceString.Th_SetStatus_Button.toString(), 
																ResourceString.ACTION_CANCEL.toString(),
																ResourceString.Th_SetStatus_MultiSeleInstr.toString()));
				return true;
			// Comment, LTG comment and date modes use RemarkMultiSelectType, which defines no
			// onSelectionChanged. No template is set while ticking, so rows are filtered only by
			// their effective status in isItemMultiSelectable.
			case MENU_MULTI_SET_COMMENT:
				final String multiSelectTitle;
				final String button1Text;
				final String instructionsText;
				if (_useSTGLTG)
				{
					multiSelectTitle = ResourceString.Th_SetSTGComments_MultiTitle.toString();
					button1Text = ResourceString.Th_SetSTGComments_Button.toString();
					instructionsText = ResourceString.Th_SetSTGComments_MultiSeleInstr.toString();
				}
				else
				{
					multiSelectTitle = ResourceString.Th_SetComments_MultiTitle.toString();
					button1Text = ResourceString.Th_SetComments_Button.toString();
					instructionsText = ResourceString.Th_SetComments_MultiSeleInstr.toString();
				}
				startMultiSelect(MULTISELECT_TYPE_COMMENT,
									new RemarkMultiSelectType(multiSelectTitle, 
																button1Text, 
																ResourceString.ACTION_CANCEL.toString(), 
																instructionsText ));
				return true;
			case MENU_MULTI_SET_LTG_COMMENT:
				startMultiSelect(MULTISELECT_TYPE_LTG_COMMENT,
									new RemarkMultiSelectType(ResourceString.Th_SetLTGComments_MultiTitle.toString(), 
																ResourceString.Th_SetLTGComments_Button.toString(), 
																ResourceString.ACTION_CANCEL.toString(),
																ResourceString.Th_SetLTGComments_MultiSeleInstr.toString()));
				return true;
			case MENU_MULTI_SET_STG_DATE:
				if (_therapyData.isAgentAnAssistant())
				{
					_view.showNotification(ResourceString.Th_GoalNotAuthorized.toString());
				}
				else if (_therapyData.goalsAreReadOnly())
				{
					_view.showNotification(ResourceString.Th_GoalsCantBeSet.toString());
				}
				else if (!_categoryInfo.hasSettableGoals())
				{
					_view.showNotification(ResourceString.Th_NoSettableGoals.toString());
				}
				else
				{
					startMultiSelect(MULTISELECT_TYPE_STG_DATE,
										new RemarkMultiSelectType(ResourceString.Th_SetSTGDate_MultiTitle.toString(), 
																	ResourceString.Th_SetSTGDate_Button.toString(), 
																	ResourceString.ACTION_CANCEL.toString(), 
																	ResourceString.Th_SetSTGDate_MultiSeleInstr.toString()));
				}
				return true;
			case MENU_MULTI_SET_LTG_DATE:
				if (_therapyData.isAgentAnAssistant())
				{
					_view.showNotification(ResourceString.Th_GoalNotAuthorized.toString());
				}
				else if (_therapyData.goalsAreReadOnly())
				{
					_view.showNotification(ResourceString.Th_GoalsCantBeSet.toString());
				}
				else if (!_categoryInfo.hasSettableGoals())
				{
					_view.showNotification(ResourceString.Th_NoSettableGoals.toString());
				}
				else
				{
					startMultiSelect(MULTISELECT_TYPE_LTG_DATE,
										new RemarkMultiSelectType(ResourceString.Th_SetLTGDate_MultiTitle.toString(), 
																	ResourceString.Th_SetLTGDate_Button.toString(), 
																	ResourceString.ACTION_CANCEL.toString(), 
																	ResourceString.Th_SetLTGDate_MultiSeleInstr.toString()));
				}
				return true;
			// Assistants are refused first. Otherwise the multi-select starts only when the
			// category reports a settable carryover, and a notification is shown when it does not.
			case MENU_MULTI_CARRYOVER:
				if (_therapyData.isAgentAnAssistant())
				{
					_view.showNotification(ResourceString.Th_CarryoverNotAuthorized.toString());
				}
				else if (_categoryInfo.hasSettableCarryover())
				{
					startMultiSelect(MULTISELECT_TYPE_CARRYOVER,
										new CarryoverMultiSelectType(ResourceString.Th_SetCO_MultiTitle.toString(),
																	ResourceString.Th_SetCO_Button.toString(), 
																	ResourceString.ACTION_CANCEL.toString(),
																	ResourceString.Th_SetCO_MultiSeleInstr.toString()));
				}
				else
				{
					_view.showNotification(ResourceString.Th_NoSettableCarryover.toString());
				}
				return true;
			
			case MENU_VITALSIGNS:
			  // Vital signs open through a helper given this presenter's database, state and view.
			  // Any exception is shown as an error box with its message, and the menu event still
			  // counts as handled.
			  try {  	
			      VitalSignsUtil vsUtil = new VitalSignsUtil();
			      vsUtil.launchNewUIModuleFromVSLegacyPresenters(_db, _pcstate, _view); 
			        	
		        } catch (final Exception e) {
		            _view.showMessageBox(e.getMessage(), IBaseView.IconType.ERROR);
		        }
		        return true;
			
			default:
				// Other ids, such as the client menu entry added in onMenuSetup, go to the base
				// presenter.
				return super.onOptionsItemSelected(menuItemId);
		}
	}

	@Override
	public void onListItemClick(final int listViewId, final int position, final Object rowTag)
	{
		final TherapyItemInfo item = (TherapyItemInfo) rowTag;
		
		//listViewId and position are subsumed in item
		final ViewTypes layout = (_useSTGLTG ? ViewTypes.TherapyEditItemSTGLTG : ViewTypes.TherapyEditItem); 
		
		// The single-item editor uses the STG/LTG layout in that mode. When it returns,
		// childFinished restarts the list adapter whatever its result.
		_view.startView(layout, new TherapyEditItemPresenter(_pcstate, item, _therapyData, _categoryInfo));
	}
	
	@Override
	public void onListItemLongClick(final int listViewId, final int position, final Object rowTag, final long itemId)
	{
		// The labels are fixed strings, and the switch below relies on their order: 0 History, 1
		// Clear, 2 Carryover, 3 No Carryover. Items that do not allow a carryover decision are
		// offered only the first two.
		final String[] contextMenuItemsEnabledOnly = {"History", "Clear"};
		final String[] contextMenuItemsCarryoverAllowed = {"History", "Clear", "Carryover", "No Carryover"};
		final TherapyItemInfo item = (TherapyItemInfo) rowTag;		
		final String[] contextMenuItems = item.allowCarryoverDecision() ? contextMenuItemsCarryoverAllowed : contextMenuItemsEnabledOnly;
		final int menuItem = _view.showContextMenu(null, contextMenuItems);
		switch(menuItem)
		{
			case 0:	// Show History
				//Start Therapy History Report
				_view.startView(ViewTypes.TherapyHistoryReport, new TherapyHistoryReportPresenter(_pcstate, item));
				break;
			case 1: // Clear
			    // Clear empties the current goal, status and comments, plus the LTG goal, LTG
			    // comments and both dates in STG/LTG mode. It then redraws this row and saves only
			    // this item, not the whole category.
			    item.setCurrentGoal(null, true);
			    item.setCurrentStatus(null, true);
			    item.setCurrentComments(null);
                if (_useSTGLTG)
                {
                    item.setCurrentLTGGoal(null, true);
                    item.setCurrentLTGComments(null);
                    item.setCurrentLTGDate(null);
                    item.setCurrentSTGDate(null);
                }
                _view.refreshList(LISTVIEW, position);
                item.commitToDB(_pcstate);
				break;
			case 2: // Add Carryover
				// Both carryover choices set the flag, run setPreviousDataToCurrent on the item
				// and, in STG/LTG mode, recompute whether its goals are met. They then redraw the
				// row and save the item.
				item.setCarryoverStatus(true);
				_therapyData.setPreviousDataToCurrent(item);
				if (_useSTGLTG)
					_therapyData.setGoalsMet(item);
				_view.refreshList(LISTVIEW, position);
				item.commitToDB(_pcstate);
				break;
			case 3: // Remove Carryover Option
				item.setCarryoverStatus(false);
				_therapyData.setPreviousDataToCurrent(item);
				if (_useSTGLTG)
					_therapyData.setGoalsMet(item);
				_view.refreshList(LISTVIEW, position);
				item.commitToDB(_pcstate);
				break;
			default:	// Invalid
				break;				
		}
	}
	
	/**
	 * Merges the confirmed rows into one template that keeps only the values they share. The first
	 * row is copied, and each later row clears any field that differs from the template. Numeric
	 * answers compare by value and list answers by answer text, ignoring case. Example: numeric
	 * goals 3, 3, 5 keep 3 after the second row and become null at the third. An empty selection
	 * gives null.
	 */
	private TherapyItemInfo createMultiSelectTemplateItem()
	{
		TherapyItemInfo returnValue = null;
		for(TherapyItemInfo item : _multiSelectedItems)
		{
			if(returnValue == null)
				returnValue = new TherapyTemporaryItemInfo(item, _useSTGLTG);
			else
			{
				// The goal check runs only while the template still has an effective goal. For
				// list items, a null answer text on the template also skips the comparison.
				if(returnValue.getEffectiveGoal() != null)
				{
					switch (returnValue.getType())
					{
						case NUMERIC:
							if(!returnValue.getEffectiveGoal().equals( item.getEffectiveGoal() )){
								returnValue.setCurrentGoal(null,true);
							}
							break;
						case LIST:
							//re-map the new selection's goal by description.
							String compareGoalDescr = item.getAnswerText(item.getEffectiveGoal());
							String returnValueGoalDescr = returnValue.getAnswerText(returnValue.getEffectiveGoal());
							if(returnValueGoalDescr != null){
								if(!returnValueGoalDescr.equalsIgnoreCase(compareGoalDescr)){
									returnValue.setCurrentGoal(null,true);
								}
							}
						default:
							break;
					}
					
					
				}

				if(returnValue.getEffectiveStatus() != null)
				{
					switch (returnValue.getType())
					{
						case NUMERIC:	
							if(!returnValue.getEffectiveStatus().equals(item.getEffectiveStatus())){
								returnValue.setCurrentStatus(null,true);
							}
							break;
						case LIST:
							//re-map the new selection's status by description.
							String compareStatusDescr = item.getAnswerText(item.getEffectiveStatus());
							String returnValueStatusDescr = returnValue.getAnswerText(returnValue.getEffectiveStatus());
							if(returnValueStatusDescr != null){
								if(!returnValueStatusDescr.equalsIgnoreCase(compareStatusDescr)){									
									returnValue.setCurrentStatus(null,true);
								}
							}
						default:
							break;
						
					}
				}

				// Comments are compared as strings. A mismatch blanks the template's comment to an
				// empty string, which later rows are then compared against.
				if(returnValue.getCurrentComments() != null &&
						!returnValue.getCurrentComments().equals(item.getCurrentComments()))
				{
					returnValue.setCurrentComments("");
				}
				
				if (_useSTGLTG)
				{
					if(returnValue.getEffectiveLTGGoal() != null)
					{
						switch(returnValue.getType())
						{
							case NUMERIC:
								if (!returnValue.getEffectiveLTGGoal().equals(item.getEffectiveLTGGoal()))
									returnValue.setCurrentLTGGoal(null, true);
								break;
							case LIST:
								//re-map the new selection's goal by description.
								String newGoalDescr = item.getAnswerText(item.getEffectiveLTGGoal());
								String returnValueLTGDescr = returnValue.getAnswerText(returnValue.getEffectiveLTGGoal());
								
								if(returnValueLTGDescr != null){
									if (!returnValueLTGDescr.equalsIgnoreCase(newGoalDescr))
										returnValue.setCurrentLTGGoal(null, true);
								}
								break;
							default:
								break;	
						}
					}
					if (returnValue.getCurrentLTGComments() != null && 
							!returnValue.getCurrentLTGComments().equals(item.getCurrentLTGComments()))
					{
						returnValue.setCurrentLTGComments("");
					}
					// STG and LTG dates are compared through their string forms and cleared to
					// null on any difference.
					if (returnValue.getCurrentSTGDateAsString() != null && 
							!returnValue.getCurrentSTGDateAsString().equals(item.getCurrentSTGDateAsString()))
					{
						returnValue.setCurrentSTGDate(null);
					}
					if (returnValue.getCurrentLTGDateAsString() != null && 
							!returnValue.getCurrentLTGDateAsString().equals(item.getCurrentLTGDateAsString()))
					{
						returnValue.setCurrentLTGDate(null);
					}
				}
				// Each row after the first marks the template as carried over, so a single-row
				// selection keeps the copied row's own carryover status.
				returnValue.setCarryoverStatus(true);
				
			}
			
		}
		return returnValue;
	}

    /**
     * Item built from a source row for use as the merge template. It makes the source's effective
     * goal and status, and its LTG goal in STG/LTG mode, the current values. It then nulls the
     * goal and status ids on the underlying _data record, and in STG/LTG mode the LTG goal id and
     * both dates as well.
     */
    private final static class TherapyTemporaryItemInfo extends TherapyItemInfo
    {
        public TherapyTemporaryItemInfo(final TherapyItemInfo src, final boolean useSTGLTG)
        {
            super(src);
            setCurrentGoal(getEffectiveGoal(), true);
            setCurrentStatus(getEffectiveStatus(), true);
            _data.setTCAI_goalid(null);
            _data.setTCAI_statusid(null);
            if (useSTGLTG)
            {
                setCurrentLTGGoal(getEffectiveLTGGoal(), true);
                _data.setTCAI_ltg_goalid(null);
                _data.setTCAI_stg_date(null);
                _data.setTCAI_ltg_date(null);
            }
        }
    }

    /**
     * Only the confirm button with at least one ticked row goes further. Cancelling leaves the
     * earlier confirmed rows and template untouched. On confirm, the ticked rows replace
     * _multiSelectedItems, the merged template replaces any template made while ticking, and the
     * mode picks the next step.
     */
    @Override
    public void onMultiSelectFinished(final int listViewId, final int button,
                                      final Map<Integer, Object> checkedItems)
    {
        // 777444122 is the id of the confirm button
        if (button == 777444122 && checkedItems.size() > 0) 
        {
            _multiSelectedItems.clear();
            for (Object o : checkedItems.values())
            {
                _multiSelectedItems.add((TherapyItemInfo)o);
            }
            
            _multiSelectTemplateItem = createMultiSelectTemplateItem();
            switch (_multiSelectMode)
            {
                // Carryover, comment, goal and status modes open a child view seeded with the
                // template; whatever that view saves is applied to the rows in childFinished.
                case MULTISELECT_TYPE_CARRYOVER:
                {
                    _view.startView(ViewTypes.TherapyEditCarryoverOnly, 
                                    new TherapyEditOnlyCarryoverPresenter(_pcstate, 
                                                                          _multiSelectTemplateItem, 
                                                                          ResourceString.Th_SetCO_MultiEditInstr.toString()));
                    break;
                }
                case MULTISELECT_TYPE_COMMENT:
                {
                    String titleString;
                    String saveButtonText;
                    String instructionText;
                    if (_useSTGLTG)
                    {
                        titleString = ResourceString.Th_SetSTGComments_MultiTitle.toString(); 
                        saveButtonText = ResourceString.Th_SetSTGComments_Button.toString();
                        instructionText = ResourceString.Th_SetSTGComments_MultiEditInstr.toString();
                    }
                    else
                    {
                        titleString = ResourceString.Th_SetComments_MultiTitle.toString();
                        saveButtonText = ResourceString.Th_SetComments_Button.toString();
                        instructionText = ResourceString.Th_SetComments_MultiEditInstr.toString();
                    }
                    
                    TherapyEditOnlyCommentPresenter presenter = new TherapyEditOnlyCommentPresenter(_pcstate, 
                                                                                                    _multiSelectTemplateItem,
                                                                                                    titleString,
                                                                                                    instructionText);
                    presenter.setSaveButtonText(saveButtonText);
                    
                    _view.startView(ViewTypes.PCTextEntry, presenter);
                    break;
                }
                case MULTISELECT_TYPE_LTG_COMMENT:
                {
                    TherapyEditOnlyLTGCommentPresenter presenter = new TherapyEditOnlyLTGCommentPresenter(_pcstate, 
                                                                                                          _multiSelectTemplateItem, 
                                                                                                          ResourceString.Th_SetLTGComments_MultiTitle.toString(),
                                                                                                          ResourceString.Th_SetLTGComments_MultiEditInstr.toString());
                    presenter.setSaveButtonText(ResourceString.Th_SetLTGComments_Button.toString());
                    _view.startView(ViewTypes.PCTextEntry, presenter);
                    break;
                }
                case MULTISELECT_TYPE_GOAL:
                {
                    final String titleString;
                    final String instructionText;
                    if (_useSTGLTG)
                    {
                        titleString = ResourceString.Th_SetSTGGoal_Button.toString();
                        instructionText = ResourceString.Th_SetSTGGoal_MultiEditInstr.toString();
                    }
                    else
                    {
                        titleString = ResourceString.Th_SetGoal_Button.toString();
                        instructionText = ResourceString.Th_SetGoal_MultiEditInstr.toString();
                    }
                    
                    _view.startView(ViewTypes.TherapyEditGoalOnly, 
                                    new TherapyEditOnlyGoalPresenter(_pcstate,
                                            _multiSelectTemplateItem,
                                            instructionText,
                                            titleString));
                    break;
                }
                case MULTISELECT_TYPE_LTG_GOAL:
                {
                    _view.startView(ViewTypes.TherapyEditGoalOnly, 
                                    new TherapyEditOnlyLTGGoalPresenter(_pcstate,
                    										_multiSelectTemplateItem,
                    		                                ResourceString.Th_SetLTGGoal_MultiEditInstr.toString(),
                    		                                ResourceString.Th_SetLTGGoal_Button.toString()));
                    break;
                }
                case MULTISELECT_TYPE_LTG_DATE:
                {
                    // Date modes pick the date right here. The picker starts at the template's LTG
                    // date, or at the visit date when that string is empty, and is also passed the
                    // visit date and the end of episode. A null result saves nothing.
                    HDateTime visitDate = _pcstate.Visit.getVisitDate();
                    // The end of episode is formatted with the month-day-year format and parsed
                    // back into an HDateTime.
                    HDateTime endOfEpisode = HDateTime.valueOf(HDateTime.DateFormat_MDY.format(_therapyData.getEndofEpisode()));
                    
                    final String effectiveLTGDateAsString = _multiSelectTemplateItem.getEffectiveLTGDateAsString();
                    final HDateTime hDateTime;
                    if (Utilities.isNullOrEmpty(effectiveLTGDateAsString)){
                    	hDateTime = _pcstate.Visit.getVisitDate();
                    }else{
                    	hDateTime = HDateTime.valueOf(effectiveLTGDateAsString);
                    }
                    final HDateTime result = _view.pickDate(hDateTime, visitDate, endOfEpisode);
                    if(result != null)
                        saveMultiEditLTGDate(HDate.valueOf(result));
                    break;
                }
                case MULTISELECT_TYPE_STATUS:
                {
                    _view.startView(ViewTypes.TherapyEditStatusOnly,
                                    new TherapyEditOnlyStatusPresenter(_pcstate,
                                                                       _multiSelectTemplateItem,
                                                                       ResourceString.Th_SetStatus_MultiEditInstr.toString()));
                    break;
                }                                   
                case MULTISELECT_TYPE_STG_DATE:
                {
                    HDateTime visitDate = _pcstate.Visit.getVisitDate();
                    HDateTime endOfEpisode = HDateTime.valueOf(HDateTime.DateFormat_MDY.format(_therapyData.getEndofEpisode()));
                    final String effectiveSTGDateAsString = _multiSelectTemplateItem.getEffectiveSTGDateAsString();
                    final HDateTime hDateTime;
                    if (Utilities.isNullOrEmpty(effectiveSTGDateAsString)){
                    	hDateTime = _pcstate.Visit.getVisitDate();
                    }else{
                    	hDateTime = HDateTime.valueOf(effectiveSTGDateAsString);
                    }
                    final HDateTime result = _view.pickDate(hDateTime, visitDate, endOfEpisode);
                    if(result != null)
                        saveMultiEditSTGDate(HDate.valueOf(result));
                    break;
                }
                default:
                    // A mode with no branch here, MULTISELECT_TYPE_NONE included, throws rather
                    // than being ignored.
                    throw new UnsupportedValueException("Unsupported multiselect type: " + _multiSelectMode);
            }
        }
    }

	@Override
	public void childFinished(IBasePresenter child)
	{
		if (child == null)
			return;
		
		//If special presenter, we want to update the listitem / refresh
		if(child instanceof TherapyEditItemPresenter)
		{
			// The single-item editor causes a list restart whatever its result, so any item it
			// changed is drawn again.
			_view.stopAdapter(LISTVIEW);
			_view.startAdapter(LISTVIEW);
		}
		
		//Ensure we have executed a save to continue.
		if (child.getResultCode() != BasePresenter.ResultCodes.Save.Code)
			return;
		
		// Only children that finished with the Save code reach this point. Each edit-only
		// presenter goes to the saver for its field, and any other saved child goes to the base
		// presenter.
		if(child instanceof TherapyEditOnlyGoalPresenter)
			saveMultiEditGoal((TherapyEditOnlyGoalPresenter)child);
		else if(child instanceof TherapyEditOnlyLTGGoalPresenter)
			saveMultiEditLTGGoal((TherapyEditOnlyLTGGoalPresenter)child);
        else if(child instanceof TherapyEditOnlyStatusPresenter)
            saveMultiEditStatus((TherapyEditOnlyStatusPresenter)child);
        else if (child instanceof TherapyEditOnlyCommentPresenter)
            saveMultiEditComment((TherapyEditOnlyCommentPresenter)child);
        else if (child instanceof TherapyEditOnlyLTGCommentPresenter)
            saveMultiEditLTGComment((TherapyEditOnlyLTGCommentPresenter)child);
        else if (child instanceof TherapyEditOnlyCarryoverPresenter)
            saveMultiEditCarryover((TherapyEditOnlyCarryoverPresenter)child);
		else
			super.childFinished(child);
	}

	/**
	 * Applies the goal picked in the child view to every confirmed row, and a null pick changes
	 * nothing. The adapter stays stopped while rows change. For list items the picked id is looked
	 * up in the template's answer list; if it is missing there, that row's goal stays as it was,
	 * but setPreviousDataToCurrent still runs. Types other than numeric and list throw.
	 */
	private void saveMultiEditGoal(final TherapyEditOnlyGoalPresenter presenter)
	{
		final Integer selectedGoal = presenter.getGoal();
		if(selectedGoal != null)
		{
			_view.stopAdapter(LISTVIEW);
			
			// List answers are applied by their short description
			for(TherapyItemInfo item : _multiSelectedItems)
			{
				switch (_multiSelectTemplateItem.getType())
				{
					case NUMERIC:
						item.setCurrentGoal(selectedGoal, true);
						break;
					case LIST:
						final TherapyAssessmentItemAnswers selectedAnswerForAllItems = 
							_multiSelectTemplateItem.getAnswerList().getAnswerData(selectedGoal);
						if (selectedAnswerForAllItems != null)
							item.setCurrentGoalByShortAnswer(selectedAnswerForAllItems.getdescriptionshort());
						break;
					default:
						throw new UnsupportedValueException(_multiSelectTemplateItem.getType());
				}
				// After the value is set, setPreviousDataToCurrent runs on the row. In STG/LTG
				// mode, setGoalsMet then recomputes whether the row's goals are met.
				_therapyData.setPreviousDataToCurrent(item);
				
				if(_useSTGLTG)
					_therapyData.setGoalsMet(item);
			
			}
			
			_view.startAdapter(LISTVIEW);
			
			// The whole category is committed in one call, after the list is running again.
			_categoryInfo.commitToDB(_pcstate);
		}
	}

	/**
	 * Same flow as saveMultiEditGoal for the long-term goal, except that setGoalsMet runs for
	 * every row without checking the mode. The menu entry leading here is only added in STG/LTG
	 * mode.
	 */
	private void saveMultiEditLTGGoal(final TherapyEditOnlyLTGGoalPresenter presenter)
	{
		final Integer selectedGoal = presenter.getGoal();
		if(selectedGoal != null)
		{
			_view.stopAdapter(LISTVIEW);
			
			// List answers are applied by their short description
			for(TherapyItemInfo item : _multiSelectedItems)
			{
				switch (_multiSelectTemplateItem.getType())
				{
					case NUMERIC:
						item.setCurrentLTGGoal(selectedGoal, true);
						break;
					case LIST:
						final TherapyAssessmentItemAnswers selectedLTGForAllItems = 
							_multiSelectTemplateItem.getAnswerList().getAnswerData(selectedGoal); 
						if (selectedLTGForAllItems != null)
							item.setCurrentLTGGoalByShortAnswer(selectedLTGForAllItems.getdescriptionshort());
						break;
					default:
						throw new UnsupportedValueException(_multiSelectTemplateItem.getType());
				}
				_therapyData.setPreviousDataToCurrent(item);
				
				_therapyData.setGoalsMet(item);
			
			}
			_view.startAdapter(LISTVIEW);
			
			_categoryInfo.commitToDB(_pcstate);	
		}
	}

	/**
	 * Same flow for status. The template's type decides numeric or list handling for every
	 * confirmed row.
	 */
	private void saveMultiEditStatus(final TherapyEditOnlyStatusPresenter presenter)
	{
		final Integer selectedStatus = presenter.getStatus();
		if(selectedStatus != null)
		{
			_view.stopAdapter(LISTVIEW);
			
			// List answers are applied by their short description
			for(TherapyItemInfo item : _multiSelectedItems)
			{
				switch (_multiSelectTemplateItem.getType())
				{
					case NUMERIC:
						item.setCurrentStatus(selectedStatus, true);
						break;
					case LIST:
						final TherapyAssessmentItemAnswers selectedAnswerForAllItems = 
							_multiSelectTemplateItem.getAnswerList().getAnswerData(selectedStatus); 
						if (selectedAnswerForAllItems != null)
							item.setCurrentStatusByShortAnswer(selectedAnswerForAllItems.getdescriptionshort());
						break;
					default:
						throw new UnsupportedValueException(_multiSelectTemplateItem.getType());
				}
				_therapyData.setPreviousDataToCurrent(item);
				
				if(_useSTGLTG)
					_therapyData.setGoalsMet(item);
			
			}
			
			_view.startAdapter(LISTVIEW);
			_categoryInfo.commitToDB(_pcstate);	
		}
	}
	
	private void saveMultiEditCarryover(TherapyEditOnlyCarryoverPresenter presenter)
	{
	    // Any carryover status other than CARRYOVER is saved as false. The comment and date savers
	    // below follow the same steps: stop the adapter, update each row with
	    // setPreviousDataToCurrent, restart, then commit the category.
	    final boolean carryover = (presenter.getCarryoverStatus() == TherapyItemInfo.CarryoverStatus.CARRYOVER) ? true : false;
	    _view.stopAdapter(LISTVIEW);
        for (TherapyItemInfo item: _multiSelectedItems)
        {
            item.setCarryoverStatus(carryover);
            _therapyData.setPreviousDataToCurrent(item);
        }
        _view.startAdapter(LISTVIEW);
        _categoryInfo.commitToDB(_pcstate);
	}
	
	private void saveMultiEditComment(TherapyEditOnlyCommentPresenter presenter)
	{
	    // The child's result string is written unchanged to every confirmed row.
	    final String result = presenter.getResult();
	    _view.stopAdapter(LISTVIEW);
	    for (TherapyItemInfo item: _multiSelectedItems)
	    {
	        item.setCurrentComments(result);
	        _therapyData.setPreviousDataToCurrent(item);
	    }
	    _view.startAdapter(LISTVIEW);
	    _categoryInfo.commitToDB(_pcstate);
	}
	
	private void saveMultiEditLTGComment(TherapyEditOnlyLTGCommentPresenter presenter)
	{
	    final String result = presenter.getResult();
        _view.stopAdapter(LISTVIEW);
        for (TherapyItemInfo item: _multiSelectedItems)
        {
            item.setCurrentLTGComments(result);
            _therapyData.setPreviousDataToCurrent(item);
        }
        _view.startAdapter(LISTVIEW);
        _categoryInfo.commitToDB(_pcstate);
	}
	
	/**
	 * Both date savers are called straight from onMultiSelectFinished with the picked date
	 * converted to HDate, with no child view involved.
	 */
	private void saveMultiEditSTGDate(HDate date)
	{
	    _view.stopAdapter(LISTVIEW);
        for (TherapyItemInfo item: _multiSelectedItems)
        {
            item.setCurrentSTGDate(date);
            _therapyData.setPreviousDataToCurrent(item);
        }
        _view.startAdapter(LISTVIEW);
        _categoryInfo.commitToDB(_pcstate);
	}
	
	private void saveMultiEditLTGDate(HDate date)
	{
	    _view.stopAdapter(LISTVIEW);
        for (TherapyItemInfo item: _multiSelectedItems)
        {
            item.setCurrentLTGDate(date);
            _therapyData.setPreviousDataToCurrent(item);
        }
        _view.startAdapter(LISTVIEW);
        _categoryInfo.commitToDB(_pcstate);
	}
	
	@Override
	public void onMenuSetup()
	{
		// STG/LTG mode adds both goal entries unless goals are read-only, plus both comment and
		// both date entries. Otherwise it adds one goal entry under the same condition and one
		// comment entry. Status and carryover entries are always added, vital signs only when the
		// visit layout has them, and the client menu last.
		if(_useSTGLTG)
		{
			if(!_therapyData.goalsAreReadOnly())
			{
				_view.setupMenuItem(0, MENU_MULTI_SET_GOAL, 1, ResourceString.Th_SetSTGGoal_Button.toString(), -1);
				_view.setupMenuItem(0, MENU_MULTI_SET_LTG_GOAL, 1, ResourceString.Th_SetLTGGoal_Button.toString(), -1);
			}
			_view.setupMenuItem(0, MENU_MULTI_SET_COMMENT, 1, ResourceString.Th_SetSTGComments_Button.toString(), -1);
			_view.setupMenuItem(0, MENU_MULTI_SET_LTG_COMMENT, 1, ResourceString.Th_SetLTGComments_Button.toString(), -1);
			_view.setupMenuItem(0, MENU_MULTI_SET_STG_DATE, 1, ResourceString.Th_SetSTGDate_Button.toString(), -1);
			_view.setupMenuItem(0, MENU_MULTI_SET_LTG_DATE, 1, ResourceString.Th_SetLTGDate_Button.toString(), -1);
		}
		else
		{
			if(!_therapyData.goalsAreReadOnly())
				_view.setupMenuItem(0, MENU_MULTI_SET_GOAL, 1, ResourceString.Th_SetGoal_Button.toString(), -1);
			_view.setupMenuItem(0, MENU_MULTI_SET_COMMENT, 1, ResourceString.Th_SetComments_Button.toString(), -1);
		}
		_view.setupMenuItem(0, MENU_MULTI_SET_STATUS, 1, ResourceString.Th_SetStatus_Button.toString(), -1);
		_view.setupMenuItem(0, MENU_MULTI_CARRYOVER, 1, ResourceString.Th_SetCO_Button.toString(), -1);
		
		if (_hasVitalSigns){
			_view.setupMenuItem(0, MENU_VITALSIGNS, 1, 
					ResourceString.ACTION_VITALSIGNS.toString(), -1);
		}
		 _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(),
	                Icons.MenuIcons.CLIENTMENU);
		
	}
	
	/**
	 * Modes held in _multiSelectMode. NONE is the starting value and has no branch in
	 * onMultiSelectFinished, which throws for it.
	 */
	public static final int MULTISELECT_TYPE_NONE = 5000;
	public static final int MULTISELECT_TYPE_GOAL = 5001;
	public static final int MULTISELECT_TYPE_LTG_GOAL = 5002;
	public static final int MULTISELECT_TYPE_STATUS = 5003;
	public static final int MULTISELECT_TYPE_COMMENT = 5004;
	public static final int MULTISELECT_TYPE_LTG_COMMENT = 5005;
	public static final int MULTISELECT_TYPE_STG_DATE = 5006;
	public static final int MULTISELECT_TYPE_LTG_DATE = 5007;
	public static final int MULTISELECT_TYPE_CARRYOVER = 5008;
	
	/**
	 * Sets confirm and cancel labels plus instructions and defines no onSelectionChanged, so
	 * carryover rows are filtered only by allowCarryoverDecision in isItemMultiSelectable.
	 */
	private static final class CarryoverMultiSelectType extends MultiSelectTypes
	{
		private static final long serialVersionUID = -1872955451991430545L;

		public CarryoverMultiSelectType(final String title,
									    final String confirmButton,
									    final String cancelButton,
									    final String instructions)
		{
			super(new String[] {confirmButton, cancelButton});
			setupExtraText(instructions);
		}
	}
	
	/**
	 * Passes each tick to selectionChangedHelper, so the first ticked row becomes the template
	 * that later rows are checked against.
	 */
	private static final class StatusMultiSelectType extends MultiSelectTypes
	{
		/**
		 * Static, so every instance of this class calls back into the presenter passed to the most
		 * recent constructor.
		 */
		private static TherapyGoalsAndStatusPresenter _presenter;
		
		private static final long serialVersionUID = 1768169755841744397L;

		public StatusMultiSelectType(final TherapyGoalsAndStatusPresenter presenter,
				final String title,
				final String confirmButtonText,
				final String cancelButtonText,
				final String instructionText)
		{
			super(new String[] {confirmButtonText, cancelButtonText});
			_presenter = presenter;
			setupExtraText(instructionText);
		}
		
		/**
		 * @param selected The current selection collection. This collection will be unchanged      
		 * @param changedIndex The index of the changed item in the collection
		 * @param newValue True if the changed item has been selected, false if it has been deselected
		 * @return true if the item can be selected, this can be used to 'block' selection
		 */
		@Override
		public boolean onSelectionChanged(Map<Integer,Object> selected, int changedIndex, boolean newValue)
		{
			return _presenter.selectionChangedHelper(selected, changedIndex, newValue);
		}
	}

	/**
	 * Used for both short-term and long-term goal selection. Like the status type, it passes ticks
	 * to selectionChangedHelper.
	 */
	private static final class GoalMultiSelectType extends MultiSelectTypes
	{
		/**
		 * Static, so every instance calls back into the presenter given to the most recent
		 * constructor.
		 */
		private static TherapyGoalsAndStatusPresenter _presenter;
		
		private static final long serialVersionUID = -111986748744804181L;
		
		public GoalMultiSelectType(final TherapyGoalsAndStatusPresenter presenter,
								   final String title,
								   final String confirmButtonText,
								   final String cancelButtonText,
								   final String instructionText )
		{
			super(new String[] {confirmButtonText, cancelButtonText});

			_presenter = presenter;
			setupExtraText(instructionText);
		}
		
		/**
		 * @param selected The current selection collection. This collection will be unchanged      
		 * @param changedIndex The index of the changed item in the collection
		 * @param newValue True if the changed item has been selected, false if it has been deselected
		 * @return true if the item can be selected, this can be used to 'block' selection
		 */
		@Override
		public boolean onSelectionChanged(Map<Integer,Object> selected, int changedIndex, boolean newValue)
		{
			return _presenter.selectionChangedHelper(selected, changedIndex, newValue);
		}
	}
	
	/**
	 * Shared by comment, LTG comment and both date modes; it only sets the button labels and the
	 * instructions.
	 */
	private static final class RemarkMultiSelectType extends MultiSelectTypes
	{
		private static final long serialVersionUID = 3676210018209426722L;

		public RemarkMultiSelectType(String title,
									String confirmButton,
									String cancelButton,
									String instructionText)
		{
			super(new String[] {confirmButton, cancelButton});
			setupExtraText(instructionText);
		}
	}
}
