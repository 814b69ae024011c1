/*
 * Screen-facing wrapper over the list that subclasses supply through getClientICDCodes, with most
 * methods forwarding to it, often by position. Its own logic is per-record validation: records
 * already validated from referral pass at once. Other records are checked for an inactive code, a
 * missing severity and then a missing onset/exacerbation date, and the user is questioned about
 * the first failure. It also keeps a flag that turns multi-select deletion on only when at least
 * one record may be deleted.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.icdcodes.DiagnosisSymptomSeverityLevels;
import com.zenlano.pc.constants.icdcodes.ICDCodeSearchFilterType;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.List;

public abstract class ClientICDCodesViewModel
{
    private static final String ONSET_EXAC_DATE_NEEDED_MESSAGE = "Unable to validate. You must enter a Onset/Exacerbation Date. Do you want to edit this diagnosis?";
    private static final String SYMPTOM_CONTROL_NEEDED_MESSAGE = "Unable to validate. You must enter a symptom control rating level. Do you want to edit this diagnosis?";
    /**
     * Format string that takes the ICD code as its only argument.
     */
    private static final String INACTIVE_CODE_MESSAGE = "%s is an inactive ICD code. You must edit/delete before continuing. Do you want to edit this diagnosis?";
    
    
    protected IDatabase _db = null;
    protected PCState _pcState = null;    
    /**
     * Set only by beginMultiSelectDeletion when something is deletable, and cleared by
     * endMultiSelectDeletion.
     */
    private boolean _multiSelectDeletionActive = false;

    protected abstract ClientICDCodes getClientICDCodes();
    
    public ClientICDCodesViewModel(PCState pcState, IDatabase database)
    {
        if (pcState == null)
            throw new RuntimeException("pcState is null");

        if (database == null)
            throw new RuntimeException("database is null");

        _pcState = pcState;
        _db = database;
    }
    
    public final boolean IsICDCodeAllowedFor(String icdCode, char icdPrimaryFlag, char icdType, int icdVersion, boolean isHospice,
                                             ICDCodeSearchFilterType filterType)
    {
        return getClientICDCodes().isICDCodeAllowedFor(icdCode, icdPrimaryFlag,icdType, isHospice, filterType);
    }
    
    public final List<PatientDiagnosis> findSiblings(PatientDiagnosis clientDiagnosis)
    {
        return getClientICDCodes().findSiblings(clientDiagnosis);
    }
    
    public final boolean isSeverityRequired(PatientDiagnosis clientDiagnosis)
    {
        return getClientICDCodes().isSeverityRequired(clientDiagnosis);
    }
    
    /**
     * Returns true for an out-of-range position or a record already validated from referral.
     * Otherwise only the first failing check shows a question. Any answer other than No returns
     * false, signalling the caller to edit, while No returns true without validating. The record
     * is marked validated only when all three checks pass.
     */
    public final boolean Validate(int position, IBaseView view)
    {        
        PatientDiagnosis clientDiagnosis = getClientICDCodes().getClientICDCode(position);

        if (clientDiagnosis == null)
            return true;
        
        boolean hasItBeenValidatedFromReferral = this.getClientICDCodes().HasItBeenValidatedFromReferral(clientDiagnosis);
        
        if (hasItBeenValidatedFromReferral)
        {
            return true;
        }        

        boolean isICDCodeActive = clientDiagnosis.getICDCodeActive();
        
        ResourceString[] questionOptions = new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO };
        
        if (isICDCodeActive == false)
        {
            String messageText = String.format(INACTIVE_CODE_MESSAGE, clientDiagnosis.getICDCode());
            
            if (ResourceString.ACTION_NO != view.showMessageBox(messageText, questionOptions, IBaseView.IconType.QUESTION))
            {
                return false;
            }
        }
        else if (this.IsSeverityLevelMissing(position))
        {
            if (ResourceString.ACTION_NO != view.showMessageBox(SYMPTOM_CONTROL_NEEDED_MESSAGE, questionOptions, IBaseView.IconType.QUESTION))
            {
                return false;
            }
        }
        else if(isOEDateInValid(position))
        {
            if (ResourceString.ACTION_NO != view.showMessageBox(ONSET_EXAC_DATE_NEEDED_MESSAGE, questionOptions, IBaseView.IconType.QUESTION))
            {
                return false;
            }
        }
        else
        {
            this.getClientICDCodes().Validate(clientDiagnosis);
        }

        return true;
    }
    
    /**
     * A missing date and the placeholder date both count as not entered. Validate calls this only
     * after confirming the position holds a record.
     */
    private boolean isOEDateInValid(int pos)
    {
        PatientDiagnosis clientDiagnosis = getClientICDCodes().getClientICDCode(pos);
        
        HDateTime defaultOEDate = HDateTime.valueOf("1/1/1900");
        
        HDateTime oeDate     = clientDiagnosis.getTimestamp();
        
        return oeDate == null ? true : oeDate.equals(defaultOEDate);
    }

    /**
     * Return true if ICD Code has been validated from referral, otherwise false.
     */
    public final boolean HasItBeenValidatedFromReferral(int position)
    {
        return getClientICDCodes().HasItBeenValidatedFromReferral(position);
    }

    /**
     * If severity is required for this ICD code and no valid severity selected then returns true otherwise false.
     */
    public final boolean IsSeverityLevelMissing(int position)
    {
        PatientDiagnosis clientDiagnosis = getClientICDCodes().getClientICDCode(position);

        // A severity id that matches no known level is treated as missing, the same as null.
        return isSeverityRequired(clientDiagnosis)
               && (clientDiagnosis.getSeverity() == null || DiagnosisSymptomSeverityLevels.findById(clientDiagnosis.getSeverity()) == null);
    }
    
    public final boolean isICDCodeActive(int position)
    {
        // Unlike the other position helpers, an out-of-range position throws NullPointerException
        // here, because the lookup returns null.
        return getClientICDCodes().getClientICDCode(position).getICDCodeActive();
    }
    public final boolean HasChanges()
    {
        return getClientICDCodes().HasChanges();
    }
    public final void Add(PatientDiagnosis clientDiagnosis)
    {
        getClientICDCodes().Add(clientDiagnosis);
    }
    public final void Update(PatientDiagnosis clientDiagnosis, int editPosition)
    {
        getClientICDCodes().update(clientDiagnosis, editPosition);
    }
    public final void Delete(int position)
    {
        getClientICDCodes().Delete(position);
    }

    public final void Delete(int[] positions)
    {
        getClientICDCodes().Delete(positions);
    }
    
    public final void MoveUp(int fromPosition)
    {
        getClientICDCodes().moveUp(fromPosition);
    }
    
    public final void MoveDown(int fromPosition)
    {
        getClientICDCodes().moveDown(fromPosition);
    }
    
    public final int getClientICDCodesCount()
    {
        return getClientICDCodes().Count();
    }
    
    
    protected final boolean IsMultiSelectActive()
    {
        return _multiSelectDeletionActive;
    }
    
    /**
     * With no deletable record the flag is left as it was and false is returned; otherwise both
     * the flag and the result become true.
     */
    public final boolean beginMultiSelectDeletion()
    {
        boolean multiSelectDeletionActive = false;
        
        boolean hasDeletableClientICDCodes = this.getClientICDCodes().HasDeletableClientICDCodes();
        
        if (hasDeletableClientICDCodes)
        {
            multiSelectDeletionActive = true;
            _multiSelectDeletionActive = true;
        }
        
        return multiSelectDeletionActive;
    }

    public final void endMultiSelectDeletion()
    {
        _multiSelectDeletionActive = false;
    }
}
