/*
 * Checks a PRN allotment, or one of its period detail records, before it is saved, and collects
 * any problems as messages in one ValidationHelper. The public validate picks a private overload
 * by concrete type for the type-specific checks. It then runs the quantity and date checks that
 * both types share, and reports success only when no message was added. Callers read the messages
 * through the getters after validate and before the next validate call, which clears them. Checks
 * that involve other records are delegated to the PRNAllotmentModel given to the constructor.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.business.ValidationHelper;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IPRNAllotmentInfo;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.lw.PRNReasons;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

public class PRNAllotmentValidationsModel
{
    PRNAllotmentModel _prnAllotmentModel;
    ValidationHelper _validationHelper;

    public PRNAllotmentValidationsModel(PRNAllotmentModel prnAllotmentModel)
    {
        _prnAllotmentModel = prnAllotmentModel;
        _validationHelper = new ValidationHelper();
    }

    /**
     * Validates the given PRN Allotment data
     * @param prnAllotmentInfo
     * @return
     */
    public boolean validate(IPRNAllotmentInfo prnAllotmentInfo)
    {
        // Clearing first keeps messages from an earlier validate call out of this result.
        _validationHelper.clear();


        // Specific validations for each type
        if (prnAllotmentInfo instanceof PatientPRNAllotment)
        {
            validate((PatientPRNAllotment) prnAllotmentInfo);
        }
        else if (prnAllotmentInfo instanceof PatientPRNAllotmentDetails)
        {
            validate((PatientPRNAllotmentDetails) prnAllotmentInfo);
        }
        else
        {
            // Unknown implementations are rejected instead of passing through only the common
            // checks below.
            throw new IllegalArgumentException(String.format("Invalid IPRNAllotmentInfo: %s", prnAllotmentInfo.getClass().getSimpleName()));
        }

        // Validate the generic fields, common to PatientPRNAllotment and PatientPRNAllotmentDetails
        if (prnAllotmentInfo.getQuantity() == null)
            _validationHelper.addMessage(ResourceString.PRNAllotment_NoQuantity.toString(), ValidationHelper.SeverityLevel.Error);
        else if (prnAllotmentInfo.getQuantity() < 0)
            _validationHelper.addMessage(ResourceString.PRNAllotment_InvalidQuantity.toString(), ValidationHelper.SeverityLevel.Error);

        // The null test comes first, so after() is only called on two present dates. Equal start
        // and end dates pass because after() is strict. A quantity of zero also passes the check
        // above, since only values below zero are rejected.
        if ((prnAllotmentInfo.getStartDate() == null) || (prnAllotmentInfo.getEndDate() == null))
            _validationHelper.addMessage(ResourceString.PRNAllotment_NoStartEndDate.toString(), ValidationHelper.SeverityLevel.Error);
        else if (prnAllotmentInfo.getStartDate().after(prnAllotmentInfo.getEndDate()))
            _validationHelper.addMessage(ResourceString.PRNAllotment_StartDateAfterEndDate.toString(), ValidationHelper.SeverityLevel.Error);

        // Any message at all counts as a failure. Every message added in this class uses Error
        // severity.
        return _validationHelper.getMessageCount() == 0;
    }

    /**
     * Returns the PRN Allotment validation message
     * @return
     */
    public String getValidationMessage()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(ResourceString.PRNAllotment_PleaseAddressItems.toString());
        // The header and each message are followed by a blank line. For example, two messages
        // give: header, blank, first message, blank, second message, blank.
        sb.append("\n\n"); 

        ValidationHelper.ValidationMessage[] validationMessages = _validationHelper.getValidationMessages();
        for (ValidationHelper.ValidationMessage validationMessage : validationMessages)
        {
            sb.append(validationMessage.Message);
            sb.append("\n\n");
        }

        return sb.toString();
    }

    /**
     * Gets the number of validation messages
     * @return
     */
    public int getMessageCount()
    {
        return _validationHelper.getMessageCount();
    }

    /**
     * Returns the array of validation messages
     * @return
     */
    public ValidationHelper.ValidationMessage[] getValidationMessages()
    {
        return _validationHelper.getValidationMessages();
    }

    private void validate(PatientPRNAllotment prnAllotment)
    {
        //  Discipline must be set
        if (prnAllotment.getDisciplineID() == null)
            _validationHelper.addMessage(ResourceString.PRNAllotment_NoDiscipline.toString(), ValidationHelper.SeverityLevel.Error);

        //  Number of visits scheduled can't be more than the quantity entered
        PatientPRNAllotmentDetails conflictAllotmentDetails = null;

        // The conflict lookup only runs when a quantity exists. A null quantity is already
        // reported by the common check in validate.
        if (prnAllotment.getQuantity() != null)
            conflictAllotmentDetails = _prnAllotmentModel.getDetailsWithMoreVisitsThanQuantity(prnAllotment); 

        // The message is filled with the conflicting detail's scheduled visit count and its period
        // start and end, formatted as MMDDYY.
        if (conflictAllotmentDetails != null)
            _validationHelper.addMessage(
                    String.format(ResourceString.PRNAllotment_QuantityBelowNumberOfVisitsScheduled.toString(), conflictAllotmentDetails.getNumberOfVisitsScheduled(),
                            HDateTime.DateFormat_MMDDYY.format(conflictAllotmentDetails.getStartDate()),
                            HDateTime.DateFormat_MMDDYY.format(conflictAllotmentDetails.getEndDate())), 
                            ValidationHelper.SeverityLevel.Error);

        //  Quantity period must be set
        if (prnAllotment.getQuantityPeriodID() == null)
            _validationHelper.addMessage(ResourceString.PRNAllotment_NoQuantityPeriod.toString(), ValidationHelper.SeverityLevel.Error);

        // The reason is looked up before the reason ID is checked for null. When the lookup
        // returns null, the reason-details requirement is skipped.
        PRNReasons prnReason = _prnAllotmentModel.getPRNReasonByID(prnAllotment.getDisciplineID(), prnAllotment.getPRNReasonID());

        //  PRN Reason field must be set
        if (prnAllotment.getPRNReasonID() == null)
            _validationHelper.addMessage(ResourceString.PRNAllotment_NoReason.toString(), ValidationHelper.SeverityLevel.Error);
        else if (prnReason != null)
        {
            // Some reasons require Reason Details
            if (_prnAllotmentModel.prnReasonDetailsRequired(prnReason))
            {
                // An empty reason-details string counts as missing, the same as null.
                if (Utilities.isNullOrEmpty(prnAllotment.getReasonDetails()))
                    _validationHelper.addMessage(ResourceString.PRNAllotment_NoReasonDetails.toString(), ValidationHelper.SeverityLevel.Error);
            }
        }

        // There are no scheduled visits outside of the allocated period range
        HDate outOfPeriodVisitDate = _prnAllotmentModel.hasVisitOutsidePeriod(prnAllotment);
        // hasVisitOutsidePeriod gives the date of a visit outside the period, which is shown in
        // the message, or null when there is none.
        if (outOfPeriodVisitDate != null)
            _validationHelper.addMessage(String.format(ResourceString.PRNAllotment_HasVisitOutsidePeriod.toString(), HDateTime.DateFormat_MMDDYY.format(outOfPeriodVisitDate)), ValidationHelper.SeverityLevel.Error);
        
        //Don't allow saving a PRN Allotment similar to an existing one
        if (_prnAllotmentModel.similiarPRNAllotmentExists(prnAllotment))
        {
            _validationHelper.addMessage(ResourceString.PRNAllotment_SimiliarPRNAllotmentAlreadyExists.toString(), ValidationHelper.SeverityLevel.Error);
        }
    }

    private void validate(PatientPRNAllotmentDetails prnAllotmentDetails)
    {
        //  Number of visits scheduled can't be more than the quantity entered

        if ((prnAllotmentDetails.getQuantity() != null) && (prnAllotmentDetails.getQuantity() < prnAllotmentDetails.getNumberOfVisitsScheduled()))
            _validationHelper.addMessage(
                    String.format(ResourceString.PRNAllotment_QuantityBelowNumberOfVisitsScheduled.toString(), prnAllotmentDetails.getNumberOfVisitsScheduled(),
                            HDateTime.DateFormat_MMDDYY.format(prnAllotmentDetails.getStartDate()),
                                    HDateTime.DateFormat_MMDDYY.format(prnAllotmentDetails.getEndDate())), 
                                    ValidationHelper.SeverityLevel.Error);
    }

}
