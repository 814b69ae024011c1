/*
 * Builds an in-memory tree of therapy assessment items for one episode and visit, grouped as
 * classifications that hold categories that hold items, and runs goal and status checks on single
 * items. The public constructor reads the agent, visit and episode from a PCState and reads the
 * episode's short/long-term goal flag. It then passes the assistant and goal-mode flags to static
 * setters on TherapyItemInfo and TherapyCategoryInfo, and fills the tree from the database
 * according to the TherapyMode. The protected constructor takes the same settings as arguments and
 * does not load the tree, so its lookups find nothing. Validation adds error messages to a
 * ValidationHelper, and the interactive steps ask the user through an IBaseView.
 */
package com.zenlano.pc.business.therapy;

import com.zenlano.android.pc.db.query.AgentsQuery;
import com.zenlano.android.pc.db.query.EpisodeFlagsQuery;
import com.zenlano.android.pc.db.query.TherapyAssessmentItemsJoinTCAIJoinPTAIAQuery;
import com.zenlano.android.pc.db.query.TherapyCategoriesJoinTherapyClassificationsQuery;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.EpisodeFlags;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItemsJoinTCAIJoinPTAIA;
import com.zenlano.pc.interfaces.lw.TherapyCategoriesJoinTherapyClassifications;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 *	This class provides Therapy Data retrieval from the db, a cache for faster data access,
 *  and validation of goal and status data, including Short Term and Long Term Goal data.
 */
public class TherapyHelper  {

	/**
	 * Logging tag
	 */
	public static final  String LOG_TAG = "Therapy";
	
	/**
	 * The value TherapyItemInfo uses to denote an unanswered therapy item
	 */
	public static final String THERAPY_EMPTY_ANSWER_TEXT = "";
	
	/**
	 * Unknown answer string
	 */
	public static final String UNKNOWN_ANSWER_TEXT = "???";
	
	public static final int INVALID_ID = -1;

    /**
     * The Therapy mode for cache loading
     */
    public enum TherapyMode {
        ACTIVE,     // load active items only
        ALL,        // load all items
        HISTORY     // load hist items only
    }

	private final IDatabase _db;
	private final TherapyMode _mode;
    private final boolean _agentIsAssistant;
    private final int _csvid;
    private final int _epiid;
    private final String _disciplineCode;
    private final HDateTime _visitDate;
    private final HDateTime _endOfEpisode;
    /**
     * Stays false when no visit is open, since only the public constructor's in-visit branch sets
     * it.
     */
    private boolean _goalsAreReadonly = false;
    private boolean _currentGoalsAreRequired = false;
    /**
     * Chooses between the STG and plain goal message variants and turns on the extra
     * short/long-term goal and date checks in runValidations.
     */
    private boolean _useSTGLTG = false;
	/**
	 * Kept in ascending CLSID order by addTherapyClassification, and a classification is added
	 * only after one of its categories matched, so each entry holds at least one category.
	 */
	private List<TherapyClassificationInfo> _classifications = new ArrayList<TherapyClassificationInfo>();

	/**
	 * Takes every setting as an argument and runs no queries, and it never calls loadCache, so the
	 * classification list stays empty and findCategory and findTherapyItem return null.
	 */
	protected TherapyHelper( IDatabase database, TherapyMode mode, boolean agentIsAssistant, boolean useSTGLTG,
                             int csvid, int epiid, String disciplineCode, HDateTime visitDate, HDateTime endOfEpisode,
                             boolean goalsAreReadyOnly, boolean currentGoalsAreRequired ) {
		_db = database;
		_mode = mode;
        _agentIsAssistant = agentIsAssistant;
        _useSTGLTG = useSTGLTG;
        _csvid = csvid;
        _epiid = epiid;
        _disciplineCode = disciplineCode;
        _visitDate = visitDate;
        _endOfEpisode = endOfEpisode;
        _goalsAreReadonly = goalsAreReadyOnly;
        _currentGoalsAreRequired = currentGoalsAreRequired;

        // Must run so the static item and category settings match this helper's flags.
        commonConstruction();
	}

    /**
     * Constructor based on the given PCState object. Load the cache
     * from a DB query using the parameters contained the current PCState.
     * @param pcstate The current PCState
     * @param database The DB
     * @param mode The Therapy Mode (determines the number of Therapy items loaded into the cache).
     *             Most situations require that ALL Therapy Items are loaded hence use TherapyMode.ALL
     */
    public TherapyHelper(PCState pcstate, IDatabase database, TherapyMode mode) {
        _db = database;
        _mode = mode;
        // Assistant status comes from the agents table, keyed by the logged-in agent's ID.
        _agentIsAssistant = (new AgentsQuery(database)).agentIsAssistant(pcstate.Agent.getAgentID());
        _csvid = pcstate.Visit.getCsvID();
        _epiid = pcstate.Episode.getEpiID();
        _disciplineCode = pcstate.Visit.getDisciplineCode();
        _visitDate = pcstate.Visit.getVisitDate();
        _endOfEpisode = pcstate.Episode.getEOE();

        // The STG/LTG mode is on only when this flag row exists for the episode and its value
        // converts to true; a missing row leaves it off.
        EpisodeFlags epf = (new EpisodeFlagsQuery(database)).loadByEpisodeFlagsEpiidAndFlag(
                pcstate.Episode.getEpiID(), "EnableTherapyShortTermAndLongTermGoals" );

        if( epf != null && com.zenlano.core.Utilities.toBoolean(epf.getvalue())) {
            _useSTGLTG = true;
        } else {
            _useSTGLTG = false;
        }

        // goal settings depend on the format of the open visit
        if( pcstate.isInVisit() ) {
            // Goals become read-only only for the therapy discharge visit format.
            _goalsAreReadonly = (pcstate.Visit.getVisitFormat() == VisitFormat.THERAPY_DISCHARGE);
            _currentGoalsAreRequired = pcstate.Visit.getVisitFormat().isInTherapyGoalsRequiredSet();
        }

        // The static settings are applied before loadCache constructs any TherapyItemInfo.
        commonConstruction();
        loadCache();
    }

    private void commonConstruction() {
        TherapyItemInfo.setAgentIsAssistant(_agentIsAssistant);
        TherapyItemInfo.setUseSTGLTG(_useSTGLTG);
        TherapyCategoryInfo.setUseSTGLTG(_useSTGLTG);
    }

	/**
	 * Loads in the Therapy Cache with the mode indicated in the constructor
	 */
	private void loadCache() {
		TherapyAssessmentItemsJoinTCAIJoinPTAIAQuery q = new TherapyAssessmentItemsJoinTCAIJoinPTAIAQuery( _db );
		TherapyCategoriesJoinTherapyClassificationsQuery tcQuery = new TherapyCategoriesJoinTherapyClassificationsQuery( _db );
        List<TherapyAssessmentItemsJoinTCAIJoinPTAIA> items;
        List<TherapyCategoriesJoinTherapyClassifications> allCategories;

		Logger.info(LOG_TAG, "Loading Therapy cache.  Mode="+_mode.name());
        // ALL and ACTIVE differ only in which items are queried; both match items against the
        // data-entry categories of the visit's discipline.
        switch( _mode ) {
            case ALL:
                items = q.loadAllItems(_epiid, _csvid);
                allCategories = tcQuery.getDataEntryCategories(_disciplineCode);
                break;
            case ACTIVE:
                items = q.loadActiveItems(_epiid, _csvid);
                allCategories = tcQuery.getDataEntryCategories(_disciplineCode);
                break;
            case HISTORY:
                items = q.loadHistoricalItems(_epiid, _csvid);
                // look at all categories for history
                allCategories = tcQuery.getAllCategories();
                break;
            default:
                throw new UnsupportedValueException(_mode);
        }

		// For each item, the classification and category are found or built, and the item is
		// appended to that category in query order. An item whose category ID is not in
		// allCategories is dropped. For example, an item with class 3 and category 12, where 12 is
		// not in the discipline's list, adds nothing, and a newly built classification 3 is
		// discarded.
		for( TherapyAssessmentItemsJoinTCAIJoinPTAIA item : items ) {
            boolean setupClassification = false;
            int CLSID = item.getclassid();
            int catID = item.gettcatid();
			TherapyClassificationInfo classification = findClassification( CLSID );

            // A classification not yet in the list is added only once one of its categories is found
            if( classification == null ) {
				// new clsid
				setupClassification = true;
				classification = new TherapyClassificationInfo( CLSID );
			}

            // A category already built for an earlier item in this classification is reused, so
            // each category ID appears once per classification.
            TherapyCategoryInfo category = classification.findCategory( catID );

            if( category == null ) {
                // Linear scan over the category rows; the first row with a matching ID is used.
                for( TherapyCategoriesJoinTherapyClassifications tc : allCategories ) {
                    if( tc.getTCid().intValue() == catID ) {
                        category = new TherapyCategoryInfo( tc, catID );
                        classification.addCategory( category );
                        break;
                    }
                }
            }

            if( category != null ) {
                if( setupClassification ) {
                    addTherapyClassification( classification );
                }

                // Each item gets the database handle, and its flag-dependent state relies on the
                // static settings applied in commonConstruction.
                category._therapyItems.add( new TherapyItemInfo( _db, item ) );
            }
        }
    }

    /**
     * Inserts so the list stays sorted by ascending CLSID. For example, with [2, 5], inserting 4
     * passes 2 (i becomes 1), meets 5 > 4 and inserts at index 1, giving [2, 4, 5]. Inserting 7
     * passes 2 and 5, i reaches the size 2 and the item is appended. Each insert is followed at
     * once by break, since the for-each iterator must not continue over a modified list. An equal
     * CLSID goes after the existing one.
     */
    private void addTherapyClassification(TherapyClassificationInfo tci) {
        if( _classifications.isEmpty() ) {
            _classifications.add( tci );
        } else {
            int i = 0;
            for( TherapyClassificationInfo existing : _classifications ) {
                if( existing.CLSID > tci.CLSID ) {
                    _classifications.add( i, tci );
                    break;
                }
                i++;

                if( i == _classifications.size() ) {
                    _classifications.add( i, tci );
                    break;
                }
            }
        }
    }

	/**
	 * Indicates the number of Therapy classifications available to
	 * the user
	 */
	public int getTherapyClassificationCount() {
		return _classifications.size();
	}

    public boolean isAgentAnAssistant() {
        return _agentIsAssistant;
    }

    public boolean isUsingSTGLTG() { return _useSTGLTG; }

	/**
	 * Returns an object containing classification information
	 * for the index requested.
	 */
	public TherapyClassificationInfo getTherapyClassificationInfo( int clsIndex ) {
		// Index runs from 0 to getTherapyClassificationCount() - 1, in ascending CLSID order; an
		// index outside that range throws IndexOutOfBoundsException from List.get.
		return _classifications.get( clsIndex );
	}
	
	/**
	 * Finds a classification
	 * 
	 * @param clsid		 the classification id
	 * @return the classification info, or null when not found
	 */
	private TherapyClassificationInfo findClassification( int clsid ) {
		// Linear search; loadCache relies on the null result to decide when to build a new
		// classification.
		for( TherapyClassificationInfo classification : _classifications ) {
			if( classification.CLSID == clsid ) {
				return classification; 
			}
		}

		return null;
	}

    /**
     * Finds a category by a given Category ID
     * @param catID The category ID
     * @return TherapyCategoryInfo object if found, null otherwise
     */
    public TherapyCategoryInfo findCategory( int catID ) {
        // Classifications are searched in ascending CLSID order, so if the same category ID sits
        // under two classifications, the one with the lower CLSID is returned.
        for( TherapyClassificationInfo classification : _classifications ) {
            TherapyCategoryInfo category = classification.findCategory( catID );

            if( category != null ) {
                return category;
            }
        }

        return null;
    }

	/**
	 * Finds a therapy question
	 * 
	 * @param taiid				therapy question id
	 * @return the therapy item, or null when not found
	 */
	public TherapyItemInfo findTherapyItem( int taiid ) {
		// Searches every category of every classification and returns the first match; returns
		// null when the tree was never loaded.
		for( TherapyClassificationInfo classification : _classifications ) {
			for( TherapyCategoryInfo category : classification._categories ) {
				TherapyItemInfo question = category.findTherapyItem( taiid );

				if( question != null ) {
					return question;
				}
			}
		}
		
		return null;	
	}

    public boolean goalsAreReadOnly() {
        return _goalsAreReadonly;
    }

    public boolean currentGoalsAreRequired() {
        return _currentGoalsAreRequired;
    }

    /**
     * The prompt runs first, so a goal the user accepts is already set when runValidations checks
     * for a missing current goal.
     */
    public void runTherapyValidations(TherapyItemInfo tii, ValidationHelper validationHelper, IBaseView view) {
        promptUserForGoal( tii, view );
        runValidations( tii, validationHelper );
    }

    /**
     * In the case where therapy goals are required to be set at summary,
     * Prompt the user to set the goal to the previously set goal if no current
     * goal has been set. On update, previous data is also copied to current.
     */
    private void promptUserForGoal(TherapyItemInfo tii, IBaseView view) {
        // Asks only when current goals are required, a status was entered, no current goal is set
        // and an effective goal exists.
        if( currentGoalsAreRequired() && tii.hasCurrentStatus() && ! tii.hasCurrentGoal() &&
                (tii.hasEffectiveGoal()) ) {

            String oldGoalText = tii.getAnswerText( tii.getPreviousGoal() );

            // No prompt is shown when the previous goal has no answer text to offer.
            if( ! com.zenlano.core.Utilities.isNullOrEmpty(oldGoalText) ) {
                String title = _useSTGLTG ? ResourceString.Th_STGRequired.toString() :
                        ResourceString.Th_GoalRequired.toString();
                String goalDescription = _useSTGLTG ? ResourceString.Th_STGNotSpecified.toString() :
                        ResourceString.Th_GoalNotSpecified.toString();
                String langVar = _useSTGLTG ? ResourceString.Th_UpdateCurrentSTG.toString() :
                        ResourceString.Th_UpdateCurrentGoal.toString();

                ResourceString[] buttons = {ResourceString.ACTION_UPDATE, ResourceString.ACTION_GO_BACK};
                // The message joins two formatted strings: the first takes the item's short
                // description and the second takes the previous goal's text.
                String updateGoalMsg = String.format(goalDescription, tii.getDescriptionShort()) + " ";
                updateGoalMsg += String.format(langVar, oldGoalText);

                ResourceString rs = view.showMessageBox(
                        title,
                        updateGoalMsg, buttons, IBaseView.IconType.QUESTION);

                // Only the Update button changes the item; Go Back or any other result leaves it
                // as it was.
                if (rs == ResourceString.ACTION_UPDATE) {
                    // The goal is set with the second argument true, while
                    // setPreviousDataToCurrent then fills the remaining empty fields with false.
                    tii.setCurrentGoal( tii.getPreviousGoal(), true );
                    setPreviousDataToCurrent( tii );
                }
            }
        }
    }

    /**
     * Every check is independent and adds its own error, so one item can collect several messages.
     * Only the first goal-presence block is skipped when the agent cannot set a goal or there is
     * no achievable goal.
     */
    public void runValidations(TherapyItemInfo tii, ValidationHelper validationHelper) {
        // if user can set a goal and a status is set without the required goal, add error message
        if( ! tii.canAgentSetGoal() || ! tii.hasAchievableGoal() ) {
            ; // do nothing

        } else if( currentGoalsAreRequired() ) {
            // When current goals are required, a status with no current goal is an error even if a
            // previous goal exists.
            if( !tii.hasCurrentGoal() && tii.hasCurrentStatus() ) {
                String langVar = _useSTGLTG ? ResourceString.Th_CurrentSTGRequired.toString() :
                        ResourceString.Th_CurrentGoalRequired.toString();
                validationHelper.addMessage(
                        String.format( langVar, tii.getDescriptionShort() ),
                        ValidationHelper.SeverityLevel.Error);
            }
        } else if( ! tii.hasEffectiveGoal() && tii.hasCurrentStatus() ) {
            String langVar = _useSTGLTG ? ResourceString.Th_StatusWithoutSTG.toString() :
                    ResourceString.Th_StatusWithoutGoal.toString();
            validationHelper.addMessage(
                    String.format( langVar, tii.getDescriptionShort() ),
                    ValidationHelper.SeverityLevel.Error);
        }

        // Range messages are formatted with the minimum, then the maximum, then the short
        // description.
        if (tii.hasCurrentGoal() && tii.getType() == TherapyQuestionType.NUMERIC && !tii.numericAnswerIsValid(tii.getCurrentGoal())) {
            String langVar = _useSTGLTG ? ResourceString.Th_SetSTG_Invalid.toString() :
                    ResourceString.Th_SetGoal_Invalid.toString();
            validationHelper.addMessage(
                    String.format( langVar, tii.getMinNumericValue(),
                    tii.getMaxNumericValue(), tii.getDescriptionShort() ),
                    ValidationHelper.SeverityLevel.Error
            );
        }
        if (tii.hasCurrentStatus() && tii.getType() == TherapyQuestionType.NUMERIC && !tii.numericAnswerIsValid(tii.getCurrentStatus())) {
            String langVar = ResourceString.Th_SetStatus_Invalid.toString();
            validationHelper.addMessage(
                    String.format(langVar,
                    tii.getMinNumericValue(),
                    tii.getMaxNumericValue(),
                    tii.getDescriptionShort()
                    ), ValidationHelper.SeverityLevel.Error
            );
        }

        if( _useSTGLTG ) {
            if( tii.hasCurrentGoal() ) {
                // The STG-versus-status comparison applies only when there is no previous goal, so
                // a goal carried from an earlier visit is not compared against the new status.
                if( !tii.hasPreviousGoal() && tii.hasCurrentStatus() && ! tii.currentGoalBetterOrEqualToStatus() ) {
                    String langVar = ResourceString.Th_STGBetterOrEqualStatus.toString();
                    validationHelper.addMessage(String.format(langVar, tii.getDescriptionShort()), ValidationHelper.SeverityLevel.Error);
                }

                // A current STG always needs an STG date.
                if( com.zenlano.core.Utilities.isNullOrEmpty(tii.getCurrentSTGDateAsString()) ) {
                    String langVar = ResourceString.Th_STGDateRequiredForSTG.toString();
                    validationHelper.addMessage(String.format(langVar, tii.getDescriptionShort()), ValidationHelper.SeverityLevel.Error);
                }
            }
            if( tii.hasCurrentLTGGoal() ) {
                if( tii.getType() == TherapyQuestionType.NUMERIC && !tii.numericAnswerIsValid(tii.getCurrentLTGGoal()) ) {
                    String langVar = ResourceString.Th_SetLTG_Invalid.toString();
                    validationHelper.addMessage( String.format( langVar, tii.getMinNumericValue(),
                            tii.getMaxNumericValue(), tii.getDescriptionShort() ),
                            ValidationHelper.SeverityLevel.Error );
                }

                // As with the STG, the LTG-versus-status comparison applies only when there is no
                // previous LTG.
                if( ! tii.hasPreviousLTGGoal() && tii.hasCurrentStatus() && ! tii.currentLTGGoalBetterOrEqualToStatus() ) {
                    String langVar = ResourceString.Th_LTGBetterOrEqualStatus.toString();
                    validationHelper.addMessage( String.format( langVar, tii.getDescriptionShort() ),
                            ValidationHelper.SeverityLevel.Error );
                }

                if ( com.zenlano.core.Utilities.isNullOrEmpty(tii.getCurrentLTGDateAsString()) ) {
                    String langVar = ResourceString.Th_LTGDateRequiredForLTG.toString();
                    validationHelper.addMessage( String.format( langVar, tii.getDescriptionShort() ),
                            ValidationHelper.SeverityLevel.Error );
                }
            }
            // When both goals are set, the LTG must be better than or equal to the STG.
            if( tii.hasCurrentGoal() && tii.hasCurrentLTGGoal() && ! tii.currentLTGGoalBetterOrEqualToSTG() ) {
                String langVar = ResourceString.Th_LTGBetterOrEqualSTG.toString();
                validationHelper.addMessage( String.format(langVar, tii.getDescriptionShort()), ValidationHelper.SeverityLevel.Error );
            }

            if( tii.hasCurrentSTGDate() ) {
                // An STG date earlier than the visit date is reported only for a carried-over item
                // whose goal is not met, and only when a visit date is known.
                if( tii.getCarryoverStatus() != TherapyItemInfo.CarryoverStatus.NOCARRYOVER &&
                        ! tii.goalHasBeenMet() && _visitDate != null ) {
                    HDate visitDate = HDate.valueOf(_visitDate);
                    if( tii.getCurrentSTGDateAsHDate().before(visitDate) ) {
                        String langVar = ResourceString.Th_STGDateBeforeVisitDate.toString();
                        validationHelper.addMessage( String.format( langVar, tii.getDescriptionShort() ),
                                ValidationHelper.SeverityLevel.Error );
                    }
                }

                HDate endOfEpisodeDate = getEndofEpisode();
                // The latest allowed STG date comes from getEndofEpisode, so it falls back to
                // visit or current date plus 59 days when the episode has no end date.
                if( tii.getCurrentSTGDateAsHDate().after(endOfEpisodeDate) ) {
                    String langVar = ResourceString.Th_STGDateBeforeEOE.toString();
                    validationHelper.addMessage( String.format( langVar, tii.getDescriptionShort() ),
                            ValidationHelper.SeverityLevel.Error );
                }
            }

            if( tii.hasCurrentLTGDate() ) {
                if( ! tii.hasCurrentLTGGoal() ) {
                    String langVar = ResourceString.Th_LTGDateWithoutLTG.toString();
                    validationHelper.addMessage( String.format( langVar, tii.getDescriptionShort() ),
                            ValidationHelper.SeverityLevel.Error );
                }

                // Unlike the STG date check, this check does not depend on whether the goal has
                // been met.
                if( tii.getCarryoverStatus() != TherapyItemInfo.CarryoverStatus.NOCARRYOVER && _visitDate != null ) {
                    HDate visitDate = HDate.valueOf(_visitDate);
                    if( tii.getCurrentLTGDateAsHDate().before(visitDate) ) {
                        String langVar = ResourceString.Th_LTGDateBeforeVisitDate.toString();
                        validationHelper.addMessage( String.format(langVar, tii.getDescriptionShort()),
                                ValidationHelper.SeverityLevel.Error );
                    }
                }

                HDate endOfEpisodeDate = getEndofEpisode();
                if( tii.getCurrentLTGDateAsHDate().after(endOfEpisodeDate) ) {
                    String langVar = ResourceString.Th_LTGDateBeforeEOE.toString();
                    validationHelper.addMessage( String.format(langVar, tii.getDescriptionShort()),
                            ValidationHelper.SeverityLevel.Error );
                }
            }

            // The STG date must not fall after the LTG date.
            if( tii.hasCurrentSTGDate() && tii.hasCurrentLTGDate() ) {
                if( tii.getCurrentSTGDateAsHDate().after(tii.getCurrentLTGDateAsHDate()) ) {
                    String langVar = ResourceString.Th_STGDateBeforeLTGDate.toString();
                    validationHelper.addMessage(String.format(langVar, tii.getDescriptionShort()),
                            ValidationHelper.SeverityLevel.Error);
                }

                // When both dates are the same day, the STG and LTG answers must also be equal.
                if( tii.getCurrentSTGDateAsHDate().equals(tii.getCurrentLTGDateAsHDate()) &&
                        ! tii.getCurrentGoal().equals( tii.getCurrentLTGGoal() ) ) {
                    String langVar = ResourceString.Th_STGAndLTGMustBeTheSame.toString();
                    validationHelper.addMessage(String.format(langVar, tii.getDescriptionShort()),
                            ValidationHelper.SeverityLevel.Error);
                }
            }
        }

        // This check runs whether or not STG/LTG mode is on: any item in GOALS_MET carryover
        // status adds an error until the carryover decision is made.
        if ( tii.getCarryoverStatus() == TherapyItemInfo.CarryoverStatus.GOALS_MET ) {
            String langVar = ResourceString.Th_CarryoverDecisionNeeded.toString();
            validationHelper.addMessage( String.format(langVar, tii.getDescriptionShort()), ValidationHelper.SeverityLevel.Error);
        }
    }

    /**
     * Returns true only when the user picks Change; Leave or any other result returns false.
     */
    public boolean userWantsToSetALTG(String txt, IBaseView view) {
        ResourceString rs;
        ResourceString[] buttons = { ResourceString.ACTION_LEAVE, ResourceString.ACTION_CHANGE };
        rs = view.showMessageBox(ResourceString.Th_LTGSuggested.toString(),
                txt, buttons, IBaseView.IconType.QUESTION);

        return  (rs == ResourceString.ACTION_CHANGE);
    }

    /**
     * Copies each previous value only into a current field that is empty, so values already
     * entered are never overwritten; STG/LTG goals and dates are copied only in STG/LTG mode.
     */
    public void setPreviousDataToCurrent( TherapyItemInfo item ) {
        if( item.hasPreviousStatus() && ! item.hasCurrentStatus() ) {
            item.setCurrentStatus( item.getPreviousStatus(), false );
        }
        if( item.hasPreviousGoal() && ! item.hasCurrentGoal() ) {
            item.setCurrentGoal( item.getPreviousGoal(), false );
        }

        if( _useSTGLTG ) {
            if( item.hasPreviousLTGGoal() && ! item.hasCurrentLTGGoal() ) {
                item.setCurrentLTGGoal( item.getPreviousLTGGoal(), false );
            }
            if( item.hasPreviousSTGDate() && ! item.hasCurrentSTGDate() ) {
                item.setCurrentSTGDate( item.getPreviousSTGDateAsHDate() );
            }
            if( item.hasPreviousLTGDate() && ! item.hasCurrentLTGDate() ) {
                item.setCurrentLTGDate( item.getPreviousLTGDateAsHDate() );
            }
        }
    }

    /**
     * The met flags are recomputed only for goals that have an effective value; otherwise the
     * existing flag is left as it was.
     */
    public void setGoalsMet( TherapyItemInfo item ) {
        if( item.hasEffectiveGoal() ) {
            item.setGoalMet( item.goalHasBeenMet() );
        }
        if( item.hasEffectiveLTGGoal() ) {
            item.setLTGoalMet( item.ltgGoalHasBeenMet() );
        }
    }

    /**
     * Determine the visit end of episode date. First choice is the episode's EOE.
     * 2nd choice is the visit date +59 days, 3rd choice is today's date +59 days.
     */
    public HDate getEndofEpisode() {
        // The current date plus 59 days is computed first as the last fallback, and the episode
        // end or visit-based date then replaces it. For example, a visit on day N with no episode
        // end gives day N + 59.
        HDate endOfEpisodeDate = HDate.getCurrentDate().add( Calendar.DAY_OF_MONTH, 59 );

        if( _endOfEpisode != null ) {
            endOfEpisodeDate = HDate.valueOf( _endOfEpisode );
        } else if( _visitDate != null ) {
            endOfEpisodeDate = HDate.valueOf( _visitDate.add(Calendar.DAY_OF_MONTH, 59 ) );
        }

        return endOfEpisodeDate;
    }

    /**
     * Returns the mode the cache was loaded with.
     */
    public TherapyMode getTherapyMode() { return _mode; }

}
