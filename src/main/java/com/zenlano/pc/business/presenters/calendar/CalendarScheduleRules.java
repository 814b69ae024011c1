/*
 * Works out visit-scheduling limits and related lists for the visit held in PCState.
 * calculateAllRules loads the visit's treatment codes from one of three sources. It then runs
 * either the hospice rules (add-on disciplines and aide service codes only) or the non-hospice
 * rules (severity and functional visit ranges, then add-on and aide). Each rule resets and fills
 * its own protected fields, and the "missing" flags it leaves are turned into a list of tasks to
 * complete. In the min/max fields, Integer.MAX_VALUE means failed or not run and
 * VISIT_NUMBER_UNLIMITED means no limit applies; allCalculatedSuccessfully reads these by service
 * line, visit format and discipline.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.FunctionalLevelQuery;
import com.zenlano.android.pc.db.query.NewOrderDetailLWQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.android.pc.db.query.PatientPathwaysQuery;
import com.zenlano.android.pc.db.query.PatientTreatmentCodesQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.android.pc.db.query.SeverityLevelQuery;
import com.zenlano.android.pc.db.query.TreatmentCodesQuery;
import com.zenlano.core.DBG;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.diagnosesandprocedures.ClientDiagnoses;
import com.zenlano.pc.business.diagnosesandprocedures.ClientICD10Diagnoses;
import com.zenlano.pc.business.diagnosesandprocedures.ClientICD9Diagnoses;
import com.zenlano.pc.business.services.orders.NewOrderDetailWrapper;
import com.zenlano.pc.business.services.orders.NewOrderEngine;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.FunctionalLevel;
import com.zenlano.pc.interfaces.lw.NewOrderDetailLW;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;
import com.zenlano.pc.interfaces.lw.PatientTreatmentCodes;
import com.zenlano.pc.interfaces.lw.ServiceCodes;
import com.zenlano.pc.interfaces.lw.SeverityLevel;

import java.util.ArrayList;
import java.util.List;

 public class CalendarScheduleRules {

    /**
     * Headers put before the task list built in _errorMessage; each task line brings its own
     * leading newline.
     */
    private static final String MESSAGE_CALENDARVALIDATIONFAIL = "Calendar requirements cannot be determined because some tasks are not complete. Please complete the following:";
    private static final String MESSAGE_PRNALLOTMENTVALIDATIONFAIL = "PRN Allotment requirements cannot be determined because some tasks are not complete. Please complete the following:";
    
    /**
     * Returned by calculateAverageServerity when no average could be formed;
     * calculateSeverityRules compares against it by equality.
     */
    private static final double INVALID_SEVERITY_LEVEL = Double.MAX_VALUE;
    /**
     * Returned by calculateFunctionalScore when the form-answers query reports -1.
     */
    private static final int INVALID_FUNCTIONAL_SCORE = Integer.MAX_VALUE;

    /**
     * Appended to a derivation text when a visit range cannot be produced; <BR> separates
     * derivation lines.
     */
    private static final String ERROR_NUMBEROFVISITCANNOTBECALCULATED = "<BR>*** No. of visits could not be calculated";
    
    //MaxInt - 1 marks unlimited visits
    public static final int VISIT_NUMBER_UNLIMITED = Integer.MAX_VALUE-1;
    
    //Default to MaxInt (invalid) until we can tell otherwise
    public static final int INVALID_VISIT_NUMBER = Integer.MAX_VALUE;
    /**
     * Value of _distinctInterventionsCount before a count is loaded or after the severity rule
     * fails.
     */
    public static final int INVALID_INTERVENTIONS_NUMBER = -1;
    
    ///////////////////////// used for check if calculated ///////////////////////    
    protected boolean _calculated = false;
    /**
     * Null until calculateAllRules fills it; the add-on and HHA rules call size() on it, so they
     * must only run after that assignment.
     */
    protected List<PatientTreatmentCodes> _treatmentCodeList = null;

    /**
     * Read once at construction; when true, hospice uses the care-plan rule variants and the
     * Locator 21 task lines are left out of the error message.
     */
    protected boolean _carePlanEnabled;
	
	/**
	 * pcstate is used at once, so it must not be null.
	 */
	public CalendarScheduleRules(IDatabase db, PCState pcstate) {
		_db = db;
		_pcstate = pcstate;
		_carePlanEnabled = _pcstate.isVisitTransitionedFromPathwaysToCarePlan();
	}
	
    /**
     * The rules run only while _calculated is false; once it is set, later calls skip loading and
     * recalculation but still re-evaluate allCalculatedSuccessfully on the stored fields. A
     * RuntimeException from the severity rule propagates out before _calculated is set, so the
     * next call retries.
     */
    public boolean calculateAllRules(NewOrderEngine newOrderEngine) {
        if (!_calculated) {
            // Drops text from an earlier run; generateErrorMessageFromCalculateAllRules clears it
            // again before rebuilding.
            _errorMessage.setLength(0);
            
            // Source order: saved patient treatment codes when the visit layout has the
            // plan-of-care item, else the engine's current details, else the order detail rows
            // stored for this visit.
            if(VisitLayout.hasItem(_pcstate, VisitItem.PlanOfCareDev))
            	_treatmentCodeList = new PatientTreatmentCodesQuery(_db).loadByPatientTreatmentCodesCsvid(_pcstate.Visit.getCsvID());
            else if(newOrderEngine != null)
            	_treatmentCodeList = createPatientTreatmentCodesFromNewOrderEngine(newOrderEngine.getDetails(false, true));
            else
            	_treatmentCodeList = createPatientTreatmentCodesFromNewOrderDetail(new NewOrderDetailLWQuery(_db).loadByNewOrderDetailLWCsvid(_pcstate.Visit.getCsvID()));
            
            Logger.info("Calendar","Treatment Code Count:" + _treatmentCodeList.size());

            // Hospice never runs the severity or functional rules, so their fields keep whatever
            // values they already hold.
            if (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID) {
                calculateRulesForHospice();
            }
            else {
                calculateRulesForNonHospice();
            }
            
            // Must follow the rule calculations because it reads the missing flags they set.
            generateErrorMessageFromCalculateAllRules();
            _calculated = true;
        }

        return allCalculatedSuccessfully();
    }
    
    /**
     * Builds one PatientTreatmentCodes per wrapper from its tcid and treat value plus the episode,
     * visit, discipline and service code in state; null results are dropped, so the list can be
     * shorter than the input.
     */
    public List<PatientTreatmentCodes> createPatientTreatmentCodesFromNewOrderEngine(NewOrderDetailWrapper[] details){
    	List<PatientTreatmentCodes> codes = new ArrayList<PatientTreatmentCodes>();
    	PatientTreatmentCodesQuery query = new PatientTreatmentCodesQuery(_db);
    	PatientTreatmentCodes patientTreatmentCode = null;
    	for(NewOrderDetailWrapper tc : details){
   			patientTreatmentCode = query.createPatientTreatmentCode(tc.getTcid(), _pcstate.Episode.getEpiID(), _pcstate.Visit.getCsvID(), tc.getTreat(), _pcstate.Visit.getDisciplineCode(), _pcstate.Visit.getServiceCodeID());
    		if(patientTreatmentCode != null)
    			codes.add(patientTreatmentCode);
    	}
    	
    	return codes;
    }
    
    /**
     * Same conversion as the engine variant, applied to stored order detail rows.
     */
    public List<PatientTreatmentCodes> createPatientTreatmentCodesFromNewOrderDetail(List<NewOrderDetailLW> orderDetails){
    	List<PatientTreatmentCodes> codes = new ArrayList<PatientTreatmentCodes>();
    	PatientTreatmentCodesQuery query = new PatientTreatmentCodesQuery(_db);
    	PatientTreatmentCodes patientTreatmentCode = null;
    	for(NewOrderDetailLW tc : orderDetails){
    		patientTreatmentCode = query.createPatientTreatmentCode(tc.getTcId(), _pcstate.Episode.getEpiID(), _pcstate.Visit.getCsvID(), tc.getTreat(), _pcstate.Visit.getDisciplineCode(), _pcstate.Visit.getServiceCodeID());
    		if(patientTreatmentCode != null)
    			codes.add(patientTreatmentCode);
    	}
    	
    	return codes;
    }

    /**
     * With no tasks recorded, returns the header plus a single "Nothing" line; otherwise the
     * header followed by each recorded task line.
     */
    public String getErrorMessage() {        
        if (_errorMessage.length() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(MESSAGE_CALENDARVALIDATIONFAIL);
            sb.append(_errorMessage.toString());
            
            return sb.toString();
        }
        else
            return (MESSAGE_CALENDARVALIDATIONFAIL + "\n" +
            		"\t-\tNothing");
    }
    
    /**
     * Unlike getErrorMessage there is no "Nothing" fallback; an empty task list yields only the
     * header.
     */
    public String getErrorMessageForPRNAllotment() {        
    	StringBuilder sb = new StringBuilder();
    	sb.append(MESSAGE_PRNALLOTMENTVALIDATIONFAIL);
    	sb.append(_errorMessage.toString());
        
        return sb.toString();
    }

    /**
     * Integer.MAX_VALUE if the severity rule failed or never ran; VISIT_NUMBER_UNLIMITED for
     * non-SN visits or when no treated diagnosis needs a severity level.
     */
    public int getSeverityMinVisits() {
        return _severityMinVisits;
    }
    
    public int getSeverityMaxVisits() {
        return _severityMaxVisits;
    }
    
    /**
     * Integer.MAX_VALUE if the functional rule failed or was skipped, as for add-on visit formats.
     */
    public int getFunctionalMinVisits() {
        return _functionalMinVisits;
    }

    public int getFunctionalMaxVisits() {
        return _functionalMaxVisits;
    }
    
    /**
     * Returns the field's own list, which the add-on rules clear and refill on each calculation.
     */
    public List<String> getAddOnDisciplines() {
        return _addOnDisciplines;
    }

    public List<String> getHHAServiceCodes() {
        return _hhaServiceCodes;
    }

    public boolean isAddOnCalculationSuccessful() {
        return _addOnCalculationSuccess;
    }
    
    /**
     * Double.MAX_VALUE unless an average was computed.
     */
    public double getAvgSeverityLevel() {
        return _avgSeverityLevel;
    }
    
    /**
     * -1 until a count is loaded, and again after a severity failure.
     */
    public int getDistinctInterventionsCount() {
        return _distinctInterventionsCount;
    }
    
    public int getFunctionalScore() {
        return _functionalScore;
    }
    
    
    /**
     * Task lines are added in a fixed order. The "at least one order" line appears only when
     * Locator 21 is present but no treatment codes were found, and both Locator 21 lines are left
     * out when the care plan is enabled.
     */
    private void generateErrorMessageFromCalculateAllRules() {
        _errorMessage.setLength(0);

        if (_diagnosisIsMissing){
            _errorMessage.append("\n\t-\tComplete Diagnoses/Procedures for the client");
        }
        if (_block21IsMissing && !_carePlanEnabled){
            _errorMessage.append("\n\t-\tComplete Locator 21 for the client");
        }
        if (_physicalAssessmentIsMissing){
            _errorMessage.append("\n\t-\tComplete Physical Assessment for the client");
        }
        if (!_block21IsMissing && _treatmentCodesAreMissing && !_carePlanEnabled) {
            _errorMessage.append("\n\t-\tYou must have at least one order selected in Locator 21");
        }
    }

    /**
     * Starts from the "everything missing" state, so any early return counts as failure unless
     * success is marked explicitly.
     */
    private void clearSeverityRuleParameters() {
        _severityDerivation.setLength(0);   //Clearing StringBuilder
        _diagnosisIsMissing = true;
        _block21IsMissing = true;
        _severityMinVisits = Integer.MAX_VALUE;
        _severityMaxVisits = Integer.MAX_VALUE;
        _avgSeverityLevel = Double.MAX_VALUE;
        _avgSeverityCalculationIsIgnored = false;
        _distinctInterventionsCount = INVALID_INTERVENTIONS_NUMBER;
    }

    private void clearFunctionalRuleParameters() {
        _functionalDeverivation.setLength(0);   //Clearing StringBuilder
        _functionalScore = Integer.MAX_VALUE;
        _physicalAssessmentIsMissing = true;
        _functionalMinVisits = Integer.MAX_VALUE;
        _functionalMaxVisits = Integer.MAX_VALUE;
    }

    /**
     * Both this and clearHHARuleParameters reset _treatmentCodesAreMissing; because the HHA rule
     * runs second, its assignment is the one that remains.
     */
    private void clearAddOnRuleParameters() {
        _addOnCalculationSuccess = false;
        _addOnDisciplines.clear();
        _treatmentCodesAreMissing = true;
    }

    protected void clearHHARuleParameters() {
        _hhaCalculationSuccess = false;
        _hhaServiceCodes.clear();
        _treatmentCodesAreMissing = true;
    }

    /**
     * Ceiling of dividend/divisor, e.g. 7/3 = 2.33 gives 3, and -7/3 gives -2. A zero divisor
     * returns 0, and a quotient whose int conversion saturates to Integer.MAX_VALUE or MIN_VALUE
     * is logged and also returns 0.
     */
    private static int getCeiling(int dividend, int divisor){
           int ret = 0;
          
           if(divisor == 0)
                  return 0;
          
           Double d = Math.ceil((double)dividend/(double)divisor);
          
           if (d.isNaN() || d.isInfinite() || d == Double.MAX_VALUE)
        	   Logger.info("Utilities","getCeiling - double value was invalid");
           else {
               int value = d.intValue();
               if(value == Integer.MAX_VALUE || value == Integer.MIN_VALUE)
            	   Logger.info("Utilities","getCeiling - int value was invalid");
               else
                   ret = value;
           }
                    
           return ret;
    }

    /**
     * This will be called only inside calculateAllRules().  So, clear the error message before calling this method
     */
    private void calculateRulesForHospice() {        
        // Hospice has no diagnosis, Locator 21 or assessment prerequisites, so the only task line
        // it can produce is the missing-orders one, and only without the care plan.
        _diagnosisIsMissing = false;
        _block21IsMissing = false;
        _physicalAssessmentIsMissing = false;

        // The care-plan variants ignore the visit's treatment codes and list every active add-on
        // discipline and hospice aide service code.
        if (!_carePlanEnabled) {
            calculateAddOnRules();
            calculateHHARules();
        } else {
            calculateAddOnRulesForNewHospiceCarePlan();
            calculateHHARulesForNewHospiceCarePlan();
        }
    }

    private void calculateRulesForNonHospice() {
        // Add-on visit formats skip the visit-range rules; only the assessment flag is cleared
        // here, so no assessment task is reported.
        if(!_pcstate.Visit.getVisitFormat().isAddOnVisitFormat()) {
            calculateSeverityRules();
            calculateFunctionalRules();
        } else {
            _physicalAssessmentIsMissing = false;
        }
        calculateAddOnRules();
        calculateHHARules();
    }

    /**
     * This will be called only inside calculateRulesForNonHospice().  So, clear the error message before calling this method
     */
    private void calculateSeverityRules() {
        // Every rule reads the visit from PCState, so a visit must be open.
        DBG.Assert(_pcstate.isInVisit());
        clearSeverityRuleParameters();
        
        // Only SN goes through diagnoses and interventions; other disciplines get unlimited
        // severity limits with the prerequisite flags cleared.
        if (!_pcstate.Visit.getDisciplineCode().equalsIgnoreCase(DisciplineCodes.SN.Code)){ //Only SN can perform diagnoses and intervations
            markCalculateSeverityRulesAsSuccessful("<BR>Not calculated because discipline is not " + DisciplineCodes.SN.Description);
            return;
        }
        
        // Stays true unless the full calculation path is reached, which triggers the failure reset
        // below.
        boolean errorOccurs = true;
        
//      1.  Calculate average severity level
        _avgSeverityLevel = calculateAverageServerity();
        
        // Set when no treated diagnosis requires a severity level; this is treated as success with
        // unlimited visits.
        if (_avgSeverityCalculationIsIgnored) {
            markCalculateSeverityRulesAsSuccessful("<BR>Not calculated because treated diagnoses only contain E and/or V codes.");
            return;
        }
        else if (_avgSeverityLevel != INVALID_SEVERITY_LEVEL && _pcstate.Visit.getDisciplineCode() != null && _pcstate.Visit.getDisciplineCode().length() > 0) {
        	//Get SeverityLevel object
        	SeverityLevel severityLevelRecord = new SeverityLevelQuery(_db).loadBySearchKeys(_avgSeverityLevel,_pcstate.Visit.getDisciplineCode());
        	// A null row means no severity level matched the average for this discipline, leaving
        	// the diagnosis flag set.
        	if (severityLevelRecord != null) {
        		_diagnosisIsMissing = false;	//Client has diagnoses basically
        		
        		//Calculate counts of distinct interventions on SN only
        		int distinctInterventionCount = new PatientPathwaysQuery(_db).countNumberOfDistinctInterventions(_pcstate.Visit.getCsvID(),_pcstate.Visit.getDisciplineCode());
        		_distinctInterventionsCount = distinctInterventionCount;
        		// A negative count leaves errorOccurs true; zero is accepted and gives a minimum
        		// of one visit.
        		if (distinctInterventionCount >= 0) {
        			_block21IsMissing = false;	//Selection was made in Block21 SN care plan
        			
            		// Example: 7 interventions at 3 per visit gives ceiling 3, plus 1 for the
            		// initial SOC visit, so min is 4; with 2 additional visits allowed, max is 6.
            		// A zero interventions-per-visit value makes getCeiling return 0, so min
            		// becomes 1.
            		_severityMinVisits = getCeiling(distinctInterventionCount, severityLevelRecord.getIntPerVisit()) + 1;
            			//it's ceiling(total distinct interventions/recommended no. interventions per visit) + 1
        			
            		_severityMaxVisits = _severityMinVisits + severityLevelRecord.getAddVisits();   
            		//it's _severityMinVisits + add visits
            		
            		_severityDerivation.append("<BR>Total interventions for episode = " + String.valueOf(_distinctInterventionsCount));
            		_severityDerivation.append("<BR>Recommended interventions per visit = " + severityLevelRecord.getIntPerVisit());                    
            		_severityDerivation.append("<BR>No. of allowed additional visits = " + severityLevelRecord.getAddVisits());
            		_severityDerivation.append("<BR>Initial SOC visit = " + String.valueOf(1));
            		// The text shows the plain division, but the value printed after the "="
            		// already includes the ceiling.
            		_severityDerivation.append(String.format("<BR>Min no. of visits is calculated as (%d/%d) + %d = %d", distinctInterventionCount, severityLevelRecord.getIntPerVisit(), 1, _severityMinVisits));
            		_severityDerivation.append(String.format("<BR>Max no. of visits is calculated as %d + %d = %d", _severityMinVisits, severityLevelRecord.getAddVisits(), _severityMaxVisits));
            		
            		// The derivation uses <BR> separators; the log receives them as newlines.
            		Logger.info("Calendar",_severityDerivation.toString().replace("<BR>", "\n"));
            		
            		errorOccurs = false;
	        		}
        			else {
        				Logger.info("Calendar","Intevention Count (Block 21) == 0");
        			}
	        	}
	        	else {
	        		Logger.info("Calendar","SeverityLevelQuery returned null, no rows");
	        	}
        	}
        	
        	//Error has occurred
            if (errorOccurs) {
            	// Failure resets both limits to the failed marker, whatever values were assigned
            	// earlier in the method.
            	_severityMinVisits = Integer.MAX_VALUE;
            	_severityMaxVisits = Integer.MAX_VALUE;
            	_distinctInterventionsCount = -1;
            	_severityDerivation.append(ERROR_NUMBEROFVISITCANNOTBECALCULATED);
            }       
    }
    
    /**
     * This will be called only inside calculateRulesForNonHospice().  So, clear the error message before calling this method
     */
    private void calculateFunctionalRules() {
    	boolean errorOccurs = true;
    	
//    	1.	Calculate Functional Score
//    	2.	Find the min and max visit no. from the Functional Level table
    	
        clearFunctionalRuleParameters();    
        
        //1. Calculate Functional Score
        _functionalScore = calculateFunctionalScore();

        // The total score is looked up in the functional level table, which supplies the min/max
        // visit range directly.
        if (_functionalScore != INVALID_FUNCTIONAL_SCORE) {
        	
        	//2. Find the min and max visit no. from the Function Level table
        	FunctionalLevel functionalLevelRecord = new FunctionalLevelQuery(_db).loadBySearchKeys(_functionalScore);
        	
        	// No matching row keeps the assessment flag set and leaves the range at the failed
        	// marker.
        	if (functionalLevelRecord != null) {
        		_physicalAssessmentIsMissing = false;
        		_functionalMinVisits = functionalLevelRecord.getMinVisits();
        		_functionalMaxVisits = functionalLevelRecord.getMaxVisits();
        		errorOccurs = false; //success!
        	}
        	else {
        		Logger.warning("Calendar","No results from FunctionalLevel table.");
        	}
        }
        
        //Error has occurred
        if (errorOccurs) {
        	_functionalMinVisits = Integer.MAX_VALUE;
        	_functionalMaxVisits = Integer.MAX_VALUE;
        	_functionalDeverivation.append(ERROR_NUMBEROFVISITCANNOTBECALCULATED);
        }
    }

    /**
     * This will be called only inside calculateRulesForNonHospice() or inside calculateRulesForHospice().  So, clear the error message before calling this method
     */
    private void calculateAddOnRules() {
        DBG.Assert(_pcstate.isInVisit());
        
        clearAddOnRuleParameters();
        
        // With no treatment codes, success stays false and the missing flag stays true, which also
        // fails allCalculatedSuccessfully.
        if (_treatmentCodeList.size() != 0) {//Treatments have been set
            _addOnCalculationSuccess = true;    //Initialize to true
            _treatmentCodesAreMissing = false;
            for (PatientTreatmentCodes p : _treatmentCodeList) {
                // Only codes whose treat value is 1 count. An add-on discipline equal to the
                // visit's own discipline (ignoring case) is skipped, and duplicates are kept, so
                // two treated codes with the same add-on add it twice.
                if (p != null && p.getTreat() != null && p.getTreat().intValue() == 1) {
                    if (p.getAddOn() != null && p.getAddOn().length() > 0 && !p.getAddOn().equalsIgnoreCase(_pcstate.Visit.getDisciplineCode())) {
                        _addOnDisciplines.add(p.getAddOn());
                    }
                }
            }
        }
        
        Logger.info("Calendar", "Addon Disciplines: " + Utilities.join(_addOnDisciplines));
    }

    /**
     * This will be called only inside calculateRulesForNonHospice() or inside calculateRulesForHospice().  So, clear the error message before calling this method
     */
    private void calculateHHARules() {
        DBG.Assert(_pcstate.isInVisit());
        
        clearHHARuleParameters();
        
        // An empty list leaves success false, as in the add-on rule.
        if (_treatmentCodeList.size() != 0) {//Treatments have been set
            _hhaCalculationSuccess = true;    //Initialize to true
            _treatmentCodesAreMissing = false;

            Integer found = Integer.valueOf(0);

            // Get the treatmentcode ids from the treatmentcodelist
            ArrayList<Integer> tcids = new ArrayList<Integer>();
            // Unlike the add-on loop, entries are not null-checked here, so the list must not hold
            // null elements.
            for(PatientTreatmentCodes t : _treatmentCodeList){
                if(Utilities.toBoolean(t.getTreat()))
                    tcids.add(t.getTcid());
            }

            // If any of the codes are HHA
            found = TreatmentCodesQuery.treatmentCodesBelongToDispline(_db, tcids, DisciplineCodes.HHA.Code);

            // If any of the codes are flagged treated=true in patienttreatmentcodes for this visit.
            if(new PatientTreatmentCodesQuery(_db).loadPatientTreatedCodesByCsvidAndDiscipline(_pcstate.Visit.getCsvID(),  DisciplineCodes.HHA).size() > 0 || found > 0){

                // Aide visit format depends on the service line; any other line is logged, and
                // success stays true with an empty service code list.
                VisitFormat visitFormat = null;
                if(_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID)
                    visitFormat = VisitFormat.AIDE;
                else if(_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID)
                    visitFormat = VisitFormat.HOSPICE_AIDE;
                else
                    Logger.error("CalendarScheduleRules","This validation should be performed only on Hospice and HomeHealth service line types.");

                // Every active service code of that format is listed, not just those tied to the
                // treated codes.
                if(visitFormat != null){ 
                    for(ServiceCodes sc : new ServiceCodesQuery(_db).loadActiveServiceCodesByVisitFormat(visitFormat))
                        _hhaServiceCodes.add(sc.getSvcCode());
                }

                Logger.info("Calendar", "HHA Disciplines: " + Utilities.join(_hhaServiceCodes));
            }else {
                // Reached when no treated code is an HHA code; success still stays true with no
                // service codes.
                Logger.warning("Calendar","loadTreatedCodesByCsvidAndDiscipline == 0 and treatmentCodesBelongToDispline == 0");
            }
        }
    }


    private int calculateFunctionalScore() {
        DBG.Assert(_pcstate.isInVisit());

        // The query returns -1 when no score can be formed; that is mapped to
        // INVALID_FUNCTIONAL_SCORE.
        int functionalScore = new FormAnswersQuery(_db).getTotalFunctionalScore(_pcstate.Visit.getCsvID(),_pcstate.Visit.getVisitDate(),null);
        
        if (functionalScore != -1) {
        	Logger.info("Calendar","Total function score = " + String.valueOf(functionalScore));
        	
            // The derivation was cleared just before this call, so the score becomes its first
            // line.
            _functionalDeverivation.append("Total function score = " + String.valueOf(functionalScore));
            return functionalScore;
        }
        else {
        	Logger.info("Calendar","getTotalFunctionalScore is invalid");
        	
            return INVALID_FUNCTIONAL_SCORE;
        }
    }

    /**
     * Averages the severity of approved, treated parent diagnoses whose ICD codes require a
     * severity level. An ICD version other than 9 or 10 throws, which aborts calculateAllRules.
     */
    private double calculateAverageServerity() {
        double returnAvgSeverityLevel = INVALID_SEVERITY_LEVEL;
        
        //Get Approved Client Diagnoses marked as treated
        List<PatientDiagnosis> clientApprovedDiagnosesPatientDiagnosis = new PatientDiagnosisQuery(_db).loadApprovedClientParentDiagnosesMarkedAsTreated(_pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion());
        int noDiagnosesToBeTreated = clientApprovedDiagnosesPatientDiagnosis.size();
        // With no treated diagnoses, the sentinel is returned without setting the ignore flag, so
        // the severity rule fails.
        if (noDiagnosesToBeTreated > 0) {
        	ClientDiagnoses clientDiagnoses = null;
        	switch(_pcstate.Episode.getICDVersion()) {
        	case ICD_9:
        		clientDiagnoses = new ClientICD9Diagnoses(clientApprovedDiagnosesPatientDiagnosis,_pcstate);
        		break;
        	case ICD_10:
        		clientDiagnoses = new ClientICD10Diagnoses(clientApprovedDiagnosesPatientDiagnosis,_pcstate);
        		break;
        	default:
        		throw new RuntimeException("Unsupported ICDCodeVersion ID: " + _pcstate.Episode.getICDVersion().ID);
        	}
        	
        	//Get list of PatientDiagnosis which had SeverityLevelRequired flag True from ICDCodes
            List<PatientDiagnosis> listPatientDiagnosisWithSeverityRequired = clientDiagnoses.findICDCodesHaveSeverityLevelRequried();

            //No diagnoses to be treated in diagnosispathways, which got its SeverityRequired flag = True
            if (noDiagnosesToBeTreated > 0 && listPatientDiagnosisWithSeverityRequired == null || listPatientDiagnosisWithSeverityRequired.size() == 0) {
                // Because && binds tighter than || and the count is already positive, this branch
                // runs when the severity-required list is null or empty; the null test
                // short-circuits before size().
                _avgSeverityCalculationIsIgnored = true;
                
                Logger.info("Calendar","Ignoring Avg Severity");
            }
            else {	//Found diagnoses to be treated and whichGot its SeverityRequired flag = True

                // Example: severities 3, 4 and 4 sum to 11, and 11/3 gives an average of 3.67.
                int sumSeverity = 0;

                //Sum the Severity values from PatientDiagnoses table
                for (PatientDiagnosis p : listPatientDiagnosisWithSeverityRequired) {
                    sumSeverity += p.getSeverity();
                }

                // Avg Severity Level = SUM([Severity] from PatientDiagnoses table) / No. of diagnoses selected in PatientDiagnoses table.
                returnAvgSeverityLevel = ((double)sumSeverity)/((double)listPatientDiagnosisWithSeverityRequired.size());
                
                // This line reports every treated diagnosis, while the divisor counts only the
                // severity-required ones, so with 5 treated and 3 required the average still
                // divides by 3.
                _severityDerivation.append("No. diagnoses to be treated = " + String.valueOf(noDiagnosesToBeTreated));
                _severityDerivation.append("<BR>Sum of serverity scores = " + String.valueOf(sumSeverity));
                _severityDerivation.append(String.format("<BR>Ave. severity = %3.2f",returnAvgSeverityLevel));
                
                Logger.info("Calendar","Avg Severity = " + returnAvgSeverityLevel);
            }
        }
        
        return returnAvgSeverityLevel;
    }

    /**
     * Sets unlimited rather than failed limits, so the severity check in allCalculatedSuccessfully
     * passes.
     */
    private void markCalculateSeverityRulesAsSuccessful(String messageDetail) {
        _diagnosisIsMissing = false;
        _block21IsMissing = false;
        _severityMinVisits = VISIT_NUMBER_UNLIMITED;
        _severityMaxVisits = VISIT_NUMBER_UNLIMITED;
        _severityDerivation.append(messageDetail);
        
        Logger.info("Calendar","markCalculateSeverityRulesAsSuccessful: " + messageDetail);
    }

    /**
     * Hospice and add-on formats need only the add-on and HHA rules. SN evaluations also need a
     * severity minimum and a functional minimum that are not the failed marker, and other
     * disciplines need only the functional one. An unlimited value counts as success, e.g. a
     * non-SN visit with functional limits set and both list rules successful returns true.
     */
    public boolean allCalculatedSuccessfully() {
        DBG.Assert(_pcstate.isInVisit());
        
        //Rules for Hospice
        if (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID) {
            return _addOnCalculationSuccess && _hhaCalculationSuccess;
        }
        
        if (_pcstate.Visit.getVisitFormat().isAddOnVisitFormat()) { //Rules for Add On form
            return _addOnCalculationSuccess && _hhaCalculationSuccess;
        }
        else {
        	//Rules for evaluation
        	if (DisciplineCodes.SN.Code.equalsIgnoreCase(_pcstate.Visit.getDisciplineCode())) {
        		//SN must satisfy severity, functional, add-on and HHA rules
        		return (_severityMinVisits != Integer.MAX_VALUE && _functionalMinVisits != Integer.MAX_VALUE) && _addOnCalculationSuccess && _hhaCalculationSuccess; 
        	}
        	else {
        		//Non SN must satisfy functional, add-on and HHA rules
        		return (_functionalMinVisits != Integer.MAX_VALUE) && _addOnCalculationSuccess && _hhaCalculationSuccess; 
        	}
        }        
    }
    
    /**
     * Success is set unconditionally here, and the missing-orders flag stays true; that flag is
     * not reported because the care plan is enabled.
     */
    private void calculateAddOnRulesForNewHospiceCarePlan() {
    	clearAddOnRuleParameters();
        
		_addOnCalculationSuccess = true;
		for (String discipline : TreatmentCodesQuery.getActiveAddOnDisciplines(_db)) {
			_addOnDisciplines.add(discipline);
		}
    }
    
    private void calculateHHARulesForNewHospiceCarePlan() {
        clearHHARuleParameters();
        
        _hhaCalculationSuccess = true;
		for (ServiceCodes sc: new ServiceCodesQuery(_db).loadActiveServiceCodesByVisitFormat(VisitFormat.HOSPICE_AIDE)) {
			_hhaServiceCodes.add(sc.getSvcCode());
		}
    }

    protected boolean _addOnCalculationSuccess = false;
    protected List<String> _addOnDisciplines = new ArrayList<String>();
    protected boolean _treatmentCodesAreMissing = true;
    
    protected boolean _hhaCalculationSuccess = false;
    protected List<String> _hhaServiceCodes = new ArrayList<String>();
    
    /**
     * Task lines, each starting with a newline, tab, dash, tab.
     */
    protected StringBuilder _errorMessage = new StringBuilder();
    
    /**
     * Explanation of how the severity range was derived, with <BR> as the line separator.
     */
    protected StringBuilder _severityDerivation = new StringBuilder();
    protected boolean _diagnosisIsMissing = true;
    protected boolean _block21IsMissing = true;
    protected int _severityMinVisits = Integer.MAX_VALUE;
    protected int _severityMaxVisits = Integer.MAX_VALUE;
    protected double _avgSeverityLevel = Double.MAX_VALUE;
    protected boolean _avgSeverityCalculationIsIgnored = false;
    protected int _distinctInterventionsCount = INVALID_INTERVENTIONS_NUMBER;
    
    
    /**
     * Explanation of the functional score, built the same way as the severity derivation.
     */
    protected StringBuilder _functionalDeverivation = new StringBuilder();
    protected int _functionalScore = Integer.MAX_VALUE;
    protected boolean _physicalAssessmentIsMissing = true;
    protected int _functionalMinVisits = Integer.MAX_VALUE;
    protected int _functionalMaxVisits = Integer.MAX_VALUE;
    
    protected IDatabase _db;
    protected PCState _pcstate;

	
}
