/*
 * Wraps one occurrence record for editing, loading the severities allowed for its nature through
 * the data source and keeping the record's severity consistent when the nature changes. The
 * severity list is cached in a field that onNatureIDChange clears, so the next getSeverities call
 * reloads it for the new nature. Severity validation and the falls header read the episode held in
 * the PC state, and the summary detail is fetched by that state's patient id.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.OccurrenceDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.Occurrence;
import com.zenlano.pc.interfaces.lw.OccurrenceSeverity;

import java.util.List;

public class OccurrenceModel
{
    private Occurrence _occurrenceLW;
    private OccurrenceDataSource _ds;
    private PCState _pcState;
    private List<OccurrenceSeverity> _occurrenceNatureSeverities;

    public OccurrenceModel(OccurrenceDataSource ds, PCState currentPCState, Occurrence occurenceLW)
    {
        _occurrenceLW = occurenceLW;
        _ds = ds;
        _pcState = currentPCState;
    }

    public List<OccurrenceSeverity> getSeverities()
    {
        if(_occurrenceLW == null || 
           _occurrenceLW.getNatureID() == null) 
        {
            throw new RuntimeException("OccurrenceModel.getSeverities(): occurrenceLW is null");
        }
        
        // The list is loaded once and reused; for episodes that are not home health it stays null,
        // so those calls return null and try the load again each time.
        if (_occurrenceNatureSeverities == null) 
        {
            if(_pcState != null && _pcState.Episode != null)
            {
                if(_pcState.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID)
                {
                    _occurrenceNatureSeverities = _ds.getSeveritiesByNatureID(_occurrenceLW.getNatureID());
                }
            }
        }

        return _occurrenceNatureSeverities;
    }

    public void onNatureIDChange(int natureID)
    {
        // A missing nature id counts as a change.
        if( _occurrenceLW.getNatureID() == null || natureID != _occurrenceLW.getNatureID()) 
        {
            // Nature has changed
            _occurrenceLW.setNatureID(natureID);
            // Dropping the cache forces the next getSeverities call to query the new nature, and
            // the old severity id is cleared because it was chosen for the previous nature.
            _occurrenceNatureSeverities = null;
            // Clear Severity Text
            _occurrenceLW.setSeverityID(null);
        }
    }

    public boolean ValidateSeverity() 
    {
        if(_pcState == null ||
           _pcState.Episode == null)
        {
            return true;
        }
        // Only a home health episode with no severity chosen can fail: a nature with three
        // severities and none picked gives false, a nature with no severities gives true.
        // getSeverities throws here if the nature id is unset.
        if( _pcState.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID &&
            _occurrenceLW.getSeverityID() == null) 
        {
            if (Utilities.isNullOrEmpty(getSeverities())) 
                return true; // It's ok, it's empty
            return false; // Not ok scenario
        }
        return true;
    }


    public String getFallsSummaryHeader()
    {
        // Returns null when no last admit visit type is recorded, so the caller gets no header
        // rather than one with a blank type.
        if( Utilities.isNullOrEmpty(_pcState.Episode.getDemographics().getLastAdmitVisitType()))
            return null;
        
        return String.format(ResourceString.Occurrence_Falls_Summary_HTML_Header.toString(), _pcState.Episode.getDemographics().getLastAdmitVisitType(), HDateTime.DateFormat_MMDDYY.format(_pcState.Episode.getDemographics().getLastAdmitVisitDate()));
    }

    public String[] getFallSummaryColumnHeaders()
    {
        String[] results = new String[]{
                ResourceString.Occurrence_Falls_Summary_HTML_Column1_Header.toString(),
                ResourceString.Occurrence_Falls_Summary_HTML_Column2_Header.toString()};

        return results;
    }
    
    public List<String[]> getOccurrenceSummaryDetail() {
        return _ds.getSeveritySummary(_pcState.Patient.getPatientID());
    }

}
