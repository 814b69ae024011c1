/*
 * Holds one vital-sign selection row and orders selections by their display order. The constructor
 * stores all fourteen values directly. The first eleven setters call updateLWState after
 * assigning, and the two length-limited string setters pass the new value to checkLength first.
 * compareTo lets a list of selections be sorted by mDisplayOrder.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * This is a Light weight object for vital sign selections.
 */
public final class VitalSignsSelections extends LWBase implements Comparable<VitalSignsSelections> {
	private Long mROWID;
	/**
	 * Written by setAgentId and read by getAgid; the constructor takes it as cAgentId.
	 */
	private Integer mAgid;
	private Integer mCsvId;
	private Integer mPatientId;
	private Character mSelected;
	private Character mTransType;
	private Character mVisitStatus;
	private String mVitalSignDescription; // length 100
	private Integer mVitalSignsSelectionId;
	private String mVitalSignsSelectionPointCareId; // length 36
	private Integer mVitalSignTypeId;
	/**
	 * Sort key used by compareTo, so it must be non-null on both sides of a comparison.
	 */
	private Integer mDisplayOrder;
	private Character mIsFieldRequired;
	private String mVitalSignCode;

	public VitalSignsSelections() {
	}

    /**
     * Assigns fields directly, so neither the checkLength calls nor updateLWState run for values
     * passed here.
     */
    public VitalSignsSelections(Long cROWID, Integer cAgentId, Integer cCsvId,
                                Integer cPatientId, Character cSelected, Character cTransType,
                                Character cVisitStatus, String cVitalSignDescription,
                                Integer cVitalSignsSelectionId, String cVitalSignsSelectionPointCareId,
                                Integer cVitalSignTypeId, Integer displayOrder, Character isRequired,
                                String vitalSignCode) {

        mROWID = cROWID;
        mAgid = cAgentId;
        mCsvId = cCsvId;
        mPatientId = cPatientId;
        mSelected = cSelected;
        mTransType = cTransType;
        mVisitStatus = cVisitStatus;
        mVitalSignDescription = cVitalSignDescription;
        mVitalSignsSelectionId = cVitalSignsSelectionId;
        mVitalSignsSelectionPointCareId = cVitalSignsSelectionPointCareId;
        mVitalSignTypeId = cVitalSignTypeId;
        mDisplayOrder = displayOrder;
        mIsFieldRequired = isRequired;
        mVitalSignCode = vitalSignCode;
    }

	public Long getROWID() {
		return mROWID;
	}

	public void setROWID(Long newValue) {
		mROWID = newValue;
		updateLWState();
	}

	public Integer getAgid() {
		return mAgid;
	}

	public void setAgentId(Integer newValue) {
		mAgid = newValue;
		updateLWState();
	}

	public Integer getCsvId() {
		return mCsvId;
	}

	public void setCsvId(Integer newValue) {
		mCsvId = newValue;
		updateLWState();
	}

	public Integer getPatientId() {
		return mPatientId;
	}

	public void setPatientId(Integer newValue) {
		mPatientId = newValue;
		updateLWState();
	}

	public Character getSelected() {
		return mSelected;
	}

	public void setSelected(Character newValue) {
		mSelected = newValue;
		updateLWState();
	}

	public Character getTransType() {
		return mTransType;
	}

	public void setTransType(Character newValue) {
		mTransType = newValue;
		updateLWState();
	}

	public Character getVisitStatus() {
		return mVisitStatus;
	}

	public void setVisitStatus(Character newValue) {
		mVisitStatus = newValue;
		updateLWState();
	}

	public String getVitalSignDescription() {
		return mVitalSignDescription;
	}

	public void setVitalSignDescription(String newValue) {
		// The raw value, possibly null, goes to checkLength before assignment. The field is set
		// only if that call returns normally.
		checkLength("VitalSignDescription", 100, newValue);
		mVitalSignDescription = newValue;
		updateLWState();
	}

	public Integer getVitalSignsSelectionId() {
		return mVitalSignsSelectionId;
	}

	public void setVitalSignsSelectionId(Integer newValue) {
		mVitalSignsSelectionId = newValue;
		updateLWState();
	}

	public String getVitalSignsSelectionPointCareId() {
		return mVitalSignsSelectionPointCareId;
	}

	public void setVitalSignsSelectionPointCareId(String newValue) {
		checkLength("VitalSignsSelectionPointCareId", 36, newValue);
		mVitalSignsSelectionPointCareId = newValue;
		updateLWState();
	}

	public Integer getVitalSignTypeId() {
		return mVitalSignTypeId;
	}

	public void setVitalSignTypeId(Integer newValue) {
		mVitalSignTypeId = newValue;
		updateLWState();
	}

    /** returns the char for whether or not the field is required **/
    public Character getFieldRequired() {
        return mIsFieldRequired;
    }

    /**
     * Assigns without calling updateLWState, as do setDisplayOrder and setVitalSignCode below, so
     * these three changes are not reported to the base-class state.
     */
    public void setFieldRequired(Character fieldRequired) {
        this.mIsFieldRequired = fieldRequired;
    }

    public Integer getDisplayOrder() {
        return mDisplayOrder;
    }

    public void setDisplayOrder(Integer order) {
        this.mDisplayOrder = order;
    }

    public String getVitalSignCode() {
        return mVitalSignCode;
    }

    public void setVitalSignCode(String vsCode) {
        this.mVitalSignCode = vsCode;
    }

    /**
     * Sorts by display order ascending. For example, with 2 here and 5 in the other object,
     * Integer.compareTo returns a negative value, so this object sorts first.
     */
    @Override
    public int compareTo(VitalSignsSelections vitalSignsSelections) {
        // A null argument gives -1, which places this object before it.
        if (vitalSignsSelections == null) {
            return -1;
        }

        // Throws NullPointerException if either display order is null, so both must be set before
        // sorting.
        return this.getDisplayOrder().compareTo(vitalSignsSelections.getDisplayOrder());
    }
}
