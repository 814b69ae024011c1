package com.zenlano.pc.business.prnallotment;

import com.zenlano.android.pc.datasource.PRNAllotmentDataSource;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IPRNAllotmentInfo;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.QuantityPeriodType;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.List;

/**
 * The model used to save PRN Allotment data
 */
public class PRNAllotmentProcessingModel
{
    private final PCState _pcstate;
    private PRNAllotmentDataSource _ds;
    private PRNAllotmentModel _prnAllotmentModel;

    public PRNAllotmentProcessingModel(PCState pcstate, PRNAllotmentDataSource ds, PRNAllotmentModel prnAllotmentModel)
    {
        _pcstate = pcstate;
        _ds = ds;
        _prnAllotmentModel = prnAllotmentModel;
    }

    /**
     * Saves the data from an PRN Allotment field collection screen
     * The IPRNAllotmentInfo parameter can be a PatientPRNAllotment or a PatientPRNAllotmentDetails depending on
     * the context used
     * The integer parameter originalQuantityPeriodID is used when IPRNAllotmentInfo is a PatientPRNAllotment
     * @param prnAllotmentInfo
     */
    public void savePRNAllotmentData(IPRNAllotmentInfo prnAllotmentInfo, Integer originalQuantityPeriodID)
    {
        // A value that is neither type, including null, gets no further than this check; null
        // fails with a NullPointerException on getClass() in the else branch rather than with the
        // IllegalArgumentException.
        if (prnAllotmentInfo instanceof PatientPRNAllotment)
        {
            if (_prnAllotmentModel.needToCleanUpAllotmentDetails((PatientPRNAllotment) prnAllotmentInfo, originalQuantityPeriodID))
            {
                // We need to void all the associated PatientPRNAllotmentDetails and rebuild them for the new QuantityPeriod
                voidPRNAllotmentDetails(((PatientPRNAllotment)prnAllotmentInfo).getPRNAllotmentDetails());
                // Must run after the void above so the details rebuilt for the new quantity period
                // replace the voided ones rather than sit beside them.
                _prnAllotmentModel.preparePRNAllotmentData();    // This will recreate PRNAllotmentDetails
            }
            savePRNAllotmentData((PatientPRNAllotment) prnAllotmentInfo);
        }
        else if (prnAllotmentInfo instanceof PatientPRNAllotmentDetails)
        {
            // The parent allotment is saved before the detail so both carry the same visit, order,
            // episode and patient values written by savePRNAllotmentInfo.
            savePRNAllotment(_prnAllotmentModel.getPRNAllotmentFromDetail((PatientPRNAllotmentDetails) prnAllotmentInfo));
            savePRNAllotmentDetails((PatientPRNAllotmentDetails) prnAllotmentInfo);
        }
        else
        {
            throw new IllegalArgumentException(String.format("Invalid IPRNAllotmentInfo: %s", prnAllotmentInfo.getClass().getSimpleName()));
        }
    }

    /**
     * The delete functionality goes through this method.  The PRN Allotment and all its details are voided:
     *  records are given a transtype of delete and removed from the data source lists.
     *
     *  BUT If the state is Add the States should be made DELETED
     */
    public void voidPRNAllotment(PatientPRNAllotment prnAllotment)
    {
        voidPRNAllotmentDetails(prnAllotment.getPRNAllotmentDetails());
        // A record still in Add state has never reached the database, so it is only marked
        // DELETED; a Delete transtype is written only for records already stored.
        if (prnAllotment.getTranstype() == TransactionType.Add.Code)
            prnAllotment.setLWState(LWBase.LWStates.DELETED);
        else
            voidPRNAllotmentInfo(prnAllotment);
        // The save happens before removal from the list so the data source still records the
        // deleted or voided state.
        _ds.savePRNAllotment(prnAllotment);
        _ds.getPRNAllotments().remove(prnAllotment);
    }

    private void voidPRNAllotmentDetails(PatientPRNAllotmentDetails prnAllotmentDetails)
    {
        // Same rule as for the parent: unsaved Add rows become DELETED, stored rows get a Delete
        // transtype.
        if (prnAllotmentDetails.getTranstype() == TransactionType.Add.Code)
            prnAllotmentDetails.setLWState(LWBase.LWStates.DELETED);
        else
            voidPRNAllotmentInfo(prnAllotmentDetails);
        _ds.savePRNAllotmentDetails(prnAllotmentDetails);
        _ds.getPRNAllotmentDetails().remove(prnAllotmentDetails);


    }

    private void savePRNAllotmentData(PatientPRNAllotment prnAllotment)
    {
        savePRNAllotment(prnAllotment);
        addPRNAllotmentDetails(QuantityPeriodType.findByID(prnAllotment.getQuantityPeriodID()), prnAllotment);
    }

    private void addPRNAllotmentDetails(QuantityPeriodType quantityPeriodType, PatientPRNAllotment prnAllotment)
    {
        IPRNAllotmentSchedulingCalcuations scheduler = PRNAllotmentPeriodCalculationsFactory.getInstance(quantityPeriodType);
        scheduler.generatePRNAllotmentData(prnAllotment);

        // Add the newly created PRNAllotmentDetails records to the data source, then void the obsolete ones
        _ds.getPRNAllotmentDetails().addAll(scheduler.getNewPRNAllotmentDetails());
        // Obsolete details are voided after the new ones are added, so the list saved below holds
        // the new rows but not the voided ones, since voiding removes them from it.
        voidPRNAllotmentDetails(scheduler.getObsoletePRNAllotmentDetails());

        // Every detail in the data source is saved again, not just the new ones, so each picks up
        // the current episode, patient, visit and order values.
        savePRNAllotmentDetails(_ds.getPRNAllotmentDetails());
    }

    private void savePRNAllotment(PatientPRNAllotment prnAllotment)
    {
        savePRNAllotmentInfo(prnAllotment);
        _ds.savePRNAllotment(prnAllotment);
        // If this is a new PRNAllotment, the PRNAllotment list will need to be added to.
        if (!_ds.getPRNAllotments().contains(prnAllotment))
            _ds.getPRNAllotments().add(prnAllotment);
    }

    private void savePRNAllotmentDetails(List<PatientPRNAllotmentDetails> prnAllotmentDetails)
    {
        for (PatientPRNAllotmentDetails details : prnAllotmentDetails)
        {
            savePRNAllotmentDetails(details);
        }
    }

    private void savePRNAllotmentDetails(PatientPRNAllotmentDetails prnAllotmentDetails)
    {
        savePRNAllotmentInfo(prnAllotmentDetails);
        _ds.savePRNAllotmentDetails(prnAllotmentDetails);
    }

    private void savePRNAllotmentInfo(IPRNAllotmentInfo prnAllotment)
    {
        saveVisitInfo(prnAllotment);
        saveOrderInfo(prnAllotment);

        // Because the "transtype" field could be any value (from DB).  Need to parse it
        TransactionType transtype = TransactionType.transTypeDBStringToEnum(prnAllotment.getTranstype());
        // The stored transtype is turned into an enum and then into the code to use for an update,
        // so a row keeps a transtype that fits its saved state.
        prnAllotment.setTranstype(TransactionType.evalTranstypeForUpdate(transtype).Code);

        prnAllotment.setEpiid(_pcstate.Episode.getEpiID());             // Set the current EpisodeID
        prnAllotment.setPatientID(_pcstate.Patient.getPatientID());     // Set the current PatientID
    }

    private void voidPRNAllotmentDetails(List<PatientPRNAllotmentDetails> prnAllotmentDetails)
    {
        for (PatientPRNAllotmentDetails details : prnAllotmentDetails)
        {
            voidPRNAllotmentDetails(details);
        }
    }

    private void voidPRNAllotmentInfo(IPRNAllotmentInfo prnAllotment)
    {
        // Visit and order values are written before the Delete transtype, the same as on a save,
        // so the voided row names the visit and order that removed it.
        saveVisitInfo(prnAllotment);
        saveOrderInfo(prnAllotment);

        // Force the transtype to a delete if this has previously been saved to the DB
        prnAllotment.setTranstype(TransactionType.Delete.Code);
    }

    private void saveVisitInfo(IPRNAllotmentInfo prnAllotment)
    {
        // Outside a visit the csvid is left unchanged and only the visit status is set to
        // Complete.
        if (_pcstate.isInVisit())
        {
            prnAllotment.setCsvid(_pcstate.Visit.getCsvID());
            prnAllotment.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
        }
        else
        {
            // we are outside of a visit now, but let's set it to complete just in case
            prnAllotment.setVisitStatus(VisitStatus.Complete.Code);
        }
    }

    private void saveOrderInfo(IPRNAllotmentInfo prnAllotment)
    {
        // A null or empty order ID in the data source leaves the record's existing order ID as it
        // is.
        if (!Utilities.isNullOrEmpty(_ds.getOrderID()))
            prnAllotment.setOrderID(_ds.getOrderID());
    }

}
