package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.DiagnosisRelatedToHospiceTerminalIllnessState;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.icdcodes.DiagnosisSymptomSeverityLevels;
import com.zenlano.pc.constants.icdcodes.ICDPrimaryFlagTypes;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;
import com.zenlano.pc.interfaces.lw.PayorsourceDiagnosisIneligibilityDates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Business layer over the list of client diagnoses. It keeps parent and child
 * diagnoses in a valid sort order when diagnoses are added, updated, moved or
 * deleted.
 * <p>
 * Parent diagnoses use sort orders in steps of 10 (the primary diagnosis sits
 * at 10), child diagnoses use the sort orders directly after their parent.
 */
public abstract class ClientDiagnoses extends ClientICDCodes {

    private static final int PRIMARY_DIAGNOSIS_SORTORDER_NUMBER = 10;
    /**
     * Parents step by 10, so children can use at most 9 numbers between two parents. The
     * per-parent limit of 2 stays well inside that.
     */
    private static final int PARENT_DIAGNOSIS_SORTORDER_INCREMENT = 10;
    private static final int MAX_PARENT_DIAGNOSIS_SORT_ORDER_ALLOWED_TO_HAVE_CHILDREN_DIAGNOSES = 60;
    private static final int CHILD_DIAGNOSIS_SORTORDER_INCREMENT = 1;
    private static final int MAX_CHILD_DIAGNOSES_ALLOWED_PER_PARENT = 2;
    // The factor is the number of parent diagnoses allowed to have children
    private static final int MAX_TOTAL_CHILD_DIAGNOSES_ALLOWED = MAX_CHILD_DIAGNOSES_ALLOWED_PER_PARENT * 6;
    private static final int MAX_TREATMENTS_DIAGNOSES_ALLOWED = 6;
    private boolean _diagnosisWarningAlert;
    private boolean _diagnosisExcludedAlert;

    ClientDiagnoses(List<PatientDiagnosis> orderedClientdiagnoses, PCState pcstate) {
        super(orderedClientdiagnoses, pcstate);
    }

    /**
     * Related/unrelated to the hospice terminal illness can only be edited on
     * parent diagnoses outside the primary spot, and only when the episode has
     * it enabled.
     */
    public boolean isAllowRelatedOrUnRelatedToHospiceTerminalIllnessEdit(final PatientDiagnosis clientDiagnosis) {

        // Related and treat edits are exclusive: the enabled setting picks which one is offered.
        return isRelatedToHospiceTerminalIllnessEnabled() && isParentDiagnosis(clientDiagnosis)
                && !isInPrimarySpot(clientDiagnosis);

    }

    boolean isRelatedToHospiceTerminalIllnessEnabled() {

        return _pcState.Episode.isRelatedToHospiceTerminalIllnessEnabledForDiagnoses();

    }

    /**
     * Treat/untreat can only be edited on parent diagnoses outside the primary
     * spot, and only when related-to-hospice-terminal-illness is not enabled.
     */
    public boolean isAllowTreatOrUnTreatEdit(final PatientDiagnosis clientDiagnosis) {

        return !isRelatedToHospiceTerminalIllnessEnabled() && isParentDiagnosis(clientDiagnosis)
                && !isInPrimarySpot(clientDiagnosis);

    }

    // ======================================================================
    // Public Read-Only Properties (mostly about the State of the Diagnoses
    // ======================================================================
    // TODO: Refactor move this into "Validator object passed into this object."
    /**
     * Returns a list of diagnoses the user hasn't set the required severity for
     * these diagnoses.
     * 
     * @return
     */
    List<PatientDiagnosis> getClientDiagnosesMissingSeverityLevel() {

        List<PatientDiagnosis> diagnosesMissingSeverityLevel = new ArrayList<PatientDiagnosis>();

        for (PatientDiagnosis diagnosis : _clientICDCodes) {

            if (isSeverityRequired(diagnosis)) {

                // A severity that does not map to a known level counts as missing.
                if (DiagnosisSymptomSeverityLevels.findById(diagnosis.getSeverity()) == null) {

                    diagnosesMissingSeverityLevel.add(diagnosis);

                }

            }

        }

        return diagnosesMissingSeverityLevel;

    }
    
    // TODO: Refactor move this into "Validator object passed into this object."
    /**
     * Return a list of diagnoses the user hasn't set whether or not these diagnoses are related to or unrelated to the hospice terminal illness.
     * 
     * @return
     */
    List<PatientDiagnosis> getClientDiagnosesWithUndeterminedRelatedToHospiceTerminalIllness() {
        
        final List<PatientDiagnosis> unknownRelatedToHospiceTerminalIllnessDiagnoses = new ArrayList<PatientDiagnosis>();

        for(final PatientDiagnosis diagnosis : _clientICDCodes) {
            
            // Undetermined entries are listed no matter whether the setting is enabled.
            if(diagnosis.getRelatedToHospiceTerminalIllness() == DiagnosisRelatedToHospiceTerminalIllnessState.UNDETERMINED) {
                
                unknownRelatedToHospiceTerminalIllnessDiagnoses.add(diagnosis);
                
            }
            
        }
        
        return unknownRelatedToHospiceTerminalIllnessDiagnoses;
        
    }
    
    
    /**
     * Only multiples of 10 from 10 to 60 can hold children. For example 60 can, while 70 and 15
     * cannot.
     */
    final boolean isSortOrderAllowedToHaveChildren(final int diagnosisSortOrderToCheckForChildren) {

        return (diagnosisSortOrderToCheckForChildren % PRIMARY_DIAGNOSIS_SORTORDER_NUMBER) == 0
                && (diagnosisSortOrderToCheckForChildren >= PRIMARY_DIAGNOSIS_SORTORDER_NUMBER)
                && (diagnosisSortOrderToCheckForChildren <= getParentDiagnosisMaxSortOrderAllowedToHaveChildren());

    }

    // ==========================================
    // Diagnosis Type Identification Methods
    // ==========================================
    /**
     * Method determines if a target diagnosis is a child diagnosis or not based
     * on its sortorder.
     * 
     * @param diagnosisToCheck
     *            is the indicated diagnosis to check to see if it is a Child
     *            Diagnosis or not.
     * @return boolean value to indicate if the indicated diagnosis is a child
     *         of another diagnosis.
     */
    boolean isChildDiagnosis(final PatientDiagnosis diagnosisToCheck) {

        boolean isChildDiagnosis = false;

        // A sort order that is not a multiple of 10 marks a child. Null is neither a child nor a
        // parent.
        if ((diagnosisToCheck != null) && ((diagnosisToCheck.getSeq() % PARENT_DIAGNOSIS_SORTORDER_INCREMENT) > 0)) {

            isChildDiagnosis = true;

        }

        return isChildDiagnosis;

    }

    /**
     * Method determines if a target diagnosis is a parent diagnosis or not
     * based on its sortOrder.
     * 
     * @param diagnosisToCheck
     *            is the indicated diagnosis to check to see if is a parent
     *            diagnosis or not.
     * @return boolean result to whether the diagnosis to be check is parent
     *         diagnosis or not.
     */
    boolean isParentDiagnosis(final PatientDiagnosis diagnosisToCheck) {

        boolean isParentDiagnosis = false;

        if ((diagnosisToCheck != null) && ((diagnosisToCheck.getSeq() % PARENT_DIAGNOSIS_SORTORDER_INCREMENT) == 0)) {

            isParentDiagnosis = true;

        }

        return isParentDiagnosis;

    }

    /**
     * Method to identify if the target diagnosis are inside the sortorder
     * number for the primary diagnoses.
     * 
     * @param targetDiagnosis
     *            that is being checked to see if it the primary diagnosis.
     * @return boolean value to indicate if target diagnosis is sitting in the
     *         primary spot for the OASIS.
     */
    boolean isInPrimarySpot(final PatientDiagnosis targetDiagnosis) {

        boolean isInPrimarySpot = false;

        if (targetDiagnosis == null) {

            return false;

        }

        if (targetDiagnosis.getSeq() == PRIMARY_DIAGNOSIS_SORTORDER_NUMBER) {

            isInPrimarySpot = true;

        }

        return isInPrimarySpot;

    }

    /**
     * Method to help determine if a diagnoses can NOW or FUTURELY be the
     * PrimaryDiagnoses selected for the OASIS. This primary reason for this is
     * that not all diagnoses qualify to be the primary diagnoses for the OASIS.
     * 
     * @param diagnosisToCheck
     * @return
     */
    private boolean canBePrimaryDiagnosis(final PatientDiagnosis diagnosisToCheck,
            List<PayorsourceDiagnosisIneligibilityDates> listDiagnoses) {

        boolean canBePrimaryDiagnosis = false;

        if (diagnosisToCheck == null) {

            return false;

        }

        // An ICD code containing NOICD (any case), the code 000.00, or an exemption visit format
        // is allowed as primary before any service line or payor source check. getICDCode() is
        // dereferenced here, so it must not be null.
        if (exemption(diagnosisToCheck)) {
            return true;
        }

        // Outside HomeHealth any diagnosis can be primary. In HomeHealth it needs a clinical
        // grouping, or else the payor source must not be excluded on the visit date.
        if ((_pcState.Episode.getServiceLineTypeID() != ServiceLineType.HomeHealth.ID)
                || ((diagnosisToCheck.getClinicalGrouping() != null) || isPayorSourceEligibile(listDiagnoses))) {

            canBePrimaryDiagnosis = true;

        }

        return canBePrimaryDiagnosis;
    }

    private boolean exemption(final PatientDiagnosis diagnosisToCheck) {
        return // if the ICD code contains the word NOICD or 000.00 in the code
               // field then it is an exemption to the rule.
               (diagnosisToCheck.getICDCode().toUpperCase().contains("NOICD") || diagnosisToCheck.getICDCode().equals(
                       "000.00"))
               ||
               // if the diagnosis is in the format that excludes a diagnosis
               // from having a diagnosis as primary then it is allowed to put
               // it as primary
               _pcState.Visit.getVisitFormat().isVisitInDiagnosesExcemptionFormat();
    }

    // ==========================================================
    // Diagnosis Family Search Methods
    // ==========================================================

    /**
     * Method to find out how many child diagnosis are attached to indicated
     * child diagnosis.
     * 
     * @param parentDiagnosisToCount
     *            that children is being searched for.
     * @return int value of parentDiagnosis list. Zero will be retuned in the
     *         passed diagnosis is not a parent diagnosis or does not have
     *         childs.
     */
    int countChildren(final PatientDiagnosis parentDiagnosisToCount) {

        return findChildren(parentDiagnosisToCount).size();

    }

    /**
     * Method that finds all of the children of a parentDiagnosis.
     * 
     * @param parentDiagnosisToFind
     *            is the diagnosis
     * @return
     */
    private List<PatientDiagnosis> findChildren(final PatientDiagnosis parentDiagnosisToFind) {

        final List<PatientDiagnosis> childrenDiagnoses = new ArrayList<PatientDiagnosis>();

        if (parentDiagnosisToFind != null) {

            if (isParentDiagnosis(parentDiagnosisToFind)) {

                final int parentSortOrder = parentDiagnosisToFind.getSeq();

                final int childDiagnosisMaxSortOrder = parentDiagnosisToFind.getSeq()
                        + PARENT_DIAGNOSIS_SORTORDER_INCREMENT;

                // TODO Code can be refactored and increased performance by
                // doing this only once for the Diagnosis List but have not
                // figured out a way to work this into the design of the PC Move
                // up/down with child diagnoses.
                for (PatientDiagnosis clientDiagnosis : _clientICDCodes) {

                    // Children of parent P are the entries numbered P+1 through P+9. The result is
                    // sorted because _clientICDCodes may be out of order partway through a move.
                    if ((clientDiagnosis.getSeq() > parentSortOrder)
                            && (clientDiagnosis.getSeq() < childDiagnosisMaxSortOrder)
                            && isChildDiagnosis(clientDiagnosis)) {

                        childrenDiagnoses.add(clientDiagnosis);

                    }

                }

            }

        }

        Collections.sort(childrenDiagnoses, _sortComparitor);

        return childrenDiagnoses;

    }

    private List<PatientDiagnosis> findTreated() {
        List<PatientDiagnosis> list = new ArrayList<PatientDiagnosis>();

        for (PatientDiagnosis _clientICDCode : _clientICDCodes) {
            // Treated means treat equals 1. Any other value counts as untreated.
            if (_clientICDCode.getTreat() == 1)
                list.add(_clientICDCode);
        }

        return list;
    }
    
//  ==================================================================
//  Methods used for searching and valiating ICDCodes against the
//  Diagnoses Drop Down Menu function
//==================================================================

  /**
   * Return true if the combonation of (Primary Flag is P or B) and (Diagnosis Type is D)
   * @param primaryFlag
   * @param ICDType
   * @return 
   */
  final boolean isFlagIsPrimaryDiagnosis(final char primaryFlag, final char ICDType) {
      return (primaryFlag == ICDPrimaryFlagTypes.PRIMARY_ONLY.Code || primaryFlag == ICDPrimaryFlagTypes.PRIMARY_OR_OTHER.Code) && ICDType == ICDTypes.DIAGNOSTIC.Code;
  }
  
  /**
   * Return true if the combination of (Primary Flag is O or B) and (Diagnosis Type is D)
   * @param primaryFlag
   * @param ICDType
   * @return 
   */
  final boolean isFlagIsOtherDiagnosis(final char primaryFlag, final char ICDType) {
      return (primaryFlag == ICDPrimaryFlagTypes.OTHER_ONLY.Code || primaryFlag == ICDPrimaryFlagTypes.PRIMARY_OR_OTHER.Code) && ICDType == ICDTypes.DIAGNOSTIC.Code;    
  }
  /**
   * Return true if the combination of (Primary Flag is P or B) and (Diagnosis Type is D)
   * @param primaryFlag
   * @param ICDType
   * @return 
   */
  final boolean isFlagIsChildDiagnosis(final char primaryFlag, final char ICDType) {
      return (primaryFlag == ICDPrimaryFlagTypes.PRIMARY_ONLY.Code || primaryFlag == ICDPrimaryFlagTypes.PRIMARY_OR_OTHER.Code) && ICDType == ICDTypes.DIAGNOSTIC.Code;
  }

    /**
     * Method gets the next parent diagnosis sortorder to assigned to a new
     * parent diagnosis being added to the PC Diagnoses list.
     * 
     * @return
     */
    private int getNextParentDiagnosisSortOrder() {

        int nextParentDiagnosisSortOrder = PRIMARY_DIAGNOSIS_SORTORDER_NUMBER;

        if (!_clientICDCodes.isEmpty()) {

            // The next parent number comes from the last entry in the list. A trailing child such
            // as 32 is rounded down to 30, giving 40. An empty list gives 10.
            final PatientDiagnosis lastDiagnosis = _clientICDCodes.get(_clientICDCodes.size() - 1);

            final int currentLastDiagnosisSortOrder = lastDiagnosis.getSeq()
                    - (lastDiagnosis.getSeq() % PARENT_DIAGNOSIS_SORTORDER_INCREMENT);

            nextParentDiagnosisSortOrder = currentLastDiagnosisSortOrder + PRIMARY_DIAGNOSIS_SORTORDER_NUMBER;

        }

        return nextParentDiagnosisSortOrder;

    }

    /**
     * Method returns the next available sort order numbers to be assigned to
     * diagnoses. This sortorder number helps identify diagnoses as child
     * diagnoses or parent diagnoses.
     * 
     * @return int value of the next sortorder number to be assigned.
     */
    private int getNextChildDiagnosisSortOrder(final int parentDiagnosisPositionToAddChild) {

        int nextChildDiagnosisSortOrder = 0;

        // get the parent diagnosis to associate child to.
        PatientDiagnosis parentDiagnosis = getClientICDCode(parentDiagnosisPositionToAddChild);

        if (parentDiagnosis == null) {

            throw new IllegalArgumentException(String.format(
                    "Parent diagnosis at position %d to associate the new child diagnosis to cannot be null.",
                    parentDiagnosisPositionToAddChild));

        }

        final int currentParentDiagnosisSeq = parentDiagnosis.getSeq();

        // For a child entry the count of children is skipped, because findChildren returns an
        // empty list for children.
        final int parentDiagnosisMaxSeq = isParentDiagnosis(parentDiagnosis) ? currentParentDiagnosisSeq
                + countChildren(parentDiagnosis) : parentDiagnosis.getSeq();

        // For parent 20 with one child the next child is 22. With two children it would be 23, and
        // 3 is more than 2, so it throws. If the entry at that position is itself a child, the
        // numbering starts from that child's own value.
        nextChildDiagnosisSortOrder = parentDiagnosisMaxSeq + CHILD_DIAGNOSIS_SORTORDER_INCREMENT;

        int nextChildDiagnosisParentNumber = nextChildDiagnosisSortOrder
                - (nextChildDiagnosisSortOrder % PARENT_DIAGNOSIS_SORTORDER_INCREMENT);

        if ((nextChildDiagnosisSortOrder - nextChildDiagnosisParentNumber) > getMaxAllowableChildrenPerParent()) {

            throw new IllegalArgumentException(String.format(
                    "Number of children cannot exceed %d per parent. ChildSortOrder: %d",
                    getMaxAllowableChildrenPerParent(), nextChildDiagnosisSortOrder));

        }

        return nextChildDiagnosisSortOrder;

    }

    // =====================================================================
    // Diagnosis Factory create diagnosis methods.
    // =====================================================================

    /**
     * Creates a new primary diagnosis object with values required for "Add" and
     * ICDCode type to be auto-searched.
     * 
     * @return
     */
    PatientDiagnosis createNewPrimaryDiagnosis() {

        PatientDiagnosis newDiagnosis = new PatientDiagnosis();

        newDiagnosis.setEpiId(_pcState.Episode.getEpiID());

        newDiagnosis.setcsvid(_pcState.Visit.getCsvID());

        newDiagnosis.setTransType(TransactionType.Add.Code);

        newDiagnosis.setIsDiag(1);

        newDiagnosis.setNeedsApproval('N');

        newDiagnosis.setProcessID(-1);

        // A primary diagnosis starts at 10 and treated. Other and child diagnoses below start
        // untreated.
        newDiagnosis.setSeq(PRIMARY_DIAGNOSIS_SORTORDER_NUMBER);

        newDiagnosis.setTreat(1);
        
        if(isRelatedToHospiceTerminalIllnessEnabled()) {
            
            newDiagnosis.setRelatedToHospiceTerminalIllness(DiagnosisRelatedToHospiceTerminalIllnessState.RELATED);            
            
        }else{
            
            newDiagnosis.setRelatedToHospiceTerminalIllness(DiagnosisRelatedToHospiceTerminalIllnessState.UNDETERMINED);
            
        }

        newDiagnosis.setICDVersion(_pcState.Episode.getICDVersion().ID);

        // Default ICD Parent Table Entries
        newDiagnosis.setICDType(ICDTypes.DIAGNOSTIC.Code);

        newDiagnosis.setICDDescription("");

        return newDiagnosis;

    }

    /**
     * Creates a new diagnosis object with values required for "Add" and ICDCode
     * type to be auto searched.
     * 
     * @return
     */
    PatientDiagnosis createNewOtherDiagnosis() {

        PatientDiagnosis newDiagnosis = new PatientDiagnosis();

        newDiagnosis.setEpiId(_pcState.Episode.getEpiID());

        newDiagnosis.setcsvid(_pcState.Visit.getCsvID());

        newDiagnosis.setTransType(TransactionType.Add.Code);

        newDiagnosis.setIsDiag(1);

        newDiagnosis.setNeedsApproval('N');

        newDiagnosis.setProcessID(-1);

        newDiagnosis.setSeq(getNextParentDiagnosisSortOrder());

        newDiagnosis.setTreat(0);
        
        if(isRelatedToHospiceTerminalIllnessEnabled()) {
            
            newDiagnosis.setRelatedToHospiceTerminalIllness(DiagnosisRelatedToHospiceTerminalIllnessState.RELATED);            
            
        }else{
            
            newDiagnosis.setRelatedToHospiceTerminalIllness(DiagnosisRelatedToHospiceTerminalIllnessState.UNDETERMINED);
            
        }

        newDiagnosis.setICDVersion(_pcState.Episode.getICDVersion().ID);

        // Default ICD Parent Table Entries
        newDiagnosis.setICDType(ICDTypes.DIAGNOSTIC.Code);

        newDiagnosis.setICDDescription("");

        return newDiagnosis;

    }

    /**
     * Creates a new child diagnosis object with values required for "Add" and
     * ICDCode type to be auto searched.
     * 
     * @return
     */
    PatientDiagnosis createNewChildDiagnosis(final int parentDiagnosisPositionToAddChild) {

        int newChildSortOrder = getNextChildDiagnosisSortOrder(parentDiagnosisPositionToAddChild);

        PatientDiagnosis newDiagnosis = new PatientDiagnosis();

        newDiagnosis.setEpiId(_pcState.Episode.getEpiID());

        newDiagnosis.setcsvid(_pcState.Visit.getCsvID());

        newDiagnosis.setTransType(TransactionType.Add.Code);

        newDiagnosis.setIsDiag(1);

        newDiagnosis.setNeedsApproval('N');

        newDiagnosis.setProcessID(-1);

        newDiagnosis.setSeq(newChildSortOrder);

        newDiagnosis.setTreat(0);
        
        // A child always starts undetermined, unlike parents. The parent and child edit rules
        // apply only to parents.
        newDiagnosis.setRelatedToHospiceTerminalIllness(DiagnosisRelatedToHospiceTerminalIllnessState.UNDETERMINED);

        newDiagnosis.setICDVersion(_pcState.Episode.getICDVersion().ID);

        // Default ICD Parent Table Entries
        newDiagnosis.setICDType(ICDTypes.DIAGNOSTIC.Code);

        newDiagnosis.setICDDescription("");

        return newDiagnosis;

    }

    // =======================================================================
    // Business Rule Methods that indicate an action or determine if the action
    // can be taken or not.
    //
    // Business Rule Methods - "CanDelete" - "CANmove up" - "CANmoveDown"
    // =======================================================================

    @Override
    public boolean isDeletionAllowed(final PatientDiagnosis targetDiagnosis) {

        return !isInPrimarySpot(targetDiagnosis);

    }

    /**
     * Method finds any immediate peer diagnoses (i.e. on the same level) for a
     * target diagnosis.
     * 
     * @param diagnosisToFindTheSiblingsFor
     *            is the target diagnosis to find the peer diagnoses for.
     * @return List of PatientDiagnoses that identified as being peer/sibling
     *         diagnoses for the target diagnosis.
     */
    @Override
    public List<PatientDiagnosis> findSiblings(PatientDiagnosis diagnosisToFindTheSiblingsFor) {// TODO:
                                                                                                // Clean
                                                                                                // this
                                                                                                // method
                                                                                                // up.

        List<PatientDiagnosis> siblings = new ArrayList<PatientDiagnosis>();

        if (diagnosisToFindTheSiblingsFor == null) {

            return siblings;

        }

        if (isChildDiagnosis(diagnosisToFindTheSiblingsFor)) {

            final int parentSortOrder = getParentSortOrder(diagnosisToFindTheSiblingsFor);

            for (PatientDiagnosis potentialSiblingDiagnosis : _clientICDCodes) {

                // This is a check so the same diagnosis doesn't get put in the
                // siblings list
                if (!potentialSiblingDiagnosis.getSeq().equals(diagnosisToFindTheSiblingsFor.getSeq())
                        && isChildDiagnosis(potentialSiblingDiagnosis)) {

                    // TODO:Convert this into a clean way of evaluating if two
                    // diagnoses are siblings or not.
                    if (getParentSortOrder(potentialSiblingDiagnosis) == parentSortOrder) {

                        siblings.add(potentialSiblingDiagnosis);

                    }

                }

            }

        } else {

            for (PatientDiagnosis potentialSiblingDiagnosis : _clientICDCodes) {

                if (!potentialSiblingDiagnosis.getSeq().equals(diagnosisToFindTheSiblingsFor.getSeq())
                        && isParentDiagnosis(potentialSiblingDiagnosis)) {

                    siblings.add(potentialSiblingDiagnosis);

                }

            }

        }

        Collections.sort(siblings, _sortComparitor);

        return siblings;

    }

    /**
     * Method returns the sortorder for the parent tied to the indicated child
     * diagnosis.
     * 
     * @param targetDiagnosis
     * @return
     */
    private int getParentSortOrder(final PatientDiagnosis targetDiagnosis) {

        // 23 gives 20, and a parent returns its own number.
        return targetDiagnosis.getSeq() - (targetDiagnosis.getSeq() % PARENT_DIAGNOSIS_SORTORDER_INCREMENT);

    }

    /**
     * Method to remove a diagnosis object from the current diagnoses list.
     * 
     * @param diagnosisToDelete
     *            - that is to be removed from the list or in the original list
     *            marked for deletion when processed
     * 
     */
    @Override
    protected boolean delete(final PatientDiagnosis diagnosisToDelete) {

        // The children are collected before the parent is removed, because findChildren searches
        // _clientICDCodes. Both are recorded as deleted, and then the gaps are closed by
        // renumbering.
        if (diagnosisToDelete != null) {

            List<PatientDiagnosis> childDiagnoses = findChildren(diagnosisToDelete);

            addToDeletedList(diagnosisToDelete);

            addToDeletedList(childDiagnoses);

            // Remove the main diagnosis
            _clientICDCodes.remove(diagnosisToDelete);

            // removes any associated child diagnoses.
            _clientICDCodes.removeAll(childDiagnoses);

            // "Renumber diagnoses numbers" to fill in any gaps in the
            // diagnoses.
            reNumberSortOrder();

            return true;

        }

        return false;

    }

    /**
     * Method to validate a diagnosis. The primary diagnosis is always set to
     * treated, and when related-to-hospice-terminal-illness is enabled the
     * diagnosis is set to related.
     * 
     * @param diagnosisToValidate
     *            is the diagnosis which is to be validated.
     */
    @Override
    public void Validate(final PatientDiagnosis diagnosisToValidate) {

        super.Validate(diagnosisToValidate);

        // setTreat for the primary diagnosis
        if (isInPrimarySpot(diagnosisToValidate)) {

            setTreat(diagnosisToValidate, true);

        }
        
        if(isRelatedToHospiceTerminalIllnessEnabled()) {
            
            setRelatedToHospiceTerminalIllness(diagnosisToValidate, DiagnosisRelatedToHospiceTerminalIllnessState.RELATED);            
            
        }

    }
    
    /**
     * Method sets the diagnoses that treated.
     * 
     * @param diagnosisToTreat
     *            is the indicated diagnosis to set the treat value.
     * @param treated
     *            is the boolean value to be set for the diagnoses treat
     *            attribute.
     */
    protected void setTreat(final PatientDiagnosis diagnosisToTreat, boolean treated) {

        if (diagnosisToTreat != null) {

            // The transaction type is updated first so that the change is saved. Presumably a new
            // Add keeps its type.
            diagnosisToTreat.setTransType(TransactionType.evalTranstypeForUpdate(diagnosisToTreat.getTransType()).Code);

            diagnosisToTreat.setTreat(treated ? 1 : 0);
            
        }

    }
    
    /**
     * Method sets whether or not a diagnosis is related or unrelated to the hospice terminal illness.
     * 
     * @param diagnosisToSetRelated
     * @param relatedToHospiceTerminalIllness
     */
    void setRelatedToHospiceTerminalIllness(final PatientDiagnosis diagnosisToSetRelated, final DiagnosisRelatedToHospiceTerminalIllnessState relatedToHospiceTerminalIllness) {
        
        if(diagnosisToSetRelated != null) {
            
            diagnosisToSetRelated.setTransType(TransactionType.evalTranstypeForUpdate(diagnosisToSetRelated.getTransType()).Code);
            
            diagnosisToSetRelated.setRelatedToHospiceTerminalIllness(relatedToHospiceTerminalIllness);
            
        }
        
    }

    /**
     * Method to move a diagnosis up or down in the diagnoses list
     * 
     * @param diagnosisPositionToMove
     *            is the position of the diagnosis to be moved.
     * @param changeInMoveDirection
     *            is negative to move up and positive to move down.
     */
    private void move(final int diagnosisPositionToMove, final int changeInMoveDirection) {

        boolean movingUp = changeInMoveDirection < 0;
        
        // Moving up from the first entry, moving down from the last entry, or moving by 0 returns
        // without doing anything and without renumbering.
        if(changeInMoveDirection == 0 || (changeInMoveDirection < 0 && diagnosisPositionToMove == 0 ) || (changeInMoveDirection > 0 && diagnosisPositionToMove == (_clientICDCodes.size()-1) ) ) {
            
            return;
            
        }
        
        // The check allows a position equal to size(). getClientICDCode is expected to return null
        // there, which leads to the exception below rather than an index error.
        if (diagnosisPositionToMove >= 0 && diagnosisPositionToMove <= _clientICDCodes.size()) {

            // capture the diagnosis to be moved before its position changes.
            PatientDiagnosis targetDiagnosis = getClientICDCode(diagnosisPositionToMove);

            if (targetDiagnosis != null) {

                if (isChildDiagnosis(targetDiagnosis)) {

                    moveChild(targetDiagnosis, diagnosisPositionToMove, changeInMoveDirection);

                } else {

                    moveParent(targetDiagnosis, diagnosisPositionToMove, changeInMoveDirection);

                }

            } else {

                throw new IllegalArgumentException(String
                        .format(
                                "Move %s failed because item at position %d"
                                        + " cannot be null. fromPosition: %d, offSet: %d, Number of items in the list: %d.",
                                movingUp ? "up" : "down", diagnosisPositionToMove, diagnosisPositionToMove,
                                changeInMoveDirection, _clientICDCodes.size()));

            }

            // "Renumber diagnoses numbers" to fill in any gaps in the
            // diagnoses.
            reNumberSortOrder();

            // Make sure that no child diagnoses exist on the sortorder that
            // cannot have any children.
            List<PatientDiagnosis> orphanedChildDiangoses = new ArrayList<PatientDiagnosis>();

            for (int i = 0; i < _clientICDCodes.size(); i++) {

                PatientDiagnosis diagnosis = _clientICDCodes.get(i);

                if (!isSortOrderAllowedToHaveChildren(diagnosis.getSeq())) {

                    final List<PatientDiagnosis> orphanedChildren = findChildren(diagnosis);

                    if (!orphanedChildren.isEmpty()) {

                        orphanedChildDiangoses.addAll(orphanedChildren);

                    }

                }

            }

            // Remove the orphaned child diangoses
            for (PatientDiagnosis clientDiagnosisWithProcedures : orphanedChildDiangoses) {
                delete(clientDiagnosisWithProcedures);
            }

        } else {

            throw new IllegalArgumentException(
                    String
                            .format(
                                    "Moved %s failed because fromPosition is not within the range"
                                            + " of the items within the list. fromPosition: %d, offSet: %d, Number of items in the list: %d.",
                                    movingUp ? "up" : "down", diagnosisPositionToMove, changeInMoveDirection,
                                    _clientICDCodes.size()));

        }

    }

    private void moveChild(final PatientDiagnosis childDiagnosisToMove, final int fromPosition, final int offSet) {

        final int siblingDiagnosisAtPosition = fromPosition + offSet;

        PatientDiagnosis siblingDiagnosis = null;

        // This check allows an index equal to size(), like the check in move(). That index leads
        // to the null check that follows.
        if (siblingDiagnosisAtPosition < 0 || siblingDiagnosisAtPosition > _clientICDCodes.size()) {

            throw new IllegalArgumentException(
                    String
                            .format(
                                    "Moved %s failed because the new position is not within "
                                            + "the range of the items within the list. fromPosition: %d, offSet: %d,"
                                            + " Number of items in the list: %d",
                                    offSet <= 0 ? "up" : "down", fromPosition, offSet, _clientICDCodes.size()));

        }

        siblingDiagnosis = getClientICDCode(siblingDiagnosisAtPosition);

        if (siblingDiagnosis == null) {

            throw new IllegalArgumentException(String.format(
                    "Moved %s failed because item at position %d is null. fromPosition: %d,"
                            + " offSet: %d, Number items in the list: %d..", offSet <= 0 ? "up" : "down",
                    siblingDiagnosisAtPosition, fromPosition, offSet, _clientICDCodes.size()));

        }

        // A child may only swap with an entry that has the same parent. An entry that merely sits
        // next to it in the list, such as the next parent, fails this check and throws.
        boolean isSibling = getParentSortOrder(childDiagnosisToMove) == getParentSortOrder(siblingDiagnosis);

        if (!isSibling) {

            throw new IllegalArgumentException(String.format(
                    "Moved %s failed because item at position %d is not the sibling of item at position %d."
                            + " fromPosition: %d, offSet: %d, Number items in the list: %d..", offSet <= 0 ? "up"
                            : "down", siblingDiagnosisAtPosition, fromPosition, fromPosition, offSet,
                    _clientICDCodes.size()));

        }

        // This will cause the change to be reflected in the database.
        childDiagnosisToMove.setTransType(TransactionType.evalTranstypeForUpdate(childDiagnosisToMove.getTransType()).Code);

        // The entry is removed and then inserted at the sibling's index, which swaps the two
        // neighbouring siblings. The sort order numbers are fixed later by reNumberSortOrder in
        // move().
        _clientICDCodes.remove(childDiagnosisToMove);
        _clientICDCodes.add(siblingDiagnosisAtPosition, childDiagnosisToMove);

    }

    /**
     * Utility method contains the logic required to move a parent diagnosis,
     * child diagnoses or both.
     * 
     * @param parentDiagnosisToMove
     * @param fromPosition
     * @param offSet
     */
    private void moveParent(final PatientDiagnosis parentDiagnosisToMove, final int fromPosition, final int offSet) {

        // The target parent is found by sort order, not by list index, because the parent's own
        // children sit between it and the next parent. Moving parent 20 down looks for 30, and
        // moving it up looks for 10.
        final int parentDiagnosisNewSortOrder = parentDiagnosisToMove.getSeq() + (offSet * PRIMARY_DIAGNOSIS_SORTORDER_NUMBER);

        PatientDiagnosis parentSiblingDiagnosis = null;

        int diagnosisAffectedIndex = -1;
        // TODO: Good candidate for refactor, possibly into ClientICDCodes
        for (int position = 0; position < _clientICDCodes.size(); position++) {

            PatientDiagnosis ClientDiagnosisToCheck = _clientICDCodes.get(position);

            if (ClientDiagnosisToCheck.getSeq() == parentDiagnosisNewSortOrder) {

                diagnosisAffectedIndex = position;

                parentSiblingDiagnosis = ClientDiagnosisToCheck;

                break;

            }

        }

        if (diagnosisAffectedIndex < 0 || diagnosisAffectedIndex > _clientICDCodes.size()) {

            throw new IllegalArgumentException(
                    String
                            .format(
                                    "Moved %s failed because the new position is not within "
                                            + "the range of the items within the list. fromPosition: %d, offSet: %d,"
                                            + " Number of items in the list: %d",
                                    offSet <= 0 ? "up" : "down", fromPosition, offSet, _clientICDCodes.size()));

        }

        if ((offSet > 0 && diagnosisAffectedIndex < fromPosition)
                || (offSet < 0 && diagnosisAffectedIndex > fromPosition)) {

            throw new IllegalArgumentException(
                    String
                            .format(
                                    "Moved %s failed because the new position %d must be %s than the current position %d."
                                            + " fromPosition: %d, offSet: %d, Number of items in the list: %d",
                                    offSet <= 0 ? "up" : "down", diagnosisAffectedIndex, offSet > 0 ? "greater" : "less",
                                    fromPosition, fromPosition, offSet, _clientICDCodes.size()));

        }

        if (parentSiblingDiagnosis == null) {

            throw new IllegalArgumentException(String.format(
                    "Moved %s failed because item at position %d is null. fromPosition: %d,"
                            + " offSet: %d, Number items in the list: %d..", offSet <= 0 ? "up" : "down",
                    diagnosisAffectedIndex, fromPosition, offSet, _clientICDCodes.size()));

        }

        if (!isParentDiagnosis(parentSiblingDiagnosis)) {

            throw new IllegalArgumentException(String.format(
                    "Moved %s failed because item at position %d is not the sibling of item at position %d."
                            + " fromPosition: %d, offSet: %d, Number items in the list: %d..", offSet <= 0 ? "up"
                            : "down", diagnosisAffectedIndex, fromPosition, fromPosition, offSet,
                    _clientICDCodes.size()));

        }

        // Moving down is done by moving the sibling below up into the current
        // position; moving up moves the diagnosis into the sibling's position.
        PatientDiagnosis parentDiagnosisBeingMoved = offSet > 0 ? parentSiblingDiagnosis : parentDiagnosisToMove;

        // In both directions the entry taken out goes in at the upper of the two slots, so the
        // children it brings along are placed right after it and the other parent's block ends up
        // below.
        final int newPosition = offSet > 0 ? fromPosition : diagnosisAffectedIndex;

        // Remove the diagnosis being moved from its old position.
        _clientICDCodes.remove(parentDiagnosisBeingMoved);

        // Add it to its new position.
        _clientICDCodes.add(newPosition, parentDiagnosisBeingMoved);

        // Move the child diagnoses attached to it if any exist.
        moveChildren(findChildren(parentDiagnosisBeingMoved), newPosition);

    }

    /**
     * Each child is put into the slot just after the previous one. The position is capped at
     * size() after every remove so that add() never goes past the end of the list.
     */
    private void moveChildren(final List<PatientDiagnosis> childrenAtPosition, int newPosition) {

        if (!Utilities.isNullOrEmpty(childrenAtPosition)) {

            for (int i = 0; i < childrenAtPosition.size(); i++) {

                // From above statement we know that the next child sort order
                // is childOffsetFromPosition plus 1 more. or a sort order
                // increment of 1.
                newPosition = newPosition + 1;

                PatientDiagnosis child = childrenAtPosition.get(i);

                child.setTransType(TransactionType.evalTranstypeForUpdate(child.getTransType()).Code);

                // The child is removed before it is inserted again. Because of that shift, the
                // insert index stays valid even when the child sat before newPosition.
                _clientICDCodes.remove(child);

                final int totalClientDiagnoses = _clientICDCodes.size();

                // Item is past the last item.
                if (newPosition > totalClientDiagnoses) {

                    newPosition = totalClientDiagnoses;

                }

                _clientICDCodes.add(newPosition, child);

            }

        }

    }

    /**
     * Parents are renumbered 10, 20, 30... in list order and each child takes the next number
     * after the one before it, so a list of parent, child, child, parent ends up as 10, 11, 12,
     * 20. Only entries whose value changes are flagged for update.
     */
    @Override
    protected void reNumberSortOrder() {

        int childSortOrder = 0;

        int parentSortOrder = 0;

        for (int position = 0; position < _clientICDCodes.size(); position++) {

            PatientDiagnosis diagnosisToVerify = _clientICDCodes.get(position);

            if (isParentDiagnosis(diagnosisToVerify)) {

                // increase the current parent sort order to what is should be
                // for the diagnosis to be validated.
                parentSortOrder += PARENT_DIAGNOSIS_SORTORDER_INCREMENT;

                if (diagnosisToVerify.getSeq() != parentSortOrder) {

                    diagnosisToVerify.setSeq(parentSortOrder);

                    // This will cause the change to be reflected in the database.
                    diagnosisToVerify.setTransType(TransactionType.evalTranstypeForUpdate(diagnosisToVerify.getTransType()).Code);

                }

                // After renumbering, whichever parent lands on 10 is made treated, and related
                // when the episode enables the hospice terminal illness setting, so a diagnosis
                // moved into the primary spot picks up these values.
                if (isInPrimarySpot(diagnosisToVerify)) {

                    setNecessaryAttributeValuesForPrimaryDiagnosis(diagnosisToVerify);

                }

                // children of this parent are numbered right after it.
                childSortOrder = parentSortOrder;

            } else {

                // A child's number comes from its position after the last parent seen, not from
                // its old value, so a child moved under a new parent takes that parent's numbers.
                childSortOrder++;

                // A child diagnosis listed before any parent diagnosis has no
                // valid sort order.
                if (childSortOrder <= PRIMARY_DIAGNOSIS_SORTORDER_NUMBER) {

                    throw new IllegalArgumentException("Invalid sort order " + childSortOrder
                            + " for a child diagnosis. " + "Parent SortOrder: " + parentSortOrder
                            + ", Child Position: " + position + ", Total Client Diagnoses: " + _clientICDCodes.size()
                            + ".");

                }

                if (diagnosisToVerify.getSeq() != childSortOrder) {

                    diagnosisToVerify.setSeq(childSortOrder);

                    // This will cause the change to be reflected in the database.
                    diagnosisToVerify.setTransType(TransactionType.evalTranstypeForUpdate(diagnosisToVerify.getTransType()).Code);

                }

            }

        }

    }
    
    private void setNecessaryAttributeValuesForPrimaryDiagnosis(final PatientDiagnosis primaryDiagnoses) {
        
        if(primaryDiagnoses.getTreat() != 1) {
            
            setTreat(primaryDiagnoses, true);
            
        }

        if(isRelatedToHospiceTerminalIllnessEnabled()) {
            
            if(primaryDiagnoses.getRelatedToHospiceTerminalIllness() != DiagnosisRelatedToHospiceTerminalIllnessState.RELATED) {
                
                setRelatedToHospiceTerminalIllness(primaryDiagnoses, DiagnosisRelatedToHospiceTerminalIllnessState.RELATED);
                
            }
            
        }
        
        
    }

    public List<PatientDiagnosis> getClientDiagnoses() {

        return _clientICDCodes;

    }

    /**
     * Method takes a passed Patient Diagnosis and updates the existing diagnosis in the
     * collection. It will remove children if needed!
     * 
     * @param clientDiagnosis
     *            is the passed Patient Diagnosis that has updated values to be set
     * @param position
     *            is the position of diagnosis to be updated
     */
    @Override
    public void update(final PatientDiagnosis clientDiagnosis, final int position) {

        if (clientDiagnosis == null) {

            throw new IllegalArgumentException(String.format(
                    "Error updating item at position %d because clientDiagnosis parameter is null.", position));

        }

        final int totalClientDiagnoses = _clientICDCodes.size();

        // The position must point to an existing entry. Unlike move(), size() is rejected here.
        if (position < 0 || (position > totalClientDiagnoses - 1)) {

            throw new IllegalArgumentException(String.format(
                    "Error updating item at position %d because it is out side the range of the positions within the cache.",
                    position));

        }

        final PatientDiagnosis existingDiagnosis = getClientICDCode(position);

        if (existingDiagnosis != null) {

            // Children are dropped before the new values are copied in, while the old ICD code,
            // version and type are still there to compare against.
            removeChildren(existingDiagnosis, clientDiagnosis);

            // The values are copied into the existing object rather than replacing it, so
            // references held elsewhere to the list entry stay valid.
            existingDiagnosis.set(clientDiagnosis.getROWID(), clientDiagnosis.getcsvid(), clientDiagnosis.getDiagID(),
                    clientDiagnosis.getEpiId(), clientDiagnosis.getIsDiag(), clientDiagnosis.getNeedsApproval(),
                    clientDiagnosis.getOnset(), clientDiagnosis.getProcessID(), clientDiagnosis.getSeq(),
                    clientDiagnosis.getSeverity(), clientDiagnosis.getTimestamp(), clientDiagnosis.getTransType(),
                    clientDiagnosis.getTreat(), clientDiagnosis.getVisitStatus(), clientDiagnosis.getICDCode(),
                    clientDiagnosis.getICDVersion(), clientDiagnosis.getICDType(), clientDiagnosis.getICDDescription(),
                    clientDiagnosis.getICDPrimaryFlag(), clientDiagnosis.getICDCodeActive(),
                    clientDiagnosis.getICDDiagnosticGroupID(), clientDiagnosis.getClinicalGrouping(),
                    clientDiagnosis.getICDAtRiskForReHosp(),clientDiagnosis.getRelatedToHospiceTerminalIllness());

        } else {

            throw new IllegalArgumentException(String.format(
                    "Error updating item at position %d because item at this position is null.", position));

        }

    }

    /**
     * Method to remove a set of child diagnoses associated to a parent
     * diagnoses based on the the current state of the diagnosis and the updated
     * pass diagnoses to verify if any child diagnoses should be removed from
     * the Client Diagnoses collection.
     * 
     * @param fromParentDiagnoses
     * @param toParentDiagnoses
     */
    private void removeChildren(final PatientDiagnosis fromParentDiagnoses, final PatientDiagnosis toParentDiagnoses) {

        if (isParentDiagnosis(fromParentDiagnoses)) {

            final List<PatientDiagnosis> childrenToRemove = findChildren(fromParentDiagnoses);

            // child diagnoses are only removed when the parent's ICD code,
            // version or type has changed.
            if (!childrenToRemove.isEmpty() && isParentDiagnosesChanged(fromParentDiagnoses, toParentDiagnoses)) {

                for (PatientDiagnosis child : childrenToRemove) {

                    delete(child);

                }

            }

        }

    }

    /**
     * Method verifies if a parent diagnoses can still be a Parent Diagnosis.
     * TODO: A good candidate for Refactoring or moving the method to the ICDCodes class.
     * @param fromParentDiagnoses
     *            is the original Parent diagnoses.
     * @param toParentDiagnoses
     *            is the updated original.
     * @return boolean value to indicate if parent diagnoses remained the same
     *         or has changed.
     */
    private boolean isParentDiagnosesChanged(final PatientDiagnosis fromParentDiagnoses,
            final PatientDiagnosis toParentDiagnoses) {

        // The ICD code of the old value is dereferenced, so it must not be null. Any difference in
        // code, version or type counts as a change.
        final boolean diagnosisWithSameICDCodeAsParent = fromParentDiagnoses.getICDCode().equals(
                toParentDiagnoses.getICDCode())
                && fromParentDiagnoses.getICDVersion() == toParentDiagnoses.getICDVersion()
                && fromParentDiagnoses.getICDType() == toParentDiagnoses.getICDType();
        return !diagnosisWithSameICDCodeAsParent;
    }

    /**
     * This method is the position based convenience overloaded form of the method
     * "isChildDiagnosis(diagnosis)". Method takes a position number for a
     * diagnosis (instead of the diagnosis object itself) and calls the regular method with the object.
     * 
     * @param positionOfDiagnosisToCheck
     * @return
     */
    boolean isChildDiganosis(final int positionOfDiagnosisToCheck) {

        return isChildDiagnosis(getClientICDCode(positionOfDiagnosisToCheck));

    }

    /**
     * Overloaded form of the method isParentDiagnosis
     * 
     * @param positionOfDiagnosisToCheck
     * @return
     */
    boolean isParentDiagnosis(final int positionOfDiagnosisToCheck) {

        return isParentDiagnosis(getClientICDCode(positionOfDiagnosisToCheck));

    }

    // TODO: move this method into utility class as static method.
    public boolean canBePrimaryDiagnosis(final int positionOfDiagnosisToCheck,
            List<PayorsourceDiagnosisIneligibilityDates> listPatientDiagnoses) {

        return canBePrimaryDiagnosis(getClientICDCode(positionOfDiagnosisToCheck), listPatientDiagnoses);

    }

    boolean primaryDiagnosisExists() {

        boolean primaryDiagnosisExists = false;

        for (PatientDiagnosis diagnosis : _clientICDCodes) {

            // Entries marked for deletion, or with no transaction type, are ignored.
            if ((diagnosis.getTransType() != null)
            && !diagnosis.getTransType().equals(TransactionType.Delete.Code)) {

                if (isInPrimarySpot(diagnosis)) {

                    // This tests the first list entry, not the loop variable. An entry at 10
                    // counts as primary only when the helper returns true.
                    if (primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth()) {

                        primaryDiagnosisExists = true;

                        break;

                    }

                }

            }

        }

        return primaryDiagnosisExists;

    }
    
    /**
     * Returns false when the episode is HomeHealth and the list is empty, or
     * when the episode is Hospice. Otherwise returns whether the first
     * diagnosis in the list has no clinical grouping.
     * @return
     */
    boolean primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth() {
        
        boolean primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth = false;
            
        // HomeHealth with an empty list and Hospice both give false. Every other service line,
        // including HomeHealth with entries, tests element 0.
        if(_pcState.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID)  {
            
            if(_clientICDCodes.isEmpty()) {
                
                return primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth;
                
            }
            
        }else if (_pcState.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID){
            
            return primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth;
            
        }
        
        // This line is reached on a non-HomeHealth, non-Hospice service line even with an empty
        // list, where get(0) would throw.
        if(Utilities.isNullOrEmpty(_clientICDCodes.get(0).getClinicalGrouping())) {
            
            primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth = true;
            
        }
        
        return primaryDiagnosisHasNoClinicalGroupingWhenHomeHealth;
        
    }

    int countChildren() {

        int totalChildren = 0;

        for (PatientDiagnosis clientDiagnosis : _clientICDCodes) {

            if (isChildDiagnosis(clientDiagnosis)) {

                totalChildren++;

            }

        }

        return totalChildren;

    }

    int countChildren(final int parentDiagnosisPosition) {

        return countChildren(getClientICDCode(parentDiagnosisPosition));

    }
    
    int countTreated() {
        return findTreated().size();
    }

    // ===============================================================================
    // Validation methods used to verify to on a specific diagnosis or its
    // position for a business rule.
    // ===============================================================================

    private boolean isPayorSourceEligibile(List<PayorsourceDiagnosisIneligibilityDates> listofIneligiblePayorsourceDiagnoses) {
        boolean eligible = true;

        // Not eligible only when a rule matches the episode's payor source and the visit date is
        // on or after that rule's exclude date. Rules with no payor source or no exclude date are
        // skipped. The list must not be null.
        if (!listofIneligiblePayorsourceDiagnoses.isEmpty()) {
            for (PayorsourceDiagnosisIneligibilityDates psdid : listofIneligiblePayorsourceDiagnoses) {
                //Check if the pay source is blank
                if (psdid.get_payorsourceid() != null) {
                    //Check if payor source matches to the ineligibility dates rule
                    if (psdid.get_payorsourceid().intValue() == _pcState.Episode.getPayorSourceId()) {
                        //return false if visit date is on or after the exclusion date
                        if (psdid.get_excludeeffectivedate() != null) {
                            if(_pcState.Visit.getVisitDate().isSameDayOrAfter(psdid.get_excludeeffectivedate()))
                                return false;
                        }
                    }
                }
            }
        }
        

        return eligible;
    }
    
    @Override
    public boolean canMoveUp(final int fromPosition, List<PayorsourceDiagnosisIneligibilityDates> listofDiagnosisDates) {

        if (_clientICDCodes.size() <= 1) {

            return false;

        }
        if (fromPosition == 0) {

            return false;

        }

        // NOTE: if it is currently second spot and can't be moved up into first spot b/c payor-source exclusion rules are not met then don't allow move
        if (fromPosition == 1) {
            if (!canBePrimaryDiagnosis(fromPosition, listofDiagnosisDates))
                return false;
        }

        final PatientDiagnosis clientDiagnosis = getClientICDCode(fromPosition);

        if (clientDiagnosis == null) {

            return false;

        }

        boolean canMoveDown = false;

        final List<PatientDiagnosis> siblings = findSiblings(clientDiagnosis);

        if (Utilities.isNullOrEmpty(siblings)) {

            return false;

        }

        // move up business rule verification.
        for (PatientDiagnosis sibling : siblings) {

            // An entry can move up only if a sibling has a lower sort order. For children,
            // siblings share the same parent. For parents, every other parent counts as a sibling.
            if (clientDiagnosis.getSeq() > sibling.getSeq()) {

                canMoveDown = true;

                break;

            }

        }

        return canMoveDown;

    }

    @Override
    public boolean canMoveDown(final int fromPosition, List<PayorsourceDiagnosisIneligibilityDates> listofPayorSourceDiagnosesBlockingRules) {

        if (_clientICDCodes.size() <= 1) {

            return false;

        }

        if (fromPosition >= _clientICDCodes.size() - 1) {

            return false;

        }
        
        // NOTE: if it is currently first spot and can't be moved down into second spot b/c payor-source exclusion rules are not met then don't allow move
        if (fromPosition == 0) {
                if (!canBePrimaryDiagnosis(fromPosition + 1, listofPayorSourceDiagnosesBlockingRules))
                    return false;
            }

        final PatientDiagnosis clientDiagnosis = getClientICDCode(fromPosition);

        if (clientDiagnosis == null) {

            return false;

        }

        boolean canMoveDown = false;

        final List<PatientDiagnosis> siblings = findSiblings(clientDiagnosis);

        if (Utilities.isNullOrEmpty(siblings)) {

            return false;

        }

     // move down business rule verification.
        for (PatientDiagnosis sibling : siblings) {

            if (clientDiagnosis.getSeq() < sibling.getSeq()) {

                canMoveDown = true;

                break;

            }

        }

        return canMoveDown;

    }

    @Override
    public void moveUp(int fromPosition) {

        move(fromPosition, -1);

    }

    @Override
    public void moveDown(int fromPosition) {

        move(fromPosition, 1);

    }

    // TODO: Related to the Move up down so that add can have assign sort order
    // to the param "newChildDiagnosis". The current design is that only one
    // child is created at a time and so only one child. When a parent is to be
    // added this is managed differently in the UI.
    @Override
    public void Add(PatientDiagnosis newChildDiagnosis) {

        if (newChildDiagnosis == null) {

            throw new IllegalArgumentException("newItem cannot be null");

        }

        // Child Add Situation.
        if (!isParentDiagnosis(newChildDiagnosis)) {

            // Strip the child part of the sort order to get the parent's.
            int parentSortOrder = newChildDiagnosis.getSeq() - (newChildDiagnosis.getSeq() % 10);
            int parentPosition = -1;
            PatientDiagnosis parentDiagnosis = null;

            for (int i = 0; i < _clientICDCodes.size(); i++) {

                PatientDiagnosis tmpDiagnosis = _clientICDCodes.get(i);

                if (tmpDiagnosis.getSeq() == parentSortOrder) {

                    parentDiagnosis = tmpDiagnosis;
                    parentPosition = i;
                    break;

                }

            }

            if (parentPosition < 0) {

                throw new IllegalArgumentException(
                        String
                                .format(
                                        "Unable to find parent to associate the new child diagnosis to."
                                                + " Child Diagnosis ICDCode: %s, Child Diagnosis ICDVersion: %d, Child Diagnosis SortOrder: %d",
                                        newChildDiagnosis.getICDCode(), newChildDiagnosis.getICDVersion(),
                                        newChildDiagnosis.getSeq()));

            } else {

                List<PatientDiagnosis> parentDiagnosisChildren = findChildren(parentDiagnosis);

                // Add the new diagnosis to the end of the parent and all it
                // peers.
                _clientICDCodes.add(parentPosition + parentDiagnosisChildren.size() + 1, newChildDiagnosis);

            }

        } else {

            // Parent Add Situation if the item is already a parent diagnosis.
            _clientICDCodes.add(_clientICDCodes.size(), newChildDiagnosis);

        }

    }

    // ================================================================================================
    // Diagnoses BUSINESS RULES
    // ================================================================================================

    @Override
    public boolean canHaveChildren(final int positionOfDiagnostic) {

        // get() throws for a position outside the list rather than returning null.
        PatientDiagnosis parentDiagnosis = _clientICDCodes.get(positionOfDiagnostic);

        // The limits are at most 2 children per parent and 12 in all, that is 2 for each of the 6
        // parents numbered 10 to 60.
        return parentDiagnosis != null
                && !_pcState.Episode.isHospiceServiceLine()
                && !_pcState.Visit.getVisitFormat().isAddOnVisitFormat()
                && isSortOrderAllowedToHaveChildren(parentDiagnosis.getSeq())
                && isICDCodeAllowedToHaveChildren(parentDiagnosis.getICDCode()) && countChildren() < MAX_TOTAL_CHILD_DIAGNOSES_ALLOWED
                && countChildren(positionOfDiagnostic) < MAX_CHILD_DIAGNOSES_ALLOWED_PER_PARENT;

    }

    private int getMaxAllowableChildrenPerParent() {

        return MAX_CHILD_DIAGNOSES_ALLOWED_PER_PARENT;

    }

    private int getParentDiagnosisMaxSortOrderAllowedToHaveChildren() {

        return MAX_PARENT_DIAGNOSIS_SORT_ORDER_ALLOWED_TO_HAVE_CHILDREN_DIAGNOSES;

    }
    
    int getMaxAllowableTreatedCount() {
        return MAX_TREATMENTS_DIAGNOSES_ALLOWED;
    }

    public abstract boolean isICDCodeAllowedToHaveChildren(String ICDCode);

    int parentSortOrderIncremental() {

        return PARENT_DIAGNOSIS_SORTORDER_INCREMENT;

    }
    
  //==================================================================
  //Diagnoses Dates Alerts (Warned and/or Excluded to meet payor-source rules
  //==================================================================
    boolean get_diagnosisWarningAlert() {
        return _diagnosisWarningAlert;
    }

    boolean get_diagnosisExcludedAlert() {
        return _diagnosisExcludedAlert;
    }

    //Check and set warned and/or excluded alerts to be displayed on VP and PC
    void setDiagnosisDateAlerts(List<PayorsourceDiagnosisIneligibilityDates> listDiagnoses) {
        // Each matching rule overwrites the flag, so the last rule with the relevant date decides
        // it. Rules with no payor source are skipped, and the payor source is not compared with
        // the episode here.
        if (!listDiagnoses.isEmpty()) {
            for (PayorsourceDiagnosisIneligibilityDates pdid : listDiagnoses) {
                if (pdid.get_payorsourceid() != null) {
                    //only need a Warned alert if there is a warning date
                    if (pdid.get_warningeffectivedate() != null)
                        _diagnosisWarningAlert = checkIfWarned(pdid);
                    //only need a Excluded alert if there is a Exclusion date
                    if (pdid.get_excludeeffectivedate() != null)
                        _diagnosisExcludedAlert = checkIfExcluded(pdid);
                }
            }
        }

    }

    private boolean checkIfWarned(PayorsourceDiagnosisIneligibilityDates pdid) {

        // The alert is raised when the visit is on or after the warning date, including that same
        // day.
        return _pcState.Visit.getVisitDate().isSameDayOrAfter(pdid.get_warningeffectivedate());
    }

    private boolean checkIfExcluded(PayorsourceDiagnosisIneligibilityDates pdid) {

        return _pcState.Visit.getVisitDate().isSameDayOrAfter(pdid.get_excludeeffectivedate());
    }
}
