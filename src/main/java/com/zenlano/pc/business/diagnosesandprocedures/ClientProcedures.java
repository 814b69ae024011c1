package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.DiagnosisRelatedToHospiceTerminalIllnessState;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.icdcodes.ICDCodeSearchFilterType;
import com.zenlano.pc.constants.icdcodes.ICDPrimaryFlagTypes;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;
import com.zenlano.pc.interfaces.lw.PayorsourceDiagnosisIneligibilityDates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Procedure list: keeps seq values at 100, 110, 120 … in list order and marks changed items for
 * update.
 */
public class ClientProcedures extends ClientICDCodes
{
    //region Fields

    // Procedures related Sort Order RULES:
    // - First item starts at 100, each following item adds 10 (110, 120, and so on)
    // - When an item is moved (re-ordered), all items in the list starting from 100 are re-numbered with this rules
    // - When an item is deleted, all items in the list aer re-numbered with this rules
    private final int PROCEDURE_FIRST_SORTORDER         = 100;
    /**
     * For example, a third item gets seq 120; after deleting the first, the others become 100 and
     * 110.
     */
    private final int PROCEDURE_SORTORDER_INCREMENT     = 10;

    //endregion

    public ClientProcedures(List<PatientDiagnosis> clientProcedures,
                            PCState pcState)
    {
        super(clientProcedures, pcState);
    }

    /**
     * offSet is -1 for up and +1 for down. Moves past either end return quietly; other positions
     * out of range throw.
     */
    private void Move(int fromPosition, int offSet)
    {
        // Validations
        if(offSet == 0) return;
        if(offSet < 0 && fromPosition == 0) return;
        // On an empty list size()-1 is -1, so this check never matches and a zero fromPosition
        // passes to the range checks.
        if(offSet > 0 && fromPosition == _clientICDCodes.size() -1) return;

        // Only fromPosition greater than size() throws here; a value equal to size() gets past
        // this check.
        if(fromPosition < 0 || fromPosition > _clientICDCodes.size())
        {
            throw new RuntimeException(String.format("Moved %s failed because fromPosition is not within the range of the items within the list. fromPosition: %d, offSet: %d, Number of items in the list: %d.",
                    offSet <= 0 ? "up" : "down",
                    fromPosition,
                    offSet,
                    _clientICDCodes.size()));
        }

        // For example, fromPosition 2 with offSet -1 gives toPosition 1; add() then inserts there
        // after the remove.
        int toPosition = fromPosition + offSet;
        if(toPosition < 0 || toPosition > _clientICDCodes.size())
        {
            throw new RuntimeException(String.format("Moved %s failed because the new position is not within the range of the items within the list. fromPosition: %d, offSet: %d, Number of items in the list: %d",
                    offSet <= 0 ? "up" : "down",
                    fromPosition,
                    offSet,
                    _clientICDCodes.size()));
        }

        // Move by removing the the "procedure" object at "fromPosition" index to the toPosition index.
        PatientDiagnosis procedure = getClientICDCode(fromPosition);
        if(procedure == null)
        {
            throw new RuntimeException(String.format("Move %s failed because item at position %d cannot be null. fromPosition: %d, offSet: %d, Number of items in the list: %d.",
                    offSet <= 0 ? "up" : "down",
                    fromPosition,
                    fromPosition,
                    offSet,
                    _clientICDCodes.size()));
        }

        // Marks the moved item for update; reNumberSortOrder changes seq only if the value
        // differs.
        procedure.setTransType(TransactionType.evalTranstypeForUpdate(procedure.getTransType()).Code);
        // Removes by object equality, so the first equal element goes, which is not always the one
        // at fromPosition.
        _clientICDCodes.remove(procedure);
        _clientICDCodes.add(toPosition, procedure);

        // Reassigns every seq from the new order, so seq always follows list position after a
        // move.
        reNumberSortOrder();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip renumbering.
     */
    public List<PatientDiagnosis> getClientProcedures()
    {
        return _clientICDCodes;
    }

    //region Procedure related Sort Order functions

    private int getNextClientProcedureSortOrder()
    {
        // We have to re-number the sort order items if any of the items position is changed or any item is deleted.
        // So, this algorithm can find the last item in the current list and use it's sort order to get the next one
        if(_clientICDCodes.size() > 0)
        {
            // Relies on renumbering keeping the last item's seq the highest; for example, a last
            // seq of 130 gives 140.
            PatientDiagnosis lastClientProcedure = _clientICDCodes.get(_clientICDCodes.size() - 1);
            return lastClientProcedure.getSeq() + PROCEDURE_SORTORDER_INCREMENT;
        }
        else
        {
            // An empty list starts at 100.
            return PROCEDURE_FIRST_SORTORDER;
        }
    }

    //endregion

    //region Factory like Methods

    public PatientDiagnosis CreateNewClientProcedure()
    {
        // New items start as an Add transaction, non-diagnosis (isDiag 0), with a seq that follows
        // the current last item.
        PatientDiagnosis clientProcedure = new PatientDiagnosis();
        clientProcedure.setEpiId(_pcState.Episode.getEpiID());
        clientProcedure.setcsvid(_pcState.Visit.getCsvID());
        clientProcedure.setTransType(TransactionType.Add.Code);
        clientProcedure.setIsDiag(0);
        clientProcedure.setNeedsApproval('N');
        // processID -1 is what is stored for a new, unsaved item.
        clientProcedure.setProcessID(-1);
        clientProcedure.setSeq(getNextClientProcedureSortOrder());
        clientProcedure.setTreat(0);
        clientProcedure.setRelatedToHospiceTerminalIllness(DiagnosisRelatedToHospiceTerminalIllnessState.UNDETERMINED);
        clientProcedure.setICDVersion(_pcState.Episode.getICDVersion().ID);
        clientProcedure.setICDType(ICDTypes.PROCEDURE.Code);
        clientProcedure.setICDDescription("");

        return clientProcedure;
    }

    //endregion Factory like Methods

    //region Hook Methods

    //region OnSave Part of Save Hook Methods

    @Override
    public boolean isICDCodeAllowedFor(String icdCode,
                                       char icdPrimaryFlag,
                                       char icdType,
                                       boolean isHospiceCode,
                                       ICDCodeSearchFilterType icdCodeSearchFilterType)
    {
        // Only the PROCEDURE filter is handled; a null filter throws NullPointerException at the
        // switch.
        switch (icdCodeSearchFilterType)
        {
            case PROCEDURE:
                // Allowed only for procedure-type codes whose primary flag is primary-only or
                // primary-or-other.
                return
                    (icdPrimaryFlag == ICDPrimaryFlagTypes.PRIMARY_ONLY.Code
                            || icdPrimaryFlag == ICDPrimaryFlagTypes.PRIMARY_OR_OTHER.Code)
                        &&
                    icdType == ICDTypes.PROCEDURE.Code;

            default:
                throw new RuntimeException("Unsupported ICDCodeSearchFilterType: " + icdCodeSearchFilterType.toString());
        }
    }

    //endregion OnSave Part of Save Hook Methods

    //region Manipulating / Maintaining List Hook Methods

    @Override
    public void moveUp(int fromPosition)
    {
        // Move up procedures by One
        Move(fromPosition, -1);
    }

    @Override
    public void moveDown(int fromPosition)
    {
        // Moves the item one position toward the end of the list.
        Move(fromPosition, 1);
    }

    /**
     * Appends without renumbering; CreateNewClientProcedure already set the next seq.
     */
    @Override
    public void Add(PatientDiagnosis clientProcedure)
    {
        // Validations
        if(clientProcedure == null)
        {
            throw new RuntimeException("newItem cannot be null");
        }

        // Add at the end of the list
        _clientICDCodes.add(_clientICDCodes.size(), clientProcedure);
    }

    /**
     * Copies every field into the existing list object instead of replacing it, so other
     * references to it see the change.
     */
    @Override
    public void update(PatientDiagnosis clientProcedure, int position)
    {
        // Validations
        if(clientProcedure == null)
        {
            throw new RuntimeException(String.format("Error updating item at position %d because clientProcedure parameter is null.", position));
        }

        int size = _clientICDCodes.size();

        if(size == 0)
        {
            throw new RuntimeException(String.format("Error updating item at position %d because the cache is empty.", position));
        }

        // Valid positions are 0 to size-1.
        if(position < 0 || position > size -1 )
        {
            throw new RuntimeException(String.format("Error updating item at position %d because it is out side the range of the positions within the cache.", position));
        }

        // Update
        PatientDiagnosis existingClientProcedure = getClientICDCode(position);
        if(existingClientProcedure == null)
        {
            throw new RuntimeException(String.format("Error updating item at position %d because item at this position is null.", position));
        }

        // seq and transType come from the edited copy, so order and transaction state follow what
        // the editor carried.
        existingClientProcedure.set(
                clientProcedure.getROWID(),
                clientProcedure.getcsvid(),
                clientProcedure.getDiagID(),
                clientProcedure.getEpiId(),
                clientProcedure.getIsDiag(),
                clientProcedure.getNeedsApproval(),
                clientProcedure.getOnset(),
                clientProcedure.getProcessID(),
                clientProcedure.getSeq(),
                clientProcedure.getSeverity(),
                clientProcedure.getTimestamp(),
                clientProcedure.getTransType(),
                clientProcedure.getTreat(),
                clientProcedure.getVisitStatus(),
                clientProcedure.getICDCode(),
                clientProcedure.getICDVersion(),
                clientProcedure.getICDType(),
                clientProcedure.getICDDescription(),
                clientProcedure.getICDPrimaryFlag(),
                clientProcedure.getICDCodeActive(),
                clientProcedure.getICDDiagnosticGroupID(),
                clientProcedure.getClinicalGrouping(),
                clientProcedure.getICDAtRiskForReHosp(),
                clientProcedure.getRelatedToHospiceTerminalIllness());
    }

    /**
     * The item goes to the deleted list before removal so the deletion can be saved; the rest are
     * then renumbered.
     */
    @Override
    public boolean delete(PatientDiagnosis clientProcedure)
    {
        if(clientProcedure != null)
        {
            // Remember the deleted clientProcedure
            addToDeletedList(clientProcedure);

            // Remove
            _clientICDCodes.remove(clientProcedure);

            // Update the sort order items
            reNumberSortOrder();

            return true;
        }

        // A null item deletes nothing and returns false.
        return false;
    }

    //endregion Manipulating / Maintaining List Hook Methods

    //endregion

    //region Helpers

    @Override
    protected void reNumberSortOrder()
    {
        // Only items whose seq changes are touched, which keeps unchanged rows from being marked
        // for update.
        int procedureSortOrder = PROCEDURE_FIRST_SORTORDER;
        for (int i = 0; i < _clientICDCodes.size(); i++)
        {
            PatientDiagnosis clientProcedure = _clientICDCodes.get(i);
            if (clientProcedure.getSeq() == null
                    || clientProcedure.getSeq() != procedureSortOrder)
            {
                clientProcedure.setSeq(procedureSortOrder);
                // evalTranstypeForUpdate takes the current transType, so an item still pending Add
                // is not simply overwritten with Update.
                clientProcedure.setTransType(TransactionType.evalTranstypeForUpdate(clientProcedure.getTransType()).Code);
            }

            procedureSortOrder += PROCEDURE_SORTORDER_INCREMENT;
        }
    }

    //endregion

    //region Query Command Hook Methods

    @Override
    public List<PatientDiagnosis> findSiblings(PatientDiagnosis clientProcedure)
    {
        // Siblings are matched by seq, not identity, so every other item with the same seq is also
        // left out.
        List<PatientDiagnosis> siblings = new ArrayList<PatientDiagnosis>();

        if(clientProcedure != null)
        {
            for (PatientDiagnosis clientProc : _clientICDCodes)
            {
                Integer seq = clientProc.getSeq();
                if(seq == null ? clientProcedure.getSeq() == null : seq.equals(clientProcedure.getSeq()))
                {
                    // Don't add itself to the list
                    continue;
                }

                siblings.add(clientProc);
            }
        }

        // Sorting runs even when clientProcedure is null, on an empty list.
        Collections.sort(siblings, _sortComparitor);

        return siblings;
    }

    //endregion

    //region LW Conditional Business Rules for this list

    /**
     * Indicates if the client procedure item at the list's position Can be moved up.
     * Note: This is not for column sorting business rules, but, data manipulation rules.
     *
     * For Procedures, the item can be moved up:
     * 1. Only if there is more than 1 item in the list.
     * 2. Is NOT the first item in the list.
     *
     * @param position: The position of the client procedure item in the list
     * @param excludeIds: Not used for procedures
     * @return: True (can be moved up), False otherwise
     */
    @Override
    public boolean canMoveUp(int position, List<PayorsourceDiagnosisIneligibilityDates> excludeIds)
    {
        // position is not checked against the upper bound here.
        return _clientICDCodes.size() > 1 && position > 0;
    }

    /**
     * Indicates if the client procedure item at the list's position Can be moved down.
     * Note: This is not for column sorting business rules, but, data manipulation rules.
     *
     * For Procedures, the item can be moved down:
     * 1. Only if there is more than 1 item in the list.
     * 2. Is NOT the last item in the list.
     *
     * @param position: The position of the client procedure item in the list
     * @param excludeIds: Not used for procedures
     * @return: True (can be moved down), False otherwise
     */
    @Override
    public boolean canMoveDown(int position, List<PayorsourceDiagnosisIneligibilityDates> excludeIds)
    {
        // Both checks together stop the last item and a single-item list from moving down.
        return _clientICDCodes.size() > 1 && position < _clientICDCodes.size() - 1;
    }

    @Override
    public boolean canHaveChildren(int position)
    {
        // Procedures are flat; no item nests under another.
        return false;
    }

    @Override
    public boolean isDeletionAllowed(PatientDiagnosis clientProcedure)
    {
        // Deletion is always allowed.
        return true;
    }

    @Override
    public boolean isSeverityRequired(PatientDiagnosis clientProcedure)
    {
        // Procedures never need severity, which matches the editor throwing on severity calls.
        return false;
    }

    //endregion LW Conditional Business Rules for this list
}
