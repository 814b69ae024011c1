/*
 * Holds one wound image record: a row ID, a CSV ID, an episode ID, a visit status, the wound ID it
 * belongs to, and a file path. Each setter stores its value and then calls updateLWState inherited
 * from LWBase, with no length or null checks. The full constructor assigns the fields directly and
 * makes no such call.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.core.LWBase;

@SuppressWarnings("unused")
public class PatientICCWoundImages extends LWBase {

	   private  Long _ROWID;

	   private  Integer _CsvID;

	   private  Integer _epiid;

	   private  Character _VisitStatus;

	   private  Integer _WoundID;

	   private   String _Path;

	    public PatientICCWoundImages()
	   {
	    }

	    /**
	     * Arguments are positional; this constructor assigns the fields directly and does not call
	     * updateLWState.
	     */
	    public PatientICCWoundImages(
	         Long cROWID,
	         Integer cCsvID,
	         Integer cepiid,
	         Character cVisitStatus,
	         Integer cWoundID,
	         String cPath

	    ){
	         _ROWID = cROWID;
	         _CsvID = cCsvID;
	         _epiid = cepiid;
	         _VisitStatus = cVisitStatus;
	         _WoundID = cWoundID;
	         _Path = cPath;

	    }

	    public Long getROWID() {
			return _ROWID;
		}
		
		public void setROWID(Long newValue) {
			_ROWID = newValue;
			updateLWState();
		}
		
	    /**
	     * Accessors here keep the field's leading underscore in their names, as in get_CsvID,
	     * unlike the other wound classes.
	     */
	    public Integer get_CsvID() {
			return _CsvID;
		}
		
		public void set_CsvID(Integer newValue) {
			_CsvID = newValue;
			updateLWState();
		}
		
	    public Integer get_epiid() {
			return _epiid;
		}
		
		public void set_epiid(Integer newValue) {
			_epiid = newValue;
			updateLWState();
		}
		
	    public Character get_VisitStatus() {
			return _VisitStatus;
		}
		
		public void set_VisitStatus(Character newValue) {
			_VisitStatus = newValue;
			updateLWState();
		}
		
	    public Integer get_WoundID() {
			return _WoundID;
		}
		
		public void set_WoundID(Integer newValue) {
			_WoundID = newValue;
			updateLWState();
		}
		
	    public String get_Path() {
			return _Path;
		}
		
		public void set_Path(String newValue) {
			_Path = newValue;
			updateLWState();
		}
		
}
