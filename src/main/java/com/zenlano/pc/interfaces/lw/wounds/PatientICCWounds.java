/*
 * Holds one wound record for a visit and joins it to an optional historic Wounds record, so that
 * order questions can be answered from the two together. Setters store a value and call
 * updateLWState from LWBase; some first run checkLength, and for the order ID and type-other text
 * a null value skips that check. The full constructor assigns all fields directly and skips both
 * steps. getWoundID and getWoundNumber turn a null into 0, and canBeChanged and compareTo build on
 * those results. Without a historic wound set, only the new order ID can make an order check true.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;

@SuppressWarnings("unused")
public class PatientICCWounds extends LWBase implements IWound, Comparable<PatientICCWounds>{
	
	//part of the history icc couple (this class will manage the union of the two)
	private Wounds  _historicWound;
	
	   private  Long _ROWID;
	   private  Integer _AnatomicalLocation;

	   private  Integer _CareNotProvidedReasonID;
	   private   String _CareNotProvidedReasonOther;

	   private  String _CareProvidedTemplate;
	   private   String _CareProvidedText;

	   private  Integer _csvid;

	   private  HDateTime _DateAssessed;

	   private  Integer _epiid;
	   
	   private  Integer   _GroupID;

	   /**
	    * Read by hasOrderCurrent and written by setNewOrderID or setOrderID, both of which apply
	    * the 30-character limit.
	    */
	   private  String _NewOrderID;
	   private  Character _NoOrderChange;

	   private  Integer _NotAssessedReasonID;
	   private   String _NotAssessedReasonOther;

	   private  HDateTime _OnsetDate;

	   private   String _OrderDescription;

	   private  Character _VisitStatus;

	   private  Integer _watscore;

	   /**
	    * _WoundActive and _WoundActiveOriginal, like _WoundTypeID and _WoundTypeIDOriginal below,
	    * are stored and set independently; no method here compares a value with its original.
	    */
	   private  Character _WoundActive;
	   private  Character _WoundActiveOriginal;

	   private  Integer _WoundID;
	   private   String _WoundLocationID;
	   private  Integer _WoundNumber;

	   private  Integer _WoundReasonID;

	   private  Integer _WoundTypeID;
	    private  Integer _WoundTypeIDOriginal;
	   private   String _WoundTypeOther;

	   
	   

	    public PatientICCWounds()
	   {}

	    /**
	     * Arguments are positional and largely of the same type, so their order must match the
	     * fields exactly; values are assigned directly, with no checkLength or updateLWState call.
	     */
	    public PatientICCWounds(
	         Long cROWID,
	         Integer cAnatomicalLocation,

	         Integer cCareNotProvidedReasonID,
	         String cCareNotProvidedReasonOther,

	         String cCareProvidedTemplate,
	         String cCareProvidedText,

	         Integer ccsvid,

	         HDateTime cDateAssessed,

	         Integer cepiid,
	         
	         Integer cGroupID,
	         
	         String cNewOrderID,
	         Character cNoOrderChange,

	         Integer cNotAssessedReasonID,
	         String cNotAssessedReasonOther,

	         HDateTime cOnsetDate,

	         String cOrderDescription,

	         Character cVisitStatus,

	         Integer cwatscore,

	         Character cWoundActive,
	         Character cWoundActiveOriginal,

	         Integer cWoundID,
	         String cWoundLocationID,
	         Integer cWoundNumber,

	         Integer cWoundReasonID,

	         Integer cWoundTypeID,
	         Integer cWoundTypeIDOriginal,
	         String cWoundTypeOther

	    ){
	         _ROWID = cROWID;
	         
	         _AnatomicalLocation = cAnatomicalLocation;
	         _CareNotProvidedReasonID = cCareNotProvidedReasonID;
	         _CareNotProvidedReasonOther = cCareNotProvidedReasonOther;
	         _CareProvidedTemplate = cCareProvidedTemplate;
	         _CareProvidedText = cCareProvidedText;

	         _csvid = ccsvid;
	         _DateAssessed = cDateAssessed;
	         _epiid = cepiid;
	         _GroupID = cGroupID;
	         _NewOrderID = cNewOrderID;
	         _NoOrderChange = cNoOrderChange;
	         _NotAssessedReasonID = cNotAssessedReasonID;
	         _NotAssessedReasonOther = cNotAssessedReasonOther;
	         _OnsetDate = cOnsetDate;
	         _OrderDescription = cOrderDescription;
	         _VisitStatus = cVisitStatus;
	         _watscore = cwatscore;
	         _WoundActive = cWoundActive;
	         _WoundActiveOriginal=cWoundActiveOriginal;

	         _WoundID = cWoundID;
	         _WoundLocationID = cWoundLocationID;
	         _WoundNumber = cWoundNumber;
	         _WoundReasonID = cWoundReasonID;
	         _WoundTypeID = cWoundTypeID;
	         _WoundTypeIDOriginal = cWoundTypeIDOriginal;
	         _WoundTypeOther = cWoundTypeOther;

	    }

	    public Long getROWID() {
			return _ROWID;
		}
		
		public void setROWID(Long newValue) {
			_ROWID = newValue;
			updateLWState();
		}
		
		public Character getWoundActiveOriginal() {
			return _WoundActiveOriginal;
		}
		
		public void setWoundActiveOriginal(Character newvalue) {
			_WoundActiveOriginal = newvalue;
			updateLWState();
		}
		
	    public Integer getAnatomicalLocation() {
			return _AnatomicalLocation;
		}
		
		public void setAnatomicalLocation(Integer newvalue) {
			_AnatomicalLocation = newvalue;
			updateLWState();
		}
		
	    public Integer getCareNotProvidedReasonID() {
			return _CareNotProvidedReasonID;
		}
		
		public void setCareNotProvidedReasonID(Integer newvalue) {
			_CareNotProvidedReasonID = newvalue;
			updateLWState();
		}
		
	    public String getCareNotProvidedReasonOther() {
			return _CareNotProvidedReasonOther;
		}
		
		public void setCareNotProvidedReasonOther(String newValue) {
			// Checked through the checkLength overload that takes the string itself, with no null
			// guard in front, unlike setNewOrderID, which passes a length only for non-null
			// values.
			checkLength("CareNotProvidedReasonOther",7900, newValue);
			_CareNotProvidedReasonOther = newValue;
			updateLWState();
		}
		
	    public String getCareProvidedText() {
			return _CareProvidedText;
		}
		
		public void setCareProvidedText(String newvalue) {
			_CareProvidedText = newvalue;
			updateLWState();
		}
		
	    public Integer getcsvid() {
			return _csvid;
		}
		
		public void setcsvid(Integer newvalue) {
			_csvid = newvalue;
			updateLWState();
		}
		
	    public HDateTime getDateAssessed() {
			return _DateAssessed;
		}
		
		public void setDateAssessed(HDateTime newvalue) {
			_DateAssessed = newvalue;
			updateLWState();
		}
		
	    public Integer getepiid() {
			return _epiid;
		}
		
		public void setepiid(Integer newvalue) {
			_epiid = newvalue;
			updateLWState();
		}
		
	    public String getNewOrderID() {
			return _NewOrderID;
		}
		
		public void setNewOrderID(String newvalue) {
			// A null ID skips the 30-character check and clears the field.
			if(newvalue!=null)
				checkLength("NewOrderID",30, newvalue.length());
			_NewOrderID = newvalue;
			updateLWState();
		}
		
	    public Character getNoOrderChange() {
			return _NoOrderChange;
		}
		
		public void setNoOrderChange(Character newvalue) {
			_NoOrderChange = newvalue;
			updateLWState();
		}
		
	    public Integer getNotAssessedReasonID() {
			return _NotAssessedReasonID;
		}
		
		public void setNotAssessedReasonID(Integer newvalue) {
			_NotAssessedReasonID = newvalue;
			updateLWState();
		}
		
	    public String getNotAssessedReasonOther() {
			return _NotAssessedReasonOther;
		}
		
		public void setNotAssessedReasonOther(String newValue) {
			// Same 7900-character limit and string-taking overload as
			// setCareNotProvidedReasonOther.
			checkLength("NotAssessedReasonOther",7900, newValue);
			_NotAssessedReasonOther = newValue;
			updateLWState();
		}
		
	    public HDateTime getOnsetDate() {
			return _OnsetDate;
		}
		
		public void setOnsetDate(HDateTime newvalue) {
			_OnsetDate = newvalue;
			updateLWState();
		}
		
	    public String getOrderDescription() {
			return _OrderDescription;
		}
		
		public void setOrderDescription(String newvalue) {
			_OrderDescription = newvalue;
			updateLWState();
		}

	    public String getCareProvidedTemplate() {
			return _CareProvidedTemplate;
		}

		public void setCareProvidedTemplate(String newvalue) {
			_CareProvidedTemplate = newvalue;
			updateLWState();
		}
		
	    public Character getVisitStatus() {
			return _VisitStatus;
		}
		
		public void setVisitStatus(Character newvalue) {
			_VisitStatus = newvalue;
			updateLWState();
		}
		
	    public Integer getwatscore() {
			return _watscore;
		}
		
		public void setwatscore(Integer newvalue) {
			_watscore = newvalue;
			updateLWState();
		}
		
	    public Character getWoundActive() {
			return _WoundActive;
		}
		
		public void setWoundActive(Character newvalue) {
			_WoundActive = newvalue;
			updateLWState();
		}

	    /**
	     * Takes a boxed value that may be null; getWoundID then reports 0 for it.
	     */
	    public void setWoundID(Integer newvalue) {
			_WoundID = newvalue;
			updateLWState();
		}
		
	    /**
	     * A null here makes getWoundNumber report 0, so such a wound sorts as wound number 0.
	     */
	    public void setWoundNumber(Integer newvalue) {
			_WoundNumber = newvalue;
			updateLWState();
		}
		
	    public String getWoundLocationID() {
			return _WoundLocationID;
		}
		
		public void setWoundLocationID(String newvalue) {
			_WoundLocationID = newvalue;
			updateLWState();
		}
		
	    public Integer getWoundReasonID() {
			return _WoundReasonID;
		}
		
		public void setWoundReasonID(Integer newvalue) {
			_WoundReasonID = newvalue;
			updateLWState();
		}
		
	    public Integer getWoundTypeIDOriginal() {
			return _WoundTypeIDOriginal;
		}
		
		public void setWoundTypeIDOriginal(Integer newvalue) {
			_WoundTypeIDOriginal = newvalue;
			updateLWState();
		}
		
	    public Integer getWoundTypeID() {
			return _WoundTypeID;
		}
		
		public void setWoundTypeID(Integer newvalue) {
			_WoundTypeID = newvalue;
			updateLWState();
		}
		
	    public String getWoundTypeOther() {
			return _WoundTypeOther;
		}
		
		public void setWoundTypeOther(String newvalue) {
			// A null value skips the 50-character check and clears the field.
			if(newvalue!=null)
				checkLength("WoundTypeOther",50, newvalue.length());
			_WoundTypeOther = newvalue;
			updateLWState();
		}
		
	    public Integer getGroupID() {
			return _GroupID;
		}
		
		public void setGroupID(Integer newvalue) {
			_GroupID = newvalue;
			updateLWState();
		}
		

		public int getWoundID()
		{
			// Unboxes the stored ID for IWound and maps null to 0, so callers never see null.
			return (_WoundID!=null)?_WoundID:0;
		}

		/**
		 * Wound number as displayed; currently the same as the wound number.
		 */
		public int getWoundNumberDisplayed() {
			// As a result, a null wound number also displays as 0.
			return getWoundNumber();
		}

		/**
		 * A wound can be changed only while its ID is negative.
		 */
		public boolean canBeChanged() {
			// A null ID counts as 0 here, so such a wound is not changeable, while a wound with an
			// ID of -3 is.
			return (getWoundID() < 0);
		}
		
		public boolean isWoundActive() {
			// How a null flag is handled follows Utilities.toBoolean.
			return Utilities.toBoolean(_WoundActive);
		}

		public int getWoundNumber() {
			// Null becomes 0, and this is the value compareTo orders by.
			return (_WoundNumber == null)? 0 : _WoundNumber;
		}
		
		public void setOrderID(String orderID){
			// Delegates so that the 30-character check and updateLWState apply just as they do for
			// setNewOrderID.
			setNewOrderID(orderID);
		}
		

		/****************************************** Historic Mapping ***********************************************/
		
		public void setHistoricWound(Wounds historicWound){
			// Unlike the setters above, this does not call updateLWState; passing null removes the
			// link, which makes every historic order check false.
			_historicWound=historicWound;
		}
		
		public Wounds getHistoricWound(){
			return _historicWound;
		}
		
		public boolean hasHistoricalWound(){
			return _historicWound!=null ;
		}


		/*********************************************** ORDERS *******************************************************/
		/**
		 * Has order this visit or historically for this episode.
		 */
		public boolean hasOrderThisVisitOrHistorically(){
			// Both checks run. An order from a previous episode does not count, so a wound whose
			// only order is from a previous episode gives false unless a new order ID is set.
			boolean hasOrderHistorically = hasOrderHistoricallyForThisEpisode();
					
			boolean hasOrderCurrent = hasOrderCurrent();
			return hasOrderHistorically || hasOrderCurrent; 
		}
		
		/**
		 * Will return true if the historical order points to an order from this episode. 
		 */
		public boolean hasOrderHistoricallyForThisEpisode(){
			// Requires a historic wound with an order ID, and a non-null episode here equal to
			// that order's episode. With episode 7 here, a historic order in episode 7 gives true
			// and one in episode 8 gives false.
			return (hasHistoricalWound()
					&& getHistoricWound().getOrderID() != null
					&& (_epiid!= null && _epiid.equals(getHistoricWound().getOrderEpiid())));
		}
		
		/**
		 * Will return true if the historical order points to an order from another episode. 
		 */
		public boolean hasOrderHistoricallyForPreviousEpisode(){
			// Mirrors the check above with the episode test negated. If the historic order's
			// episode is null while this episode is 7, equals fails, so this returns true and the
			// same-episode check returns false. A null episode here makes both checks false.
			return (hasHistoricalWound()
					&& getHistoricWound().getOrderID() != null
					&& (_epiid!= null && !_epiid.equals(getHistoricWound().getOrderEpiid())));
		}
		
		public boolean hasOrderCurrent(){
			// True when Utilities.isNullOrEmpty rejects the new order ID; the historic wound plays
			// no part in this check.
			return !Utilities.isNullOrEmpty(getNewOrderID());
		}

		/*********************************************** END ORDER *******************************************************/
		
		

		@Override
		public int compareTo(PatientICCWounds another) {
			// Returning a negative result puts this wound first, so a null argument sorts after
			// it.
			if(another==null)
				return -1;
			// Orders ascending by wound number, with null numbers treated as 0. Numbers 2 and 5
			// compare negative, so 2 sorts first, and equal numbers return 0 whatever the other
			// fields hold.
			return Integer.valueOf(getWoundNumber()).compareTo(another.getWoundNumber());
		}
}
