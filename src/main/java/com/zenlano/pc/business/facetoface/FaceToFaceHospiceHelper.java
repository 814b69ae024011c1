/*
 * Builds the face-to-face encounter section of a hospice episode report. The constructor enables
 * the helper only when the episode's funding source allows hospice face-to-face and the benefit
 * period is at least 2. That check also caches the benefit period and episode dates from
 * demographics for the report heading. When enabled, the helper loads and caches the episode's
 * records, and buildHtmlReport renders each record as its own six-row table, with names resolved
 * by the private helpers at the end.
 */
package com.zenlano.pc.business.facetoface;

import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.android.pc.db.query.PatientFaceToFaceHospiceQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.PatientFaceToFaceHospice;

import java.util.List;

public class FaceToFaceHospiceHelper
{
    /**
     * Public and set once in the constructor from isEnabled.
     */
    public boolean _isEnabled = false;

    private boolean _loaded = false;

    private List<PatientFaceToFaceHospice> _data = null;

    private PCState _pcstate;
    private IDatabase _db;
    /**
     * These three fields are filled by isEnabled as a side effect, which the constructor always
     * calls, and are read later by getBenefitPeriod.
     */
    private int _benefitPeriod;
    private HDateTime _startOfEpisode;
    private HDateTime _endOfEpisode;

    public FaceToFaceHospiceHelper(final PCState pcstate,
                                   final IDatabase db)
    {
        _pcstate = pcstate;

        _db = db;

        // Data is loaded only when the helper is enabled, so otherwise _data stays null.
        if (_isEnabled = isEnabled())
            getData(false);
    }

    /**
     * Queries once and then returns the cached list on later calls, unless reloadFromDB is true.
     */
    public List<PatientFaceToFaceHospice> getData(final boolean reloadFromDB)
    {
        if (!_loaded || reloadFromDB)
        {
            PatientFaceToFaceHospiceQuery pfh = new PatientFaceToFaceHospiceQuery(_db);
            _data = pfh.loadByPatientFaceToFaceHospiceEpiid(_pcstate.Episode.getEpiID());
            _loaded = true;
        }

        return _data;
    }

    /**
     * Loads the episode's demographics first, so the benefit period and dates are cached even when
     * the result is false; a first benefit period keeps the helper disabled whatever the funding
     * source says.
     */
    private boolean isEnabled()
    {
        DemographicsQuery dq = new DemographicsQuery(_db);
        Demographics d = dq.loadByDemographicsEpiid(_pcstate.Episode.getEpiID());
        _benefitPeriod = d.getbenefitPeriod();
        _startOfEpisode = d.getepisodestartdate();
        _endOfEpisode = d.getepisodeenddate();

        FundingSourceQuery fsq = new FundingSourceQuery(_db);
        //It is a valid benefitPeriod only if the benefitperiod is greater than 1.
        return ((fsq.isF2FEnabledHospice(_pcstate.Episode.getEpiID())) && (_benefitPeriod >= 2));
    }
    
    /**
     * With neither date, only the number is shown, as in Benefit Period: 3. With either date
     * present, each missing one shows as N/A, as in Benefit Period: 3 (N/A - end date), and dates
     * use the month-day-year format.
     */
    private String getBenefitPeriod()
    {
        if (_startOfEpisode==null && _endOfEpisode==null)
            return String.format("Benefit Period: %d",_benefitPeriod);
        
        String fromDate = "N/A";
        String toDate = "N/A";
        if (_startOfEpisode!=null)
            fromDate = HDateTime.DateFormat_MDY.format(_startOfEpisode);
        if (_endOfEpisode!=null)
            toDate = HDateTime.DateFormat_MDY.format(_endOfEpisode);
        
        return String.format("Benefit Period: %d (%s - %s)",_benefitPeriod,fromDate,toDate);
    }

    public String buildHtmlReport()
    {
        StringBuffer result = new StringBuffer();

        final int size = _data.size();

        result.append("<BR><div class='section'>Face-to-Face Encounter");
        result.append(String.format("<BR><font class='tinyfont' color='blue'>%s</font><BR>",getBenefitPeriod()));

        // rowNumber is not reset per record, so with six rows each the second record starts at 7
        // and the odd/even striping keeps alternating.
        int rowNumber=1;
        
        
        for (int i = 0; i < size; i++)
        {
            PatientFaceToFaceHospice pfh = _data.get(i);

            // Each record opens and closes its own table. For the personnel type, only a null
            // description gives NOT ANSWERED, while an empty one is shown as empty.
            result.append("<table>");

            //Personnel Type

            result.append(appendQandA("PERSONNEL TYPE RESPONSIBLE FOR FACE-TO-FACE ENCOUNTER",
                    pfh.getFTFPT_description() == null ? "NOT ANSWERED" : pfh.getFTFPT_description(), rowNumber++));

            // Scheduled to name 
            
            String name = getResponsibleWorker(pfh);
            // A null or empty name shows NOT ANSWERED; any other name is trimmed first.
            result.append(appendQandA("FACE-TO-FACE ENCOUNTER SCHEDULED TO", Utilities.isNullOrEmpty(name) ? "NOT ANSWERED" : name.trim(), rowNumber++));

            // Medical Director Name 
            
            name = getMedicalDirector(pfh);
            result.append(appendQandA("MEDICAL DIRECTOR/TEAM PHYSICIAN RESPONSIBLE FOR SIGNING THE CTI ORDER",
                    Utilities.isNullOrEmpty(name) ? "NOT ANSWERED" : name.trim(), rowNumber++));

            //Encounter Date

            String temp = "";
            // An actual date wins; failing that, the unknown flag Y shows UNK, and anything else
            // falls through to NOT ANSWERED.
            if (pfh.getEncounterDate() != null)
                temp = HDateTime.DateFormat_MDY.format(pfh.getEncounterDate());
            //if its date is unknown
            else if (pfh.getUnknownEncounterDate().equals('Y'))
                temp = "UNK";
            if (Utilities.isNullOrEmpty(temp))
                temp = "NOT ANSWERED";

            result.append(appendQandA("FACE-TO-FACE ENCOUNTER DATE", temp, rowNumber++));

            // planned Encounter date
            temp="";
            // The planned date has no unknown option, so a null date shows NOT ANSWERED.
            if (pfh.getPlannedEncounterDate() != null)
                temp = HDateTime.DateFormat_MDY.format(pfh.getPlannedEncounterDate());
            if (Utilities.isNullOrEmpty(temp))
                temp = "NOT ANSWERED";

            result.append(appendQandA("PLANNED FACE-TO-FACE ENCOUNTER DATE", temp, rowNumber++));
                       
            //Documenting Encounter 

            result.append(appendQandA("METHOD FOR DOCUMENTING ENCOUNTER",
                    Utilities.isNullOrEmpty(pfh.getFTFDM_description()) ? "NOT ANSWERED" : pfh.getFTFDM_description(), rowNumber++));

            result.append("</table>");

            result.append("<br>");
        }

        // An empty list adds only this notice between the benefit period heading and the section
        // close.
        if (size == 0)
            result.append("<I class='infotitle'>No Face-to-Face Encounter information found for this patient</I>");

        result.append("</div>"); //section end
        return result.toString();
    }

    /**
     * Both the question and the answer are HTML-escaped; odd row numbers get class row1 and even
     * ones row0.
     */
    private String appendQandA(final String q,
                               String a,
                               final int rownumber)
    {
        StringBuffer result = new StringBuffer();
        result.append(String.format("<TR class='row" + rownumber % 2 + "'><TD class='infotitle'>%s</TD>", Utilities.htmlSafe(q)));
        result.append(String.format("<TD class='info'>%s</TD></TR>", Utilities.htmlSafe(a)));
        return result.toString();
    }

    /**
     * Returns the scheduled-to name unchanged; the report trims it.
     */
    private String getResponsibleWorker(final PatientFaceToFaceHospice pfh){
        return pfh.getScheduledTo();
    }
    /**
     * Uses the physician name when either part is non-empty and returns it untrimmed, so a last
     * name X alone gives " X", which the report trims. Otherwise it falls back to the medical
     * director, but only when a director first name exists; a director last name on its own yields
     * an empty string, shown as NOT ANSWERED.
     */
    private String getMedicalDirector(final PatientFaceToFaceHospice pfh)
    {
        //check the physician to see if there is a name 
        String fullName = (Utilities.isNullOrEmpty(pfh.getP_FirstName()) ? "" : pfh.getP_FirstName()) + " " + (Utilities.isNullOrEmpty(pfh.getP_LastName()) ? "" : pfh.getP_LastName());
        if (Utilities.isNullOrEmpty(fullName.trim()))
        {
            //they don't have a name, so now get it from the Medical director
            if (!Utilities.isNullOrEmpty(pfh.getMedDirectorFirstName()))
            {
                fullName = pfh.getMedDirectorFirstName() + " " + (Utilities.isNullOrEmpty(pfh.getMedDirectorLastName()) ? "" : pfh.getMedDirectorLastName());
            }
            fullName = fullName.trim();
        }
        return fullName;
    }
}
