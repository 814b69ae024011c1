/*
 * Checks an administration record in one of two exclusive modes, administering or count-only, and
 * gathers error messages in one shared helper. Each validate call clears earlier messages first,
 * so getValidationMessage reflects only the most recent validation.
 */
package com.zenlano.pc.business.agencymedadmin;

import com.zenlano.business.ValidationHelper;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.lw.AgencyMedAdmin;

public class AgencyMedAdminDetailsValidationsModel {
	
	 ValidationHelper _validationHelper = new ValidationHelper();	
	
	private void validateAdministeredDate(AgencyMedAdmin agencyMedAdmin) {
		// A missing date is reported the same way in both modes.
		if(agencyMedAdmin.getAdministeredDate() == null)
	        _validationHelper.addMessage(ResourceString.AgencyMedAdmin_No_AdministeredDate.toString(), ValidationHelper.SeverityLevel.Error); 		
	}
	
	public boolean validateAdminMeds(AgencyMedAdmin agencyMedAdmin){
       // Clearing first keeps messages from an earlier call from failing this record.
       _validationHelper.clear();
       validateAdministeredDate(agencyMedAdmin);
       
       // In administering mode a count-only quantity is an error, and the administered amount must
       // be neither null nor empty.
       if(agencyMedAdmin.getCountOnlyQuantity() != null)
        	_validationHelper.addMessage(ResourceString.AgencyMedAdmin_No_CountOnlyQuantity_When_AdminMeds.toString(), ValidationHelper.SeverityLevel.Error);
       if(Utilities.isNullOrEmpty(agencyMedAdmin.getAdministeredAmount()))
       		_validationHelper.addMessage(ResourceString.AgencyMedAdmin_No_AdminAmount.toString(), ValidationHelper.SeverityLevel.Error);
       
        // True only when none of the checks above added a message.
        return _validationHelper.getMessageCount() == 0;
	}
	
    public boolean validateCountOnly(AgencyMedAdmin agencyMedAdmin){

        _validationHelper.clear();
        validateAdministeredDate(agencyMedAdmin);
        
        // Count-only mode mirrors this: the count quantity is required, and the other three checks
        // are plain null tests, so even an empty pre-, administered or post-quantity value counts
        // as set.
        if(Utilities.isNullOrEmpty(agencyMedAdmin.getCountOnlyQuantity()))
            _validationHelper.addMessage(ResourceString.AgencyMedAdmin_No_CountOnlyQuantity.toString(), ValidationHelper.SeverityLevel.Error);
        if(agencyMedAdmin.getPreAdministeredQuantity() != null)
            _validationHelper.addMessage(ResourceString.AgencyMedAdmin_No_PreAdminQty_When_CountingMeds.toString(), ValidationHelper.SeverityLevel.Error);
        if(agencyMedAdmin.getAdministeredAmount() != null)
                _validationHelper.addMessage(ResourceString.AgencyMedAdmin_No_AdminAmount_When_CountingMeds.toString(), ValidationHelper.SeverityLevel.Error);
        if(agencyMedAdmin.getPostAdministeredQuantity() != null)
            _validationHelper.addMessage(ResourceString.AgencyMedAdmin_No_PostAdminQty_When_CountingMeds.toString(), ValidationHelper.SeverityLevel.Error);
        
        return _validationHelper.getMessageCount() == 0;	
	}

    /**
     * Joins the messages from the last validate call, each followed by two newlines; returns an
     * empty string when that call passed.
     */
    public String getValidationMessage(){
        StringBuilder sb = new StringBuilder();

        for(ValidationHelper.ValidationMessage msg: getValidationMessages()){
            sb.append(msg.Message).append("\n\n");  //add extra newline so the message at least looks separate
        }

        return sb.toString();
    }

    private ValidationHelper.ValidationMessage[] getValidationMessages(){
        return _validationHelper.getValidationMessages();
    }

}
