/*
 * A patient allotment record. The allotment id and getCeprnaid have only getters, while patient,
 * order, visit status, Csvid, Epiid, Transtype, quantity and the HDate start and end dates have
 * setters. isDirty is a boolean flag, and the boxed and Character types allow null values.
 */
package com.zenlano.interfaces;

public interface IPRNAllotmentInfo
{
	public boolean isDirty();
	
	public Long getPatientPRNAllotmentID();
	
	public Integer getPatientID();
	public void setPatientID(Integer value);

	public Integer getCeprnaid();
	
	public String getOrderID();
	public void setOrderID(String value);
	
	public Character getVisitStatus();
	public void setVisitStatus(Character value);
	
	public Integer getCsvid();
	public void setCsvid(Integer value);
	
	public Integer getEpiid();
	public void setEpiid(Integer value);
	
	public Character getTranstype();
	public void setTranstype(Character value);
	
	public Integer getQuantity();
	public void setQuantity(Integer value);
	
	public HDate getStartDate();
	public void setStartDate(HDate value);
	
	public HDate getEndDate();
	public void setEndDate(HDate value);
}
