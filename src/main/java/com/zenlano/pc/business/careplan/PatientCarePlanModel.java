/*
 * Holds one editing session's patient care plan as a list of problem sets, loaded through the
 * patient data source on construction and reloaded after each successful save. Callers add,
 * replace and remove problem sets. Removed sets that were already stored go to a pending-deletion
 * list, and added sets also join a to-be-addressed queue that the UI takes from one at a time.
 * Validation and completion checks walk every problem set, and a setting chooses whether all
 * interventions or just one must be addressed. Saving sends only dirty, new or deleting sets plus
 * the ids of deleted problems, goals and interventions, then reloads and relinks the queued sets
 * to the fresh copies.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.android.pc.datasource.CarePlanDataSource;
import com.zenlano.android.pc.datasource.PatientCarePlanDataSource;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlan;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventions;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanProblems;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PatientCarePlanModel
{
	public PatientCarePlanModel(final HospiceCarePlanEditing.Session key
                                ,final PatientCarePlanDataSource patientCarePlanDataSource
                                ,final CarePlanDataSource carePlanTemplateDataSource)
	{
		mSession = key;
		mDataSource = patientCarePlanDataSource;
		mTemplateCarePlanDataSource = carePlanTemplateDataSource;
		// Discipline id 0 selects the all-disciplines load, which sets only the care plan id. The
		// lock id, modified flag and resolved-problem list keep their defaults (null or false), so
		// isLocked is false and save is never blocked in that mode.
		mPatientProblemSetList = (mSession.getDisciplineId() == 0) ? loadPatientCarePlanAllDisciplines()
				:loadPatientCarePlan();
	}

	private List<PatientCarePlanProblemSet> loadPatientCarePlan()
	{
		// The wrapper yields the plan itself through getRemainingWork and separately reports the
		// problems resolved earlier, which allProblemsPreviouslyResolved relies on.
		final PatientCarePlanRemainingWork work = new PatientCarePlanRemainingWork(mDataSource.loadAndBuildPatientCarePlan(mSession.getPatientId()
												   ,mSession.getDisciplineId()
												   ,mSession.getVisitId()
												   ,mSession.getAdmissionId()));
		PatientCarePlan plan = work.getRemainingWork();
		mHasBeenModified = plan.hasBeenModified();
		mPreviouslyResolvedProblemList = work.getProblemsThatWereResolvedPreviously();
		mCarePlanId = plan.getCarePlanId();
		// A lock id that differs from the session's visit id makes save throw and isLocked return
		// true.
		mLockId = plan.getLockId();
		return PatientCarePlanDataConverter.convertFromDbObject(plan);
	}

	private List<PatientCarePlanProblemSet> loadPatientCarePlanAllDisciplines()
	{
		final PatientCarePlan plan = mDataSource.loadAndBuildPatientCarePlanAllDisciplines(mSession.getPatientId()
												   ,mSession.getVisitId()
												   ,mSession.getAdmissionId());
		mCarePlanId = plan.getCarePlanId();
		return PatientCarePlanDataConverter.convertFromDbObject(plan);
	}

	public boolean hasPatientCarePlan()
	{
		return !mPatientProblemSetList.isEmpty();
	}

	public List<PatientCarePlanProblemSet> getProblemSets()
	{
		return mPatientProblemSetList;
	}

	public List<PatientCarePlanProblemSet> getDeletingProblemSets()
	{
		return mDeletingProblemSets;
	}

	public void removeProblem(final PatientCarePlanProblemSet problem)
	{
		mIsDirty = true;
		problem.setDeletion();
		// A set with a point-care id is matched on that id; otherwise it is matched on getID, with
		// -1 when absent. The deletion mark and dirty flag are set before the lookup, so they
		// stick even when no match is found.
		int problemIndex = problem.getPointCareID() != null ? getPositionByProblemId(problem.getPointCareID()) : CarePlanUtilities.find(problem.getID(), mPatientProblemSetList, -1);
		if (problemIndex < 0)
		{
			return;
		}
		mPatientProblemSetList.remove(problemIndex);
		// A NEW item was never stored, so taking it out of the list is enough. A stored item is
		// kept so that save can send its point-care id for deletion.
		if (problem.getItem().getLWState() != LWBase.LWStates.NEW)
		{
			mDeletingProblemSets.add(problem);
		}
	}

	/**
	 * Calls equals on the argument, so the argument must be non-null; removeProblem only calls
	 * this after checking it.
	 */
	private int getPositionByProblemId(String pointCareId)
	{
		for (int i = 0; i < mPatientProblemSetList.size(); i++)
		{
			if (pointCareId.equals(mPatientProblemSetList.get(i).getPointCareID()))
			{
				return i;
			}
		}
		return -1;
	}

	public void addProblems(final List<CarePlanProblems> problems)
	{
		addPatientProblems(PatientCarePlanDataConverter.createPatientProblemSets(problems));
	}

	public void addPatientProblems(final List<PatientCarePlanProblemSet> problemsList)
	{
		// A null or empty list returns without marking the model dirty.
		if (Utilities.isNullOrEmpty(problemsList))
		{
			return;
		}
		mIsDirty = true;
		for (final PatientCarePlanProblemSet item: problemsList)
		{
			mPatientProblemSetList.add(item);
			// Each added set is also queued. getNextProblemSetToBeAddressed keeps returning the
			// head of this queue until it is removed or the queue is cleared.
			mProblemSetsToAddress.add(item);
		}
	}

	public PatientCarePlanProblemSet getNextProblemSetToBeAddressed()
	{
		return (!mProblemSetsToAddress.isEmpty()) ? mProblemSetsToAddress.get(0) : null;
	}

	public void removeFromProblemSetsToBeAddressed(final PatientCarePlanProblemSet problemSet)
	{
		int index = -1;
		if (!Utilities.isNullOrEmpty(problemSet.getPointCareID()))
		{
			index = CarePlanUtilities.findByPointCareID(problemSet.getPointCareID(),mProblemSetsToAddress,-1);
		}
		else
		{
			index =  CarePlanUtilities.find(problemSet.getID(), mProblemSetsToAddress,-1);
		}
		if (index >= 0)
		{
			mProblemSetsToAddress.remove(index);
		}
	}

	public void clearProblemSetsToBeAddressed()
	{
		mProblemSetsToAddress.clear();
	}


	/**
	 * Returns the first non-empty message from the problem sets in list order, or an empty string.
	 * When the list is empty but problems were resolved earlier, the checks are skipped entirely.
	 */
	public String isValid()
	{
		if (allProblemsPreviouslyResolved())
		{
			return "";
		}
		String result = "";
		for (final PatientCarePlanProblemSet problemSet: mPatientProblemSetList)
		{
			result = problemSet.isValid();
			if (!Utilities.isNullOrEmpty(result))
			{
				return result;
			}
		}
		return "";
	}
	public boolean areActionsCompleted()
	{
		// Completed means valid, plus either the all-resolved case or the intervention rule chosen
		// by the setting. With the setting off, two sets where only one has an addressed
		// intervention count as completed. With the setting on, an empty list passes, because the
		// all-addressed loop has nothing to reject.
		return Utilities.isNullOrEmpty(isValid()) && (allProblemsPreviouslyResolved() || interventionsAreAddressed());
	}

	public boolean requireAllInterventionsToBeAddressed()
	{
		return mDataSource.getValueAsBoolean(Settings.HOSPICE_CAREPLAN_REQUIRE_ALL_INTERVENTIONS_TO_BE_ADDRESSED);
	}

	public boolean atleastOneInterventionMustBeAddressedButIsNot(PCState pcState)
	{
		// This applies only during a visit, and only when the setting does not already demand
		// every intervention.
		return pcState.isInVisit() && !requireAllInterventionsToBeAddressed() && !atleastOneInterventionIsAddressed();
	}

	private boolean interventionsAreAddressed()
	{
		if (requireAllInterventionsToBeAddressed())
		{
			return allInterventionsAreAddressed();
		}
		else
		{
			return atleastOneInterventionIsAddressed();
		}
	}

	private boolean allProblemsPreviouslyResolved()
	{
		// True only when the current list is empty and the last single-discipline load reported at
		// least one resolved problem.
		return Utilities.isNullOrEmpty(mPatientProblemSetList) && !Utilities.isNullOrEmpty(mPreviouslyResolvedProblemList);
	}

	private boolean allInterventionsAreAddressed()
	{
		for(final PatientCarePlanProblemSet problemSet: mPatientProblemSetList)
		{
			if (!problemSet.allInterventionsAreAddressed())
			{
				return false;
			}
		}
		return true;
	}

	private boolean atleastOneInterventionIsAddressed()
	{
		for (final PatientCarePlanProblemSet problemSet : mPatientProblemSetList)
		{
			if (problemSet.atleastOneInterventionsIsAddressed())
			{
				return true;
			}
		}
		return false;
	}

	public String save(boolean skipValidation)
	{
		// Saving from any visit other than the lock holder throws IllegalStateException before
		// anything is written.
		if (mLockId != null && !mLockId.equals(mSession.getVisitId()))
		{
			throw new IllegalStateException(String.format(
			  "Patient Care Plan is attempting to be saved with Visit Id %s, but is already locked by %s!"
			  , mSession.getVisitId()
			  , mLockId));
		}
		// The returned string is the validation message; nothing is saved or reloaded when it is
		// non-empty.
		String result = skipValidation == true? "":isValid();
		if (Utilities.isNullOrEmpty(result))
		{
			final List<PatientCarePlanProblemSet> problemSetsToSave = getProblemSetsToSave();
			// Problem ids come from the deleting sets, while goal and intervention ids come from
			// the sets being saved. Only non-empty point-care ids are sent.
			final List<String> pointCareProblemIdsToDelete = getDeletedPointCareProblemIdsFromProblemSets(mDeletingProblemSets);
			final List<String> pointCareGoalIdsToDelete = getDeletedPointCareGoalIdsFromProblemSets(problemSetsToSave);
			// Interventions are collected from each set's current goals, not from its deleting
			// goals.
			final List<String> pointCareInterventionIdsToDelete = getDeletedPointCareInterventionIdsFromGoalSets(problemSetsToSave);
			mDataSource.savePatientCarePlan(mSession.getVisitId()
											,PatientCarePlanDataConverter.convertToDbObject(problemSetsToSave,mCarePlanId,mSession)
											,pointCareProblemIdsToDelete
											,pointCareGoalIdsToDelete
											,pointCareInterventionIdsToDelete
											,mSession.getAdmissionId());
			// Reloading picks up ids assigned by storage and, for a single discipline, refreshes
			// the lock id and the resolved-problem list.
			mPatientProblemSetList = (mSession.getDisciplineId() == 0) ? loadPatientCarePlanAllDisciplines()
					:loadPatientCarePlan();
			updateProblemSetsToBeAddressed();

		}
		return result;
	}

	private List<String> getDeletedPointCareProblemIdsFromProblemSets(final List<PatientCarePlanProblemSet> patientCarePlanProblemSets)
	{
		final List<String> idList = new ArrayList<String>();
		for (final PatientCarePlanProblemSet problem: patientCarePlanProblemSets)
		{
			final String pointCareId = problem.getItem().getPointCareProblemId();
			if (!(Utilities.isNullOrEmpty(pointCareId)))
			{
				idList.add(problem.getItem().getPointCareProblemId());
			}
		}
		return idList;
	}

	private List<String> getDeletedPointCareGoalIdsFromProblemSets(final List<PatientCarePlanProblemSet> patientCarePlanProblemSets)
	{
		final List<String> idList = new ArrayList<String>();
		for (final PatientCarePlanProblemSet problem: patientCarePlanProblemSets)
		{
			for (final PatientCarePlanProblemSetGoal goal: problem.getDeletingGoals())
			{
				final String pointCareId = goal.getItem().getPointCareGoalId();
				if (!(Utilities.isNullOrEmpty(pointCareId)))
				{
					idList.add(goal.getItem().getPointCareGoalId());
				}
			}
		}
		return idList;
	}

	private List<String> getDeletedPointCareInterventionIdsFromGoalSets(final List<PatientCarePlanProblemSet> patientCarePlanProblemSets)
	{
		final List<String> idList = new ArrayList<String>();
		for (final PatientCarePlanProblemSet problem: patientCarePlanProblemSets)
		{
			for (final PatientCarePlanProblemSetGoal goal: problem.getGoals())
			{
				for (final PatientCarePlanProblemSetIntervention intervention: goal.getDeletingInterventions())
				{
					final String pointCareId = intervention.getItem().getPointCareInterventionId();
					if (!(Utilities.isNullOrEmpty(pointCareId)))
					{
						idList.add(intervention.getItem().getPointCareInterventionId());
					}
				}
			}
		}
		return idList;
	}

	private List<PatientCarePlanProblemSet> getProblemSetsToSave()
	{
		final List<PatientCarePlanProblemSet> problemSetList = new ArrayList<PatientCarePlanProblemSet>();
		for (final PatientCarePlanProblemSet problemSet: mPatientProblemSetList)
		{
			// A set is saved when it reports dirty or its item is still NEW; the deleting sets are
			// appended after these.
			if ((problemSet.isDirty() || problemSet.getItem().getLWState() == LWBase.LWStates.NEW))
			{
				problemSetList.add(problemSet);
			}
		}
		problemSetList.addAll(mDeletingProblemSets);
		return problemSetList;
	}

	/**
	 * Swaps each queued set for the reloaded set with the same getID, so later edits act on the
	 * fresh objects. A queued set with no match stays as it was. Pending deletions are then
	 * cleared because they have just been written.
	 */
	private void updateProblemSetsToBeAddressed()
	{
		for (int i = 0; i < mProblemSetsToAddress.size(); i++)
		{
			int index = CarePlanUtilities.find(mProblemSetsToAddress.get(i).getID(), mPatientProblemSetList,-1);
			if (index >= 0)
			{
				mProblemSetsToAddress.set(i, mPatientProblemSetList.get(index));
			}
		}
		mDeletingProblemSets.clear();
	}

	public List<PatientCarePlanInterventions> loadPatientCarePlanInterventions()
	{
		return mDataSource.loadPatientCarePlanInterventions(mSession.getDisciplineId(), mSession.getAdmissionId());
	}

	public static CarePlanProblems createNewCustomProblem(final String description)
	{
		// A custom problem carries only its description; the first three constructor arguments are
		// null.
		return new CarePlanProblems(null
				,null
				,null
				,description);
	}

	public void updateProblemSet(final PatientCarePlanProblemSet result)
	{
		// Matched like removeFromProblemSetsToBeAddressed: on the point-care id when it is
		// non-empty, otherwise on getID. With no match, neither the list nor the dirty flag
		// changes.
		int index = -1;
		if (!Utilities.isNullOrEmpty(result.getPointCareID()))
		{
			index = CarePlanUtilities.findByPointCareID(result.getPointCareID(), mPatientProblemSetList,-1);
		}
		else
		{
			index =	CarePlanUtilities.find(result.getID(),mPatientProblemSetList,-1);
		}
		if (index >= 0)
		{
			mIsDirty = true;
			mPatientProblemSetList.set(index, result);
		}
	}

	public boolean isDirty()
	{
		// The model-level flag is set by add, remove and update. Otherwise the model is dirty when
		// any problem set reports dirty.
		if (mIsDirty)
		{
			return true;
		}
		else
		{
			for (final PatientCarePlanProblemSet problemSet : mPatientProblemSetList)
			{
				if (problemSet.isDirty())
				{
					return true;
				}
			}
			return false;
		}
	}

	public List<CarePlanProblems> getTemplateCarePlanProblems()
	{
		return mTemplateCarePlanDataSource.getProblemsByDiscipline(mSession.getDisciplineId());
	}

	public boolean isNavigateForward()
	{
		return mIsNavigateForward;
	}

	public void setIsNavigateForward(boolean isNavigateForward)
	{
		mIsNavigateForward =  isNavigateForward;
	}

	public boolean hasBeenModified()
	{
		return mHasBeenModified;
	}


	public String getProblemErrors(final PCState pcState,final PatientCarePlanProblemSet problem)
	{
		// Starts with the set's own validation message. During a visit, with the setting on, it
		// appends the must-address-all message, separated by a blank line only when the first
		// message is non-empty.
		StringBuilder sb = new StringBuilder();
		sb.append(problem.isValid());
		if (pcState.isInVisit() && requireAllInterventionsToBeAddressed())
		{
			if (!problem.allInterventionsAreAddressed())
			{
				sb.append(Utilities.isNullOrEmpty(sb) ? "" : "\n\n");
				sb.append(ResourceString.PATIENT_CAREPLAN_MUST_ADDRESS_ALL_INTERVENTIONS.toString());
			}
		}
		return sb.toString();
	}

	void updatePatientCarePlanOutsideVisitStatus()
	{
		// Stamps the admission and visit with the current time as their transaction time.
		mDataSource.setTransactionDateTime(mSession.getAdmissionId(),mSession.getVisitId(), new HDateTime());
	}

	public int getDisciplineIdFromSession(){
		return mSession.getDisciplineId();
	}

	public boolean isLocked()
	{
		return mLockId != null && !mLockId.equals(mSession.getVisitId());
	}

	private final HospiceCarePlanEditing.Session mSession;
	private final PatientCarePlanDataSource mDataSource;
	private final CarePlanDataSource mTemplateCarePlanDataSource;
	private List<PatientCarePlanProblemSet> mPatientProblemSetList;
	/**
	 * Filled only by the single-discipline load; it is null before that load and in
	 * all-disciplines mode.
	 */
	private List<PatientCarePlanProblems> mPreviouslyResolvedProblemList;
	private boolean mHasBeenModified;
	private Integer mCarePlanId;
	/**
	 * Stored sets removed since the last save. Save sends them, and they are cleared once the
	 * reload finishes.
	 */
	private final List<PatientCarePlanProblemSet> mDeletingProblemSets = new ArrayList<PatientCarePlanProblemSet>();
	/**
	 * Queue of added sets still waiting for the user. Its entries are replaced with reloaded
	 * copies after each save.
	 */
	private final List<PatientCarePlanProblemSet> mProblemSetsToAddress = new ArrayList<PatientCarePlanProblemSet>();
	private boolean mIsDirty = false;
	private boolean mIsNavigateForward = true;
	private Integer mLockId;
}
