/*
 * Holds one row of patient medication data joined with a row of MFR_ columns and a row of R_
 * columns, and exposes them through the IMedication and IPatientMedication getters. The
 * constructor takes every column in one call. After that, the patient-medication values change
 * only through setters, and each setter ends by calling updateLWState from LWBase. String setters
 * also pass the value to checkLength with a per-field limit before storing it. The MFR_ and R_
 * columns, the route text and the sort order are final and have getters only, so they keep the
 * values given at construction.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.IPatientMedication;

/**
 * Setter names do not always mirror their getters (setAltroute with getAltRoute, setMedID with
 * getMedicationID), so search by field rather than by property name when changing one.
 */
public class PatientMedsJoinMedFinRespJoinRoutes extends LWBase implements IMedication, IPatientMedication
{

	// Constructor
	public PatientMedsJoinMedFinRespJoinRoutes(Long pM_ROWID, String altroute, Character converted, Integer csvid, HDateTime DCDate, String dose, String medicationDoseUOM, HDateTime endDate, Integer epiid, Character financialisprovider, String finrespreason, String frequency, Character highRisk, Character mAR, String medamount, Integer pM_MedFinRespID, Integer medID, Integer medidsource, Character medidstatus, String medicationName, Character needsapproval, Character newChange, Character orderapproved, HDateTime orderDate, String orderid, Character pRN, Integer processID, String reason, Integer routedMedID, Integer pM_RouteID, String specialInstructions, HDateTime startDate, Character transtype, String unlistedMeds, Character visitStatus, HDateTime voidDate, Long MFR_ROWID, Character MFR_Active, String MFR_Description, Integer MFR_MedFinRespID, Long R_ROWID, Character R_active, String R_Description, Integer R_RouteID, String medRoute, Integer sortorder, Integer externalMedID, Character agencyAdministered, Long patientMedID, Integer originalPomId, boolean isHazardous)
	{
		// Values go straight into the fields, so none of the checkLength limits the setters apply
		// are checked for constructor arguments; a 400-character dose, for example, is stored as
		// given here but rejected by setDose's limit of 64.
		this._PM_RowID = pM_ROWID;
		this._altRoute = altroute;
		this._converted = converted;
		this._csvID = csvid;
		this._dcDate = DCDate;
		this._dose = dose;
		// Strength and its unit are not constructor parameters, so they start as empty strings
		// rather than null, and getMedicationStrength returns "" until setMedicationStrength is
		// called.
		this._medStrength = "";
		this._medStrengthUOM = "";
		this._medDoseUOM = medicationDoseUOM;
		this._endDate = endDate;
		this._epiID = epiid;
		this._financialIsProvider = financialisprovider;
		this._finRespReason = finrespreason;
		this._frequency = frequency;
		this._highRisk = highRisk;
		this._mar = mAR;
		this._medAmount = medamount;
		this._PM_MedFinRespID = pM_MedFinRespID;
		this._medID = medID;
		this._medIDSource = medidsource;
		this._medIDStatus = medidstatus;
		this._medName = medicationName;
		this._needsApproval = needsapproval;
		this._newChange = newChange;
		this._orderApproved = orderapproved;
		this._orderDate = orderDate;
		this._orderID = orderid;
		this._prn = pRN;
		this._processID = processID;
		this._reason = reason;
        // Unlike its neighbours this goes through the setter, so updateLWState runs once during
        // construction, on a partly built object. Fields assigned below this line still hold their
        // initial values at that point: null for the object fields and false for _isHazardous.
        this.setRoutedMedicationID(routedMedID);
		this._PM_RouteID = pM_RouteID;
		this._specialInstructions = specialInstructions;
		this._startDate = startDate;
		this._transType = transtype;
		this._unlistedMeds = unlistedMeds;
		this._visitStatus = visitStatus;
		this._voidDate = voidDate;
		// These join columns must each be assigned here because their fields are final; any added
		// constructor has to assign all of them too.
		this._MFR_RowID = MFR_ROWID;
		this._MFR_Active = MFR_Active;
		this._MFR_Description = MFR_Description;
		this._MFR_MedFinRespID = MFR_MedFinRespID;
		this._R_RowID = R_ROWID;
		this._R_active = R_active;
		this._R_Description = R_Description;
		this._R_RouteID = R_RouteID;
		this._medRoute = medRoute;
		this._sortorder = sortorder;   
		this._externalMedID = externalMedID;
		this._agencyAdministered = agencyAdministered;
		this._originalPomId = originalPomId;
		this._patientMedID = patientMedID;
        this._isHazardous = isHazardous;
	}
	
	// Public Properties
	public Long getPM_ROWID() { return _PM_RowID; }
	/**
	 * Every setter stores first and then calls updateLWState, so the base class is notified on
	 * each call, even when the new value equals the old one.
	 */
	public void setPM_ROWID(Long newValue) { _PM_RowID = newValue; updateLWState(); }
	@Override
	public String getAltRoute() { return _altRoute; }
	/**
	 * checkLength receives a label, the maximum length and the incoming value, and runs before the
	 * field is written; the label here is the lower-case column name, not the getter's spelling.
	 */
	public void setAltroute(String newValue) { checkLength("altroute", 255, newValue); _altRoute = newValue; updateLWState(); }
	public Character getConverted() { return _converted; }
	public void setConverted(Character newValue) { _converted = newValue; updateLWState(); }
	public Integer getCsvid() { return _csvID; }
	public void setCsvid(Integer newValue) { _csvID = newValue; updateLWState(); }
	public HDateTime getDCDate() { return _dcDate; }
	public void setDCDate(HDateTime newValue) { _dcDate = newValue;updateLWState(); }
	@Override
	public String getDose() { return _dose; }
	/**
	 * Dose has a limit of 64, tighter than the 255 used for the free-text fields.
	 */
	public void setDose(String newValue) { checkLength("Dose", 64, newValue); _dose = newValue; updateLWState(); }
	public String getMedicationStrength() {return _medStrength;}
	/**
	 * The strength setters and the dose-unit setter perform no length check, unlike the other
	 * string setters.
	 */
	public void setMedicationStrength(String newvalue){_medStrength = newvalue;updateLWState();}
	public String getMedicationStrengthUOM() {return _medStrengthUOM;}
	public void setMedicationStrengthUOM(String newvalue){_medStrengthUOM = newvalue;updateLWState();}
	@Override
	public String getMedicationDoseUOM() {return _medDoseUOM;}
	public void setMedicationDoseUOM(String newvalue){_medDoseUOM = newvalue;updateLWState();}
	public HDateTime getEndDate() { return _endDate; }
	public void setEndDate(HDateTime newValue) { _endDate = newValue; updateLWState(); }
	public Integer getEpiid() { return _epiID; }
	public void setEpiid(Integer newValue) { _epiID = newValue; updateLWState(); }
	public Character getFinancialisprovider() { return _financialIsProvider; }
	public void setFinancialisprovider(Character newValue) { _financialIsProvider = newValue; updateLWState(); }
	public String getFinrespreason() { return _finRespReason; }
	/**
	 * At 300, this is the largest length limit in the class.
	 */
	public void setFinrespreason(String newValue) { checkLength("finrespreason", 300, newValue); _finRespReason = newValue; updateLWState(); }
	@Override
	public String getFrequency() { return _frequency; }
	public void setFrequency(String newValue) { checkLength("Frequency", 100, newValue); _frequency = newValue; updateLWState(); }
	public Character getHighRisk() { return _highRisk; }
	public void setHighRisk(Character newValue) { _highRisk = newValue; updateLWState(); }
	public Character getMAR() { return _mar; }
	public void setMAR(Character newValue) { _mar = newValue; updateLWState(); }
	public String getMedamount() { return _medAmount; }
	public void setMedamount(String newValue) { checkLength("medamount", 255, newValue); _medAmount = newValue; updateLWState(); }
	public Integer getPM_MedFinRespID() { return _PM_MedFinRespID; }
	public void setPM_MedFinRespID(Integer newValue) { _PM_MedFinRespID = newValue; updateLWState(); }
	@Override
	public Integer getMedicationID() { return _medID; }
	/**
	 * This pairs with getMedicationID, which is the interface getter; the setter keeps the shorter
	 * column-style name.
	 */
	public void setMedID(Integer newValue) { _medID = newValue; updateLWState(); }
    public Integer getRoutedMedicationID() { return _RoutedMedID; }
    /**
     * The constructor also calls this setter, so any logic added here runs during construction as
     * well.
     */
    public void setRoutedMedicationID(Integer newValue) { _RoutedMedID = newValue; updateLWState(); }
	@Override
	public Integer getMedIDSource() { return _medIDSource; }
	public void setMedidsource(Integer newValue) { _medIDSource = newValue; updateLWState(); }
	@Override
	public Character getMedIDStatus() { return _medIDStatus; }
	public void setMedidstatus(Character newValue) { _medIDStatus = newValue; updateLWState(); }
	@Override
	public String getMedicationName() { return _medName; }
	/**
	 * The checkLength label "medname" differs from both the method and field names; the limit is
	 * 128.
	 */
	public void setMedicationName(String newValue) { checkLength("medname", 128, newValue); _medName = newValue; updateLWState(); }
	public Character getNeedsapproval() { return _needsApproval; }
	public void setNeedsapproval(Character newValue) { _needsApproval = newValue; updateLWState(); }
	public Character getNewChange() { return _newChange; }
	public void setNewChange(Character newValue) { _newChange = newValue; updateLWState(); }
	public Character getOrderapproved() { return _orderApproved; }
	public void setOrderapproved(Character newValue) { _orderApproved = newValue; updateLWState(); }
	public HDateTime getOrderDate() { return _orderDate; }
	public void setOrderDate(HDateTime newValue) { _orderDate = newValue; updateLWState(); }
	public String getOrderid() { return _orderID; }
	/**
	 * At 30, this is the tightest string limit in the class, so order identifiers longer than that
	 * are not accepted through this setter.
	 */
	public void setOrderid(String newValue) { checkLength("orderid", 30, newValue); _orderID = newValue; updateLWState(); }
	public Character getPRN() { return _prn; }
	public void setPRN(Character newValue) { _prn = newValue; updateLWState(); }
	@Override
	public Integer getProcessID() { return _processID; }
	public void setProcessID(Integer newValue) { _processID = newValue; updateLWState(); }
	public String getReason() { return _reason; }
	public void setReason(String newValue) { checkLength("reason", 255, newValue); _reason = newValue; updateLWState(); }
	public Integer getPM_RouteID() { return _PM_RouteID; }
	public void setPM_RouteID(Integer newValue) { _PM_RouteID = newValue; updateLWState(); }
	public String getSpecialInstructions() { return _specialInstructions; }
	/**
	 * The limit for special instructions is 200.
	 */
	public void setSpecialInstructions(String newValue) { checkLength("SpecialInstructions", 200, newValue); _specialInstructions = newValue; updateLWState(); }
	public HDateTime getStartDate() { return _startDate; }
	public void setStartDate(HDateTime newValue) { _startDate = newValue; updateLWState(); }
	public Character getTranstype() { return _transType; }
	public void setTranstype(Character newValue) { _transType = newValue; updateLWState(); }
	public String getUnlistedMeds() { return _unlistedMeds; }
	/**
	 * The limit for unlisted medications is 100, the same as for frequency.
	 */
	public void setUnlistedMeds(String newValue) { checkLength("UnlistedMeds", 100, newValue); _unlistedMeds = newValue; updateLWState(); }
	public Character getVisitStatus() { return _visitStatus; }
	public void setVisitStatus(Character newValue) { _visitStatus = newValue; updateLWState(); }
	public HDateTime getVoidDate() { return _voidDate; }
	public void setVoidDate(HDateTime newValue) { _voidDate = newValue; updateLWState(); }
	public Integer getExternalMedID() { return _externalMedID; }
	public void setExternalMedID(Integer newValue) { _externalMedID = newValue; updateLWState(); } 
	public Character getAgencyAdministered() {return _agencyAdministered;}
	public void setAgencyAdministered(Character newValue){_agencyAdministered = newValue; updateLWState();}
	@Override
	public Long getPatientMedID(){return _patientMedID;}
	public void setPatientMedID(Long newValue){_patientMedID = newValue; updateLWState();}
	@Override
	public Integer getOriginalPomId(){return _originalPomId;}
	public void setOriginalPomId(Integer newValue) {_originalPomId = newValue; updateLWState();}
	/**
	 * The MFR_ columns are read-only: no setters exist, and the backing fields are final.
	 */
	public Long getMFR_ROWID() {return _MFR_RowID;}
	public Character getMFR_Active(){return _MFR_Active;}
	public String getMFR_Description(){return _MFR_Description;}
	public Integer getMFR_MedFinRespID(){return _MFR_MedFinRespID;}
	/**
	 * The R_ columns follow the same read-only pattern as the MFR_ group.
	 */
	public Long getR_ROWID() {return _R_RowID;}
	public Character getR_active(){return _R_active;}
	public String getR_Description(){return _R_Description;}
	public Integer getR_RouteID(){return _R_RouteID;}
	@Override
	public String getMedRoute(){return _medRoute;}
	/**
	 * Sort order is final with no setter, so reordering requires building a new instance.
	 */
	public Integer getSortorder(){return _sortorder;}
	/**
	 * This returns a primitive, so unlike every other getter it can never be null; there is no
	 * setter, and the value is fixed by the constructor argument.
	 */
	@Override
	public boolean getIsHazardous(){return _isHazardous;}
	

	// Private Members

	private boolean _isHazardous; 
	/**
	 * There is no initializer; the value is set only through setRoutedMedicationID, including from
	 * the constructor.
	 */
	private Integer _RoutedMedID;
	private Long _PM_RowID = null;
	private String _altRoute = null;
	private Character _converted = null;
	private Integer _csvID = null;
	private HDateTime _dcDate = null;
	private String _dose = null;
	/**
	 * These have no initializer, but the constructor sets both strength fields to "" and the dose
	 * unit from its argument.
	 */
	private String _medStrength;
	private String _medStrengthUOM;
	private String _medDoseUOM;
	private HDateTime _endDate = null;
	private Integer _epiID = null;
	private Character _financialIsProvider = null;
	private String _finRespReason = null;
	private String _frequency = null;
	private Character _highRisk = null;
	private Character _mar = null;
	private String _medAmount = null;
	private Integer _PM_MedFinRespID = null;
	private Integer _medID = null;
	private Integer _medIDSource = null;
	private Character _medIDStatus = null;
	private String _medName = null;
	private Character _needsApproval = null;
	private Character _newChange = null;
	private Character _orderApproved = null;
	private HDateTime _orderDate = null;
	private String _orderID = null;
	private Character _prn = null;
	private Integer _processID = null;
	private String _reason = null;
	private Integer _PM_RouteID = null;
	private String _specialInstructions = null;
	private HDateTime _startDate = null;
	private Character _transType = null;
	private String _unlistedMeds = null;
	private Character _visitStatus = null;
	private HDateTime _voidDate = null;
	/**
	 * Being final, these fields are fixed after construction, which is why their getters have no
	 * matching setters.
	 */
	private final Long _MFR_RowID;
	private final Character _MFR_Active;
	private final String _MFR_Description;
	private final Integer _MFR_MedFinRespID;
	private final Long _R_RowID;
	private final Character _R_active;
	/**
	 * Two final declarations share this line; _R_RouteID is the second one.
	 */
	private final String _R_Description;	private final Integer _R_RouteID;
	private final String _medRoute;
	private final Integer _sortorder;
	/**
	 * These four fields are mutable and have setters, but no initializer. The constructor sets all
	 * of them, so after construction they hold only the values passed in or later set.
	 */
	private Integer _externalMedID;
	private Character _agencyAdministered;
	private Integer _originalPomId;
	private Long _patientMedID;
}
