/*
 * Backs a screen that lists a client's diagnoses. It lets the user toggle the treated and
 * hospice-related flags, confirms deletes and moves (with extra rules when the primary spot is
 * involved), builds list rows, creates editor view models, and validates and saves the list. All
 * of this works on one shared clientDiagnoses object, which the subclass fills in the constructor
 * through loadClientICDCodes, and on the payor ineligibility dates cached in _pdid. Alert flags
 * are read only after setDiagnosisDateAlerts(_pdid) has refreshed them. Saving runs in a fixed
 * order: validateClientDiagnoses, then correctlyTreated, then the database save, then the disease
 * state management checks, which can reset visit sections that were already completed.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.DiseaseStateManagementQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.android.pc.db.query.PayorsourceDiagnosisIneligibilityDatesQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.formrunner.FormRunnerSingleton;
import com.zenlano.pc.constants.DiagnosisRelatedToHospiceTerminalIllnessState;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.icdcodes.ClientICDCodeEditorModes;
import com.zenlano.pc.constants.icdcodes.DiagnosisSymptomSeverityLevels;
import com.zenlano.pc.constants.icdcodes.ICDCodeSearchFilterType;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.OnsetExacerbation;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;
import com.zenlano.pc.interfaces.lw.PayorsourceDiagnosisIneligibilityDates;
import com.zenlano.pc.interfaces.lw.QuestionValidations;

import java.util.ArrayList;
import java.util.List;

public abstract class ClientDiagnosesViewModel extends ClientICDCodesViewModel
{
    /**
     * Compared with getTreat() throughout this class; any other value, including null in
     * getDiagnosisViewItemIcon, counts as untreated.
     */
    private final static int TREATED = 1;
    /**
     * Assigned by the subclass's loadClientICDCodes during construction; every public method
     * dereferences it, so it must be non-null once the constructor returns.
     */
    protected ClientDiagnoses clientDiagnoses;

    public ClientDiagnosesViewModel(PCState pcState, IDatabase db)
    {
        super(pcState, db);
        clientDiagnoses = null;

        loadClientICDCodes();
        // Caches the current episode's ineligibility dates so that confirmMove and
        // validateClientDiagnoses can recompute alerts without querying again.
        _pdid = loadPayorDiagnosesEligibilitySetting();
        clientDiagnoses.setDiagnosisDateAlerts(_pdid);

    }
    
    /**
     * Runs a fresh database query on each call, keyed by the episode ID in _pcState.
     */
    public List<PayorsourceDiagnosisIneligibilityDates> loadPayorDiagnosesEligibilitySetting()
    {
            return new PayorsourceDiagnosisIneligibilityDatesQuery(_db).loadByPayorsourceDiagnosisIneligibilityDatesEpiid(_pcState.Episode.getEpiID());
    }

    /**
     * Returns the same object as getClientDiagnoses, typed as the base ClientICDCodes, so the
     * superclass works on this same list.
     */
    @Override
    public ClientICDCodes getClientICDCodes()
    {
        return clientDiagnoses;
    }

    public ClientDiagnoses getClientDiagnoses()
    {
        return clientDiagnoses;
    }

    public int getChildrenCount(int position)
    {
        return clientDiagnoses.countChildren(position);
    }

    public boolean isPrimaryDiagnosis(PatientDiagnosis clientDiagnosis)
    {
        return clientDiagnoses.isInPrimarySpot(clientDiagnosis);
    }

    /**
     * An empty position, or a diagnosis that may not be edited, is ignored silently. Untreating is
     * always allowed. Treating is allowed only below the cap: with a max of 3 and 3 already
     * treated, the user sees the max-count message with 3 and nothing changes.
     */
    public void toggleTreat(int position, IBaseView view)
    {
        final PatientDiagnosis pd = clientDiagnoses.getClientICDCode(position);
        if (pd == null) return;

        if (clientDiagnoses.isAllowTreatOrUnTreatEdit(pd))
        {
            if (pd.getTreat() == TREATED)
                clientDiagnoses.setTreat(pd, false);
            else
            {
                final int maxCount = clientDiagnoses.getMaxAllowableTreatedCount();
                if (clientDiagnoses.countTreated() < maxCount)
                    clientDiagnoses.setTreat(pd, true);
                else
                    view.showMessageBox(String.format(ResourceString.diag_max_allowable_treated.toString(), clientDiagnoses.getMaxAllowableTreatedCount()));
            }
        }
    }

    /**
     * A missing diagnosis is logged with the position appended and left unchanged. If editing is
     * not allowed, the call does nothing.
     */
    public void setIsRelatedToHospiceTerminalIllness(int position,
            DiagnosisRelatedToHospiceTerminalIllnessState relatedToHospiceTerminalIllness)
    {
        PatientDiagnosis pd = clientDiagnoses.getClientICDCode(position);
        if (pd == null)
        {
            Logger.warning(getClass().getSimpleName(), ResourceString.diag_unable_toset_relatedToTerminal.toString() + position);
            return;
        }

        if (clientDiagnoses.isAllowRelatedOrUnRelatedToHospiceTerminalIllnessEdit(pd))
        {
            clientDiagnoses.setRelatedToHospiceTerminalIllness(pd, relatedToHospiceTerminalIllness);
        }
    }

    /**
     * Only asks the user and never deletes anything. It returns true only if the user picks Delete
     * at every prompt. A parent with children gets two prompts: first a warning naming the child
     * description from the episode's ICD version, then the normal confirmation. Cancel at either
     * prompt returns false.
     */
    public boolean confirmDeletion(int deletePosition, IBaseView view)
    {
        PatientDiagnosis pd = clientDiagnoses.getClientICDCode(deletePosition);
        if (pd == null)
            return false;

        if (!clientDiagnoses.isDeletionAllowed(pd))
        {
            view.showMessageBox(ResourceString.diag_primary_canoot_delete.toString());
            return false;
        }

        if (clientDiagnoses.countChildren(pd) > 0)
        {
            String message = String.format(ResourceString.diag_parent_delete_confirmation.toString(), _pcState.Episode.getICDVersion().ChildDiagnosisDescription);
            if (ResourceString.ACTION_DELETE != view.showMessageBox(message, new ResourceString[]
            { ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
                return false;
        }

        return ResourceString.ACTION_DELETE == view.showMessageBox(ResourceString.diag_delete_confirmation.toString(), new ResourceString[]
        { ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION);

    }

    /**
     * Passes an offset of -1; confirmMove treats a negative offset as a move toward the primary
     * spot at the top.
     */
    public boolean confirmMoveUp(int fromPosition, IBaseView view)
    {
        return confirmMove(fromPosition, -1, view);
    }

    /**
     * Passes an offset of +1, a move away from the top.
     */
    public boolean confirmMoveDown(int fromPosition, IBaseView view)
    {
        return confirmMove(fromPosition, 1, view);
    }

    /**
     * Returns true when the move may go ahead and false when a rule fails or the user cancels.
     * Inconsistent positions or sequence numbers throw IllegalArgumentException with a dump of all
     * codes. Only parent diagnoses go through the checks.
     */
    private boolean confirmMove(int fromPosition, int offSet, final IBaseView view)
    {
        int count = clientDiagnoses.Count();
        if (fromPosition < 0 || fromPosition > count)
        {
            throw new IllegalArgumentException(String.format(ResourceString.diag_move_failed.toString(),
                    offSet > 0 ? ResourceString.down.toString() : ResourceString.up.toString(), fromPosition, offSet, count, clientDiagnoses.getICDCodesDump()));

        }

        PatientDiagnosis fromCode = clientDiagnoses.getClientICDCode(fromPosition);
        if (fromCode == null)
            throw new IllegalArgumentException(String.format(ResourceString.diag_move_failed_null.toString(),
                    offSet > 0 ? ResourceString.down.toString() : ResourceString.up.toString(), fromPosition, fromPosition, offSet, count, clientDiagnoses.getICDCodesDump()));

        // Only parent diagnoses need the checks below.
        if (!clientDiagnoses.isParentDiagnosis(fromCode))
            return true;

        // The target is found by sequence number, not by list position, because children sit
        // between parents. For example, with a parent step of 10, a parent at seq 20 moving up
        // looks for seq 10.
        int targetSeq = fromCode.getSeq() + (clientDiagnoses.parentSortOrderIncremental() * offSet);

        // Stays -1 if no diagnosis has targetSeq, and the range check below then throws.
        int targetPosition = -1;
        for (int i = 0; i < count; i++)
        {
            PatientDiagnosis curDiag = clientDiagnoses.getClientICDCode(i);
            if (curDiag.getSeq() == targetSeq)
            {
                targetPosition = i;
                break;
            }
        }

        if (targetPosition < 0 || targetPosition > clientDiagnoses.Count())
            throw new IllegalArgumentException(String.format(ResourceString.diag_move_failed_outside_range.toString(),
                    offSet > 0 ? ResourceString.down.toString() : ResourceString.up.toString(), fromPosition, offSet, targetPosition, count, targetSeq, clientDiagnoses.getICDCodesDump()));

        // For a downward move, the diagnosis found by sequence must lie after the source position.
        if (offSet > 0 && targetPosition < fromPosition)
            throw new IllegalArgumentException(String.format(ResourceString.diag_move_failed_positional.toString(),
                    offSet > 0 ? ResourceString.down.toString() : ResourceString.up.toString(), targetPosition, offSet > 0 ? "greater" : "less", fromPosition, fromPosition, offSet, targetPosition,
                    count, targetSeq, clientDiagnoses.getICDCodesDump()));

        PatientDiagnosis targetCode = clientDiagnoses.getClientICDCode(targetPosition);
        if (targetCode == null)
            throw new IllegalArgumentException(String.format(ResourceString.diag_move_failed_position_null.toString(),
                    offSet > 0 ? ResourceString.down.toString() : ResourceString.up.toString(), targetPosition, fromPosition, offSet, count, targetSeq, clientDiagnoses.getICDCodesDump()));

        if (offSet < 0)
        {
        	// UP
        	// The target's children would end up under the moved diagnosis' sort order;
        	// confirm if that sort order is not allowed to have children.
        	if (clientDiagnoses.countChildren(targetCode) > 0 && !clientDiagnoses.isSortOrderAllowedToHaveChildren(fromCode.getSeq()))
        	{
        		String message = String.format(ResourceString.diag_move_up_confirmation.toString(),_pcState.Episode.getICDVersion().ChildDiagnosisDescription);
        	    if (ResourceString.ACTION_MOVE != view.showMessageBox(message, new ResourceString[]
                      { ResourceString.ACTION_MOVE, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
        	        return false;
        	}
        }
        else
        {
        	// DOWN
        	// The moved diagnosis' children would end up under the target's sort order;
        	// confirm if that sort order is not allowed to have children.
        	if (clientDiagnoses.countChildren(fromCode) > 0 && !clientDiagnoses.isSortOrderAllowedToHaveChildren(targetCode.getSeq()))
        	{
        		String message = String.format(ResourceString.diag_move_down_confirmation.toString(),_pcState.Episode.getICDVersion().ChildDiagnosisDescription);
        	    if (ResourceString.ACTION_MOVE != view.showMessageBox(message, new ResourceString[]
                      { ResourceString.ACTION_MOVE, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
        	        return false;
        	}
        }

        loadPayorDiagnosesEligibilitySetting();
        // checkAllowed becomes true only when the source or the target holds the primary spot.
        // swappedPrimary is the diagnosis that will become primary after the swap.
        boolean checkAllowed = false;
        PatientDiagnosis swappedPrimary = null;
        if (clientDiagnoses.isInPrimarySpot(fromCode))
        {
            // Moving away from primary spot... IS the current one being moved
            // allowed anywhere else?
            checkAllowed = true;
            swappedPrimary = targetCode;
            // The primary is moving down, so it must be allowed as an "other" diagnosis under this
            // service line.
            if (!clientDiagnoses.isICDCodeAllowedFor(fromCode.getICDCode(), fromCode.getICDPrimaryFlag(), fromCode.getICDType(), _pcState.Episode.isHospiceServiceLine(), ICDCodeSearchFilterType.OTHER_DIAGNOSIS))
            {
                view.showMessageBox(String.format(ResourceString.diag_cannot_move.toString(),fromCode.getICDCode(), getOtherDiagnosisDisplayString()));
                return false;
            }
                
            // The target takes over the primary spot, so it must pass the primary filter.
            if (!clientDiagnoses.isICDCodeAllowedFor(targetCode.getICDCode(), targetCode.getICDPrimaryFlag(), targetCode.getICDType(), _pcState.Episode.isHospiceServiceLine(), ICDCodeSearchFilterType.PRIMARY_DIAGNOSIS))
            {
                view.showMessageBox(String.format(ResourceString.diag_cannot_be_primary.toString(),targetCode.getICDCode(), getOtherDiagnosisDisplayString()));
                return false;
            }
                
        }
        else if (clientDiagnoses.isInPrimarySpot(targetCode))
        {
            // Moving into primary spot... Is the current diag allowed as primary?
            checkAllowed = true;
            swappedPrimary = fromCode;
            // The source is moving into the primary spot and must pass the primary filter.
            if (!clientDiagnoses.isICDCodeAllowedFor(fromCode.getICDCode(), fromCode.getICDPrimaryFlag(), fromCode.getICDType(), _pcState.Episode.isHospiceServiceLine(), ICDCodeSearchFilterType.PRIMARY_DIAGNOSIS))
            {
                view.showMessageBox( String.format(ResourceString.diag_cannot_be_primary.toString(),fromCode.getICDCode(), getOtherDiagnosisDisplayString()));
                return false;
            }

            // The old primary will become an "other" diagnosis; failing that filter means it can
            // only be primary.
            if (!clientDiagnoses.isICDCodeAllowedFor(targetCode.getICDCode(), targetCode.getICDPrimaryFlag(), targetCode.getICDType(), _pcState.Episode.isHospiceServiceLine(), ICDCodeSearchFilterType.OTHER_DIAGNOSIS))
            {
                view.showMessageBox(String.format(ResourceString.diag_can_only_be_primary.toString(),targetCode.getICDCode(), getOtherDiagnosisDisplayString()));
                return false;
            }
        }

        if (checkAllowed)
        {
            // An untreated diagnosis cannot become primary while the treated count is at the max.
            if (swappedPrimary != null && swappedPrimary.getTreat() != TREATED)
            {
                // Example: with a max of 2 and 2 already treated, an untreated diagnosis cannot
                // become primary. The user gets an error showing 2 and the move is refused.
                int maxAllowed = clientDiagnoses.getMaxAllowableTreatedCount();
                if (clientDiagnoses.countTreated() >= maxAllowed)
                {
                    view.showMessageBox(String.format(ResourceString.diag_must_treat_primary.toString(),clientDiagnoses.getMaxAllowableTreatedCount()), IBaseView.IconType.ERROR);
                    return false;
                }
            }

            // Recomputes the alert flags for the current order before warnPrimary reads them.
            clientDiagnoses.setDiagnosisDateAlerts(_pdid);
            // The user sees either the payor warning or the plain move-to-primary prompt, never
            // both. Cancel on either one stops the move.
            if (warnPrimary(offSet))
            {
            if (ResourceString.ACTION_MOVE != view.showMessageBox(ResourceString.diag_warn_confirmation.toString(),
                    new ResourceString[] { ResourceString.ACTION_MOVE, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
                    return false;
            }
            else if (ResourceString.ACTION_MOVE != view.showMessageBox(ResourceString.diag_moving_to_primary.toString(),
                        new ResourceString[] { ResourceString.ACTION_MOVE, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))

                return false;
        }

        // Reached either without any primary-spot involvement or after the user confirmed, and no
        // further prompt is shown.
        return true;
    }
    
    /**
     * Warns only for a single-step move, when the diagnosis at position 1 is not exempt and has no
     * clinical grouping, no excluded alert is set, and the warning alert is set. Because &&
     * short-circuits, exemption is checked before the clinical grouping.
     */
    private boolean warnPrimary(int offSet)
     {
         return 
         (Math.abs(offSet) == 1) &&
         !exemption(clientDiagnoses.getClientICDCode(1)) && 
         Utilities.isNullOrEmpty(clientDiagnoses.getClientICDCode(1).getClinicalGrouping()) && 
         !clientDiagnoses.get_diagnosisExcludedAlert() && 
         clientDiagnoses.get_diagnosisWarningAlert();
     }

	private boolean validateClientDiagnoses(IBaseView view)
	{
		// An empty list does not validate.
		clientDiagnoses.setDiagnosisDateAlerts(_pdid);
		
		// Read after setDiagnosisDateAlerts so both flags match the current list order.
		boolean _diagnosisWarningAlert = clientDiagnoses.get_diagnosisWarningAlert();
		boolean _diagnosisExcludedAlert = clientDiagnoses.get_diagnosisExcludedAlert();

		// An empty list returns false without showing any message.
		if (clientDiagnoses._clientICDCodes.isEmpty())
		{
		        return false;
		}

		if (!clientDiagnoses.primaryDiagnosisExists())
		{
                    /*
                     * *If* the payer denies it, then we need to warn that there
                     * is a problem.  If we do NOT have a primary and, on top of that, we
                     * do NOT have a payer that verifies it, there's no problem.
                     */
                    if (_diagnosisExcludedAlert && 
                            (_pcState.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID) &&
                            clientDiagnoses.primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth())
            		{
            			view.showMessageBox( ResourceString.diag_ineligible_primary.toString(), IBaseView.IconType.ERROR );
            			return false;
            		}
		}

		// Lists diagnoses taken from a referral that have not yet been validated. Their codes are
		// shown one per line and the save is blocked.
		List<PatientDiagnosis> failedICDCodes = clientDiagnoses.getClientICDCodesHaveNotBeenValidatedFromReferral();

		//Validate the ICDCode, if currently selected from referral, is validated
		if (!Utilities.isNullOrEmpty(failedICDCodes))
		{
			view.showMessageBox(String.format(ResourceString.diag_validated_or_edited.toString(),
					joinICDCodes(failedICDCodes)), IBaseView.IconType.ERROR );
			return false;
		}

		// Diagnoses that need a symptom severity level but have none block the save the same way.
		List<PatientDiagnosis> failedDiagnosisSeverityLevels = clientDiagnoses.getClientDiagnosesMissingSeverityLevel();
		if (!Utilities.isNullOrEmpty(failedDiagnosisSeverityLevels))
		{
			view.showMessageBox(String.format(
                    ResourceString.diag_symptom_control.toString(), 
                    joinICDCodes(failedDiagnosisSeverityLevels)
			        ), IBaseView.IconType.ERROR );
			return false;
		}

		// The related-to-terminal-illness check applies only when that feature is enabled for
		// these diagnoses.
		if (clientDiagnoses.isRelatedToHospiceTerminalIllnessEnabled())
		{
			List<PatientDiagnosis> failedDiagnossesRelated = clientDiagnoses.getClientDiagnosesWithUndeterminedRelatedToHospiceTerminalIllness();
			if (!Utilities.isNullOrEmpty(failedDiagnossesRelated))
			{
				view.showMessageBox(String.format(ResourceString.diag_terminal_related.toString(), joinICDCodes(failedDiagnossesRelated)), IBaseView.IconType.ERROR );
				return false;
			}
		}

	    // An excluded-payor alert on a primary with no clinical grouping is a hard error, unless
	    // the primary at position 0 is exempt.
	    if (_diagnosisExcludedAlert && !exemption(clientDiagnoses.getClientICDCode(0)) && clientDiagnoses.primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth())
	    {
                view.showMessageBox( ResourceString.diag_ineligible_primary.toString(), IBaseView.IconType.ERROR );
    		return false;
	    }
	    
	    // A warning alert only asks the user. Only an explicit Cancel result stops validation; any
	    // other result lets it continue.
	    if (_diagnosisWarningAlert && !exemption(clientDiagnoses.getClientICDCode(0)) && clientDiagnoses.primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth())
	    {
	        ResourceString res = view.showMessageBox(ResourceString.diag_warnHomeHealthMessage.toString(),
	                                         new ResourceString[] { ResourceString.ACTION_OK, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION);
	        if (res == ResourceString.ACTION_CANCEL)
	        {
	            return false;
	        }
	    }

		return true;
	}
	/*
	 * Determine whether the clinical grouping test should be carried at all if the ICD code fits this description.
	 */
	private boolean exemption(PatientDiagnosis icd)
	{
            // Three cases exempt the diagnosis: a code containing NOICD in any letter case, the
            // exact code 000.00, or a visit whose format is exempt for diagnoses, which exempts
            // every code in that visit.
            return icd.getICDCode().toUpperCase().contains("NOICD") ||
                    icd.getICDCode().equals("000.00") || 
                    _pcState.Visit.getVisitFormat().isVisitInDiagnosesExcemptionFormat();
	}
	
	/**
	 * Puts a newline after every code, the last one included; an empty list yields an empty
	 * string.
	 */
	private String joinICDCodes(List<PatientDiagnosis> diagnoses){
		StringBuilder sb = new StringBuilder();
		for (PatientDiagnosis pd : diagnoses){
			sb.append(pd.getICDCode());
			sb.append("\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * Stops at the first failure and returns false. The disease state management pass runs only
	 * after a successful save, and this method still returns true even if that pass resets visit
	 * sections.
	 */
	public boolean ValidateAndSaveClientDiagnoses(final IBaseView activity)
	{
	    if (!validateClientDiagnoses(activity))
	        return false;

	    // This rule is checked after the other validations, so its message appears only when they
	    // all pass.
	    if (!correctlyTreated())
	    {
                activity.showMessageBox(ResourceString.diag_treat_error.toString(), IBaseView.IconType.ERROR );
                return false;
	    }
	    
	    final PatientDiagnosisQuery query = new PatientDiagnosisQuery(_db);

	    // Saves the whole list under the episode and visit CSV IDs with the DIAGNOSTIC type. A
	    // false result shows a generic error and skips the disease state management pass.
	    if (!query.SaveClientICDCodes(_pcState.Episode.getEpiID(), 
	                                  _pcState.Visit.getCsvID(), 
	                                  clientDiagnoses.getClientDiagnoses(),
	                                  ICDTypes.DIAGNOSTIC))
	    {
                // Saving the diagnoses failed
                activity.showMessageBox( ResourceString.diag_generic_error.toString(), IBaseView.IconType.ERROR );
                return false;
	    }
	    
	    runAdditionalDSMValidation(activity);
	        
	    return true;
	}
	
	private boolean correctlyTreated()
	{
	        // This compares getServiceLineTypeID with the Home Health type ID, as
	        // validateClientDiagnoses does. For Home Health at least one
	        // diagnosis must be treated; an empty list would fail this rule.
	        if (_pcState.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID)
	        {
	            // Example: three Home Health diagnoses with none treated gives a count of 0, so
	            // the treat error is shown.
	            int count = 0;
	            for (final PatientDiagnosis diag : clientDiagnoses.getClientDiagnoses())
	                if (diag.getTreat() == TREATED)
	                    count++;

	            return count != 0;
	        }
	        
	        return true;
	}

        /**
         * Loads the episode's diagnosis IDs, then the disease state management questions for this
         * discipline and service line. Each check that fails adds one visit section name to
         * itemsToDelete. Every collected section is marked not completed, and the user is told to
         * redo them.
         */
        private void runAdditionalDSMValidation(IBaseView view)
        {
            CompletedItemsQuery completedItems = new CompletedItemsQuery(_db);
            List<QuestionValidations> qvs = null;

            int serviceLineTypeID = _pcState.Episode.getServiceLineTypeID();
            String disciplineCode = _pcState.Visit.getDisciplineCode();
            int CSVID = _pcState.Visit.getCsvID();
            int EpiID = _pcState.Episode.getEpiID();

            List<Integer> dfs = DiseaseStateManagementQuery.getDiagnoses(_db, EpiID);

            qvs = DiseaseStateManagementQuery.getDSMQuestions(_db, dfs, disciplineCode, serviceLineTypeID);
            // The vital signs check runs only when vital signs were already completed for this
            // visit.
            boolean hasCompletedVital = completedItems.isTaskCompleted(CSVID, VisitItem.VitalSigns.Description);

            List<String> itemsToDelete = new ArrayList<String>();

            // vital checks
            if (hasCompletedVital && DiseaseStateManagementQuery.hasDSMFailedVitalSigns(_db, dfs, serviceLineTypeID, disciplineCode, CSVID))
                itemsToDelete.add(VisitItem.VitalSigns.Description);

            // For failed physical assessment forms, the answers are moved to local storage in the
            // DELETE state. Then the shared form runner is cleared and the Assessment section is
            // queued.
            List<Integer> failedForms = DiseaseStateManagementQuery.getDSMFailedForms(_db, CSVID, qvs, FormType.PHYSICAL_ASSESSMENT.getFType());
            if (!failedForms.isEmpty())
            {
                FormAnswersQuery.moveAnswersToFormAnswersLocal(_db, CSVID, failedForms, FormType.PHYSICAL_ASSESSMENT.getFType(), AnsweredQuestion.AnswerState.DELETE.getCode(), null);
                FormRunnerSingleton.clear();
                itemsToDelete.add(VisitItem.Assessment.Description);
            }

            // The NDP forms get the same treatment as the physical assessment forms, and the
            // Pathways section is queued.
            failedForms = DiseaseStateManagementQuery.getDSMFailedForms(_db, CSVID, qvs, FormType.NDP.getFType());
            if (!failedForms.isEmpty())
            {
                itemsToDelete.add(VisitItem.Pathways.Description);
                FormAnswersQuery.moveAnswersToFormAnswersLocal(_db, CSVID, failedForms, FormType.NDP.getFType(), AnsweredQuestion.AnswerState.DELETE.getCode(), null);
                FormRunnerSingleton.clear();
            }

            for (String visitItem : itemsToDelete)
            {
                completedItems.markTaskCompleted(CSVID, visitItem, false);
            }

            // The section names are joined into a single message, which is shown only if at least
            // one section was reset.
            if (!itemsToDelete.isEmpty())
                view.showMessageBox("You must recomplete these sections: " + Utilities.join(itemsToDelete));
        }

	public ListHolder getClientDiagnosisViewItem(int position)
	{
		ListHolder li = new ListHolder(2);
		final PatientDiagnosis pd = clientDiagnoses.getClientICDCode(position);
		if (pd == null) return li;

		li.setVisibility(R.id.indent_me, 
		        clientDiagnoses.isChildDiganosis(position) ?
		                IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE );
		// The code and description are shown with a leading space and two spaces between them.
		li.setText(R.id.line1, String.format(" %s  %s", pd.getICDCode(), pd.getICDDescription()));
		
		if (IsMultiSelectActive())
		{
			if (!clientDiagnoses.isDeletionAllowed(position))
			{
				li.setText(R.id.line3, ResourceString.diag_primary_canoot_delete.toString());
				li.setText(R.id.line2, "");
				li.setSelectableInMultiSelectMode(false);
				return li;
			}
		}

		li.setText(R.id.line2, HDateTime.DateFormat_MDY.format(pd.getTimestamp()));
		li.setText(R.id.line3, 
		    (pd.getOnset() == null ? ResourceString.not_applicable.toString() : OnsetExacerbation.findByCode(pd.getOnset()).Description) );
		li.setText(R.id.line4, getClientDiagnosisViewItemSeverityLevelDescription(position, pd));

        // A positive icon value shows the icon and 0 hides it; the same value is passed to
        // setImage either way.
        final int diagonsisIcon = getDiagnosisViewItemIcon(position, pd);
        li.setVisibility(R.id.icon,
                diagonsisIcon > 0 ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        li.setImage(R.id.icon, diagonsisIcon);

		li.setSelectableInMultiSelectMode(clientDiagnoses.isDeletionAllowed(position));
		
		return li;
	}
	
	/**
	 * Returns text only when this position requires a severity and the stored severity ID matches
	 * a known level. Otherwise it returns an empty string.
	 */
	private String getClientDiagnosisViewItemSeverityLevelDescription(int position, PatientDiagnosis p)
	{
		if (clientDiagnoses.IsSeverityRequired(position))
		{
		    DiagnosisSymptomSeverityLevels dssl =
                p.getSeverity() == null ? null : DiagnosisSymptomSeverityLevels.findById(p.getSeverity());
			if (dssl != null)
			        return String.format("Symptom Control Rating: %s", dssl.Description);
		}
		return "";
	}

	/**
	 * A diagnosis not validated from a referral gets its own icon first. A validated parent's icon
	 * depends on the hospice-related state when that feature is enabled, and on the treated flag
	 * otherwise. A validated child gets 0, so no icon is shown.
	 */
	private int getDiagnosisViewItemIcon(int position, PatientDiagnosis p)
	{
		if (!clientDiagnoses.HasItBeenValidatedFromReferral(position))
			return 1070;
		else if (clientDiagnoses.isParentDiagnosis(position))
		{
			if (getClientDiagnoses().isRelatedToHospiceTerminalIllnessEnabled())
			{
				return p.getRelatedToHospiceTerminalIllness() != null & p.getRelatedToHospiceTerminalIllness() == DiagnosisRelatedToHospiceTerminalIllnessState.RELATED ? 1082 : 1083;
			}
			else
			{
				return p.getTreat() != null && p.getTreat() == 1 ? 1080 : 1081;
			}
		}

		return 0;
	}
	
	/**
	 * An empty list starts a new primary diagnosis. Otherwise a new other diagnosis is created in
	 * AddClientOtherDiagnosis mode. An edit position of -1 marks the item as new.
	 */
	public ClientDiagnosisAddEditViewModel onAddClientParentDiagnosis()
	{
		PatientDiagnosis pd = null;
		ClientDiagnosisAddEditViewModel editor = null;
		ClientICDCodeEditorModes mode = ClientICDCodeEditorModes.AddClientPrimaryDiagnosis;
		int editPosition = -1;
		
		if (clientDiagnoses._clientICDCodes.size() > 0)
		{
			pd = clientDiagnoses.createNewOtherDiagnosis();
			mode = ClientICDCodeEditorModes.AddClientOtherDiagnosis;
		}
		else
		{
			pd = clientDiagnoses.createNewPrimaryDiagnosis();
		}

		editor = getEditorHelper(pd, mode, editPosition);
		return editor;
	}

	/**
	 * Edits a clone, with its LW state copied over, so that cancelling leaves the list unchanged.
	 * Position 0 opens primary edit mode, then parent, then child. A diagnosis that is none of
	 * these throws.
	 */
	public ClientDiagnosisAddEditViewModel onEditClientDiagnosis(int position)
	{
		PatientDiagnosis icdToEdit = clientDiagnoses.getClientICDCode(position);
		if (icdToEdit == null)
			throw new IllegalArgumentException(String.format("Unable to edit client diagnosis at position %d because it's null.", position ));
		
		// Make a clone and use that in case they want to cancel the whole thing...
		PatientDiagnosis clonedICDToEdit = (PatientDiagnosis)icdToEdit.clone();
		clonedICDToEdit.setLWStateForced(icdToEdit.getLWState());
		
		ClientDiagnosisAddEditViewModel editor = null;
		ClientICDCodeEditorModes mode;
		
		if (position == 0)  // so if what we're editing is the ICDToEdit and it's the primary position...
			mode = ClientICDCodeEditorModes.EditClientPrimaryDiagnosis;
		else if (clientDiagnoses.isParentDiagnosis(position))
			mode = ClientICDCodeEditorModes.EditClientOtherDiagnosis;
		else if (clientDiagnoses.isChildDiganosis(position))  
			mode = ClientICDCodeEditorModes.EditClientChildDiagnosis;
		else 
			throw new IllegalArgumentException(String.format(
					"Unable to edit client diagnosis at position %d because unable to determine what type of diagnosis it is. ICDCode: %s, ICDVersionID: %d.", 
					position,
					icdToEdit.getICDCode() == null ? "null" : icdToEdit.getICDCode(),
					icdToEdit.getICDVersion() ));
		
		editor = getEditorHelper(clonedICDToEdit, mode, position);
		return editor;
	}

	public ClientDiagnosisAddEditViewModel onAddClientChildDiagnosis(int position)
	{
		// The new child is created by clientDiagnoses from the given position and passed to the
		// editor with -1 as its edit position.
		PatientDiagnosis pd = clientDiagnoses.createNewChildDiagnosis(position);
		ClientICDCodeEditorModes mode = ClientICDCodeEditorModes.AddClientChildDiagnosis;
		
		int editPosition = -1;
		return getEditorHelper(pd, mode, editPosition);
	}
	
	private ClientDiagnosisAddEditViewModel getEditorHelper(PatientDiagnosis pd, ClientICDCodeEditorModes mode, int editPosition)
	{
		// Passes this view model to the editor along with the shared state, database, diagnosis,
		// mode and position.
		return new ClientDiagnosisAddEditViewModel(_pcState, _db, pd, mode, this, editPosition);
	}

	/**
	 * Implementations must assign clientDiagnoses; the constructor relies on it right after this
	 * call.
	 */
	protected abstract void loadClientICDCodes();
	protected abstract String getOtherDiagnosisDisplayString();

    /**
     * Set once in the constructor and passed to every setDiagnosisDateAlerts call in this class.
     */
    private List<PayorsourceDiagnosisIneligibilityDates> _pdid;

    public abstract ResourceString getAddOptionalDiagnosisDisplayString();
}
