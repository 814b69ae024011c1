/*
 * Edits the upper and lower limits for each vital sign of the current episode and saves them as
 * one record. The constructor loads that record by episode id, or starts a new one, and marks it
 * for add or update; onCreated then fills the view, turning stored numbers into box text or
 * drop-down positions. Each text edit or drop-down pick is parsed and written straight into the
 * shared record. On save, validateSelf reads the values back from the view, checks each upper
 * limit against its lower companion and range-checks typed values, and only then is the record
 * written inside a database transaction.
 */
package com.zenlano.pc.business.presenters.vitalsignsparameters;

import com.zenlano.android.pc.db.query.VitalSignParametersQuery;
import com.zenlano.android.pc.db.query.VitalSignTypesQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.VSPIndex;
import com.zenlano.pc.interfaces.lw.VitalSignParameters;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.List;

public class VitalSignsParametersPresenter extends PCBasePresenter 
{
	/**
	 * Control ids for the text boxes and drop-downs, in upper/lower pairs; validateSelf reads the
	 * view by VSPIndex._columnIndex and compares that index with these ids, so each id has to
	 * equal the column index of its VSPIndex entry.
	 */
	public static final int TEMPERATURE_UPPER = 3;
	public static final int TEMPERATURE_LOWER = 4;
	public static final int PULSE_UPPER = 5;
	public static final int PULSE_LOWER = 6;
	public static final int RESPIRATIONS_UPPER = 7;
	public static final int RESPIRATIONS_LOWER = 8;
	public static final int SYSTOLICBP_UPPER = 9;
	public static final int SYSTOLICBP_LOWER = 10;
	public static final int DIASTOLICBP_UPPER = 11;
	public static final int DIASTOLICBP_LOWER = 12;
	public static final int WEIGHTLBS_UPPER = 13;
	public static final int WEIGHTLBS_LOWER = 14;
	public static final int GIRTHINS_UPPER = 15;
	public static final int GIRTHINS_LOWER = 16;
	public static final int FBS_UPPER = 17;
	public static final int FBS_LOWER = 18;
	public static final int RBS_UPPER = 19;
	public static final int RBS_LOWER = 20;
	public static final int WEIGHTKGS_UPPER = 21;
	public static final int WEIGHTKGS_LOWER = 22;
	public static final int GIRTHCMS_UPPER = 23;
	public static final int GIRTHCMS_LOWER = 24;
	public static final int O2SAT_UPPER = 25;
	public static final int O2SAT_LOWER = 26;
	public static final int PT_UPPER = 27;
	public static final int PT_LOWER = 28;
	public static final int INR_UPPER = 29;
	public static final int INR_LOWER = 30;
	public static final int PAIN_UPPER = 31;
	public static final int PAIN_LOWER = 32;
	public static final int PPS_UPPER = 33;
	public static final int PPS_LOWER = 34;
	public static final int BMI_UPPER = 35;
	public static final int BMI_LOWER = 36;
	public static final int KARNOFSKY_UPPER = 37;
	public static final int KARNOFSKY_LOWER = 38;
	public static final int FAST_UPPER = 39;
	public static final int FAST_LOWER = 40;
	public static final int NYHA_UPPER = 41;
	public static final int NYHA_LOWER = 42;
	public static final int MUAC_UPPER = 43;
    public static final int MUAC_LOWER = 44;
    public static final int ANKLE_UPPER = 45;
    public static final int ANKLE_LOWER = 46;
    public static final int THIGH_UPPER = 47;
    public static final int THIGH_LOWER = 48;
    public static final int CALF_UPPER = 49;
    public static final int CALF_LOWER = 50;
    public static final int INSTEP_UPPER = 51;
    public static final int INSTEP_LOWER = 52;
    /**
     * Unlike the other pairs, the head circumference lower id comes before the upper one; the code
     * here refers to both by name, not by position.
     */
    public static final int HEADCIRC_LOWER = 53;
    public static final int HEADCIRC_UPPER = 54;
	
	/**
	 * Button ids sit above the field id range, so onButtonPressed cannot mistake a button for a
	 * field.
	 */
	public static final int BUTTON_SAVE = 70;
	public static final int BUTTON_CANCEL = 71;
	
	/**
	 * Stays null unless setOrderID is called; a null or empty value leaves the record's order id
	 * as loaded when saveAndClose runs.
	 */
	protected String _orderid = null;
	/**
	 * Set the order id which is assigned to the vital sign parameters when they are saved.
	 * @param orderid
	 */
	public void setOrderID(final String orderid){
		_orderid = orderid;
	}
	
	/**
	 * The single record every handler reads and writes; loaded or created in the constructor and
	 * persisted by saveAndClose.
	 */
	protected VitalSignParameters _vitalSignParameters;
	/**
	 * Vital sign types for the episode's service line, fetched once at construction.
	 */
	protected final List<VitalSignTypes> _vitalSignTypesList;
	
	public VitalSignsParametersPresenter(final PCState state)
	{
		super(state);
		// Looks up an existing parameter record for this episode; null means none has been saved
		// yet.
		_vitalSignParameters = new VitalSignParametersQuery(_db).loadByVitalSignsEpiid(state.Episode.getEpiID());

		_vitalSignTypesList = new VitalSignTypesQuery(_db).getVitalSignTypesByServiceLineType(state.Episode.getServiceLineID());
		
		if( _vitalSignParameters == null )
		{
			// A fresh record is tagged Add and bound to the current visit and episode, so the save
			// inserts rather than updates.
			_vitalSignParameters = new VitalSignParameters();
			_vitalSignParameters.settranstype(TransactionType.Add.Code);
			_vitalSignParameters.setcsvid(state.Visit.getCsvID());
			_vitalSignParameters.setepiid(state.Episode.getEpiID());
            // Visit status is copied only when the state reports an open visit; otherwise it is
            // left unset.
            if(_pcstate.isInVisit())
            		_vitalSignParameters.setVisitStatus(state.Visit.getVisitStatus().Code);
		}
		else
		{
			// An existing record keeps its episode but is rebound to the current visit and tagged
			// Update.
			_vitalSignParameters.setcsvid(state.Visit.getCsvID());
			_vitalSignParameters.settranstype(TransactionType.Update.Code);
            if(_pcstate.isInVisit())
                _vitalSignParameters.setVisitStatus(state.Visit.getVisitStatus().Code);
		}
	}

	@Override
    public void onCreated(final IBaseView view)
	{
		super.onCreated(view);
		
		// PPS and Karnofsky lists hold a blank entry at position 0, then 0 to 100 in steps of 10;
		// getDisplayValueListItem relies on this layout.
		_view.setDropDownListItems(PPS_UPPER,       new String[] {"", "0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"});
		_view.setDropDownListItems(PPS_LOWER,       new String[] {"", "0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"});
		_view.setDropDownListItems(KARNOFSKY_UPPER, new String[] {"", "0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"});
		_view.setDropDownListItems(KARNOFSKY_LOWER, new String[] {"", "0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"});
		// FAST and NYHA lists put N/A at position 0, so position n holds the text for value n.
		_view.setDropDownListItems(FAST_UPPER,      new String[] {"N/A", "1", "2", "3", "4", "5", "6", "7"});
		_view.setDropDownListItems(FAST_LOWER,      new String[] {"N/A", "1", "2", "3", "4", "5", "6", "7"});
		_view.setDropDownListItems(NYHA_UPPER,      new String[] {"N/A", "1", "2", "3", "4"});
		_view.setDropDownListItems(NYHA_LOWER,      new String[] {"N/A", "1", "2", "3", "4"});
		
		// Drop-down selections are set even for a new record; a null or -1 value selects position
		// 0, the blank or N/A entry.
		_view.setDropDownListSetSelection(PPS_UPPER,       getDisplayValueListItem(_vitalSignParameters.getPPSUpper(),       VSPIndex.PPSUpper).intValue());
		_view.setDropDownListSetSelection(PPS_LOWER,       getDisplayValueListItem(_vitalSignParameters.getPPSLower(),       VSPIndex.PPSLower).intValue());
		_view.setDropDownListSetSelection(KARNOFSKY_UPPER, getDisplayValueListItem(_vitalSignParameters.getKarnofskyUpper(), VSPIndex.KarnofskyUpper).intValue());
		_view.setDropDownListSetSelection(KARNOFSKY_LOWER, getDisplayValueListItem(_vitalSignParameters.getKarnofskyLower(), VSPIndex.KarnofskyLower).intValue());
		_view.setDropDownListSetSelection(FAST_UPPER,      getDisplayValueListItem(_vitalSignParameters.getFASTUpper(),      VSPIndex.FASTUpper).intValue());
		_view.setDropDownListSetSelection(FAST_LOWER,      getDisplayValueListItem(_vitalSignParameters.getFASTLower(),      VSPIndex.FASTLower).intValue());
		_view.setDropDownListSetSelection(NYHA_UPPER,      getDisplayValueListItem(_vitalSignParameters.getNYHAUpper(),      VSPIndex.NYHAUpper).intValue());
		_view.setDropDownListSetSelection(NYHA_LOWER,      getDisplayValueListItem(_vitalSignParameters.getNYHALower(),      VSPIndex.NYHALower).intValue());
		
	    // The girth-style measures below accept one decimal place in the view. Their setters in
	    // onTextEditChanged parse with parseDouble.
	    _view.setMaxDecimalPlaces(MUAC_LOWER, 1);
	    _view.setMaxDecimalPlaces(MUAC_UPPER, 1);
	    _view.setMaxDecimalPlaces(ANKLE_LOWER, 1);
	    _view.setMaxDecimalPlaces(ANKLE_UPPER, 1);
	    _view.setMaxDecimalPlaces(THIGH_LOWER, 1);
	    _view.setMaxDecimalPlaces(THIGH_UPPER, 1);
	    _view.setMaxDecimalPlaces(CALF_LOWER, 1);
	    _view.setMaxDecimalPlaces(CALF_UPPER, 1);
	    _view.setMaxDecimalPlaces(INSTEP_LOWER, 1);
	    _view.setMaxDecimalPlaces(INSTEP_UPPER, 1);
	    
		// A new record has nothing to show, so the text boxes stay empty; the drop-downs above
		// were already set.
		if(_vitalSignParameters.getLWState() == LWBase.LWStates.NEW)
			return;

		// Each stored limit goes through getDisplayValue, so a missing or -1 value shows as an
		// empty box rather than the text -1.
		_view.setText(TEMPERATURE_UPPER, getDisplayValue(_vitalSignParameters.getTempUpper()));
		_view.setText(TEMPERATURE_LOWER, getDisplayValue(_vitalSignParameters.getTempLower()));
		_view.setText(PULSE_UPPER, getDisplayValue(_vitalSignParameters.getPulseUpper()));
		_view.setText(PULSE_LOWER, getDisplayValue(_vitalSignParameters.getPulseLower()));
		_view.setText(RESPIRATIONS_UPPER, getDisplayValue(_vitalSignParameters.getRespUpper()));
		_view.setText(RESPIRATIONS_LOWER, getDisplayValue(_vitalSignParameters.getRespLower()));
		_view.setText(SYSTOLICBP_UPPER, getDisplayValue(_vitalSignParameters.getSystolicBPUpper()));
		_view.setText(SYSTOLICBP_LOWER, getDisplayValue(_vitalSignParameters.getSystolicBPLower()));
		_view.setText(DIASTOLICBP_UPPER, getDisplayValue(_vitalSignParameters.getDiastolicBPUpper()));
		_view.setText(DIASTOLICBP_LOWER, getDisplayValue(_vitalSignParameters.getDiastolicBPLower()));
		_view.setText(WEIGHTLBS_UPPER, getDisplayValue(_vitalSignParameters.getWeightUpper()));
		_view.setText(WEIGHTLBS_LOWER, getDisplayValue(_vitalSignParameters.getWeightLower()));
		_view.setText(GIRTHINS_UPPER, getDisplayValue(_vitalSignParameters.getGirthUpper()));
		_view.setText(GIRTHINS_LOWER, getDisplayValue(_vitalSignParameters.getGirthLower()));
		_view.setText(FBS_UPPER, getDisplayValue(_vitalSignParameters.getFBSUpper()));
		_view.setText(FBS_LOWER, getDisplayValue(_vitalSignParameters.getFBSLower()));
		_view.setText(RBS_UPPER, getDisplayValue(_vitalSignParameters.getRBSUpper()));
		_view.setText(RBS_LOWER, getDisplayValue(_vitalSignParameters.getRBSLower()));
		_view.setText(WEIGHTKGS_UPPER, getDisplayValue(_vitalSignParameters.getWeightKGUpper()));
		_view.setText(WEIGHTKGS_LOWER, getDisplayValue(_vitalSignParameters.getWeightKGLower()));
		_view.setText(GIRTHCMS_UPPER, getDisplayValue(_vitalSignParameters.getGirthCMUpper()));
		_view.setText(GIRTHCMS_LOWER, getDisplayValue(_vitalSignParameters.getGirthCMLower()));
		_view.setText(O2SAT_UPPER, getDisplayValue(_vitalSignParameters.getO2SatUpper()));
		_view.setText(O2SAT_LOWER, getDisplayValue(_vitalSignParameters.getO2SatLower()));
		_view.setText(PT_UPPER, getDisplayValue(_vitalSignParameters.getPTLevelUpper()));
		_view.setText(PT_LOWER, getDisplayValue(_vitalSignParameters.getPTLevelLower()));
		_view.setText(INR_UPPER, getDisplayValue(_vitalSignParameters.getINRLevelUpper()));
		_view.setText(INR_LOWER, getDisplayValue(_vitalSignParameters.getINRLevelLower()));
		_view.setText(PAIN_UPPER, getDisplayValue(_vitalSignParameters.getPainUpper()));
		_view.setText(PAIN_LOWER, getDisplayValue(_vitalSignParameters.getPainLower()));
    	_view.setText(BMI_UPPER, getDisplayValue(_vitalSignParameters.getBMIUpper()));
    	_view.setText(BMI_LOWER, getDisplayValue(_vitalSignParameters.getBMILower()));
    	
    	_view.setText(MUAC_UPPER, getDisplayValue(_vitalSignParameters.getMUACUpper()));
        _view.setText(MUAC_LOWER, getDisplayValue(_vitalSignParameters.getMUACLower()));
        _view.setText(ANKLE_UPPER, getDisplayValue(_vitalSignParameters.getAnkleUpper()));
        _view.setText(ANKLE_LOWER, getDisplayValue(_vitalSignParameters.getAnkleLower()));
        _view.setText(THIGH_UPPER, getDisplayValue(_vitalSignParameters.getThighUpper()));
        _view.setText(THIGH_LOWER, getDisplayValue(_vitalSignParameters.getThighLower()));
        _view.setText(CALF_UPPER, getDisplayValue(_vitalSignParameters.getCalfUpper()));
        _view.setText(CALF_LOWER, getDisplayValue(_vitalSignParameters.getCalfLower()));
        _view.setText(INSTEP_UPPER, getDisplayValue(_vitalSignParameters.getInstepUpper()));
        _view.setText(INSTEP_LOWER, getDisplayValue(_vitalSignParameters.getInstepLower()));
        _view.setText(HEADCIRC_LOWER, getDisplayValue(_vitalSignParameters.getHeadCircumferenceLower()));
        _view.setText(HEADCIRC_UPPER, getDisplayValue(_vitalSignParameters.getHeadCircumferenceUpper()));
	}
	
	/**
	 * Turns a stored limit into box text: null or -1 gives null, anything else its String.valueOf
	 * form, such as "98.6" for a Double.
	 */
	private String getDisplayValue(final Number value)
	{
		// Number.equals also compares the boxed type, so Integer -1, Double -1.0 and Float -1.0
		// each need their own check; an Integer 5 would not equal a Double 5.0 either.
		if(value == null || value.equals(Integer.valueOf(-1)) || value.equals(Double.valueOf(-1)) || value.equals(Float.valueOf(-1)))
			return null;
		else
			return String.valueOf(value);
	}
	
	/**
	 * Maps a stored drop-down value to its list position as laid out in onCreated; null, -1 and
	 * any index outside the eight list fields give position 0.
	 */
	private Integer getDisplayValueListItem(final Number value, final VSPIndex vspIndex)
	{
		Integer def = Integer.valueOf(0);
		if(value == null) return def;
		if(value.equals(Integer.valueOf(-1)) || value.equals(Double.valueOf(-1)) || value.equals(Float.valueOf(-1)))
			return def;
		else
		{
			switch(vspIndex)
			{
			case PPSUpper:
			case PPSLower:
			case KarnofskyUpper:
			case KarnofskyLower:
				// With a blank at position 0 and "0" at position 1, value v sits at v/10+1: 30
				// gives 4, the position of "30"; integer division sends 35 to 4 as well.
				return Integer.valueOf((value.intValue() / 10) + 1);

			case FASTUpper:
			case FASTLower:
			case NYHAUpper:
			case NYHALower:
				// N/A takes position 0, so value 3 maps to position 3, the entry "3".
				return Integer.valueOf(value.intValue());
				
				default: return def;
			}
			
		}
	}

	@Override
	public IBasePresenter.CancelQueryBehavior getCancelBehavior()
	{
		// Unsaved edits bring up the leave, save or stay prompt; an untouched record simply
		// leaves.
		return _vitalSignParameters.isDirty() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE;
	}
	
	@Override
	public boolean onButtonPressed(final int id)
	{
		// Ids other than the two buttons do nothing, yet true is returned for every id.
		if (id == BUTTON_SAVE)
			saveAndClose();
		if (id == BUTTON_CANCEL)
			onBackRequested();

		return true;
	}
	@Override
	public void onSave(){
	    saveAndClose();
	}
	/**
	 * Validates, then writes the record and closes the view; on a failed check the view stays open
	 * showing the warning from validateSelf.
	 */
	private void saveAndClose()
	{
		_view.startWorkInProgress("Validating Vital Sign Parameters...");
		// validateSelf finishes the progress indicator itself before showing its warning, so
		// returning here leaves no indicator running.
		if(!validateSelf())
			return;
		// Reached only after a passing check, which leaves the validation indicator still running.
		_view.finishWorkInProgress();

		_view.startWorkInProgress("Saving Vital Sign Parameters...");
		
        try{
            _db.beginTransaction();
    		// The order id is applied only when one was set; otherwise the record keeps whatever
    		// it already holds.
    		if(!Utilities.isNullOrEmpty(_orderid)){
    			_vitalSignParameters.setorderid(_orderid);
    		}
    		VitalSignParametersQuery.saveLW(_db,_vitalSignParameters);
    		
            _view.finishWorkInProgress();

            // The view closes before the commit; if the commit throws, the catch still rolls back
            // and rethrows.
            _view.close();
            _db.commitTransaction();
        }catch(final Exception ex){
            _view.finishWorkInProgress();
            _db.rollbackTransaction();
            // The failure is wrapped unchecked and rethrown, so the caller sees the save fail
            // after the rollback.
            throw new RuntimeException(ex);
        }
		

	}
	
	/**
	 * Checks every VSPIndex entry against the current view contents rather than the record,
	 * returning false at the first failure after showing a warning.
	 */
	private boolean validateSelf()
	{		
		for (VSPIndex index : VSPIndex.values())
		{
			// Entries with a type id of 0 are skipped entirely, with no pair or range check.
			if (index._vitalSignTypeId == 0)
				continue;

			Double value = Double.valueOf(0);
			boolean onValueList = false;
			String strValue = null;
			
			// The eight list fields are read from drop-downs; every other field is read from its
			// text box, trimmed and parsed as a double.
			if (index._columnIndex != PPS_LOWER &&
				index._columnIndex != PPS_UPPER &&
				index._columnIndex != KARNOFSKY_LOWER &&
				index._columnIndex != KARNOFSKY_UPPER &&
				index._columnIndex != FAST_LOWER &&
				index._columnIndex != FAST_UPPER &&
				index._columnIndex != NYHA_LOWER &&
				index._columnIndex != NYHA_UPPER)
			{
				strValue = _view.getEditText(index._columnIndex).trim();
				value = Utilities.parseDouble(strValue);
			}
			else
			{
				onValueList = true;
				strValue = _view.getDropDownListSelectedText(index._columnIndex);
				// A drop-down with nothing selected yields null, which the upper check below
				// treats as a missing value.
				value = (strValue == null) ? null : Utilities.parseDouble(strValue);
			}
			
			// Only upper entries trigger the pair check; a lower entry gets just the range check
			// when its own turn comes.
			if (index._isUpper)
			{
				VSPIndex companionIndex = VSPIndex.getCompanionVSPIndex(index);
				Double companionValue = Double.valueOf(0);
				
				// The companion's value is read the same way, from a drop-down for the four list
				// lower ids and from a text box otherwise.
				if (companionIndex._columnIndex != PPS_LOWER &&
					companionIndex._columnIndex != KARNOFSKY_LOWER &&
					companionIndex._columnIndex != FAST_LOWER &&
					companionIndex._columnIndex != NYHA_LOWER)
				{
					String strCompValue = _view.getEditText(companionIndex._columnIndex).trim();
					companionValue = Utilities.parseDouble(strCompValue);
				}
				else
				{
					String strCompListValue = _view.getDropDownListSelectedText(companionIndex._columnIndex);
					companionValue = (strCompListValue == null) ? null : Utilities.parseDouble(strCompListValue);
				}
							
				// without both values to compare, the remaining checks for this upper value are skipped
				if (companionValue == null || value == null || (companionValue == 0 && value == 0))
					continue;

				// The upper limit must be strictly greater: lower 100 with upper 90 fails, and so
				// does lower 90 with upper 90.
				if (companionValue >= value)
				{
					_view.finishWorkInProgress();
					_view.showMessageBox("Validation", index.toString() + " value is less than or equal to the Lower value", IBaseView.IconType.WARNING);
					return false;
				}
			}

			// skip sanity check for values that were loaded to drop downs
			if (!onValueList)
			{
				// Typed values are range-checked through VitalSignsBaseHelper.checkSanity using
				// the database and state; for a lower entry the value is passed whatever it parsed
				// to, null included.
				if (!VitalSignsBaseHelper.checkSanity(_db, _pcstate, index, value)){ 
					ResourceString[] options =  new ResourceString[] { ResourceString.ACTION_OK };  
					_view.finishWorkInProgress();
					_view.showMessageBox( "Validation", index.toString() + " is out of range", options, IBaseView.IconType.WARNING );
					return false;
				}
			}
			
		}
		
		return true;
	}

	@Override
	public boolean onTextEditChanged(final int textBoxID, final String text)
	{
		// Empty text becomes null before parsing, so clearing a box hands the parser null rather
		// than an empty string.
		String value = text.contentEquals("") ? null : text;

		// Each id picks parseInt or parseDouble to match its setter: temperature, kg weight, O2
		// saturation, PT, INR and the MUAC, ankle, thigh, calf and instep limits take doubles, the
		// rest ints; ids not listed change nothing.
		switch(textBoxID)
		{
		case TEMPERATURE_UPPER:
			_vitalSignParameters.setTempUpper(Utilities.parseDouble(value));
			break;
		case TEMPERATURE_LOWER:
			_vitalSignParameters.setTempLower(Utilities.parseDouble(value));
			break;
		case PULSE_UPPER:
			_vitalSignParameters.setPulseUpper(Utilities.parseInt(value));
			break;
		case PULSE_LOWER:
			_vitalSignParameters.setPulseLower(Utilities.parseInt(value));
			break;
		case RESPIRATIONS_UPPER:
			_vitalSignParameters.setRespUpper(Utilities.parseInt(value));
			break;
		case RESPIRATIONS_LOWER:
			_vitalSignParameters.setRespLower(Utilities.parseInt(value));
			break;
		case SYSTOLICBP_UPPER:
			_vitalSignParameters.setSystolicBPUpper(Utilities.parseInt(value));
			break;
		case SYSTOLICBP_LOWER:
			_vitalSignParameters.setSystolicBPLower(Utilities.parseInt(value));
			break;
		case DIASTOLICBP_UPPER:
			_vitalSignParameters.setDiastolicBPUpper(Utilities.parseInt(value));
			break;
		case DIASTOLICBP_LOWER:
			_vitalSignParameters.setDiastolicBPLower(Utilities.parseInt(value));
			break;
		case WEIGHTLBS_UPPER:
			_vitalSignParameters.setWeightUpper(Utilities.parseInt(value));
			break;
		case WEIGHTLBS_LOWER:
			_vitalSignParameters.setWeightLower(Utilities.parseInt(value));
			break;
		case GIRTHINS_UPPER:
			_vitalSignParameters.setGirthUpper(Utilities.parseInt(value));
			break;
		case GIRTHINS_LOWER:
			_vitalSignParameters.setGirthLower(Utilities.parseInt(value));
			break;
		case FBS_UPPER:
			_vitalSignParameters.setFBSUpper(Utilities.parseInt(value));
			break;
		case FBS_LOWER:
			_vitalSignParameters.setFBSLower(Utilities.parseInt(value));
			break;
		case RBS_UPPER:
			_vitalSignParameters.setRBSUpper(Utilities.parseInt(value));
			break;
		case RBS_LOWER:
			_vitalSignParameters.setRBSLower(Utilities.parseInt(value));
			break;
		case WEIGHTKGS_UPPER:
			_vitalSignParameters.setWeightKGUpper(Utilities.parseDouble(value));
			break;
		case WEIGHTKGS_LOWER:
			_vitalSignParameters.setWeightKGLower(Utilities.parseDouble(value));
			break;
		case GIRTHCMS_UPPER:
			_vitalSignParameters.setGirthCMUpper(Utilities.parseInt(value));
			break;
		case GIRTHCMS_LOWER:
			_vitalSignParameters.setGirthCMLower(Utilities.parseInt(value));
			break;
		case O2SAT_UPPER:
			_vitalSignParameters.setO2SatUpper(Utilities.parseDouble(value));
			break;
		case O2SAT_LOWER:
			_vitalSignParameters.setO2SatLower(Utilities.parseDouble(value));
			break;
		case PT_UPPER:
			_vitalSignParameters.setPTLevelUpper(Utilities.parseDouble(value));
			break;
		case PT_LOWER:
			_vitalSignParameters.setPTLevelLower(Utilities.parseDouble(value));
			break;
		case INR_UPPER:
			_vitalSignParameters.setINRLevelUpper(Utilities.parseDouble(value));
			break;
		case INR_LOWER:
			_vitalSignParameters.setINRLevelLower(Utilities.parseDouble(value));
			break;
		case PAIN_UPPER:
			_vitalSignParameters.setPainUpper(Utilities.parseInt(value));
			break;
		case PAIN_LOWER:
			_vitalSignParameters.setPainLower(Utilities.parseInt(value));
			break;
		case BMI_UPPER:
			_vitalSignParameters.setBMIUpper(Utilities.parseInt(value));
			break;
		case BMI_LOWER:
			_vitalSignParameters.setBMILower(Utilities.parseInt(value));
			break;
			case MUAC_UPPER:
	    		_vitalSignParameters.setMUACUpper(Utilities.parseDouble(value));
				break;
    		case MUAC_LOWER: 
    			_vitalSignParameters.setMUACLower(Utilities.parseDouble(value));
    			break;
    		case ANKLE_UPPER: 
    			_vitalSignParameters.setAnkleUpper(Utilities.parseDouble(value));
    			break;
    		case ANKLE_LOWER:
    			_vitalSignParameters.setAnkleLower(Utilities.parseDouble(value));
    			break;
    		case THIGH_UPPER:
    			_vitalSignParameters.setThighUpper(Utilities.parseDouble(value));
    			break;
    		case THIGH_LOWER:
    			_vitalSignParameters.setThighLower(Utilities.parseDouble(value));
    			break;
    		case CALF_UPPER:
    			_vitalSignParameters.setCalfUpper(Utilities.parseDouble(value));
    			break;
    		case CALF_LOWER:
    			_vitalSignParameters.setCalfLower(Utilities.parseDouble(value));
    			break;
    		case INSTEP_UPPER:
    			_vitalSignParameters.setInstepUpper(Utilities.parseDouble(value));
    			break;
    		case INSTEP_LOWER:
    			_vitalSignParameters.setInstepLower(Utilities.parseDouble(value));
    			break;
    		case HEADCIRC_LOWER:
    			_vitalSignParameters.setHeadCircumferenceLower(Utilities.parseInt(value));
    			break;
    		case HEADCIRC_UPPER:
    			_vitalSignParameters.setHeadCircumferenceUpper(Utilities.parseInt(value));
    			break;
		}
		
		// true is returned for every id, whether or not a case matched.
		return true;
	}

	@Override
	public void onDropDownItemSelected(int position, int id, String text, long rowid)
	{
		// The blank and N/A entries both store null; other entries store their own number, so
		// picking "30" stores 30, not its position 4.
		String value = text.contentEquals("") || text.contentEquals("N/A") ? null : text;

		switch(id)
		{
		case PPS_UPPER:
			_vitalSignParameters.setPPSUpper(Utilities.parseInt(value));
			break;
		case PPS_LOWER:
			_vitalSignParameters.setPPSLower(Utilities.parseInt(value));
			break;
		case KARNOFSKY_UPPER:
			_vitalSignParameters.setKarnofskyUpper(Utilities.parseInt(value));
			break;
		case KARNOFSKY_LOWER:
			_vitalSignParameters.setKarnofskyLower(Utilities.parseInt(value));
			break;
		case FAST_UPPER:
			_vitalSignParameters.setFASTUpper(Utilities.parseInt(value));
			break;
		case FAST_LOWER:
			_vitalSignParameters.setFASTLower(Utilities.parseInt(value));
			break;
		case NYHA_UPPER:
			_vitalSignParameters.setNYHAUpper(Utilities.parseInt(value));
			break;
		case NYHA_LOWER:
			_vitalSignParameters.setNYHALower(Utilities.parseInt(value));
			break;
		}
	}
	
}
