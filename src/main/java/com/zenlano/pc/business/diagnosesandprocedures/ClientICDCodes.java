/*
 * Keeps the ordered list of a patient's diagnosis records for a visit, plus a lazily created list
 * of records marked for deletion. The constructor requires a visit, sorts the records by sequence
 * number and then lets the subclass renumber them. Subclasses decide ordering moves, adds,
 * updates, deletion, severity rules and code eligibility. Position-based helpers turn an index
 * into a record through getClientICDCode and then apply the record-based rule. Change tracking
 * combines the deleted list with each record's dirty flag.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.core.LWBase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.icdcodes.ICDCodeSearchFilterType;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;
import com.zenlano.pc.interfaces.lw.PayorsourceDiagnosisIneligibilityDates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ClientICDCodes
{
    /**
     * The comparator is an inner class, so it is built per instance; as a field initializer it
     * exists before the constructor body sorts.
     */
    protected final ClientICDCodesSortComparator _sortComparitor = new ClientICDCodesSortComparator();
    protected PCState _pcState;
    protected List<PatientDiagnosis> _clientICDCodes;
    /**
     * Stays null until addToDeletedList stores the first record.
     */
    protected List<PatientDiagnosis> _deletedClientICDCodes;    

    public abstract boolean canMoveUp(int position, List<PayorsourceDiagnosisIneligibilityDates> ineligibilityDates);

    public abstract void moveUp(int position);

    public abstract boolean canMoveDown(int position, List<PayorsourceDiagnosisIneligibilityDates> ineligibilityDates);

    public abstract void moveDown(int position);

    public abstract void Add(PatientDiagnosis clientDiagnosis);

    public abstract void update(PatientDiagnosis clientDiagnosis, int editPosition);

    public abstract boolean isSeverityRequired(PatientDiagnosis clientDiagnosis);

    protected abstract void reNumberSortOrder();

    public abstract boolean canHaveChildren(int position);

    public abstract List<PatientDiagnosis> findSiblings(PatientDiagnosis clientDiagnosis);

    /**
     * Marks a record as approved. Severity is cleared when the subclass does not require it, the
     * approval flag becomes 'N', and the transaction type is recomputed for an update from its
     * current value. A null record is ignored.
     */
    public void Validate(PatientDiagnosis item)
    {
        if (item != null)
        {
            if (!isSeverityRequired(item))
            {
                item.setSeverity(null);
            }

            item.setNeedsApproval('N');
            item.setTransType(TransactionType.evalTranstypeForUpdate(item.getTransType()).Code);
        }
    }

    protected abstract boolean delete(PatientDiagnosis clientDiagnosis);

    public abstract boolean isDeletionAllowed(PatientDiagnosis clientDiagnosis);

    public abstract boolean isICDCodeAllowedFor(String icdCode, char icdPrimaryFlag, char icdType, boolean isHospice, ICDCodeSearchFilterType filterType);

    public ClientICDCodes(List<PatientDiagnosis> clientICDCodes, PCState pcstate)
    {
        if (clientICDCodes == null)
            throw new RuntimeException("clientDiagnoses is null.");

        if (pcstate == null)
            throw new RuntimeException("pcstate");

        // Throws when the state has no visit; building the message reads the episode id, so the
        // episode is read even on this path.
        if (!pcstate.isInVisit())
            throw new RuntimeException(String.format(
                                        "PCState parameter is missing visit information. The object of type %s cannot be constructed without the visit information. EpisodeID: %d",
                                        this.getClass().getSimpleName(), pcstate.Episode.getEpiID()));

        _pcState = pcstate;
        _clientICDCodes = clientICDCodes;

        // Sorts the caller's list in place, because that same list object is kept as
        // _clientICDCodes.
        Collections.sort(_clientICDCodes, _sortComparitor);

        // Renumbering runs after sorting, so it sees records in sequence order. It is called from
        // this constructor, so subclass overrides run before subclass fields are initialised.
        this.reNumberSortOrder();
    }

    public final boolean isDeletionAllowed(int position)
    {
        PatientDiagnosis clientDiagnosis = getClientICDCode(position);

        return isDeletionAllowed(clientDiagnosis);
    }

    public final boolean IsSeverityRequired(int position)
    {
        PatientDiagnosis clientDiagnosis = getClientICDCode(position);

        return isSeverityRequired(clientDiagnosis);
    }

    /**
     * An out-of-range position passes null to the subclass delete.
     */
    public final void Delete(int position)
    {
        PatientDiagnosis clientDiagnosis = getClientICDCode(position);

        delete(clientDiagnosis);
    }

    /**
     * Deletes each record in turn through the subclass rule; a null list does nothing.
     */
    private void delete(List<PatientDiagnosis> clientDiagnosisList)
    {
        if (clientDiagnosisList != null)
        {
            for (PatientDiagnosis clientDiagnosis : clientDiagnosisList)
            {
                delete(clientDiagnosis);
            }
        }
    }

    /**
     * All records are collected before any deletion, so if delete removes records from the list,
     * later indexes still refer to the records originally there. For example, positions {1, 3} out
     * of five still target the second and fourth records. Unlike single-position Delete, an
     * out-of-range index throws here.
     */
    public final void Delete(int[] positions)
    {
        List<PatientDiagnosis> icdCodesToDelete = new ArrayList<PatientDiagnosis>(positions.length);

        for (int position : positions)
        {
            icdCodesToDelete.add(_clientICDCodes.get(position));
        }

        delete(icdCodesToDelete);
    }

    public final int Count()
    {
        return _clientICDCodes.size();
    }

    public final void Validate(int position)
    {
        PatientDiagnosis clientDiagnosis = getClientICDCode(position);

        Validate(clientDiagnosis);
    }

    /**
     * Only a visit format that validates from referral can leave a record unvalidated, and then
     * only when the record still needs approval. Any other format, or a null record, returns true.
     */
    public final boolean HasItBeenValidatedFromReferral(PatientDiagnosis clientDiagnosis)
    {
        boolean hasBeenValidatedFromReferral = true;

        if (_pcState.Visit.getVisitFormat().isValidationFromReferralFormat() && clientDiagnosis != null)
        {
            hasBeenValidatedFromReferral = !clientDiagnosis.getIsNeedApproval();
        }

        return hasBeenValidatedFromReferral;
    }

    public final boolean HasItBeenValidatedFromReferral(int position)
    {
        PatientDiagnosis clientDiagnosis = getClientICDCode(position);

        return HasItBeenValidatedFromReferral(clientDiagnosis);
    }

    /**
     * Returns a new list in the current order, empty when no record requires severity.
     */
    public final List<PatientDiagnosis> findICDCodesHaveSeverityLevelRequried()
    {
        List<PatientDiagnosis> clientICDCodes = new ArrayList<PatientDiagnosis>();

        for (int i = 0; i < _clientICDCodes.size(); i++)
        {
            if (IsSeverityRequired(i))
            {
                clientICDCodes.add(_clientICDCodes.get(i));
            }
        }

        return clientICDCodes;
    }

    public final PatientDiagnosis getClientICDCode(int position)
    {
        // Negative or too-large positions return null instead of throwing, so position-based
        // callers must cope with null.
        return position < 0 || position >= _clientICDCodes.size() ? null : _clientICDCodes.get(position);
    }

    /**
     * Returns the list of client ICD Codes that have not been validated from referral.
     */
    public final List<PatientDiagnosis> getClientICDCodesHaveNotBeenValidatedFromReferral()
    {
        List<PatientDiagnosis> clientICDCodes = new ArrayList<PatientDiagnosis>();

        for (PatientDiagnosis clientDiagnosis : _clientICDCodes)
        {
            if (!HasItBeenValidatedFromReferral(clientDiagnosis))
            {
                clientICDCodes.add(clientDiagnosis);
            }
        }

        return clientICDCodes;
    }

    /**
     * Stops at the first record the subclass allows to be deleted; an empty list gives false.
     */
    public final boolean HasDeletableClientICDCodes()
    {
        boolean hasDeletableClientICDCodes = false;

        for (PatientDiagnosis cd : _clientICDCodes)
        {
            if (isDeletionAllowed(cd))
            {
                hasDeletableClientICDCodes = true;
                break;
            }
        }

        return hasDeletableClientICDCodes;
    }

    /**
     * Marks the record with the Delete transaction type and the DELETED state before keeping it;
     * it is not removed from _clientICDCodes here.
     */
    protected final void addToDeletedList(PatientDiagnosis clientDiagnosis)
    {
        if (_deletedClientICDCodes == null)
        {
            _deletedClientICDCodes = new ArrayList<PatientDiagnosis>();
        }

        clientDiagnosis.setTransType(TransactionType.Delete.Code);
        clientDiagnosis.setLWState(LWBase.LWStates.DELETED);

        _deletedClientICDCodes.add(clientDiagnosis);
    }

    protected final void addToDeletedList(List<PatientDiagnosis> clientDiagnosesToBeDeleted)
    {
        if (clientDiagnosesToBeDeleted != null)
        {
            for (PatientDiagnosis clientDiagnosis : clientDiagnosesToBeDeleted)
            {
                addToDeletedList(clientDiagnosis);
            }
        }
    }

    /**
     * Any deleted record counts as a change without checking the rest; otherwise the first dirty
     * record decides.
     */
    public final boolean HasChanges()
    {
        boolean hasChanges = false;

        if (_deletedClientICDCodes != null && _deletedClientICDCodes.isEmpty() == false)
        {
            hasChanges = true;
        }
        else
        {
            for (PatientDiagnosis clientDiagnosis : _clientICDCodes)
            {
                if (clientDiagnosis.isDirty())
                {
                    hasChanges = true;
                    break;
                }
            }
        }

        return hasChanges;
    }

    /**
     * Writes one line per record with its code, sequence and version; an unset or empty list
     * yields an empty string.
     */
    protected final String getICDCodesDump()
    {
        StringBuilder icdCodesDump = new StringBuilder();

        int count = _clientICDCodes == null ? 0 : _clientICDCodes.size();

        for (int i = 0; i < count; i++)
        {
            PatientDiagnosis d = _clientICDCodes.get(i);

            icdCodesDump.append(d.getICDCode());
            icdCodesDump.append(", Seq: ");
            icdCodesDump.append(d.getSeq());
            icdCodesDump.append(", ICDVersion: ");
            icdCodesDump.append(d.getICDVersion());
            icdCodesDump.append("\n");
        }

        return icdCodesDump.toString();
    }

    /**
     * Orders records by ascending sequence number; for example, sequence 2 against 5 gives -1. The
     * identity test also makes two null sequences equal, while a null sequence on only one side
     * throws NullPointerException when it is unboxed.
     */
    public class ClientICDCodesSortComparator implements Comparator<PatientDiagnosis>
    {
        public int compare(PatientDiagnosis item1, PatientDiagnosis item2)
        {
            int compareResult = 0;

            if (item1.getSeq() == item2.getSeq() || item1.getSeq().intValue() == item2.getSeq().intValue())
            {
                compareResult = 0;
            }
            else if (item1.getSeq() > item2.getSeq())
            {
                compareResult = 1;
            }
            else
            {
                compareResult = -1;
            }

            return compareResult;
        }
    }
}
